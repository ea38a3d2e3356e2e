/*
 * Holds a user summary: two id strings, nickname, avatar URL, location, tag and a stat flag. Only
 * face and stat have setters, so an avatar change or follow toggle can be applied to a held
 * object.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * User summary in follow lists and inside topics and replies; stat 1 = followed.
 */
public class TopicUserEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String userId;
	private String nickname;
	private String face;
	private String location;
	private String tag;
	/**
	 * An int, so an absent value reads 0, meaning not followed under the class's rule.
	 */
	private int stat;

	public String getUid() {
		return uid;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getLocation() {
		return location;
	}

	public String getTag() {
		return tag;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}
}
