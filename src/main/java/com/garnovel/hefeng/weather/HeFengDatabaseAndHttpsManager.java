/*
 * Loads every city row from a bundled SQLite table in the background and answers lookups over that
 * in-memory list: by province, grouped by city, or by local name. It also fetches weather for a
 * row over HTTP and wraps the text in a HeFengWeather. Both background loads report back through
 * the listener on the main thread. Lookups return null until onHeFengDatasLoadFinish has delivered
 * a non-empty list, so callers should wait for that callback.
 */
package com.garnovel.hefeng.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.garnovel.hefeng.datas.HeFengWeather;
import com.garnovel.hefeng.db.HeFengCity;
import com.garnovel.hefeng.db.HeFengRow;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class HeFengDatabaseAndHttpsManager {
	
	private Context context;
	private SQLiteDatabase sql;
	private ArrayList<HeFengRow> heFengRowsList;
	private int heFengRowsCount = -1;
	private OnHeFengDatabaseAndHttpsStatusChangeListener onHeFengDatabaseAndHttpsStatusChangeListener;
	
	public HeFengDatabaseAndHttpsManager (Context ctx) {
		context = ctx;
		// The context must implement the listener interface, or this cast throws
		// ClassCastException.
		onHeFengDatabaseAndHttpsStatusChangeListener = (OnHeFengDatabaseAndHttpsStatusChangeListener) ctx;
		initDatabaseRows();
	}
	
	private void initDatabaseRows() {
		//加载数据库中的城市行
		LoadingRowsAysncTask rowsTask = new LoadingRowsAysncTask();
		// Uses a one-thread executor so the row load runs off the main thread. The database is
		// read from the app's data directory under "dbs".
		rowsTask.executeOnExecutor(Executors.newFixedThreadPool(1),
				new String[] {context.getApplicationInfo().dataDir + "/dbs/" + HeFengProperties.DATABASE_NAME});			
	}
	
	public void setOnHeFengDatabaseAndHttpsStatusChangeListener (OnHeFengDatabaseAndHttpsStatusChangeListener listener) {
		this.onHeFengDatabaseAndHttpsStatusChangeListener = listener;
	}
	
	public Context getContext () {
		return context;
	}
	
	public ArrayList<HeFengRow> getHeFengRowsList () {
		return heFengRowsList;
	}
	
	public int getHeFengRowsCount () {
		return heFengRowsCount;
	}
	
	/**
	 * Returns only rows whose province equals the argument exactly. Returns null when the rows are
	 * not loaded yet, the argument is blank, or nothing matches.
	 */
	public ArrayList<HeFengRow> getHeFengRowsByProvince (String province) {
		ArrayList<HeFengRow> tempList = null;
		
		if (heFengRowsList != null
				&& heFengRowsList.size() != 0
				&& province != null
				&& province.trim().length() != 0) {
			tempList = new ArrayList<HeFengRow>();
			try {
				for (int i = 0; i < heFengRowsCount; i++) {
					HeFengRow hefengRow = heFengRowsList.get(i);
					if (hefengRow.getProvince().equals(province)) {
						tempList.add(hefengRow);
					}
				}
				if (tempList.size() == 0) {					
					tempList = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return tempList;
	}
	
	/**
	 * The first pass makes one HeFengCity whenever a row's city differs from the previous row's.
	 * The second pass gives each city every row in the list with that city name. For example, rows
	 * with cities A, A, B give two entries: A with two locals and B with one. Null or empty input
	 * returns null.
	 */
	public ArrayList<HeFengCity> getTotalCitysAndLocalsAtProvinceRows (ArrayList<HeFengRow> provinceRows) {
		ArrayList<HeFengCity> tempCityList = null;
		
		if (provinceRows == null) {
			return null;
		}
		
		/*
		 * 得到省的行
		 * 遍历行，如果城市与上一行相同，则忽略
		 * 遍历城市，找每一个城市下面的地区
		 * */
		try {
			tempCityList = new ArrayList<HeFengCity>();
			int provinceRowsSize = provinceRows.size();
			String belongCity = "";
			//外层循环
			int i = 0;
			while (i < provinceRowsSize) {
				HeFengRow heFengRow = provinceRows.get(i);
				String tempCity = heFengRow.getBelongCity();
				if (!belongCity.equals(tempCity)) {
					belongCity = heFengRow.getBelongCity(); 
					HeFengCity heFengCity = new HeFengCity();
					heFengCity.setBelongCity(heFengRow);
					tempCityList.add(heFengCity);
				}
				i++;
			}
			
			int citysSize = tempCityList.size(); 
			int j = 0;
			while (j < citysSize) {
				HeFengCity heFengCity = tempCityList.get(j);
				ArrayList<HeFengRow> rows = new ArrayList<HeFengRow>();
				String belongCname = heFengCity.getBelongCity().getBelongCity();
				int count = 0;
				while (count < provinceRowsSize) {
					HeFengRow row = provinceRows.get(count);
					String beCity = row.getBelongCity();
					if (beCity.equals(belongCname)) {
						rows.add(row);
					}
					count++;
				}
				heFengCity.setLocals(rows);
				j++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (tempCityList.size() == 0) {
			tempCityList = null;
		}
		
		return tempCityList;
	}
	
	/**
	 * The loop does not stop at the first hit, so if several rows share a name, the last one is
	 * returned. The match on the Chinese name is exact.
	 */
	public HeFengRow getHeFengRowByLocalName (String localName) {
		HeFengRow heFengRow = null;
		if (heFengRowsList != null 
				&& heFengRowsList.size() != 0
				&& localName != null
				&& localName.trim().length() != 0) {
			try {
				for (int i = 0; i < heFengRowsCount; i++) {
					HeFengRow row = heFengRowsList.get(i);
					if (row.getZhName().equals(localName)) {
						heFengRow = row;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return heFengRow;
	}
	
	private class LoadingRowsAysncTask extends AsyncTask<String, Integer, ArrayList<HeFengRow>> {

		@Override
		protected ArrayList<HeFengRow> doInBackground(String... params) {
			// Any failure is caught below and printed, so the task then yields whatever rowsList
			// held at that point.
			ArrayList<HeFengRow> rowsList = null;
			try {
				if (params[0] == null) {
					return null;
				}

				openDatabase(params[0]);
				
				rowsList = new ArrayList<HeFengRow>();
			
				Cursor cursor = sql.query(HeFengProperties.TABLE_NAME, null, null, null, null, null, null);
				while (cursor.moveToNext()) {
					// Columns are read by position, so the table's column order must be id,
					// province, city, name, spelling, city id.
					int _id = cursor.getInt(0);
					String province = cursor.getString(1);
					String belongCity = cursor.getString(2);
					String zhName = cursor.getString(3);
					String spellName = cursor.getString(4);
					String cityId = cursor.getString(5);
					HeFengRow heFengRow = new HeFengRow(_id, province, belongCity, zhName, spellName, cityId);
					rowsList.add(heFengRow);
				}
			
				// An empty table is reported as null, the same as a failed load.
				if (rowsList.size() == 0) {
					rowsList = null;
				}
			
				closeDatabase();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return rowsList;
		}

		@Override
		protected void onPostExecute(ArrayList<HeFengRow> result) {
			super.onPostExecute(result);
			
			if (heFengRowsList != null) {
				heFengRowsList.clear();
				heFengRowsList = null;
			}
			
			// Runs on the main thread. If the result is null, heFengRowsCount keeps its previous
			// value, which starts at -1. The null check on heFengRowsList in each lookup keeps
			// that count from being used.
			heFengRowsList = result;
			if (result != null) {
				heFengRowsCount = result.size();
			}
			
			if (onHeFengDatabaseAndHttpsStatusChangeListener != null) {
				onHeFengDatabaseAndHttpsStatusChangeListener.onHeFengDatasLoadFinish(result);
			}
		}
		
	}
	
	private final void openDatabase (String path) {
		// Reuses an open handle. closeDatabase sets it back to null, so the next load opens the
		// file again.
		if (sql == null) {
			sql = SQLiteDatabase.openOrCreateDatabase(path, null);
		}
	}
	
	private final void closeDatabase () {
		sql.close();
		sql = null;
	}
	
	public void getLocalWeather (HeFengRow heFengRow) {
		LoadWeatherAsyncTask loadWeather = new LoadWeatherAsyncTask();
		// Runs on the shared thread pool, so several weather requests can be in flight at once.
		loadWeather.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HeFengRow[] {heFengRow});
	}
	
	private class LoadWeatherAsyncTask extends AsyncTask<HeFengRow, Integer, HeFengWeather> {
		
		/**
		 * Keeps the raw response text so onPostExecute can pass it to the listener along with the
		 * parsed object.
		 */
		private String content = null;

		@Override
		protected HeFengWeather doInBackground(HeFengRow... params) {
			HeFengWeather hefengWeather = null;
			try {
				content = getHeFengWeatherDatas(params[0]);
				// If the fetch failed, content is null and is still passed here. Any exception
				// leaves the result null.
				hefengWeather = new HeFengWeather(context, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hefengWeather;
		}

		@Override
		protected void onPostExecute(HeFengWeather result) {
			super.onPostExecute(result);
			
			if (onHeFengDatabaseAndHttpsStatusChangeListener != null) {
				onHeFengDatabaseAndHttpsStatusChangeListener.onHeFengLoadWatherDatasFinish(content, result);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			content = null;
			System.gc();
		}
	}
	
	/**
	 * Sends a plain GET with caching off and reads the body as UTF-8 in 1024-char chunks. Returns
	 * null for a null row or on any failure.
	 */
	protected final String getHeFengWeatherDatas (HeFengRow heFengRow) {
		if (heFengRow == null) {
			return null;
		}
		
		String content = null;
		
		HttpURLConnection conn = null;
		try {
			String httpsUrl = HeFengProperties.getWeatherUrl(heFengRow.getCityId());
			URL url = new URL (httpsUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			
			InputStream in;
			if ((in = conn.getInputStream()) != null) {
				InputStreamReader isr = new InputStreamReader(in, Charset.forName("UTF-8"));
				char[] buffer = new char[1024];
				int readCount = 0;
				StringBuffer sb = new StringBuffer();
				
				while ((readCount = isr.read(buffer)) != -1) {
					sb.append(new String (buffer, 0, readCount));
				}
				isr.close();
				in.close();
				conn.disconnect();
				content = sb.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both paths, so the connection is released even when reading throws.
			if (conn != null) {
				conn.disconnect();
				System.gc();
			}
		}
		return content;
	}
	
	/**
	 * Callbacks come from onPostExecute, so they run on the main thread. Either argument may be
	 * null on failure.
	 */
	public interface OnHeFengDatabaseAndHttpsStatusChangeListener {
		
		public void onHeFengLoadWatherDatasFinish (String httpsContent, HeFengWeather heFengWeather);
		public void onHeFengDatasLoadFinish (ArrayList<HeFengRow> list);
		
	}

}
