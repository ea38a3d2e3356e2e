/*
 * Hosts fourteen News4Fragment pages in a ViewPager with a TabPageIndicator strip, pairing each
 * TITLE label with one menu id. onCreate inflates the shared tab layout, then initView finds the
 * pager and indicator. initData creates one fragment per id and calls setAdapter, which wires
 * fragments and labels into TabPageIndicatorAdapter.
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

public class News4Tab4Activity extends BaseFragment_noBar_Activity {
	/**
	 * There are fourteen labels. TabPageIndicatorAdapter receives both this array and
	 * mFragmentList, so entry N here labels the fragment built from the Nth id in initData.
	 */
	private final static String[] TITLE = new String[] { "鳜鱼", "鲤鱼", "草鱼", "鲢鳙",
			"鲶鱼", "巧嘴", "黄尾", "黄辣丁", "青鱼", "罗非", "鳊鱼", "黑鱼", "甲鱼", "其他" };
	private TabPageIndicator indicator;
	private ViewPager pager;
	private FragmentPagerAdapter adapter;
	private List<Fragment> mFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news4_tab_detail);
		initView();
		// initView has to come first, because setAdapter dereferences pager and indicator.
		initData();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setBackgroundColor(getResources()
				.getColor(R.color.common_white));
		// Every callback is empty, so selecting or scrolling a page runs nothing here.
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
			// The initial capacity equals TITLE.length. The list is never cleared, so running
			// initData again would add fourteen more pages.
			mFragmentList = new ArrayList<Fragment>(TITLE.length);
		}
		// The ids run from 404010 to 404140 in steps of 10, in the same order as TITLE.
		mFragmentList.add(News4Fragment.newInstance("404010"));
		mFragmentList.add(News4Fragment.newInstance("404020"));
		mFragmentList.add(News4Fragment.newInstance("404030"));
		mFragmentList.add(News4Fragment.newInstance("404040"));
		mFragmentList.add(News4Fragment.newInstance("404050"));
		mFragmentList.add(News4Fragment.newInstance("404060"));
		mFragmentList.add(News4Fragment.newInstance("404070"));
		mFragmentList.add(News4Fragment.newInstance("404080"));
		mFragmentList.add(News4Fragment.newInstance("404090"));
		mFragmentList.add(News4Fragment.newInstance("404100"));
		mFragmentList.add(News4Fragment.newInstance("404110"));
		mFragmentList.add(News4Fragment.newInstance("404120"));
		mFragmentList.add(News4Fragment.newInstance("404130"));
		mFragmentList.add(News4Fragment.newInstance("404140"));
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created and attached once; any later call only notifies it of changes.
		if (adapter == null) {
			adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
					mFragmentList, TITLE);
			pager.setAdapter(adapter);
			// The indicator is bound after the pager has an adapter, as TabPageIndicator requires.
			indicator.setViewPager(pager);
		}
		adapter.notifyDataSetChanged();
	}

}
