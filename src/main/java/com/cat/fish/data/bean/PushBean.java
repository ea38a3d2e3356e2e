/*
 * Plain holder for four push-registration strings, each with a getter and setter. Every field
 * starts null and stores the value its setter is given, with no checks or conversion.
 */
package com.cat.fish.data.bean;

/**
 * Push registration data kept by AppDataCache.
 */
public class PushBean {

	private String appid;

	private String userId;

	private String channelId;

	private String requestId;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
