/*
 * Exercises the signed-in user's own topic list, opened from the Mine tab, with topics posted
 * straight to the server under the me pair of uid and session. It checks the empty tip and the
 * refresh on the "com.topic.update" broadcast, paging over eleven topics, likes, and deletes from
 * the detail screen, from OtherTopicListActivity on the user's profile and from the all-topics
 * tab. Each tapAnswered step leaves one reply queued on the stopped main looper while another row
 * is tapped, so the test only passes if that reply changes the row that sent it.
 */
package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.MainActivity;
import com.cat.fish.topic.TopicDetailActivity;
import com.cat.fish.topic.Topics;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TopicListActivityTest extends Topics {

	/**
	 * My topics from the Mine tab, page by page; like one, write one, delete one in its detail and
	 * one from my profile. A like or delete still unanswered when another row is tapped acts on its
	 * own topic, here, on my profile and on the topic tab.
	 */
	@Test
	public void myTopics() throws Exception {
		signIn();
		// uid and session taken now, while this account is the logged-in one; postTopic uses them.
		String[] me = { AppDataCache.getInstance().getUid(), AppDataCache.getInstance().getUserSession() };
		MainActivity main = startMain(R.id.rb_mine);
		main.findViewById(R.id.rl_topic).performClick();
		// Opened while the account has no topics; this instance is kept to check that a broadcast
		// refreshes it.
		Activity none = next(main);
		assertEquals("发布的话题", text(none, R.id.tv_title));
		until(() -> "您还没发表过话题哦...".equals(text(none, R.id.tv_loading_wrong)));

		// Eleven topics: the reopened list shows "mine 1" but not "mine 0" until it is scrolled,
		// so the first page holds fewer.
		for (int i = 0; i < 11; i++) {
			postTopic(me, "mine " + i);
		}
		// a new topic refreshes the open list, and the empty tip goes
		none.sendBroadcast(new Intent("com.topic.update"));
		ListView first = (ListView) none.findViewById(android.R.id.list);
		until(() -> row(first, R.id.tv_content, "mine 10") > 0);
		assertEquals(View.GONE, none.findViewById(R.id.tl_loading).getVisibility());
		main.findViewById(R.id.rl_topic).performClick();
		TopicListActivity topics = (TopicListActivity) next(main);
		ListView list = (ListView) topics.findViewById(android.R.id.list);
		until(() -> row(list, R.id.tv_content, "mine 1") > 0);
		assertEquals(-1, row(list, R.id.tv_content, "mine 0"));
		// Scrolling to row 10 loads the next page, and "mine 0" lands at row 11; data rows start
		// at 1, newest first.
		list.setSelection(10);
		until(() -> row(list, R.id.tv_content, "mine 0") == 11);

		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_agree).performClick();
		until(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.tv_agree));
		idle(2000); // list replies come up to 2 s late: those on their way land before the rows are tapped
		// The like on row 2 is answered but its reply waits on the stopped looper while row 3 is
		// liked; both counts then read "1", so that reply went to row 2.
		tapAnswered(list.getAdapter().getView(2, null, list).findViewById(R.id.tv_agree));
		list.getAdapter().getView(3, null, list).findViewById(R.id.tv_agree).performClick();
		until(() -> "1".equals(text(list.getAdapter().getView(3, null, list), R.id.tv_agree)));
		assertEquals("1", text(list.getAdapter().getView(2, null, list), R.id.tv_agree));

		topics.findViewById(R.id.iv_send).performClick();
		// The send icon is only checked to start WriteTopicActivity.
		assertEquals(WriteTopicActivity.class.getName(), nextClassName(topics));

		// Row 1 is "mine 10"; deleting it in the detail screen must drop it from this list, moving
		// "mine 9" up to row 1.
		list.performItemClick(null, 1, 1);
		TopicDetailActivity detail = (TopicDetailActivity) next(topics);
		detail.findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		until(() -> row(list, R.id.tv_content, "mine 10") == -1);
		assertEquals(1, row(list, R.id.tv_content, "mine 9"));

		// my profile, from my topic's avatar: its topic list deletes too
		main.findViewById(R.id.rb_get).performClick();
		// Page 0 of the topic pager on the get tab is the list of all topics.
		ListView all = page(main, R.id.vp_topic, 0);
		until(() -> row(all, R.id.tv_content, "mine 9") > 0);
		// The avatar on my own topic opens my profile, whose topic list is OtherTopicListActivity.
		all.getAdapter().getView(row(all, R.id.tv_content, "mine 9"), null, all).findViewById(R.id.iv_head).performClick();
		Activity profile = next(main);
		profile.findViewById(R.id.rl_topic).performClick();
		OtherTopicListActivity own = next(profile, OtherTopicListActivity.class);
		ListView ownList = (ListView) own.findViewById(android.R.id.list);
		until(() -> row(ownList, R.id.tv_content, "mine 9") == 1);
		ownList.getAdapter().getView(1, null, ownList).findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		until(() -> row(ownList, R.id.tv_content, "mine 9") == -1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the delete is answered its confirm dialog is closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		idle(2000);
		// Delete of row 1 ("mine 8") held unanswered while row 2 ("mine 7") is liked; "mine 7"
		// must end on row 1, not be removed.
		ownList.getAdapter().getView(1, null, ownList).findViewById(R.id.tv_delete).performClick();
		tapAnswered(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
		ownList.getAdapter().getView(2, null, ownList).findViewById(R.id.tv_agree).performClick();
		until(() -> row(ownList, R.id.tv_content, "mine 8") == -1);
		assertEquals(1, row(ownList, R.id.tv_content, "mine 7"));

		idle(2000);
		// The same held delete on the all-topics tab: "mine 6" goes and "mine 5", liked meanwhile,
		// takes its index.
		int six = row(all, R.id.tv_content, "mine 6");
		all.getAdapter().getView(six, null, all).findViewById(R.id.tv_delete).performClick();
		tapAnswered(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure));
		all.getAdapter().getView(six + 1, null, all).findViewById(R.id.tv_agree).performClick();
		until(() -> row(all, R.id.tv_content, "mine 6") == -1);
		assertEquals(six, row(all, R.id.tv_content, "mine 5"));
	}
}
