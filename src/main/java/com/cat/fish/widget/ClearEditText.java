package com.cat.fish.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quaravan.catfloat.R;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text. A tap on the
 * icon empties the field.
 */
public class ClearEditText extends EditText {

	private Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. A drawableRight given in XML is used as the icon;
		// otherwise ic_clear is used.
		mClear = getCompoundDrawables()[2];
		if (mClear == null) {
			mClear = getResources().getDrawable(R.drawable.ic_clear);
		}
		int size = (int) getTextSize();
		// setCompoundDrawables draws with the bounds already set, so the icon is sized to the text
		// height here.
		mClear.setBounds(0, 0, size, size);
		updateClear();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClear();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still reaches EditText, so focus and cursor handling go on as usual.
		return super.onTouchEvent(event);
	}

	private void updateClear() {
		// Called from the super constructor (setText) before mClear is set.
		if (mClear == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		// Keeps any left, top and bottom drawables. Only the right one toggles.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClear : null, d[3]);
	}
}
