/*
 * Holds shared constants: cache and database names, the table name, a broadcast action and JSON
 * keys for the weather response. Alongside them sit small helpers for dp/px conversion, the
 * request URL, mapping weather codes to icons, Chinese weekday labels, loose string matching and
 * Bitmap/PNG byte conversion.
 */
package com.garnovel.hefeng.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cat.fish.jars.Config;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HeFengProperties {
	
	public static final String OLD_CACHE_NAME = "OldCache";
	public static final String CACHE_NAME = "Cache";
	public static final String SWITCH_TIME_NAME = "TimeCache";
	public static final int SWITCH_TIME_FLAG = 7;
	public static final String DATABASE_NAME = "hefeng_weather.db";
	public static final String DATABASE_ROOT_PATH = "/data/data/com.quaravan.catfloat/dbs/";
	public static final String TABLE_NAME = "citys";

	public static final String ACTION_UPDATE_WEATHER_ICON = "android.intent.catfish.ACTION_UPDATE_WEATHER_ICON";
	
	public static final String HEWEATHER_DATA_SERVICE = "HeWeather data service 3.0";
	public static final String STATUS = "status";
	public static final String BASIC = "basic";
	public static final String AQI = "aqi";
	public static final String AQI_CITY = "city";
	public static final String NOW = "now";
	public static final String NOW_COND = "cond";
	public static final String NOW_WIND = "wind";
	public static final String TMP = "tmp";
	public static final String SUGGESTION = "suggestion";
	public static final String SUGGESTION_DRSG = "drsg";
	public static final String SUGGESTION_UV = "uv";
	public static final String ASTRO = "astro";
	public static final String DAILY_FORECAST = "daily_forecast";
	public static final String HOURLY_FORECAST = "hourly_forecast";
	public static final String LOCAL_DAILY_FORECAST = "forecast";
	public static final String LOCAL_HOURLY_FORECAST = "hourly";
	
	//天气代码，下标与weatherIcons对应
	public static String[] codes;
	public static int[] weatherIcons;
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1,
		// which becomes 21.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static String getWeatherUrl (String cityid) {
		String httpsUrl = null;
		if (cityid != null && cityid.trim().length() != 0) {
			// The city id is appended to the configured root URL. A blank id gives null, which
			// getHeFengWeatherDatas then fails to open.
			httpsUrl = Config.HEFENG_ROOT_URL + cityid;
		}
		return httpsUrl;
	}
	
	/**
	 * Each entry is trimmed and parsed as an int, so a non-numeric code throws
	 * NumberFormatException. The last matching index wins, and an unmatched code falls back to the
	 * icon at index 0.
	 */
	public static int getWeatherIconByCode (int code) {
		int positon = 0;
		
		for (int i=0;i<HeFengProperties.codes.length;i++) {
			String tempCode = HeFengProperties.codes[i].trim();
			int Code = Integer.parseInt(tempCode);
			if (code == Code) {
				positon = i;
			}
		}
		
		return HeFengProperties.weatherIcons[positon];
	}
	
	public static String getWeekbyDate (String date) {
		
		String Week = "周";

		try {		
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();		
			try {
				// If parsing fails, the calendar keeps the current time, so the label for today is
				// returned.
				c.setTime(format.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			switch (c.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				Week += "日";
				break;
			case Calendar.MONDAY:
				Week += "一";
				break;
			case Calendar.TUESDAY:
				Week += "二";
				break;
			case Calendar.WEDNESDAY:
				Week += "三";
				break;
			case Calendar.THURSDAY:
				Week += "四";
				break;
			case Calendar.FRIDAY:
				Week += "五";
				break;
			case Calendar.SATURDAY:
				Week += "六";
				break;
			default:
				break;
			}
			c.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Week;
	}
	
	public static boolean isStringLike (String v1, String v2) {
		boolean ret = false;
		if (v1 == null || v2 == null) {
			return false;
		}
		try {
			// The contains checks already cover the equals and startsWith cases, so the result is
			// true when either string contains the other. For example, "ab" and "xaby" give true.
			if (v1.equals(v2) || v1.startsWith(v2) || v2.startsWith(v1)
					|| v1.contains(v2) || v2.contains(v1)) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static byte[] Bitmap2Bytes(Bitmap bm){ 
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        try {
			// PNG is lossless, so the quality value 100 has no effect. If compress throws, the
			// bytes written so far are still returned.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return baos.toByteArray(); 
}
	public static Bitmap Bytes2Bimap (byte[] b) {
		// An empty array gives null. A null array throws at b.length.
		if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
	}
}
