package com.cat.fish.topic;

import android.app.Activity;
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
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.main.MainActivity;
import com.quaravan.catfloat.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the topic and people tests (not a test). */
public abstract class Topics extends AppTest {

	/** Another user, logged in on the server only: {uid, sessionId}. */
	public static String[] otherUser() throws Exception {
		String phone = newAccount();
		JSONObject data = post(Config.LOGIN, "phone", phone, "password", "123456").getJSONObject("data");
		return new String[] { data.getJSONObject("user").getString("uid"), data.getString("sessionId") };
	}

	/** A topic that the other user posts on the server, with some pictures; returns its id. */
	public static String postTopic(String[] user, String content, String location, int pictures) throws Exception {
		String thumbnails = "";
		for (int i = 0; i < pictures; i++) {
			thumbnails = post(Config.UPLOAD, "sessionId", user[1], "image", "AQID", "thumbnails", thumbnails)
					.getJSONObject("data").getString("thumbnails");
		}
		post(Config.CREATE, "sessionId", user[1], "content", content, "location", location, "thumbnails", thumbnails);
		return post(Config.OTHER_EVENT, "uid", user[0], "timestamp", "").getJSONObject("data").getJSONArray("list")
				.getJSONObject(0).getString("id");
	}

	public static String postTopic(String[] user, String content) throws Exception {
		return postTopic(user, content, "", 0);
	}

	/** Opens the topic from the topic tab's list of all topics. */
	public static TopicDetailActivity openTopic(String content) throws Exception {
		MainActivity main = main(R.id.rb_get);
		final ListView all = page(main, R.id.vp_topic, 0);
		until(() -> row(all, R.id.tv_content, content) > 0);
		int pos = row(all, R.id.tv_content, content);
		all.performItemClick(null, pos, pos);
		return (TopicDetailActivity) next(main);
	}

	/** MainActivity, after a sign-in, on the given tab. */
	public static MainActivity main(int tab) {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(tab).performClick();
		return main;
	}

	/** Runs the main looper, moving its clock on (the lists show replies 2 s late), until the condition holds. */
	public static void until(final Callable<Boolean> condition) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return condition.call();
			}
		});
	}

	/** Starts the activity the given one started last, with a parcelled copy of its intent, as the system does. */
	public static Activity next(Activity from) throws Exception {
		Intent started = parceled(shadowOf(from).getNextStartedActivity());
		return start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
	}

	/** Hands the finished activity's result back to its caller. */
	public static void back(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				parceled(shadowOf(finished).getResultIntent()));
	}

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

	/** A JPEG file as a camera or the gallery leaves it. */
	public static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The device's media store listing these pictures (and scanning files given to the camera). */
	public static void gallery(String... names) throws Exception {
		final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String name : names) {
			rows.addRow(new Object[] { picture(new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM), name)).getPath() });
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

	/** The uids the given session follows, from the server. */
	public static String follows(String session, String uid) throws Exception {
		return post(Config.FOCUS_LIST, "sessionId", session, "uid", uid).getJSONArray("data").toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** List position of the row whose view shows the text in the given view, or -1. */
	public static int row(ListView list, int viewId, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View v = row == null ? null : row.findViewById(viewId);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The list of a page of a pager (FragmentPagerAdapter tags its pages by pager id and index). */
	public static ListView page(FragmentActivity activity, int pagerId, int index) {
		View root = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + index).getView();
		return (ListView) root.findViewById(R.id.rlv_common).findViewById(android.R.id.list);
	}
}
