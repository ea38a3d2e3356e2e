/*
 * Stand-in for com.umeng.socialize.controller.UMServiceFactory (Umeng social SDK, not available as
 * a jar). Written from the app's callers only.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
