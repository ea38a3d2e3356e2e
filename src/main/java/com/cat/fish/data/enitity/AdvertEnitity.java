/*
 * Holds an advert's image URL, link and city name as strings, exposed through getters only.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Splash advert.
 */
public class AdvertEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String imageUrl;
	private String link;
	private String cityName;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public String getCityName() {
		return cityName;
	}
}
