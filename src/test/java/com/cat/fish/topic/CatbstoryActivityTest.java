/*
 * Robolectric tests of the shop screen CatbstoryActivity, driven through the AppTest helpers
 * signIn, post, start, await and text. Each test first goes through openShop, which starts the
 * screen and waits until the banner view is visible, so later clicks never land on a half-loaded
 * header. The tests cover sign-in: the tip text flips, the streak rises, and a second visit keeps
 * both. They also cover the login redirect when logged out, the server refusing a second sign-in
 * in one day, the product grid opening its detail, and the links to the guide, the rules and
 * customer service.
 */
package com.cat.fish.topic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cat.fish.AppTest;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.jars.Config;
import com.cat.fish.main.LoginActivity;
import com.cat.fish.news.AdvDetailActivity;
import com.cat.fish.news.News1Activity;
import com.cat.fish.widget.pulltorefresh.PullToRefreshListView;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatbstoryActivityTest extends AppTest {

	/** The shop once its banner (ADV_LIST 300000) is in (the list may have scrolled the header off). */
	public static CatbstoryActivity openShop() throws Exception {
		final CatbstoryActivity shop = start(CatbstoryActivity.class, new Intent());
		// Both checks are needed because the view can exist but stay hidden until the banner reply
		// arrives. findViewById runs on every evaluation, so each one reads the current view.
		await(() -> shop.findViewById(R.id.rl_video) != null && shop.findViewById(R.id.rl_video).getVisibility() == View.VISIBLE);
		return shop;
	}

	/** Coins and experience; 签到 signs in and shows the streak, which the next visit keeps; the banner. */
	@Test
	public void signInShowsStreak() throws Exception {
		// Signing in first makes the tap on ll_tp post the sign-in instead of opening
		// LoginActivity, which oneSignInADay shows for the logged-out case.
		signIn();
		final CatbstoryActivity shop = openShop();
		assertEquals("猫币\n0", text(shop, R.id.tv_pro_maob));
		shop.findViewById(R.id.ll_tp).performClick();
		// The tip text change marks the server reply, so the streak is read only after it.
		await(() -> "已签到".equals(text(shop, R.id.tv_qd_tip)));
		assertEquals("连续1天", text(shop, R.id.tv_pro_relat_qd));
		// A fresh screen must load the signed state back: the tip stays signed, and experience
		// shows 10, the reward the guide's first task lists.
		CatbstoryActivity again = openShop();
		assertEquals("已签到", text(again, R.id.tv_qd_tip));
		assertEquals("经验值\n10", text(again, R.id.tv_pro_intenl));
		again.findViewById(R.id.rl_video).performClick();
		assertEquals(AdvDetailActivity.class.getName(), nextClassName(again));
	}

	/** One sign-in a day: logged out it asks for a login; signed in elsewhere today, the server refuses. */
	@Test
	public void oneSignInADay() throws Exception {
		// With the flag forced on, the tap must go to LoginActivity instead of posting.
		CatFishApplication.isNotLogin = true;
		CatbstoryActivity shop = openShop();
		shop.findViewById(R.id.ll_tp).performClick();
		assertEquals(LoginActivity.class.getName(), nextClassName(shop));
		signIn();
		// The flag is cleared by hand so the second visit takes the signed-in path.
		CatFishApplication.isNotLogin = false;
		// Signing in on the server with PRO_TOQD for the same uid makes the app's tap the day's
		// second sign-in, so the server refuses it and the dialog shows the refusal.
		post(Config.PRO_TOQD, "uid", AppDataCache.getInstance().getUid());
		CatbstoryActivity second = openShop();
		second.findViewById(R.id.ll_tp).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("您今天已签到过了，明天签到会有惊喜哦", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		// After the refusal the screen shows the unsigned tip and a zero streak, even though the
		// server counted today's sign-in.
		assertEquals("签到", text(second, R.id.tv_qd_tip));
		assertEquals("连续0天", text(second, R.id.tv_pro_relat_qd));
	}

	/** The product grid (PRO_LIST); a product opens its detail (PRO_DETAIL). */
	@Test
	public void productOpensDetail() throws Exception {
		CatbstoryActivity shop = openShop();
		// The products sit in the refreshable ListView inside the PullToRefreshListView, between
		// header and footer rows, so the wait compares the count with both.
		final ListView list = ((PullToRefreshListView) shop.findViewById(R.id.rlv_common)).getRefreshableView();
		await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Position getHeaderViewsCount() is the first product row; its child 1 is the product the
		// detail assertions expect.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.getChildAt(1).findViewById(R.id.new2Layout).performClick();
		final ProDetailActivity detail = next(shop, ProDetailActivity.class);
		await(() -> "夜光漂".equals(text(detail, R.id.tv_name)));
		assertEquals("50猫币", text(detail, R.id.tv_price));
	}

	/** The coin guide, the rules (menu 800000), customer service (my prizes: QdChangeActivityTest). */
	@Test
	public void guideRulesAndService() throws Exception {
		CatbstoryActivity shop = openShop();
		shop.findViewById(R.id.rl_pro_gl).performClick();
		QDGLActivity guide = next(shop, QDGLActivity.class);
		ListView tasks = (ListView) guide.findViewById(R.id.lv_common);
		assertEquals(3, tasks.getCount());
		assertEquals("任务奖励：10经验值", text(tasks.getAdapter().getView(0, null, tasks), R.id.item_maob_maob));
		// The expected text keeps its trailing spaces, so trimming it in the adapter would fail
		// this check.
		assertEquals("任务奖励：5猫币   ", text(tasks.getAdapter().getView(1, null, tasks), R.id.item_maob_maob));
		shop.findViewById(R.id.tv_pro_rela_detail).performClick();
		// peekNextStartedActivity reads the intent without consuming it, so next(shop,
		// News1Activity.class) can still start that screen.
		assertEquals("800000", shadowOf(shop).peekNextStartedActivity().getStringExtra("menuId"));
		assertEquals("活动规则", text(next(shop, News1Activity.class), R.id.tv_title));
		shop.findViewById(R.id.btn_send).performClick();
		// getNextStartedActivity consumes the intent; only the service host fragment in the url
		// extra is checked.
		assertTrue(shadowOf(shop).getNextStartedActivity().getStringExtra("url").contains("meiqia"));
	}
}
