/*
 * Shows the users followed by the logged-in user, or by the user whose uid arrives in the
 * "otheruid" extra, on top of BaseListActivity. The base class requests the URL and parameters
 * supplied here and hands the response text to the parse methods. A row can be unfollowed by a
 * confirmed long press, or toggled by its focus button in the adapter. Both paths store the row
 * index in mDelPos, show a loading dialog and post MSG_BACK_DELETE, which runs delete(). Its
 * result returns as a UI message that flips the row's stat between 1 and 0, redraws the list and
 * broadcasts the change.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.MyFocusAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.TopicUserEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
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

public class MyFocusActivity extends BaseListActivity<TopicUserEnitity> implements IAdapterClickListener {
	
	private MyFocusAdapter mAdapter;
	private List<TopicUserEnitity> mDataList;
	
	//当前取消关注的人
	private int mDelPos = 0;
	private long mTimestamp = System.currentTimeMillis();
	private String otheruid;
	
	/**
	 * Background message that runs delete(); both the long-press confirmation and the focus button
	 * post it.
	 */
	private final static int MSG_BACK_DELETE = 0x01;
	
	/**
	 * On failure obj holds the error reason, which is shown as a toast; on success obj holds the
	 * raw response text, which the handler does not read.
	 */
	private final static int MSG_UI_DELETE_FAILED = 0x02;
	private final static int MSG_UI_DELETE_SUCCESS = 0x03;
	

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the base layout's send button each time the screen comes back to the foreground.
		iv_send.setVisibility(View.GONE);
	}
	
	@Override
	protected void initViewData() {
		// The list is created once and kept, because the adapter and getDataList hand out this
		// same instance.
		if (mDataList == null) {
			mDataList = new ArrayList<TopicUserEnitity>();
		}
		try {
			// With no "otheruid" extra the list falls back to the logged-in user's own follows.
			// It is read before super.initViewData, which requests the list.
			otheruid  = getIntent().getStringExtra("otheruid");
		}catch (Exception e) {
			otheruid = null;
		}
		super.initViewData();
		
		
		//不是上拉加载
		setRefreshAble(false);
		mPullRefreshListView.mMyflag = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back :
				super.finishAnimationActivity();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// ListView positions count header rows, so the header count is subtracted to index
		// mDataList: a long press at position 3 with one header gives mDelPos 2.
		mDelPos = position - mListView.getHeaderViewsCount();
		
		TipDialog tip = new TipDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.dialog_btn_sure:
						// Confirming does nothing unless the row is currently followed (stat 1),
						// so a long press can only unfollow, never follow.
						if (mDataList.get(mDelPos).getStat() != 1) {
							break;
						}
						// The loading dialog is created lazily and shared with adapterClick;
						// either outcome in handleUiMessage dismisses it.
						if (mLoadingDialog == null) {
							mLoadingDialog = new LoadingDialog(MyFocusActivity.this);
						}
						
						mLoadingDialog.setMessage("取消关注中...");
						mLoadingDialog.show();
						sendEmptyBackgroundMessage(MSG_BACK_DELETE);
						break;
				}
			}
		});
		
		tip.setMessage("确定取消关注吗？");
		tip.show();
		
		// Returning true consumes the long press, so no ordinary item click fires after it.
		return true;
	}

	@Override
	protected String getListTitle() {
		return "关注";
	}

	@Override
	protected void setAdapter() {
		// The adapter is built only once, around mDataList itself, so later changes to the list
		// need only notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new MyFocusAdapter(mDataList);
			mAdapter.setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		
		if (mDataList.size() == 0) {
			showEmptyView("您还没关注过别人哦...");
		}
		
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.FOCUS_LIST;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// An empty or missing otheruid falls back to the cached uid of the current user; the
		// refresh parameters below apply the same rule.
		if (otheruid!=null && !otheruid.equals("")) {
			request.put("uid", otheruid);
		}else {
			request.put("uid", AppDataCache.getInstance().getUid());
		}
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		if (otheruid!=null && !otheruid.equals("")) {
			request.put("uid", otheruid);
		}else {
			request.put("uid", AppDataCache.getInstance().getUid());
		}
		return request;
	}

	@Override
	protected void parseRequestListResult(String sourceText) {
		// The response is ignored when it is empty, while the application's offline dialog is
		// showing, or when OutLineUtil.otherLogin returns "5000104"; otherwise the parsed users
		// are appended to the current list.
		if (sourceText != null && !sourceText.equals("")) {
			if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
				
			}else {
				if(!OutLineUtil.otherLogin(sourceText, this).equals("5000104")){
					mDataList.addAll(HttpParseHelper.getInstance().parseFocusUserRequestResult(sourceText));
				}
			}
		}
	}

	@Override
	protected void parseRequestListResult_cacel(String sourceText) {
		if (sourceText != null && !sourceText.equals("")) {
			if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
				
			}else {
				if(!OutLineUtil.otherLogin(sourceText, this).equals("5000104")){
					// Unlike parseRequestListResult, this variant clears the list first, so the
					// parsed users replace the current rows instead of adding to them.
					mDataList.clear();
					mDataList.addAll(HttpParseHelper.getInstance().parseFocusUserRequestResult(sourceText));
				}
			}
		}
	}
	

	@Override
	protected void parseRefreshRequestListResult(String sourceText) {
	}
	
	/**
	 * Posts to CANCEL_FOCUS when the row at mDelPos is followed (stat 1) and to FOCUS otherwise,
	 * sending that row's uid. The callback only turns the outcome into a UI message and leaves the
	 * list changes to handleUiMessage.
	 */
	private void delete() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", mDataList.get(mDelPos).getUid());
		TopicUserEnitity u=mDataList.get(mDelPos);
		String url ;
		if(u.getStat()==1){
			url = Config.CANCEL_FOCUS;
		}else {
			url = Config.FOCUS;
		}
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String sourceText, HttpError error) {
				if (HttpErrorHelper.isRequestError(sourceText, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DELETE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							MyFocusActivity.this, sourceText, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = sourceText;
					msg.what = MSG_UI_DELETE_SUCCESS;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}
	
	
	
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		
		switch (msg.what) {
			case MSG_BACK_DELETE:
				delete();
				break;
		}
	}
	
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
			case MSG_UI_DELETE_FAILED:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				
				showToast(msg.obj.toString());
				break;
				
			case MSG_UI_DELETE_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// Flips the stat locally instead of reloading: 1 becomes 0 and any other value
				// becomes 1, then the adapter is refreshed and two broadcasts tell other screens
				// that follows changed.
				TopicUserEnitity u=mDataList.get(mDelPos);
				if(u.getStat()==1){
					u.setStat(0);
				}else {
					u.setStat(1);
				}
				mDataList.set(mDelPos, u);;
			    setAdapter();
				sendBroadcast(new Intent("com.focus.update"));
				//取消关注后　列表需要刷新
				sendBroadcast(new Intent("com.topic.update"));
				break;
		}
	}

	@Override
	protected void sendLoadHead() {
	}

	@Override
	public void adapterClick(int id, int position, View firstView,
			View secondView) {
		switch(id){
		case R.id.iv_image:
			TopicUserEnitity topicUserEnitity = mDataList.get(position);
			// A tap on the current user's own avatar opens nothing; any other avatar opens that
			// user's profile with uid and name extras.
			if(!topicUserEnitity.getUid().equals(AppDataCache.getInstance().getUid())){
			Intent it = new Intent (this, OtherUserInfoActivity.class);
			it.putExtra("uid",topicUserEnitity.getUid());
			it.putExtra("name",topicUserEnitity.getNickname());
			startActivity(it);
			}
			break;
		case R.id.iv_focus:
			int stat = mDataList.get(position).getStat();
			String text = "";
			// A stat other than 0 or 1 leaves the dialog text empty.
			if(stat == 1){
				text = "取消关注中...";
			}else if (stat == 0) {
				text = "关注中...";
			}
			// Unlike the long press, this stores the adapter position with no header offset, and
			// it sends the request with no confirmation and no stat check.
			mDelPos = position;
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			
			mLoadingDialog.setMessage(text);
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_DELETE);
			break;
		}
	}

	@Override
	public void adapterClick_repaly(String otheruid, String nickname) {
	}



}
