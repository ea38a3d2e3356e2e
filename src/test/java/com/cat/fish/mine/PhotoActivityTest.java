package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.PhotoEnitity;
import com.cat.fish.data.enitity.PhotoParentEnitity;
import com.cat.fish.main.ChoosePhotoActivity;
import com.cat.fish.main.ImagePagerActivity;
import com.cat.fish.main.MainActivity;
import com.cat.fish.main.MainMineFragmentTest;
import com.framework.util.DateTimeUtil;
import com.quaravan.catfloat.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class PhotoActivityTest extends AppTest {

	/** Add pictures from the gallery and the camera, open one, select one and delete it. */
	@Test
	public void managesAlbum() throws Exception {
		signIn();
		MainActivity main = startMain(R.id.rb_mine);
		MainMineFragmentTest.mineView(main).findViewById(R.id.rl_photo).performClick();
		final PhotoActivity photo = (PhotoActivity) next(main);
		// The gallery is filled before the chooser opens, so its grid lists both files.
		gallery("a.jpg", "b.jpg");

		photo.findViewById(R.id.iv_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		ChoosePhotoActivity choose = (ChoosePhotoActivity) next(photo);
		// The chooser is asked for at most 9 pictures.
		assertEquals(9, choose.getIntent().getIntExtra("size", 0));
		GridView grid = (GridView) choose.findViewById(R.id.gridview);
		// Items 0 and 1 pick both gallery files.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		choose.findViewById(R.id.btn_send).performClick();
		back(photo, choose);
		// The progress text counts from 1 and shows right after the chooser returns.
		assertEquals("上传第1张图片中...", dialogText());
		await(() -> photos(photo).size() == 2);
		assertEquals("上传图片完成", ShadowToast.getTextOfLatestToast());

		photo.findViewById(R.id.iv_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes its shot to the given file and answers OK without data
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The activity must read the picture from this path, because the result below carries no
		// Intent.
		picture(new File(output.getPath()), 1024, 768);
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("上传中...", dialogText());
		await(() -> photos(photo).size() == 3);

		List<View> views = photoViews(photo);
		// The pager index is 1-based over all three photos, so the second view shows 2/3.
		views.get(1).performClick();
		ImagePagerActivity pager = (ImagePagerActivity) next(photo);
		assertEquals("2/3", text(pager, R.id.indicator));

		// The long press enters selection, shows the bottom bar and selects the first photo, which
		// delete then removes.
		views.get(0).performLongClick();
		assertEquals(View.VISIBLE, photo.findViewById(R.id.rl_bottom).getVisibility());
		// The views and the photos share group order, so the first view is the first photo.
		String deleted = photos(photo).get(0).getId();
		photo.findViewById(R.id.btn_delete).performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, photos(photo).size());
		// The server's list is checked too, so the delete is not only on screen.
		JSONArray left = post(Config.PHOTO, "sessionId", AppDataCache.getInstance().getUserSession(), "id", "")
				.getJSONObject("data").getJSONArray("list");
		assertEquals(2, left.length());
		for (int i = 0; i < left.length(); i++) {
			assertNotEquals(deleted, left.getJSONObject(i).getString("id"));
		}
	}

	/** The album is grouped by the device's day, newest first, whatever the upload order within a day. */
	@Test
	public void groupsByDay() throws Exception {
		signIn();
		String session = AppDataCache.getInstance().getUserSession();
		// The image content does not matter; only the ids and upload times are used.
		String image = Base64.encodeToString(new byte[] { 1, 2, 3 }, Base64.NO_WRAP);
		for (int i = 0; i < 3; i++) {
			post(Config.PHOTO_UPLOAD, "sessionId", session, "image", image, "thumbnails", "");
		}
		JSONArray list = post(Config.PHOTO, "sessionId", session, "id", "").getJSONObject("data").getJSONArray("list");
		// The list comes newest first, so second is the middle upload and index 2 is the oldest.
		long second = list.getJSONObject(1).getLong("timestamp");
		// a time zone in which the second upload falls exactly at midnight: the first is the day before
		TimeZone zone = TimeZone.getDefault();
		// The offset moves second to local midnight. If second % 86400000 is 3600000, the offset
		// is 82800000 (+23 h), which gives 00:00. Index 2, being earlier, then falls on the day
		// before.
		TimeZone.setDefault(new SimpleTimeZone((int) (86400000L - second % 86400000L), "midnight"));
		// finally restores the default zone, so later tests are not shifted.
		try {
			PhotoActivity photo = start(PhotoActivity.class, new Intent());
			await(() -> photo.findViewById(R.id.tl_loading).getVisibility() == View.GONE);
			ExpandableListAdapter adapter = ((ExpandableListView) photo.findViewById(R.id.elv_photo))
					.getExpandableListAdapter();
			assertEquals(2, adapter.getGroupCount());
			PhotoParentEnitity today = (PhotoParentEnitity) adapter.getGroup(0);
			// The newest day comes first.
			assertEquals(DateTimeUtil.getDate(second), today.getDate());
			// Within a day, the server's order is kept.
			assertEquals(list.getJSONObject(0).getString("id"), today.getPhoto().get(0).getId());
			assertEquals(list.getJSONObject(1).getString("id"), today.getPhoto().get(1).getId());
			PhotoParentEnitity before = (PhotoParentEnitity) adapter.getGroup(1);
			assertEquals(list.getJSONObject(2).getString("id"), before.getPhoto().get(0).getId());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** All photos on screen, in the order of the groups. */
	private static List<PhotoEnitity> photos(PhotoActivity photo) {
		ExpandableListAdapter adapter = ((ExpandableListView) photo.findViewById(R.id.elv_photo))
				.getExpandableListAdapter();
		List<PhotoEnitity> all = new ArrayList<PhotoEnitity>();
		// A null adapter, before loading, gives an empty list, so callers can poll before data
		// arrives.
		for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
			all.addAll(((PhotoParentEnitity) adapter.getGroup(i)).getPhoto());
		}
		return all;
	}

	private static List<View> photoViews(PhotoActivity photo) throws Exception {
		await(() -> true);
		List<View> found = new ArrayList<View>();
		collect(photo.findViewById(R.id.elv_photo), found);
		return found;
	}

	private static void collect(View view, List<View> found) {
		// A matched view is not searched further, and the found views follow layout order.
		if (view.getId() == R.id.iv_photo) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static String dialogText() {
		return text(ShadowDialog.getLatestDialog(), R.id.tv_message);
	}
}
