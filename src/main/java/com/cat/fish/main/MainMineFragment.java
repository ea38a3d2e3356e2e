/*
 * Shows the signed-in user's profile page: avatar, name, account, fan and follow counts, and links
 * to related screens. Cached JSON for the user and for the counts is read from spUtil under the
 * request URL plus "?bUserId=" and the uid, drawn at once and then refreshed. Background messages
 * run the POST requests; each success overwrites the cache and posts the raw reply to
 * handleUiMessage, which parses and renders it. A broadcast receiver registered in onCreateView
 * reloads the user from AppDataCache, or re-requests counts or photos, when other screens report
 * changes.
 */
package com.cat.fish.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.PhotoEnitity;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.logic.PhotoSorter;
import com.cat.fish.mine.MyCollectActivity;
import com.cat.fish.mine.MyFansActivity;
import com.cat.fish.mine.MyFocusActivity;
import com.cat.fish.mine.PhotoActivity;
import com.cat.fish.mine.SettingActivity;
import com.cat.fish.mine.TopicListActivity;
import com.cat.fish.mine.UpdateInfoActivity;
import com.cat.fish.widget.RoundImageView;
import com.cat.fish.widget.TipsLayout;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMineFragment extends BaseWorkerFragment implements View.OnClickListener{
	/**
	 * Takes no arguments; all state is loaded in onCreateView.
	 */
	public static MainMineFragment newInstance() {
		MainMineFragment rf = new MainMineFragment();
		return rf;
	}

	private RelativeLayout rl_setting,rl_collect,rl_photo,rl_topic,rl_update;
	private LinearLayout ll_fans,ll_focus;
	private ImageView iv_background,iv_setting,iv_update;
	private RoundImageView iv_head;
	private TextView tv_account,tv_name,tv_address,tv_location,tv_sex,tv_tag,tv_fans,tv_focus;
	private View mView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private TipsLayout mTlLoading;
	/**
	 * Counts from the last parsed reply; both stay 0 until a cached or fresh reply is parsed.
	 */
	private long fansCount,focusCount;
	/**
	 * Cached user JSON read in initData; an empty value means nothing was cached, and that decides
	 * whether a failed refresh shows the error state.
	 */
	private String userData  = "",
			mPhotoId = "";
	/**
	 * Holds at most three photos, rebuilt on each photo reply; it is only created when still null.
	 */
	private List<PhotoEnitity> mPhoneList;
	private UserEnitity mUserEnitity;
	/**
	 * BACK codes run on the worker thread and UI codes on the main thread; each request posts a
	 * SUCCESS or FAILED UI code carrying the raw reply or the error reason in obj.
	 */
	private static final int MSG_BACK_GET_USER = 1,
			MSG_BACK_GET_FANS = 2,
			MSG_BACK_GET_PHOTO = 3,
			MSG_UI_GET_PHOTO_FAILED = 4,
			MSG_UI_GET_PHOTO_SUCCESS = 5,
			MSG_UI_GET_FANS_FAILED = 6,
			MSG_UI_GET_FANS_SUCCESS = 7,
			MSG_UI_GET_USER_FAILED = 8,
			MSG_UI_GET_USER_SUCCESS = 9;
	
	public void onPause(){
		super.onPause();
		// Paired with onPageStart in onResume for page-level analytics.
		MobclickAgent.onPageEnd("MainMineFragment");  
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main_mine, container, false);
		initView(mView);
		initData();
		mUserInfoUpdateBroadcastReceiver = new UserInfoUpdateBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.user.info.update");
		intentFilter.addAction("com.focus.update");
		intentFilter.addAction("com.photo.update");
		// Registered on the host activity, so it has to be unregistered there in onDestroy.
		getActivity().registerReceiver(mUserInfoUpdateBroadcastReceiver, intentFilter);
		return mView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mUserInfoUpdateBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mUserInfoUpdateBroadcastReceiver);
		}
	}
	
	private UserInfoUpdateBroadcastReceiver mUserInfoUpdateBroadcastReceiver;
	/**
	 * The user update is drawn straight from the cache, while count and photo updates go through
	 * the worker thread to fetch again.
	 */
	class UserInfoUpdateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Action strings must match those added to the filter in onCreateView.
			if (intent.getAction().equals("com.user.info.update")) {
				mUserEnitity = AppDataCache.getInstance().getUserEnitity();
				initUser();
			}else if (intent.getAction().equals("com.focus.update")) {
				sendEmptyBackgroundMessage(MSG_BACK_GET_FANS);
			}else if (intent.getAction().equals("com.photo.update")) {
				sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
			}
		}
		
	}
	
	private void initView(View view){
		rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		rl_collect = (RelativeLayout) view.findViewById(R.id.rl_collect);
		rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
		rl_topic = (RelativeLayout) view.findViewById(R.id.rl_topic);
		rl_update = (RelativeLayout) view.findViewById(R.id.rl_update);
		iv_background = (ImageView) view.findViewById(R.id.iv_background);
		iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_fans = (TextView) view.findViewById(R.id.tv_fans);
		tv_focus = (TextView) view.findViewById(R.id.tv_focus);
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
		ll_focus = (LinearLayout) view.findViewById(R.id.ll_focus);
		rl_collect.setOnClickListener(this);
		ll_fans.setOnClickListener(this);
		ll_focus.setOnClickListener(this);
		rl_topic.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
	}
	
	private void initData(){
		if (mPhoneList == null)
			mPhoneList = new ArrayList<PhotoEnitity>();
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
		// Retrying from the failure layout reloads all three data sets and shows state 1, as
		// during the first load.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			
			@Override
			public void onTipLayoutClick(int btnId) {
				switch(btnId){
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_USER);
					sendEmptyBackgroundMessage(MSG_BACK_GET_FANS);
					sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
					break;
				}
			}
		});
		// The cache key combines endpoint and uid, so another account reads a different entry;
		// getUser writes to the same key.
		userData = spUtil.getString(Config.USER_INFO+"?bUserId="+AppDataCache.getInstance().getUid(), "");
		// With cached data the page is drawn at once and no loading layout is shown; otherwise
		// state 1 covers the page until the reply arrives.
		if (!userData.equals("")) {
			initUserData(userData);
		}else {
			mTlLoading.show(1);
		}
		String userFans = spUtil.getString(Config.DATA+"?bUserId="+AppDataCache.getInstance().getUid(), "");
		if (!userFans.equals("")) {
			initUserFans(userFans);
		}
		// Both are refreshed even on a cache hit, so the cache only speeds up the first paint.
		sendEmptyBackgroundMessage(MSG_BACK_GET_USER);
		sendEmptyBackgroundMessage(MSG_BACK_GET_FANS);
	}
	
	private void initUser(){
		// 去掉重复拼接在完整头像地址前的资源前缀
		if (!StringUtils.isEmpty(mUserEnitity.getAvatarUrl()) && mUserEnitity.getAvatarUrl().contains(Config.SERVER_ROOT + "/res/http://")) {
			mUserEnitity.setAvatarUrl(mUserEnitity.getAvatarUrl().replace(Config.SERVER_ROOT + "/res/", ""));
		}
    	mImageLoader.displayImage(mUserEnitity.getAvatarUrl(), iv_head, mDisplayImageOptions);
		// Without a nickname, the uid is shown instead.
		if (StringUtil.isEmpty(mUserEnitity.getNickname())) {
			tv_name.setText(mUserEnitity.getUid());
		}else{
			tv_name.setText(mUserEnitity.getNickname());
		}
		
		tv_account.setText(mUserEnitity.getPhone());
	}
	
	private void initFanFocus(){
		tv_fans.setText(fansCount + "");
		tv_focus.setText(focusCount + "");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_update:
			getActivity().startActivity(new Intent(getActivity(), UpdateInfoActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.ll_fans:
			getActivity().startActivity(new Intent(getActivity(), MyFansActivity.class));
			break;
		case R.id.ll_focus:
			getActivity().startActivity(new Intent(getActivity(), MyFocusActivity.class));
			break;
		case R.id.rl_topic:
			getActivity().startActivity(new Intent(getActivity(), TopicListActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rl_photo:
			getActivity().startActivity(new Intent(getActivity(), PhotoActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rl_collect:
			getActivity().startActivity(new Intent(getActivity(), MyCollectActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rl_setting:
			getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}
	
	private void getUser(){
		Hashtable<String, Object> requestTable = new Hashtable<String, Object>();
		requestTable.put("bUserId", AppDataCache.getInstance().getUid());
		AsyncHttpTask.post(Config.USER_INFO, requestTable, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// On failure nothing is cached, so the previous cached reply stays for the next
				// start.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message messageError = new Message();
					messageError.what = MSG_UI_GET_USER_FAILED;
					messageError.obj = HttpErrorHelper
							.getRequestErrorReason(getActivity(), data, error);
					sendUiMessage(messageError);
				} else {
					// The raw reply is cached before parsing, under the same key that initData
					// reads.
					spUtil.saveString(Config.USER_INFO+"?bUserId="+AppDataCache.getInstance().getUid(), data);
					Message message = new Message();
					message.obj = data;
					message.what = MSG_UI_GET_USER_SUCCESS;
					sendUiMessage(message);
				}
			}
		}, false, false, true);
	}
	
	private void getFans(){
		Hashtable<String, Object> requestTable = new Hashtable<String, Object>();
		requestTable.put("bUserId", AppDataCache.getInstance().getUid());
		AsyncHttpTask.post(Config.DATA, requestTable, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message messageError = new Message();
					messageError.what = MSG_UI_GET_FANS_FAILED;
					messageError.obj = HttpErrorHelper
							.getRequestErrorReason(getActivity(), data, error);
					sendUiMessage(messageError);
				} else {
					// Same caching scheme as getUser, keyed by the counts endpoint.
					spUtil.saveString(Config.DATA+"?bUserId="+AppDataCache.getInstance().getUid(), data);
					Message message = new Message();
					message.obj = data;
					message.what = MSG_UI_GET_FANS_SUCCESS;
					sendUiMessage(message);
				}
			}
		}, false, false, true);
	}
	
	@Override
	protected void handleBackgroundMessage(Message message) {
		// Runs on the worker thread; getUser and getFans only start the async request, whose
		// callback posts the result back.
		super.handleBackgroundMessage(message);
		switch (message.what) {
		case MSG_BACK_GET_USER:
			getUser();
			break;
		case MSG_BACK_GET_FANS:
			getFans();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		case MSG_UI_GET_PHOTO_SUCCESS:
			List<PhotoEnitity> tempList = HttpParseHelper.getInstance().parsePhotoListRequestResult(msg.obj.toString());
			// Photos are ordered with PhotoSorter before trimming, so the kept three are the first
			// in that order.
			PhotoSorter sort=new PhotoSorter();
			Collections.sort(tempList,sort); 
			mPhoneList.clear();
			// Keeps at most three: a reply of 5 photos gives j = 3, and a reply of 2 gives j = 2.
			for (int i = 0,j = tempList.size() > 3 ? 3 : tempList.size(); i < j; i++) {
				mPhoneList.add(tempList.get(i));
			}
			break;
		case MSG_UI_GET_FANS_SUCCESS:
			String data = msg.obj.toString();
			initUserFans(data);
			break;
		case MSG_UI_GET_USER_FAILED:
			// A failed refresh shows error state 2 only when no cached user was drawn; with a
			// cache, the stale data stays visible.
			if (userData == null || userData.equals("")) {
				mTlLoading.show(2);
			}else{
				mTlLoading.hide();
			}
			break;
		case MSG_UI_GET_USER_SUCCESS:
			// A fresh reply replaces what initData drew from the cache.
			mTlLoading.hide();
			String user_data = msg.obj.toString();
			initUserData(user_data);
			break;
		}
	}
	
	private void initUserFans(String data){
		try {
			// Empty input, as when nothing is cached, leaves the current counts untouched.
			if (!StringUtil.isEmpty(data)) {
				JSONObject json = new JSONObject(data);
				JSONObject dataJson = json.optJSONObject("data");
				// optLong returns 0 for a missing or non-numeric key, so absent counts show as 0.
				focusCount = dataJson.optLong("focusCount");
				fansCount = dataJson.optLong("fansCount");
				initFanFocus();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onResume(){
		super.onResume();
		// A saved "fansCount" int wins over the label; without one, the label's own number is read
		// back, and an empty label counts as 0. With no saved value and "12" shown, fansCount is
		// 12 and the label is rewritten unchanged.
		int fansCount = spUtil.getInt("fansCount", Integer.valueOf("".equals(tv_fans.getText().toString()) ? "0" : tv_fans.getText().toString()));
		// A result of zero leaves the label as it was.
		if (fansCount != 0)
			tv_fans.setText(fansCount + "");
		MobclickAgent.onPageStart("MainMineFragment");
	}
	
	private void initUserData(String data){
		// The stored password is passed along with the reply. The user is then read back from
		// AppDataCache rather than from a return value, so the parse call must already have
		// updated that cache.
		HttpParseHelper.getInstance().parseUserRequestResult(AppDataCache.getInstance().getPassword(), data);
		mUserEnitity = AppDataCache.getInstance().getUserEnitity();
		initUser();
	}
}
