/*
 * Shows one paged list of VideoEnitity items for the menu id the fragment is created with, and
 * serves as one tab page in the News4Tab activities. The base list fragment drives the flow
 * through these overrides: getRequestUrl and the two parameter builders describe each request, and
 * the three parse methods fill the shared mDataList and move the mTimestamp cursor. setAdapter
 * then binds that same list to mListView. Tapping a row opens MenuDetailActivity with the tapped
 * item.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.News1Adapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseNoTitleListFragment;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.util.OutLineUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class News4Fragment extends BaseNoTitleListFragment<VideoEnitity> {
	private List<VideoEnitity> mDataList;
	private News1Adapter mAdapter;
	/**
	 * Paging cursor: it starts at the creation time, is sent with each load-more request, and is
	 * replaced by the value parsed from every accepted response.
	 */
	private long mTimestamp = System.currentTimeMillis();
	private String menuId = "";

	/**
	 * Create the fragment only through this method, because initView reads "menuid" from the
	 * arguments and getArguments() would be null otherwise.
	 */
	public static News4Fragment newInstance(String menuid) {
		News4Fragment newFragment = new News4Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("menuid", menuid);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected void initView(View view) {
		// menuId and mDataList are set before the base setup runs, because the overrides below use
		// them without null checks.
		menuId = getArguments().getString("menuid");
		if (mDataList == null) {
			mDataList = new ArrayList<VideoEnitity>();
		}
		super.initView(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows take the first list positions, so with one header a tap at position 1 maps
		// to mDataList index 0.
		VideoEnitity enitity = mDataList.get(position
				- mListView.getHeaderViewsCount());
		Intent it = new Intent(getActivity(), MenuDetailActivity.class);
		// The item is passed as an extra, so VideoEnitity must be Serializable or Parcelable.
		it.putExtra("video", enitity);
		getActivity().startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves long presses unconsumed.
		return false;
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			// The adapter wraps mDataList itself, so later parses show up after
			// notifyDataSetChanged without rebuilding the adapter.
			mAdapter = new News1Adapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		if (mDataList.size() == 0) {
			showEmptyView("猫小智已经在更新内容哦...");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("menuId", menuId);
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("menuId", menuId);
		// Refresh sends an empty timestamp in place of the cursor, and its result replaces the
		// whole list.
		request.put("timestamp", "");
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Null or empty responses leave the list and the cursor unchanged. Items are appended only
		// when no olDialog is showing and otherLogin does not return "5000104". otherLogin is not
		// called at all while the dialog is showing.
		if (result != null && !result.equals("")) {
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog
					.isShowing())) {// 不能是异地登录
				if (!OutLineUtil.otherLogin(result, getActivity()).equals(
						"5000104")) {
					mDataList.addAll(HttpParseHelper.getInstance()
							.parseVideoListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance()
							.parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}

	@Override
	protected String getRequestUrl() {
		return Config.MENU_LIST;
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		if (result != null && !result.equals("")) {
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog
					.isShowing())) {// 不能是异地登录
				if (!OutLineUtil.otherLogin(result, getActivity()).equals(
						"5000104")) {
					// The list is cleared only after both checks pass, so a rejected refresh keeps
					// the old items.
					mDataList.clear();
					mDataList.addAll(HttpParseHelper.getInstance()
							.parseVideoListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance()
							.parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		// This performs the same replace as the refresh parser, but without the olDialog and
		// otherLogin checks.
		if (result != null && !result.equals("")) {
			mDataList.clear();
			mDataList.addAll(HttpParseHelper.getInstance()
					.parseVideoListRequestResult(result));
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}

}
