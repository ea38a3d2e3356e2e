/*
 * Holds a global search-page visibility flag and builds a two-line device description from
 * Build.MODEL and Build.VERSION.RELEASE.
 */
package com.cat.fish.fish;

import android.os.Build;

public class Contacts {
	
	public static boolean activity_search = false;//搜索页是否可见
	
	/*手机相关信息*/
	public static String getHandSetInfo() {
		String handSetInfo = "手机型号:" + Build.MODEL + "\n安卓系统版本:"+ Build.VERSION.RELEASE;
		return handSetInfo;
	}
	

}
