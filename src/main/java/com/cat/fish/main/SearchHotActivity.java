/*
 * Fills a list screen for popular searches through the BaseListActivity hooks. initViewData makes
 * sure mDataList exists before the base setup runs, and setAdapter wraps that same list in a
 * SearchHotAdapter once, only notifying it afterwards. The request URL and parameters are null,
 * and the two parse callbacks each append ten fixed strings.
 */
package com.cat.fish.main;

import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.base.BaseListActivity;
import com.cat.fish.unuse.SearchHotAdapter;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SearchHotActivity extends BaseListActivity {
	
	private SearchHotAdapter mAdapter;
	private List<String> mDataList;
	

	@Override
	protected void initViewData() {
		// Created before super.initViewData so that getDataList and setAdapter never see a null
		// list.
		if (mDataList == null) {
			mDataList = new ArrayList<String>();
		}
		super.initViewData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "大家都在搜";
	}

	@Override
	protected void setAdapter() {
		// The adapter is built only once over mDataList, so later appends to that list appear
		// after notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new SearchHotAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {

		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {

		return null;
	}
	
	@Override
	protected Hashtable getRefreshRequestParam() {
		
		return null;
	}


	@Override
	protected void sendLoadHead() {
		
	}

	@Override
	protected String getRequestUrl() {
		
		return null;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Each call adds ten copies of the same placeholder phrase to the list.
		for (int i = 0 ;i <10; i++) {
			mDataList.add("热门搜索词汇");
		}
	}
	@Override
	protected void parseRequestListResult_cacel(String result) {
		if(result.equals("")){
			
		}
	}
	
	
	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Each refresh appends ten empty strings to the list.
		for (int i = 0; i< 10; i++) {
			mDataList.add("");
		}
	}

}
