/*
 * Covers editing the profile through UpdateInfoActivity and the screens it opens, each driven with
 * next and back so results travel parcelled as between real activities. editsProfile saves
 * nickname, sex, signature, region and a gallery avatar, clears the singletons and logs in again
 * to see them come back from the server, then signs in as another user to read them on a topic and
 * a profile. avatarFromTheCamera sends a picture with EXIF rotation through the crop, and
 * regionPickerHasThreeLevels checks the codes and address the province screen returns. pickRegion
 * serves two of the tests.
 */
package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.ChoosePhotoActivity;
import com.cat.fish.main.CropActivity;
import com.cat.fish.main.MainActivity;
import com.cat.fish.main.MainMineFragmentTest;
import com.cat.fish.main.UpdatePasswordActivity;
import com.cat.fish.topic.Topics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdateInfoActivityTest extends Topics {

	/**
	 * Nickname, sex, signature, region and a cropped avatar from the gallery are saved on the
	 * server: they show on Mine, are there after a new start, and show to other users.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop writes a real picture
	public void editsProfile() throws Exception {
		// The phone is kept to log the same account in after the reset.
		String phone = signIn();
		String[] me = { AppDataCache.getInstance().getUid(), AppDataCache.getInstance().getUserSession() };
		MainActivity main = startMain(R.id.rb_mine);
		final View mine = MainMineFragmentTest.mineView(main);
		// Mine is awaited until it shows the account, so the user loaded before the edit screen
		// opens.
		await(() -> !text(mine, R.id.tv_account).isEmpty());
		mine.findViewById(R.id.rl_update).performClick();
		UpdateInfoActivity info = (UpdateInfoActivity) next(main);
		assertEquals(AppDataCache.getInstance().getUserEnitity().getNickname(), text(info, R.id.tv_nick));

		info.findViewById(R.id.rl_nick).performClick();
		CommonUpdateActivity nick = (CommonUpdateActivity) next(info);
		((EditText) nick.findViewById(R.id.et_content)).setText("");
		nick.findViewById(R.id.btn_send).performClick();
		assertEquals("请先填写昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());
		// Two saves in a row: the first reuses the open nickname screen, the second opens a new
		// one since nick was cleared after back.
		for (String name : new String[] { "夜钓老王", "老钓手" }) {
			if (nick == null) {
				info.findViewById(R.id.rl_nick).performClick();
				nick = (CommonUpdateActivity) next(info);
			}
			((EditText) nick.findViewById(R.id.et_content)).setText(name);
			nick.findViewById(R.id.btn_send).performClick();
			// back asserts the screen is finishing, so a valid send must close it.
			back(info, nick);
			nick = null;
			await(() -> text(info, R.id.tv_nick).equals(name));
			await(() -> text(mine, R.id.tv_name).equals(name));
		}

		info.findViewById(R.id.rl_sex).performClick();
		SelectSexActivity sex = (SelectSexActivity) next(info);
		sex.findViewById(R.id.tv_female).performClick();
		back(info, sex);
		await(() -> text(info, R.id.tv_sex).equals("女"));

		info.findViewById(R.id.rl_personal).performClick();
		CommonUpdateActivity sign = (CommonUpdateActivity) next(info);
		((EditText) sign.findViewById(R.id.et_content_qm)).setText("只钓野河，不钓黑坑");
		sign.findViewById(R.id.btn_send).performClick();
		back(info, sign);
		await(() -> text(info, R.id.tv_personal).equals("只钓野河，不钓黑坑"));

		info.findViewById(R.id.rl_location).performClick();
		// Indexes 0, 0 and 1 pick province, city and district; the label keeps two spaces between
		// parts.
		pickRegion(info, 0, 0, 1);
		await(() -> text(info, R.id.tv_location).equals("北京市  西城区"));

		// the avatar: one picture from the gallery, cut square on the crop screen, uploaded
		gallery("head.jpg");
		info.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		ChoosePhotoActivity choose = (ChoosePhotoActivity) next(info);
		((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		choose.findViewById(R.id.btn_send).performClick();
		back(info, choose);
		// The crop intent is resolved through the package manager and must reach CropActivity; a
		// copy of it starts the crop screen.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), info.getPackageManager().resolveActivity(crop, 0).activityInfo.name);
		CropActivity cropper = start(CropActivity.class, new Intent(crop));
		cropper.findViewById(R.id.save).performClick();
		shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		await(() -> AppDataCache.getInstance().getUserEnitity().getAvatarUrl().startsWith(Config.SERVER_ROOT + "/res/"));
		String avatar = AppDataCache.getInstance().getUserEnitity().getAvatarUrl();
		BufferedImage square = ImageIO.read(new URL(avatar));
		// The 640 by 480 picture is cut square to its shorter side: 480 by 480.
		assertEquals(480, square.getWidth());
		assertEquals(480, square.getHeight());

		info.findViewById(R.id.rl_password).performClick();
		assertEquals(UpdatePasswordActivity.class.getName(), nextClassName(info));

		// a new start: the login and Mine's reload bring the edits back from the server
		resetSingletons();
		logIn(phone);
		MainActivity restarted = startMain(R.id.rb_mine);
		View again = MainMineFragmentTest.mineView(restarted);
		await(() -> text(again, R.id.tv_name).equals("老钓手"));
		// Mine is expected to load the saved avatar URL into ImageLoader's memory cache.
		await(() -> !MemoryCacheUtils.findCacheKeysForImageUri(avatar, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		again.findViewById(R.id.rl_update).performClick();
		UpdateInfoActivity reopened = (UpdateInfoActivity) next(restarted);
		assertEquals("老钓手", text(reopened, R.id.tv_nick));
		assertEquals("女", text(reopened, R.id.tv_sex));
		assertEquals("只钓野河，不钓黑坑", text(reopened, R.id.tv_personal));
		assertEquals("北京市  西城区", text(reopened, R.id.tv_location));

		// another user sees them on my topic and my profile
		postTopic(me, "晒晒渔获 " + me[0]);
		signIn();
		MainActivity other = startMain(R.id.rb_get);
		ListView all = page(other, R.id.vp_topic, 0);
		until(() -> row(all, R.id.tv_content, "晒晒渔获 " + me[0]) > 0);
		View topic = all.getAdapter().getView(row(all, R.id.tv_content, "晒晒渔获 " + me[0]), null, all);
		assertEquals("老钓手", text(topic, R.id.tv_name));
		topic.findViewById(R.id.iv_head).performClick();
		OtherUserInfoActivity profile = (OtherUserInfoActivity) next(other);
		await(() -> text(profile, R.id.tv_name).equals("老钓手"));
		assertEquals("女", text(profile, R.id.tv_sex));
		assertEquals("只钓野河，不钓黑坑", text(profile, R.id.tv_tag));
		assertEquals("北京市  西城区", text(profile, R.id.tv_address));
		// The server's OTHER_INFO reply for my uid carries the same avatar URL.
		assertEquals(avatar, post(Config.OTHER_INFO, "uid", me[0]).getJSONObject("data").getString("avatarUrl"));
	}

	/**
	 * The avatar from the camera, which answers without data: its picture, turned upright when its
	 * EXIF orientation says so, goes through the crop screen and is uploaded.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromTheCamera() throws Exception {
		signIn();
		// No pictures listed; the provider still answers the scan of the file handed to the
		// camera.
		gallery();
		UpdateInfoActivity info = start(UpdateInfoActivity.class, new Intent());
		info.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		// The camera's picture is written at the EXTRA_OUTPUT path, 300 wide and 500 high.
		File shot = picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 500);
		ExifInterface exif = new ExifInterface(shot.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// The camera answers OK with no data, so the app must read the file at the path it gave.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		// Before the crop starts the file is rewritten upright: the 90 degree turn makes it 500
		// wide and 300 high.
		assertEquals(500, ImageIO.read(shot).getWidth());
		CropActivity cropper = start(CropActivity.class, new Intent(crop));
		cropper.findViewById(R.id.save).performClick();
		shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		await(() -> AppDataCache.getInstance().getUserEnitity().getAvatarUrl().startsWith(Config.SERVER_ROOT + "/res/"));
		// The square crop of 500 by 300 takes the shorter side: 300.
		assertEquals(300, ImageIO.read(new URL(AppDataCache.getInstance().getUserEnitity().getAvatarUrl())).getHeight());
	}

	/** The region picker: province, city and district (the city step alone when "area" is false). */
	@Test
	public void regionPickerHasThreeLevels() throws Exception {
		SelectProvActivity prov = start(SelectProvActivity.class, new Intent());
		// Province 9, city 0, district 2; the address ends with two spaces after each part.
		Intent result = pickRegion(prov, 9, 0, 2);
		assertEquals("320000", result.getStringExtra("provcode"));
		assertEquals("320100", result.getStringExtra("citycode"));
		assertEquals("320105", result.getStringExtra("areacode"));
		assertEquals("江苏省  南京市  建邺区  ", result.getStringExtra("address"));

		// With "area" false the city screen answers itself, so the district code comes back empty.
		prov = start(SelectProvActivity.class, new Intent().putExtra("area", false));
		click(prov, 9);
		SelectCityActivity city = (SelectCityActivity) next(prov);
		click(city, 1);
		back(prov, city);
		assertEquals("", shadowOf(prov).getResultIntent().getStringExtra("areacode"));
		assertEquals("江苏省  无锡市  ", shadowOf(prov).getResultIntent().getStringExtra("address"));
	}

	/** Taps province, city and district in turn; returns what the province screen hands back. */
	static Intent pickRegion(Activity caller, int p, int c, int a) throws Exception {
		// The caller may be the province screen itself, started directly by the test.
		SelectProvActivity prov = caller instanceof SelectProvActivity ? (SelectProvActivity) caller
				: (SelectProvActivity) next(caller);
		click(prov, p);
		SelectCityActivity city = (SelectCityActivity) next(prov);
		click(city, c);
		SelectAreaActivity area = (SelectAreaActivity) next(city);
		click(area, a);
		// Results go back innermost first, since each screen passes on what its child returned.
		back(city, area);
		back(prov, city);
		if (prov != caller) {
			back(caller, prov);
		}
		return shadowOf(prov).getResultIntent();
	}

	private static void click(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_common);
		// The position is passed as the row id too.
		list.performItemClick(null, position, position);
	}
}
