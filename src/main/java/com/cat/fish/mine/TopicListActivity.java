/*
 * Shows the topics the current user has posted, built on BaseListActivity, which loads pages using
 * the URL and parameters given here and passes each response to the parse callbacks that fill
 * mDataList for TopicAdapter. Tapping a row opens the topic's detail screen. Like and delete taps
 * from the adapter store the row in mOperatePos and post a background message, which sends the
 * HTTP request; the reply comes back as a UI message that updates the list. A receiver for
 * "com.topic.update" is registered in initViewData and unregistered in onDestroy.
 */
package com.cat.fish.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cat.fish.adapter.TopicAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.topic.TopicDetailActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TopicListActivity extends BaseListActivity<TopicEnitity>
	implements IAdapterClickListener {
	/**
	 * Background codes 1 and 2 are dispatched in handleBackgroundMessage to start the requests; UI
	 * codes 16 to 19 carry their outcomes to handleUiMessage.
	 */
	private static final int MSG_BACK_DELETE = 1;
	private static final int MSG_BACK_AGREE = 2;
	private static final int MSG_UI_DELETE_FAILED = 16;
	private static final int MSG_UI_DELETE_SUCCESS = 17;
	private static final int MSG_UI_AGREE_SUCCESS = 18;
	private static final int MSG_UI_AGREE_FAILED = 19;
	/**
	 * The list shared with TopicAdapter; it is cleared and refilled in place rather than replaced,
	 * so the adapter created in setAdapter keeps showing this same list.
	 */
	private List<TopicEnitity> mDataList;
	private TopicAdapter mAdapter;
	private ImageView iv_send;
	private TopicUpdateBroadcastReceiver mTopicUpdateBroadcastReceiver;
	protected void initViewData() {
		// The list is created before the base setup runs, because setAdapter and getDataList both
		// read it.
		mDataList = (mDataList == null ? new ArrayList<TopicEnitity>()
				: mDataList);
		super.initViewData();
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setVisibility(View.VISIBLE);
		iv_send.setImageResource(R.drawable.ic_main_update);
		iv_send.setOnClickListener(this);
        //话题更新广播接收
        mTopicUpdateBroadcastReceiver = new TopicUpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.topic.update");
        // The null check in onDestroy covers the case where initViewData never ran and no receiver
        // was registered.
        registerReceiver(mTopicUpdateBroadcastReceiver, filter);
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	      if( mTopicUpdateBroadcastReceiver != null ){
	            	unregisterReceiver(mTopicUpdateBroadcastReceiver);
	      }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				super.finishAnimationActivity();
				break;
			case R.id.iv_send:
				super.startAnimationActivity(new Intent(this,
						WriteTopicActivity.class));
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, TopicDetailActivity.class);
		// The ListView position counts header rows, so the header count is subtracted; with one
		// header, position 3 maps to mDataList index 2.
		it.putExtra("topic", mDataList.get(position - mListView.getHeaderViewsCount()));
		startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so nothing else handles it.
		return true;
	}

	@Override
	protected String getListTitle() {
		return "发布的话题";
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new TopicAdapter(this, mDataList);
			mAdapter.setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		// The empty view appears whenever the list is empty, including when a delete removes the
		// last topic; the adapter is still notified afterwards.
		if( mDataList.size() == 0){
	  		 this.showEmptyView("您还没发表过话题哦...");
	  	}
		mAdapter.notifyDataSetChanged();
	}

	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected void sendLoadHead() {

	}

	/**
	 * Paging cursor: it starts at the current time for the first page, then takes the timestamp
	 * parsed from each response, so the next load-more continues from there.
	 */
	private long mTimestamp = System.currentTimeMillis();
	@Override
	protected String getRequestUrl() {
		return Config.MY_EVENT;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// A refresh sends an empty timestamp instead of the cursor, and
		// parseRefreshRequestListResult replaces the whole list with the result.
		request.put("timestamp", "");
		return request;
	}
	@Override
	protected void parseRequestListResult(String result) {
		// Load-more appends the parsed topics to the rows already shown and then advances the
		// cursor.
		mDataList.addAll(HttpParseHelper.getInstance()
				.parseTopicListRequestResult(result));
		mTimestamp = HttpParseHelper.getInstance()
				.parseVideoTimeStampRequestResult(result);
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		// An empty result keeps the current rows and cursor; any other result replaces them, as a
		// refresh does.
		if( !result.equals( "")){
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance()
				.parseTopicListRequestResult(result));
		mTimestamp = HttpParseHelper.getInstance()
				.parseVideoTimeStampRequestResult(result);
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance()
				.parseTopicListRequestResult(result));
		mTimestamp = HttpParseHelper.getInstance()
				.parseVideoTimeStampRequestResult(result);
	}
	
	@Override
	public void adapterClick_repaly(String uid, String Nickname) {
		
	}
	/**
	 * Index of the topic being liked or deleted, read by the request; its reply carries that topic
	 * as "topic" in the message data, so a new click before the reply arrives changes no other row.
	 */
	private int mOperatePos = 0;
	@Override
	public void adapterClick(int id, int position, View rootView,
			View otherView) {
		// The position here indexes mDataList directly, unlike onItemClick, and is kept in
		// mOperatePos for the request that runs next.
		final TopicEnitity topic = mDataList.get(position);
		mOperatePos = position;
		switch (id) {
		case R.id.tv_agree:
			// A flag of 1 marks the topic as already liked, and MSG_UI_AGREE_SUCCESS sets it, so a
			// second tap only shows a toast and sends no request.
			if( topic.getZanFlag() == 1 ){
				showToast("您已经赞过了");
			}else{
				sendEmptyBackgroundMessage(MSG_BACK_AGREE);
			}
			break;	
		case R.id.tv_delete:
			// The delete confirmation is offered only when stat is 2; for any other value the tap
			// does nothing.
			if( topic.getStat() == 2 ){
			TipDialog tip = new TipDialog(TopicListActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure: {
								// The loading dialog is created once and reused; handleUiMessage
								// dismisses it after both delete outcomes.
								if( mLoadingDialog == null ){
									mLoadingDialog = new LoadingDialog(TopicListActivity.this);
								}
								mLoadingDialog.setMessage("删除中...");
								mLoadingDialog.show();
								sendEmptyBackgroundMessage(MSG_BACK_DELETE);
								}
								break;
							}
						}
			});
			tip.setMessage("确定删除该话题吗？");
			tip.show();
			}
			break;
			
		}
	}
	
private void agree(){
		
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// The topic is read from mOperatePos when the background message runs, and the same object
		// is put in the reply data so the UI step can update or remove it.
		final TopicEnitity topic = mDataList.get(mOperatePos);
		request.put("eventId",  topic.getId());
		AsyncHttpTask.post(Config.EVENT_ZAN, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_AGREE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(TopicListActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_AGREE_SUCCESS;
					msg.getData().putSerializable("topic", topic);
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
private void delete(){
	Hashtable<String, Object> request = new Hashtable<String, Object>();
	final TopicEnitity topic = mDataList.get(mOperatePos);
	request.put("eventId",  topic.getId());
		AsyncHttpTask.post(Config.EVENT_DELETE, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DELETE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(TopicListActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_DELETE_SUCCESS;
					msg.getData().putSerializable("topic", topic);
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch( msg.what ){
			case MSG_BACK_DELETE:
				delete();
				break;
			case MSG_BACK_AGREE:
				agree();
				break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// msg.obj holds the error reason for a failure and the response body for a success, so
		// every UI code depends on it being set.
		String result = msg.obj.toString();
        if (result != null && !result.equals("")) {
          // While the shared offline dialog is showing, the message is ignored entirely; no toast
          // appears and the loading dialog stays open.
          if( CatFishApplication.olDialog != null &&CatFishApplication.olDialog.isShowing() ){	
          }else{
        // The switch runs only when otherLogin returns a code other than 5000104 for this result.
        String code = OutLineUtil.otherLogin(result, this);
        // "5000104" means the account was logged in elsewhere
        if(!code.equals("5000104") ){
        	switch( msg.what ){
				case MSG_UI_AGREE_FAILED:
					showToast(msg.obj.toString());
					break;	
				case MSG_UI_AGREE_SUCCESS:{
					showToast("赞成功");
					TopicEnitity mTopicEnitity = (TopicEnitity) msg.getData().getSerializable("topic");
					// The like is applied locally; a count of 4 becomes 5, and setAdapter redraws
					// the rows without reloading.
					mTopicEnitity.setZanFlag(1);
					mTopicEnitity.setZanCount( mTopicEnitity.getZanCount() + 1 );
					setAdapter();
				}
				break;
				case MSG_UI_DELETE_FAILED:
					if( mLoadingDialog != null ){
						mLoadingDialog.dismiss();
					}
					showToast(msg.obj.toString());
					break;	
				case MSG_UI_DELETE_SUCCESS:
					if( mLoadingDialog != null ){
						mLoadingDialog.dismiss();
					}
					showToast("删除成功");
					// The deleted topic is removed; after a refresh it may be gone already.
					mDataList.remove((TopicEnitity) msg.getData().getSerializable("topic"));
					setAdapter();
					break;
			}
        	}
       }
      }
	}
	
	  class TopicUpdateBroadcastReceiver extends BroadcastReceiver {
	    	@Override
		    public void onReceive(Context context, Intent intent) {
		    		if( intent.getAction().equals("com.topic.update")){
		    			// Only the matching action is handled, and it just calls
		    			// setRefreshing(false) on the pull-to-refresh list; the intent carries no
		    			// data that is read here.
		    			mPullRefreshListView.setRefreshing(false);
		    		}
		    }
	    }
}
