/*
 * Holds one hour of forecast data and converts it to and from a 9-field '|'-separated record that
 * HeFengWeather embeds after a "hourly:" prefix. The record order is currentTemp, windSpeed,
 * windSC, windDirection, windDeg, humidity, pop, date, pressure, which differs from the field
 * declaration order; toString and the String constructor must keep matching it.
 */
package com.garnovel.hefeng.datas;

import java.io.Serializable;

public class WeatherHourlyForecast implements Serializable {
	private int currentTemp;//当前温度
	private String windSpeed ; //风速	
	private String windDirection ;//风向
	private String windSC ;//风力
	private String windDeg ;//风
	private int humidity ;//湿度
	private int pop ;//降雨机率
	private String date ;//时间
	private double pressure ;//气压
	
	public WeatherHourlyForecast(){
		
	}
	
	/**
	 * 
	 * @param localHourly 由 toString() 生成、以 '|' 分隔的记录
	 */
	public WeatherHourlyForecast(String localHourly){
		// A null record leaves every field at its default; a short record or a bad number throws,
		// and the catch keeps only the fields read before it.
		if(localHourly != null){
			try{
				// As in WeatherForecast, a text field containing '|' shifts later indexes, and an
				// empty last field shortens values so that values[8] throws.
				String[] values = localHourly.split("[|]");
				currentTemp = Integer.parseInt(values[0]);
				windSpeed = values[1] ;
				windSC = values[2] ;
				windDirection = values[3] ;
				windDeg = values[4];
				
				humidity = Integer.parseInt(values[5]);
				pop = Integer.parseInt(values[6]);
				date = values[7];
				pressure = Double.parseDouble(values[8]);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Parameters follow the record order, not the field declaration order.
	 */
	public WeatherHourlyForecast(int currentTemp, String windSpeed, String windSC, String windDirection, String windDeg,
			int humidity, int pop, String date, double pressure) {
		this.currentTemp = currentTemp;
		this.windDeg = windDeg;
		this.windDirection = windDirection;
		this.windSC = windSC;
		this.windSpeed = windSpeed;
		this.humidity = humidity;
		this.pop = pop;
		this.date = date;
		this.pressure = pressure;
	}
	
	public int getCurrentTemp() {
		return currentTemp;
	}
	
	public void setCurrentTemp(int currentTemp) {
		this.currentTemp = currentTemp;
	}
	
	public String getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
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
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public int getHumidity() {
		return humidity;
	}
	public void setHumidity(int humidity) {
		this.humidity = humidity;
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

	@Override
	public String toString() {
		// windSC is written before windDirection, matching indexes 2 and 3 in the String
		// constructor.
		return new StringBuilder(String.valueOf(currentTemp))
					.append("|").append(windSpeed)
					.append("|").append(windSC)
					.append("|").append(windDirection)
					.append("|").append(windDeg)
					.append("|").append(humidity)
					.append("|").append(pop)
					.append("|").append(date)
					.append("|").append(pressure).toString();
	}
	
	
	
}
