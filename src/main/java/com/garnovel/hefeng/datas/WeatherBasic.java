/*
 * City record with a two-way text form: toString writes id|city|lat|lon and the String constructor
 * splits that text back into the fields, so a saved record is rebuilt by passing its text to the
 * constructor.
 */
package com.garnovel.hefeng.datas;

import java.io.Serializable;

/**
 * City basics, stored like the sibling records as "|"-separated text in the order of toString():
 * id|city|lat|lon.
 */
public class WeatherBasic implements Serializable {

	private String id;
	private String city;
	private double lat;
	private double lon;

	public WeatherBasic(String id, String city, double lat, double lon) {
		super();
		this.id = id;
		this.city = city;
		this.lat = lat;
		this.lon = lon;
	}

	public WeatherBasic(String localBasic) {
		super();
		if (localBasic != null) {
			try {
				// "[|]" is a character class; a bare "|" regex matches the empty string and would
				// split between every character. Fewer than four parts or a bad number throws, and
				// the catch leaves the fields after that point null or 0.0.
				String[] datas = localBasic.trim().split("[|]");
				id = datas[0];
				city = datas[1];
				lat = Double.parseDouble(datas[2]);
				lon = Double.parseDouble(datas[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return id + "|" + city + "|" + lat + "|" + lon;
	}
}
