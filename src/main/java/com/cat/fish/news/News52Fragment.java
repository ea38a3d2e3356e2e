/*
 * Shows the paged VideoEnitity list for the fixed menu id "802000". The base list fragment issues
 * requests to getRequestUrl with the load-more or refresh parameter table. The matching parse
 * method appends to or replaces mDataList and moves mTimestamp forward, and setAdapter shows the
 * list in mListView. A tapped row opens MenuDetailActivity with its item.
 */
package com.cat.fish.news;

import android.content.Intent;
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

public class News52Fragment extends BaseNoTitleListFragment<VideoEnitity> {
	private List<VideoEnitity> mDataList;
	private News1Adapter mAdapter;
	/**
	 * Cursor for load-more requests, replaced by the timestamp parsed from each accepted response;
	 * it starts at the creation time.
	 */
	private long mTimestamp = System.currentTimeMillis();

	/**
	 * The menu id is hard-coded in the request builders, so no arguments are set.
	 */
	public static News52Fragment newInstance() {
		News52Fragment rf = new News52Fragment();
		return rf;
	}

	@Override
	protected void initView(View view) {
		// mDataList must exist before the base setup runs, since the overrides below use it
		// without null checks.
		if (mDataList == null) {
			mDataList = new ArrayList<VideoEnitity>();
		}
		super.initView(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views occupy the first positions: with one header, a tap at position 1 reads
		// mDataList index 0.
		VideoEnitity enitity = mDataList.get(position
				- mListView.getHeaderViewsCount());
		Intent it = new Intent(getActivity(), MenuDetailActivity.class);
		it.putExtra("video", enitity);
		getActivity().startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A false return leaves long presses unhandled here.
		return false;
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			// The adapter works directly on mDataList, so no rebuild is needed after a parse, only
			// notifyDataSetChanged.
			mAdapter = new News1Adapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		if (mDataList.size() == 0) {
			showEmptyView("暂时没有预告哦...");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.MENU_LIST;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("menuId", "802000");
		// The cursor goes out with each load-more request; the first such request carries the
		// creation time.
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("menuId", "802000");
		// An empty timestamp marks the refresh request, whose result replaces the list.
		request.put("timestamp", "");
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		if (result != null && !result.equals("")) {
			// otherLogin is reached only when no olDialog is showing, because of the &&
			// short-circuit. Items are added only if it does not return "5000104". A null or empty
			// result leaves the list and the cursor untouched.
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog
					.isShowing())
					&& !OutLineUtil.otherLogin(result, getActivity()).equals(
							"5000104")) {// 不能是异地登录
				mDataList.addAll(HttpParseHelper.getInstance()
						.parseVideoListRequestResult(result));
				mTimestamp = HttpParseHelper.getInstance()
						.parseVideoTimeStampRequestResult(result);
			}
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		if (result != null && !result.equals("")) {
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog
					.isShowing())
					&& !OutLineUtil.otherLogin(result, getActivity()).equals(
							"5000104")) {// 不能是异地登录
				// The list is cleared only after the checks pass, so a rejected refresh keeps what
				// is shown.
				mDataList.clear();
				mDataList.addAll(HttpParseHelper.getInstance()
						.parseVideoListRequestResult(result));
				mTimestamp = HttpParseHelper.getInstance()
						.parseVideoTimeStampRequestResult(result);
			}
		}
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		if (result != null && !result.equals("")) {
			// The same olDialog and otherLogin guard applies here before the list is replaced.
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog
					.isShowing())
					&& !OutLineUtil.otherLogin(result, getActivity()).equals(
							"5000104")) {// 不能是异地登录
				mDataList.clear();
				mDataList.addAll(HttpParseHelper.getInstance()
						.parseVideoListRequestResult(result));
				mTimestamp = HttpParseHelper.getInstance()
						.parseVideoTimeStampRequestResult(result);
			}
		}

	}

}
