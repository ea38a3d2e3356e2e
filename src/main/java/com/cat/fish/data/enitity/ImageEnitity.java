/*
 * Holds one topic image URL string, read through its getter.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Image of a topic.
 */
public class ImageEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
