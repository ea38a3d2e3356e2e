package com.cat.fish.news;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.main.MainActivity;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewsMenuTest extends Screens {

	/** Each tile of the news tab opens its category, whose lists show their menus' articles. */
	@Test
	public void tilesOpenTheirCategories() throws Exception {
		MainActivity main = newsTab();
		GridView tiles = (GridView) main.findViewById(R.id.gv_news);
		// Tile order differs from screen numbers: tile 4 opens News5 and tile 5 opens News4.
		Class<?>[] screens = { News1Activity.class, News2Activity.class, News3Activity.class,
				News5Activity.class, News4Activity.class, News6Activity.class, News7Activity.class,
				News8Activity.class };
		String[] shown = { "春季开钓指南", "钓技视频", "调漂基础", "夏季赛预告", "水域", "商品饵搭配", "新手装备",
				"黑坑规则" };
		assertEquals(8, tiles.getCount());
		Activity[] opened = new Activity[8];
		for (int i = 0; i < 8; i++) {
			tiles.performItemClick(null, i, i);
			// Each tile must start the screen at the same index from main.
			opened[i] = next(main, screens[i].asSubclass(Activity.class));
			awaitText(opened[i], shown[i]);
		}
		tapRow(awaitText(opened[0], "鱼漂的选择"));
		// the gallery article is kept off the lists
		for (Object article : ((News1Activity) opened[0]).getDataList()) {
			assertNotEquals("渔获图集", ((VideoEnitity) article).getTittle());
		}
		awaitText(next(opened[0], MenuDetailActivity.class), "鱼漂的选择");

		// 视频: a category shows its hot videos over its list, or that it has none
		tapRow(find(opened[1], "钓技视频"));
		News2CategoryActivity videos = next(opened[1], News2CategoryActivity.class);
		awaitText(videos, "调漂四步");
		until(() -> videos.findViewById(R.id.vp_pic) != null);
		// This category has one hot video, so the pager has a single page.
		assertEquals(1, ((ViewPager) videos.findViewById(R.id.vp_pic)).getAdapter().getCount());
		tapRow(find(opened[1], "钓友投稿"));
		awaitText(next(opened[1], News2CategoryActivity.class), "暂时没有视频");

		// 技巧: its three tab screens
		String[] tabs = { "水域", "钓法", "鱼种" };
		String[] tabShown = { "江河钓点", "冰钓要点", "鳜鱼习性" };
		// The three tab names open the Tab1, Tab3 and Tab4 screens, in that order.
		Class<?>[] tabScreens = { News4Tab1Activity.class, News4Tab3Activity.class, News4Tab4Activity.class };
		for (int i = 0; i < 3; i++) {
			tapRow(find(opened[4], tabs[i]));
			awaitText(next(opened[4], tabScreens[i].asSubclass(Activity.class)), tabShown[i]);
		}
	}

	/**
	 * A list scrolled to its end asks for the page after its last reply's timestamp, a pull reloads
	 * the first page, and a later visit shows the cached reply at once (the server's comes 2 s later).
	 */
	@Test
	public void listsPageByTimestampAndShowTheCacheFirst() throws Exception {
		signIn();
		News3Activity news = start(News3Activity.class, null);
		// On a first visit there is no cache yet, so nothing shows before the server answers.
		assertNull(find(news, "绑钩一：无倒刺钩"));
		ListView list = (ListView) listOf(awaitText(news, "绑钩一：无倒刺钩"));
		// The first page has 10 rows, and scrolling to the end adds 2 more, 12 in all.
		assertEquals(10, rows(list));
		list.setSelection(list.getCount() - 1);
		until(() -> rows(list) == 12);
		list.setSelection(list.getCount() - 1);
		awaitText(news, "绑钩十二：检查");
		// A pull only reloads from the top, so the list is scrolled fully up first.
		while (list.canScrollVertically(-1)) {
			list.scrollListBy(-100);
		}
		drag((View) list.getParent(), 10, 400);
		// The reload replaces the list with the first page, back to 10 rows.
		until(() -> rows(list) == 10);

		News3Activity again = start(News3Activity.class, null);
		// A single idle of the main looper, without the 2 s wait, must already show the cached
		// first page.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(find(again, "绑钩一：无倒刺钩"));
	}

	private static int rows(ListView list) {
		// Counts the wrapped adapter so that the header and footer views are left out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
