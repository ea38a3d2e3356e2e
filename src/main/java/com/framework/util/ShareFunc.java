package com.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Shares a text, title, link and image through the system share sheet.
 */
public class ShareFunc {

	private static ShareFunc sInstance;

	/**
	 * Synchronized so that two first calls at once still create only one instance.
	 */
	public static synchronized ShareFunc getInstance() {
		if (sInstance == null) {
			sInstance = new ShareFunc();
		}
		return sInstance;
	}

	/** Opens an ACTION_SEND chooser; the image is attached when its file exists. */
	public void openShare(Activity activity, UMImage image, String content, String title, String targetUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// A null content or targetUrl appears in the text as "null".
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + targetUrl);
		String path = image == null ? null : image.getPath();
		if (!StringUtil.isEmpty(path) && new File(path).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		}
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
