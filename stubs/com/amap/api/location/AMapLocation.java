/*
 * Stand-in for com.amap.api.location.AMapLocation (AMap location SDK). Written from the app's
 * callers only: the result of one fix, with the city and district resolved by Android's Geocoder.
 */
package com.amap.api.location;

/**
 * Unlike the SDK's class, this holds no coordinates.
 */
public class AMapLocation {

	private final int errorCode;
	private final String city;
	private final String district;

	AMapLocation(int errorCode, String city, String district) {
		this.errorCode = errorCode;
		this.city = city;
		this.district = district;
	}

	/** 0 when the fix and its address were found. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
