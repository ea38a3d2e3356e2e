package com.cat.fish.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities. The framework base activities add themselves in onCreate and
 * remove themselves in onDestroy.
 */
public class FragmentActivityManager {

	private static FragmentActivityManager sActivityManager;

	/**
	 * The list is not synchronized. Adds and removes come from activity onCreate and onDestroy,
	 * which run on the main thread.
	 */
	private final List<Activity> mActivities = new ArrayList<Activity>();

	/**
	 * getActivityManager calls this each time, so the instance exists before first use.
	 */
	public static synchronized void initActivityManager() {
		if (sActivityManager == null) {
			sActivityManager = new FragmentActivityManager();
		}
	}

	public static FragmentActivityManager getActivityManager() {
		initActivityManager();
		return sActivityManager;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** Finishes every tracked activity. */
	public void finishAllActivity() {
		// Iterating a copy means a removeActivity reached during the loop cannot throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		// The list is cleared at once, so a later removeActivity from onDestroy finds nothing to
		// remove.
		mActivities.clear();
	}
}
