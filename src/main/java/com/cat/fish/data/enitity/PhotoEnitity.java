/*
 * Holds a photo's id, image URL and timestamp, plus a select flag. The flag starts false and is
 * the only field with a setter.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Album photo; select is only the local multi-delete mark.
 */
public class PhotoEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String imgUrl;
	private long timestamp;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
