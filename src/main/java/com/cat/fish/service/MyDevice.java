/*
 * Holds one scanned BLE device with its RSSI, advertising text, battery level, a start type and an
 * integer status, exposed through plain getters and setters with no checks.
 */
package com.cat.fish.service;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class MyDevice implements Serializable{
	private BluetoothDevice device;
	private String advData;
	private  int rssi;
	private int devicebattery;
	private  String  start_type;
	/**
	 * MyBluetoothGatt sets this to 0, 1, 2 or 3 and chooses its connection handling from it.
	 */
	private  int  statu;

	public  MyDevice(){

	}

	public MyDevice(BluetoothDevice device,int rssi){
		this.rssi =rssi;
		this.device =device;
	}

	public String getStart_type() {
		return start_type;
	}

	public int getDevicebattery() {
		return devicebattery;
	}

	public void setDevicebattery(int devicebattery) {
		this.devicebattery = devicebattery;
	}

	public void setStart_type(String start_type) {
		this.start_type = start_type;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public String getAdvData() {
		return advData;
	}

	public void setAdvData(String advData) {
		this.advData = advData;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}


}
