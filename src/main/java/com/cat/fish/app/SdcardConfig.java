package com.cat.fish.app;

import android.os.Environment;

import java.io.File;

/**
 * Storage paths under &lt;external storage&gt;/catfish/. The folder constants end with a separator.
 */
public class SdcardConfig {

	/**
	 * Resolved once, when the class loads, from the external storage directory.
	 */
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/catfish/";

	/** Photos taken or saved by the app (share images, camera output). */
	public static final String PHOTO_FOLDER = ROOT_FOLDER + "photo/";
	/** Disc cache of the image loader. */
	public static final String CACHE_FOLDER = ROOT_FOLDER + "cache/";
	/** Copy of the bundled address database. */
	public static final String ADDRESS_DB_CACHE_FILE = ROOT_FOLDER + "address.db";

	private static SdcardConfig sInstance;

	public static synchronized SdcardConfig getInstance() {
		if (sInstance == null) {
			sInstance = new SdcardConfig();
		}
		return sInstance;
	}

	/** Creates the app folders. */
	public void initSdcard() {
		// mkdirs also creates the missing catfish parent. Its false result, for both an existing
		// folder and a failure, is ignored, so a failure only shows when a write fails.
		new File(PHOTO_FOLDER).mkdirs();
		new File(CACHE_FOLDER).mkdirs();
	}
}
