package com.garnovel.hefeng.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.cat.fish.AppTest;
import com.garnovel.hefeng.files.HeFengWeatherDataFiles;
import com.garnovel.hefeng.views.AnalyticCurveView;
import com.garnovel.hefeng.views.SunRizeAndSetView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather screen against the stand-in server's weather endpoint. */
public class HeFengWeatherActivityTest extends AppTest {

	/** The .cat files live on external storage, which outlives a test. */
	@Before
	public void clearWeatherCache() {
		File[] files = new File(HeFengWeatherDataFiles.WEATHER_CACHE_DIRECTORY).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private static HeFengWeatherActivity open(String city) {
		Application app = RuntimeEnvironment.getApplication();
		return start(HeFengWeatherActivity.class, new Intent(app, HeFengWeatherActivity.class).putExtra("citys", city));
	}

	/** Opens the city window with the screen's plus button; returns the window's content. */
	private static View cityWindow(Activity a) {
		a.findViewById(R.id.weatherAppendPlus).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** "Locate me" tapped: the device reports a fix whose place the geocoder finds as these addresses; returns the view. */
	private static TextView locating(Activity a, List<Address> addresses) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(addresses);
		TextView locate = (TextView) cityWindow(a).findViewById(R.id.locationCity);
		locate.performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.55);
		fix.setLongitude(113.59);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		return locate;
	}

	/** "Locate me": the device reports a fix whose address is city and district; the second tap picks the row. */
	private static void locate(Activity a, String city, String district) {
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setSubLocality(district);
		TextView locate = locating(a, Collections.singletonList(address));
		assertEquals(city + " " + district, locate.getText().toString());
		locate.performClick();
	}

	@Test
	public void weatherOfTheCityPickedOrLocated() throws Exception {
		final HeFengWeatherActivity a = open("上海");
		await(() -> text(a, R.id.weatherNowText).equals("小雨"));
		assertEquals("上海 23℃ 24℃ 12℃", text(a, R.id.localName) + " " + text(a, R.id.weatherNowTemp) + " "
				+ text(a, R.id.weatherNowTempHigh) + " " + text(a, R.id.weatherNowTempLow));
		assertEquals("东风 3-4级 14km/h|气压 1009hPa", text(a, R.id.fengTitle) + "|" + text(a, R.id.pressure));
		assertEquals("24° 72% 8km 中等", text(a, R.id.currentFlTemp) + " " + text(a, R.id.currentHumidity) + " "
				+ text(a, R.id.currentVisibility) + " " + text(a, R.id.currentUv));
		String advice = text(a, R.id.suggesstionVal);
		assertTrue(advice, advice.contains("穿衣指数(舒适)") && advice.contains("感冒指数(少发)") && advice.contains("紫外线指数(中等)"));
		// seven days, today framed by two lines; the curve and the sun's arc
		assertEquals(9, ((LinearLayout) a.findViewById(R.id.forecastLayout)).getChildCount());
		assertEquals(7, ((AnalyticCurveView) a.findViewById(R.id.analyticCurve)).getForecastList().size());
		assertNotNull(((SunRizeAndSetView) a.findViewById(R.id.sunRiseOrSet)).getForecast());
		// rain, by day from sunrise 06:00 to sunset 18:30
		LocalTime now = LocalTime.now();
		boolean day = !now.isBefore(LocalTime.of(6, 0)) && now.isBefore(LocalTime.of(18, 30));
		assertEquals(day ? R.drawable.rain_d : R.drawable.rain_n,
				shadowOf(a.findViewById(R.id.parent).getBackground()).getCreatedFromResId());

		// provinces, "previous", then 广东 > 广州 > 番禺
		View window = cityWindow(a);
		GridView grid = (GridView) window.findViewById(R.id.localsGrid);
		int guangdong = Arrays.asList(a.getProvinces()).indexOf("广东");
		grid.performItemClick(null, guangdong, guangdong);
		assertEquals(3, grid.getCount());
		window.findViewById(R.id.previous).performClick();
		assertEquals(a.getProvinces().length, grid.getCount());
		grid.performItemClick(null, guangdong, guangdong);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		await(() -> text(a, R.id.localName).equals("番禺") && text(a, R.id.weatherNowText).equals("晴"));
		idle(1000);
		assertFalse(a.localsWindow.isShowing());

		// "cancel" closes the window
		cityWindow(a).findViewById(R.id.cancle).performClick();
		idle(1000);
		assertFalse(a.localsWindow.isShowing());

		// a fix whose place is not found fails, and a new tap locates again
		assertEquals("定位失败，点击重试", locating(a, Collections.<Address>emptyList()).getText().toString());
		locate(a, "广州市", "从化区");
		await(() -> text(a, R.id.localName).equals("从化") && text(a, R.id.weatherNowTemp).equals("20℃"));
		a.findViewById(R.id.weather_back).performClick();
		assertTrue(a.isFinishing());
		assertEquals(HeFengProperties.ACTION_UPDATE_WEATHER_ICON,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// next time the last city opens, whatever the caller asks for
		final HeFengWeatherActivity next = open("上海");
		await(() -> text(next, R.id.localName).equals("从化") && text(next, R.id.weatherNowTemp).equals("20℃"));
	}

	/** A reply whose status is not "ok" is shown as https_error with that status. */
	@Test
	public void failedRequestShowsTheReason() throws Exception {
		open("台北");
		await(() -> "网络请求失败：unknown city".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Names match when one holds the other; locating falls back to the city when the district has no row. */
	@Test
	public void cityMatch() throws Exception {
		final HeFengWeatherActivity a = open("广州市");
		await(() -> text(a, R.id.localName).equals("广州") && text(a, R.id.weatherNowTemp).equals("28℃"));
		locate(a, "北京市", "东城区");
		await(() -> text(a, R.id.localName).equals("北京") && text(a, R.id.weatherNowTemp).equals("21℃"));
	}
}
