package com.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats millisecond timestamps.
 */
public class DateTimeUtil {

	/** "yyyy-MM-dd HH:mm"; the adapters parse this text back with the same pattern. */
	public static String getTime(long millis) {
		// A new SimpleDateFormat per call, as the class is not thread-safe; it uses the device's
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** "MM-dd". */
	public static String getMonthDay(long millis) {
		return new SimpleDateFormat("MM-dd").format(new Date(millis));
	}

	/** "yyyy-MM-dd"; also the key that groups photos by day. */
	public static String getDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
