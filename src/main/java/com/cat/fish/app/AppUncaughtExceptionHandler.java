package com.cat.fish.app;

import android.util.Log;

/**
 * Global crash handler: logs the exception, then hands it to the handler that was installed
 * before it (on a device the system one, which ends the process).
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CatFishCrash";
	private static AppUncaughtExceptionHandler sInstance;

	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppUncaughtExceptionHandler() {
		// Read once, on the first getInstance, before this handler can be installed. It is the
		// handler that was in place before this one.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized AppUncaughtExceptionHandler getInstance() {
		if (sInstance == null) {
			sInstance = new AppUncaughtExceptionHandler();
		}
		return sInstance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);
		// When no earlier handler exists, the exception is only logged and the thread then ends.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
