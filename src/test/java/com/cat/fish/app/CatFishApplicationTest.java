/*
 * Checks the application's login handling end to end against the server. Each test seeds the cache
 * or the preferences, starts a screen, then uses await to run the main looper until the app's
 * requests are answered. Results are checked against the server's own record through me(), which
 * posts the current session directly and bypasses app code.
 */
package com.cat.fish.app;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.cat.fish.AppTest;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.main.LoginActivity;
import com.cat.fish.main.MainActivity;
import com.cat.fish.main.SplashActivity;
import com.cat.fish.mine.WriteTopicActivity;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatFishApplicationTest extends AppTest {

	/** A start with a stored account logs in with it, goes to MainActivity and reports the last position. */
	@Test
	public void startLogsInWithTheStoredAccountAndReportsThePosition() throws Exception {
		UserEnitity user = new UserEnitity();
		user.setPhone(newAccount());
		user.setPassword("123456");
		AppDataCache.getInstance().setUserEnitity(user);
		// With this flag set, the splash screen's next activity is MainActivity, as the assertion
		// below checks.
		AppDataCache.getInstance().setIsFirstInstall(true);
		SplashActivity splash = start(SplashActivity.class, null);
		// A non-empty session means the auto-login reply has been stored.
		await(() -> !AppDataCache.getInstance().getUserSession().isEmpty());
		// Moves the main looper's clock on by 2.1 s, so the splash screen's delayed start of the
		// next activity has run before nextClassName reads it.
		idle(2100);
		assertEquals(MainActivity.class.getName(), nextClassName(splash));

		// the next start of the application reports the last known position
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the network location set below is the only position the application can
		// find.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// Calling onCreate again acts as the next start of the application.
		CatFishApplication.getInstance_2().onCreate();
		// The server keeps three decimals: 121.4737 becomes "121.474" and 31.2304 becomes
		// "31.230", while the app's cache keeps the full "31.2304".
		await(() -> "121.474".equals(me().optString("lng")));
		assertEquals("31.230", me().getString("lat"));
		assertEquals("31.2304", AppDataCache.getInstance().getLatitude());
	}

	/** A third-party account logs in with EXT_LOGIN at each start, always as the same server user. */
	@Test
	public void thirdPartyAccountLogsInAgainAsTheSameUser() throws Exception {
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
		prefs.saveString("login", "three");
		// A nanoTime-based id makes each run a new third-party user on the server.
		prefs.saveString("extId", "wx" + System.nanoTime());
		prefs.saveString("nickname", "江边老钓");
		AppDataCache.getInstance().setIsFirstInstall(true);
		SplashActivity splash = start(SplashActivity.class, null);
		await(() -> !AppDataCache.getInstance().getUserSession().isEmpty());
		idle(2100);
		assertEquals(MainActivity.class.getName(), nextClassName(splash));
		JSONObject first = me();
		assertEquals("江边老钓", first.getString("nickname"));

		String session = AppDataCache.getInstance().getUserSession();
		// A second login must give a new session but the same uid, which is what the await and the
		// assertion check.
		CatFishApplication.getInstance_2().autoLogin();
		await(() -> !AppDataCache.getInstance().getUserSession().equals(session));
		assertEquals(first.getString("uid"), me().getString("uid"));
	}

	/** A reply of 5000103 shows "会话信息失效" and logs in again in the background; the retry works. */
	@Test
	public void lostSessionLogsInAgainSilently() throws Exception {
		signIn();
		String lost = AppDataCache.getInstance().getUserSession();
		// Logging out directly on the server ends the session without the app knowing, so the
		// app's next request is refused.
		post(Config.LOGIN_OUT, "sessionId", lost);
		WriteTopicActivity write = start(WriteTopicActivity.class, null);
		((EditText) write.findViewById(R.id.et_title)).setText("今天上鱼了");
		write.findViewById(R.id.btn_send).performClick();
		await(() -> "会话信息失效".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> !AppDataCache.getInstance().getUserSession().equals(lost));
		// The first send was refused and the app logged in again in the background; this retry
		// carries the new session, and the screen then finishes.
		write.findViewById(R.id.btn_send).performClick();
		await(write::isFinishing);
	}

	/** A 5000104 reply to a screen opens one offline dialog, which drops replies and leads to the login. */
	@Test
	public void notLoggedInReplyShowsTheOfflineDialog() throws Exception {
		signIn();
		WriteTopicActivity write = start(WriteTopicActivity.class, null);
		String notLoggedIn = "{\"status\":5000104,\"message\":\"\",\"data\":\"\"}";
		// Feeds the reply straight into the screen's message handling, with no network involved;
		// idle() then runs the posted message.
		write.sendUiMessage(Message.obtain(null, 0, notLoggedIn));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog offline = CatFishApplication.olDialog;
		assertTrue(offline.isShowing());
		// A second identical reply must leave the same single dialog up and the screen still open.
		write.sendUiMessage(Message.obtain(null, 0, notLoggedIn));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(offline, ShadowDialog.getLatestDialog());
		assertSame(offline, CatFishApplication.olDialog);
		assertFalse(write.isFinishing());

		// Confirming finishes the screen, clears the stored phone, starts LoginActivity and sets
		// isNotLogin.
		offline.findViewById(R.id.dialog_btn_sure).performClick();
		assertTrue(write.isFinishing());
		assertEquals("", AppDataCache.getInstance().getPhone());
		assertEquals(LoginActivity.class.getName(), nextClassName(write));
		assertTrue(CatFishApplication.isNotLogin);
	}

	/** The signed-in user as the server has it. */
	private static JSONObject me() throws Exception {
		return post(Config.USER_INFO, "sessionId", AppDataCache.getInstance().getUserSession()).getJSONObject("data");
	}
}
