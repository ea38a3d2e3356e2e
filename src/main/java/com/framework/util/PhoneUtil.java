package com.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device and package information.
 */
public class PhoneUtil {

	/** The app's versionName, or "" if it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
