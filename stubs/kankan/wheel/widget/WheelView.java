/*
 * Stand-in for kankan.wheel.widget.WheelView (android-wheel library, not available as a jar).
 * Written from the app's callers only: a simple vertical picker that shows a few rows of the
 * adapter's texts around the current item. Dragging moves it item by item; each move made by the
 * user is reported to the changing listeners (setCurrentItem from code is not).
 */
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	/** Drag distance not yet turned into an item change, in pixels. */
	private float mOffset;
	private float mLastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
		mOffset = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Unlike the library's setCurrentItem, which also notifies the changing listeners, this tells
	 * no listener.
	 */
	public void setCurrentItem(int index) {
		if (index >= 0 && index < getCount()) {
			mCurrentItem = index;
			mOffset = 0;
			invalidate();
		}
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int getItemHeight() {
		return (int) (mPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// Lines above and below the selected row.
		mPaint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
		int half = mVisibleItems / 2 + 1;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			if (i < 0 || i >= getCount()) {
				continue;
			}
			float y = centerY + (i - mCurrentItem) * itemHeight + mOffset;
			mPaint.setColor(i == mCurrentItem ? 0xFF333333 : 0xFF999999);
			canvas.drawText(mAdapter.getItemText(i).toString(), x,
					y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			int itemHeight = getItemHeight();
			int old = mCurrentItem;
			while (mOffset > itemHeight / 2f && mCurrentItem > 0) {
				mCurrentItem--;
				mOffset -= itemHeight;
			}
			while (mOffset < -itemHeight / 2f && mCurrentItem < getCount() - 1) {
				mCurrentItem++;
				mOffset += itemHeight;
			}
			// Nothing to move to past the ends.
			mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
			if (old != mCurrentItem) {
				for (OnWheelChangedListener l : mListeners) {
					l.onChanged(this, old, mCurrentItem);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps straight back to the current row. The library lets a fling keep
			// scrolling and animates into place.
			mOffset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
