/*
 * Stand-in for com.xtremeprog.sdk.ble.IBle (xtremeprog BLE SDK, not available as a jar). Written
 * from the app's callers only: the scanning side of the SDK, served by BleService.
 */
package com.xtremeprog.sdk.ble;

public interface IBle {

	/** Whether the Bluetooth adapter exists and is switched on. */
	boolean adapterEnabled();

	/** Starts (or keeps) an LE scan; each advertisement is broadcast as BleService.BLE_DEVICE_FOUND. */
	void startScan();

	/** Stops the scan; safe to call when no scan is running. */
	void stopScan();
}
