/*
 * Wraps one private preferences file behind typed get and save pairs. Each save ends in apply(),
 * which updates the in-memory copy at once and writes to disk in the background, so a read right
 * after a save in the same process already sees the new value.
 */
package com.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: every instance opens the same file, whatever the Context.
 */
public class SharedPreferencesUtil {

	private static final String PREFS_NAME = "catfish";

	private final SharedPreferences mPreferences;

	public SharedPreferencesUtil(Context context) {
		// The file is looked up by name within the app, so instances built from an activity or
		// from the application share the same stored values.
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}
}
