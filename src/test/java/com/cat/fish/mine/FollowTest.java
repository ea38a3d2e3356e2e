package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.MainActivity;
import com.cat.fish.topic.Topics;
import com.quaravan.catfloat.R;

import com.framework.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FollowTest extends Topics {

	/** My fans from the Mine tab; following one back from the list, opening their profile. */
	@Test
	public void myFans() throws Exception {
		signIn();
		MainActivity main = startMain(R.id.rb_mine);
		main.findViewById(R.id.ll_fans).performClick();
		Activity fans = next(main);
		assertEquals("粉丝", text(fans, R.id.tv_title));
		// The empty case comes first: with no fans, only the message shows.
		until(() -> "您还没粉丝哦...".equals(text(fans, R.id.tv_loading_wrong)));

		String[] fan = otherUser();
		// otherUser gives {uid, session}, so the fan follows me through their own session.
		post(Config.FOCUS, "sessionId", fan[1], "uid", AppDataCache.getInstance().getUid());
		// The list is opened anew so it loads after the follow, because the first screen keeps its
		// empty state.
		main.findViewById(R.id.ll_fans).performClick();
		Activity again = next(main);
		ListView list = (ListView) again.findViewById(android.R.id.list);
		until(() -> row(list, R.id.tv_name, "钓友" + fan[0]) == 1);
		// Position 1 is the first data row, because row 0 is the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("关注", text(row, R.id.iv_focus));
		row.findViewById(R.id.iv_focus).performClick();
		until(() -> "已关注".equals(text(list.getAdapter().getView(1, null, list), R.id.iv_focus)));
		assertTrue(follows(AppDataCache.getInstance().getUserSession(), "").contains("\"uid\":\"" + fan[0] + "\""));
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_image).performClick();
		assertEquals(fan[0], next(again).getIntent().getStringExtra("uid"));
	}

	/** Whom I follow, from the Mine tab; a long press unfollows after the question, and only unfollows. */
	@Test
	public void myFollows() throws Exception {
		signIn();
		MainActivity main = startMain(R.id.rb_mine);
		main.findViewById(R.id.ll_focus).performClick();
		Activity none = next(main);
		assertEquals("关注", text(none, R.id.tv_title));
		until(() -> "您还没关注过别人哦...".equals(text(none, R.id.tv_loading_wrong)));

		String[] other = otherUser();
		String session = AppDataCache.getInstance().getUserSession();
		post(Config.FOCUS, "sessionId", session, "uid", other[0]);
		main.findViewById(R.id.ll_focus).performClick();
		Activity focus = next(main);
		ListView list = (ListView) focus.findViewById(android.R.id.list);
		until(() -> row(list, R.id.tv_name, "钓友" + other[0]) == 1);
		assertEquals("已关注", text(list.getAdapter().getView(1, null, list), R.id.iv_focus));
		// The listener is called directly; position and id 1 are the first data row after the
		// header.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("确定取消关注吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		until(() -> "关注".equals(text(list.getAdapter().getView(1, null, list), R.id.iv_focus)));
		// "[]" is the empty follow list on the server, so the unfollow did more than flip the
		// button.
		assertEquals("[]", follows(session, ""));
		// the question again on the row, now not followed, follows nobody
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		until(() -> "关注".equals(text(list.getAdapter().getView(1, null, list), R.id.iv_focus)));
		assertEquals("[]", follows(session, ""));
	}

	/** Follow and unfollow on another user's profile. */
	@Test
	public void followOnProfile() throws Exception {
		String[] other = otherUser();
		signIn();
		String session = AppDataCache.getInstance().getUserSession();
		OtherUserInfoActivity info = start(OtherUserInfoActivity.class,
				new Intent().putExtra("uid", other[0]).putExtra("name", "钓友" + other[0]));
		until(() -> info.findViewById(R.id.tl_loading).getVisibility() == View.GONE);
		info.findViewById(R.id.iv_delete).performClick();
		until(() -> "已关注".equals(text(info, R.id.iv_delete)));
		assertTrue(follows(session, "").contains("\"uid\":\"" + other[0] + "\""));
		info.findViewById(R.id.iv_delete).performClick();
		until(() -> "关注".equals(text(info, R.id.iv_delete)));
		assertEquals("[]", follows(session, ""));
	}

	/**
	 * Someone's fans and follows show, on each row, whether I follow that person; my own row has no
	 * button, and their count is not kept as mine. The lists come whole: scrolled to the end, each
	 * person is listed once.
	 */
	@Test
	public void followStateInLists() throws Exception {
		String[] other = otherUser(), a = otherUser(), b = otherUser();
		signIn();
		String me = AppDataCache.getInstance().getUid();
		String session = AppDataCache.getInstance().getUserSession();
		List<String[]> everyone = new ArrayList<>(Arrays.asList(a, b, new String[] { me, session }));
		// Ten more people make the list overflow the screen, so the rest loads only on scroll.
		for (int i = 0; i < 10; i++) {
			everyone.add(otherUser());
		}
		// Everyone follows other and is followed back, so the same set fills both the fans and the
		// follows list.
		for (String[] fan : everyone) {
			post(Config.FOCUS, "sessionId", fan[1], "uid", other[0]);
			post(Config.FOCUS, "sessionId", other[1], "uid", fan[0]);
		}
		post(Config.FOCUS, "sessionId", session, "uid", a[0]);
		for (Class<? extends Activity> screen : new Class[] { MyFansActivity.class, MyFocusActivity.class }) {
			ActivityController<? extends Activity> screenController = Robolectric.buildActivity(screen,
					new Intent().putExtra("otheruid", other[0])).setup();
			Activity people = screenController.get();
			ListView list = (ListView) people.findViewById(android.R.id.list);
			// row > 0 because row 0 is the header.
			until(() -> row(list, R.id.tv_name, "钓友" + me) > 0);
			assertEquals("已关注", button(list, "钓友" + a[0]).getText().toString());
			assertEquals("关注", button(list, "钓友" + b[0]).getText().toString());
			assertEquals(View.GONE, button(list, "钓友" + me).getVisibility());
			assertTrue(list.canScrollVertically(1));
			list.setSelection(list.getCount() - 1);
			until(() -> !list.canScrollVertically(1));
			// The wrapped adapter counts people only, without header or footer. An equal size
			// means nobody was listed twice across pages.
			assertEquals(everyone.size(), ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
			for (String[] person : everyone) {
				assertTrue(row(list, R.id.tv_name, "钓友" + person[0]) > 0);
			}
			// The screen is paused and stopped before the next is built, so whatever it does on
			// leaving has happened before the count check.
			screenController.pause().stop();
		}
		// someone else's fans are not my count on the Mine tab
		assertEquals(-1, new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getInt("fansCount", -1));
	}

	/**
	 * The row is found by name, so the test does not depend on the server's order.
	 */
	private static TextView button(ListView list, String name) {
		return (TextView) list.getAdapter().getView(row(list, R.id.tv_name, name), null, list).findViewById(R.id.iv_focus);
	}
}
