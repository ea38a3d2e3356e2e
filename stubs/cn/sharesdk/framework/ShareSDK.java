/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (Mob ShareSDK, not available as a jar). Written from
 * the app's callers only. The stand-in share UI (OnekeyShare) needs no set-up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing here; the real ShareSDK sets up the SDK.
	 */
	public static void initSDK(Context context) {
	}
}
