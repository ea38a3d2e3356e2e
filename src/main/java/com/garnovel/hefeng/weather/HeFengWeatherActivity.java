/*
 * Displays weather for one location in three bands: current conditions at the top, a scrolling
 * strip of past and coming daily forecasts over a temperature curve in the middle, and details
 * with advice at the bottom. The location comes from the launching intent or from the last stored
 * one. requestWeatherData either fetches that location over the network or rebuilds it from
 * per-location cache files. When network data arrives, onHeFengLoadWatherDatasFinish stores it,
 * works out the next switch time from the hourly forecast and calls showViews. showViews fills
 * every view, picks a day or night background and closes the loading dialog that each request
 * opens.
 */
package com.garnovel.hefeng.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovel.hefeng.datas.HeFengWeather;
import com.garnovel.hefeng.datas.WeatherForecast;
import com.garnovel.hefeng.datas.WeatherHourlyForecast;
import com.garnovel.hefeng.datas.WeatherNow;
import com.garnovel.hefeng.datas.WeatherSuggestion;
import com.garnovel.hefeng.db.HeFengRow;
import com.garnovel.hefeng.forecasts.WeatherForecastAdapter;
import com.garnovel.hefeng.views.AnalyticCurveView;
import com.garnovel.hefeng.views.CatfishHorizontalScrollView;
import com.garnovel.hefeng.views.SunRizeAndSetView;
import com.garnovel.hefeng.views.WindMillView;
import com.garnovel.hefeng.windows.WeatherLoadingDialog;

import java.util.ArrayList;

/**
 * 和风网络天气界面
 *
 */
public class HeFengWeatherActivity extends BaseWeatherActivity {
	//----------------------------------上部分------------------------------------------
	private LinearLayout  parent;
	private ImageButton back;
	private ImageButton plus;
	private TextView localName;
	
	/**
	 * Icon for the current condition; setWeatherCode picks its background from
	 * HeFengProperties.weatherIcons by the index of the matching code.
	 */
	private ImageView weatherNowCode;
	private TextView  nowText;
	private TextView tempHigh;
	private TextView tempLow;
	private TextView currentTemp;

	//----------------------------------中部分------------------------------------------
	/**
	 * 预报实时容器
	 */
	private CatfishHorizontalScrollView forecastScroll;
	private TextView speed;
	private TextView pressure;
	private WindMillView windMill;
	private LinearLayout forecastsLayout;//天气预报容器
	private AnalyticCurveView curve;//曲线
	/**
	 * Built once in initViews and reused: showViews gives it a new list each time and asks it for
	 * one view per column.
	 */
	private WeatherForecastAdapter forecastAdapter;
	
	//----------------------------------下部分------------------------------------------
	/**
	 * 图片图标
	 */
	private ImageView detailIcon;
	private LinearLayout flTempLayout;
	private LinearLayout visibilityLayout;
	private TextView detailFL;
	private TextView detailHum;
	private TextView detailVis;
	private TextView detailUv;
	private TextView suggesstion;
	private SunRizeAndSetView sunRiseOrSet;
	
	
	
	@Override
	public void initViews() {
		
		// Every lookup needs the weather_main layout set in onCreate; an id that is not found
		// leaves its field null, and the listener calls below would then throw.
		parent = (LinearLayout) super.findViewById(R.id.parent);
		back = (ImageButton) super.findViewById(R.id.weather_back);
		plus = (ImageButton) super.findViewById(R.id.weatherAppendPlus);
		localName = (TextView) super.findViewById(R.id.localName);
		
		// Both buttons go to onClick, which tells them apart by view id.
		back.setOnClickListener(this);
		plus.setOnClickListener(this);
		
		weatherNowCode = (ImageView) super.findViewById(R.id.weatherNowCode);
		nowText = (TextView) super.findViewById(R.id.weatherNowText);
		tempHigh = (TextView) super.findViewById(R.id.weatherNowTempHigh);
		tempLow = (TextView)super.findViewById(R.id.weatherNowTempLow);
		currentTemp = (TextView) super.findViewById(R.id.weatherNowTemp);
		
		//----------------------------------中部分------------------------------------------
		forecastScroll = (CatfishHorizontalScrollView) super.findViewById(R.id.forecastScroll);
		speed = (TextView) super.findViewById(R.id.fengTitle);
		pressure = (TextView) super.findViewById(R.id.pressure);
		windMill = (WindMillView)super.findViewById(R.id.windMill);
		forecastsLayout = (LinearLayout) super.findViewById(R.id.forecastLayout);
		curve = (AnalyticCurveView) super.findViewById(R.id.analyticCurve);
		curve.setShowValues(true);
		forecastAdapter = new WeatherForecastAdapter(getApplicationContext());
		//----------------------------------下部分下面------------------------------------------
		detailIcon = (ImageView) super.findViewById(R.id.currentDetailCode);
		flTempLayout = (LinearLayout) super.findViewById(R.id.flTempLayout);
		visibilityLayout = (LinearLayout) super.findViewById(R.id.visibilityLayout);
		detailFL = (TextView) super.findViewById(R.id.currentFlTemp);
		detailHum = (TextView) super.findViewById(R.id.currentHumidity);
		detailVis = (TextView) super.findViewById(R.id.currentVisibility);
		detailUv = (TextView) super.findViewById(R.id.currentUv);
		suggesstion = (TextView) super.findViewById(R.id.suggesstionVal);
		sunRiseOrSet = (SunRizeAndSetView) super.findViewById(R.id.sunRiseOrSet);
		
		// Scroll events reach onScrollChanged, which keeps the curve in step with the forecast
		// strip; the windmill thread started next is stopped in onBackPressed.
		forecastScroll.setOnCatfishScrollChangeListener(this);
		//初始化
		windMill.initRotateThread();
		//如果传入进来的时候有需求打开的城市，这里做的是确保打开具体城市的天气
		Intent inData = getIntent();
		if(inData!=null){
			// The requested city name is kept until the location list arrives;
			// onHeFengDatasLoadFinish matches it against row names once and then clears it.
			currentLocationCity = inData.getStringExtra("citys");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks up ids in this layout, so it only finds them once this has run.
		super.setContentView(R.layout.weather_main);
	}
	
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
	}
	
	public void setParentBackground(int drawable){
		parent.setBackgroundResource(drawable);
	}

	public void setLastLocalName(String name){
		if(name!=null){
			localName.setText(name);//显示地点名字
		}
	}
	
	public void setWeatherCode(int code,String txt){
		if(txt!=null){
			try {
				// position starts at 0, so a code with no match in HeFengProperties.codes shows
				// the first icon. The scan does not stop at a hit, so with duplicate codes the
				// last match wins; e.g. codes {"100","101"} and code 101 give position 1. A code
				// string that will not parse throws, and the catch then leaves both the icon and
				// the text unchanged.
				int position = 0;
				int length = HeFengProperties.codes.length;
				for(int i = 0;i<length;i++){
					String tempCode = HeFengProperties.codes[i].trim();
					int Code = Integer.parseInt(tempCode);
					if(code == Code){
						position = i;
					}
				}
				weatherNowCode.setBackgroundResource(HeFengProperties.weatherIcons[position]);
				nowText.setText(txt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setCurrentTemp(String temp){
		// A null or empty value keeps the previous text rather than clearing it; the other setters
		// here skip null the same way.
		if(temp!=null&&temp.length()!=0){
			currentTemp.setText(temp);//显示当前温度
		}
	}
	
	public void setTempHighAndLow(String high,String low){
		if(high!=null&&low!=null){
			tempHigh.setText(high);
			tempLow.setText(low);//当前温度的最低和最高
		}
	}
	
	public void setWindInfos(String info){
		if(info!=null){
			speed.setText(info);//风速info
		}
	}
	
	public void setPressureInfo(String info){
		if(info!=null){
			pressure.setText(info);//压力info
		}
	}
	
	public void setAnalyticCurve(ArrayList<WeatherForecast> forecasts){
		if(forecasts!=null&&forecasts.size()!=0){
			curve.setForecastList(forecasts);//设置曲线
		}
	}
	
	public void setDetails(int code,String fl,String hum,String vis,String uv){
		try {
			// A feels-like value of "-1", or an empty one, hides its whole row and clears the
			// text; otherwise it shows with a degree sign, so "23" becomes "23°".
			if(!isStringEmpity(fl)){
				if(fl.equals("-1")){
					flTempLayout.setVisibility(View.GONE);
					detailFL.setText(null);
				}else{
					flTempLayout.setVisibility(View.VISIBLE);
					detailFL.setText(fl+"°");//体感温度
				}
			}else{
				flTempLayout.setVisibility(View.GONE);
				detailFL.setText(null);
			}
			detailIcon.setBackgroundResource(HeFengProperties.getWeatherIconByCode(code));
			// Humidity gets a percent sign, e.g. "60" shows "60%".
			detailHum.setText(hum+"%");//湿度hum
			// A vis of "-1" hides the visibility row the same way as fl above; a null vis throws
			// here, and the catch then skips the UV text that follows.
			if(vis.equals("-1")){
				visibilityLayout.setVisibility(View.GONE);
				detailVis.setText(null);
			}else{
				visibilityLayout.setVisibility(View.VISIBLE);
				detailVis.setText(vis+getString(R.string.visibility_unit));//能见度vis
			}
			detailUv.setText(uv);//详细uv指数
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setSuggesstion(String content){
		if(!isStringEmpity(content)){
			suggesstion.setText(content);//生活建议。
		}
	}
	
	/**
	 * 自动加载下载天气数据
	 * @param local:城市
	 * @param flag:是否使用缓存
	 */
	public void autoLoading(HeFengRow local,boolean flag){
		// flag is passed on as iscache; when it is false, requestWeatherData also records local as
		// the last requested location.
		requestWeatherData(local, flag);
	}
	
	@Override
	public void onHeFengDatasLoadFinish(ArrayList<HeFengRow> result) {
		//检索返回的结果
		try {
			// With no remembered location, the city from the launching intent decides what loads;
			// a remembered location takes precedence and is reloaded with caching on.
			HeFengRow last = getWeatherDataFiles().getLastRequestLocal();
			if(last == null){
				//空的，进行默认请求打开了，即用户没有打开任何其他城市。
				if(currentLocationCity!=null){
					int size = result.size();
					for(int i =0;i<size;i++){
						HeFengRow row = result.get(i);
						String zhName = row.getZhName();
						// Each row similar to the requested name starts its own load, so several
						// matches issue several requests, and each one replaces the previous
						// loading dialog; false stores the match as the last location.
						if(HeFengProperties.isStringLike(currentLocationCity, zhName)){
							//相似判断
							autoLoading(row, false);
						}
					}
					// Cleared so the launch request is acted on only once.
					currentLocationCity = null;//置null
				}
			}else{
				//非空，说明用户有过之前浏览的城市。
				autoLoading(last, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 当天气时间切换了，自动请求新的天气
	 */
	@Override
	public void autoUpdateWeather() {
		// Nothing reloads when no location was ever stored, the same condition as the first branch
		// of onHeFengDatasLoadFinish.
		HeFengRow lastLocal = getWeatherDataFiles().getLastRequestLocal();
		if(lastLocal!=null){
			//不空，否则不会调用自动请求天气，同上条件
			autoLoading(lastLocal, true);
		}
	}

	@Override
	public void onHeFengLoadWatherDatasFinish(String content,HeFengWeather hefengWeather) {
		//处理返回来的实时天气数据
		try {
			//这里开始分析数据
			setWeatherInfo(hefengWeather);
			//缓存数据
			getWeatherDataFiles().saveWeatherCacheDatas(hefengWeather.toString());
			
			//保存旧的天气数据
			String oldOneData = hefengWeather.getWeatherForecastList().get(0).toString();
			// The first day of the new forecast is passed to saveWeatherOldDatas, and the text it
			// returns goes to setOldWeatherCache; showViews later reads the old-data store back to
			// build the past-day columns.
			String newoldCacheDatas = getWeatherDataFiles().saveWeatherOldDatas(oldOneData);
			setOldWeatherCache(newoldCacheDatas);//保存后的数据在返回~
			
			//处理时间切换的问题
			ArrayList<WeatherHourlyForecast> hourly = hefengWeather.getWeatherHourlyForecastList();
			// Field 7 of each hourly entry's "|"-separated text is read as its time. For each
			// neighbouring pair whose span holds now, the earlier time is saved, and the last
			// entry is saved if now is past it. The loop never breaks, so the last value saved is
			// the one that stands.
			long currentMillSeconds = System.currentTimeMillis();
			if(hourly!=null){
				int hourlySize = hourly.size();
				if(hourlySize>1){
					for(int i =0;i<hourlySize;i++){
						WeatherHourlyForecast hour = hourly.get(i);
						String[] hourInfo = hour.toString().split("[|]");
						long hourMillSeconds = getWeatherDataFiles().getDateMillSeconds2(hourInfo[7]);
						if(i<hourlySize-1){
							WeatherHourlyForecast nexthour = hourly.get(i+1);
							String nexthourInfo[] = nexthour.toString().split("[|]");
							long nextHourMillSeconds = getWeatherDataFiles().getDateMillSeconds2(nexthourInfo[7]);
							
							if(currentMillSeconds>=hourMillSeconds&&currentMillSeconds<=nextHourMillSeconds){
								getWeatherDataFiles().saveRequstWeatherDataTime(hourMillSeconds);
							}
							
						}else{
							if(currentMillSeconds>=hourMillSeconds){
								getWeatherDataFiles().saveRequstWeatherDataTime(hourMillSeconds);
							}
						}
					}
				}else if(hourlySize == 1){
					WeatherHourlyForecast hour = hourly.get(0);
					String[] hourInfo = hour.toString().split("[|]");
					long hourMillSeconds = getWeatherDataFiles().getDateMillSeconds2(hourInfo[7]);
					// 10800000 ms is three hours. If the single hour is still ahead, the saved
					// time is three hours before it plus the wait until it; e.g. hour 12:00 and
					// now 11:00 give 9:00 + 1 h = 10:00. If the hour has passed, now itself is
					// saved.
					long beforeTime = hourMillSeconds - 10800000;
					boolean judge = hourMillSeconds>=currentMillSeconds?true:false;
					if(judge){
						beforeTime += hourMillSeconds - currentMillSeconds;
					}else{
						beforeTime = currentMillSeconds;
					}
					getWeatherDataFiles().saveRequstWeatherDataTime(beforeTime);
				}
			}
			// The stored switch time is read back, whichever branch set it, and handed to
			// setBeforeUpdateWeatherTime before the screen is redrawn.
			setBeforeUpdateWeatherTime(getWeatherDataFiles().exportRequestWeatherDataTime());
			showViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void requestWeatherData(HeFengRow local, boolean iscache) {
		try {
			// A dialog still open from an earlier request is closed first, so only one is shown;
			// showViews dismisses this one when drawing ends.
			if(loading!=null){
				loading.dismiss();
			}
			loading = new WeatherLoadingDialog(this);
			loading.show();
			setLastLocalName(local.getZhName());
			String localInfo = local.toString();
			// Per-location file names join the spelled name and the id, e.g. "abc" and 12 give
			// abc12Cache, abc12OldCache and abc12TimeCache; they are handed to Files before any
			// read or save below.
			String partlyName = local.getSpellName()+local.getId();
			String cacheFileName = partlyName+"Cache";
			String oldCacheFileName = partlyName+"OldCache";
			String switchTimeName  = partlyName+"TimeCache";
			getWeatherDataFiles().Files(cacheFileName, oldCacheFileName,switchTimeName);
			
			// The previous location is read before the new one is saved, so the comparison below
			// still sees the old value.
			HeFengRow oldRow = getWeatherDataFiles().getLastRequestLocal();//获取之前请求的城市
			String requestLocal = oldRow==null?null:oldRow.toString();
			if(!iscache){
				getWeatherDataFiles().saveLastRequestLocal(localInfo);//存储这一次打开的新地点
			}
			// Each branch (same city, different city or first open) makes the same choice: fetch
			// from the network when isCanRequestWeatherFromNet allows it, otherwise rebuild
			// weatherInfo from the cached text and draw it at once.
			if(requestLocal!=null){
				if(requestLocal.equals(localInfo)){
					//本次相同的城市。
					boolean allowRequestFromNet = getWeatherDataFiles().isCanRequestWeatherFromNet();//是否可以联网请求
					//说明可以从网络请求了。
					if(allowRequestFromNet){
						initWeatherDatasFromNet(local);
					}else{
						//不可以请求，使用缓存
						String cacheDatas = getWeatherDataFiles().exportWeatherCacheDatas();
						weatherInfo = new HeFengWeather(cacheDatas,this);
						showViews();//显示
					}
				}else{
					//加载天气数据，先从本地判断是否可以联网请求。
					boolean allowRequestFromNet = getWeatherDataFiles().isCanRequestWeatherFromNet();//是否可以联网请求
					//说明可以从网络请求了。
					if(allowRequestFromNet){
						initWeatherDatasFromNet(local);
					}else{
						//不可以请求，使用缓存
						String cacheDatas = getWeatherDataFiles().exportWeatherCacheDatas();
						weatherInfo = new HeFengWeather(cacheDatas,this);
						showViews();//显示
					}
				}
			}else{
				//第一次打开这个地点
				boolean allowRequestFromNet = getWeatherDataFiles().isCanRequestWeatherFromNet();//是否可以联网请求
				//说明可以从网络请求了。
				if(allowRequestFromNet){
					initWeatherDatasFromNet(local);
				}else{
					//不可以请求，使用缓存
					String cacheDatas = getWeatherDataFiles().exportWeatherCacheDatas();
					weatherInfo = new HeFengWeather(cacheDatas,this);
					showViews();//显示
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.weather_back){//返回
			onBackPressed();
		}else if(id == R.id.weatherAppendPlus){
			// The plus button toggles the locations window between shown and hidden.
			if(!localsWindow.isShowing()){
				localsWindow.show();
			}else{
				localsWindow.hide();
			}
		}
	}

	@Override
	public void onHttpsRequestError(String errorinfo) {
		//获取https请求网络错误信息
		String error = getString(R.string.https_error)+errorinfo;
		// The error text goes to baseHandler as a message with what -1 instead of being shown
		// here.
		Message errorMsg = new Message();
		errorMsg.what = -1;
		errorMsg.obj = error;
		baseHandler.sendMessage(errorMsg);
	}

	@Override
	public void showViews() {
		try {
			if(weatherInfo!=null){
				WeatherNow now = weatherInfo.getWeatherNow();//获取当前
				int code = now.getCondCode();//节省代码
				getWeatherDataFiles().saveLastCode(code);
				setCurrentTemp(getString(R.string.temp_format,now.getCurrentTemperature()));
				setWeatherCode(code, now.getCondTxt());
				setWindInfos(getString(R.string.wind_info,now.getWindSpeed(),now.getWindDirection(),now.getWindSC()));
				setPressureInfo(getString(R.string.pressure_info,now.getCurrentPressure()));
				ArrayList<WeatherForecast> forecasts = weatherInfo.getWeatherForecastList();
				// Index 0 of the forecast list is treated as today for the high and low, the
				// sunrise view and the day or night choice.
				WeatherForecast currentForecast = forecasts.get(0);
				setTempHighAndLow(getString(R.string.temp_format,currentForecast.getMaxTemp()),getString(R.string.temp_format,currentForecast.getMinTemp()));
				//获取旧缓存
				String oldCache = getWeatherDataFiles().exportWeatherOldDatas();
				//处理天气预报容器的问题
				ArrayList<WeatherForecast> allForecasts = new ArrayList<WeatherForecast>();
				int cacheLen = 0;
				// Old days are stored as '>'-separated entries, and every one but the last is
				// placed before the current forecasts. E.g. "a>b>c" gives cacheLen 3, adds a and
				// b, drops c, and then appends today onward.
				if(oldCache!=null&&oldCache.trim().length()>0){
					String[] caches = oldCache.split("[>]");
					cacheLen = caches.length;
					for(int i = 0;i<cacheLen;i++){
						WeatherForecast forecast = new WeatherForecast(caches[i]);
						if(i<cacheLen-1){
							allForecasts.add(forecast);
						}
					}
				}
				allForecasts.addAll(forecasts);
				int allSize = allForecasts.size();
				
				if(forecastsLayout!=null){
					forecastsLayout.removeAllViews();//清除
				}
				forecastAdapter.setForecastList(allForecasts);
				
				for(int i =0;i<allSize;i++){
					// Index cacheLen-1 is the first current forecast, framed by two 3 px split
					// lines. With no old cache, cacheLen is 0, so no index matches and no lines
					// are added. Each column is 250 px wide.
					if((cacheLen-1)==i){
						TextView leftSplit = new TextView(getApplicationContext());
						leftSplit.setBackgroundResource(R.drawable.vertical_split_line2);
						forecastsLayout.addView(leftSplit,new LinearLayout.LayoutParams(3,LinearLayout.LayoutParams.FILL_PARENT));
						View child = forecastAdapter.getView(i, null, null);
						forecastsLayout.addView(child,new LinearLayout.LayoutParams(250,LinearLayout.LayoutParams.FILL_PARENT));
						TextView rightSplit = new TextView(getApplicationContext());
						rightSplit.setBackgroundResource(R.drawable.vertical_split_line2);
						forecastsLayout.addView(rightSplit,new LinearLayout.LayoutParams(3,LinearLayout.LayoutParams.FILL_PARENT));
					}else{
						View child = forecastAdapter.getView(i, null, null);
						forecastsLayout.addView(child,new LinearLayout.LayoutParams(250,LinearLayout.LayoutParams.FILL_PARENT));
					}
				}
				
				setAnalyticCurve(allForecasts);
				// The curve is as wide as the columns plus 6 for the two 3 px lines; five columns
				// give 250*5+6 = 1256 px.
				int width = 250*allSize;
				curve.invalidateWidth(width+6);
				WeatherSuggestion suggestion = weatherInfo.getWeatherSuggestion();
				setDetails(now.getCondCode(),String.valueOf(now.getFeelTemp()),String.valueOf(now.getHumidity()),now.getVisibility(),suggestion.getUvBrf());
				setSuggesstion(
					getString(R.string.clothes_suggesstion_title)+"("+suggestion.getDrsgBrf()+")\n\t\t\t\t"+suggestion.getDrsgTxt()+"\n\n"+
					getString(R.string.flu_suggesstion_title)+"("+suggestion.getFluBrf()+")\n\t\t\t\t"+suggestion.getFluTxt()+"\n\n"+
					getString(R.string.uv_suggesstion_title)+"("+suggestion.getUvBrf()+")\n\t\t\t\t"+suggestion.getUvTxt()
				);
				//处理日出日落
				sunRiseOrSet.setForecast(currentForecast);
				//背景问题
				long currentMillTime = System.currentTimeMillis();
				String date = currentForecast.getDate();
				String sunRize = currentForecast.getSunRise();
				String sunSet = currentForecast.getSunSet();
				long sunriseTime = getWeatherDataFiles().getDateMillSeconds2(date+" "+sunRize);
				long sunsetTime = getWeatherDataFiles().getDateMillSeconds2(date+" "+sunSet);
				// Day runs from today's sunrise up to, but not including, sunset; any other time,
				// including before sunrise, counts as night.
				if(currentMillTime>=sunriseTime&&currentMillTime<sunsetTime){
					dayType = DayType.DAY;
				}else{
					dayType = DayType.NIGHT;
				}
				setWeatherBackground(code,dayType);
				
				// The loading dialog is closed at the end, or in the handler below if an earlier
				// step throws.
				if(loading!=null){
					loading.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(loading!=null){
				loading.dismiss();
			}
		}
	}
	
	
	/**
	 * 设置天气背景
	 * @param code
	 * @param dayType
	 */
	//dayType是白天还是夜晚的。
	public void setWeatherBackground(int code,DayType dayType){
		try {
			// Codes outside the ranges below keep this default. 100 is clear, 101 to 103 cloudy,
			// 205 to 213 storm, 300 to 313 rain, 400 to 407 snow and 500 to 508 fog, so 104 or 200
			// falls through. Night uses the same ranges with the _n images.
			int drawable = R.drawable.onboarding_8_stockholm;//默认图片
			if(dayType==DayType.DAY){
				if(code==100){
					drawable = R.drawable.clear_d;
				}else if(code>100&&code<104){
					//多云
					drawable = R.drawable.cloudy_d;
				}else if(code>204&&code<214){
					//大风
					drawable = R.drawable.storm_d;
				}else if(code>=300&&code<314){
					//雨
					drawable = R.drawable.rain_d;
				}else if(code>=400&&code<408){
					//雪
					drawable = R.drawable.snow_d;
				}else if(code>=500&&code<509){
					//雾霾
					drawable = R.drawable.foggy_d;
				}
			}else if(dayType==DayType.NIGHT){
				if(code==100){
					drawable = R.drawable.clear_n;
				}else if(code>100&&code<104){
					//多云
					drawable = R.drawable.cloudy_n;
				}else if(code>204&&code<214){
					//大风
					drawable = R.drawable.storm_n;
				}else if(code>=300&&code<314){
					//雨
					drawable = R.drawable.rain_n;
				}else if(code>=400&&code<408){
					//雪
					drawable = R.drawable.snow_n;
				}else if(code>=500&&code<509){
					//雾霾
					drawable = R.drawable.foggy_n;
				}
			}
			setParentBackground(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollChanged(CatfishHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
		//设置天气显示曲线的x坐标
		if(curve!=null){
			// The curve is moved to the same horizontal offset as the strip, so it scrolls
			// together with the columns.
			curve.setScrollX(x);
		}
	}
	
	@Override
	public void onBackPressed() {
		// A broadcast asks receivers to refresh the weather icon, and the windmill thread started
		// in initViews is stopped before the activity finishes.
		Intent updateIcon = new Intent("android.intent.catfish.ACTION_UPDATE_WEATHER_ICON");
		sendBroadcast(updateIcon);
		windMill.killThread();
		super.onBackPressed();
	}
}
