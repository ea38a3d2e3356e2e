/*
 * Manages one BLE GATT connection: connectGatt opens it with the callback built in the
 * constructor, which discovers services 20 ms after the link comes up, then enables two
 * notifications, starts a 15-second battery read loop and reports progress through the
 * application's shared handlers. Notifications on the custom characteristic are dispatched by
 * their first byte into password, reset or other messages, and all writes go through
 * writeCharacteristic. The connected device's status code, shared through the application object,
 * decides whether a disconnect is reported at once, torn down at once, or checked again after 7
 * seconds.
 */
package com.cat.fish.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.fish.Contacts;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 创建连接管理器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MyBluetoothGatt {
	private final String TAG = MyBluetoothGatt.class.getSimpleName();
	public BluetoothLeService mBluetoothLeService;
	public Context context;
	public BluetoothAdapter bluetoothAdapter;
	private Handler mHandler; // 异步
	private BluetoothGatt mBluetoothGatt;
	private BluetoothDevice mLEdevice;
	public int num = 0;
	private BluetoothGattCallback mGattCallback;
	/**
	 * Briefly holds the raw BluetoothProfile state, whose values 0, 1 and 2 match the constants
	 * below, and is then overwritten by the callback.
	 */
	public int mConnectionState = STATE_DISCONNECTED;

	public  BluetoothGattCallback getmGattCallback() {
		return mGattCallback;
	}

	/**
	 * connectGatt passes whatever callback is stored at that moment, so a replacement only affects
	 * connections opened afterwards.
	 */
	public  void setmGattCallback(BluetoothGattCallback aMGattCallback) {
		mGattCallback = aMGattCallback;
	}

	public BluetoothGatt getmBluetoothGatt() {
		return mBluetoothGatt;
	}

	public BluetoothDevice getmLEdevice() {
		return mLEdevice;
	}

	public static final String COMPANY_NAME = "Consmart";// 厂商的标志
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public  static  final  int INT_PHOTOGRAPH=2;
    public  static final  int SREVICE_UPDATA = 5;
	/**
	 * Sent by setCheck as UTF-8 bytes.
	 */
	public String checkPassword = "334455";// 设置密码
	private Handler mTimeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Cleared when the device accepts the password (frame type 9).
	 */
	public boolean isCheck = true;

	public MyBluetoothGatt(Context context, BluetoothAdapter mBluetoothAdapter,
						   BluetoothLeService mBluetoothLeService) {
		this.context = context;
		this.bluetoothAdapter = mBluetoothAdapter;
		this.mBluetoothLeService = mBluetoothLeService;
		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one; all the delayed connection steps run there.
		mHandler = new Handler();
		mGattCallback = new BluetoothGattCallback() {
			private long fasttime = 0;
			private long fastdata = 0;

			@Override
			public void onConnectionStateChange(BluetoothGatt gatt,
												int status, int newState) {
				mConnectionState = newState;
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					if (mBluetoothGatt != null) {
						// Stays at connecting until services are found, and only once connectGatt
						// has stored a GATT object.
						mConnectionState = STATE_CONNECTING;
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								gatt.discoverServices();
							}
						}, 20);
					}
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// Stops battery polling so no reads are issued on the dropped link.
					mBattryHandler.removeCallbacks(myRunnable);

					// Status 3 or 1 is forced to 1 and message 12 is sent; nothing is closed on
					// this path.
					if (CatFishApplication.myConnDevice.getStatu() == 3 || CatFishApplication.myConnDevice.getStatu() == 1) {
						CatFishApplication.myConnDevice.setStatu(1);
						CatFishApplication.HomeHandler.sendEmptyMessage(12);
					} else if (!CatFishApplication.isStop) {

						// Re-checks after 7 s: if no successful rediscovery has set status 2, the
						// device is reset to status 0 and battery 0, screens are told, and this
						// GATT is closed; if status is 2 but this GATT is not the current one,
						// only the stale object is closed.
						CatFishApplication.HomeHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (CatFishApplication.myConnDevice.getStatu() != 2) {
									mConnectionState = STATE_DISCONNECTED;
									CatFishApplication.myConnDevice.setStatu(0);
									CatFishApplication.myConnDevice.setDevicebattery(0);
									if (Contacts.activity_search) {
										CatFishApplication.connectHandler.sendEmptyMessage(0);
									}
									CatFishApplication.HomeHandler.sendEmptyMessage(10);
									gatt.disconnect();
									gatt.close();
								} else if (gatt != mBluetoothGatt) {
									gatt.close();
								}
							}
						}, 7 * 1000);

						// isStart is set on every successful discovery and consumed here, so each
						// successful session triggers at most one reconnect, with status 0 first.
						if (CatFishApplication.isStart) {
							CatFishApplication.isStart = false;
							CatFishApplication.myConnDevice.setStatu(0);
							connectGatt(CatFishApplication.myConnDevice.getDevice().getAddress());
						}
					}else {
						// isStop set means the link should not be retried: the flag is cleared and
						// the connection torn down at once.
						CatFishApplication.isStop =false;
						mConnectionState = STATE_DISCONNECTED;
						CatFishApplication.myConnDevice.setStatu(0);
						CatFishApplication.myConnDevice.setDevicebattery(0);
						if (Contacts.activity_search) {
							CatFishApplication.connectHandler.sendEmptyMessage(0);
						}
						CatFishApplication.HomeHandler.sendEmptyMessage(10);
						gatt.disconnect();
						gatt.close();
					}
				}
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					CatFishApplication.isStart=true;
					mConnectionState = STATE_CONNECTED;
					// Status 1 becomes 3, anything else becomes 2; the 7-second check and the
					// message choice below both read this value.
					if (CatFishApplication.myConnDevice!= null) {
						if (CatFishApplication.myConnDevice.getStatu() == 1) {
							CatFishApplication.myConnDevice.setStatu(3);
						} else {
							CatFishApplication.myConnDevice.setStatu(2);
						}
					}
					mBattryHandler.removeCallbacks(myRunnable);
					// First battery read 1 s after discovery; myRunnable then repeats every 15 s.
					mBattryHandler.postDelayed(myRunnable,1000);
					// The two notification setups are staggered (custom one at 100 ms, this one at
					// 300 ms) because the Android GATT client accepts only one outstanding
					// operation and rejects a second descriptor write while one is pending.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setNotify();
						}
					}, 300);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String suuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
							String cuuid = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
							setNotify(suuid, cuuid);
						}
					}, 100);

                    // Status 3 sends message 13 to the home screen; otherwise message 2 goes to
                    // the connect screen if search is active, plus message 12.
                    if(  CatFishApplication.myConnDevice.getStatu()== 3){
                        CatFishApplication.HomeHandler.sendEmptyMessage(13);
                    }else {
						if (Contacts.activity_search) {
							CatFishApplication.connectHandler.sendEmptyMessage(2);
						}
						CatFishApplication.HomeHandler.sendEmptyMessage(12);
                    }
				} else {
					// Failed discovery disconnects, which leads into the disconnected branch
					// above.
					stopLEService();
				}
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				// Each completed descriptor write sends the single-byte command 17, so with both
				// notifications enabled it is sent twice.
				setFloat();
				super.onDescriptorWrite(gatt, descriptor, status);
			}



			// Each byte is masked to 0 to 255 and padded to two hex digits, e.g. {-1, 5} gives
			// "ff05".
			public String bytes2hex02(byte[] bytes) {
				StringBuilder tmp = new StringBuilder();
				for (byte b : bytes) {
					// 将每个字节与0xFF进行与运算，然后借助于Integer转化为两位16进制
					String hex = Integer.toHexString(0xFF & b);
					if (hex.length() == 1) {
						hex = "0" + hex;
					}
					tmp.append(hex);
				}
				return tmp.toString();
			}

			// Splits a 16-bit char big-endian, e.g. 'A' (0x0041) gives {0x00, 0x41}.
			public byte[] charToByte(char c) {
				byte[] b = new byte[2];
				b[0] = (byte) ((c & 0xFF00) >> 8);
				b[1] = (byte) (c & 0xFF);
				return b;
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				byte[] data = characteristic.getValue();
				bytes2hex02(data);
				if ("00002a37-0000-1000-8000-00805f9b34fb".equals(characteristic
						.getUuid().toString())) {
					Message msg = new Message();
					msg.what = 7;
					// Every notification on this characteristic sends message 7 and repeats the
					// command 17.
					setMSG(7);
					setFloat();
				}
				if ("6e400003-b5a3-f393-e0a9-e50e24dcca9e"
						.equals(characteristic.getUuid().toString())) {
					int Contans = -1;
					// Frames of 17 bytes or fewer leave Contans at -1, which matches no case and
					// is ignored.
					if (data.length > 17) {
						Contans = 0xff & data[0];
					}
					switch (Contans) {
						case 7:// 恢复所有默认配置
							// Message 5 is sent before the single-byte command 12 is written to
							// the custom characteristic.
							setMSG(5);
							RebootDevice();
							break;
						case 8:
							setMSG(8);
							break;
						case 9:// 认证密码
							String pp = "";
							for (int i = 0; i < data.length; i++) {
								pp = pp + " " + data[i];
							}
							if (data.length > 9) {
								// Bytes 1 and 2 both equal to 1 mean the password was accepted
								// (message 2); anything else sends message 22.
								if (data[1] == 1 && data[2] == 1) {
									setMSG(2);
									isCheck = false;
								} else {
									setMSG(22);
								}
							} else {
								stopLEService();
							}
							break;
					}

				}

				String log = "";
				if (data != null) {
					for (int i = 0; i < data.length; i++) {
						log = log + " 0x" + Integer.toHexString(data[i] & 0xff);
					}
				}
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt,
											  BluetoothGattCharacteristic characteristic, int status) {
				String log = "";
				byte[] data = characteristic.getValue();
				for (int i = 0; i < data.length; i++) {
					log = log + " 0x" + Integer.toHexString(data[i] & 0xff);
				}
				super.onCharacteristicWrite(gatt, characteristic, status);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt,
											 BluetoothGattCharacteristic characteristic, int status) {
				// Battery Level from the standard Battery Service; the first byte is read
				// unsigned, so 0xFF gives 255, not -1.
				if ("00002a19-0000-1000-8000-00805f9b34fb"
						.equals(characteristic.getUuid().toString())) {
					byte[] data = characteristic.getValue();
					if (data != null && data.length > 0) {
						batteryNum = data[0] & 0xff;
						Log.e("---\u9422\u57ab\u775c---", "-- \u9422\u57ab\u775c="+batteryNum);
						setMSG(4);
					}
				}

			}
		};
	}

	@SuppressLint("NewApi")
	public void connectGatt(String addr) {
		if (CatFishApplication.mBluetoothAdapter == null) {
		} else {
			mAddr = addr;
			mLEdevice = CatFishApplication.mBluetoothAdapter
					.getRemoteDevice(addr);
			mBluetoothGatt = mLEdevice.connectGatt(context, false,
					mGattCallback);// 连接服务
		}
	}

	/**
	 * Only disconnects; closing the GATT happens in the disconnect handling of the callback.
	 */
	public void stopLEService() {
		Log.e("MyBluetoothGatt", "stopLEService()");
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/**
	 * Both the local setCharacteristicNotification call and the client configuration descriptor
	 * write are needed for the device to send notifications; completion arrives in
	 * onDescriptorWrite.
	 */
	public void setNotify() {
		String suuid = "0000180d-0000-1000-8000-00805f9b34fb";
		String cuuid = "00002a37-0000-1000-8000-00805f9b34fb";
		UUID SERVICE_UUID = UUID.fromString(suuid);
		UUID CHARACTERISTIC = UUID.fromString(cuuid);
		synchronized (mBluetoothGatt) {
			if (mBluetoothGatt == null) {
			} else {
				BluetoothGattService mService = mBluetoothGatt.getService(SERVICE_UUID);
				if (mService != null) {
					BluetoothGattCharacteristic photoCharacteristic = mService.getCharacteristic(CHARACTERISTIC);
					if (photoCharacteristic != null) {
						mBluetoothGatt.setCharacteristicNotification(photoCharacteristic, true);
						BluetoothGattDescriptor descriptor = photoCharacteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						mBluetoothGatt.writeDescriptor(descriptor);
					}
				}
			}
		}
	}

	/**
	 * Same steps as the no-argument version for any service and characteristic; UUID.fromString
	 * throws IllegalArgumentException on a malformed string.
	 */
	public void setNotify(String service, String chara) {
		String suuid = service;
		String cuuid = chara;
		UUID SERVICE_UUID = UUID.fromString(suuid);
		UUID CHARACTERISTIC = UUID.fromString(cuuid);
		synchronized (mBluetoothGatt) {
			if (mBluetoothGatt == null) {
			} else {
				BluetoothGattService mService = mBluetoothGatt.getService(SERVICE_UUID);
				if (mService != null) {
					BluetoothGattCharacteristic photoCharacteristic = mService.getCharacteristic(CHARACTERISTIC);
					if (photoCharacteristic != null) {
						mBluetoothGatt.setCharacteristicNotification(photoCharacteristic, true);
						BluetoothGattDescriptor descriptor = photoCharacteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						mBluetoothGatt.writeDescriptor(descriptor);
					}
				}
			}
		}
	}

	/**
	 * Frame layout is [3, length, password bytes, zero padding]; "334455" gives 3, 6, the six
	 * ASCII digits and ten zeros. The 18-byte frame holds at most 16 password bytes.
	 */
	public void setCheck() {// 认证
		byte[] data = new byte[18];
		data[0] = 3;
		if (checkPassword == null) {
			stopLEService();
		} else {
			byte[] vaule = null;
			try {
				vaule = checkPassword.getBytes("utf-8");

				data[0] = 3;
				data[1] = (byte) ((vaule.length) & 0xff);
				for (int i = 0; i < vaule.length; i++) {
					data[i + 2] = (byte) (vaule[i] & 0xff);
				}

				writeData(data);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false when there is no connection, the service or characteristic is missing, or the
	 * stack rejects the write; true only means the write was queued, and the result arrives in
	 * onCharacteristicWrite.
	 */
	public synchronized boolean writeCharacteristic(String suuid,
													String cuuid, byte[] flay) {// 数据写入
		boolean iss = false;
		UUID SERVICE_UUID = UUID.fromString(suuid);
		UUID CHARACTERISTIC_UUID = UUID.fromString(cuuid);
		if (mBluetoothGatt != null) {
			BluetoothGattService mService = mBluetoothGatt
					.getService(SERVICE_UUID);
			if (mService != null) {
				BluetoothGattCharacteristic cli = mService
						.getCharacteristic(CHARACTERISTIC_UUID);
				if (cli != null) {

					cli.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
					cli.setValue(flay);
					iss = mBluetoothGatt.writeCharacteristic(cli);
				}
			}
		}
		return iss;
	}

	public synchronized boolean writeCharacteristic(String suuid,
													String cuuid, byte[] flay, int u) {// 数据写入
		boolean iss = false;
		UUID SERVICE_UUID = UUID.fromString(suuid);
		UUID CHARACTERISTIC_UUID = UUID.fromString(cuuid);
		if (mBluetoothGatt != null) {
			BluetoothGattService mService = mBluetoothGatt
					.getService(SERVICE_UUID);
			if (mService != null) {
				BluetoothGattCharacteristic cli = mService
						.getCharacteristic(CHARACTERISTIC_UUID);
				if (cli != null) {

					cli.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
					cli.setValue(flay);
					iss = mBluetoothGatt.writeCharacteristic(cli);
				}
			}
		}
		return iss;
	}

	/**
	 * Needs mLEdevice, so it must follow connectGatt; string concatenation turns a null name into
	 * "null".
	 */
	public void setMSG(int what) {
		Message msg = new Message();
		msg.what = what;
		Bundle b = new Bundle();
		b.putString("addr", "" + mLEdevice.getAddress());// 设置Bundle对象b的值
		b.putString("name", "" + mLEdevice.getName());// 设置Bundle对象b的值
		msg.setData(b);
		CatFishApplication.getInstance_2().SMG(msg);
	}

	/**
	 * true writes {1}, false writes {5}.
	 */
	public void openLamp(boolean flay) {
		if (flay) {
			byte[] data = { 1 };
			writeCharacteristic(
					"0000180d-0000-1000-8000-00805f9b34fb",
					"00002a39-0000-1000-8000-00805f9b34fb", data);
		} else {
			byte[] data = { 5 };
			writeCharacteristic(
					"0000180d-0000-1000-8000-00805f9b34fb",
					"00002a39-0000-1000-8000-00805f9b34fb", data);
		}
	}

	public  void setFloat(){
		byte[] data = { 17 };
		writeCharacteristic(
				"0000180d-0000-1000-8000-00805f9b34fb",
				"00002a39-0000-1000-8000-00805f9b34fb", data);
	}

	public void RebootDevice() {
		byte[] data = { 12 };
		writeCharacteristic("6e400001-b5a3-f393-e0a9-e50e24dcca9e",
				"6e400002-b5a3-f393-e0a9-e50e24dcca9e", data);
	}

	public void readDeviceBattry() {
		String suuid = "0000180f-0000-1000-8000-00805f9b34fb";
		String cuuid = "00002a19-0000-1000-8000-00805f9b34fb";
		UUID SERVICE_UUID = UUID.fromString(suuid);
		UUID CHARACTERISTIC = UUID.fromString(cuuid);
		if (mBluetoothGatt != null) {
			BluetoothGattService mService = mBluetoothGatt.getService(SERVICE_UUID);
			if (mService != null) {
				BluetoothGattCharacteristic power_level = mService.getCharacteristic(CHARACTERISTIC);
				if (power_level != null) {
					mBluetoothGatt.readCharacteristic(power_level);
				}
			}
		}
	}

	/**
	 * 写自定义UUID
	 *
	 * @param data
	 */
	public boolean writeData(byte[] data) {
		boolean iss = writeCharacteristic(
				"6e400001-b5a3-f393-e0a9-e50e24dcca9e",
				"6e400002-b5a3-f393-e0a9-e50e24dcca9e", data);
		return iss;
	}

	/**
	 * Indexed 0 to 12 by setLevel; each entry is sent as one raw byte.
	 */
	public byte[] levelNum = { -6, -25, -44, -64, -83, -102, -121, 116, 97, 78, 59, 40, 21 };

	/**
	 * 设置等级
	 * @param level
	 */
	public void setLevel(int level) {
		// Out-of-range levels are ignored; setLevel(3) sends [4, 2, -64 (0xC0), then 15 zeros].
		if (level >= 0 &&level< levelNum.length) {
			byte[] data = new byte[18];
			data[0] = 4;
			data[1] = 2;
			data[2] = (byte) (levelNum[level]&0xff);
			writeCharacteristic("6e400001-b5a3-f393-e0a9-e50e24dcca9e",
					"6e400002-b5a3-f393-e0a9-e50e24dcca9e", data);
		}
	}

	public SharedPreferences settings;
	public String mAddr = "";
	private Handler mBattryHandler = new Handler();
	public long linktime = 0;
	/**
	 * Reschedules itself every 15000 ms until removeCallbacks runs on disconnect or on a new
	 * discovery.
	 */
	public Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			readDeviceBattry();
			mBattryHandler.postDelayed(myRunnable,15000);
		}
	};
	// 电量
	public int batteryNum = 100;
	public MediaPlayer waitiingMP;
	// 记录选中的模组
	public int modId = -1;
}
