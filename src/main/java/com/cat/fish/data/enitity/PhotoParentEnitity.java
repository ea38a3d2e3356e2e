/*
 * Data holder pairing a date string with the list of PhotoEnitity items for that date,
 * serializable through its BaseEnitity parent and read or written through plain getters and
 * setters.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

import java.util.List;

/**
 * 获取图片数组的父类
 */
public class PhotoParentEnitity extends BaseEnitity {

	/**
	 * 可序列化标志
	 */
	private static final long serialVersionUID = 7070359523606362114L;

	/**
	 *所属日期
	 */
	private String date;
	
	/**
	 * 图片数组
	 */
	private List<PhotoEnitity> photo;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<PhotoEnitity> getPhoto() {
		return photo;
	}

	public void setPhoto(List<PhotoEnitity> photo) {
		this.photo = photo;
	}
	
	
}
