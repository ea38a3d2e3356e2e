package com.garnovel.hefeng.datas;

import java.io.Serializable;

/**
 * Air quality, stored like the sibling records as "|"-separated text in the order of toString():
 * aqi|pm25|pm10|so2|no2|co|o3|qlty. The no-argument form (no "aqi" in the reply) holds zeros.
 */
public class WeatherAqi implements Serializable {

	private int aqi;
	private int pm25;
	private int pm10;
	private int so2;
	private int no2;
	private int co;
	private int o3;
	private String qlty;

	public WeatherAqi() {
		super();
	}

	public WeatherAqi(int aqi, int pm25, int pm10, int so2, int no2, int co, int o3, String qlty) {
		super();
		this.aqi = aqi;
		this.pm25 = pm25;
		this.pm10 = pm10;
		this.so2 = so2;
		this.no2 = no2;
		this.co = co;
		this.o3 = o3;
		this.qlty = qlty;
	}

	/**
	 * A null string leaves every number 0 and qlty null.
	 */
	public WeatherAqi(String localAqi) {
		super();
		if (localAqi != null) {
			try {
				// "[|]" is needed because a bare "|" in a regex is alternation and would split
				// between every character.
				String[] datas = localAqi.trim().split("[|]");
				aqi = Integer.parseInt(datas[0]);
				pm25 = Integer.parseInt(datas[1]);
				pm10 = Integer.parseInt(datas[2]);
				so2 = Integer.parseInt(datas[3]);
				no2 = Integer.parseInt(datas[4]);
				co = Integer.parseInt(datas[5]);
				o3 = Integer.parseInt(datas[6]);
				qlty = datas[7];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		// A null qlty is written as "null" and read back as the string "null".
		return aqi + "|" + pm25 + "|" + pm10 + "|" + so2 + "|" + no2 + "|" + co + "|" + o3 + "|" + qlty;
	}
}
