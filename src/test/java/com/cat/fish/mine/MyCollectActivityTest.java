package com.cat.fish.mine;

import android.widget.ListView;

import com.cat.fish.main.MainActivity;
import com.cat.fish.news.MenuDetailActivity;
import com.cat.fish.news.News7Activity;
import com.cat.fish.news.News8Activity;
import com.cat.fish.news.Screens;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MyCollectActivityTest extends Screens {

	/** An article collected from its detail is listed under Mine's 收藏 and opens from there. */
	@Test
	public void collectsAnArticleAndListsIt() throws Exception {
		MainActivity main = newsTab();
		main.findViewById(R.id.rb_mine).performClick();
		main.findViewById(R.id.rl_collect).performClick();
		MyCollectActivity collection = next(main, MyCollectActivity.class);
		// Before anything is collected, the screen shows its empty message.
		assertNotNull(find(collection, "您还没有收藏哦"));

		article(News7Activity.class, "新手装备").findViewById(R.id.iv_collect).performClick();
		// The toast is checked without waiting, because collecting answers right on the tap.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// The screen is opened anew from the Mine tab so the list reloads with the article.
		main.findViewById(R.id.rl_collect).performClick();
		collection = next(main, MyCollectActivity.class);
		tapRow(awaitText(collection, "新手装备"));
		awaitText(next(collection, MenuDetailActivity.class), "新手装备");
	}

	/** The collect table keeps an article once, also when it is collected again on a later visit. */
	@Test
	public void keepsAnArticleOnce() throws Exception {
		signIn();
		article(News8Activity.class, "黑坑规则").findViewById(R.id.iv_collect).performClick();
		article(News7Activity.class, "新手装备").findViewById(R.id.iv_collect).performClick();
		// The first article is collected again with another in between, and the repeat is refused.
		article(News8Activity.class, "黑坑规则").findViewById(R.id.iv_collect).performClick();
		assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());
		MyCollectActivity collection = start(MyCollectActivity.class, null);
		// Two rows remain, so the repeat added nothing.
		assertEquals(2, ((ListView) collection.findViewById(R.id.lv_collect)).getCount());
	}
}
