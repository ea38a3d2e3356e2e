/*
 * Hosts seven News4Fragment pages in a ViewPager under a TabPageIndicator, one page per TITLE
 * entry, each loading its own menu id. onCreate sets the shared tab layout, initView looks up the
 * pager and indicator, and initData creates the fragments. setAdapter then binds the fragments and
 * labels together.
 */
package com.cat.fish.news;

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

public class News4Tab3Activity extends BaseFragment_noBar_Activity {
	/**
	 * Seven labels, matched by position with the seven ids from 403010 to 403070 in initData.
	 */
	private final static String[] TITLE = new String[] { "冰钓", "台钓", "传统",
			"海竿", "筏钓", "民间", "野钓" };
	private TabPageIndicator indicator;
	private ViewPager pager;
	private FragmentPagerAdapter adapter;
	private List<Fragment> mFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news4_tab_detail);
		// The order matters: initData ends in setAdapter, which needs the views found by initView.
		initView();
		initData();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setBackgroundColor(getResources()
				.getColor(R.color.common_white));
		// The listener has no behaviour; every callback is empty.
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
			// The list is sized to the label count. Because it is appended to without being
			// cleared, initData must run only once.
			mFragmentList = new ArrayList<Fragment>(TITLE.length);
		}
		mFragmentList.add(News4Fragment.newInstance("403010"));
		mFragmentList.add(News4Fragment.newInstance("403020"));
		mFragmentList.add(News4Fragment.newInstance("403030"));
		mFragmentList.add(News4Fragment.newInstance("403040"));
		mFragmentList.add(News4Fragment.newInstance("403050"));
		mFragmentList.add(News4Fragment.newInstance("403060"));
		mFragmentList.add(News4Fragment.newInstance("403070"));
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created on the first call only, and later calls just refresh it.
		if (adapter == null) {
			adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
					mFragmentList, TITLE);
			pager.setAdapter(adapter);
			// setViewPager is called after pager.setAdapter, since TabPageIndicator needs the
			// pager to already have an adapter.
			indicator.setViewPager(pager);
		}
		adapter.notifyDataSetChanged();
	}

}
