/*
 * Robolectric tests of WriteTopicActivity. The first test picks gallery pictures through the
 * chooser grid, takes one via the camera intent, drops one in the preview, and chooses a place
 * from a list built from a simulated fix and geocoder address. After posting, the topic tab lists
 * the topic with its place and pictures. A second test checks the nine-picture limit, both in the
 * chooser and on the add button. Images come from the AppTest helpers gallery and picture, and
 * each child screen returns to the writer through back.
 */
package com.cat.fish.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.cat.fish.main.MainActivity;
import com.cat.fish.mine.WriteTopicActivity;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WriteTopicActivityTest extends Topics {

	/** Pictures from the gallery and the camera, one dropped in the preview, a place; the list shows the topic. */
	@Test
	public void postsTopicWithPicturesAndPlace() throws Exception {
		signIn();
		MainActivity main = startMain(R.id.rb_get);
		main.findViewById(R.id.iv_add).performClick();
		WriteTopicActivity write = (WriteTopicActivity) next(main);
		// Sending with no text is refused with a toast before any upload.
		write.findViewById(R.id.btn_send).performClick();
		assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());

		// gallery supplies the two images that the chooser grid lists at positions 0 and 1.
		gallery("a.jpg", "b.jpg");
		write.findViewById(R.id.iv_add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Activity choose = next(write);
		GridView grid = (GridView) choose.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		choose.findViewById(R.id.btn_send).performClick();
		back(write, choose);
		LinearLayout pics = (LinearLayout) write.findViewById(R.id.ll_pic);
		assertEquals(2, pics.getChildCount());

		write.findViewById(R.id.iv_add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		// The camera intent is not run: the test writes a 640x480 file at its EXTRA_OUTPUT path
		// and hands RESULT_OK back, which adds a third picture.
		Intent camera = shadowOf(write).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 480);
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(3, pics.getChildCount());

		// Tapping the first picture opens the preview, and deleting it there then confirming
		// leaves 2.
		pics.getChildAt(0).performClick();
		Activity preview = next(write);
		preview.findViewById(R.id.photo_bt_del).performClick();
		preview.findViewById(R.id.photo_bt_enter).performClick();
		back(write, preview);
		assertEquals(2, pics.getChildCount());

		Context app = RuntimeEnvironment.getApplication();
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		address.setSubLocality("西湖区");
		// The geocoder from AMapLocationClient is shadowed to return one address and a GPS fix is
		// simulated, so the place list fills with 3 entries, the first being the no-location
		// choice.
		shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.15);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		write.findViewById(R.id.cb_location).performClick();
		Activity place = next(write);
		ListView places = (ListView) place.findViewById(R.id.listView_place);
		await(() -> places.getCount() == 3);
		assertEquals("不显示位置", places.getItemAtPosition(0));
		// Position 2 is the entry the writer then shows as locality and sub-locality joined by a
		// space.
		places.performItemClick(null, 2, 2);
		back(write, place);
		assertEquals("杭州市 西湖区", text(write, R.id.cb_location));

		String content = "my catch " + System.nanoTime();
		((EditText) write.findViewById(R.id.et_title)).setText(content);
		write.findViewById(R.id.btn_send).performClick();
		// The loading text numbers the uploads from 1, as pictures go up one at a time before the
		// topic is created.
		assertEquals("上传第1张图片中...", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
		// The writer finishes once posting succeeds; only then is the topic tab's list checked.
		await(() -> write.isFinishing());
		ListView all = page(main, R.id.vp_topic, 0);
		until(() -> row(all, R.id.tv_content, content) > 0);
		View row = all.getAdapter().getView(row(all, R.id.tv_content, content), null, all);
		assertEquals("杭州市 西湖区", text(row, R.id.tv_location));
		// both uploads reach the topic: each upload carries the thumbnails of the ones before
		assertEquals(2, ((LinearLayout) ((LinearLayout) row.findViewById(R.id.ll_content)).getChildAt(0)).getChildCount());
	}

	/** At most 9 pictures: the gallery refuses a tenth, and with 9 the add button offers no more. */
	@Test
	public void ninePicturesAtMost() throws Exception {
		signIn();
		WriteTopicActivity write = start(WriteTopicActivity.class, new Intent());
		// Ten images, so the tenth click is the one refused.
		gallery("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg", "9.jpg", "10.jpg");
		write.findViewById(R.id.iv_add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Activity choose = next(write);
		GridView grid = (GridView) choose.findViewById(R.id.gridview);
		for (int i = 0; i < 10; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
		// The done button shows selected/max, still 9/9 after the refused tenth.
		assertEquals("完成(9/9)", text(choose, R.id.btn_send));
		choose.findViewById(R.id.btn_send).performClick();
		back(write, choose);
		assertEquals(9, ((LinearLayout) write.findViewById(R.id.ll_pic)).getChildCount());

		// Comparing the dialog count before and after the add tap shows no picture-source dialog
		// opens at 9.
		int dialogs = ShadowDialog.getShownDialogs().size();
		write.findViewById(R.id.iv_add_pic).performClick();
		assertEquals("最多只能添加9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
