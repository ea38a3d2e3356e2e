package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Product of the coin store; source is the price in coins, select 0 = exchange, else lottery.
 */
public class ProEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tittle;
	private String pro_type;
	private String p_size;
	/**
	 * The price in coins is held as a String.
	 */
	private String source;
	/**
	 * Public, unlike the other fields, so it can be read or written directly as well as through
	 * getImgUrl.
	 */
	public String imgUrl;
	/**
	 * A new object starts at 0, which means exchange.
	 */
	private int select;

	public String getId() {
		return id;
	}

	public String getTittle() {
		return tittle;
	}

	public String getPro_type() {
		return pro_type;
	}

	public String getP_size() {
		return p_size;
	}

	public String getSource() {
		return source;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getSelect() {
		return select;
	}
}
