/*
 * Relays scroll offsets to one listener. The framework calls onScrollChanged each time the scroll
 * position moves, and the override passes the new and old offsets on, together with the view
 * itself, so one listener can tell several of these views apart.
 */
package com.garnovel.hefeng.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll change to a listener.
 */
public class CatfishHorizontalScrollView extends HorizontalScrollView {

	public interface OnCatfishScrollChangeListener {
		void onScrollChanged(CatfishHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnCatfishScrollChangeListener mListener;

	public CatfishHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is held: a later call replaces the earlier one, and null stops the
	 * reports.
	 */
	public void setOnCatfishScrollChangeListener(OnCatfishScrollChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs before the listener so the base view's own scroll handling is complete when
		// the listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
