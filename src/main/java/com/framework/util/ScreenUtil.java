package com.framework.util;

import android.content.res.Resources;

/**
 * Screen metrics, read from the system resources so that no Context is needed.
 */
public class ScreenUtil {

	public static int dip2px(float dp) {
		// Adding 0.5 rounds to nearest for positive dp: 3 dp at density 1.5 gives 4.5 + 0.5, so 5
		// px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
