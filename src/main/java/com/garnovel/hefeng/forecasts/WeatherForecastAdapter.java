/*
 * Feeds a list view with daily forecasts: each row shows day and night weather icons, a day label
 * made of weekday, day text and month-day, the night text, and the wind direction with a formatted
 * wind level. The list is replaced through setForecastList, which triggers a refresh. getView
 * reuses row views through a tag-held holder, so child lookups happen once per inflated row.
 */
package com.garnovel.hefeng.forecasts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovel.hefeng.datas.WeatherForecast;
import com.garnovel.hefeng.weather.HeFengProperties;
import com.garnovel.hefeng.weather.R;

import java.util.ArrayList;

public class WeatherForecastAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<WeatherForecast> forecastList;
	
	/**
	 * Starts with an empty list, so getCount returns 0 until setForecastList is called.
	 */
	public WeatherForecastAdapter(Context cpntext){
		this.context = cpntext;
		this.forecastList = new ArrayList<WeatherForecast>();
	}
	
	public Context getContext() {
		return context;
	}

	public ArrayList<WeatherForecast> getForecastList() {
		return forecastList;
	}

	/**
	 * A null argument is ignored and leaves the current list and rows unchanged; otherwise the
	 * previous list object is emptied before the new one takes its place and the view is told to
	 * refresh.
	 */
	public void setForecastList(ArrayList<WeatherForecast> forecastList) {
		if(forecastList != null){
			if(this.forecastList != null){
				this.forecastList.clear();
				this.forecastList = null;
			}
			this.forecastList = forecastList;
			notifyDataSetChanged();
		}
	}
	

	@Override
	public int getCount() {
		return forecastList.size();
	}

	@Override
	public Object getItem(int position) {
		return forecastList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Caches a row's child views; it is stored as the row's tag, so a recycled row skips the
	 * findViewById calls.
	 */
	public class ViewHolder {
		public ImageView dayCode;
		public ImageView nightCode;
		
		public TextView dayTxt;
		public TextView nightTxt;
		public TextView windTxt;
	}


	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Any exception while filling a row is printed and the row is returned as far as it got,
		// so one bad item does not stop the list.
		try{
			ViewHolder holder;
			if (v == null) {
				// Inflating with a null parent means the item root's layout parameters are not
				// resolved against the list.
				v =  LayoutInflater.from(getContext()).inflate(
						R.layout.weather_forecast_item, null);
				
				holder = new ViewHolder();
				holder.dayCode = (ImageView) v.findViewById(R.id.dayCode);
				holder.nightCode = (ImageView) v.findViewById(R.id.nightCode);
				
				holder.dayTxt = (TextView) v.findViewById(R.id.dayTxt);
				holder.nightTxt = (TextView) v.findViewById(R.id.nightTxt);
				holder.windTxt = (TextView) v.findViewById(R.id.windTxt);
				
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			WeatherForecast forecast = forecastList.get(position);
			
			holder.dayCode.setBackgroundResource(HeFengProperties.
					getWeatherIconByCode(forecast.getDayCode()));
			
			// For a yyyy-MM-dd date, substring(5) drops the year and the dash, so the third line
			// is the MM-dd part; a date shorter than five characters throws and is caught below.
			holder.dayTxt.setText(new StringBuilder(String.
					valueOf(HeFengProperties.getWeekbyDate(forecast.getDate())))
					.append("\n").append(forecast.getDayTxt())
					.append("\n").append(forecast.getDate().substring(5)).toString());
			
			holder.nightCode.setBackgroundResource(HeFengProperties.
					getWeatherIconByCode(forecast.getNightCode()));
			holder.nightTxt.setText(forecast.getNightTxt());
			
			// The second line comes from the wind_sc_title string resource, with the wind level
			// filled into its format argument.
			holder.windTxt.setText(new StringBuilder(String.
					valueOf(forecast.getWindDirection()))
					.append("\n").append(getContext().getString(R.string.wind_sc_title,forecast.getWindSC())).toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return v;
	}

}
