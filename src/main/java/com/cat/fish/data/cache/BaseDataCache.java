/*
 * Wraps a private SharedPreferences file. Each put opens an editor, writes one key and commits
 * before returning, and each get falls back to a fixed default. Subclasses either name their file
 * or share the default one.
 */
package com.cat.fish.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value cache kept in one SharedPreferences file per cache name. A missing key reads as "",
 * 0 or false.
 */
public abstract class BaseDataCache {

	/**
	 * The file used by the one-argument constructor, so every subclass that omits a name shares
	 * the same keys.
	 */
	private static final String DEFAULT_CACHE_NAME = "BaseDataCache";

	private SharedPreferences mPreferences;

	public BaseDataCache(Context appContext) {
		this(appContext, DEFAULT_CACHE_NAME);
	}

	public BaseDataCache(Context appContext, String cacheName) {
		// MODE_PRIVATE limits the file to this app.
		mPreferences = appContext.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is not passed
		// back to the caller.
		mPreferences.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return mPreferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public long getLong(String key) {
		// A missing key gives 0. Reading a key stored under another type throws
		// ClassCastException.
		return mPreferences.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}
}
