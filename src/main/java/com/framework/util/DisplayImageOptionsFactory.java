package com.framework.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaravan.catfloat.R;

/**
 * Image loader options. Images are cached on disc too: the share code reads them back from the
 * disc cache.
 */
public class DisplayImageOptionsFactory {

	public static DisplayImageOptions getInstance() {
		return getInstance(R.drawable.ic_default_image);
	}

	/** Options that show the given drawable while loading, for an empty URL and on failure. */
	public static DisplayImageOptions getInstance(int placeholderResId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderResId)
				.showImageForEmptyUri(placeholderResId)
				.showImageOnFail(placeholderResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** Options for the full-screen splash advert, with the splash image as fallback. */
	public static DisplayImageOptions getInstance_splash(int resId) {
		// No memory cache and the default bitmap config, unlike getInstance.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheOnDisk(true)
				.build();
	}
}
