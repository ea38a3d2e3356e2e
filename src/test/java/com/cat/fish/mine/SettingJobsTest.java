/*
 * Drives the settings screen that openSettings reaches through the Mine tab after a sign-in. It
 * checks three jobs in order: the language picker, the cache clearing behind a confirm dialog, and
 * the recommend share. The cache part seeds the shared ImageLoader singleton's disk and memory
 * caches. It must do so before confirming, so that the clear has real entries to remove.
 */
package com.cat.fish.mine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.widget.ListView;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.main.MainActivity;
import com.cat.fish.main.MainMineFragmentTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingJobsTest extends AppTest {

	/** The language list holds the app's one language; clearing the cache asks first and empties the image caches; recommend shares. */
	@Test
	public void languageCacheAndRecommend() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.rl_update).performClick();
		SelectLanguageActivity language = (SelectLanguageActivity) next(setting);
		ListView list = (ListView) language.findViewById(R.id.lv_common);
		// The picker has exactly one row; tapping it sets the Simplified Chinese locale on the
		// resources and finishes the picker.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("简体中文", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertEquals(Locale.SIMPLIFIED_CHINESE, language.getResources().getConfiguration().locale);
		assertTrue(language.isFinishing());

		setting.findViewById(R.id.rl_clear).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("确认删除缓存吗？", text(tip, R.id.tv_message));
		tip.findViewById(R.id.dialog_btn_cancel).performClick();
		// Cancel must show no success toast; this holds because nothing earlier in the test has
		// shown that text.
		assertNotEquals("清理成功", ShadowToast.getTextOfLatestToast());
		ImageLoader images = ImageLoader.getInstance();
		String picture = Config.SERVER_ROOT + "/res/cached.png";
		// Three bytes are saved under the picture's URL, giving the disk cache a file whose
		// existence can be checked after the clear.
		images.getDiskCache().save(picture, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		// The memory key uses the image loader's uri_WIDTHxHEIGHT form, so "_1x1" matches the 1x1
		// bitmap stored here.
		images.getMemoryCache().put(picture + "_1x1", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		setting.findViewById(R.id.rl_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertFalse(images.getDiskCache().get(picture).exists());
		assertNull(images.getMemoryCache().get(picture + "_1x1"));

		setting.findViewById(R.id.rl_recommend).performClick();
		// The share intent comes wrapped in a chooser; the real ACTION_SEND intent sits in its
		// EXTRA_INTENT extra.
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("猫小智让享受智能休闲垂钓，广大钓鱼人活动的圈子。 " + Config.SERVER_ROOT + "/fish/action/smart/share",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Settings as reached from the Mine tab after a sign-in. */
	static SettingActivity openSettings() throws Exception {
		// The method is static and package-visible so that other settings tests can open the
		// screen the way a user does.
		signIn();
		MainActivity main = startMain(R.id.rb_mine);
		MainMineFragmentTest.mineView(main).findViewById(R.id.rl_setting).performClick();
		// next(main) yields the activity that the rl_setting tap started.
		return (SettingActivity) next(main);
	}
}
