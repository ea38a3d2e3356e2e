/*
 * Fills a BaseListActivity with VideoEnitity rows from MENU_LIST for one menu id, and pages with
 * mTimestamp. The plain request sends the stored timestamp and appends the answer. The refresh
 * request sends an empty timestamp and replaces the list. Every parse method sets mTimestamp from
 * the answer, so the next plain request sends the timestamp of the last answer. The search icon in
 * the title bar opens SearchActivity, and a row opens MenuDetailActivity with its video.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cat.fish.adapter.News1Adapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.SearchActivity;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @description 头条. The list shows the menu in the "menuId" extra under the "menuName" title, or
 * the headline menu when they are absent.
 */
public class News1Activity extends BaseListActivity<VideoEnitity> {

	private List<VideoEnitity> mDataList;
	private News1Adapter mAdapter;
	/**
	 * Starts at the creation time, so the first plain request has a value before any answer
	 * arrives.
	 */
	private long mTimestamp;
	private ImageView iv_send;
	private String mMenuId;
	private String mMenuName;

	public News1Activity() {
		mTimestamp = System.currentTimeMillis();
	}

	@Override
	protected void initViewData() {
		// The extras are read first, because super.initViewData sets the title and builds the
		// cache key from the refresh parameters.
		mMenuId = getIntent().getStringExtra("menuId");
		// 100000 and 头条 are the defaults used when the screen is opened without a menu.
		mMenuId = mMenuId == null ? "100000" : mMenuId;
		mMenuName = getIntent().getStringExtra("menuName");
		mMenuName = mMenuName == null ? "头条" : mMenuName;
		// The list is created only once, and setAdapter and getDataList both use this same
		// instance.
		if (null == mDataList) {
			mDataList = new ArrayList<VideoEnitity>();
		}
		super.initViewData();
		
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setVisibility(View.VISIBLE);
		iv_send.setImageResource(R.drawable.ic_search_white);
		iv_send.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_send:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The click position counts header rows, so subtracting them gives the index in mDataList.
		// With one header, position 1 is item 0.
		VideoEnitity video = mDataList.get(arg2 - mListView.getHeaderViewsCount());
		Intent it = new Intent(this, MenuDetailActivity.class);
		it.putExtra("video", video);
		super.startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}
	
	@Override
	protected String getListTitle() {
		return mMenuName;
	}

	@Override
	protected void sendLoadHead() {
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once around mDataList. Later calls only notify it, because the
		// parse methods change that same list.
		if (mAdapter == null) {
			mAdapter = new News1Adapter(mDataList);
			mListView.setAdapter(mAdapter);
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
		Hashtable request = new Hashtable<String, Object>();
		request.put("menuId", mMenuId);
		// The stored timestamp pages forward, while the refresh parameters send an empty one in
		// the same field.
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable request = new Hashtable<String, Object>();
		request.put("menuId", mMenuId);
		request.put("timestamp", "");
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// An answer is only parsed when it is non-empty, no olDialog is showing and
		// OutLineUtil.otherLogin does not return 5000104. Otherwise the list stays as it was.
		if (null != result
				&& !result.equals("")
				&& (null == CatFishApplication.olDialog || !CatFishApplication.olDialog
						.isShowing())
				&& !OutLineUtil.otherLogin(result, this).equals("5000104")) {
			List<VideoEnitity> videoList = HttpParseHelper.getInstance()
					.parseVideoListRequestResult(result);
			// Appends, so the new page follows the rows already shown.
			mDataList.addAll(videoList);
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}
	
	/**
	 * Makes the same checks as the plain parse, but clears the list first, so the answer replaces
	 * the rows.
	 */
	@Override
	protected void parseRequestListResult_cacel(String result) {
		if (null != result
				&& !result.equals("")
				&& (null == CatFishApplication.olDialog || !CatFishApplication.olDialog
						.isShowing())
				&& !OutLineUtil.otherLogin(result, this).equals("5000104")) {
			mDataList.clear();
			List<VideoEnitity> videoList = HttpParseHelper.getInstance()
					.parseVideoListRequestResult(result);
			mDataList.addAll(videoList);
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		if (null != result
				&& !result.equals("")
				&& (null == CatFishApplication.olDialog || !CatFishApplication.olDialog
						.isShowing())
				&& !OutLineUtil.otherLogin(result, this).equals("5000104")) {
			// The refresh also resets mTimestamp from its answer, so paging starts again from the
			// fresh list.
			mDataList.clear();
			List<VideoEnitity> videoList = HttpParseHelper.getInstance()
					.parseVideoListRequestResult(result);
			mDataList.addAll(videoList);
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}
}
