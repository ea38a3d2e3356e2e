/*
 * Stand-in for com.zcw.togglebutton.ToggleButton (zcweng ToggleButton library, not available as a
 * jar). Written from the app's callers only: a drawn on/off switch. A tap flips it and reports the
 * new state; setToggleOn/setToggleOff only change what is shown and report nothing.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final int ON_COLOR = 0xFF4EBB7F;
	private static final int OFF_COLOR = 0xFFE5E5E5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mToggleOn;
	private OnToggleChanged mListener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setToggleOn() {
		mToggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		mToggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		mToggleOn = !mToggleOn;
		// The knob jumps at once, whereas the library's switch slides it over with a spring
		// animation.
		invalidate();
		if (mListener != null) {
			mListener.onToggle(mToggleOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float radius = h / 2;
		mRect.set(0, 0, getWidth(), h);
		mPaint.setColor(mToggleOn ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		float spotX = mToggleOn ? getWidth() - radius : radius;
		canvas.drawCircle(spotX, radius, radius - 2, mPaint);
	}
}
