package com.cat.fish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the stand-in server (AppTest), then the app from the manifest's launcher,
 * following its own routing (splash, welcome, login, the main screen's four tabs) and saving a PNG
 * of each screen under target/screens/ (the build directory's). Run it with
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	/**
	 * Screens go under the buildDir property if given, else under "target".
	 */
	private final File mScreens = new File(System.getProperty("buildDir", "target"), "screens");

	@Test
	public void start() throws Exception {
		mScreens.mkdirs();
		// The account exists before the app starts, so the login below succeeds.
		String phone = newAccount();
		// The launcher activity comes from the manifest, so a change there is followed here.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		settle();
		save(splash, "1-splash");
		// Moves the looper clock 2 s on before the activity the splash started is taken.
		idle(2000);

		Activity welcome = next(splash);
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i);
			settle();
			save(welcome, "2-welcome-" + (i + 1));
		}
		welcome.findViewById(R.id.btn_start).performClick();

		Activity login = next(welcome);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		save(login, "3-login");
		login.findViewById(R.id.btn_login).performClick();
		// The login only starts the next screen once the server has replied.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);

		Activity main = next(login);
		int[] tabs = { R.id.rb_fish, R.id.rb_news, R.id.rb_get, R.id.rb_mine };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			settle();
			save(main, "4-main-tab" + i);
		}
	}

	/** Lets the server's replies and the images they name arrive (about a second). */
	private static void settle() throws Exception {
		// 25 rounds of 40 ms looper time plus a 40 ms sleep give about 1 s of each.
		for (int i = 0; i < 25; i++) {
			idle(40);
			Thread.sleep(40);
		}
	}

	private void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The size comes from setup's layout pass: w360dp at xhdpi (2x) gives 720 px wide and 1280
		// px high.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes draw() produce real pixels rather than a blank bitmap.
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(mScreens, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
