/*
 * Shows a grid of news category tiles and opens a category screen when a tile is tapped. Which of
 * the first six tiles appear depends on the menu string held by AppDataCache, while tiles 7 and 8
 * are always added last. onCreateView inflates the grid, builds the list through initData and
 * initMenu, and registers a receiver for the "com.menu" action. Each such broadcast reruns
 * initMenu, which rebuilds the list in place and refreshes the adapter. onDestroy unregisters that
 * receiver.
 */
package com.cat.fish.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cat.fish.adapter.NewsAdapter;
import com.cat.fish.data.bean.NewsBean;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.news.News1Activity;
import com.cat.fish.news.News2Activity;
import com.cat.fish.news.News3Activity;
import com.cat.fish.news.News4Activity;
import com.cat.fish.news.News5Activity;
import com.cat.fish.news.News6Activity;
import com.cat.fish.news.News7Activity;
import com.cat.fish.news.News8Activity;
import com.framework.base.BaseWorkerFragment;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainNewsFragment extends BaseWorkerFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gv_news;
	private List<NewsBean> mDataList;
	private NewsAdapter mAdapter;
	private View mView;
	/**
	 * Created only when null, so it is reused if the view is built again; it is registered with
	 * the host activity in onCreateView and unregistered in onDestroy.
	 */
	private MenuBroadcastReceiver mMenuBroadcastReceiver;
	
	 /**
	  * Page start and end are reported to MobclickAgent under the fragment's name, with onResume
	  * paired against onPause.
	  */
	 @Override  
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("MainNewsFragment");
	    }
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("MainNewsFragment");
	    }

	public static MainNewsFragment newInstance() {
		MainNewsFragment fragment = new MainNewsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main_news, container, false);
		initView(mView);
		initData();
		if (mMenuBroadcastReceiver == null) {
			mMenuBroadcastReceiver = new MenuBroadcastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.menu");
		getActivity().registerReceiver(mMenuBroadcastReceiver, filter);
		return mView;
	}

	private void initView(View v) {
		gv_news = (GridView) v.findViewById(R.id.gv_news);
		gv_news.setOnItemClickListener(this);
	}

	private void initData() {
		if (mDataList == null) {
			mDataList = new ArrayList<NewsBean>();
		}
		initMenu();
	}

	/**
	 * Rebuilds the tile list from the cached menu string. Each digit 1 to 6 found anywhere in the
	 * string enables the matching tile, so no separator format is needed. For "135" the list
	 * becomes menu ids 1, 3, 5, 7, 8, five tiles in that order. When StringUtil.isEmpty reports
	 * the string empty, only tiles 7 and 8 remain.
	 */
	private void initMenu() {
		// The list is cleared and refilled rather than replaced, so the same list object handed to
		// the adapter in setAdapter stays the one this method fills.
		mDataList.clear();
		String menu = AppDataCache.getInstance().getMenu();
		Boolean[] mHasMenu = new Boolean[6];
		for (int i = 0; i < mHasMenu.length; i++) {
			mHasMenu[i] = false;
		}
		if (!StringUtil.isEmpty(menu)) {
			if (menu.contains("1")) {
				mHasMenu[0] = true;
			}
			if (menu.contains("2")) {
				mHasMenu[1] = true;
			}
			if (menu.contains("3")) {
				mHasMenu[2] = true;
			}
			if (menu.contains("4")) {
				mHasMenu[3] = true;
			}
			if (menu.contains("5")) {
				mHasMenu[4] = true;
			}
			if (menu.contains("6")) {
				mHasMenu[5] = true;
			}
		}
		// Tiles are appended in menu-id order, so a tile's grid position equals its id minus one
		// only while every earlier tile is present.
		if (mHasMenu[0]) {
			NewsBean bean1 = new NewsBean();
			bean1.setTitle("头条");
			bean1.setResId(R.drawable.bg_news_1);
			bean1.setMenuId("1");
			mDataList.add(bean1);
		}
		if (mHasMenu[1]) {
			NewsBean bean2 = new NewsBean();
			bean2.setTitle("视频");
			bean2.setResId(R.drawable.bg_news_2);
			bean2.setMenuId("2");
			mDataList.add(bean2);
		}
		if (mHasMenu[2]) {
			NewsBean bean3 = new NewsBean();
			bean3.setTitle("绑钩调漂");
			bean3.setResId(R.drawable.bg_news_3);
			bean3.setMenuId("3");
			mDataList.add(bean3);
		}
		if (mHasMenu[3]) {
			NewsBean bean4 = new NewsBean();
			bean4.setTitle("竞赛");
			bean4.setResId(R.drawable.bg_news_4);
			bean4.setMenuId("4");
			mDataList.add(bean4);
		}
		if (mHasMenu[4]) {
			NewsBean bean5 = new NewsBean();
			bean5.setTitle("技巧");
			bean5.setResId(R.drawable.bg_news_5);
			bean5.setMenuId("5");
			mDataList.add(bean5);
		}
		if (mHasMenu[5]) {
			NewsBean bean6 = new NewsBean();
			bean6.setTitle("鱼饵");
			bean6.setResId(R.drawable.bg_news_6);
			bean6.setMenuId("6");
			mDataList.add(bean6);
		}

		// These two tiles are added with no condition, so the grid is never empty after this
		// method runs.
		NewsBean bean7 = new NewsBean();
		bean7.setTitle("入门");
		bean7.setMenuId("7");
		bean7.setResId(R.drawable.bg_news_7);
		mDataList.add(bean7);

		NewsBean bean8 = new NewsBean();
		bean8.setTitle("黑坑");
		bean8.setMenuId("8");
		bean8.setResId(R.drawable.bg_news_8);
		mDataList.add(bean8);
		setAdapter();
	}

	/**
	 * The adapter is built only on the first call. Later calls reattach it only if the grid holds
	 * a different adapter, then notify it, which is how a broadcast-driven rebuild reaches the
	 * screen.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new NewsAdapter(mDataList);
		}
		if (gv_news.getAdapter() != mAdapter) {
			gv_news.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMenuBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mMenuBroadcastReceiver);
		}
	}

	public class MenuBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast rebuilds the grid from whatever menu string the cache holds
			// at that moment.
			if (intent.getAction().equals("com.menu")) {
				initMenu();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * The target screen is picked by the tapped bean's menu id, not by its position, because
	 * hidden tiles shift positions. With menu "3" the tile at position 0 carries id "3". An id
	 * outside 1 to 8 opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDataList.get(position).getMenuId().equals("1")) {
			getActivity().startActivity(new Intent(getActivity(), News1Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("2")) {
			getActivity().startActivity(new Intent(getActivity(), News2Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("3")) {
			getActivity().startActivity(new Intent(getActivity(), News3Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("4")) {
			getActivity().startActivity(new Intent(getActivity(), News5Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("5")) {
			getActivity().startActivity(new Intent(getActivity(), News4Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("6")) {
			getActivity().startActivity(new Intent(getActivity(), News6Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("7")) {
			getActivity().startActivity(new Intent(getActivity(), News7Activity.class));
		} else if (mDataList.get(position).getMenuId().equals("8")) {
			getActivity().startActivity(new Intent(getActivity(), News8Activity.class));
		}
	}

}
