/*
 * Shows another user's photo album, grouped by date in an ExpandableListView whose groups are all
 * kept open. On opening, the screen reads the "name" and "uid" extras and posts
 * MSG_BACK_GET_PHOTO, and getPhoto() sends uid and mPhotoId to the server. On success
 * handleUiMessage stores the returned id in mPhotoId and appends the photos to mSourceList.
 * changeList() then builds date groups in mPhotoList, and setAdapter() shows and expands them. On
 * failure the tips layout switches to its failed state, whose retry button posts the same request
 * again.
 */
package com.cat.fish.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.adapter.OtherPhotoAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.enitity.PhotoEnitity;
import com.cat.fish.data.enitity.PhotoParentEnitity;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.logic.PhotoSorter;
import com.cat.fish.widget.TipsLayout;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DateTimeUtil;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 相册
 */
public class OtherPhotoActivity extends BaseWorkerFragmentActivity {
	private TextView tv_title;
	private ImageView iv_back;
	private ExpandableListView elv_photo;
	private TipsLayout mTlLoading;
	/**
	 * Date groups shown by the adapter, built from mSourceList by changeList.
	 */
	private List<PhotoParentEnitity> mPhotoList;
	private OtherPhotoAdapter mPhotoAdapter;
	/**
	 * Flat list of every photo received so far; changeList sorts it in place.
	 */
	private List<PhotoEnitity> mSourceList;
	private String name = "" , uid ="";
	/**
	 * Starts empty and is replaced by the id parsed from each successful response, then sent as
	 * "id" in the next request.
	 */
	private String mPhotoId = "";
	
	private final static int MSG_BACK_GET_PHOTO = 1;
	
	private final static int MSG_UI_GET_PHOTO_FAILED = 5;
	private final static int MSG_UI_GET_PHOTO_SUCCESS = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because a window feature must
		// be set before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		
		
		// initView must run first, because initData writes to the title and list views that it
		// looks up.
		initView();
		initData();
		setNeedBackGesture(true);
		
	}
	private void initView() {
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		elv_photo = (ExpandableListView) findViewById(R.id.elv_photo);
		
		iv_back.setOnClickListener(this);
		
		elv_photo.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so a tap cannot collapse a date group that
				// setAdapter expanded.
				return true;
			}
		});
	}
	private void initData() {
		name = getIntent().getStringExtra("name");
		uid = getIntent().getStringExtra("uid");
		
		tv_title.setText(name+"相册");
		// Removes the expand indicator, since groups are never collapsed.
		elv_photo.setGroupIndicator(null);
		
		if (mPhotoList == null) {
			mPhotoList = new ArrayList<PhotoParentEnitity>();
		}

		if (mSourceList == null) {
			mSourceList = new ArrayList<PhotoEnitity>();
		}
		
		// The retry button on the failed state shows the loading state and requests the album
		// again.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile :
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
					break;
				}
			}
		});
		
		// show(1) is the state used while a request is in flight; show(2) is the one used after a
		// failure.
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
	}
	
	private void setAdapter() {
		// The adapter is created once around mPhotoList; every group is expanded after each data
		// change, because ExpandableListView groups start collapsed.
		if (mPhotoAdapter == null) {
			mPhotoAdapter = new OtherPhotoAdapter(this,mPhotoList);
			elv_photo.setAdapter(mPhotoAdapter);
		}
		mPhotoAdapter.notifyDataSetChanged();
		for (int i = 0; i < mPhotoList.size(); i++) {  
            elv_photo.expandGroup(i);  
        }  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			
			super.finishAnimationActivity();
			break;

		}
	}
	
	private void getPhoto() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", mPhotoId);
		request.put("uid", uid);
	
		AsyncHttpTask.post(Config.OTHER_PHOTOS, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String sourceText, HttpError error) {
				if (HttpErrorHelper.isRequestError(sourceText, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_PHOTO_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							OtherPhotoActivity.this, sourceText, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = sourceText;
					msg.what = MSG_UI_GET_PHOTO_SUCCESS;
					sendUiMessage(msg);

				}
			}

		}, false, false, true);
	}
	/**
	 * Turns the flat photo list into date groups in two passes over the sorted list, and appends
	 * them to mPhotoList instead of replacing it.
	 */
	private void changeList(){
		
		PhotoSorter sort = new PhotoSorter();
		Collections.sort(mSourceList,sort);//排序
		String key = "";
		// A new group opens only when a photo's date string differs from the previous photo's, so
		// sorted dates A, A, B give the groups A and B.
		for(int i=0;i<mSourceList.size();i++){
			if(!key.equals(DateTimeUtil.getDate(mSourceList.get(i).getTimestamp()))){
			PhotoParentEnitity photoParentEnitity = new PhotoParentEnitity();
			List<PhotoEnitity> tempList = new ArrayList<PhotoEnitity>();
			photoParentEnitity.setPhoto(tempList);
			photoParentEnitity.setDate(DateTimeUtil.getDate(mSourceList.get(i).getTimestamp()));
			mPhotoList.add(photoParentEnitity);
			}
			key = DateTimeUtil.getDate(mSourceList.get(i).getTimestamp());
		}
		// Each photo goes into the first group whose date matches, so for A, A, B group A receives
		// two photos and group B one.
		for(int i=0;i<mSourceList.size();i++){
			String timestamp = DateTimeUtil.getDate(mSourceList.get(i).getTimestamp());
			for(int k=0;k<mPhotoList.size();k++){
				PhotoParentEnitity photoParentEnitity = mPhotoList.get(k);
				if(photoParentEnitity.getDate().equals(timestamp)){
					List<PhotoEnitity>  sList= photoParentEnitity.getPhoto();
					sList.add(mSourceList.get(i));
					photoParentEnitity.setPhoto(sList);
					mPhotoList.set(k, photoParentEnitity);
					break;
				}
			} 
			
		}
		
	}
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_PHOTO:
			getPhoto();
			break;
		}
	}
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_PHOTO_FAILED:
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_PHOTO_SUCCESS:
			// When the response is empty, the offline dialog is showing, or OutLineUtil.otherLogin
			// returns "5000104", nothing is parsed and the loading layout stays as it was.
			String sourceText = msg.obj.toString();
			
			if (sourceText != null && !sourceText.equals("")) {
				if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
					
				}else {
					if(!OutLineUtil.otherLogin(sourceText, OtherPhotoActivity.this).equals("5000104")){
						// The id comes from the same response as the photos and becomes the "id"
						// parameter of the next getPhoto call.
						mPhotoId = HttpParseHelper.getInstance().parsePhotoIdRequestResult(msg.obj.toString());	
						mSourceList.addAll(HttpParseHelper.getInstance().parsePhotoListRequestResult(msg.obj.toString()));
						mTlLoading.hide();
						// changeList must run after the photos are appended and before setAdapter,
						// which expands the groups that changeList built.
						changeList();
						setAdapter();
					}
				}
			}
			break;
	}
	}

}
