/*
 * Pairs a menu id with its name. Both fields have only getters, so each stays null until it is
 * filled from outside.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * News menu item.
 */
public class VideoMenuEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
