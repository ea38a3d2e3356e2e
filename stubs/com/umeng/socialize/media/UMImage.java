/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng social SDK, not available as a jar).
 * Written from the app's callers only: holds the context and the local image path to share. The
 * path may be empty or name a file that does not exist.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final Context context;
	private final String path;

	public UMImage(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public Context getContext() {
		return context;
	}

	public String getPath() {
		return path;
	}
}
