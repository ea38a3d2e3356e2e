package com.framework.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/** Creates the folder (and its parents) if it does not exist. */
	public static void createIfNoExists(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// The mkdirs result is ignored; a failure shows only when a file is written there.
			dir.mkdirs();
		}
	}
}
