package com.cat.fish.service;

import android.content.Intent;

import com.cat.fish.app.CatFishApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanServiceTest extends FloatTest {

	/**
	 * Bite alerts in broadcast mode: ScanService watches the paired float's adverts; a changed TX
	 * power is a bite, and each advert brings the battery and start type. Other floats are ignored.
	 */
	@Test
	public void changedTxPowerIsABite() throws Exception {
		pair(BROADCAST);
		// The service is built from the app's own start intent, with start id 1.
		Robolectric.buildService(ScanService.class, scanServiceStart()).create().startCommand(0, 1);
		idle(0);
		byte[] bite = BROADCAST.clone();
		// Byte 5 is the TX power (4 becomes 5) and byte 10 is the battery (0x50 becomes 0x30).
		bite[5] = 5;
		bite[10] = 0x30;
		// The bite from another address must not ring, and neither must an unchanged advert from
		// the float.
		advertise(adapter.getRemoteDevice("C0:11:22:33:44:66"), -50, bite);
		advertise(device, -50, BROADCAST);
		assertFalse(player.isPlaying());

		advertise(device, -50, bite);
		assertTrue(player.isPlaying());
		assertEquals(1, CatFishApplication.myConnDevice.getStatu());
		assertEquals(0x30, CatFishApplication.myConnDevice.getDevicebattery());
		assertEquals("10", CatFishApplication.myConnDevice.getStart_type());
	}

	/** The app's last request to start ScanService. */
	private Intent scanServiceStart() {
		Intent last = null;
		// Drains every started service and keeps the last ScanService one. Returns null if there
		// is none.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			last = ScanService.class.getName().equals(i.getComponent().getClassName()) ? i : last;
		}
		return last;
	}
}
