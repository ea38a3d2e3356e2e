/*
 * Drives the prize exchange through the app's screens against the test server, as one sequence in
 * which later steps reuse earlier objects. The intent MyPreActivity starts, toExchange, is kept
 * unparcelled and started three times: for the first order, for a refused second order, and under
 * a second account that has no address. The shop activity from the start stays alive and later
 * opens 我的商品. The last part earns a new prize for that second account and orders a prize parsed
 * from the server's detail reply instead of the one from MyPreActivity.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cat.fish.AppTest;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.ProEnitity;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.MyPreActivity;
import com.cat.fish.news.PrizeDetailActivity;
import com.cat.fish.topic.CatbstoryActivity;
import com.cat.fish.topic.CatbstoryActivityTest;
import com.cat.fish.topic.MessageActivity;
import com.cat.fish.topic.MyProActivity;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QdChangeActivityTest extends AppTest {

	/**
	 * Exchanging a prize: a daily sign-in earns the sign-in prize, which MyPreActivity offers after
	 * the next login; the exchange starts with the first address, takes the one picked in
	 * MyAddrManaActivity, and the order shows in MessageActivity and in 我的商品. A second
	 * exchange of the same prize is refused with the reason; with no address it asks for one. A
	 * prize handed to the exchange is the one ordered.
	 */
	@Test
	public void exchangeSignInPrize() throws Exception {
		// A fresh account each run, so its address list and prize history start empty.
		signIn();
		// Two addresses saved in order; the exchange screen is expected to open on 李四's, and the
		// picker's second row to be 张三's.
		MyAddrTest.save(start(MyAddrEditActivity.class, new Intent()), "张三", "长安街1号");
		MyAddrTest.save(start(MyAddrEditActivity.class, new Intent()), "李四", "南京路2号");
		final CatbstoryActivity shop = CatbstoryActivityTest.openShop();
		shop.findViewById(R.id.ll_tp).performClick();
		await(() -> "已签到".equals(text(shop, R.id.tv_qd_tip)));
		// A second auto-login is what brings the earned prize in: the test expects
		// Config.SignExpiryCount to reach 1 only after it.
		CatFishApplication.getInstance_2().autoLogin();
		await(() -> Config.SignExpiryCount == 1);

		final MyPreActivity pre = start(MyPreActivity.class, new Intent());
		// pre.video being set is the sign the test waits on before reading the prize list.
		await(() -> pre.video != null);
		ListView prizes = (ListView) pre.findViewById(R.id.lv_pre);
		assertEquals(1, prizes.getCount());
		prizes.performItemClick(null, 0, 0);
		// The item tap opens a confirm dialog; only its sure button starts QdChangeActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		Intent toExchange = shadowOf(pre).getNextStartedActivity();
		final QdChangeActivity exchange = start(QdChangeActivity.class, toExchange);
		// The default address arrives by request, so the name is awaited before anything is
		// tapped.
		await(() -> "李四".equals(text(exchange, R.id.plist_uname)));
		assertEquals("猫小二套装\n(签到奖品  ——一套)", text(exchange, R.id.item_plist_title_tv));
		exchange.findViewById(R.id.rl_addr).performClick();
		final MyAddrManaActivity picker = next(exchange, MyAddrManaActivity.class);
		await(() -> MyAddrTest.rows(picker) == 2);
		ListView list = MyAddrTest.list(picker);
		// Positions count the list's header rows, so header count plus one is the second address.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		// back parcels the picker's result as the system would and hands it to the exchange
		// screen.
		back(exchange, picker);
		assertTrue(text(exchange, R.id.plist_addr).endsWith(" 长安街1号"));
		exchange.findViewById(R.id.btn_duihuan).performClick();
		await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// The exchange uses the prize up: the count falls from 1 back to 0.
		assertEquals(0, Config.SignExpiryCount);
		final MessageActivity messages = next(exchange, MessageActivity.class);
		final ListView orders = MyAddrTest.list(messages);
		await(() -> MyAddrTest.rows(messages) == 1);
		// A ListView's adapter counts its header rows too, so the first order sits at
		// getHeaderViewsCount().
		View order = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
		assertEquals("猫小二套装", text(order, R.id.item_plist_title_tv));
		assertEquals("未发货", text(order, R.id.item_plist_static_tv));

		// The shop opened first is still running and now opens 我的商品.
		shop.findViewById(R.id.rl_pro_mypro).performClick();
		final MyProActivity mine = next(shop, MyProActivity.class);
		final ListView goods = (ListView) mine.findViewById(R.id.lv_common);
		await(() -> goods.getCount() == 1);
		goods.performItemClick(null, 0, 0);
		assertEquals("猫小二套装", text(next(mine, PrizeDetailActivity.class), R.id.tv_name));

		// The same prize again: the server's refusal text shows as a toast and the screen stays
		// open.
		QdChangeActivity again = start(QdChangeActivity.class, toExchange);
		again.findViewById(R.id.btn_duihuan).performClick();
		await(() -> "参数有误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		// with no address yet, the exchange asks for one first
		signIn();
		// Under the new account with no address the no-address tip shows.
		final QdChangeActivity none = start(QdChangeActivity.class, toExchange);
		await(() -> none.findViewById(R.id.tv_no_addr).getVisibility() == View.VISIBLE);
		none.findViewById(R.id.btn_duihuan).performClick();
		// Checked without waiting: the refusal comes before any request is sent.
		assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());

		final CatbstoryActivity today = CatbstoryActivityTest.openShop();
		today.findViewById(R.id.ll_tp).performClick();
		await(() -> "已签到".equals(text(today, R.id.tv_qd_tip)));
		CatFishApplication.getInstance_2().autoLogin();
		await(() -> Config.SignExpiryCount == 1);
		MyAddrTest.save(start(MyAddrEditActivity.class, new Intent()), "王五", "人民路3号");
		// The prize with id 80, parsed from the server's detail reply and handed over as the "pro"
		// extra.
		ProEnitity prize = HttpParseHelper.getInstance().parseProResult(
				post(com.cat.fish.jars.Config.PRO_DETAIL, "id", "80").toString());
		final QdChangeActivity other = start(QdChangeActivity.class, new Intent().putExtra("pro", prize));
		await(() -> "王五".equals(text(other, R.id.plist_uname)));
		other.findViewById(R.id.btn_duihuan).performClick();
		await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server's QD_LIST for this uid must now list this order first, with maob "50".
		assertEquals("50", post(com.cat.fish.jars.Config.QD_LIST, "uid", AppDataCache.getInstance().getUid())
				.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("maob"));
	}
}
