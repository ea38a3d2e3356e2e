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

	/**
	 * Compares dotted versions part by part as numbers, so "1.10" comes after "1.9". Negative when
	 * a is older than b, 0 when they are the same.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Non-digits are dropped and leading zeros stripped, so "010" and "10" are equal. A
			// missing part counts as "", which equals a zero part, so "1.0" equals "1".
			String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			// A longer digit string is the larger number, so "10" beats "9". Comparing lengths
			// first avoids parsing and overflow. The result is the length difference, not just -1
			// or 1.
			if (x.length() != y.length()) return x.length() - y.length();
			int c = x.compareTo(y);
			if (c != 0) return c;
		}
		return 0;
	}
}
