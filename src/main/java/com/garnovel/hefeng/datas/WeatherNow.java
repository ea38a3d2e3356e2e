/*
 * Holds one current-weather reading: wind values, humidity, feelTemp, pcpn, current temperature
 * and pressure, condition text and code, and visibility. It can be filled through setters or the
 * full constructor, flattened by toString into twelve "|"-separated fields, and rebuilt from that
 * text by the String constructor. Field order in toString and in the parsing constructor must stay
 * the same for that round trip to work.
 */
package com.garnovel.hefeng.datas;

import java.io.Serializable;

public class WeatherNow implements Serializable {

	private String windSpeed;
	private String windSC;
	private String windDirection;
	private String windDeg;
	private int humidity;
	private int feelTemp;
	private String pcpn;
	private int currentTemperature;
	private double currentPressure;
	private String condTxt;
	private int condCode;
	private String visibility;

	public WeatherNow() {
		super();
	}

	public WeatherNow(String windSpeed, String windSC, String windDirection,
			String windDeg, int humidity, int feelTemp, String pcpn,
			int currentTemperature, double currentPressure, String condTxt,
			int condCode, String visibility) {
		super();
		this.windSpeed = windSpeed;
		this.windSC = windSC;
		this.windDirection = windDirection;
		this.windDeg = windDeg;
		this.humidity = humidity;
		this.currentTemperature = currentTemperature;
		this.currentPressure = currentPressure;
		this.pcpn = pcpn;
		this.visibility = visibility;
		this.condCode = condCode;
		this.condTxt = condTxt;
		this.feelTemp = feelTemp;
	}
	/**
	 * Parses the "|"-separated form written by toString():
	 * windSpeed(0)|windSC(1)|windDirection(2)|windDeg(3)|humidity(4)|feelTemp(5)|
	 * pcpn(6)|currentTemperature(7)|currentPressure(8)|condTxt(9)|condCode(10)|visibility(11)
	 */
	public WeatherNow(String localNow) {
		super();
		// Null input leaves every field at its default (null, 0 or 0.0).
		if(localNow != null) {
			try {
				// "[|]" is a character class because a bare "|" regex is an empty alternation that
				// would split between characters. String.split drops trailing empty strings, so
				// text with an empty visibility yields only eleven parts, datas[11] throws, and
				// visibility stays null.
				String[] datas = localNow.trim().split("[|]");		
				windSpeed = datas[0];
				windSC = datas[1];
				windDirection = datas[2];
				windDeg = datas[3];
				// Fields are parsed in order, so on a missing index or a non-numeric value the
				// exception is printed, earlier fields keep their parsed values and later ones
				// keep their defaults.
				humidity = Integer.parseInt(datas[4]);
				feelTemp = Integer.parseInt(datas[5]);
				pcpn = datas[6];
				currentTemperature = Integer.parseInt(datas[7]);
				// toString writes the double with a decimal point, e.g. 1013.0, which parseDouble
				// reads back unchanged.
				currentPressure = Double.parseDouble(datas[8]);
				condTxt = datas[9];
				condCode = Integer.parseInt(datas[10]);
				visibility = datas[11];
			} catch (Exception e) {
				e.printStackTrace();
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
	
	public int getFeelTemp() {
		return feelTemp;
	}

	public void setFeelTemp(int feelTemp) {
		this.feelTemp = feelTemp;
	}

	public String getPcpn() {
		return pcpn;
	}

	public void setPcpn(String pcpn) {
		this.pcpn = pcpn;
	}

	public int getCurrentTemperature() {
		return currentTemperature;
	}

	public void setCurrentTemperature(int currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public double getCurrentPressure() {
		return currentPressure;
	}

	public void setCurrentPressure(double currentPressure) {
		this.currentPressure = currentPressure;
	}

	public String getCondTxt() {
		return condTxt;
	}

	public void setCondTxt(String condTxt) {
		this.condTxt = condTxt;
	}

	public int getCondCode() {
		return condCode;
	}

	public void setCondCode(int condCode) {
		this.condCode = condCode;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	
	@Override
	public String toString() {
		// A null String field is written as the text null; e.g. humidity 60 lands at index 4,
		// where the String constructor reads it.
		return windSpeed + "|" + 
		windSC      + "|" + 
		windDirection + "|" + 
		windDeg + "|" + 
		humidity + "|" + 
		feelTemp + "|" + 
		pcpn + "|" + 
		currentTemperature + "|" + 
		currentPressure + "|" + 
		condTxt + "|" + 
		condCode + "|" + 
		visibility;
	}
		
}
