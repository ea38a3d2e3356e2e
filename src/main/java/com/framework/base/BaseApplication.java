package com.framework.base;

import android.app.Application;

/**
 * Base of the application class.
 */
public class BaseApplication extends Application {

	/** True while the user is logged out; screens then send the user to the login page. */
	public static boolean isNotLogin;
}
