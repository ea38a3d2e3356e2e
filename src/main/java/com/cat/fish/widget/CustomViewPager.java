/*
 * Adds only the constructor that layout inflation calls; paging, touch and scrolling are
 * ViewPager's own.
 */
package com.cat.fish.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of PictureBrowserDialog; plain ViewPager behaviour.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
