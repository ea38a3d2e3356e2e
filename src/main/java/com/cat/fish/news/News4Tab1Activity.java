/*
 * Hosts five News4Fragment pages in a ViewPager with a TabPageIndicator strip, one page per TITLE
 * entry. onCreate inflates the layout, initView finds the pager and the indicator, and initData
 * builds the fragments. initData then hands the fragments and TITLE to TabPageIndicatorAdapter.
 */
package com.cat.fish.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cat.fish.adapter.TabPageIndicatorAdapter;
import com.framework.base.BaseFragment_noBar_Activity;
import com.quaravan.catfloat.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class News4Tab1Activity extends BaseFragment_noBar_Activity {
	/**
	 * These are the tab labels. Their order must match the menu ids added in initData, with one
	 * fragment per label.
	 */
	private final static String[] TITLE = new String[] { "江河", "湖泊", "水库",
			"溪流", "鱼池" };
	private TabPageIndicator indicator;
	private ViewPager pager;
	private FragmentPagerAdapter adapter;
	private List<Fragment> mFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news4_tab_detail);
		// initView must run first, because setAdapter inside initData uses pager and indicator.
		initView();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setBackgroundColor(getResources()
				.getColor(R.color.common_white));
		// All three callbacks are empty, so page changes trigger no extra work here.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData() {
		if (mFragmentList == null) {
			// Capacity is TITLE.length. Fragments are appended without clearing, so this runs once
			// per activity, and a second call would add a further five pages.
			mFragmentList = new ArrayList<Fragment>(TITLE.length);
		}
		mFragmentList.add(News4Fragment.newInstance("401010"));
		mFragmentList.add(News4Fragment.newInstance("401020"));
		mFragmentList.add(News4Fragment.newInstance("401030"));
		mFragmentList.add(News4Fragment.newInstance("401040"));
		mFragmentList.add(News4Fragment.newInstance("401050"));
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is built and attached only once; later calls only notify it of changes.
		if (adapter == null) {
			adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
					mFragmentList, TITLE);
			pager.setAdapter(adapter);
			// The indicator is attached only after the pager has its adapter, which
			// TabPageIndicator requires.
			indicator.setViewPager(pager);
		}
		adapter.notifyDataSetChanged();
	}

}
