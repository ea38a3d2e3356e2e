/*
 * Tests the float search screen through FloatTest's helpers. Each test opens the fish tab and the
 * search screen, feeds scan adverts with a signal strength, and taps a row's status view to
 * connect. It then checks the list, CatFishApplication.myConnDevice, and, after going back, the
 * fish tab's labels.
 */
package com.cat.fish.fish;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.service.FloatTest;
import com.cat.fish.service.MyDevice;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchBleActivityTest extends FloatTest {

	/** Each float is listed once; the tapped one connects, and the tab shows it on return. */
	@Test
	public void listsEachFloatOnceAndConnectsTheTappedOne() throws Exception {
		fishTab();
		SearchBleActivity search = search();
		TextView scan = (TextView) search.findViewById(R.id.scan_ble);
		assertEquals("停止", scan.getText());
		BluetoothDevice other = adapter.getRemoteDevice("C0:11:22:33:44:66");
		// The same float advertised twice, at -50 and then -30, keeps one row; the other float at
		// -90 adds a second row, so three adverts give two rows.
		advertise(device, -50, ADVERT);
		advertise(device, -30, ADVERT);
		advertise(other, -90, ADVERT);
		ListView list = (ListView) search.findViewById(R.id.scan_lv);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("catfloat", text(list.getChildAt(0), R.id.device_name));
		// The rows' signal icons differ by strength: the first row (last seen at -30) gets
		// wifi_23x, and the -90 row gets wifi_13x.
		assertEquals(R.drawable.wifi_23x, icon(list.getChildAt(0)));
		assertEquals(R.drawable.wifi_13x, icon(list.getChildAt(1)));

		status(search, 0).performClick();
		link();
		assertEquals("已连接", status(search, 0).getText());
		// While one float is connected, tapping another does not connect; a dialog asks the user
		// to close the other connection first.
		status(search, 1).performClick();
		assertEquals("请先关闭其它的连接！", text(ShadowDialog.getLatestDialog(), R.id.tv_select_title));

		// stop, then search again: the list restarts with the connected float
		scan.performClick();
		assertEquals("搜索", scan.getText());
		scan.performClick();
		assertEquals("停止", scan.getText());
		assertEquals(1, list.getAdapter().getCount());
		// After 31 s of main-looper time no LE scan callback is left, so the restarted scan has
		// ended by then.
		idle(31000);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

		back();
		assertEquals("已连接", text(main, R.id.tv_search_tip));
		assertEquals("catfloat", text(main, R.id.tv_title));
		// The bar width follows the battery level: 90 * 58 / 100 is 52 in integer arithmetic.
		assertEquals(dp(90 * 58 / 100), main.findViewById(R.id.iv_virbary).getLayoutParams().width);
	}

	/** With Bluetooth off the search asks to switch it on; refused it closes, granted it scans. */
	@Test
	public void asksToSwitchBluetoothOn() throws Exception {
		fishTab();
		// With the adapter off, opening the search screen asks for ACTION_REQUEST_ENABLE. A
		// cancelled answer finishes the screen.
		shadowOf(adapter).setEnabled(false);
		SearchBleActivity refused = search();
		ShadowActivity.IntentForResult ask = shadowOf(refused).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		shadowOf(refused).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		assertTrue(refused.isFinishing());

		SearchBleActivity granted = search();
		ask = shadowOf(granted).getNextStartedActivityForResult();
		// The adapter is switched on before RESULT_OK is delivered, so the scan that the result
		// starts can run.
		shadowOf(adapter).setEnabled(true);
		shadowOf(granted).receiveResult(ask.intent, Activity.RESULT_OK, null);
		assertEquals("停止", text(granted, R.id.scan_ble));
		advertise(device, -50, ADVERT);
		assertEquals(1, ((ListView) granted.findViewById(R.id.scan_lv)).getAdapter().getCount());
	}

	/** No answer in 20 s shows the red failure; a later link connects, and a tap disconnects. */
	@Test
	public void connectTimesOutThenConnectsAndDisconnects() throws Exception {
		fishTab();
		SearchBleActivity search = search();
		advertise(device, -50, ADVERT);
		status(search, 0).performClick();
		// 20 s of looper time with no link reply shows the failure text in red and closes the GATT
		// connection.
		idle(20000);
		TextView tips = (TextView) search.findViewById(R.id.tv_scan_tips);
		assertEquals("对不起，连接失败!尝试重新搜索连接...", tips.getText());
		assertEquals(app.getResources().getColor(R.color.common_red), tips.getCurrentTextColor());
		assertTrue(shadowOf(gatt()).isClosed());

		status(search, 0).performClick();
		link();
		assertEquals("已连接", status(search, 0).getText());
		// Tapping the connected row, then a DISCONNECTED state change, returns the row to the
		// unconnected text and sets statu to 0.
		status(search, 0).performClick();
		state(BluetoothProfile.STATE_DISCONNECTED);
		assertEquals("未连接", status(search, 0).getText());
		assertEquals(0, CatFishApplication.myConnDevice.getStatu());
		back();
		assertEquals("未连接", text(main, R.id.tv_search_tip));
	}

	/** The advert's battery and start type; a float advertising 020a goes to broadcast mode at once. */
	@Test
	public void readsTheAdvertAndPairsABroadcastFloatAtOnce() throws Exception {
		fishTab();
		SearchBleActivity search = search();
		advertise(device, -50, BROADCAST);
		MyDevice found = search.mMyDevices.get(ADDR);
		// The battery level is taken from the advert: 0x50 is 80.
		assertEquals(0x50, found.getDevicebattery());
		assertEquals("10", found.getStart_type());
		status(search, 0).performClick();
		assertEquals("已连接", status(search, 0).getText());
		assertEquals(1, CatFishApplication.myConnDevice.getStatu());
		// A float that advertises broadcast mode connects without opening any GATT connection.
		assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
		back();
		assertEquals("已连接", text(main, R.id.tv_search_tip));
		// 80 * 58 / 100 is 4640 / 100, which is 46 in integer arithmetic.
		assertEquals(dp(0x50 * 58 / 100), main.findViewById(R.id.iv_virbary).getLayoutParams().width);
	}

	/**
	 * The drawable resource id that the row's signal image was created from, so rows can be
	 * compared by icon.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img_signal)).getDrawable()).getCreatedFromResId();
	}
}
