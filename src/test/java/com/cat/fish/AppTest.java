package com.cat.fish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs in Robolectric with the application and activities of the
 * manifest. Helpers wait for the app's background HTTP replies, which come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {


	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}
}
