/*
 * Draws its dots in onDraw from the attached pager's adapter count and mCurrentPage. Page
 * selection updates the index and redraws.
 */
package com.cat.fish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of a ViewPager, centred in the view; the current page's dot is white.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius of 3 dp in pixels, e.g. 6 px at density 2.
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Takes over the pager's OnPageChangeListener and shows initialPosition.
	 */
	public void setViewPager(ViewPager view, int initialPosition) {
		mViewPager = view;
		// Takes the pager's single page-change listener slot.
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(initialPosition);
		mCurrentPage = initialPosition;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Distance between dot centres, four radii.
		float gap = mRadius * 4;
		// Centre of the first dot, so the row is centred. With radius 6, gap 24, width 200 and 3
		// pages, x = (200 − 48) / 2 = 76, and the dots sit at 76, 100 and 124.
		float x = (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The selected dot is opaque white; the rest are white at half alpha.
			mPaint.setColor(i == mCurrentPage ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(x + gap * i, y, mRadius, mPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
