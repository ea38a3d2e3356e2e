/*
 * Covers the prize screen. It claims the invite prize that appears after a friend used this user's
 * code, and it redeems other users' codes typed by hand. The coin total is watched on a shop
 * screen that stays open and must update after each exchange without being reopened. redeem and
 * coins both wait on text instead of asserting at once, because the server replies arrive later.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.topic.CatbstoryActivity;
import com.cat.fish.topic.CatbstoryActivityTest;
import com.quaravan.catfloat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MyPreActivityTest extends AppTest {

	private static void redeem(MyPreActivity pre, String code, final String toast) throws Exception {
		((TextView) pre.findViewById(R.id.et_putin)).setText(code);
		pre.findViewById(R.id.btn_change).performClick();
		// Passes only once the latest toast equals the expected text.
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void coins(final CatbstoryActivity shop, final String coins) throws Exception {
		// The shop shows the total on a second line after its label.
		await(() -> ("猫币\n" + coins).equals(text(shop, R.id.tv_pro_maob)));
	}

	/**
	 * Claiming a prize, and the coins after an exchange: a friend used my code, so after the next
	 * login I claim the invite prize (CHANGE), then redeem another user's code (BE_CHANGE) once;
	 * the open shop shows the new coins.
	 */
	@Test
	public void claimPrizeAndRedeemCode() throws Exception {
		JSONObject friend = post(Config.LOGIN, "phone", newAccount(), "password", "123456")
				.getJSONObject("data").getJSONObject("user");
		signIn();
		// The friend's uid redeems this user's invitation code on the server, which creates the
		// prize this user can then claim.
		post(com.cat.fish.jars.Config.BE_CHANGE, "uid", friend.getString("uid"), "invatationCode", Config.InvatationCode);
		// A new automatic login runs, and the test waits until HonoreeCount reaches 1: the single
		// prize from the step above.
		CatFishApplication.getInstance_2().autoLogin();
		await(() -> Config.HonoreeCount == 1);
		CatbstoryActivity shop = CatbstoryActivityTest.openShop();
		MyPreActivity pre = start(MyPreActivity.class, new Intent());
		ListView rows = (ListView) pre.findViewById(R.id.lv_pre);
		assertEquals(1, rows.getCount());
		// Tapping the only row asks for confirmation before claiming.
		rows.performItemClick(null, 0, 0);
		assertEquals("确定要兑奖码？", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		// The claim gives 5 coins, so the list empties and the open shop shows 5.
		await(() -> "领奖成功!您当前的经验值为0,猫币为5".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows.getCount());
		coins(shop, "5");

		pre.findViewById(R.id.btn_change).performClick();
		// An empty field is refused at once, with no wait for any reply.
		assertEquals("请输入邀请码!", ShadowToast.getTextOfLatestToast());
		redeem(pre, "nobody", "邀请码错误!");
		// The friend's code adds 5 more, taking the total from 5 to 10. A second try with the same
		// code is refused.
		redeem(pre, friend.getString("invatationCode"), "兑奖成功!");
		coins(shop, "10");
		redeem(pre, friend.getString("invatationCode"), "已使用过该邀请码领奖，不能再次领取!");
	}
}
