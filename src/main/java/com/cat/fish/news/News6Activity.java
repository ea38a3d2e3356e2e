/*
 * Shows a row of twelve scrollable tabs over a ViewPager, with one News4Fragment per tab, each
 * built from a fixed code. onCreate binds the views in initView, then initData fills the fragment
 * list and setAdapter joins the pager, the adapter and the indicator. initData depends on initView
 * having already found the pager and the indicator. Back and search taps arrive at onClick.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.adapter.TabPageIndicatorAdapter;
import com.cat.fish.main.SearchActivity;
import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 鱼饵tabindicator
 */
public class News6Activity extends BaseFragmentActivity {
	private TextView mTvTitle;
    private ImageView mIvBack;
	private ImageView iv_send;
	
	/**
	 * Tab labels. The entry at index i titles the fragment at index i in mFragmentList, so both
	 * must keep the same order and length.
	 */
	private static final String[] TITLE = new String[] { "商品","自制","中药","小药","鲫鱼", "鲤鱼",
		"草鱼", "鲢鳙","蚯蚓","红虫","窝料","秘方"};

	private ViewPager pager;
	private TabPageIndicator indicator;

	private List<Fragment> mFragmentList;
	private FragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news6_tab);

		initView();
		initData();
		initSearch();
        setNeedBackGesture(false);

	}
	
	/**
	 * 查询初始化
	 */
	public void initSearch() {

		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setVisibility(View.VISIBLE);
		iv_send.setImageResource(R.drawable.ic_search_white);
		iv_send.setOnClickListener(this);
		
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        
        mIvBack.setOnClickListener(this);
        
        mTvTitle.setText("鱼饵");
        
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		
		indicator.setBackgroundColor(getResources().getColor(R.color.common_white));

		// Page events are taken from the indicator, which is bound to the pager in setAdapter.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	private void initData() {
		if (mFragmentList == null) {
			// Sized to the twelve titles, matching the twelve fragments added below.
			mFragmentList = new ArrayList<Fragment>(TITLE.length);
		}
		
		// Each fragment gets a fixed code string through News4Fragment.newInstance; its position
		// in the list decides which title it appears under.
		mFragmentList.add(News4Fragment.newInstance("601000"));
		mFragmentList.add(News4Fragment.newInstance("602000"));
		mFragmentList.add(News4Fragment.newInstance("603000"));
		mFragmentList.add(News4Fragment.newInstance("604000"));
		mFragmentList.add(News4Fragment.newInstance("605000"));
		mFragmentList.add(News4Fragment.newInstance("606000"));
		mFragmentList.add(News4Fragment.newInstance("607000"));
		mFragmentList.add(News4Fragment.newInstance("608000"));
		mFragmentList.add(News4Fragment.newInstance("609000"));
		mFragmentList.add(News4Fragment.newInstance("610000"));
		mFragmentList.add(News4Fragment.newInstance("611000"));
		mFragmentList.add(News4Fragment.newInstance("612000"));
		
		setAdapter();
	}

	private void setAdapter() {
		if (adapter == null) {
			// Built once; the adapter pairs the fragments with the TITLE entries by index.
			adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
					mFragmentList,TITLE);
			// The pager must have its adapter before indicator.setViewPager, which reads that
			// adapter to build the tab row.
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
		}
		// Also runs on the first call, refreshing both the pages and the tabs.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back :
			super.finishAnimationActivity();
			break;
		case R.id.iv_send:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}

}
