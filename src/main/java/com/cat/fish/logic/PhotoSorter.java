/*
 * Compares two photos by the decimal text of their timestamps, right against left, so the larger
 * text comes first.
 */
package com.cat.fish.logic;

import com.cat.fish.data.enitity.PhotoEnitity;

import java.util.Comparator;

/**
 * 按时间倒序排列
 */
public class PhotoSorter implements Comparator<PhotoEnitity> {

	@Override
	public int compare(PhotoEnitity lh, PhotoEnitity rh) {
		int flag = (rh.getTimestamp() + "").compareTo((lh.getTimestamp() + ""));
		return flag;
	}
}
