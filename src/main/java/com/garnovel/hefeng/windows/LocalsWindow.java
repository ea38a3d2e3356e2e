/*
 * Runs the area picker in a LocalsPopupWindow around a grid backed by LocalsAdapter. Item clicks
 * step from province to city to district, and the previous button steps back. Picking a district,
 * or matching a located place, passes the HeFengRow to the host context through requestWeatherData
 * and hides the window. Tapping the location view starts the location client. Its listener stores
 * "city district" in localCity and hands the view update to localsHandler, and the next tap
 * matches that text against the manager's rows. The context must implement
 * OnLocalsWindowStatusChangeListener.
 */
package com.garnovel.hefeng.windows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garnovel.hefeng.db.HeFengCity;
import com.garnovel.hefeng.db.HeFengRow;
import com.garnovel.hefeng.weather.HeFengDatabaseAndHttpsManager;
import com.garnovel.hefeng.weather.HeFengProperties;
import com.garnovel.hefeng.weather.R;

import java.util.ArrayList;

public class LocalsWindow implements AdapterView.OnItemClickListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Margin in dp, converted to pixels and taken off the screen width.
	 */
	public static final int MARGIN = 32;
	private static final int LOCATION_OK = 0x01;
	private static final int LOCATION_FAILED = 0x02;

	private Context context;

	private View localsView;

	private GridView locals;

	private TextView locationView;

	private Button cancle;
	private Button previous;

	private LocalsPopupWindow selectorWindow;

	private LocalsAdapter localsAdapter;

	private String[] provinces;

	private ArrayList<HeFengCity> cityList;

	private ArrayList<HeFengRow> localList;

	/**
	 * Holds every row of the chosen province; cityList is built from it, while localList holds the
	 * districts of the chosen city.
	 */
	private ArrayList<HeFengRow> rowList;

	private HeFengDatabaseAndHttpsManager hefengManager;

	private String localCity;

	/**
	 * Last row sent for weather; onClick can send it again when a new location matches nothing.
	 */
	private HeFengRow currentShowLocal;

	private OnLocalsWindowStatusChangeListener onLocalsWindowStatusChangeListener;

	private AMapLocationClient locationClient = null;

	// 判断是否开始定位
	private boolean isLocationStarted = false;

	public LocalsWindow(Context context, String[] provinces, HeFengDatabaseAndHttpsManager hefengManager) {
		this.context = context;
		this.provinces = provinces;
		this.hefengManager = hefengManager;

		// 是否实现了接口
		onLocalsWindowStatusChangeListener = ((OnLocalsWindowStatusChangeListener) context);
		try {
			// 没有实现抛出异常
			if (onLocalsWindowStatusChangeListener == null) {
				throw new ExceptionInInitializerError(context.getResources().getString(R.string.init_error));
			}
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		localsView = View.inflate(getContext(), R.layout.weather_locals_window, null);

		cancle = (Button) localsView.findViewById(R.id.cancle);
		previous = (Button) localsView.findViewById(R.id.previous);

		locals = (GridView) localsView.findViewById(R.id.localsGrid);

		locationView = (TextView) localsView.findViewById(R.id.locationCity);

		localsAdapter = new LocalsAdapter(getContext());

		// GridView显示的适配器
		locals.setAdapter(localsAdapter);

		// GridView长按结果
		locals.setOnItemLongClickListener(this);
		// 点击跳转后的事件
		locals.setOnItemClickListener(this);

		previous.setOnClickListener(this);
		cancle.setOnClickListener(this);
		locationView.setOnClickListener(this);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		int windownWidth = screenWidth - HeFengProperties.dip2px(getContext(), MARGIN);
		// Multiplying before dividing keeps integer precision: 1920 px tall gives 1920 * 3 / 4 =
		// 1440 px.
		int windowHeight = screenHeight * 3 / 4;
		selectorWindow = new LocalsPopupWindow(getContext(), localsView, windownWidth, windowHeight);
		selectorWindow.setFocusable(true);
		selectorWindow.setTouchable(true);
		selectorWindow.setOutsideTouchable(true);
		selectorWindow.setBackgroundDrawable(new ColorDrawable());

		// 初始化定位
		locationClient = new AMapLocationClient(getContext());
		// 初始化AMapLocationClientOption对象
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		// 设置定位参数
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Location runs continuously every 3000 ms until the first fix, or a failure, stops it in the
		// listener.
		locationOption.setOnceLocation(false); // 持续定位
		locationOption.setMockEnable(false);
		locationOption.setNeedAddress(true); // 返回地址信息
		locationOption.setInterval(3000);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	public Context getContext() {
		return context;
	}

	public void show() {
		if (selectorWindow != null) {
			// Each show resets the grid to provinces and hides previous, so the picker always
			// opens at the top level.
			selectorWindow.showAtLocation(localsView, Gravity.CENTER, 0, 0);
			if (localsAdapter != null) {
				localsAdapter.setProvinces(provinces);
				previous.setVisibility(Button.GONE);
			}
			// The next tap on the location view starts locating again instead of matching the
			// stored localCity.
			isLocationStarted = false;
		}
	}

	public void hide() {
		if (selectorWindow != null) {
			selectorWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return (selectorWindow == null ? false : selectorWindow.isShowing());
	}

	public HeFengRow getCurrentShowLocal() {
		return currentShowLocal;
	}

	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.previous) {
			previous();
		} else if (id == R.id.cancle) {
			hide();
		} else if (id == R.id.locationCity) {
			// First tap: start locating and disable the view until localsHandler enables it again.
			// Tap after a successful fix: match localCity. After a failure the listener clears the
			// flag, so the tap starts locating again.
			if (!isLocationStarted) {
				locationView.setText(getContext().getString(R.string.location_loading));
				if (locationClient != null) {
					// 当前正在定位
					isLocationStarted = true;
					locationView.setClickable(false);
					locationClient.startLocation();
				}
			} else {
				// localCity holds "city district"; the district part may be empty, and then only the
				// city name is matched.
				String[] splits = localCity.split(" ");
				ArrayList<HeFengRow> localList = hefengManager.getHeFengRowsList();
				int len = localList.size();
				if (len > 0) {
					// Every row is checked; a district-name match wins over any city-name match, and
					// the city name is used as a fallback only while no district has matched.
					boolean isDistributed = false;
					for (int i = 0; i < len; i++) {
						HeFengRow row = localList.get(i);
						String localCityName = row.getZhName();
						if (splits.length > 1 && HeFengProperties.isStringLike(splits[1], localCityName)) {
							currentShowLocal = row;
							isDistributed = true;
						}
						if (isDistributed == false) {
							// 不是地区缩列表，尝试使用市级列表
							if (HeFengProperties.isStringLike(splits[0], localCityName)) {
								currentShowLocal = row;
							}
						}
					}
				}
				// Nothing is sent, and the window stays open, while no row has ever been chosen or
				// matched.
				if (onLocalsWindowStatusChangeListener != null && currentShowLocal != null) {
					onLocalsWindowStatusChangeListener.requestWeatherData(currentShowLocal, false);
					hide();
				}
			}
		}
	}

	private void previous() {
		// From cities, go back to provinces and hide previous. From districts, go back to the
		// stored cityList and keep previous shown. Clearing the selection drops any focus given to
		// a long name.
		int type = localsAdapter.getType();
		if (type == LocalsAdapter.TYPE_CITY) {
			localsAdapter.setProvinces(provinces);
			previous.setVisibility(Button.GONE);
		} else if (type == LocalsAdapter.TYPE_LOCAL) {
			localsAdapter.setCitys(cityList);
			previous.setVisibility(Button.VISIBLE);
		}
		localsAdapter.setSelectPosition(-1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press only marks the row, so a long name can take focus; the event is not
		// consumed.
		localsAdapter.setSelectPosition(position);
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (localsAdapter != null) {
			int type = localsAdapter.getType();
			// Positions line up with provinces because the adapter was given this same array.
			if (type == LocalsAdapter.TYPE_PROVINCE) {
				previous.setVisibility(Button.VISIBLE);

				// 获取一个省的数据列表
				rowList = hefengManager.getHeFengRowsByProvince(provinces[position]);
				// 该省包含的城市
				cityList = hefengManager.getTotalCitysAndLocalsAtProvinceRows(rowList);
				localsAdapter.setCitys(cityList);
			} else if (type == LocalsAdapter.TYPE_CITY) {
				// cityList is the list the adapter is showing, so the clicked position indexes it
				// directly.
				HeFengCity city = cityList.get(position);
				localList = city.getLocals();
				localsAdapter.setLocals(localList);
			} else if (type == LocalsAdapter.TYPE_LOCAL) {
				// The chosen district is sent even if the listener check fails, then the window
				// closes.
				currentShowLocal = localList.get(position);
				if (onLocalsWindowStatusChangeListener != null) {
					onLocalsWindowStatusChangeListener.requestWeatherData(currentShowLocal, false);
				}
				hide();
			}
		}
	}

	/**
	 * Location callbacks post here, so locationView is changed on the thread that built this
	 * window.
	 */
	private Handler localsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOCATION_OK:
				locationView.setClickable(true);
				locationView.setText(localCity);
				break;
			case LOCATION_FAILED:
				locationView.setClickable(true);
				locationView.setText(getContext().getString(R.string.location_failed));
				break;

			default:
				break;
			}
		};
	};

	// 定位监听
	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				// errCode等于0代表定位成功
				if (location.getErrorCode() == 0) {
					// Stores "city district", with a single space, for the split in onClick.
					localCity = location.getCity() + " " + location.getDistrict();
					// 定位成功回调信息，设置相关消息
					localsHandler.sendEmptyMessage(LOCATION_OK);
					// 关闭定位
					locationClient.stopLocation();
				} else {
					// 定位失败：关闭定位，再次点击时重新定位
					locationClient.stopLocation();
					// Clearing the flag lets the next tap start locating again; after success it
					// stays set, so the next tap matches instead.
					isLocationStarted = false;
					localsHandler.sendEmptyMessage(LOCATION_FAILED);
				}
			}
		}
	};

	/**
	 * The host context must implement this; both calls here pass quiet as false.
	 */
	public interface OnLocalsWindowStatusChangeListener {
		/**
		 * 请求天气数据
		 */
		public void requestWeatherData(HeFengRow row, boolean quiet);
	}
}
