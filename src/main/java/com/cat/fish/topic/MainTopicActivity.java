/*
 * Supplies BaseListActivity with the topic feed: its URL, request params, reply parsing and
 * adapter. A paged load sends the saved timestamp and appends the parsed topics. A refresh sends
 * an empty timestamp and replaces the list. Both save the timestamp parsed from the reply for the
 * next page. A like updates the row at once, stores its index in mOperatePos and posts to
 * EVENT_ZAN through a background message. The receiver is registered in initViewData and
 * unregistered in onDestroy, so the two must stay paired.
 */
package com.cat.fish.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.TopicAdapter;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.mine.OtherUserInfoActivity;
import com.cat.fish.mine.WriteTopicActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @description 渔获. The feed of all topics, as on the topic tab: a row opens TopicDetailActivity,
 * an avatar the author's profile, and iv_send WriteTopicActivity. It reloads on
 * "com.topic.update".
 */
public class MainTopicActivity extends BaseListActivity<TopicEnitity> implements
		IAdapterClickListener {
	/**
	 * The only background message this screen handles; handleBackgroundMessage turns it into
	 * agree().
	 */
	private static final int MSG_BACK_AGREE = 1;
	/**
	 * Built in initViewData before super.initViewData runs, so the base class never sees null.
	 * Shared by reference with the adapter and returned by getDataList.
	 */
	private List<TopicEnitity> mDataList;
	private TopicAdapter mAdapter;
	/**
	 * Sent as "timestamp" by getRequestParam. It starts at the time the activity object is built
	 * and is replaced by the value parsed from every list reply, paged or refreshed.
	 */
	private long mTimestamp = System.currentTimeMillis();
	/**
	 * Index of the topic being liked; the background request reads it.
	 */
	private int mOperatePos;
	/**
	 * Bound to "com.topic.update" in initViewData; it passes the broadcast to the pull-to-refresh
	 * list with setRefreshing(false).
	 */
	private BroadcastReceiver mTopicUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mPullRefreshListView.setRefreshing(false);
		}
	};

	@Override
	protected void initViewData() {
		if (mDataList == null) {
			mDataList = new ArrayList<TopicEnitity>();
		}
		// The list already exists here, so base setup that reaches setAdapter or getDataList finds
		// it.
		super.initViewData();
		iv_send.setImageResource(R.drawable.ic_main_update);
		registerReceiver(mTopicUpdateReceiver, new IntentFilter("com.topic.update"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mTopicUpdateReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_send:
			super.startAnimationActivity(new Intent(this, WriteTopicActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, TopicDetailActivity.class);
		// ListView positions count header rows, so they are subtracted. With one header, a tap at
		// position 1 opens mDataList.get(0).
		it.putExtra("topic", mDataList.get(position - mListView.getHeaderViewsCount()));
		startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press and does nothing else.
		return true;
	}

	@Override
	public void adapterClick_repaly(String uid, String nickname) {
	}

	@Override
	public void adapterClick(int id, int position, View firstView, View secondView) {
		// Adapter clicks pass the index into mDataList with no header offset, unlike onItemClick.
		TopicEnitity topic = mDataList.get(position);
		switch (id) {
		case R.id.iv_head:
			Intent it = new Intent(this, OtherUserInfoActivity.class);
			it.putExtra("uid", topic.getUser().getUserId());
			it.putExtra("name", topic.getUser().getNickname());
			startActivity(it);
			break;
		case R.id.tv_agree:
			// A zanFlag of 1 marks a topic already liked, so a second tap only shows a toast and
			// sends nothing.
			if (topic.getZanFlag() == 1) {
				showToast("您已经赞过了");
				break;
			}
			// The row is updated at once, as in TopicAllFragment; the reply is not waited for.
			topic.setZanFlag(1);
			topic.setZanCount(topic.getZanCount() + 1);
			// Redraws the rows with the new count before the request goes out.
			setAdapter();
			// agree() reads this index later on the background handler, so it must be set before
			// the message is sent.
			mOperatePos = position;
			sendEmptyBackgroundMessage(MSG_BACK_AGREE);
			break;
		}
	}

	/**
	 * Posts the liked topic's id to EVENT_ZAN. onFinish is empty, so a failed request leaves the
	 * raised count and flag in place.
	 */
	private void agree() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("eventId", mDataList.get(mOperatePos).getId());
		AsyncHttpTask.post(Config.EVENT_ZAN, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what == MSG_BACK_AGREE) {
			agree();
		}
	}

	@Override
	protected String getListTitle() {
		return "渔获";
	}

	@Override
	protected void sendLoadHead() {
	}

	@Override
	protected void setAdapter() {
		// The adapter is made once and wraps mDataList itself; later calls only show the empty
		// view when needed and notify.
		if (mAdapter == null) {
			mAdapter = new TopicAdapter(this, mDataList);
			mAdapter.setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		if (mDataList.size() == 0) {
			showEmptyView("当前没有话题...");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<TopicEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.EVENT_LIST;
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// An empty timestamp marks a refresh from the newest topics, unlike the saved value used
		// for paging.
		request.put("timestamp", "");
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Appends, so paged replies grow the list; the refresh path clears first.
		mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
		mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		// A cancelled-path reply is handled like a refresh: the list is replaced, not extended.
		parseRefreshRequestListResult(result);
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		mDataList.clear();
		parseRequestListResult(result);
	}
}
