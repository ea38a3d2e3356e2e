/*
 * Holds one area row as three strings, set through setters with no validation. areaName is the
 * text SelectAreaAdapter writes into each row's tv_name.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Province, city or district row of the local address database.
 */
public class AddressEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String areaCode;
	private String areaName;
	private String parentCode;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
