/*
 * Shows its content view with an entry animation and closes it only after an exit animation.
 * dismiss just starts the exit animation. When that animation ends, its listener posts
 * HIDE_POPUPWINDOW to mHandler, and the handler calls PopupWindow's own dismiss. Touching the
 * content view requests focus for it without consuming the event.
 */
package com.garnovel.hefeng.windows;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.garnovel.hefeng.weather.R;

/**
 * <p>
 * 本类的用处 : 选择区域弹框
 * </p>
 */
public class LocalsPopupWindow extends PopupWindow implements View.OnTouchListener {
	/**
	 * Message code that mHandler answers by really closing the window.
	 */
	public static final int HIDE_POPUPWINDOW = -1;

	private Context context;

	private View showView;

	private Animation transIn;

	private Animation transOut;

	private int width;
	private int height;

	public LocalsPopupWindow(Context context, View view, int width, int height) {
		this.context = context;
		this.showView = view;
		this.width = width;
		this.height = height;
		setContentView(showView);
		setWidth(this.width);
		setHeight(this.height);
		init();
	}

	private void init() {
		// Both animations are loaded once and reused on every show and dismiss.
		transIn = AnimationUtils.loadAnimation(getContext(), R.anim.weather_top_tran_in);

		transOut = AnimationUtils.loadAnimation(getContext(), R.anim.weather_top_tran_out);
		// Only this listener leads to the real close, so without it dismiss would animate out and
		// leave the window open.
		transOut.setAnimationListener(outListener);

		showView.setOnTouchListener(this);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		showView.startAnimation(transIn);
	}

	@Override
	public void dismiss() {
		// 先播放退出动画，动画结束后再真正关闭
		showView.startAnimation(transOut);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showView.setFocusable(true);
			showView.setFocusableInTouchMode(true);
			showView.requestFocus();
			break;

		default:
			break;
		}
		// Returning false leaves the touch to the content's own views, such as the grid.
		return false;
	}

	private Animation.AnimationListener outListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The real close is posted to the handler rather than done here, so it runs on a later
			// message turn after this callback returns.
			mHandler.sendEmptyMessage(HIDE_POPUPWINDOW);
		}
	};

	/**
	 * A Handler built without a Looper uses the thread that creates the popup, so the close runs
	 * there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_POPUPWINDOW:
				// The qualified super call skips the overriding dismiss, which would only restart
				// the exit animation.
				LocalsPopupWindow.super.dismiss();
				break;

			default:
				break;
			}
		}
	};

}
