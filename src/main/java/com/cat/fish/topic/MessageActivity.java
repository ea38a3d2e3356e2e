package com.cat.fish.topic;

import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.MyPlistAdapter;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.PlistEnitity;
import com.cat.fish.jars.Config;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The user's messages: the exchange orders from QD_LIST with their delivery state. QD_LIST answers
 * the whole list at once, so every reply replaces the list.
 */
public class MessageActivity extends BaseListActivity<PlistEnitity> {
	private List<PlistEnitity> mDataList;
	private MyPlistAdapter mAdapter;

	@Override
	protected void initViewData() {
		// The list must exist before super.initViewData, which may call setAdapter.
		if (mDataList == null) {
			mDataList = new ArrayList<PlistEnitity>();
		}
		super.initViewData();
		// This screen has no send action.
		iv_send.setVisibility(View.GONE);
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
		return "我的消息";
	}

	@Override
	protected void sendLoadHead() {
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new MyPlistAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		if (mDataList.size() == 0) {
			showEmptyView("您还没有消息哦...");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<PlistEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.QD_LIST;
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", AppDataCache.getInstance().getUid());
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		// A refresh asks for exactly what a load asks for: the current uid.
		return getRequestParam();
	}

	@Override
	protected void parseRequestListResult(String result) {
		// QD_LIST has no paging, so a load also replaces the list.
		parseRefreshRequestListResult(result);
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		parseRefreshRequestListResult(result);
	}

	/**
	 * The orders are the "list" array under "data". A reply that does not parse leaves the list as
	 * it is.
	 */
	@Override
	protected void parseRefreshRequestListResult(String result) {
		try {
			// The whole reply is parsed before clear. A malformed reply therefore throws before
			// the old rows are removed.
			PlistEnitity[] orders = new Gson().fromJson(new JSONObject(result)
					.getJSONObject("data").getJSONArray("list").toString(), PlistEnitity[].class);
			mDataList.clear();
			mDataList.addAll(Arrays.asList(orders));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
