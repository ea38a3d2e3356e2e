package com.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cat.fish.app.FragmentActivityManager;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

/**
 * Base activity: registers itself with the activity stack, opens and closes screens with the
 * slide transitions, shows toasts and offers the swipe-back gesture (a drag to the right that
 * starts at the left edge finishes the screen). The gesture is off until setNeedBackGesture(true).
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/** Width of the left edge where a swipe-back drag must start. */
	private static final float BACK_EDGE_DP = 50;
	/** Horizontal distance the drag must cover. */
	private static final float BACK_DISTANCE_DP = 100;

	private GestureDetector mBackGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses overriding onCreate or onDestroy must call super, or the activity stack
		// misses this screen.
		FragmentActivityManager.getActivityManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		FragmentActivityManager.getActivityManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Empty default; subclasses override it for their own views.
	 */
	@Override
	public void onClick(View v) {
	}

	public void setNeedBackGesture(boolean need) {
		// false drops the detector; each true starts a new one with no gesture state.
		mBackGestureDetector = need ? new GestureDetector(this, new BackGestureListener()) : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mBackGestureDetector != null) {
			// The detector only watches; every event still reaches the views, whatever it returns.
			mBackGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void startAnimationActivity(Intent intent) {
		startActivity(intent);
		// overridePendingTransition must directly follow startActivity or finish to apply to that
		// change.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void startAnimationActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void finishAnimationActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	private class BackGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// e1 is null when the detector missed the down event; isFinishing stops later moves of
			// the same drag from finishing twice.
			if (e1 == null || isFinishing()) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			// At density 2: the drag starts within 100 px of the left edge, moves over 200 px
			// right, and less vertically than horizontally.
			if (e1.getX() < ScreenUtil.dip2px(BACK_EDGE_DP) && dx > ScreenUtil.dip2px(BACK_DISTANCE_DP)
					&& Math.abs(e2.getY() - e1.getY()) < dx) {
				finishAnimationActivity();
				return true;
			}
			return false;
		}
	}
}
