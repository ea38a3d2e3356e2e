/*
 * Drives the main float screen. It shows whether a Bluetooth LE float device is linked, plays an
 * alarm sound with vibration and a frame animation, draws a battery bar, and offers a bottom
 * settings dialog for lamp, level, rename and password. State is shared through
 * CatFishApplication: its static myConnDevice and status codes decide which views show, and its
 * BluetoothLeService holds the GATT connections keyed by address, which each write looks up.
 * onCreateView builds the views and dialogs before initServer and initialize_BLE run, and
 * publishes HomeHandler so messages posted there can refresh the screen, start the alarm or end
 * the connect wait. The search page returns to onActivityResult, which runs initServer again.
 */
package com.cat.fish.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.fish.BottomPopDialog;
import com.cat.fish.fish.Contacts;
import com.cat.fish.fish.SearchBleActivity;
import com.cat.fish.service.BluetoothLeService;
import com.cat.fish.service.MyBluetoothGatt;
import com.cat.fish.service.ScanService;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.MyDialog;
import com.framework.base.BaseWorkerFragment;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;

@SuppressLint("NewApi")
public class MainFishFragment extends BaseWorkerFragment implements
		View.OnClickListener {
	/**
	 * Shared static handle set by initialize_BLE and copied into
	 * CatFishApplication.mBluetoothAdapter. It stays null when the phone has no adapter or no BLE,
	 * and onDestroy turns the adapter off only when it is non-null.
	 */
	public static BluetoothAdapter mBluetoothAdapter;
	private TextView textView_gy;
	private CatFishApplication mMyApplication;
	private BluetoothLeService mBluetoothLeService;
	private MediaPlayer mMediaPlayer01;
	private ImageView img_search;
	private RelativeLayout rl_float_start;
	private ImageView iv_float_start;
	private RelativeLayout img_search_rela;
	private TextView textView_search;
	private TextView tp_iv;
	private ImageView vi_iv;
	private TextView tv_search_tip;
	private TextView tv_title;
	private ToggleButton switch_voice;
	private ToggleButton switch_sounce;
	private ToggleButton switch_islight;
	/**
	 * Countdown that bounds the wait after a connect request from the tv_tp click. Message 13
	 * cancels it; otherwise onFinish dismisses the loading dialog after 14 seconds.
	 */
	private TimeCount tc;
	private SeekBar seekbar;
	private TextView process_tv;
	private AnimationDrawable mAnimationDrawable;
	private TextView device_name_dig_tv;
	private TextView device_updatepwd_dig_tv;
	private TextView tv_v_tip;
	private TextView device_name_tips;
	private TextView screte_name_tips;
	private ImageView device_name_update;
	private ImageView screte_name_update;
	private TextView device_sure_dig_tv;
	private Dialog pickerDialog;
	private Handler mHandler;
	private LoadingDialog mLoadingDialog;
	private List<Fragment> fra_list;

	/**
	 * Published to CatFishApplication.HomeHandler in onCreateView, so code holding that static
	 * reference drives this screen by message code: 4 refreshes the battery, 7 starts sound and
	 * animation, 10 rebuilds the connection views, 12 also refreshes the battery, and 13 ends the
	 * connect wait. Other codes fall through, and returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	public Handler HomeHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4: {
				upBattery();
				break;
			}
			case 7:
				playSound(true);
				FloatAnimation(true);
				break;
			case 10: {
				initServer();
				break;
			}
			case 11: {
				msg.getData().getString("addr", "");
				break;
			}
			case 12: {
				initServer();
				upBattery();
				CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
						.getApplication();
				// Only status 2 sends the saved lamp state and level to the device on this
				// message.
				if (mRoadApplication.myConnDevice.getStatu() == 2) {
					setData();
				}
				break;
			}
			case 13 : {
				// Cancelling first keeps onFinish from dismissing the dialog or showing its retry
				// toast after the wait has already ended.
				if(tc != null){
					tc.cancel();
				}
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// The lamp switch is resynced from the isLight preference, default true, every
				// time before the settings dialog opens.
				if(spUtil.getBoolean("isLight", true)){
					switch_islight.setToggleOn();
				}else{
					switch_islight.setToggleOff();
				}
				pickerDialog.show();
				break;
			}
			}
			return false;
		}
	});
	/**
	 * Level sent to the device by setData. It is loaded from the level preference with default 100
	 * in onCreateView and replaced by setLevelData.
	 */
	private int level;
	private long exitTime = 0L;
	private boolean isShowFragment = false;

	public static MainFishFragment newInstance() {
		MainFishFragment rf = new MainFishFragment();
		return rf;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFishFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFishFragment");
	}

	/**
	 * Pushes the saved lamp state and the current level to the GATT entry keyed by the service's
	 * autoConn address. It does nothing when the service is null or has no entry for that key.
	 */
	public void setData() {
		if (mBluetoothLeService != null
				&& mBluetoothLeService.mMyBluetoothGatts
						.containsKey(mBluetoothLeService.autoConn)) {
			MyBluetoothGatt mMyBluetoothGatt = mBluetoothLeService.mMyBluetoothGatts
					.get(mBluetoothLeService.autoConn);
			if (mMyBluetoothGatt != null) {
				mMyBluetoothGatt.openLamp(spUtil.getBoolean("isLight", true));
				mMyBluetoothGatt.setLevel(level);
			}
		}
	}

	/**
	 * Keeps the level for setData and writes it to the GATT connection keyed by the current device
	 * address. A missing connection is skipped without notice.
	 */
	public void setLevelData(int level) {
		// Saving the preference lets the next onCreateView start from this value instead of 100.
		this.level = level;
		spUtil.saveInt("level", level);
		Hashtable<String, MyBluetoothGatt> mMyBluetoothGatts = mMyApplication.mBluetoothLeService.mMyBluetoothGatts;
		CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
				.getApplication();
		// This lookup uses myConnDevice's address, not autoConn as setData does.
		MyBluetoothGatt mMyBluetoothGatt = mMyBluetoothGatts
				.get(CatFishApplication.myConnDevice.getDevice().getAddress());
		if (mMyBluetoothGatt != null) {
			mMyBluetoothGatt.setLevel(level);
		}
	}

	/**
	 * Starting loads the loading animation and runs it. After 2 seconds on mHandler, it stops
	 * sound and animation and restores either the search views (status 0) or the start views (any
	 * other status). Stopping only hides the float views and disables tv_tp.
	 */
	public void FloatAnimation(boolean flay) {
		iv_float_start.setBackgroundResource(R.anim.loading);
		mAnimationDrawable = (AnimationDrawable) iv_float_start.getBackground();
		if (flay) {
			if (!mAnimationDrawable.isRunning()) {
				mAnimationDrawable.start();
				// onDestroy removes mHandler callbacks, so this reset is dropped if the fragment
				// is destroyed within the 2 seconds.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FloatAnimation(false);
						playSound(false);
						img_search
								.setBackgroundResource(R.drawable.start);
						iv_float_start.setVisibility(View.GONE);
						rl_float_start.setVisibility(View.GONE);
						tp_iv.setEnabled(false);
						CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
								.getApplication();
						// Status 0 returns the screen to the search button. Any other status shows
						// the start image with tv_tp enabled.
						if (mRoadApplication.myConnDevice.getStatu() == 0) {
							img_search
									.setBackgroundResource(R.drawable.img_search_selector);
							iv_float_start.setVisibility(View.GONE);
							rl_float_start.setVisibility(View.GONE);
							tp_iv.setEnabled(false);

							img_search.setVisibility(View.VISIBLE);
							img_search_rela.setVisibility(View.VISIBLE);
						} else {
							iv_float_start.setVisibility(View.VISIBLE);
							rl_float_start.setVisibility(View.VISIBLE);
							tp_iv.setEnabled(true);
							iv_float_start.setBackgroundResource(R.drawable.start);

							img_search.setVisibility(View.GONE);
							img_search_rela.setVisibility(View.GONE);
						}
					}
				}, 2000);
			}
		} else {
			// Both branches hide the same views; the running check only decides whether stop is
			// called.
			if (mAnimationDrawable.isRunning()) {
				mAnimationDrawable.stop();
				img_search.setBackgroundResource(R.drawable.start);
				iv_float_start.setVisibility(View.GONE);
				tp_iv.setEnabled(false);
				rl_float_start.setVisibility(View.GONE);
			} else {
				img_search.setBackgroundResource(R.drawable.start);
				iv_float_start.setVisibility(View.GONE);
				tp_iv.setEnabled(false);
				rl_float_start.setVisibility(View.GONE);
			}
		}
	}

	// 更新电量
	public void upBattery() {
		// The battery bar changes only while the GATT entry for the current device is connected;
		// otherwise the old bar stays.
		if (CatFishApplication.myConnDevice != null
				&& CatFishApplication.myConnDevice.getDevice().getAddress() != null) {
			Hashtable<String, MyBluetoothGatt> mMyBluetoothGatts = mMyApplication.mBluetoothLeService.mMyBluetoothGatts;
			CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
					.getApplication();
			MyBluetoothGatt mMyBluetoothGatt = mMyBluetoothGatts
					.get(CatFishApplication.myConnDevice.getDevice().getAddress());
			if (mMyBluetoothGatt != null
					&& mMyBluetoothGatt.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
				setBatteryImg(mMyBluetoothGatt.batteryNum);
			}
		}
	}

	/**
	 * Stores num on myConnDevice and draws the bar from that stored value. Width is battery * 58 /
	 * 100 dp with integer division, so 100 gives 58 dp, 50 gives 29 dp and 99 gives 57 dp. At
	 * density 2, 29 dp becomes 58 px. At 20 or below the bar turns common_red.
	 */
	public void setBatteryImg(int num) {
		CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
				.getApplication();
		mRoadApplication.myConnDevice.setDevicebattery(num);
		ViewGroup.LayoutParams params = vi_iv.getLayoutParams();
		// 电量条宽度按电量百分比缩放
		CatFishApplication mCatFishApplication = (CatFishApplication) getActivity()
				.getApplication();
		params.width = dip2px(CatFishApplication.myConnDevice.getDevicebattery()
				* 58
				/ 100);
		vi_iv.setLayoutParams(params);
		CatFishApplication mMyApplication = (CatFishApplication) getActivity()
				.getApplication();
		if (mCatFishApplication.myConnDevice.getDevicebattery() <= 20) {
			vi_iv.setBackgroundColor(getActivity().getResources().getColor(
					R.color.common_red));
		} else {
			vi_iv.setBackgroundColor(getActivity().getResources().getColor(
					R.color.common_virbary));
		}
	}

	/**
	 * The sound and vibration start only when the sound is not already playing. Each one is gated
	 * by its own preference. On stop, vibration is always cancelled.
	 */
	public void playSound(boolean flay) {
		if (flay) {
			if (!mMediaPlayer01.isPlaying()) {
				if (spUtil.getBoolean("isVoicedack", true)) {
					mMediaPlayer01.start();
				}
				if (spUtil.getBoolean("isVibrate", true)) {
					mMyApplication.doVibrator(true);
				}
			}
		} else {
			mMyApplication.doVibrator(false);
			if (mMediaPlayer01.isPlaying()) {
				mMediaPlayer01.pause();
				// Rewinding after the pause makes the next start play from the beginning.
				mMediaPlayer01.seekTo(0);
			}
		}
	}

	/**
	 * Pauses and rewinds the sound after a one-second delay on mHandler, without touching
	 * vibration. The delayed call is dropped if onDestroy clears mHandler first.
	 */
	public void StopPlay() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayer01.isPlaying()) {
					mMediaPlayer01.pause();
					mMediaPlayer01.seekTo(0);
				}
			}
		}, 1000);
	}

	/**
	 * 初始化声音
	 */
	public void initAudio() {
		// Must run before initServer, whose disconnected branch calls playSound(false) on this
		// player. Looping keeps the sound repeating until playSound(false) or StopPlay pauses it.
		mMediaPlayer01 = MediaPlayer.create(getActivity(), R.raw.notificationsound);
		AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		mMediaPlayer01.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer01.setVolume(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)); 
		mMediaPlayer01.setLooping(true); 
    // Any exception from prepare is printed, and the player is kept as created.
    try {
      mMediaPlayer01.prepare();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mHandler is created first because FloatAnimation and StopPlay post to it.
		mHandler = new Handler();
		mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.setMessage("等待调漂操作...");
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		getActivity().registerReceiver(new MyReceiver(), ifilter);
		View view = inflater.inflate(R.layout.float_main, null);
		// The application and its service are read here, before initServer, initialize_BLE and the
		// handler cases, which all go through mMyApplication or its service.
		mMyApplication = (CatFishApplication) getActivity().getApplication();
		mBluetoothLeService = mMyApplication.mBluetoothLeService;
		CatFishApplication.HomeHandler = HomeHandler;
		// Default 100 applies when no level has been saved yet.
		level = spUtil.getInt("level", 100);
		// The settings dialog is built before initServer, which writes the device name into its
		// device_name_dig_tv. initUI supplies the other views that initServer and initialize_BLE
		// change, so both must come first.
		initPickDialog();
		initUI(view);
		setListener();
		initAudio();
		initServer();
		initialize_BLE();
		return view;
	}

	public void setListener() {
		img_search.setOnClickListener(this);
		textView_search.setOnClickListener(this);
	}

  /**
   * Disables every search control and shows the handset info with the not-supported text in three
   * cases: the application reports an error, the phone lacks the BLE feature, or the
   * BluetoothManager has no adapter. It returns at the first check that fails.
   */
  private void initialize_BLE() {
    if (((CatFishApplication) getActivity().getApplication()).isError) {
      img_search.setEnabled(false);
      img_search_rela.setEnabled(false);
      textView_search.setEnabled(false);
      tv_search_tip.setText(Contacts.getHandSetInfo()+"\n"+getResources().getString(R.string.ble_not_supported));
      return;
    }
		if (!getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
      img_search.setEnabled(false);
      img_search_rela.setEnabled(false);
      textView_search.setEnabled(false);
      tv_search_tip.setText(Contacts.getHandSetInfo()+"\n"+getResources().getString(R.string.ble_not_supported));
      return;
		}
		// 准备判断手机蓝牙功能
		final BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
      tv_search_tip.setText(Contacts.getHandSetInfo()+"\n"+getResources().getString(R.string.ble_not_supported));
      img_search.setEnabled(false);
      img_search_rela.setEnabled(false);
      textView_search.setEnabled(false);
      return;
		} else {
			CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
					.getApplication();
			// Only an adapter that was found is copied to the application's static field.
			CatFishApplication.mBluetoothAdapter = mBluetoothAdapter;
      if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        tv_search_tip.setText(Contacts.getHandSetInfo()+"\n"+getResources().getString(R.string.ble_not_supported));
        img_search.setEnabled(false);
        textView_search.setEnabled(false);
        img_search_rela.setEnabled(false);
      }
    }
	}

	/**
	 * Rounds to the nearest pixel: 20 dp at density 3 gives 60.5, truncated to 60, and 19 dp at
	 * density 1.5 gives 28.5 + 0.5 = 29.
	 */
	public int dip2px(float dpValue) {// dp转换为像素
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 初始化UI
	 */
	public void initUI(View view) {
		tp_iv = (TextView) view.findViewById(R.id.tv_tp);
		tp_iv.setOnClickListener(this);
		textView_search = (TextView) view.findViewById(R.id.textView_search);

		rl_float_start = (RelativeLayout) view
				.findViewById(R.id.rl_float_start);

		textView_gy = (TextView) view.findViewById(R.id.textView_gy);

		img_search = (ImageView) view.findViewById(R.id.img_search);
		iv_float_start = (ImageView) view.findViewById(R.id.iv_float_start);

		img_search_rela = (RelativeLayout) view
				.findViewById(R.id.img_search_rela);

		tv_search_tip = (TextView) view.findViewById(R.id.tv_search_tip);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		vi_iv = (ImageView) view.findViewById(R.id.iv_virbary);

		switch_voice = (ToggleButton) view.findViewById(R.id.switch_voice);

		switch_sounce = (ToggleButton) view.findViewById(R.id.switch_sounce);

		// initVS needs both switches found just above.
		initVS();

		Drawable eshangle = getResources().getDrawable(R.drawable.help);
		eshangle.setBounds(0, 0, dip2px(20), dip2px(19));// 必须设置图片大小，否则不显示
		textView_gy.setCompoundDrawables(eshangle, null, null, null);

		textView_gy.setOnClickListener(this);

	}

	/**
	 * 开关灯
	 */
	public void openLamp(boolean flay) {
		// Lamp commands go to the GATT entry for myConnDevice's address and are dropped when there
		// is none.
		Hashtable<String, MyBluetoothGatt> mMyBluetoothGatts = mMyApplication.mBluetoothLeService.mMyBluetoothGatts;
		CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
				.getApplication();
		MyBluetoothGatt mMyBluetoothGatt = mMyBluetoothGatts
				.get(CatFishApplication.myConnDevice.getDevice().getAddress());
		if (mMyBluetoothGatt != null) {
			mMyBluetoothGatt.openLamp(flay);
		}
	}

	/**
	 * 判断是否成功连接，返回true 标示已经连接 ，否则 断开
	 */
	public boolean isSuccessfulConnection() {
		// Returns true only when the service exists, holds an entry under autoConn, and that entry
		// reports STATE_CONNECTED. An empty map, or a missing or null entry, gives false.
		if (mMyApplication.mBluetoothLeService == null) {
			return false;
		}
		if (mMyApplication.mBluetoothLeService.mMyBluetoothGatts.size() == 0) {
			return false;
		} else {
			if (mMyApplication.mBluetoothLeService.mMyBluetoothGatts
					.containsKey(mMyApplication.mBluetoothLeService.autoConn)) {
				MyBluetoothGatt mMyBluetoothGatt = mMyApplication.mBluetoothLeService.mMyBluetoothGatts
						.get(mMyApplication.mBluetoothLeService.autoConn);
				if (mMyBluetoothGatt == null) {
					return false;
				} else {
					if (mMyBluetoothGatt.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Opens MyDialog for rename (true) or password (false) only when isSuccessfulConnection holds;
	 * otherwise it shows a short disconnected toast. The entered text is sent as one packet: a
	 * type byte, the UTF-8 byte count, then the bytes.
	 */
	public void popDialog(boolean isrename) {
		if (!isSuccessfulConnection()) {
			Toast.makeText(getActivity(), "断开连接", Toast.LENGTH_SHORT).show();
		} else {
			final MyDialog dialog = new MyDialog(getActivity(),
					R.style.MyDialog, isrename);
			if (isrename) {
				dialog.setOnClickListener(new MyDialog.MyOnClickListener() {
					@Override
					public void OnClick(String et_resetname) {
						try {
							// Empty or null input closes the dialog without sending. The finally
							// block also cancels the dialog on every other path.
							if (et_resetname == null || "".equals(et_resetname)) {
								dialog.cancel();
								return;
							}
							if (mMyApplication.mBluetoothLeService != null)
							{
								byte[] data;
								// For the name ab the packet is 1, 2, 97, 98. A name of two
								// Chinese characters takes 6 UTF-8 bytes, so the count byte is 6.
								// Only the low eight bits of the count are kept.
								byte[] datas = et_resetname.getBytes("utf-8");
								data = new byte[2 + datas.length];
								data[0] = (byte)1;
								data[1] = (byte)(datas.length & 0xff);
								for (int i = 0; i < datas.length; i++) {
									data[i + 2] = (byte)(datas[i] & 0xff);
								}
								CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
										.getApplication();
								// Rename looks up the connection by myConnDevice's address, while
								// the password path uses autoConn.
								String addr = CatFishApplication.myConnDevice.getDevice()
										.getAddress();
								if (mMyApplication.mBluetoothLeService.mMyBluetoothGatts
										.containsKey(addr)) {
									MyBluetoothGatt mMyBluetoothGatt = mMyApplication.mBluetoothLeService.mMyBluetoothGatts
											.get(addr);
									if (mMyBluetoothGatt.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
										boolean iss = mMyBluetoothGatt
												.writeData(data);
										// Only a successful write sets the application's isStart
										// flag and shows the new name in the settings dialog.
										if (iss) {
											CatFishApplication.isStart = true;
											device_name_dig_tv.setText(et_resetname);
										}
									}else{
										Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} finally {
							dialog.cancel();
						}
					}
				});
			}else{
				dialog.setOnClickListener(new MyDialog.MyOnClickListener() {
					@Override
					public void OnClick(String et_resetname) {
						try {
							if (et_resetname == null || "".equals(et_resetname)) {
								dialog.cancel();
								return;
							}
							if(mMyApplication.mBluetoothLeService == null){
								return;  
							}
							byte[] data;
							byte[] datas = et_resetname.getBytes("utf-8");
								// The six-character check counts Java chars, while the count byte
								// holds UTF-8 bytes. For 123456 the packet is 2, 6, then bytes 49
								// to 54, 8 bytes in all.
								if(et_resetname.length()==6){// 密码须为6位
									data = new byte[2 + datas.length];
									String klk = "";
									data[0] = (byte)2;
									data[1] = (byte)(datas.length & 0xff);
									for (int i = 0; i < datas.length; i++) {
										data[i + 2] = (byte)(datas[i] & 0xff);
										klk+=" "+((int)(datas[i] & 0xff));
									}
									String l = "";
									for (int j = 0; j < data.length; j++) {
										l+=" "+ data[j];
									}
										// A missing or unconnected entry skips the write silently
										// here, unlike the rename path, which shows an error
										// toast.
										String addr = mMyApplication.mBluetoothLeService.autoConn;
										if (mMyApplication.mBluetoothLeService.mMyBluetoothGatts.containsKey(addr)) {
											MyBluetoothGatt mMyBluetoothGatt = mMyApplication.mBluetoothLeService.mMyBluetoothGatts.get(addr);
											if (mMyBluetoothGatt.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
												boolean iss = mMyBluetoothGatt.writeData(data);
												if (iss) {
													CatFishApplication.isStart = true;
												}
											}
									
									}
								}else{
									Toast.makeText(getActivity(), "密码长度为6位", Toast.LENGTH_SHORT).show();
								}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} finally {
							dialog.cancel();
						}
					}
				});
			}
			dialog.show();
		}
	}


	/**
	 * 初始化设置弹出框
	 */
	private void initPickDialog() {
		// Builds the bottom settings dialog once. Its switches, seek bar and name views stay in
		// fields so HomeHandler, onClick and initServer can update them later.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_float_setting, null);
		seekbar = (SeekBar) view.findViewById(R.id.seekbar);
		process_tv = (TextView) view.findViewById(R.id.process_tv);

		switch_islight = (ToggleButton) view.findViewById(R.id.switch_islight);
		if(spUtil.getBoolean("isLight", true)){
			switch_islight.setToggleOn();
		}else{
			switch_islight.setToggleOff();
		}
		// Each toggle sends the lamp command first, then saves isLight, so setData and later
		// openings of the dialog see the new state.
		switch_islight.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					openLamp(true);
					spUtil.saveBoolean("isLight", true);
				} else {
					openLamp(false);
					spUtil.saveBoolean("isLight", false);
				}
			}
		});

		process_tv.setText("100");
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Starts at 100, so releasing the bar without moving it still sends a level; the label
			// is also set to 100 above.
			int progress = 100;
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The level sent is the progress divided by 8.3 and truncated: 100 gives 12, 50
				// gives 6.02 and so 6, and 8 gives 0.
				setLevelData((int)(progress/8.3));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The label shows the raw progress, not the converted level.
				this.progress = progress;
				process_tv.setText(progress + "");
			}
		});

		// 改设备昵称
		device_name_dig_tv = (TextView) view
				.findViewById(R.id.device_name_dig_tv);
		// 改设备密码
		device_updatepwd_dig_tv = (TextView) view
				.findViewById(R.id.device_updatepwd_dig_tv);

		tv_v_tip = (TextView) view.findViewById(R.id.tv_v_tip);

		device_name_tips = (TextView) view
				.findViewById(R.id.device_name_tips);
		// 设备密码
		screte_name_tips = (TextView) view
				.findViewById(R.id.screte_name_tips);

		device_sure_dig_tv = (TextView) view
				.findViewById(R.id.device_sure_dig_tv);
		device_sure_dig_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickerDialog.dismiss();
			}
		});
		

		device_name_update = (ImageView) view.findViewById(R.id.device_name_update);
		screte_name_update = (ImageView) view.findViewById(R.id.screte_name_update);

		Drawable eshangle = getResources().getDrawable(R.drawable.img_light3x);
		Drawable eshangle2 = getResources().getDrawable(R.drawable.img_rewriten3x);
		Drawable eshangle3 = getResources().getDrawable(R.drawable.img_repass3x);

		eshangle.setBounds(0, 0, ScreenUtil.dip2px(16),
				ScreenUtil.dip2px(16));
		eshangle2.setBounds(0, 0, ScreenUtil.dip2px(16),
				ScreenUtil.dip2px(16));
		eshangle3.setBounds(0, 0, ScreenUtil.dip2px(16),
				ScreenUtil.dip2px(16));

		tv_v_tip.setCompoundDrawables(eshangle, null, null, null);
		device_name_tips.setCompoundDrawables(eshangle2, null, null, null);
		screte_name_tips.setCompoundDrawables(eshangle3, null, null, null);

		device_name_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDialog(true);
			}
		});
		screte_name_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDialog(false);
			}
		});

		pickerDialog = BottomPopDialog.getDialog(getActivity(), view,
				pickerDialog);

		// Closing the dialog while status is 3 sets status 1 and drops the GATT connection through
		// disConnect_ble; other statuses are left alone.
		pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
						.getApplication();
			
				if (mRoadApplication.myConnDevice.getStatu() == 3) {
					mRoadApplication = (CatFishApplication) getActivity()
							.getApplication();
					mRoadApplication.myConnDevice.setStatu(1);
					disConnect_ble();
				}

			}
		});
	}

	/**
	 * 断开连接
	 */
	public void disConnect_ble() {
		// Stops the LE service on the GATT entry keyed by myConnDevice's address. Unlike the other
		// lookups here, it expects an entry for that address to exist.
		Hashtable<String, MyBluetoothGatt> mMyBluetoothGatts = ((CatFishApplication) getActivity()
				.getApplication()).mBluetoothLeService.mMyBluetoothGatts;
		MyBluetoothGatt mMyBluetoothGatt = mMyBluetoothGatts
				.get(((CatFishApplication) getActivity().getApplication()).myConnDevice
						.getDevice().getAddress());
		mMyBluetoothGatt.stopLEService();
	}

	/**
	 * 设置状态
	 */
	public void initVS() {
		// Both switches default to on, and toggling them only saves the preference. playSound
		// reads these preferences each time it starts, so a change applies from the next alarm.
		if (spUtil.getBoolean("isVibrate", true)) {
			switch_voice.setToggleOn();
		} else {
			switch_voice.setToggleOff();
		}
		if (spUtil.getBoolean("isVoicedack", true)) {
			switch_sounce.setToggleOn();
		} else {
			switch_sounce.setToggleOff();
		}

		switch_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					spUtil.saveBoolean("isVibrate", true);
				} else {
					spUtil.saveBoolean("isVibrate", false);
				}
			}
		});

		switch_sounce.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					spUtil.saveBoolean("isVoicedack", true);
				} else {
					spUtil.saveBoolean("isVoicedack", false);
				}
			}
		});
	}

	/**
	 * textView_gy opens the about page in WebViewActivity, and the search views open
	 * SearchBleActivity with request code 1. tv_tp either opens the settings dialog (status 2) or
	 * starts a connect wait (status 1); other statuses do nothing.
	 */
	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		switch (v.getId()) {
		case R.id.textView_gy:
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", com.cat.fish.app.Config.SERVER_ROOT + "/fish/action/float/index");
			intent.putExtra("title", "关于鱼漂");
			startActivity(intent);
			break;
		case R.id.textView_search:
		case R.id.img_search:
			Intent intent1 = new Intent(getActivity(), SearchBleActivity.class);
			startActivityForResult(intent1, 1);
			getActivity().overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
			break;
		case R.id.tv_tp:
			CatFishApplication mRoadApplication = (CatFishApplication) getActivity().getApplication();
			if (mRoadApplication.myConnDevice.getStatu() == 2) {//如果已经连接则弹出对话框
				if (spUtil.getBoolean("isLight", true)) {
					switch_islight.setToggleOn();
				} else {
					switch_islight.setToggleOff();
				}
				pickerDialog.show();
			} else if (mRoadApplication.myConnDevice.getStatu() == 1) {
				// Any earlier countdown is cancelled before a new 14-second one starts, so only
				// the latest connect attempt can end in the timeout toast.
				if(tc == null){
					tc = new TimeCount(14000, 1000);
				}else{
					tc.cancel();
					tc = new TimeCount(14000, 1000);
				}
				tc.start();
				CatFishApplication.isBroad = true;
				if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
				mRoadApplication = (CatFishApplication) getActivity().getApplication();
				// The wait ends when message 13 reaches HomeHandler or when the countdown
				// finishes.
				mRoadApplication.mBluetoothLeService.connBLE(
						CatFishApplication.myConnDevice.getDevice().getAddress(), "",
						false);
			}
			break;
		}
		v.setEnabled(true);
	}

	@Override
	public void onDestroy() {
		// ScanService is stopped only when its static flag is set. Any exception there is ignored
		// so the rest of the teardown still runs.
		try {
			if (ScanService.isStartService) {
				Intent gattServiceIntent = new Intent(getActivity(),
						ScanService.class);
				getActivity().stopService(gattServiceIntent);
			}
		} catch (Exception e) {
		}
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.disable();
		}
		// Clearing mHandler drops pending FloatAnimation resets and StopPlay calls, and cancelling
		// tc prevents a late timeout toast.
		mHandler.removeCallbacksAndMessages(null);
		if (tc != null) {
			tc.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for request code 1 whatever the result code, so coming back from the search page in
		// any way refreshes the views.
		if (requestCode == 1) {
			initServer();
		}
	}


	/**
	 * Rebuilds the screen from myConnDevice. A device with nonzero status starts ScanService and
	 * shows the name, start image and battery bar. Otherwise the sound stops, the search views
	 * return, the title resets, and the bar is redrawn from the last stored battery when a device
	 * object exists.
	 */
	public void initServer() {

		CatFishApplication mRoadApplication = (CatFishApplication) getActivity()
				.getApplication();
		if (CatFishApplication.myConnDevice != null
				&& mRoadApplication.myConnDevice.getStatu() != 0) {
			Intent gattServiceIntent = new Intent(getActivity(), ScanService.class);
			getActivity().startService(gattServiceIntent);
			tv_search_tip.setText("已连接");
			img_search_rela.setVisibility(View.GONE);
			img_search.setVisibility(View.GONE);

			iv_float_start.setVisibility(View.VISIBLE);
			rl_float_start.setVisibility(View.VISIBLE);

			tp_iv.setEnabled(true);

			// The title and the settings dialog both show the device's name.
			tv_title.setText(((CatFishApplication) getActivity().getApplication()).myConnDevice.getDevice().getName());
			device_name_dig_tv.setText(((CatFishApplication) getActivity().getApplication()).myConnDevice.getDevice().getName());

			// Same width rule as setBatteryImg, but from the stored battery value, without a new
			// reading.
			ViewGroup.LayoutParams params = vi_iv.getLayoutParams();
			// 电量条宽度按电量百分比缩放
			params.width = dip2px(((CatFishApplication) getActivity().getApplication()).myConnDevice
					.getDevicebattery()
					* 58
					/ 100);
			vi_iv.setLayoutParams(params);
			CatFishApplication mRoadApplication1 = (CatFishApplication) getActivity()
					.getApplication();
			if (((CatFishApplication) getActivity().getApplication()).myConnDevice
					.getDevicebattery() <= 20) {
				vi_iv.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.common_red));
			} else {
				vi_iv.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.common_virbary));
			}

		} else {
			playSound(false);
			if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
				mAnimationDrawable.stop();
				img_search
						.setBackgroundResource(R.drawable.img_search_selector);
				iv_float_start.setVisibility(View.GONE);
				tp_iv.setEnabled(false);
				rl_float_start.setVisibility(View.GONE);
			} else {
				img_search
						.setBackgroundResource(R.drawable.img_search_selector);
				iv_float_start.setVisibility(View.GONE);
				tp_iv.setEnabled(false);
				rl_float_start.setVisibility(View.GONE);
			}

			tv_search_tip.setText("未连接");
			device_name_dig_tv.setText("");
			img_search_rela.setVisibility(View.VISIBLE);
			img_search.setVisibility(View.VISIBLE);
			img_search.setBackgroundResource(R.drawable.img_search_selector);

			iv_float_start.setVisibility(View.GONE);

			rl_float_start.setVisibility(View.GONE);

			tp_iv.setEnabled(false);
			tv_title.setText("鱼漂");

			CatFishApplication mRoadApplication1 = (CatFishApplication) getActivity()
					.getApplication();
			if (CatFishApplication.myConnDevice != null) {
				ViewGroup.LayoutParams params = vi_iv.getLayoutParams();
				// 电量条宽度按电量百分比缩放
				params.width = dip2px(((CatFishApplication) getActivity()
						.getApplication()).myConnDevice.getDevicebattery() * 58
						/ 100);
				vi_iv.setLayoutParams(params);
				CatFishApplication mRoadApplication2 = (CatFishApplication) getActivity()
						.getApplication();
				if (((CatFishApplication) getActivity().getApplication()).myConnDevice
						.getDevicebattery() <= 20) {
					vi_iv.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.common_red));
				} else {
					vi_iv.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.common_virbary));
				}
			}
			playSound(false);
		}
	}
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction());
		}
	}
	
	/**
	 * Counts down once; onTick does nothing and only onFinish acts.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// The retry toast is skipped when the status has reached 3 by the deadline.
			if(CatFishApplication.myConnDevice.getStatu() != 3){
				Toast.makeText(getActivity(), "对不起，请尝试重新连接！", Toast.LENGTH_LONG).show();
			}

		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
