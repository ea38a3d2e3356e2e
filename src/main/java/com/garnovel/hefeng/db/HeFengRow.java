/*
 * Describes one location row: a numeric id plus province, belongCity, zhName, spellName and cityId
 * text. toString joins the six fields with "|" and the String constructor parses that form back,
 * which is how HeFengWeatherDataFiles saves and restores the last requested location.
 */
package com.garnovel.hefeng.db;

import java.io.Serializable;

public class HeFengRow implements Serializable {

	private int id;
	private String province;
	private String belongCity;
	private String zhName;
	private String spellName;
	private String cityId;
	
	public HeFengRow() {
		super();
	}

	public HeFengRow(int id, String province, String belongCity, String zhName,
			String spellName, String cityId) {
		super();
		this.id = id;
		this.province = province;
		this.belongCity = belongCity;
		this.zhName = zhName;
		this.spellName = spellName;
		this.cityId = cityId;
	}
	
	public HeFengRow(String lastLocal) {
		super();
		// Null or empty text leaves all fields at defaults; the id is parsed first, so non-numeric
		// leading text leaves every field unset, while a short line sets fields up to the first
		// missing index.
		if(lastLocal != null && lastLocal.length() != 0) {
			try {
				String[] datas = lastLocal.split("[|]");
				id = Integer.parseInt(datas[0]);
				province = datas[1];
				belongCity = datas[2];
				zhName = datas[3];
				spellName = datas[4];
				cityId = datas[5];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getBelongCity() {
		return belongCity;
	}

	public void setBelongCity(String belongCity) {
		this.belongCity = belongCity;
	}

	public String getZhName() {
		return zhName;
	}

	public void setZhName(String zhName) {
		this.zhName = zhName;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	@Override
	public String toString() {
		return id + "|" + province + "|" + belongCity + "|" + zhName 
				+ "|" + spellName + "|" + cityId;
	}
	
}
