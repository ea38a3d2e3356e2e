/*
 * Holds a task row's title, catb, catIntel and destri as text, with getters only and no
 * conversion.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Cat-coin task row.
 */
public class MaobEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String title;
	private String catb;
	private String catIntel;
	private String destri;

	public String getTitle() {
		return title;
	}

	public String getCatb() {
		return catb;
	}

	public String getCatIntel() {
		return catIntel;
	}

	public String getDestri() {
		return destri;
	}
}
