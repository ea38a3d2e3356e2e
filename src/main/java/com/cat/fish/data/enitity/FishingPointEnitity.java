/*
 * Holds a fishing spot's name, picture, price, province and city, all as strings with getters
 * only.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Fishing spot.
 */
public class FishingPointEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String addr_name;
	private String addr_pic;
	/**
	 * The price is kept as text, so any arithmetic needs parsing first.
	 */
	private String addr_price;
	private String addr_province;
	private String addr_city;

	public String getAddr_name() {
		return addr_name;
	}

	public String getAddr_pic() {
		return addr_pic;
	}

	public String getAddr_price() {
		return addr_price;
	}

	public String getAddr_province() {
		return addr_province;
	}

	public String getAddr_city() {
		return addr_city;
	}
}
