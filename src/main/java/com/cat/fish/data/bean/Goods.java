package com.cat.fish.data.bean;

import java.io.Serializable;

/**
 * One of the user's prize orders (QD_LIST reply), read through its public fields.
 */
public class Goods implements Serializable {

	/**
	 * Fixed at 1, so serialized prize lists stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public String product_name;

	public String product_pic;
}
