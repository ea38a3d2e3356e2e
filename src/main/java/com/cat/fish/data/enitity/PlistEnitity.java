/*
 * Holds a prize order row as strings plus a boxed status, all with getters only.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Prize order row; statu null or 0 = not shipped, 1 = shipping, 2 = received.
 */
public class PlistEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String p_name;
	private String p_count;
	private String maob;
	private String totalmaob;
	/**
	 * Boxed so that an absent status stays null; it must be checked for null before unboxing.
	 */
	private Long statu;
	private String imageurl;

	public String getP_name() {
		return p_name;
	}

	public String getP_count() {
		return p_count;
	}

	public String getMaob() {
		return maob;
	}

	public String getTotalmaob() {
		return totalmaob;
	}

	public Long getStatu() {
		return statu;
	}

	public String getImageurl() {
		return imageurl;
	}
}
