/*
 * Serves fragments and tab titles to a ViewPager by index. getItem and getCount read the fragment
 * list, and getPageTitle reads the title array at the same index, so the page count follows the
 * fragments.
 */
package com.cat.fish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager whose page titles feed a TabPageIndicator; titles[i] names fragments.get(i).
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private String[] mTitles;

	public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The array needs at least as many titles as there are fragments, or this index throws
		// ArrayIndexOutOfBoundsException.
		return mTitles[position];
	}
}
