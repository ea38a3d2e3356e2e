package com.cat.fish.topic;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cat.fish.main.MainActivity;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class TopicListTest extends Topics {

	/**
	 * Both tabs, paging and a pull; a row opens the detail, following there reloads the focus tab, a
	 * like there counts once, and one still unanswered when another avatar is tapped marks its own
	 * topic only.
	 */
	@Test
	public void browseTabs() throws Exception {
		String[] author = otherUser();
		String content = "topic " + author[0];
		postTopic(author, content);
		for (int i = 0; i < 10; i++) {
			postTopic(author, "more " + i);
		}
		signIn();
		MainActivity main = startMain(R.id.rb_get);
		final ListView all = page(main, R.id.vp_topic, 0);
		final ListView focus = page(main, R.id.vp_topic, 1);
		until(() -> row(all, R.id.tv_content, "more 0") > 0);
		// the eleventh comes with the next page, once the list is scrolled
		assertEquals(-1, row(all, R.id.tv_content, content));
		all.setSelection(all.getCount() - 1);
		until(() -> row(all, R.id.tv_content, content) > 0);
		View focusTips = ((View) focus.getParent().getParent()).findViewById(R.id.tl_loading);
		assertEquals(View.VISIBLE, focusTips.getVisibility());
		assertEquals("暂时没有关注的话题哦...", text(focusTips, R.id.tv_loading_wrong));

		assertEquals("刚刚", text(all.getAdapter().getView(row(all, R.id.tv_content, content), null, all)
				, R.id.tv_time));

		// a pull from the top reloads the newest page
		postTopic(author, "newer " + author[0], "", 4);
		all.setSelection(0);
		until(() -> !all.canScrollVertically(-1));
		View pull = (View) all.getParent();
		long t = SystemClock.uptimeMillis();
		float[] ys = { 100, 140, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
		until(() -> row(all, R.id.tv_content, "newer " + author[0]) > 0);

		int pos = row(all, R.id.tv_content, "newer " + author[0]);
		// its four pictures: a row of three and a row of one
		ViewGroup pictures = (ViewGroup) all.getAdapter().getView(pos, null, all).findViewById(R.id.ll_content);
		assertEquals(2, pictures.getChildCount());
		assertEquals(1, ((ViewGroup) pictures.getChildAt(1)).getChildCount());
		all.performItemClick(null, pos, pos);
		TopicDetailActivity detail = (TopicDetailActivity) next(main);
		detail.findViewById(R.id.iv_delete).performClick();
		until(() -> "已关注".equals(text(detail, R.id.iv_delete)));
		until(() -> row(focus, R.id.tv_content, "newer " + author[0]) > 0);
		until(() -> focusTips.getVisibility() == View.GONE);

		// a like there counts once
		int liked = row(focus, R.id.tv_content, "newer " + author[0]);
		focus.getAdapter().getView(liked, null, focus).findViewById(R.id.tv_agree).performClick();
		until(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast()));
		liked = row(focus, R.id.tv_content, "newer " + author[0]);
		assertEquals("1", text(focus.getAdapter().getView(liked, null, focus), R.id.tv_agree));
		idle(2000); // list replies come up to 2 s late: those on their way land before the rows are tapped
		tapAnswered(focus.getAdapter().getView(liked + 1, null, focus).findViewById(R.id.tv_agree));
		final int other = liked + 2;
		focus.getAdapter().getView(other, null, focus).findViewById(R.id.iv_head).performClick();
		until(() -> true);
		focus.getAdapter().getView(other, null, focus).findViewById(R.id.tv_agree).performClick();
		until(() -> "1".equals(text(focus.getAdapter().getView(other, null, focus), R.id.tv_agree)));
	}

	/** The catch feed (MainTopicActivity, from the discover page): all topics; it reloads on "com.topic.update". */
	@Test
	public void catchFeed() throws Exception {
		String[] author = otherUser();
		postTopic(author, "first " + author[0]);
		signIn();
		MainTopicActivity feed = start(MainTopicActivity.class, new Intent());
		assertEquals("渔获", text(feed, R.id.tv_title));
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		until(() -> row(list, R.id.tv_content, "first " + author[0]) > 0);
		postTopic(author, "second " + author[0]);
		feed.sendBroadcast(new Intent("com.topic.update"));
		until(() -> row(list, R.id.tv_content, "second " + author[0]) > 0);

		int pos = row(list, R.id.tv_content, "first " + author[0]);
		list.getAdapter().getView(pos, null, list).findViewById(R.id.iv_head).performClick();
		assertEquals(author[0], next(feed).getIntent().getStringExtra("uid"));
		list.performItemClick(null, pos, pos);
		assertEquals("first " + author[0], text(next(feed), R.id.tv_content));
		feed.findViewById(R.id.iv_send).performClick();
		assertEquals(com.cat.fish.mine.WriteTopicActivity.class.getName(), nextClassName(feed));
	}
}
