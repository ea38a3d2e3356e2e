package com.cat.fish.topic;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.main.MainActivity;
import com.quaravan.catfloat.R;

import org.json.JSONObject;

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
			// Each upload sends the thumbnails gathered so far and returns them with the new one
			// added, so after n rounds the string holds all n.
			thumbnails = post(Config.UPLOAD, "sessionId", user[1], "image", "AQID", "thumbnails", thumbnails)
					.getJSONObject("data").getString("thumbnails");
		}
		post(Config.CREATE, "sessionId", user[1], "content", content, "location", location, "thumbnails", thumbnails);
		// Relies on the user's event list starting with the newest entry, so index 0 is the topic
		// just created.
		return post(Config.OTHER_EVENT, "uid", user[0], "timestamp", "").getJSONObject("data").getJSONArray("list")
				.getJSONObject(0).getString("id");
	}

	public static String postTopic(String[] user, String content) throws Exception {
		return postTopic(user, content, "", 0);
	}

	/** Opens the topic from the topic tab's list of all topics. */
	public static TopicDetailActivity openTopic(String content) throws Exception {
		MainActivity main = startMain(R.id.rb_get);
		final ListView all = page(main, R.id.vp_topic, 0);
		until(() -> row(all, R.id.tv_content, content) > 0);
		// The position is read again after the wait, because rows may change while loading.
		int pos = row(all, R.id.tv_content, content);
		all.performItemClick(null, pos, pos);
		return (TopicDetailActivity) next(main);
	}

	/** The uids the given session follows, from the server. */
	public static String follows(String session, String uid) throws Exception {
		return post(Config.FOCUS_LIST, "sessionId", session, "uid", uid).getJSONArray("data").toString();
	}

	/** List position of the row whose view shows the text in the given view, or -1. */
	public static int row(ListView list, int viewId, String text) {
		// An adapter that is not set yet gives -1. Passing null as convertView builds a fresh row
		// for each position, so no recycled row is read.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View v = row == null ? null : row.findViewById(viewId);
			// Only a TextView whose whole text equals the argument matches.
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The list of a page of a pager (FragmentPagerAdapter tags its pages by pager id and index). */
	public static ListView page(FragmentActivity activity, int pagerId, int index) {
		// Gives null, and then a NullPointerException, until the pager has created that page. For
		// index 1 the tag is "android:switcher:" + pagerId + ":1".
		View root = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + index).getView();
		return (ListView) root.findViewById(R.id.rlv_common).findViewById(android.R.id.list);
	}
}
