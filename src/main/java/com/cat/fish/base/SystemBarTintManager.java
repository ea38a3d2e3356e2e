package com.cat.fish.base;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a status-bar-high view at the top of the
 * window's decor view, hidden until setStatusBarTintEnabled(true).
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Resources res = activity.getResources();
		// The platform status bar height is looked up by name. When it is not found the height is
		// 0 and the tint view has no height.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
		mStatusBarTintView = new View(activity);
		// Kept GONE until enabled, so it takes no space and draws nothing.
		mStatusBarTintView.setVisibility(View.GONE);
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// Added as the last child of the decor view, with TOP gravity, so it covers the top of the
		// window.
		decorView.addView(mStatusBarTintView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintColor(int color) {
		mStatusBarTintView.setBackgroundColor(color);
	}
}
