package com.framework.util;

import android.app.Activity;
import android.webkit.WebView;

import com.cat.fish.app.Config;

/**
 * Shows an HTML article body in a WebView.
 */
public class WebUtility {

	/** Style of mode 1: images and the text fit the screen width. */
	private static final String FIT_WIDTH_STYLE = "<style>img{max-width:100%;height:auto;}"
			+ "body{word-wrap:break-word;}</style>";

	/**
	 * Loads the HTML; relative links resolve against the server. Mode 1 scales images down to the
	 * screen width.
	 */
	public void initWebView(Activity activity, WebView webView, String htmlContent, int mode) {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Only mode 1 adds the style, placed before the content. Any other mode loads the content
		// unchanged.
		String html = mode == 1 ? FIT_WIDTH_STYLE + htmlContent : htmlContent;
		// The trailing "/" makes a relative path such as "img/a.png" resolve under
		// Config.SERVER_ROOT.
		webView.loadDataWithBaseURL(Config.SERVER_ROOT + "/", html, "text/html", "utf-8", null);
	}
}
