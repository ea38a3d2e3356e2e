package com.framework.util;

import android.util.Log;

/**
 * Debug log with the app's tag.
 */
public class LogUtil {

	private static final String TAG = "CatFish";

	public static void d(String msg) {
		// Every debug line shares one tag, so the log can be filtered by it.
		Log.d(TAG, msg);
	}
}
