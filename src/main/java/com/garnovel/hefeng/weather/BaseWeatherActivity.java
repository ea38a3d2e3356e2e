/*
 * Base for weather screens: setContentView is overridden to copy the bundled weather database into
 * app storage on first run, then call the subclass's initViews, then init. init builds the
 * database and network manager, loads province names plus weather code and icon tables into static
 * fields of HeFengProperties, and starts a handler loop that ticks every second. Each tick calls
 * the subclass's autoUpdateWeather once enough time has passed since beforeUpdateWeatherTime. The
 * same handler shows a toast for request-error messages.
 */
package com.garnovel.hefeng.weather;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garnovel.hefeng.datas.HeFengWeather;
import com.garnovel.hefeng.db.HeFengRow;
import com.garnovel.hefeng.files.HeFengWeatherDataFiles;
import com.garnovel.hefeng.views.CatfishHorizontalScrollView;
import com.garnovel.hefeng.windows.LocalsWindow;
import com.garnovel.hefeng.windows.WeatherLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class BaseWeatherActivity extends Activity implements HeFengDatabaseAndHttpsManager.OnHeFengDatabaseAndHttpsStatusChangeListener , View.OnClickListener , LocalsWindow.OnLocalsWindowStatusChangeListener , HeFengWeather.OnHeFengWeatherStatusChangeListener , CatfishHorizontalScrollView.OnCatfishScrollChangeListener
{
	public static final int AUTO_UPDATE_WEATHER = 1;
	public static final int HTTPS_REQUEST_ERROR = -1;

	/**
	 * 10,830,000 ms is three hours and 30 seconds.
	 */
	public static final long THREE_HOUR_MILLSECONDS = 10830000L;
	
	/**
	 * 天气图片的宽度
	 */
	public static final int FORECAST_WIDTH = 250;

	/**
	 * 多天天气之间的间隔
	 */
	public static final int FORECAST_SPLIT_WIDTH = 3;
	
	/**
	 * 当前显示的天气视图
	 */
	public static enum DayType {DAY , NIGHT};
	public DayType dayType = DayType.DAY;

	/**
	 * 和风天气数据库管理
	 */
	public HeFengDatabaseAndHttpsManager heFengManager;
	
	/**
	 * 和风天气文件管理
	 */
	public HeFengWeatherDataFiles weatherDataFiles;

	/**
	 * 所有省份
	 */
	public String[] provinces;
	
	/**
	 * 天气实例
	 */
	public HeFengWeather weatherInfo;

	/**
	 * 所在位置
	 */
	public String currentLocationCity;
	
	/**
	 * 数据查询界面显示组件的实例
	 */
	public LocalsWindow localsWindow;
	
	public WeatherLoadingDialog loading;
	
	public String oldWeatherCache;
	
	/**
	 * Timestamp in milliseconds read by the auto-update check; while it is -1 the check is
	 * skipped, but the loop keeps ticking.
	 */
	public long beforeUpdateWeatherTime = -1;
	
	
	public void init()
	{
		heFengManager = new HeFengDatabaseAndHttpsManager(this);
		
		weatherDataFiles = new HeFengWeatherDataFiles();

		provinces = getResources().getStringArray(R.array.provinces);

		HeFengProperties.codes = getResources().getStringArray(R.array.weather_codes);
		TypedArray icons = getResources().obtainTypedArray(R.array.weather_icons);
		// Icon resource ids are read one by one, so entry i holds the id of the i-th listed
		// drawable, or 0 if that entry is not a resource.
		HeFengProperties.weatherIcons = new int[icons.length()];
		for (int i = 0; i < icons.length(); i++)
			HeFengProperties.weatherIcons[i] = icons.getResourceId(i, 0);
		icons.recycle();

		localsWindow = new LocalsWindow(this, provinces , heFengManager);
		
		// Starting the clock here means the first automatic update comes about three hours after
		// setup, not at once.
		beforeUpdateWeatherTime = System.currentTimeMillis();
		
		baseHandler.sendEmptyMessageDelayed(AUTO_UPDATE_WEATHER, 1000);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		
		importDatabseFile();
		
		initViews();
		
		init();
	}
	
	public abstract void initViews();

	public abstract void showViews();
	
	public abstract void autoUpdateWeather();
	
	
	public HeFengDatabaseAndHttpsManager getHeFengManager()
	{
		return heFengManager;
	}

	public HeFengWeatherDataFiles getWeatherDataFiles()
	{
		return weatherDataFiles;
	}

	public String[] getProvinces()
	{
		return provinces;
	}
	
	public HeFengWeather getWeatherInfo()
	{
		return weatherInfo;
	}

	public void setWeatherInfo(HeFengWeather weatherInfo)
	{
		this.weatherInfo = weatherInfo;
	}

	public String getOldWeatherCache()
	{
		return oldWeatherCache;
	}

	public void setOldWeatherCache(String oldWeatherCache)
	{
		this.oldWeatherCache = oldWeatherCache;
	}
	
	public long getBeforeUpdateWeatherTime()
	{
		return beforeUpdateWeatherTime;
	}

	public void setBeforeUpdateWeatherTime(long beforeUpdateWeatherTime)
	{
		this.beforeUpdateWeatherTime = beforeUpdateWeatherTime;
	}

	/**
	 * 将assets中的数据库文件copy到应用的dbs目录下，如果已经存在，则动作忽略
	 */
	private final void importDatabseFile()
	{
		try
		{
			File directory = new File(getApplicationInfo().dataDir, "dbs");
			if (!directory.exists())
			{
				directory.setExecutable(true);
				directory.setReadable(true);
				directory.setWritable(true);
				directory.mkdirs();
			}

			File file = new File(directory, "hefeng_weather.db");
			// If the file already exists, the copy has already happened, so the method returns
			// without touching it.
			if (!file.exists())
			{
				file.setExecutable(true);
				file.setReadable(true);
				file.setWritable(true);
				file.createNewFile();
			}
			else
			{
				return;
			}
			InputStream in = this.getAssets().open("hefeng_weather.db");
			if (in != null)
			{
				// available() is taken as the whole asset length, and the loop keeps reading until
				// that many bytes fill the buffer, since one read may return fewer.
				int size = in.available();
				byte[] buff = new byte[size];
				int read = 0;
				while (read < size)
					read += in.read(buff, read, size - read);
				in.close();

				FileOutputStream fos = new FileOutputStream(file);
				fos.write(buff);
				fos.flush();
				fos.close();
			}
		}
		catch (Exception e)
		{
			// Deleting the possibly empty or partial file lets the next call copy again, instead
			// of returning early because the file exists.
			new File(new File(getApplicationInfo().dataDir, "dbs"), "hefeng_weather.db").delete();
			e.printStackTrace();
		}
	}

	/**
	 * 从网络获取指定地区的天气
	 */
	public void initWeatherDatasFromNet(HeFengRow local)
	{
		getHeFengManager().getLocalWeather(local);
	}
	
	/**
	 * 判断字符串是否为null或空
	 */
	public boolean isStringEmpity(String value)
	{
		// A string of only whitespace counts as empty.
		if (value == null || value.trim().length() == 0)
			return true;
		else
			return false;
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Clearing the handler's pending messages stops the one-second loop from running after
			// the activity is destroyed.
			baseHandler.removeCallbacksAndMessages(null);
			super.onDestroy();
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public Handler baseHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case AUTO_UPDATE_WEATHER:
			{
				if (beforeUpdateWeatherTime != -1)
				{
					boolean isUpdate = false;
					long cuurentTime = System.currentTimeMillis();
					// For example, with the last update at time T, ticks before T + 10,830,000 do
					// nothing. From then on autoUpdateWeather runs on every tick until
					// beforeUpdateWeatherTime is moved forward, since this handler never resets
					// it.
					if ((cuurentTime - beforeUpdateWeatherTime) >= THREE_HOUR_MILLSECONDS)
					{
						isUpdate = true;
					}
					
					if (isUpdate)
						autoUpdateWeather();
				}
				
				// Rescheduling on every tick keeps the check running once a second.
				baseHandler.sendEmptyMessageDelayed(AUTO_UPDATE_WEATHER, 1000);
				break;
			}
			case HTTPS_REQUEST_ERROR:
			{
				// Error messages must carry an obj, whose text becomes the toast.
				Toast.makeText(BaseWeatherActivity.this , msg.obj.toString() , Toast.LENGTH_SHORT).show();
				break;
			}
			
			default:
				break;
			}
		}
	};
}
