/*
 * Shows the topics the user follows in a pull-to-refresh list and handles the actions on each row:
 * open the author, like, share, delete, follow and unfollow. List replies are parsed into
 * mDataList, where paging appends a page and moves the mTimestamp cursor, and refresh replaces the
 * whole list. A row action records its index in mOperatePos and posts a background message, whose
 * handler sends the HTTP request. Each reply comes back as a UI message carrying its topic, which
 * is updated before setAdapter redraws. A successful follow or unfollow broadcasts
 * "com.focus.update", which this fragment's own receiver also handles.
 */
package com.cat.fish.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cat.fish.adapter.TopicAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.base.BaseNoTitleListFragment;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.ImageEnitity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.mine.OtherUserInfoActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.ShareFunc;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 关注关注fragment
 */
public class TopicFocusFragment extends BaseNoTitleListFragment<TopicEnitity> implements IAdapterClickListener {

	/**
	 * Shared list behind the adapter, created once in initView. The parse methods and the UI
	 * handlers change it, and setAdapter must run after a change for the rows to redraw.
	 */
	private List<TopicEnitity> mDataList;
	private TopicAdapter mAdapter;

	/**
	 * Paging cursor: it starts at creation time, is sent with each next-page request and is
	 * replaced from every parsed list reply.
	 */
	private long mTimestamp = System.currentTimeMillis();
	/**
	 * Index into mDataList of the row last acted on in adapterClick, read by the background
	 * request; each reply carries its topic as "topic" in the message data, so a second tap before
	 * a reply arrives changes no other row.
	 */
	private int mOperatePos = 0;

	/**
	 * Null until initView registers the receiver; onDestroy sets it back to null after
	 * unregistering.
	 */
	private UserInfoUpdateBroadcastReceiver mUserInfoUpdateBroadcastReceiver;
	/**
	 * Assigned only in share1, which getNetSavePath needs to have run first.
	 */
	private ImageLoader mImageLoader;

	/**
	 * 创建该类实例
	 * @return 该类实例
	 */
	public static TopicFocusFragment newInstance() {
		// Takes no arguments; all state is built later in initView and by the list requests.
		TopicFocusFragment rf = new TopicFocusFragment();
		return rf;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart so the analytics pair the two
		// calls.
		MobclickAgent.onPageEnd("TopicFocusFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TopicFocusFragment");
	}

	@Override
	public void onDestroy() {
		// Pairs with the single registration in initView; clearing the field stops a second
		// unregister.
		if (mUserInfoUpdateBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mUserInfoUpdateBroadcastReceiver);
			mUserInfoUpdateBroadcastReceiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void initView(View view) {
		// Created only when null, so a later initView keeps the same list instance that setAdapter
		// hands to TopicAdapter.
		if (mDataList == null) {
			mDataList = new ArrayList<TopicEnitity>();
		}

		super.initView(view);
		// The receiver is registered once, even when initView runs again from the receiver itself,
		// and is unregistered in onDestroy.
		if (mUserInfoUpdateBroadcastReceiver == null) {
			mUserInfoUpdateBroadcastReceiver = new UserInfoUpdateBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.focus.update");
			getActivity().registerReceiver(mUserInfoUpdateBroadcastReceiver, filter);
		}
		// A header is added on every initView call; headers come before the data rows, which is
		// why onItemClick subtracts getHeaderViewsCount().
		View iv_mine = LayoutInflater.from(getActivity()).inflate(R.layout.community_top_bg, null);
		mListView.addHeaderView(iv_mine);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is ignored as the header. Any other position is mapped to a data index, e.g.
		// with two header views position 3 opens mDataList item 1.
		if(position == 1){
			//点击头部不触发
		}else{
			Intent it = new Intent(getActivity(), TopicDetailActivity.class);
			it.putExtra("topic", mDataList.get(position - mListView.getHeaderViewsCount()));
			getActivity().startActivity(it);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	protected void setAdapter() {
		// The adapter is built and bound only once; later calls just notify it.
		if (mAdapter == null) {
			mAdapter = new TopicAdapter(getActivity(), mDataList);
			mAdapter.setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}

		// The empty tip appears on every call made while the list is empty.
		if (mDataList.size() == 0) {
			showEmptyView("暂时没有关注的话题哦...");
		}

		
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List getDataList() {
		return mDataList;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();// timestamp
		// Next-page requests carry the cursor taken from the last parsed reply.
		request.put("timestamp", mTimestamp);
		return request;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();// timestamp
		// Refresh sends an empty timestamp instead of the cursor; its reply replaces the list and
		// resets mTimestamp.
		request.put("timestamp", "");
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// A reply is skipped when it is null or empty, while the offline dialog is showing, or
		// when otherLogin returns 5000104. Otherwise the page is appended and the cursor moves
		// forward.
		if (result != null && !result.equals("")) {
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())) {
				if (!OutLineUtil.otherLogin(result,getActivity()).equals("5000104")) {			
					mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Same checks as paging, but the list is cleared first, so the refresh reply replaces
		// every row.
		if (result != null && !result.equals("")) {
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())) {
				if (!OutLineUtil.otherLogin(result,getActivity()).equals("5000104")) {		
					mDataList.clear();
					mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}

	@Override
	protected String getRequestUrl() {
		return Config.EVENT_FOCUS_LIST;
	}

	@Override
	public void adapterClick(int id, int position, View itemView, View extraView) {
		// Here position indexes mDataList directly, with no header offset, unlike onItemClick.
		TopicEnitity topic = mDataList.get(position);
		mOperatePos = position;
		switch (id) {
		case R.id.iv_head:
			// Tapping your own avatar does nothing.
			if (!topic.getUser().getUserId().equals(AppDataCache.getInstance().getUid())) {
				Intent it = new Intent(getActivity(), OtherUserInfoActivity.class);
				it.putExtra("uid", topic.getUser().getUserId());
				it.putExtra("name", topic.getUser().getNickname());
				getActivity().startActivity(it);
			}
			break;
		case R.id.tv_agree:
			// An already-liked topic only shows a toast; mOperatePos has still been set above.
			if (topic.getZanFlag() == 1) {
				showToast("您已经赞过了");
				return;
			}
			TopicEnitity mTopicEnitity = mDataList.get(mOperatePos);
			// The like is shown at once, before the server answers.
			mTopicEnitity.setZanFlag(1);
			mTopicEnitity.setZanCount(mTopicEnitity.getZanCount() + 1);
			mDataList.set(mOperatePos, mTopicEnitity);
			setAdapter();
			// agree() runs on the background handler and reads mOperatePos at that moment.
			sendEmptyBackgroundMessage(MSG_BACK_AGREE);
			break;
		case R.id.tv_share:
			share(topic);
			break;
		case R.id.tv_delete:
			// getStat() picks the action. A value of 2 asks for confirmation and then deletes, 0
			// follows the author, and any other value unfollows.
			if (topic.getStat() == 2) {
				TipDialog tip = new TipDialog(getActivity(),new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_btn_sure:
							// The loading dialog is created once and reused; it is dismissed in
							// handleUiMessage on either delete result.
							if(mLoadingDialog == null){
								mLoadingDialog = new LoadingDialog(getActivity());
							}
							mLoadingDialog.setMessage("删除中...");
							mLoadingDialog.show();
							sendEmptyBackgroundMessage(MSG_BACK_DELETE);
							break;
						}
					}
				});
				tip.setMessage("确定删除该话题吗？");
				tip.show();
			} else if (topic.getStat() == 0) {
				sendEmptyBackgroundMessage(MSG_BACK_FOCUS);
			} else {
				sendEmptyBackgroundMessage(MSG_BACK_CANCEL_FOCUS);
			}
			break;
		}
	}

	/**
	 * 分享
	 * @param mTopicEnitity
	 */
	private void share(TopicEnitity mTopicEnitity) {
		String mPicPath = "";
		// The share image is logo.jpg from the photo folder when external storage is mounted;
		// otherwise it comes from the app cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = getActivity().getCacheDir().getAbsolutePath() + "/catfish/photo/" + "logo.jpg";
		}
		String title = mTopicEnitity.getUser().getNickname();
		// An empty nickname falls back to the uid, e.g. uid "123" gives the title
		// "123-猫小二享受智能休闲垂钓".
		if (StringUtil.isEmpty(title)) {
			title = mTopicEnitity.getUser().getUid();
		}

		// The topic content is the text and the share URL is the link.
		ShareFunc.getInstance().openShare(getActivity(),
				new UMImage(getActivity(), mPicPath),
				mTopicEnitity.getContent(), 
				title + "-猫小二享受智能休闲垂钓",
				mTopicEnitity.getShareUrl());
	}

	@SuppressWarnings("unused")
	private void share1(TopicEnitity mTopicEnitity) {
		// mImageLoader must be set before getNetSavePath below reads it.
		mImageLoader = ImageLoader.getInstance();
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		String title = mTopicEnitity.getUser().getNickname();
		if (StringUtil.isEmpty(title)) {
			title = mTopicEnitity.getUser().getUid();
		}
		oks.setTitle(title + "-猫小二享受智能休闲垂钓");
		oks.setTitleUrl(mTopicEnitity.getShareUrl());
		oks.setText(mTopicEnitity.getContent());

		String mPicPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = getActivity().getCacheDir().getAbsolutePath() + "/catfish/photo/" + "logo.jpg";
		}

		// When the first image is in the disk cache, its file replaces the logo.
		String netPath = getNetSavePath(mTopicEnitity);
		if (!StringUtil.isEmpty(netPath)) {
			mPicPath = netPath;
		}

		oks.setImagePath(mPicPath);
		oks.setUrl(mTopicEnitity.getShareUrl());
		oks.setComment(mTopicEnitity.getContent());
		oks.setSite(mTopicEnitity.getShareUrl());
		oks.setSiteUrl(mTopicEnitity.getShareUrl());
		oks.show(getActivity());
	}

	/**
	 * 获取网络图片下载的路径
	 * @param mTopicEnitity
	 * @return
	 */
	private String getNetSavePath(TopicEnitity mTopicEnitity) {
		String path = "";
		// Returns "" when there are no images or the cached file for the first image's URL does
		// not exist; otherwise it returns that file's path.
		if (mTopicEnitity.getImages() != null && mTopicEnitity.getImages().size() != 0) {
			File cacheDir = mImageLoader.getDiscCache().get(((ImageEnitity) mTopicEnitity.getImages().get(0)).getUrl());
			path = cacheDir.getPath();
			File file = new File(path);
			if (!file.exists()) {
				path = "";
			}
		}
		return path;
	}

	/**
	 * BACK codes are dispatched by handleBackgroundMessage, and UI codes by handleUiMessage.
	 */
	private static final int MSG_BACK_DELETE = 1;// 删除
	private static final int MSG_BACK_AGREE = 2;// 点赞
	private static final int MSG_BACK_FOCUS = 4;// 关注
	private static final int MSG_BACK_CANCEL_FOCUS = 5;// 取消关注
	private static final int MSG_UI_CANCEL_FOCUS_FAILED = 6;// 取消关注失败
	private static final int MSG_UI_CANCEL_FOCUS_SUCCESS = 7;// 取消关注成功
	private static final int MSG_UI_FOCUS_FAILED = 8;// 关注失败
	private static final int MSG_UI_FOCUS_SUCCESS = 9;// 关注成功
	
	private static final int MSG_UI_DELETE_FAILED = 16;// 删除失败
	private static final int MSG_UI_DELETE_SUCCESS = 17;// 删除成功
	private static final int MSG_UI_AGREE_SUCCESS = 18;// 点赞成功
	private static final int MSG_UI_AGREE_FAILED = 19;// 点赞失败

	/**
	 * 点赞
	 */
	private void agree() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// The topic is captured here so the reply is tied to this object even if mOperatePos
		// changes later. The request sends the topic id as eventId.
		final TopicEnitity topic = mDataList.get(mOperatePos);
		request.put("eventId", topic.getId());
		AsyncHttpTask.post(Config.EVENT_ZAN, request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data, HttpError error) {
				// On failure, msg.obj holds the readable error reason for the toast; on success,
				// the topic travels in the message data.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_AGREE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data, error);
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

	/**
	 * 删除
	 */
	private void delete() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Same pattern as agree(), posted to the delete endpoint with the topic id.
		final TopicEnitity topic = mDataList.get(mOperatePos);
		request.put("eventId", topic.getId());
		AsyncHttpTask.post(Config.EVENT_DELETE, request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DELETE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data, error);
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

	/**
	 * 关注
	 */
	private void focus() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		final TopicEnitity topic = mDataList.get(mOperatePos);
		// Follow is keyed by the author's user id, not the topic id.
		request.put("uid", topic.getUser().getUserId());
		AsyncHttpTask.post(Config.FOCUS, request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_FOCUS_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_FOCUS_SUCCESS;
					msg.getData().putSerializable("topic", topic);
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * 取消关注
	 */
	private void cancelFocus() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		final TopicEnitity topic = mDataList.get(mOperatePos);
		// Unfollow also sends the author's user id.
		request.put("uid", topic.getUser().getUserId());
		AsyncHttpTask.post(Config.CANCEL_FOCUS, request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_CANCEL_FOCUS_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_CANCEL_FOCUS_SUCCESS;
					msg.getData().putSerializable("topic", topic);
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// The base handler runs first, then the codes of this fragment.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_DELETE:// 删除
			delete();
			break;
		case MSG_BACK_AGREE:// 点赞
			agree();
			break;
		case MSG_BACK_FOCUS:// 关注
			focus();
			break;
		case MSG_BACK_CANCEL_FOCUS:// 取消关注
			cancelFocus();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_FOCUS_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_FOCUS_SUCCESS:
			showToast("关注成功");
			// The topic from the reply gets stat 1, so the row's action becomes unfollow the next
			// time it is tapped.
			TopicEnitity mTopicEnitity = (TopicEnitity) msg.getData().getSerializable("topic");
			mTopicEnitity.setStat(1);
			setAdapter();
			
			// This broadcast also reaches this fragment's own receiver registered in initView.
			getActivity().sendBroadcast(new Intent("com.focus.update"));
			break;
		case MSG_UI_CANCEL_FOCUS_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_CANCEL_FOCUS_SUCCESS:
			showToast("取消关注成功");
			TopicEnitity mTopicEnitity1 = (TopicEnitity) msg.getData().getSerializable("topic");
			// Stat 0 makes the next tap follow again.
			mTopicEnitity1.setStat(0);
			setAdapter();
			
			getActivity().sendBroadcast(new Intent("com.focus.update"));
			break;
		case MSG_UI_AGREE_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_AGREE_SUCCESS:
			showToast("赞成功");
			TopicEnitity mTopicEnitity2 = (TopicEnitity) msg.getData().getSerializable("topic");
			// The count was already raised in adapterClick, so success only sets the flag.
			mTopicEnitity2.setZanFlag(1);
			setAdapter();
			break;
		case MSG_UI_DELETE_FAILED:
			// Closes the dialog opened after the delete confirmation.
			if(mLoadingDialog != null){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_DELETE_SUCCESS:
			if(mLoadingDialog != null){
				mLoadingDialog.dismiss();
			}
			showToast("删除成功");
			// The deleted topic is removed; after a refresh it may be gone already.
			mDataList.remove((TopicEnitity) msg.getData().getSerializable("topic"));
			setAdapter();
			break;
		}
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		if (result != null && !result.equals("")) {
			if ((CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())) {
				if (!OutLineUtil.otherLogin(result,getActivity()).equals("5000104")) {	
					mDataList.clear();
					mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
				}
			}
		}
		
	}

	@Override
	public void adapterClick_repaly(String uid, String nickname) {
		
	}
	
	/**
	 * 用户信息修改广播接受者
	 */
	class UserInfoUpdateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.focus.update")){
				// The "focus" preference decides the outcome: true rebuilds the list through
				// initView, and false only stops the pull-to-refresh spinner.
				if(spUtil.getBoolean("focus", false)){
					// The inflated view is passed only so initView can run; it is never attached
					// to the screen, so the empty tip shown on screen is put away here.
					mTlLoading.hide();
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_base_no_title_list, null);
					initView(view);
				}else{
					mPullRefreshListView.setRefreshing(false);
				}
			}
		}
	}
}
