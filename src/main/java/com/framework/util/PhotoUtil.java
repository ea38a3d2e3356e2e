package com.framework.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Photo file names and the Base64 form of uploaded images.
 */
public class PhotoUtil {

	/** A timestamp-based JPEG file name, e.g. IMG_20240101_120000.jpg. */
	public String getPhotoFileName() {
		// The name only has second resolution, so two photos in the same second get the same name.
		// The default locale and time zone are used.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	/** The bitmap as Base64 JPEG text; "" for a null bitmap. */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 of 100. NO_WRAP keeps the Base64 text on one line with no line
		// breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
