package com.cat.fish.service;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.cat.fish.app.CatFishApplication;

import java.util.Hashtable;

/**
 * Keeps one MyBluetoothGatt per float address and starts or ends its GATT connection. The
 * MyBluetoothGatt does the device work itself: battery reads on 0x2A19, notifications on 0x2A37
 * and 6e400003, writes to 0x2A39 and 6e400002.
 */
public class BluetoothLeService {

	/**
	 * 20 * 1000 ms gives an attempt 20 seconds to reach STATE_CONNECTED.
	 */
	private static final long CONNECT_TIMEOUT = 20 * 1000;

	/**
	 * Connections by device address; entries stay after a disconnect and are reused.
	 */
	public Hashtable<String, MyBluetoothGatt> mMyBluetoothGatts = new Hashtable<String, MyBluetoothGatt>();

	/**
	 * Address of the device last connected through connBLE.
	 */
	public String autoConn = "";

	/**
	 * Bound to the main looper, so the timeout runs on the main thread whichever thread calls
	 * connBLE.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Gives up an attempt that has not reached STATE_CONNECTED (services discovered) in time.
	 */
	private Runnable mConnectTimeout = new Runnable() {
		@Override
		public void run() {
			// The address is read when the timeout fires, meaning the device of the latest
			// connBLE. The gatt is closed only if it is still not connected.
			MyBluetoothGatt myGatt = mMyBluetoothGatts.get(autoConn);
			if (myGatt != null && myGatt.mConnectionState != MyBluetoothGatt.STATE_CONNECTED
					&& myGatt.getmBluetoothGatt() != null) {
				myGatt.getmBluetoothGatt().disconnect();
				myGatt.getmBluetoothGatt().close();
			}
		}
	};

	/**
	 * Connects to the float at address; the result arrives through MyBluetoothGatt's callback.
	 * password and autoConnect are not used: MyBluetoothGatt always connects directly and the
	 * device password check is never run.
	 */
	public void connBLE(String address, String password, boolean autoConnect) {
		// Only one timeout is ever pending. A new attempt cancels the previous one before
		// scheduling its own.
		mHandler.removeCallbacks(mConnectTimeout);
		MyBluetoothGatt myGatt = mMyBluetoothGatts.get(address);
		if (myGatt == null) {
			myGatt = new MyBluetoothGatt(CatFishApplication.getInstance_2(),
					CatFishApplication.mBluetoothAdapter, this);
			mMyBluetoothGatts.put(address, myGatt);
		} else {
			// A link left open after adjusting the float is replaced by the new one.
			BluetoothGatt old = myGatt.getmBluetoothGatt();
			if (old != null) {
				// The old gatt is closed before connectGatt, while the same MyBluetoothGatt entry
				// is kept for the address.
				old.close();
			}
		}
		// autoConn is set before connecting, so the timeout and disconnect act on this address.
		autoConn = address;
		myGatt.connectGatt(address);
		mHandler.postDelayed(mConnectTimeout, CONNECT_TIMEOUT);
	}

	/**
	 * Disconnects the current device; MyBluetoothGatt's callback then tears the link down.
	 */
	public void disconnect() {
		// Cancelling the timeout first keeps it from closing a link that is being ended on
		// purpose.
		mHandler.removeCallbacks(mConnectTimeout);
		MyBluetoothGatt myGatt = mMyBluetoothGatts.get(autoConn);
		if (myGatt != null) {
			myGatt.stopLEService();
		}
	}
}
