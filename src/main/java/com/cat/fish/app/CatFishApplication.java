/*
 * Application subclass that, when the process starts, binds the BLE service and keeps a static
 * reference to itself for global access. It also installs the crash handler, configures the image
 * loader, reports location, and prepares local databases and photo folders. Through AsyncHttpTask
 * it posts account login, third-party login, device-sync and location requests. Each handler
 * checks HttpErrorHelper, and only the login handlers pass the reply on to HttpParseHelper. Much
 * of its state is public and static (connected device, handlers, flags, Bluetooth adapter) and is
 * shared with other components.
 */
package com.cat.fish.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.logic.AddressHelper;
import com.cat.fish.logic.DatabaseHelper;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.service.BluetoothLeService;
import com.cat.fish.service.MyDevice;
import com.cat.fish.widget.OutLineDialog;
import com.framework.base.BaseApplication;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.FileUtil;
import com.framework.util.SharedPreferencesUtil;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import java.io.File;
import java.util.Hashtable;

public class CatFishApplication extends BaseApplication {

	/**
	 * Set in onCreate after the Bluetooth setup; getInstance and getInstance_2 return null before
	 * that.
	 */
	private static CatFishApplication sCatFishApplication;
	public static MyDevice myConnDevice;
	public static boolean isStop = false;
	public static boolean isBroad = false;
	public static boolean isStart = true;
	private Vibrator vibrator;
	public static Handler HomeHandler;
	public static OutLineDialog olDialog;
	public static Handler connectHandler;

	/**
	 * Same object as getInstance_2, typed as the framework base class.
	 */
	public static BaseApplication getInstance() {
		return CatFishApplication.getInstance_2();
	}

	public static CatFishApplication getInstance_2() {
		return sCatFishApplication;
	}

	/**
	 * Fetches the system Vibrator on each call. True plays three 600 ms pulses after a 10 ms
	 * delay, with 100 ms gaps, about 2010 ms in total; false cancels any vibration. Devices
	 * without a vibrator ignore both.
	 */
	public void doVibrator(boolean flay) {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (vibrator.hasVibrator()) {
			if (flay == false) {
				vibrator.cancel();
			} else {
				long pattern[] = { 10, 600, 100, 600, 100, 600 };
				vibrator.vibrate(pattern, -1); // 第一个参数是自定义震动模式数组，第二个是重复起始下标，-1表示不重复
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// A NoClassDefFoundError anywhere in this block sets isError and lets startup continue
		// with the rest of onCreate.
		try {
			mBluetoothLeService = new BluetoothLeService();

			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			// 打开蓝牙服务
			Intent bindIntent = new Intent(this, BleService.class);
			// BIND_AUTO_CREATE starts BleService if needed; mBle only becomes available later, in
			// mServiceConnection's onServiceConnected.
			bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
		} catch (NoClassDefFoundError error) {
			error.printStackTrace();
			isError = true;
		}

		sCatFishApplication = this;
		SdcardConfig.getInstance().initSdcard();
		Thread.setDefaultUncaughtExceptionHandler(AppUncaughtExceptionHandler
				.getInstance());
		FragmentActivityManager.initActivityManager();

		// Must run before any ImageLoader.displayImage call, such as in TopicCommentAdapter. It
		// makes the SdcardConfig cache folder after initSdcard has run.
		initImageLoader(getApplicationContext());

		getLocation();

		new DatabaseHelper(getApplicationContext()).createConfigTable();
		AddressHelper.getInstance().copyDb(getApplicationContext());
		init();
	}

	public void init() {

		String OPLAYER_CACHE_BASE = "";
		// Photos go under external storage when it is mounted, otherwise under the app cache
		// directory; both paths end in catfish/photo, with a thumb subfolder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			OPLAYER_CACHE_BASE = Environment
					.getExternalStorageDirectory().toString()
					+ "/catfish/" + "photo";
		} else {
			OPLAYER_CACHE_BASE = getCacheDir().getAbsolutePath()
					+ "/catfish/" + "photo";
		}
		FileUtil.createIfNoExists(OPLAYER_CACHE_BASE);
		FileUtil.createIfNoExists(OPLAYER_CACHE_BASE + "/thumb/");
	}

	// 清空所有的Activity
	public void exit() {
		FragmentActivityManager.getActivityManager().finishAllActivity();
	}

	// 初始化图片缓存
	private void initImageLoader(Context context) {
		// The folder is created if absent, since the UnlimitedDiscCache below writes into it.
		File cacheDir = new File(SdcardConfig.CACHE_FOLDER);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// Get singletone instance of ImageLoader
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Create configuration for ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// The configuration gives loader threads priority 3 (NORM_PRIORITY minus 2) and keeps one
		// size per image in memory. The disc cache never evicts, files are named by the MD5 of the
		// image URI, and the newest queued request is served first.
		imageLoader.init(config);
	}

	/**
	 * 同步客户端信息
	 */
	public void syncDevice(String userId) {

		// Sends the user id with device "0"; the reply is checked for errors and otherwise not
		// used.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("bUserId", userId);
		request.put("device", "0");
		AsyncHttpTask.post(Config.SYNC_CLIENT_INFO, request,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {

						boolean isRequestError = HttpErrorHelper
								.isRequestError(data, error);
						if (isRequestError) {
							return;
						}
					}
				}, false, false, true);
	}

	/**
	 * 使用登陆的账户登陆
	 */
	public void autoLogin() {
		// The "login" preference, which defaults to "account", selects phone-and-password login;
		// any other value goes to threeLogin.
		final String flag = new SharedPreferencesUtil(this).getString("login", "account");
		if (flag.equals("account")) {
			final String account = AppDataCache.getInstance().getPhone();
			final String password = AppDataCache.getInstance().getPassword();
			// Without a stored phone and password, nothing is sent.
			if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
				return;
			}
			Hashtable<String, Object> request = new Hashtable<String, Object>();
			request.put("phone", account);
			request.put("password", password);
			AsyncHttpTask.post(Config.LOGIN, request,
					new HttpHandler<String>("", String.class) {

						@Override
						public void onFinish(String data, HttpError error) {
							if (!HttpErrorHelper.isRequestError(data, error)) {
								// The password is passed to the parser along with the reply.
								HttpParseHelper.getInstance()
										.parseLoginRequestResult(password, data);
							}
						}
					}, false, false, true);
		} else {
			threeLogin();
		}
	}

	/**
	 * Rebuilds the third-party login from values saved in preferences: extId, channel (default 2),
	 * nickname, avatar and sex. Missing strings are sent empty, and the parser gets an empty
	 * password.
	 */
	public void threeLogin() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("extId", new SharedPreferencesUtil(this).getString("extId", ""));
		request.put("channel", new SharedPreferencesUtil(this).getInt("channel", 2));
		request.put("nickname", new SharedPreferencesUtil(this).getString("nickname", ""));
		request.put("avatar", new SharedPreferencesUtil(this).getString("avatar", ""));
		request.put("sex", new SharedPreferencesUtil(this).getString("sex", ""));
		AsyncHttpTask.post(Config.EXT_LOGIN, request, new HttpHandler<String>(
				"", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (!HttpErrorHelper.isRequestError(data, error)) {
					HttpParseHelper.getInstance().parseLoginRequestResult("",
							data);
				}
			}
		}, false, false, true);
	}

	private void getLocation() {
		// Any exception, such as a SecurityException when location permission is missing, is
		// swallowed by the empty catch, so location reporting is best-effort.
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// With GPS enabled, the last GPS fix is cached in AppDataCache at full precision and
			// sent at once. In both branches, updates are then requested from the network provider
			// every 1000 ms, with no minimum distance.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Location location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					AppDataCache.getInstance().setLatitude(
							location.getLatitude() + "");
					AppDataCache.getInstance().setLongitue(
							location.getLongitude() + "");
				}
				LocationListener locationListener = new LocationListener() {
					public void onLocationChanged(Location location) {
						if (location != null) {
							Log.e("Map",
									"Location changed : Lat: "
											+ location.getLatitude()
											+ " Lng: " + location.getLongitude());

							// Each update sends coordinates as three-decimal strings, e.g.
							// 31.23456 becomes "31.235"; the update is not stored in AppDataCache.
							updateLocation(
									String.format("%.3f",
											location.getLatitude()),
									String.format("%.3f",
											location.getLongitude()));
						}
					}

					public void onProviderDisabled(String provider) {
					}

					public void onProviderEnabled(String provider) {
					}

					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

				};
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000, 0,
						locationListener);

				updateLocation(
						String.format("%.3f", location.getLatitude()),
						String.format("%.3f", location.getLongitude()));
			} else {
				// Without GPS, the listener is registered first; then the last network fix, if
				// any, is cached and sent.
				LocationListener locationListener = new LocationListener() {
					public void onLocationChanged(Location location) {
						if (location != null) {
							Log.e("Map",
									"Location changed : Lat: "
											+ location.getLatitude()
											+ " Lng: " + location.getLongitude());

							updateLocation(
									String.format("%.3f",
											location.getLatitude()),
									String.format("%.3f",
											location.getLongitude()));
						}
					}

					public void onProviderDisabled(String provider) {
					}

					public void onProviderEnabled(String provider) {
					}

					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

				};
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000, 0,
						locationListener);
				Location location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					AppDataCache.getInstance().setLatitude(
							location.getLatitude() + "");
					AppDataCache.getInstance().setLongitue(
							location.getLongitude() + "");
					updateLocation(
							String.format("%.3f", location.getLatitude()),
							String.format("%.3f", location.getLongitude()));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The parameter names are the reverse of the keys. Callers pass latitude first, and it is sent
	 * as "lat"; the second argument, longitude, is sent as "lng".
	 */
	public void updateLocation(String lng, String lat) {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("lng", lat);
		request.put("lat", lng);
		AsyncHttpTask.post(Config.UPDATE_LOCATION, request,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						boolean isRequestError = HttpErrorHelper
								.isRequestError(data, error);
						if (isRequestError) {
							return;
						}

					}
				}, false, false, true);
	}

	/**
	 * BLE服务接口
	 */
	private BleService mService;
	/**
	 * 蓝牙模块接口
	 */
	private IBle mBle;
	
	/**
	 * 蓝牙验证成功标志
	 */
	public boolean isOK = false;
	public final int checkRssi = -60;

	/**
	 * Null until mServiceConnection has connected and BleService has returned an IBle.
	 */
	public IBle getIBle() {
		return mBle;
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			// Keeps the service and its IBle, then calls adapterEnabled when an IBle is present.
			mService = ((BleService.LocalBinder) rawBinder).getService();
			mBle = mService.getBle();
			if( mBle != null )
				mBle.adapterEnabled();
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			// Only mService is cleared, so getIBle still returns the last IBle after a disconnect.
			mService = null;
		}

	};
		
	/**
	 * 硬件连接服务
	 */
	public BluetoothLeService mBluetoothLeService;

	/**
	 * Static and set in onCreate from BluetoothManager; it stays null if the Bluetooth block
	 * failed before that line.
	 */
	public static BluetoothAdapter mBluetoothAdapter;

	public Handler mSettingHandler;
	
	public boolean isError = false;

	/**
	 * Passes msg to HomeHandler when one is registered; otherwise the message is dropped.
	 */
	public void SMG(Message msg) {
		if (HomeHandler != null) {
			HomeHandler.sendMessage(msg);
		}
	}
	
	public static interface MsgListener{
		public void onMsgReceivede(Message msg);
	}
	
	/**
	 * Only stored and returned here; setting a new listener replaces the old one.
	 */
	private MsgListener msgListener;
	
	public MsgListener getMsgListener(){
		return msgListener;
	}
	
	public void setMsgListener(MsgListener msgListener){
		this.msgListener = msgListener;
	}
}
