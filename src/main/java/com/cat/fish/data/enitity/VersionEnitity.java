/*
 * Carries a version string, a url and a description. Only getters are declared, so nothing in this
 * class writes the fields, and each stays null until it is set by other means.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Latest app version.
 */
public class VersionEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String version;
	private String url;
	private String description;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}
}
