/*
 * Stand-in for com.nmbb.oplayer.util.StringUtils (OPlayer, not a published library). Written from
 * the app's callers only.
 */
package com.nmbb.oplayer.util;

public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
