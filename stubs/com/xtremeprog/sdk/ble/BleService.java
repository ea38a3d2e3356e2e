/*
 * Stand-in for com.xtremeprog.sdk.ble.BleService (xtremeprog BLE SDK, not available as a jar).
 * Written from the app's callers only: a bound Service whose IBle scans over Android's
 * BluetoothAdapter and broadcasts every advertisement it sees (duplicates included) as
 * BLE_DEVICE_FOUND with the extras DEVICE (BluetoothDevice), RSSI (int) and SCAN_RECORD (the raw
 * advertising bytes). It needs a <service> entry in the manifest.
 *
 * The app stops and restarts the scan every tick, and Android throttles apps that start LE scans
 * too often, so stopScan only stops reporting at once and ends the underlying scan a second later
 * unless startScan comes first.
 */
package com.xtremeprog.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class BleService extends Service {

	public static final String BLE_DEVICE_FOUND = "com.xtremeprog.sdk.ble.device_found";
	public static final String BLE_NOT_SUPPORTED = "com.xtremeprog.sdk.ble.not_supported";
	public static final String BLE_NO_BT_ADAPTER = "com.xtremeprog.sdk.ble.no_bt_adapter";
	public static final String EXTRA_DEVICE = "DEVICE";
	public static final String EXTRA_RSSI = "RSSI";
	public static final String EXTRA_SCAN_RECORD = "SCAN_RECORD";

	private static final long STOP_DELAY_MS = 1000;

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BluetoothAdapter mAdapter;
	/** True while an underlying LE scan is running. */
	private boolean mScanning;
	/** True between startScan and stopScan: only then are advertisements broadcast. */
	private volatile boolean mReporting;

	private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (mReporting) {
				Intent intent = new Intent(BLE_DEVICE_FOUND);
				intent.putExtra(EXTRA_DEVICE, device);
				intent.putExtra(EXTRA_RSSI, rssi);
				intent.putExtra(EXTRA_SCAN_RECORD, scanRecord);
				sendBroadcast(intent);
			}
		}
	};

	private final Runnable mStopScan = new Runnable() {
		@Override
		public void run() {
			if (mScanning) {
				mAdapter.stopLeScan(mScanCallback);
				mScanning = false;
			}
		}
	};

	private final IBle mBle = new IBle() {
		@Override
		public boolean adapterEnabled() {
			return mAdapter != null && mAdapter.isEnabled();
		}

		@Override
		public void startScan() {
			mHandler.removeCallbacks(mStopScan);
			mReporting = true;
			if (mAdapter == null) {
				sendBroadcast(new Intent(BLE_NO_BT_ADAPTER));
			} else if (!mScanning) {
				mScanning = mAdapter.startLeScan(mScanCallback);
				if (!mScanning) {
					sendBroadcast(new Intent(BLE_NOT_SUPPORTED));
				}
			}
		}

		@Override
		public void stopScan() {
			mReporting = false;
			mHandler.removeCallbacks(mStopScan);
			mHandler.postDelayed(mStopScan, STOP_DELAY_MS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mStopScan);
		mStopScan.run();
		super.onDestroy();
	}

	public IBle getBle() {
		return mBle;
	}

	/** The actions this service broadcasts. */
	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BLE_DEVICE_FOUND);
		filter.addAction(BLE_NOT_SUPPORTED);
		filter.addAction(BLE_NO_BT_ADAPTER);
		return filter;
	}
}
