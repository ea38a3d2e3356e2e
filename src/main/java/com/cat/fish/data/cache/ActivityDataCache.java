/*
 * Singleton key-value cache that stores one string per screen class, keyed by the class's simple
 * name, on top of BaseDataCache's put, get and remove.
 */
package com.cat.fish.data.cache;

import android.content.Context;

import com.cat.fish.app.CatFishApplication;

/**
 * 活动菜鱼缓存
 * 
 * 
 */
public class ActivityDataCache extends BaseDataCache {

	public static ActivityDataCache sDataCache;
	private static final String CACHE_NAME = "ActivityDataCache";

	/**
	 * Lazily creates the single instance from the application context under a lock, and throws if
	 * that context is not yet available.
	 */
	public static synchronized ActivityDataCache getInstance() {
		if (sDataCache == null) {
			Context context = CatFishApplication.getInstance_2();

			if (context == null) {
				throw new IllegalArgumentException("context is null!");
			}
			sDataCache = new ActivityDataCache(context, CACHE_NAME);
		}
		return sDataCache;
	}

	public ActivityDataCache(Context appContext) {
		super(appContext);
	}

	public ActivityDataCache(Context appContext, String cacheName) {
		super(appContext, cacheName);
	}

	/**
	 * 保存对应activity节点数据
	 * 
	 * @param mClass
	 * @param value
	 */
	@SuppressWarnings("rawtypes")
	public void saveAvtivityData(Class mClass, String value){
		// Keys use getSimpleName, so two classes with the same simple name in different packages
		// share one entry.
		String key = mClass.getSimpleName();
		putString(key, value);
	}
	
	/**
	 * 获取对应activity节点数据
	 * 
	 * @param mClass
	 */
	@SuppressWarnings("rawtypes")
	public String getActivityData(Class mClass){
		return getString(mClass.getSimpleName());
	}
	
	/**
	 * 清除 对应activity节点数据
	 *  
	 * @param mClass
	 */
	@SuppressWarnings("rawtypes")
	public void clearActivityData(Class mClass){
		remove(mClass.getSimpleName());
	}
}
