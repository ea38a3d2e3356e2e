/*
 * Turns a weather service's JSON reply, or a '>'-separated text, into one set of weather objects:
 * basic city data, air quality, current conditions, suggestions, and lists of hourly and daily
 * forecasts. parseJsonData fills everything from JSON, and toString writes those objects back as
 * text that parseWeatherData reads again, so the two text formats must change together: sections
 * are split on '>' and named by the prefix before ':'. The Context handed in must also implement
 * the nested listener, which parseJsonData calls when the reply's status is not "ok". Missing
 * optional JSON values fall back to today's daily forecast, so the daily list is parsed before
 * current and hourly data.
 */
package com.garnovel.hefeng.datas;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeFengWeather implements Serializable {

	private WeatherAqi weatherAqi;
	private WeatherBasic weatherBasic;
	private WeatherNow weatherNow;
	private WeatherSuggestion weatherSuggestion;
	private ArrayList<WeatherHourlyForecast> weatherHourlyForecastList;
	private ArrayList<WeatherForecast> weatherForecastList;
	private String weatherErrorInfo;
	/**
	 * Both fields are transient, so a deserialized instance has them as null; a later non-ok
	 * parseJsonData then throws at the listener call, and the catch prints the exception.
	 */
	private transient Context context;
	private transient OnHeFengWeatherStatusChangeListener onHeFengWeatherStatusChangeListener;
	
	/**
	 * Raw JSON reply last passed to the first constructor or setContent; parseWeatherData does not
	 * change it.
	 */
	private String content;
	private String weatherContent;
	
	/**
	 * The Context must implement OnHeFengWeatherStatusChangeListener or the cast throws
	 * ClassCastException; the listener is set before parsing because parseJsonData calls it on a
	 * non-ok status.
	 */
	public HeFengWeather(Context context,String content){
		this.context = context;
		this.content = content;
		onHeFengWeatherStatusChangeListener = (OnHeFengWeatherStatusChangeListener) context;
		
		parseJsonData(content);
	}
	
	/**
	 * Parses the text before the cast, which is fine since parseWeatherData never calls the
	 * listener; the same cast rule still applies.
	 */
	public HeFengWeather(String weatherContent,Context context){
		this.weatherContent = weatherContent;
		this.context = context;
		parseWeatherData(this.weatherContent);
		onHeFengWeatherStatusChangeListener = (OnHeFengWeatherStatusChangeListener) context;
	}
	
	public Context getContext(){
		return context;
	}
	
	public String getContent(){
		return content;
	}
	
	/**
	 * On a non-ok status only weatherErrorInfo changes; every other field keeps the values of the
	 * previous parse.
	 */
	public void setContent(String content){
		this.content = content;
		parseJsonData(content);
	}
	
	public void setWeatherContent(String content){
		this.weatherContent = content;
		parseWeatherData(weatherContent);
	}
	
	public WeatherBasic getWeatherBasic(){
		return weatherBasic;
	}
	
	public WeatherAqi getWeatherAqi(){
		return weatherAqi;
	}
	
	public String getWeatherErrorInfo(){
		return weatherErrorInfo;
	}
	
	public WeatherSuggestion getWeatherSuggestion(){
		return weatherSuggestion;
	}
	
	public WeatherNow getWeatherNow(){
		return weatherNow;
	}
	
	public ArrayList<WeatherForecast> getWeatherForecastList(){
		return weatherForecastList;
	}
	
	public ArrayList<WeatherHourlyForecast> getWeatherHourlyForecastList(){
		return weatherHourlyForecastList;
	}
	
	/**
	 * 解析由 toString() 生成的缓存文本，各段以 '>' 分隔
	 */
	public void parseWeatherData(String weatherCacheData){
		if(weatherCacheData != null){
			try{
				// Example: "status:ok > \n basic:X > \n now:Y" splits into "status:ok ", " \n
				// basic:X " and " \n now:Y", and each piece is trimmed before its prefix is
				// checked.
				String cacheDatas[] = weatherCacheData.split("[>]"),cache,value;
				int i,length = cacheDatas.length;
				
				// Both lists start empty on every call, while the single-value fields are
				// overwritten only when their section appears.
				weatherForecastList = new ArrayList<WeatherForecast>();
				weatherHourlyForecastList = new ArrayList<WeatherHourlyForecast>();
				for (i=0;i<length;i++) {
					cache = cacheDatas[i].trim();
					// Keeps only the text between the first and second ':'; a segment without ':'
					// throws here, and the catch ends the loop, leaving whatever was already set.
					value = cache.split("[:]")[1].trim();
					if(cache.startsWith("status")){
						weatherErrorInfo = value;
					}else if(cache.startsWith("basic")){
						weatherBasic = new WeatherBasic(value);
					}else if(cache.startsWith("aqi")){
						weatherAqi = new WeatherAqi(value);
					}else if(cache.startsWith("now")){
						weatherNow = new WeatherNow(value);
					}else if(cache.startsWith("suggestion")){
						weatherSuggestion = new WeatherSuggestion(value);
					}else if(cache.startsWith("forecast")){
						// Forecast and hourly records can themselves contain ':', so the prefix is
						// removed instead of taking the split value.
						String dailyValue = cache.replaceAll("forecast:", "");
						WeatherForecast forecast = new WeatherForecast(dailyValue);
						weatherForecastList.add(forecast);
					}else if(cache.startsWith("hourly")){
						String hourlyValue = cache.replaceAll("hourly:", "");
						WeatherHourlyForecast hourly = new WeatherHourlyForecast(hourlyValue);
						weatherHourlyForecastList.add(hourly);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	public void parseJsonData(String content){
		try {
			// Example: {"HeWeather data service 3.0":[{...}]} becomes {"":[{...}]}; dropping the
			// first four characters {"": and the final } leaves [{...}].
			content = content.replaceAll("HeWeather data service 3.0", "");
			content = content.substring(4, content.length() - 1);
			
			JSONArray jsonArray = new JSONArray(content);
			content = jsonArray.toString();
			// Removing the brackets of the re-serialized array leaves the text inside it, expected
			// to be the single report object.
			content = content.substring(1, content.length() - 1);
			
			JSONObject obj = new JSONObject(content);
			
			// If status is absent, getString throws before this assignment, and the outer catch
			// leaves every field unchanged.
			weatherErrorInfo = obj.getString("status");//错误的话，就不返回剩下的解析啦...
			if(weatherErrorInfo.equals("ok")){
				// From here on, any required key that is missing throws to the outer catch, which
				// stops parsing; sections not reached keep their earlier values, so a failure can
				// leave new and old data mixed.
				JSONArray forecast = obj.getJSONArray("daily_forecast");
				int forecastLen = forecast.length();
				
				//如果不为空就先回收跟新操作...
				if(weatherForecastList != null){
					weatherForecastList.clear();
					weatherForecastList = null;
					System.gc();
				}
				weatherForecastList = new ArrayList<WeatherForecast>();
				for(int i=0;i<forecastLen;i++){
					JSONObject tempForecast = forecast.getJSONObject(i);
					WeatherForecast fc = new WeatherForecast();
					
					JSONObject wind = tempForecast.getJSONObject("wind");
					fc.setWindDeg(wind.getString("deg"));
					fc.setWindDirection(wind.getString("dir"));
					fc.setWindSC(wind.getString("sc"));
					fc.setWindSpeed(wind.getString("spd"));
					fc.setHumidity(tempForecast.getInt("hum"));
					fc.setPcpn(tempForecast.getString("pcpn"));
					fc.setPressure(tempForecast.getDouble("pres"));
					fc.setPop(tempForecast.getInt("pop"));
					fc.setVisibility(tempForecast.getString("vis"));
					fc.setDate(tempForecast.getString("date"));
					
					JSONObject astro = tempForecast.getJSONObject("astro");
					fc.setSunRise(astro.getString("sr"));
					fc.setSunSet(astro.getString("ss"));
					
					JSONObject tmp = tempForecast.getJSONObject("tmp");
					fc.setMinTemp(tmp.getInt("min"));
					fc.setMaxTemp(tmp.getInt("max"));
					
					JSONObject cond = tempForecast.getJSONObject("cond");
					fc.setDayCode(cond.getInt("code_d"));
					fc.setDayTxt(cond.getString("txt_d"));
					fc.setNightCode(cond.getInt("code_n"));
					fc.setNightTxt(cond.getString("txt_n"));
					
					weatherForecastList.add(fc);
				}
				
				try{
					// A missing aqi object throws here and the catch stores a default WeatherAqi,
					// so on this path weatherAqi is always replaced.
					JSONObject aqi = obj.getJSONObject("aqi");
					if(aqi != null){
						JSONObject aqi_city = aqi.getJSONObject("city");
						weatherAqi = new WeatherAqi(aqi_city.getInt("aqi"),
								aqi_city.getInt("pm25"),
								aqi_city.getInt("pm10"),
								aqi_city.getInt("so2"),
								aqi_city.getInt("no2"),
								aqi_city.getInt("co"),
								aqi_city.getInt("o3"),
								aqi_city.getString("qlty"));
					}
				}catch(Exception ex){
					weatherAqi = new WeatherAqi();//初始化，数值设置为默认值
				}
				
				JSONObject suggestion = obj.getJSONObject("suggestion");
				weatherSuggestion = new WeatherSuggestion();
				
				JSONObject suggestion_drsg = suggestion.getJSONObject("drsg");
				weatherSuggestion.setDrsgBrf( suggestion_drsg.getString("brf") );
				weatherSuggestion.setDrsgTxt( suggestion_drsg.getString("txt") );
				
				JSONObject flu = suggestion.getJSONObject("flu");
				weatherSuggestion.setFluBrf( flu.getString("brf") );
				weatherSuggestion.setFluTxt( flu.getString("txt") );

				JSONObject suggestion_uv = suggestion.getJSONObject("uv");
				weatherSuggestion.setUvBrf(suggestion_uv.getString("brf"));
				weatherSuggestion.setUvTxt ( suggestion_uv.getString("txt") );
				
				
				JSONObject now = obj.getJSONObject("now");
				weatherNow = new WeatherNow();
				
				// Today's daily entry supplies the fallbacks below; an empty daily_forecast array
				// makes get(0) throw, stopping the parse with weatherNow already replaced by an
				// empty object.
				WeatherForecast today = weatherForecastList.get(0);
				
				try{
					weatherNow.setHumidity( now.getInt("hum"));
				}catch(Exception ex){
					weatherNow.setHumidity(today.getHumidity());
				}
				
				try{
					weatherNow.setFeelTemp(now.getInt("fl"));
				}catch(Exception ex){
					weatherNow.setFeelTemp(-1);//Feel Temp may not exist!
				}
				
				try{
					weatherNow.setPcpn(now.getString("pcpn"));
				}catch(Exception ex){
					weatherNow.setPcpn(today.getPcpn());
				}
				
				weatherNow.setCurrentTemperature(now.getInt("tmp"));//该属性是必选的，不用try...catch
				
				double nowPres;
				try{
					nowPres = now.getDouble("pres");
				}catch(Exception ex){
					nowPres = today.getPressure();
				}
				weatherNow.setCurrentPressure(nowPres);
				
				try{
					weatherNow.setVisibility( now.getString("vis") );
				}catch(Exception ex){
					weatherNow.setVisibility(today.getVisibility());
				}
				
				// The wind object itself is required; only its four fields fall back to today's
				// values.
				JSONObject now_wind = now.getJSONObject("wind");
				
				try{
					weatherNow.setWindSpeed( now_wind.getString("spd") );
				}catch(Exception ex){
					weatherNow.setWindSpeed(today.getWindSpeed());
				}
				
				try{
					weatherNow.setWindSC( now_wind.getString("sc") );
				}catch(Exception ex){
					weatherNow.setWindSC(today.getWindSC());
				}
				
				try{
					weatherNow.setWindDeg( now_wind.getString("deg") );
				}catch(Exception ex){
					weatherNow.setWindDeg(today.getWindDeg());
				}
				
				try{
					weatherNow.setWindDirection( now_wind.getString("dir") );
				}catch(Exception ex){
					weatherNow.setWindDirection(today.getWindDirection());
				}
				
				// If cond or either key is missing, both fields take the placeholders, even when
				// txt was read before code failed.
				try{
					JSONObject now_cond = now.getJSONObject("cond");
					weatherNow.setCondTxt( now_cond.getString("txt") );
					weatherNow.setCondCode( now_cond.getInt("code") );
				}catch(Exception ex){
					weatherNow.setCondTxt("Unknown");
					weatherNow.setCondCode(999);
				}					
					// basic is required and read before the hourly list, so a failure here leaves
					// the hourly list from the previous parse.
					JSONObject basic = obj.getJSONObject("basic");
					weatherBasic = new WeatherBasic(basic.getString("id"),
									basic.getString("city"),basic.getDouble("lat"),
									basic.getDouble("lon"));
					
				JSONArray hourly_forecast = obj.getJSONArray("hourly_forecast");
				int hourLen = hourly_forecast.length();
				
				if(weatherHourlyForecastList != null){
					weatherHourlyForecastList.clear();
					weatherHourlyForecastList = null;
				}
				
				weatherHourlyForecastList = new ArrayList<WeatherHourlyForecast>();
				
				for(int i=0;i<hourLen;i++){
					JSONObject hourlyObject = hourly_forecast.getJSONObject(i);
					WeatherHourlyForecast hourly = new WeatherHourlyForecast();
					
					// Each flag-and-while pair acts as a single if: the body runs at most once,
					// after a failed read.
					boolean isNeedSet = false;
					try{//hourly-forecast 如果返回不成功，则将temp当天最新值赋给Hourly
						hourly.setCurrentTemp( hourlyObject.getInt("tmp"));
					}catch(Exception ex){
						isNeedSet = true;
					}
					while(isNeedSet){
						isNeedSet = false;
						// A missing tmp takes the current temperature parsed above, which is why
						// weatherNow is filled before this loop.
						hourly.setCurrentTemp(weatherNow.getCurrentTemperature());
					}
					
					try{
						hourly.setHumidity(hourlyObject.getInt("hum"));
					}catch(Exception ex){
						hourly.setHumidity(today.getHumidity());
					}
					
					// date has no fallback; if it is missing the loop stops with only the earlier
					// hours in the list.
					hourly.setDate(hourlyObject.getString("date"));

					try{
						hourly.setPop(hourlyObject.getInt("pop"));
					}catch(Exception ex){
						isNeedSet = true;
					}
					// isNeedSet was cleared by the first loop, so only a failed pop read reaches
					// this fallback to today's pop.
					while(isNeedSet){
						isNeedSet = false;
						hourly.setPop(today.getPop());
					}
					
					try{
						hourly.setPressure(hourlyObject.getDouble("pres"));
					}catch(Exception ex){
						hourly.setPressure(today.getPressure());
					}
					
					// wind is required for each hour; only its fields have fallbacks.
					JSONObject wind = hourlyObject.getJSONObject("wind");
					
					try{
						hourly.setWindDeg(wind.getString("deg"));
					}catch(Exception ex){
						hourly.setWindDeg(today.getWindDeg());
					}
					
					try{
						hourly.setWindDirection(wind.getString("dir"));
					}catch(Exception ex){
						hourly.setWindDirection(today.getWindDirection());
					}
					
					try{
						hourly.setWindSpeed(wind.getString("spd"));
					}catch(Exception ex){
						hourly.setWindSpeed(today.getWindSpeed());
					}
					
					try{
						hourly.setWindSC(wind.getString("sc"));
					}catch(Exception ex){
						hourly.setWindSC(today.getWindSC());
					}
					
					weatherHourlyForecastList.add(hourly);
				}
					
			}else{
				// The listener receives the status string itself, and nothing else is parsed.
				onHeFengWeatherStatusChangeListener.onHttpsRequestError(weatherErrorInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		// Sections are written as "name:text" joined by '>', so no section text may contain '>';
		// for example status ok plus a basic section gives "status:ok > \n basic:...".
		String content = new String("status:"+weatherErrorInfo);
		
		try{
			if(weatherBasic != null){
				content = new StringBuilder(content).append(" > \n ").append("basic:").append(weatherBasic.toString()).toString();
			}
			
			if(weatherAqi != null){
				content = new StringBuilder(content).append(" > \n ").append("aqi:").append(weatherAqi.toString()).toString();
			}
			
			if(weatherNow != null){
				content = new StringBuilder(content).append(" > \n ").append("now:").append(weatherNow.toString()).toString();
			}
			
			if(weatherSuggestion != null){
				// The trailing " >" is the separator before the first hourly or forecast record
				// that follows.
				content = new StringBuilder(content).append(" > \n ").append("suggestion:")
						  .append(weatherSuggestion.toString())
						  .append(" >").toString();
			}
			if(weatherHourlyForecastList != null){
				int size = weatherHourlyForecastList.size();
				for(int i=0;i<size;i++){
					content = new StringBuilder(content).append("\n")
							.append(" hourly:").append(weatherHourlyForecastList.get(i).toString())
							.append(" >").toString();
				}
			}
			if(weatherForecastList != null){
				int size = weatherForecastList.size();
				for(int i=0;i<size;i++){
					// Every record is followed by " >" except the last forecast.
					if(i<size-1){
						content = new StringBuilder(content).append("\n")
								.append(" forecast:").append(weatherForecastList.get(i).toString())
								.append(" >").toString();
					}else{
						content = new StringBuilder(content).append("\n")
								.append(" forecast:").append(weatherForecastList.get(i).toString()).toString();
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Implemented by the Context given to either constructor; parseJsonData calls
	 * onHttpsRequestError with the status text when that status is not "ok".
	 */
	public interface OnHeFengWeatherStatusChangeListener{
		public void onHttpsRequestError(String errorMessage);
	}
}
