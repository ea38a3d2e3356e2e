package com.cat.fish.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.fish.Contacts;
import com.cat.fish.fish.SearchBleActivity;
import com.cat.fish.main.MainActivity;
import com.cat.fish.main.MainFishFragment;
import com.quaravan.catfloat.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The float's part in the Bluetooth jobs, played through Robolectric's Bluetooth shadows: its
 * adverts go to the LE scan callback the app registered; its link, services, reads and
 * notifications go to the callback of the connection the app opened. The user starts on the Fish tab.
 */
public abstract class FloatTest extends AppTest {

	protected static final String ADDR = "C0:11:22:33:44:55";
	/** Flags and the record 05ff5346 5010: battery 0x50 and start type "10". */
	protected static final byte[] ADVERT = { 2, 1, 6, 5, (byte) 0xff, 0x53, 0x46, 0x50, 0x10, 0 };
	/** The same with TX power 4 (020a04): a float in broadcast mode. */
	protected static final byte[] BROADCAST = { 2, 1, 6, 2, 0x0a, 4, 5, (byte) 0xff, 0x53, 0x46, 0x50, 0x10, 0 };

	protected Application app;
	protected BluetoothAdapter adapter;
	protected BluetoothDevice device;
	protected BluetoothGattCharacteristic battery;
	protected MainActivity main;
	protected MediaPlayer player;
	private ShadowActivity.IntentForResult mSearch;
	private ActivityController<SearchBleActivity> mSearchController;

	/** A phone with Bluetooth LE on, the float nearby, and no float connected (the app's statics). */
	@Before
	public void floatNearby() {
		// These app statics outlive a test in the same JVM, so each is reset before the next test.
		CatFishApplication.myConnDevice = null;
		CatFishApplication.isStop = false;
		CatFishApplication.isStart = true;
		CatFishApplication.HomeHandler = null;
		CatFishApplication.connectHandler = null;
		Contacts.activity_search = false;
		MainFishFragment.mBluetoothAdapter = null;
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(ADDR);
		shadowOf(device).setName("catfloat");
		// Built here rather than in link(), so a test can change the battery value (90 by default)
		// before the float links.
		battery = chara("00002a19", BluetoothGattCharacteristic.PROPERTY_READ);
		battery.setValue(new byte[] { 90 });
		// Every media source gets a 3000 ms duration and no preparation delay, so the shadow
		// accepts the app's alert sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Keeps the last player the app created, so tests can check whether it plays.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
	}

	/** Signs in and opens the main screen on its Fish tab. */
	protected void fishTab() throws Exception {
		signIn();
		main = start(MainActivity.class, null);
	}

	/** The Fish tab's search, as the user taps it. */
	protected SearchBleActivity search() {
		main.findViewById(R.id.img_search).performClick();
		// The search is started for a result. Its intent is kept so back() can deliver that result
		// to main.
		mSearch = shadowOf(main).getNextStartedActivityForResult();
		mSearchController = Robolectric.buildActivity(SearchBleActivity.class, mSearch.intent).setup();
		return mSearchController.get();
	}

	/** The search's "done": back to the tab. */
	protected void back() {
		SearchBleActivity search = mSearchController.get();
		search.findViewById(R.id.tv_finish_back).performClick();
		// The search is torn down before its result reaches main, the same order as when an
		// activity finishes.
		mSearchController.pause().stop().destroy();
		// The result code is whatever the search set, with no data.
		shadowOf(main).receiveResult(mSearch.intent, shadowOf(search).getResultCode(), null);
	}

	/** Signs in and pairs the float from the tab's search (the float accepts a link), back on the tab. */
	protected void pair(byte[] advert) throws Exception {
		fishTab();
		SearchBleActivity search = search();
		advertise(device, -50, advert);
		status(search, 0).performClick();
		// Link only if the tap opened a connection; otherwise the pairing goes on without one.
		if (!shadowOf(device).getBluetoothGatts().isEmpty()) {
			link();
		}
		back();
	}

	/** One advert, as the app's scan sees it. */
	protected void advertise(BluetoothDevice from, int rssi, byte[] record) {
		// Every registered scan callback gets the advert, as each would from a real scan.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(from, rssi, record);
		}
		idle(0);
	}

	protected static TextView status(SearchBleActivity search, int row) {
		// The row is a child index among the list's shown rows, not an adapter position.
		return (TextView) ((ListView) search.findViewById(R.id.scan_lv)).getChildAt(row).findViewById(R.id.device_statu_tv);
	}

	/** The connection the app opened last to the float. */
	protected BluetoothGatt gatt() {
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		// The last one, because a reconnect opens a further connection (the drop test counts 2).
		return gatts.get(gatts.size() - 1);
	}

	/** The float accepts the app's last connection and offers its services. */
	protected void link() {
		BluetoothGattService heart = service("0000180d");
		heart.addCharacteristic(notifying("00002a37"));
		heart.addCharacteristic(chara("00002a39", BluetoothGattCharacteristic.PROPERTY_WRITE));
		BluetoothGattService nus = service("6e400001");
		nus.addCharacteristic(chara("6e400002", BluetoothGattCharacteristic.PROPERTY_WRITE));
		nus.addCharacteristic(notifying("6e400003"));
		BluetoothGattService power = service("0000180f");
		power.addCharacteristic(battery);
		// The services are offered before the link is reported up, so they are there for any
		// discovery that starts on connect.
		for (BluetoothGattService s : new BluetoothGattService[] { heart, nus, power }) {
			shadowOf(gatt()).addDiscoverableService(s);
		}
		state(BluetoothProfile.STATE_CONNECTED);
	}

	/** The float reports the link of the app's last connection up or down. */
	protected void state(int state) {
		// Status 0 is GATT_SUCCESS.
		shadowOf(gatt()).getGattCallback().onConnectionStateChange(gatt(), 0, state);
		idle(50);
	}

	/** A bite: the float notifies 0x2A37. */
	protected void bite() {
		BluetoothGattCharacteristic c = gatt().getService(UUID.fromString(full("0000180d"))).getCharacteristic(UUID.fromString(full("00002a37")));
		// A notification value of 1.
		c.setValue(new byte[] { 1 });
		shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), c, c.getValue());
		idle(0);
	}

	protected byte[] written() {
		return shadowOf(gatt()).getLatestWrittenBytes();
	}

	protected int dp(int dp) {
		// Converts dp to px, rounded to the nearest. For example, 3 dp at density 1.5 gives 4.5 +
		// 0.5, which is 5 px.
		return (int) (dp * app.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static String full(String prefix) {
		// 6e… prefixes take the UART service's own base. Others take the Bluetooth base, so
		// "0000180d" becomes 0000180d-0000-1000-8000-00805f9b34fb.
		return prefix + (prefix.startsWith("6e") ? "-b5a3-f393-e0a9-e50e24dcca9e" : "-0000-1000-8000-00805f9b34fb");
	}

	private static BluetoothGattService service(String prefix) {
		return new BluetoothGattService(UUID.fromString(full(prefix)), BluetoothGattService.SERVICE_TYPE_PRIMARY);
	}

	private static BluetoothGattCharacteristic chara(String prefix, int properties) {
		return new BluetoothGattCharacteristic(UUID.fromString(full(prefix)), properties, 0);
	}

	private static BluetoothGattCharacteristic notifying(String prefix) {
		BluetoothGattCharacteristic c = chara(prefix, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		// Each notifying characteristic carries the client configuration descriptor, so enabling
		// notifications has a descriptor to write.
		c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		return c;
	}
}
