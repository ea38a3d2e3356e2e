package com.cat.fish.main;

import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.fish.Contacts;
import com.cat.fish.service.FloatTest;
import com.cat.fish.widget.MyDialog;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * pair, bite, link, state, written, idle, player and battery come from FloatTest.
 */
public class MainFishFragmentTest extends FloatTest {

	/** A bite notified on 0x2A37 sounds, vibrates and animates the float for 2 s, and re-arms it. */
	@Test
	public void biteSoundsVibratesAndAnimates() throws Exception {
		pair(ADVERT);
		bite();
		assertTrue(player.isPlaying());
		// The first value is the wait before vibrating, then on and off times in ms: three 600 ms
		// pulses after 10 ms.
		assertArrayEquals(new long[] { 10, 600, 100, 600, 100, 600 }, shadowOf(vibrator()).getPattern());
		assertTrue(floatAnimation().isRunning());
		assertArrayEquals(new byte[] { 17 }, written());
		// After 2 s of simulated time the sound must have stopped.
		idle(2000);
		assertFalse(player.isPlaying());
	}

	/** With both switches off a bite neither sounds nor vibrates; the float still moves. */
	@Test
	public void switchesSilenceTheAlarm() throws Exception {
		pair(ADVERT);
		// Each click toggles a switch that starts on, as the test above shows.
		main.findViewById(R.id.switch_sounce).performClick();
		main.findViewById(R.id.switch_voice).performClick();
		bite();
		assertFalse(player.isPlaying());
		assertFalse(shadowOf(vibrator()).isVibrating());
		assertTrue(floatAnimation().isRunning());
	}

	/** Adjusting the float, and the level frame: the sheet writes the lamp, level (bar 0..100 to 0..12, sent again on a new link), name and password. */
	@Test
	public void adjustsTheConnectedFloat() throws Exception {
		pair(ADVERT);
		Dialog sheet = sheet();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.switch_islight).performClick();
		assertArrayEquals(new byte[] { 5 }, written());
		level(sheet, 50);
		assertEquals("50", text(sheet, R.id.process_tv));
		// A level frame is 18 bytes; frame(4, 2, 21) is 4, 2, 21 then 15 zeros.
		assertArrayEquals(frame(4, 2, -121), written());
		level(sheet, 0);
		assertArrayEquals(frame(4, 2, -6), written());
		level(sheet, 100);
		assertArrayEquals(frame(4, 2, 21), written());

		edit(sheet, R.id.device_name_update, "鱼漂一号").btn_ok.performClick();
		// The second byte is the count of bytes that follow: 12 for four characters at 3 UTF-8
		// bytes each.
		assertArrayEquals(frame(1, 12, 0xe9, 0xb1, 0xbc, 0xe6, 0xbc, 0x82, 0xe4, 0xb8, 0x80, 0xe5, 0x8f, 0xb7), written());
		assertEquals("鱼漂一号", text(sheet, R.id.device_name_dig_tv));
		edit(sheet, R.id.screte_name_update, "12345").btn_ok.performClick();
		// Five digits are refused before anything is written; the password must have exactly 6.
		assertEquals("密码长度为6位", ShadowToast.getTextOfLatestToast());
		edit(sheet, R.id.screte_name_update, "123456").btn_ok.performClick();
		assertArrayEquals(frame(2, 6, '1', '2', '3', '4', '5', '6'), written());
		sheet.findViewById(R.id.device_sure_dig_tv).performClick();
		assertFalse(sheet.isShowing());

		// linked again, the float gets the level set last
		state(BluetoothProfile.STATE_DISCONNECTED);
		// Without a new change, the last level, 100, is written again on the new link.
		link();
		assertArrayEquals(frame(4, 2, 21), written());
	}

	/** The rename takes at most 15 UTF-8 bytes; with the link lost the sheet says "断开连接". */
	@Test
	public void renameKeepsToFifteenBytesAndNeedsTheLink() throws Exception {
		pair(ADVERT);
		Dialog sheet = sheet();
		MyDialog name = edit(sheet, R.id.device_name_update, "一二三四五");
		// Six characters are 18 UTF-8 bytes, over 15, so the text falls back to the five
		// characters (15 bytes).
		name.et_resetname.setText("一二三四五六");
		// Lets pending main-looper tasks run before the checks.
		idle(0);
		assertEquals("一二三四五", name.et_resetname.getText().toString());
		assertEquals(app.getString(R.string.name_toolong), ShadowToast.getTextOfLatestToast());
		name.cancel();
		state(BluetoothProfile.STATE_DISCONNECTED);
		sheet.findViewById(R.id.device_name_update).performClick();
		assertEquals("断开连接", ShadowToast.getTextOfLatestToast());
	}

	/** The float in broadcast mode: a temporary link opens the sheet and closing it drops back; or a timeout. */
	@Test
	public void adjustsABroadcastFloatOverATemporaryLink() throws Exception {
		pair(BROADCAST);
		Dialog wait = sheet();
		assertEquals("等待调漂操作...", text(wait, R.id.tv_message));
		link();
		assertFalse(wait.isShowing());
		assertEquals(3, CatFishApplication.myConnDevice.getStatu());
		ShadowDialog.getLatestDialog().findViewById(R.id.device_sure_dig_tv).performClick();
		idle(0);
		state(BluetoothProfile.STATE_DISCONNECTED);
		assertEquals(1, CatFishApplication.myConnDevice.getStatu());

		sheet();
		// 14 s with no link outlasts the wait, which ends with the toast and closes the dialog.
		idle(14000);
		assertEquals("对不起，请尝试重新连接！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The battery is read after connecting and every 15 s; the bar turns red at 20 or less. */
	@Test
	public void showsStatusAndBattery() throws Exception {
		// Set before pair() because the battery is read right after connecting.
		battery.setValue(new byte[] { 15 });
		pair(ADVERT);
		idle(1000);
		assertEquals("已连接", text(main, R.id.tv_search_tip));
		assertEquals("catfloat", text(main, R.id.tv_title));
		View bar = main.findViewById(R.id.iv_virbary);
		// The bar is 58 dp at 100%: 15 gives 15*58/100 = 8 dp after integer division, 60 gives 34
		// dp.
		assertEquals(dp(15 * 58 / 100), bar.getLayoutParams().width);
		assertEquals(app.getResources().getColor(R.color.common_red), ((ColorDrawable) bar.getBackground()).getColor());
		battery.setValue(new byte[] { 60 });
		// The periodic read picks up 60, above 20, so the colour turns back.
		idle(15000);
		assertEquals(dp(60 * 58 / 100), bar.getLayoutParams().width);
		assertEquals(app.getResources().getColor(R.color.common_virbary), ((ColorDrawable) bar.getBackground()).getColor());
	}

	/** "about the float" opens the backend's float page, which the backend serves. */
	@Test
	public void opensTheAboutPage() throws Exception {
		fishTab();
		main.findViewById(R.id.textView_gy).performClick();
		WebViewActivity page = next(main, WebViewActivity.class);
		String url = Config.SERVER_ROOT + "/fish/action/float/index";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("关于鱼漂", text(page, R.id.tv_title));
		// This also calls the live backend, so the test needs the server reachable.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	/** A phone without Bluetooth LE shows its model with ble_not_supported, and no search. */
	@Test
	public void phoneWithoutBleShowsItsModel() throws Exception {
		// Set before the fish tab is shown, so the tab sees no LE feature.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		fishTab();
		assertEquals(Contacts.getHandSetInfo() + "\n" + app.getString(R.string.ble_not_supported),
				text(main, R.id.tv_search_tip));
		assertFalse(main.findViewById(R.id.img_search).isEnabled());
	}

	/** Taps tv_tp; returns the dialog it shows (the sheet, or the wait of a temporary link). */
	private Dialog sheet() {
		main.findViewById(R.id.tv_tp).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static MyDialog edit(Dialog sheet, int button, String text) {
		sheet.findViewById(button).performClick();
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		dialog.et_resetname.setText(text);
		return dialog;
	}

	private static void level(Dialog sheet, int progress) {
		SeekBar bar = (SeekBar) sheet.findViewById(R.id.seekbar);
		bar.setProgress(progress);
		// The helper calls onStopTrackingTouch as a finger lift would, since setProgress alone
		// ends no touch.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/** The head bytes, padded with zeros to the 18 bytes of a level frame (name and password frames are not padded). */
	private static byte[] frame(int... head) {
		byte[] frame = new byte[head[0] == 4 ? 18 : head.length];
		for (int i = 0; i < head.length; i++) {
			frame[i] = (byte) head[i];
		}
		return frame;
	}

	private AnimationDrawable floatAnimation() {
		return (AnimationDrawable) main.findViewById(R.id.iv_float_start).getBackground();
	}

	private Vibrator vibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
