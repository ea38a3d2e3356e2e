/*
 * Holds one day of forecast data and converts it to and from an 18-field '|'-separated record.
 * toString writes the fields in a fixed order and the String constructor reads them back by
 * position, so both must change together; HeFengWeather embeds these records in its text after a
 * "forecast:" prefix.
 */
package com.garnovel.hefeng.datas;

import java.io.Serializable;

public class WeatherForecast implements Serializable {
	private String windSpeed ; //风速
	private String windDirection ;//风向
	private String windSC ;//风力
	private String windDeg ;//风
	private int humidity ;//湿度
	private String sunRise ;//日出
	private String sunSet ;//日落
	private String pcpn ;//降雨量
	private int minTemp ;//最小温度
	private int maxTemp ;//最大温度
	private int pop ;//降雨机率
	private String date ;//日期
	private double pressure ;//气压
	private int dayCode ;//白天阴晴状态代码
	private String dayTxt ;//白天阴晴状态
	private int nightCode ;//夜间阴晴状态代码
	private String nightTxt ;//夜间阴晴状态
	private String visibility ;//能见度
	
	public WeatherForecast( ){
		
	}
	
	/**
	 * Parameter order differs from the assignment order below, but each parameter goes to the
	 * field of the same name.
	 */
	public WeatherForecast(String windSpeed, String windDirection, String windSC, String windDeg, int humidity,
			String sunRise, String sunSet, String pcpn, int minTemp, int maxTemp, int pop, String date, double pressure,
			int dayCode, String dayTxt, int nightCode, String nightTxt,String visibility){
		this.windSC = windSC;
		this.windDeg = windDeg;
		this.windDirection = windDirection;
		this.windSpeed = windSpeed;
		this.humidity = humidity;
		this.sunRise = sunRise;
		this.sunSet = sunSet;
		this.pcpn = pcpn;
		this.minTemp = minTemp;
		this.maxTemp = maxTemp;
		this.pop = pop;
		this.date = date;
		this.pressure = pressure;
		this.dayCode = dayCode;
		this.dayTxt = dayTxt;
		this.nightCode = nightCode;
		this.nightTxt = nightTxt;
		this.visibility = visibility;
	}
	
	/**
	 * 
	 * @param localForecast 由 toString() 生成、以 '|' 分隔的记录
	 */
	public WeatherForecast(String localForecast){
		// A null record leaves every field at its default. Example: a record whose last field is
		// empty ends in '|'; split drops the trailing empty string, values has 17 entries,
		// values[17] throws, and the catch leaves visibility null with the other fields set.
		if(localForecast != null){
			try{
				// Fields are read by index in toString's order; a text field containing '|' shifts
				// every later index and often makes a numeric parse fail. A null text field was
				// written as "null" and comes back as the string "null".
				String[] values = localForecast.split("[|]");
				windSpeed = values[0];
				windDirection = values[1];
				windSC = values[2];
				windDeg = values[3];
				
				// A failed number parse is caught below: fields before it keep their parsed
				// values, later ones stay 0 or null.
				humidity = Integer.parseInt(values[4]);
				sunRise = values[5];
				sunSet = values[6];
				pcpn = values[7];
				
				minTemp = Integer.parseInt(values[8]);
				maxTemp = Integer.parseInt(values[9]);
				pop = Integer.parseInt(values[10]);
				date = values[11];
				
				pressure = Double.parseDouble(values[12]);
				dayCode = Integer.parseInt(values[13]);
				dayTxt = values[14];
				
				nightCode = Integer.parseInt(values[15]);
				nightTxt = values[16];
				
				visibility = values[17];
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWindSC() {
		return windSC;
	}

	public void setWindSC(String windSC) {
		this.windSC = windSC;
	}

	public String getWindDeg() {
		return windDeg;
	}

	public void setWindDeg(String windDeg) {
		this.windDeg = windDeg;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public String getSunRise() {
		return sunRise;
	}

	public void setSunRise(String sunRise) {
		this.sunRise = sunRise;
	}

	public String getSunSet() {
		return sunSet;
	}

	public void setSunSet(String sunSet) {
		this.sunSet = sunSet;
	}

	public String getPcpn() {
		return pcpn;
	}

	public void setPcpn(String pcpn) {
		this.pcpn = pcpn;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	public int getPop() {
		return pop;
	}

	public void setPop(int pop) {
		this.pop = pop;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getPressure() {
		return pressure;
	}

	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	public int getDayCode() {
		return dayCode;
	}

	public void setDayCode(int dayCode) {
		this.dayCode = dayCode;
	}

	public String getDayTxt() {
		return dayTxt;
	}

	public void setDayTxt(String dayTxt) {
		this.dayTxt = dayTxt;
	}

	public int getNightCode() {
		return nightCode;
	}

	public void setNightCode(int nightCode) {
		this.nightCode = nightCode;
	}

	public String getNightTxt() {
		return nightTxt;
	}

	public void setNightTxt(String nightTxt) {
		this.nightTxt = nightTxt;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	@Override
	public String toString() {
		// String.valueOf and append turn null fields into "null"; pressure is written in Double's
		// text form, such as 1012.0, which parseDouble reads back.
		return new StringBuilder(String.valueOf(windSpeed))
					.append("|").append(windDirection)
					.append("|").append(windSC)
					.append("|").append(windDeg)
					.append("|").append(humidity)
					.append("|").append(sunRise)
					.append("|").append(sunSet)
					.append("|").append(pcpn)
					.append("|").append(minTemp)
					.append("|").append(maxTemp)
					.append("|").append(pop)
					.append("|").append(date)
					.append("|").append(pressure)
					.append("|").append(dayCode)
					.append("|").append(dayTxt)
					.append("|").append(nightCode)
					.append("|").append(nightTxt)
					.append("|").append(visibility).toString();
	}
		
}
