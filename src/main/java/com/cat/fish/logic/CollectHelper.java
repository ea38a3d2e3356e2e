package com.cat.fish.logic;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.VideoEnitity;

import java.util.List;

public class CollectHelper {

	private static CollectHelper sCollectHelper = null;

	private DatabaseHelper mDbHelper;

	private synchronized DatabaseHelper getDbHelper() {
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(CatFishApplication.getInstance_2());
		}
		return mDbHelper;
	}

	public static synchronized CollectHelper getInstance() {

		if (sCollectHelper == null) {
			sCollectHelper = new CollectHelper();
		}

		return sCollectHelper;
	}

	/**
	 * Returns at most 21 saved items; see getAllCollect.
	 */
	public List<VideoEnitity> getCollectList() {
		List<VideoEnitity> allCollect = getDbHelper().getAllCollect();
		return allCollect;
	}

	/**
	 * Returns true when the item was already saved and nothing was added. A null item returns
	 * false and nothing is stored.
	 */
	public boolean addCollect(VideoEnitity enitity) {
		boolean isExist;
		if (enitity == null) {
			isExist = false;
		} else {
			DatabaseHelper dbHelper = getDbHelper();
			isExist = dbHelper.isExist(enitity.getId());
			if (!isExist) {
				dbHelper.insertCollect(enitity);
			}

		}

		return isExist;
	}
	
	/**
	 * Throws on a null item, unlike addCollect.
	 */
	public boolean isExist(VideoEnitity enitity){
		DatabaseHelper dbHelper = getDbHelper();
		return dbHelper.isExist(enitity.getId());
	}

}
