/*
 * Stand-in for com.umeng.socialize.controller.listener.SocializeListeners (Umeng social SDK, not
 * available as a jar). Written from the app's callers only.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SocializeEntity;

import java.util.Map;

public class SocializeListeners {

	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}

	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}
}
