package com.cat.fish.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

	@Test
	public void firstRunRoutesToWelcome() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The splash switches screens 2 s after it starts, so 2100 ms lets that delayed step run
		// with some margin.
		idle(2100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The fetched advert is cached, shows at the next launch, and a tap routes and opens its link. */
	@Test
	public void advertIsCachedShownAndOpensItsLink() throws Exception {
		SplashActivity first = Robolectric.setupActivity(SplashActivity.class);
		ImageView fetched = (ImageView) first.findViewById(R.id.iv_splash_temp);
		ImageView empty = (ImageView) first.findViewById(R.id.iv_splash);
		// A drawable alone is not enough, because the placeholder has one too. The fetched bitmap
		// differs from the empty view's bitmap only once the download has landed.
		await(() -> fetched.getDrawable() != null && !bitmap(fetched).sameAs(bitmap(empty)));
		assertEquals(true, new SharedPreferencesUtil(first).getString(Config.ADVERT, "").contains("开钓季"));
		idle(2100);
		// This takes the first launch's route off the queue, so the intents of the second launch
		// are read on their own.
		shadowOf(first).getNextStartedActivity(); // the welcome screen

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ImageView cached = (ImageView) splash.findViewById(R.id.iv_splash);
		await(() -> bitmap(cached).sameAs(bitmap(fetched)));
		cached.performClick();
		// the advert page opens on top of the normal route (most recent first)
		Intent advert = shadowOf(splash).getNextStartedActivity();
		// After the first run, the normal route is the login screen, not the welcome screen.
		assertEquals(LoginActivity.class.getName(), nextClassName(splash));
		WebViewActivity page = start(WebViewActivity.class, advert);
		assertEquals(Config.SERVER_ROOT + "/fish/action/smart/share",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("开钓季", text(page, R.id.tv_title));
		// the tap has routed already: the 2 s switch does not route again
		idle(2100);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
