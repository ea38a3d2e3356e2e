package com.cat.fish.service;

import android.bluetooth.BluetoothProfile;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyBluetoothGattTest extends FloatTest {

	/**
	 * Status after the float drops the link: the app reconnects once; back within 7 s it is
	 * connected again and gets the saved lamp state; gone for 7 s it is torn down to "未连接".
	 */
	@Test
	public void statusAfterTheFloatDrops() throws Exception {
		pair(ADVERT);
		// Switches the lamp on in the settings dialog, so there is a saved lamp state to resend
		// after the reconnect.
		main.findViewById(R.id.tv_tp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.switch_islight).performClick();
		ShadowDialog.getLatestDialog().dismiss();

		state(BluetoothProfile.STATE_DISCONNECTED);
		// The pairing opened one connection; the drop makes the app open a second.
		assertEquals(2, shadowOf(device).getBluetoothGatts().size());
		link();
		assertEquals(2, CatFishApplication.myConnDevice.getStatu());
		// After the reconnect, the resent lamp state is the single byte 5.
		assertArrayEquals(new byte[] { 5 }, written());
		idle(7000);
		assertEquals(2, CatFishApplication.myConnDevice.getStatu());

		state(BluetoothProfile.STATE_DISCONNECTED);
		// 7 s without a link passes the reconnect window.
		idle(7000);
		assertEquals(0, CatFishApplication.myConnDevice.getStatu());
		assertEquals(0, CatFishApplication.myConnDevice.getDevicebattery());
		assertEquals("未连接", ((TextView) main.findViewById(R.id.tv_search_tip)).getText());
		assertEquals("鱼漂", ((TextView) main.findViewById(R.id.tv_title)).getText());
	}
}
