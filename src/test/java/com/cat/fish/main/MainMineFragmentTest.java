/*
 * Tests the Mine tab of MainActivity, reading its views straight from the fragment at pager
 * position 3. The first test signs in and waits for the profile. It then changes data on the
 * server or in the cache and sends the broadcast the tab listens for, to see it reload. The second
 * test opens the tab with no login to get the failure view, then signs in and retries. Finally a
 * second MainActivity must show the cached profile without loading.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cat.fish.AppTest;
import com.cat.fish.app.BroadcastAction;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainMineFragmentTest extends AppTest {

	/** The Mine tab shows the signed-in profile and counts, and reloads on the two broadcasts. */
	@Test
	public void showsProfileAndReloadsOnBroadcasts() throws Exception {
		String phone = signIn();
		String uid = AppDataCache.getInstance().getUid();
		MainActivity main = startMain(R.id.rb_mine);
		final View mine = mineView(main);
		await(() -> text(mine, R.id.tv_account).equals(phone));
		// With no nickname set, the shown name is a fixed prefix followed by the uid.
		assertEquals("钓友" + uid, text(mine, R.id.tv_name));
		assertEquals("0", text(mine, R.id.tv_fans));
		assertEquals(View.GONE, mine.findViewById(R.id.tl_loading).getVisibility());

		// another user follows me, then the app announces a follow change
		String fan = newAccount();
		// A second account logs in through the server directly and uses its session to follow the
		// signed-in user, so only the fan count should change.
		String session = post(Config.LOGIN, "phone", fan, "password", "123456")
				.getJSONObject("data").getString("sessionId");
		post(Config.FOCUS, "sessionId", session, "uid", uid);
		// The tab does not see the server change until FOCUS_UPDATE is broadcast.
		main.sendBroadcast(new Intent(BroadcastAction.FOCUS_UPDATE));
		await(() -> text(mine, R.id.tv_fans).equals("1"));
		assertEquals("0", text(mine, R.id.tv_focus));

		UserEnitity user = AppDataCache.getInstance().getUserEnitity();
		// Clearing the cached nickname makes the name fall back to the bare uid once
		// USER_INFO_UPDATE arrives.
		user.setNickname("");
		AppDataCache.getInstance().setUserEnitity(user);
		main.sendBroadcast(new Intent(BroadcastAction.USER_INFO_UPDATE));
		await(() -> text(mine, R.id.tv_name).equals(uid));
	}

	/** With nothing cached a failed load offers a retry; later the cached profile shows at once. */
	@Test
	public void retriesWhenNothingIsCachedThenShowsTheCache() throws Exception {
		MainActivity main = startMain(R.id.rb_mine);
		final View mine = mineView(main);
		final View tips = mine.findViewById(R.id.tl_loading);
		// There is no login yet, so the load fails and the retry view shows.
		await(() -> mine.findViewById(R.id.layout_load_faile).isShown());

		// the sign-in completes after the main screen opened
		String phone = signIn();
		// Tapping the failure view reloads, this time with the session signIn just set.
		mine.findViewById(R.id.layout_load_faile).performClick();
		await(() -> tips.getVisibility() == View.GONE);
		assertEquals(phone, text(mine, R.id.tv_account));

		MainActivity again = startMain(R.id.rb_mine);
		View cached = mineView(again);
		assertEquals(phone, text(cached, R.id.tv_account));
		// The second MainActivity finds the profile cached, so the loading tips are already gone
		// with no await.
		assertEquals(View.GONE, cached.findViewById(R.id.tl_loading).getVisibility());
	}

	public static View mineView(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		// Position 3 is the Mine page, and its view comes from the fragment the adapter returns
		// for that position.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
	}
}
