/*
 * Tests of HeFengWeatherDataFiles, the files under WEATHER_CACHE_DIRECTORY that hold the last
 * request time, the weather reply, the last city and code, and a list of past days. Before each
 * test the directory is emptied and files.Files names the three files for one city, so no test
 * sees another's data. The reply test fetches a live reply from the URL HeFengProperties builds
 * for CN101020100 and checks it survives a save and export in HeFengWeather's string form.
 */
package com.garnovel.hefeng.files;

import android.content.ContextWrapper;

import com.cat.fish.AppTest;
import com.garnovel.hefeng.datas.HeFengWeather;
import com.garnovel.hefeng.datas.WeatherForecast;
import com.garnovel.hefeng.db.HeFengRow;
import com.garnovel.hefeng.weather.HeFengProperties;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The weather .cat files: the three-hour rule, the cached reply and last city, the past days. */
public class HeFengWeatherDataFilesTest extends AppTest {

	private static final long HOUR = 3600000L;

	private final HeFengWeatherDataFiles files = new HeFengWeatherDataFiles();

	/** What HeFengWeather reports a non-ok status to (the weather screen in the app). */
	private static class Screen extends ContextWrapper implements HeFengWeather.OnHeFengWeatherStatusChangeListener {
		/**
		 * Wraps the application context, so HeFengWeather gets a Context that also implements its
		 * status listener; errors are ignored.
		 */
		Screen() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void onHttpsRequestError(String errorMessage) {
		}
	}

	@Before
	public void cityFiles() {
		// listFiles returns null when the directory is absent, which the loop condition allows
		// for.
		File[] old = new File(HeFengWeatherDataFiles.WEATHER_CACHE_DIRECTORY).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		files.Files("shanghai14Cache", "shanghai14OldCache", "shanghai14TimeCache");
	}

	@Test
	public void netRequestOnlyThreeHoursAfterTheLast() {
		assertTrue(files.isCanRequestWeatherFromNet());
		long now = System.currentTimeMillis();
		// One minute short of three hours still blocks a request; exactly three hours allows it.
		files.saveRequstWeatherDataTime(now - 3 * HOUR + 60000);
		assertFalse(files.isCanRequestWeatherFromNet());
		files.saveRequstWeatherDataTime(now - 3 * HOUR);
		assertTrue(files.isCanRequestWeatherFromNet());
	}

	@Test
	public void replyLastCityAndCodeRoundTrip() throws Exception {
		String reply = new Scanner(new URL(HeFengProperties.getWeatherUrl("CN101020100")).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
		HeFengWeather weather = new HeFengWeather(new Screen(), reply);
		assertTrue(files.saveWeatherCacheDatas(weather.toString()));
		// The cache constructor takes the exported text first and the context second, the reverse
		// of the reply constructor.
		HeFengWeather cached = new HeFengWeather(files.exportWeatherCacheDatas(), new Screen());
		assertEquals(weather.toString(), cached.toString());
		assertEquals(23, cached.getWeatherNow().getCurrentTemperature());
		assertEquals(7, cached.getWeatherForecastList().size());
		assertEquals(8, cached.getWeatherHourlyForecastList().size());

		HeFengRow shanghai = new HeFengRow(14, "上海", "上海", "上海", "shanghai", "CN101020100");
		files.saveLastRequestLocal(shanghai.toString());
		// A new HeFengWeatherDataFiles reads the city back, so it comes from the file, not from
		// the instance.
		assertEquals(shanghai.toString(), new HeFengWeatherDataFiles().getLastRequestLocal().toString());
		files.saveLastCode(305);
		assertEquals(305, files.exportLastCode());
	}

	private static String day(String date) {
		WeatherForecast forecast = new WeatherForecast();
		forecast.setDate(date);
		return forecast.toString();
	}

	/** One entry a day, a week at most; a gap of two days or more starts over. */
	@Test
	public void pastDaysKeptForAWeek() {
		files.saveWeatherOldDatas(day("2024-05-01"));
		// Saving the same date twice keeps one entry; entries are separated by '>'.
		assertEquals(1, files.saveWeatherOldDatas(day("2024-05-01")).split(">").length);
		// Day 1 plus days 2 to 8 make eight consecutive days; only the last seven are kept, so day
		// 1 drops and day 2 comes first.
		for (int d = 2; d <= 8; d++) {
			files.saveWeatherOldDatas(day("2024-05-0" + d));
		}
		String[] week = files.exportWeatherOldDatas().split(">");
		assertEquals(7, week.length);
		assertEquals("2024-05-02", new WeatherForecast(week[0].trim()).getDate());
		// Day 11 comes three days after day 8, so the list restarts with only that day, and the
		// save returns it.
		assertEquals(day("2024-05-11"), files.saveWeatherOldDatas(day("2024-05-11")));
	}
}
