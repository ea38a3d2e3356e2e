/*
 * Tests the main screen for a signed-in user: the double back press that closes it, and the update
 * check that compares the installed version name with the server's. The installed version is
 * changed through the Robolectric package manager shadow before start. That way the same server
 * answer gives an offer in one test and none in the other. The settings screen is reached through
 * the Mine tab, and dialogs are found through ShadowDialog.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.view.KeyEvent;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.mine.SettingActivity;
import com.cat.fish.widget.TipDialog;
import com.quaravan.catfloat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	/**
	 * Every test here needs a login, so signIn runs before each one.
	 */
	@Before
	public void signedIn() throws Exception {
		signIn();
	}

	/** The first back press only warns, a second one within 2 s closes the app. */
	@Test
	public void doubleBackExits() {
		MainActivity main = start(MainActivity.class, null);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// The first press only toasts, and the screen stays open until the second press.
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** An older installed version is offered the server's one at start and from the settings. */
	@Test
	public void newerVersionIsOffered() throws Exception {
		// Setting the version name to 0.9 before the activity starts makes it older than the
		// server's 1.0, which the start-up check then offers.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		MainActivity main = start(MainActivity.class, null);
		TipDialog offer = awaitOffer();
		assertEquals("发现新版本：1.0", text(offer, R.id.tv_title));
		offer.findViewById(R.id.dialog_btn_sure).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Confirming the offer starts an ACTION_VIEW intent on the APK's URL under SERVER_ROOT.
		assertEquals(Config.SERVER_ROOT + "/res/catfish.apk", download.getDataString());

		settings(main).findViewById(R.id.rl_version).performClick();
		assertEquals("发现新版本：1.0", text(awaitOffer(), R.id.tv_title));
	}

	/** The same version as the server's: no offer at start, "up to date" in the settings. */
	@Test
	public void currentVersionIsNotOffered() throws Exception {
		// The version name is left unchanged here, so the installed version equals the server's
		// and only the settings row reports on it.
		SettingActivity settings = settings(start(MainActivity.class, null));
		settings.findViewById(R.id.rl_version).performClick();
		await(() -> "当前程序已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("版本：V 1.0", text(settings, R.id.tv_version));
		// No TipDialog may have been shown at any point, including at start.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof TipDialog));
	}

	/** Mine tab, then its settings row. */
	private static SettingActivity settings(MainActivity main) throws Exception {
		main.findViewById(R.id.rb_mine).performClick();
		main.findViewById(R.id.rl_setting).performClick();
		return next(main, SettingActivity.class);
	}

	private static TipDialog awaitOffer() throws Exception {
		// The check answers asynchronously. This waits for a TipDialog that is actually showing,
		// not just created.
		await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
		return (TipDialog) ShadowDialog.getLatestDialog();
	}
}
