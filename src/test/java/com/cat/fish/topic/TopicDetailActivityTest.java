/*
 * Tests of TopicDetailActivity built on the Topics helpers. A second account posts a topic on the
 * server, and the signed-in user opens it from the topic tab. The tests check the header, the
 * picture grid and viewer, paged comments, the comment and reply dialogs, likes, the share chooser
 * and deleting one's own topic. Server state is read back through post, so each action is checked
 * both on screen and on the server. relativeTime starts the screen directly with a topic parsed by
 * HttpParseHelper, under a default time zone that puts now at noon on the 15th.
 */
package com.cat.fish.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.logic.HttpParseHelper;
import com.quaravan.catfloat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TopicDetailActivityTest extends Topics {

	/** Author, time, place, text, pictures (one opens the viewer there), and comments page by page. */
	@Test
	public void showsTopic() throws Exception {
		String[] author = otherUser();
		String content = "four pictures " + author[0];
		// Four pictures and a location; tv_location shows the location with its first two
		// characters dropped.
		String id = postTopic(author, content, "中国浙江杭州", 4);
		// Twelve comments are more than the ten that one page holds, so the second page has to
		// load.
		for (int i = 0; i < 12; i++) {
			post(Config.EVENT_COMMENT, "sessionId", author[1], "eventId", id, "commentId", "", "content", "c" + i);
		}
		signIn();
		TopicDetailActivity detail = openTopic(content);
		assertEquals("钓友" + author[0], text(detail, R.id.tv_name));
		assertEquals("刚刚", text(detail, R.id.tv_time));
		assertEquals("浙江杭州", text(detail, R.id.tv_location));
		assertEquals(content, text(detail, R.id.tv_content));
		LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.ll_content);
		// Four pictures lay out as a row of three, then a row of one; the single picture opens the
		// viewer at 4/4.
		assertEquals(3, ((LinearLayout) pictures.getChildAt(0)).getChildCount());
		LinearLayout row = (LinearLayout) pictures.getChildAt(1);
		assertEquals(1, row.getChildCount());
		row.getChildAt(0).performClick();
		Activity pager = next(detail);
		assertEquals("4/4", text(pager, R.id.indicator));

		ListView comments = (ListView) detail.findViewById(android.R.id.list);
		// Comments are newest first, so c11, posted last, is comment 0.
		assertEquals("c11", comment(comments, 0));
		// Adapter count = 2 header rows + comments + 1 footer: 13 after the first page of 10, and
		// 15 once all 12 are in.
		until(() -> comments.getAdapter().getCount() == 2 + 10 + 1);
		// Selecting the last row scrolls to the bottom, which loads the next page.
		comments.setSelection(comments.getCount() - 1);
		until(() -> comments.getAdapter().getCount() == 2 + 12 + 1);
		// c0, posted first, ends up as comment 11, the last one.
		assertEquals("c0", comment(comments, 11));
	}

	/** A comment, then a reply to it; empty text sends nothing. */
	@Test
	public void commentsAndReplies() throws Exception {
		String[] author = otherUser();
		String content = "comment me " + author[0];
		String id = postTopic(author, content);
		signIn();
		TopicDetailActivity detail = openTopic(content);
		detail.findViewById(R.id.iv_comment).performClick();
		// Confirming the comment dialog with no text must post nothing, which the server's empty
		// comment list then shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		await(() -> true);
		assertEquals(0, comments(id).length());

		detail.findViewById(R.id.iv_comment).performClick();
		send("nice fish");
		// While the comment posts, the latest dialog is the loading dialog carrying this text.
		assertEquals("发表中...", loading());
		ListView list = (ListView) detail.findViewById(android.R.id.list);
		// 2 headers + 1 comment + 1 footer.
		await(() -> list.getAdapter().getCount() == 2 + 1 + 1);
		assertEquals("nice fish", comment(list, 0));

		// Position 2 is the first comment row past the two headers; clicking it opens the reply
		// dialog for that comment.
		list.performItemClick(null, 2, 2);
		send("thanks");
		assertEquals("回复中...", loading());
		// The reply is checked on the server under the comment's replys array, and then as one
		// child in the row's ll_reply layout.
		await(() -> comments(id).getJSONObject(0).getJSONArray("replys").length() == 1);
		await(() -> ((LinearLayout) list.getAdapter().getView(2, null, list).findViewById(R.id.ll_reply)).getChildCount() == 1);
		assertEquals("thanks", comments(id).getJSONObject(0).getJSONArray("replys").getJSONObject(0).getString("content"));
	}

	/** A like counts once; the second tap only says so. */
	@Test
	public void likes() throws Exception {
		String[] author = otherUser();
		String content = "like me " + author[0];
		postTopic(author, content);
		signIn();
		TopicDetailActivity detail = openTopic(content);
		detail.findViewById(R.id.iv_agree).performClick();
		// zanFlag and zanCount come from OTHER_EVENT read with the signed-in session, so the set
		// flag shows this user's like reached the server.
		await(() -> mine(author, content).getInt("zanFlag") == 1);
		assertEquals(1, mine(author, content).getInt("zanCount"));
		await(() -> true);
		detail.findViewById(R.id.iv_agree).performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
	}

	/** The share sheet carries the author's name, the text and the topic's link. */
	@Test
	public void shares() throws Exception {
		String[] author = otherUser();
		String content = "share me " + author[0];
		postTopic(author, content);
		signIn();
		TopicDetailActivity detail = openTopic(content);
		detail.findViewById(R.id.iv_share).performClick();
		// The share goes out as a chooser whose EXTRA_INTENT holds the send intent carrying the
		// subject and text.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("钓友" + author[0] + "-猫小二享受智能休闲垂钓", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Expected text: the content, a space, then SERVER_ROOT followed by the share path.
		assertEquals(content + " " + Config.SERVER_ROOT + "/fish/action/smart/share", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** My own topic is deleted after the confirmation, and the screen closes. */
	@Test
	public void deletesOwnTopic() throws Exception {
		signIn();
		// The author is the signed-in user here, so iv_delete shows the delete action; in
		// TopicListTest the same view follows another author.
		String[] me = { AppDataCache.getInstance().getUid(), AppDataCache.getInstance().getUserSession() };
		String content = "delete me " + me[0];
		postTopic(me, content);
		TopicDetailActivity detail = openTopic(content);
		assertEquals("删除", text(detail, R.id.iv_delete));
		detail.findViewById(R.id.iv_delete).performClick();
		assertEquals("确定删除该话题吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		assertEquals("删除中...", loading());
		await(() -> detail.isFinishing());
		// An empty MY_EVENT list shows the server removed the only topic this account posted.
		assertEquals(0, post(Config.MY_EVENT, "sessionId", me[1], "timestamp", "").getJSONObject("data")
				.getJSONArray("list").length());
	}

	/** The time shown for a topic, seen at noon on the 15th of a month (a time zone puts now there). */
	@Test
	public void relativeTime() throws Exception {
		long now = System.currentTimeMillis();
		Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		noon.set(Calendar.DAY_OF_MONTH, 15);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		TimeZone zone = TimeZone.getDefault();
		// The raw offset is noon minus now in milliseconds, so local now reads 12:00 on the 15th
		// (seconds aside) and day boundaries stay far from now. For example, if now is 08:30 UTC
		// on the 3rd, the offset is 12 days 3.5 hours, which fits in an int.
		TimeZone.setDefault(new SimpleTimeZone((int) (noon.getTimeInMillis() - now), "noon"));
		try {
			long minute = 60000, hour = 60 * minute, day = 24 * hour;
			// 20 s shows as just now, and 5 min 20 s shows as 5 minutes, so partial minutes are
			// dropped.
			assertEquals("刚刚", shownTime(now - 20000));
			assertEquals("5分钟前", shownTime(now - 5 * minute - 20000));
			assertEquals("3小时前", shownTime(now - 3 * hour));
			// 24 hours back lands at noon on the 14th, which counts as yesterday; 3 days back is
			// given in days.
			assertEquals("昨天", shownTime(now - day));
			assertEquals("3天前", shownTime(now - 3 * day));
			// 20 days back leaves the relative forms and shows month-day, formatted in the shifted
			// default zone just as the screen formats it.
			assertEquals(new SimpleDateFormat("MM-dd").format(new Date(now - 20 * day)), shownTime(now - 20 * day));
			// the same month of last year
			assertEquals(new SimpleDateFormat("MM-dd").format(new Date(now - 365 * day)), shownTime(now - 365 * day));
			// A time 2 hours ahead shows today's date rather than a relative time.
			assertEquals(new SimpleDateFormat("MM-dd").format(new Date(now)), shownTime(now + 2 * hour));
		} finally {
			// Restoring the zone keeps later tests on the real default.
			TimeZone.setDefault(zone);
		}
	}

	/** The detail's time for a topic of that time, passed as the lists pass it. */
	private static String shownTime(long timestamp) throws Exception {
		// A one-topic list reply in the shape the lists receive, so the parsed topic object
		// matches what the detail gets through its topic extra.
		String json = "{\"data\":{\"list\":[{\"id\":1,\"user\":{\"uid\":\"1\",\"userId\":\"1\",\"nickname\":\"n\","
				+ "\"face\":\"\"},\"timestamp\":" + timestamp + ",\"location\":\"\",\"content\":\"c\",\"images\":[],"
				+ "\"commentList\":{\"timestamp\":0,\"list\":[]}}]}}";
		Intent intent = new Intent().putExtra("topic", HttpParseHelper.getInstance().parseTopicListRequestResult(json).get(0));
		// Each call starts a new detail screen.
		return text(start(TopicDetailActivity.class, intent), R.id.tv_time);
	}

	/**
	 * Fills the latest dialog's et_content and confirms it; used for both comments and replies.
	 */
	private static void send(String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
	}

	private static String loading() {
		return text(ShadowDialog.getLatestDialog(), R.id.tv_message);
	}

	/** The text of a comment row (after the refresh and topic headers). */
	private static String comment(ListView list, int index) {
		// The offset of 2 skips the two header rows.
		View row = list.getAdapter().getView(2 + index, null, list);
		return text(row, R.id.tv_content);
	}

	private static org.json.JSONArray comments(String id) throws Exception {
		return post(Config.COMMENT_LIST, "eventId", id, "timestamp", "").getJSONObject("data").getJSONArray("list");
	}

	/** The topic as the signed-in user sees it in the author's list. */
	private static JSONObject mine(String[] author, String content) throws Exception {
		// Row 0 of the author's list is the newest topic, the same row postTopic takes as the one
		// just posted.
		return post(Config.OTHER_EVENT, "sessionId", AppDataCache.getInstance().getUserSession(), "uid", author[0],
				"timestamp", "").getJSONObject("data").getJSONArray("list").getJSONObject(0);
	}
}
