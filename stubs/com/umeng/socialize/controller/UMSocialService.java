/*
 * Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng social SDK, not available as a
 * jar). Written from the app's callers only. This build keeps no third-party OAuth grant, so there
 * is nothing to revoke: deleteOauth just reports success. There is no platform to sign in to:
 * getPlatformInfo answers with a local account of this device on the chosen platform.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	UMSocialService() {
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		// Both listeners run before this method returns. The SDK calls them later, once its
		// network request answers.
		listener.onStart();
		// 200 is the success status.
		listener.onComplete(200, null);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		String device = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", platform.name().toLowerCase() + "-" + device);
		info.put("screen_name", platform.name().toLowerCase() + "_user");
		info.put("profile_image_url", "");
		info.put("gender", "1");
		listener.onComplete(200, info);
	}
}
