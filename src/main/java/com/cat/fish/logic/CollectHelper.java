/*
 * Singleton front for the saved-video collection, passing reads, duplicate checks and inserts to
 * one DatabaseHelper built on the application context.
 */
package com.cat.fish.logic;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.VideoEnitity;

import java.util.List;

public class CollectHelper {

	private static CollectHelper sCollectHelper = null;

	private final DatabaseHelper mDbHelper = new DatabaseHelper(CatFishApplication.getInstance_2());

	public static synchronized CollectHelper getInstance() {

		if (sCollectHelper == null) {
			sCollectHelper = new CollectHelper();
		}

		return sCollectHelper;
	}

	public List<VideoEnitity> getCollectList() {
		List<VideoEnitity> allCollect = mDbHelper.getAllCollect();
		return allCollect;
	}

	/**
	 * Returns true when the video was already saved, and false when it was just inserted or when
	 * enitity is null.
	 */
	public boolean addCollect(VideoEnitity enitity) {
		boolean isExist;
		if (enitity == null) {
			isExist = false;
		} else {
			isExist = mDbHelper.isExist(enitity.getId());
			if (!isExist) {
				mDbHelper.insertCollect(enitity);
			}

		}

		return isExist;
	}
	
	/**
	 * enitity must be non-null, since getId is called on it directly.
	 */
	public boolean isExist(VideoEnitity enitity){
		return mDbHelper.isExist(enitity.getId());
	}

}
