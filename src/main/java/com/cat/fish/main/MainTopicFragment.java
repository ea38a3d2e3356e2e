/*
 * Hosts a two-page topic browser: a ViewPager holds TopicAllFragment at index 0 and
 * TopicFocusFragment at index 1, with two text tabs above it. Tapping a tab only sets the pager's
 * current item. The pager's onPageSelected callback then swaps both tabs' backgrounds and calls
 * switchTab, so the tab look follows the pager and not the tap itself. The add icon opens
 * WriteTopicActivity, and MobclickAgent is told when the page starts and ends.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.adapter.ViewPagerAdapter;
import com.cat.fish.mine.WriteTopicActivity;
import com.cat.fish.topic.TopicAllFragment;
import com.cat.fish.topic.TopicFocusFragment;
import com.framework.base.BaseWorkerFragment;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainTopicFragment extends BaseWorkerFragment implements View.OnClickListener {

	private ImageView iv_add;
	private LinearLayout rg_banner;
	private TextView rb_all, rb_focus;
	private ViewPager vp_topic;
	private ViewPagerAdapter mBrowseHistoryAdapter;
	int width;
	private ArrayList<Fragment> mFragments = null;
	private TopicAllFragment mTopicAllFragment;
	private TopicFocusFragment mTopicFocusFragment;

	/**
	 * Starts at -1, outside the page indexes 0 and 1, so the first switchTab call from
	 * initViewData always passes the guard.
	 */
	private int mSelectIndex = -1;

	public static MainTopicFragment newInstance() {
		MainTopicFragment fragment = new MainTopicFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_topic, null);
		initView(view);
		initViewData();
		width = ScreenUtil.dip2px(75);
		return view;
	}
	  @Override  
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("MainTopicFragment");
	    }
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("MainTopicFragment");
	    }

	private void initView(View view) {
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		rg_banner = (LinearLayout) view.findViewById(R.id.rg_banner);
		rb_all = (TextView) view.findViewById(R.id.rb_all);
		rb_focus = (TextView) view.findViewById(R.id.rb_focus);
		vp_topic = (ViewPager) view.findViewById(R.id.vp_topic);

		// These starting backgrounds match page 0 being selected; onPageSelected case 0 sets the
		// same pair.
		rb_all.setBackgroundResource(R.drawable.bg_bar_topic_pre);
		rb_focus.setBackgroundResource(R.drawable.bg_bar_topic_right);

		iv_add.setOnClickListener(this);
		rb_all.setOnClickListener(this);
		rb_focus.setOnClickListener(this);
	}

	private void initViewData() {
		mFragments = new ArrayList<Fragment>();
		mTopicAllFragment = TopicAllFragment.newInstance();
		mTopicFocusFragment = TopicFocusFragment.newInstance();
		mFragments.add(mTopicAllFragment);
		mFragments.add(mTopicFocusFragment);
		// With the limit equal to the page count, 2, both pages stay attached rather than one
		// being torn down while off screen.
		vp_topic.setOffscreenPageLimit(mFragments.size());
		mBrowseHistoryAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
		mBrowseHistoryAdapter.setFragments(mFragments);
		vp_topic.setAdapter(mBrowseHistoryAdapter);
		vp_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Only indexes 0 and 1 exist, so each selection sets one of these two background
				// pairs before switchTab records the index.
				switch (arg0) {
				case 0:
					rb_all.setBackgroundResource(R.drawable.bg_bar_topic_pre);
					rb_focus.setBackgroundResource(R.drawable.bg_bar_topic_right);
					break;
				case 1:
					rb_all.setBackgroundResource(R.drawable.bg_bar_topic_left);
					rb_focus.setBackgroundResource(R.drawable.bg_bar_topic);
					break;
				}
				switchTab(arg0);
			}
		});
		switchTab(vp_topic.getCurrentItem());
	}

	/**
	 * Acts only when the index differs from the one recorded. The index is recorded before
	 * setCurrentItem, so a page-selected callback for the same index returns at once. On a real
	 * change the pager scrolls with animation and the adapter is notified.
	 */
	public void switchTab(int index) {
		if (mSelectIndex != index) {
			mSelectIndex = index;
			vp_topic.setCurrentItem(index, true);
			mBrowseHistoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tab taps only move the pager; the matching background change comes from onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			getActivity().startActivity(new Intent(getActivity(), WriteTopicActivity.class));
			break;
		case R.id.rb_all:
			vp_topic.setCurrentItem(0);
			break;
		case R.id.rb_focus:
			vp_topic.setCurrentItem(1);
			break;
		}
	}
}
