package com.framework.util;

/**
 * String checks.
 */
public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True for a six-digit postal code. */
	public static boolean isZipNO(String s) {
		// matches() covers the whole string, and the first digit must be 1-9, so "012345" is
		// rejected.
		return s != null && s.matches("[1-9]\\d{5}");
	}
}
