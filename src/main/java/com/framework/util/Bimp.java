package com.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Images picked for a new topic: thumbnails and paths, shared with the picture viewer.
 */
public class Bimp {

	/** Longest side of a preview, in pixels. */
	private static final int MAX_SIZE = 1000;

	/**
	 * Static, so the lists outlive the screens that fill them; nothing here clears them.
	 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/** Decodes the image down-sampled by a power of two until both sides are at most MAX_SIZE. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// A 4000x3000 image gives sample 4 and decodes at 1000x750.
		while ((options.outWidth / sample) > MAX_SIZE || (options.outHeight / sample) > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = new BufferedInputStream(new FileInputStream(path));
		// Null when the file is not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
