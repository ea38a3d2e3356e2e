package com.cat.fish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cat.fish.server.CatFishServer;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs in Robolectric with the application and activities of the
 * manifest. Helpers wait for the app's background HTTP replies, which come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The backend stand-in, on the port the build reserved; the app's base-URL setting points at it. */
	static {
		try {
			CatFishServer.start(Integer.getInteger("catfish.port"));
		} catch (UncheckedIOException alreadyRunning) {
			// a second sandbox of the same run: the first one's server answers
		}
	}

	private static int sPhones;

	/** Forgets what the app's singletons kept from the previous test's application. */
	@Before
	public void resetSingletons() throws Exception {
		Field cache = AppDataCache.class.getDeclaredField("sDataCache");
		cache.setAccessible(true);
		cache.set(null, null);
		CatFishApplication.isNotLogin = false;
		// the device can play every sound (the bite alarm's MediaPlayer.create needs it)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Posts a form straight to the stand-in server (no app code) and returns its JSON reply. */
	protected static JSONObject post(String url, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(scanner.next());
	}

	/** Registers a new account on the server; returns its phone (the password is "123456"). */
	protected static String newAccount() throws Exception {
		String phone = String.valueOf(13900000000L + (System.nanoTime() % 1000000) * 100 + sPhones++);
		String code = post(Config.SEND_MESSAGE_CODE, "phone", phone).getString("data");
		post(Config.REGISTER, "phone", phone, "password", "123456", "code", code);
		return phone;
	}

	/** A new account, logged in through the app's own auto-login, as after a start. */
	protected static String signIn() throws Exception {
		String phone = newAccount();
		UserEnitity user = new UserEnitity();
		user.setPhone(phone);
		user.setPassword("123456");
		AppDataCache.getInstance().setUserEnitity(user);
		CatFishApplication.getInstance_2().autoLogin();
		await(() -> !AppDataCache.getInstance().getUserSession().isEmpty());
		return phone;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}
}
