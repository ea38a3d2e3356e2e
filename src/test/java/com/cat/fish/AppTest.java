package com.cat.fish;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cat.fish.server.CatFishServer;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.main.MainActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.util.StringUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
		logIn(phone);
		return phone;
	}

	/** The account logged in through the app's own auto-login, as after a start. */
	protected static void logIn(String phone) throws Exception {
		UserEnitity user = new UserEnitity();
		user.setPhone(phone);
		user.setPassword("123456");
		AppDataCache.getInstance().setUserEnitity(user);
		CatFishApplication.getInstance_2().autoLogin();
		// the user just stored has no uid until the login's reply; an earlier session may still be there
		await(() -> !StringUtil.isEmpty(AppDataCache.getInstance().getUid())
				&& !AppDataCache.getInstance().getUserSession().isEmpty());
	}

	/** Runs the main looper until the condition holds once the app's requests are answered (10 s at most). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 0);
	}

	/**
	 * Runs the main looper, moving its clock on by step each time, until no request of the app is
	 * in flight and the condition holds: a reply still on its way could undo what is checked.
	 */
	private static void waitFor(Callable<Boolean> condition, long step) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle(step);
			if (settled() && Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** True when the screens' worker threads and AsyncHttpTask's threads have nothing left to do. */
	private static boolean settled() throws Exception {
		Looper main = Looper.getMainLooper();
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != main && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
				return false;
			}
		}
		return requests().getActiveCount() == 0 && shadowOf(main).isIdle();
	}

	/** AsyncHttpTask's threads, where the app's requests run. */
	private static ThreadPoolExecutor requests() throws Exception {
		Field executor = AsyncHttpTask.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		return (ThreadPoolExecutor) executor.get(null);
	}

	/** Taps the view, then waits, with the main looper stopped, until the request the tap sends is answered: its reply waits there. */
	protected static void tapAnswered(View view) throws Exception {
		long answered = requests().getCompletedTaskCount();
		view.performClick();
		long end = System.currentTimeMillis() + 10000;
		while (requests().getCompletedTaskCount() == answered) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** MainActivity (after a sign-in) on the given tab. */
	protected static MainActivity startMain(int tab) {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(tab).performClick();
		return main;
	}

	/** Like await, moving the main looper's clock on each time (lists show replies late). */
	protected static void until(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 100);
	}

	/** Runs the main looper, moving its clock on by that many milliseconds. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the activity the given one started last, with a parcelled copy of its intent, as the system does. */
	protected static Activity next(Activity from) throws Exception {
		Intent started = parceled(shadowOf(from).getNextStartedActivity());
		return start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
	}

	/** The same, checking that the activity started is cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		assertEquals(cls.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
		return cls.cast(next(from));
	}

	/** The class name of the activity the given one started last (taken off its list). */
	protected static String nextClassName(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Hands the finished activity's result back to its caller. */
	protected static void back(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				parceled(shadowOf(finished).getResultIntent()));
	}

	/** The intent as the system hands it over between activities: a copy of it and its extras. */
	private static Intent parceled(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** A JPEG file of that size, as a camera or the gallery leaves it. */
	protected static File picture(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The device's media store listing these pictures of DCIM (and scanning files given to the camera). */
	protected static void gallery(String... names) throws Exception {
		final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String name : names) {
			rows.addRow(new Object[] { picture(new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM), name), 640, 480).getPath() });
		}
		ContentProvider media = new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return rows;
			}

			@Override
			public Bundle call(String method, String path, Bundle extras) {
				// a file handed to the camera is scanned and then reached through its own path
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Types the text into the activity's text field with that id. */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The text of the text view with that id under the view. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}
}
