package com.framework.util;

import com.cat.fish.app.SdcardConfig;

import java.io.File;

/**
 * Camera output files.
 */
public class CameraUtil {

	/** A new timestamp-named JPEG file in the photo folder (the folder is created if needed). */
	public static File creatPhotoFile() {
		FileUtil.createIfNoExists(SdcardConfig.PHOTO_FOLDER);
		// Only the folder is created; the file is left for the camera to write.
		return new File(SdcardConfig.PHOTO_FOLDER, new PhotoUtil().getPhotoFileName());
	}
}
