/*
 * Tests the article detail screen: reading and playing a video, liking and commenting, and
 * sharing. Articles are opened from list screens through Screens.article. The write helper opens
 * the comment dialog, either from the comment button or by tapping a comment's row, and sends its
 * text. awaitToast polls the latest toast. Server state is read back with direct posts to the
 * Config endpoints, so the UI and the stored data are checked together.
 */
package com.cat.fish.news;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.mine.OtherUserInfoActivity;
import com.cat.fish.widget.TopicCommentDialog;
import com.nmbb.oplayer.ui.VideoPlayerActivity;
import com.quaravan.catfloat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuDetailActivityTest extends Screens {

	/** A video of a category shows its detail and comments; its picture plays the video. */
	@Test
	public void readsAnArticleAndPlaysItsVideo() throws Exception {
		// A fresh second account comments on article 2012 directly on the server before the user
		// signs in, so the detail has another user's comment to wait for.
		String other = post(Config.LOGIN, "phone", newAccount(), "password", "123456").getJSONObject("data")
				.getString("sessionId");
		post(Config.MENU_COMMENT, "sessionId", other, "id", "2012", "commentId", "", "content", "学会了");
		signIn();
		News2Activity menus = start(News2Activity.class, null);
		tapRow(awaitText(menus, "钓技视频"));
		// The 钓技视频 row opens a News2CategoryActivity, and the article is opened from that category
		// screen.
		MenuDetailActivity detail = article(next(menus, News2CategoryActivity.class), "调漂四步");
		awaitText(detail, "学会了");
		// The title's parent is the detail header. Its time text starts with the group name, three
		// spaces and a year beginning "20".
		View head = (View) awaitText(detail, "调漂四步").getParent();
		assertTrue(text(head, R.id.tv_time).startsWith("视频组   20"));
		// The content goes into a WebView through loadDataWithBaseURL, so the shadow's last loaded
		// data is searched for the text.
		assertTrue(shadowOf((WebView) head.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data
				.contains("调四钓二示范。"));
		assertTrue(head.findViewById(R.id.iv_play).isShown());
		assertTrue(detail.findViewById(R.id.ll_ll_bottom).isShown());

		head.findViewById(R.id.iv_background).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Config.SERVER_ROOT + "/res/v2012.mp4", play.getStringExtra("path"));
		assertEquals("调漂四步", play.getStringExtra("title"));
		// The tap on the picture starts exactly one activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** A like counts once; a comment goes on top, a reply under it; the avatar opens its author. */
	@Test
	public void likesCommentsAndReplies() throws Exception {
		signIn();
		MenuDetailActivity detail = article(News8Activity.class, "黑坑规则");
		TextView agree = (TextView) detail.findViewById(R.id.iv_agree);
		until(() -> agree.isShown());
		// The count is parsed by stripping "赞": "12赞" gives 12, and after a successful like the
		// label must read "13赞".
		int likes = Integer.parseInt(agree.getText().toString().replace("赞", ""));
		agree.performClick();
		awaitToast("赞成功");
		assertEquals((likes + 1) + "赞", agree.getText().toString());
		agree.performClick();
		// A second like is checked right after the click, with no wait, and only the refusal toast
		// is expected.
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		// An empty comment must show no toast within 2000 ms; the latest dialog is still the
		// comment dialog.
		int toasts = ShadowToast.shownToastCount();
		write(detail.findViewById(R.id.iv_comment), "");
		idle(2000);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(ShadowDialog.getLatestDialog() instanceof TopicCommentDialog);
		write(detail.findViewById(R.id.iv_comment), "规则清楚");
		awaitToast("评论成功");
		// The new comment's text view is found, and write then taps its row to open the reply
		// dialog.
		View comment = awaitText(detail, "规则清楚");
		write(comment, "同意");
		awaitToast("回复成功");
		// With an empty timestamp the server returns the first page; its first entry must be the
		// new comment, with the reply first under replys.
		JSONObject top = post(Config.MENU_COMMENT_LIST, "id", "7001", "timestamp", "").getJSONObject("data")
				.getJSONArray("list").getJSONObject(0);
		assertEquals("规则清楚", top.getString("content"));
		assertEquals("同意", top.getJSONArray("replys").getJSONObject(0).getString("content"));

		((View) comment.getParent()).findViewById(R.id.iv_image).performClick();
		// The comment's author is the signed-in user, so the avatar must open
		// OtherUserInfoActivity with that user's uid and nickname.
		Intent author = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherUserInfoActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(AppDataCache.getInstance().getUid(), author.getStringExtra("uid"));
		assertEquals(AppDataCache.getInstance().getUserEnitity().getNickname(), author.getStringExtra("name"));
	}

	/** Sharing offers the title, the description and the article's share link to the share apps. */
	@Test
	public void sharesTheArticle() throws Exception {
		signIn();
		MenuDetailActivity detail = article(News1Activity.class, "春季开钓指南");
		// The share button becomes visible only after the article loads, so the test waits for it
		// before tapping.
		until(() -> detail.findViewById(R.id.iv_share).isShown());
		detail.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject is the title joined to a fixed slogan by "-". The text is the description, a
		// space, and the share link.
		assertEquals("春季开钓指南-猫小智享受智能休闲垂钓", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("回暖时节选点与用饵。 " + Config.SERVER_ROOT + "/fish/action/smart/share",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Taps the view (the comment button, or a comment to reply to) and sends the text in the dialog. */
	private static void write(View view, String text) {
		// The view is told apart by its id: the comment button is clicked, and any other view is
		// taken as part of a comment's list row.
		if (view.getId() == R.id.iv_comment) {
			view.performClick();
		} else {
			tapRow(view);
		}
		// Whichever tap was made, the dialog it opened is taken to be the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(text);
		dialog.findViewById(R.id.dialog_btn_sure).performClick();
	}

	private static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
