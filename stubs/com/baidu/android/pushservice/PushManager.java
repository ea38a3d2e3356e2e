/*
 * Stand-in for com.baidu.android.pushservice.PushManager (Baidu push SDK, not available as a jar).
 * Written from the app's callers only. There is no push service behind it: startWork only logs the
 * registration request.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	/**
	 * Only logs; Baidu's startWork registers with its push service.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push registration requested (no push service in this build)");
	}
}
