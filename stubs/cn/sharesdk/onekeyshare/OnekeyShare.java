/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (Mob ShareSDK, not available as a jar). Written
 * from the app's callers only: show() opens Android's share chooser with the title as subject and
 * title, text and link as the message. The chooser carries text only (a file:// image would be
 * refused on Android 7+ without a FileProvider), so the image path, comment and site are not
 * sent.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title = "";
	private String titleUrl;
	private String text = "";
	private String url;

	/**
	 * Ignored; the chooser involves no platform sign-in.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		String link = url != null ? url : titleUrl;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + (link == null ? "" : "\n" + link));
		context.startActivity(Intent.createChooser(send, title));
	}
}
