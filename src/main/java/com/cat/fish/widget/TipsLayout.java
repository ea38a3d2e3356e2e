package com.cat.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cat.fish.listener.ITipsLayoutListener;
import com.quaravan.catfloat.R;

/**
 * Full-page state over a list: show(1) loading, show(2) load failed (a tap passes
 * R.id.layout_load_faile to the listener), show(5, text) empty with the given text; hide() hides
 * it.
 */
public class TipsLayout extends FrameLayout implements View.OnClickListener {

	private View mLayoutLoading;
	private View mLayoutFailed;
	private TextView mTvFailed;
	private int mType;
	private ITipsLayoutListener mListener;

	public TipsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Both states are inflated into this frame. show picks which one is visible.
		inflater.inflate(R.layout.widget_tip_loading, this);
		inflater.inflate(R.layout.widget_tip_load_failed, this);
		mLayoutLoading = findViewById(R.id.layout_loading);
		mLayoutFailed = findViewById(R.id.layout_load_faile);
		mTvFailed = (TextView) findViewById(R.id.tv_loading_wrong);
		mLayoutFailed.setOnClickListener(this);
		// Hidden until a screen shows a state (a screen with a cached reply shows none).
		hide();
	}

	public void setITipsLayoutListener(ITipsLayoutListener listener) {
		mListener = listener;
	}

	public void show(int type) {
		show(type, "");
	}

	public void show(int type, String text) {
		// Kept so that onClick knows whether the failed state is showing.
		mType = type;
		setVisibility(View.VISIBLE);
		mLayoutLoading.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// Every type except 1 uses the failed layout, which also carries the empty-state text.
		mLayoutFailed.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		// Type 2 always shows the fixed retry text. Other types show the given text, and
		// show(type) passes "".
		mTvFailed.setText(type == 2 ? "加载失败，点击重新加载" : text);
	}

	public void hide() {
		// mType is kept. The view is gone, though, so it gets no taps until shown again.
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the failed state offers a retry; the empty state ignores taps.
		if (mType == 2 && mListener != null) {
			mListener.onTipLayoutClick(v.getId());
		}
	}
}
