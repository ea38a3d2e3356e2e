/*
 * Holds three pairs of short and long advice texts (drsg, flu, uv) and round-trips them through a
 * six-field "|"-separated line: toString writes it and the String constructor splits it back in
 * the same order.
 */
package com.garnovel.hefeng.datas;

import java.io.Serializable;

public class WeatherSuggestion implements Serializable {

	private String drsgBrf;
	private String drsgTxt;
	private String fluBrf;
	private String fluTxt;
	private String uvBrf;
	private String uvTxt;

	public WeatherSuggestion() {
		super();
	}
	
	public WeatherSuggestion(String drsgBrf, String drsgTxt, String fluBrf,
			String fluTxt, String uvBrf, String uvTxt) {
		super();
		this.drsgBrf = drsgBrf;
		this.drsgTxt = drsgTxt;
		this.fluBrf = fluBrf;
		this.fluTxt = fluTxt;
		this.uvBrf = uvBrf;
		this.uvTxt = uvTxt;
	}

	public WeatherSuggestion(String localSuggestions) {
		super();
		if (localSuggestions != null) {
			try {
				// Unlike WeatherNow the input is not trimmed, so surrounding whitespace stays in
				// drsgBrf and uvTxt; a missing trailing field, including an empty one that split
				// drops, throws inside the try and leaves later fields null.
				String[] contents = localSuggestions.split("[|]");
				drsgBrf = contents[0];
				drsgTxt = contents[1];
				fluBrf = contents[2];
				fluTxt = contents[3];
				uvBrf = contents[4];
				uvTxt = contents[5];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getDrsgBrf() {
		return drsgBrf;
	}

	public void setDrsgBrf(String drsgBrf) {
		this.drsgBrf = drsgBrf;
	}

	public String getFluBrf() {
		return fluBrf;
	}

	public void setFluBrf(String fluBrf) {
		this.fluBrf = fluBrf;
	}

	public String getFluTxt() {
		return fluTxt;
	}

	public void setFluTxt(String fluTxt) {
		this.fluTxt = fluTxt;
	}

	public String getDrsgTxt() {
		return drsgTxt;
	}

	public void setDrsgTxt(String drsgTxt) {
		this.drsgTxt = drsgTxt;
	}

	public String getUvBrf() {
		return uvBrf;
	}

	public void setUvBrf(String uvBrf) {
		this.uvBrf = uvBrf;
	}

	public String getUvTxt() {
		return uvTxt;
	}

	public void setUvTxt(String uvTxt) {
		this.uvTxt = uvTxt;
	}
	
	@Override
	public String toString() {
		return drsgBrf + "|" + drsgTxt + "|" + fluBrf + "|" + fluTxt + "|" + uvBrf + "|" + uvTxt;
	}
}
