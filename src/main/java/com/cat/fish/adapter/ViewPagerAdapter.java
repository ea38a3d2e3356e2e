package com.cat.fish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Fragment pager over the list given to setFragments (held by reference).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Starts empty, so getCount is 0 until setFragments is called.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		// Held by reference. The pager sees a changed list only after notifyDataSetChanged.
		mFragments = fragments;
	}

	/**
	 * A pager inside a page of another (the topic tabs inside MainActivity's pager) is measured
	 * while the outer pager's transaction runs, and the fragment manager refuses the nested run.
	 * The transaction is committed either way, and the running outer one then executes it.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			super.finishUpdate(container);
		} catch (IllegalStateException nested) {
		}
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the position is already
		// attached. Replacing a list entry later does not replace a page that was already shown.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
