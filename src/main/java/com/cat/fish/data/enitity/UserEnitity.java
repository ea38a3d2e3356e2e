/*
 * Holds the full user profile: identity, contact and display fields, fan and follow counters, and
 * coin, experience and sign-in state. Most fields have a getter and setter pair. bund_tel,
 * fansCount and focusCount have getters only, and lastsign has only a setter.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * User profile; catB = coins, catInteral = experience, issign 1 = signed in today, csign =
 * sign-in streak.
 */
public class UserEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String bUserId;
	private String phone;
	private String password;
	private String nickname;
	private String avatarUrl;
	/**
	 * Stored as an int code; an unset value reads 0.
	 */
	private int sex;
	private String tag;
	private String location;
	private int type;
	private int device;
	private long lastAccessTime;
	private String lastAccessIp;
	private String bund_tel;
	private int fansCount;
	private int focusCount;
	private int stat;
	/**
	 * setCatB replaces the balance outright, so adding coins means reading, adding and setting.
	 */
	private int catB;
	private int catInteral;
	/**
	 * An int default of 0 means a profile without this field reads as not yet signed in today.
	 */
	private int issign;
	/**
	 * The streak count; an unset value reads 0.
	 */
	private int csign;
	/**
	 * A long with no getter in this class; it starts at 0 until setLastsign stores a value.
	 */
	private long lastsign;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getbUserId() {
		return bUserId;
	}

	public void setbUserId(String bUserId) {
		this.bUserId = bUserId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public String getLastAccessIp() {
		return lastAccessIp;
	}

	public void setLastAccessIp(String lastAccessIp) {
		this.lastAccessIp = lastAccessIp;
	}

	public String getBund_tel() {
		return bund_tel;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public int getCatB() {
		return catB;
	}

	public void setCatB(int catB) {
		this.catB = catB;
	}

	public int getCatInteral() {
		return catInteral;
	}

	public void setCatInteral(int catInteral) {
		this.catInteral = catInteral;
	}

	public int getIssign() {
		return issign;
	}

	public void setIssign(int issign) {
		this.issign = issign;
	}

	public int getCsign() {
		return csign;
	}

	public void setCsign(int csign) {
		this.csign = csign;
	}

	public void setLastsign(long lastsign) {
		this.lastsign = lastsign;
	}
}
