/*
 * Runs a keyword search and lists the matching videos on top of BaseListSearchActivity. A search
 * starts from the "search" extra at creation or from the keyboard's search or Enter action:
 * mDataList is cleared, the loading tip is shown and a background message is posted. login() posts
 * the typed keyword to Config.MENU_SEARCH and sends the outcome back as a UI message, where
 * handleUiMessage replaces the list or shows the failure tip. The base-class list hooks build
 * requests from the keyword and mTimestamp, and the parse callbacks append to or replace mDataList
 * and take the next mTimestamp from each response.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cat.fish.adapter.News1Adapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListSearchActivity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.logic.SearchHistoryHelper;
import com.cat.fish.news.MenuDetailActivity;
import com.cat.fish.widget.TipsLayout;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SearchResultActivity extends BaseListSearchActivity implements OnItemClickListener{

	private Button btn_cancel;
	private EditText et_search;
	private News1Adapter mSearchAdapter;
	/**
	 * The adapter is built over this list, and the code only clears and refills it in place.
	 */
	private List<VideoEnitity> mDataList = new ArrayList<VideoEnitity>();
	private String search;
	// ui
	private TipsLayout mTlLoading;
	/**
	 * MSG_BACK_SEARCH is handled on the background side, and the two result codes on the UI side.
	 */
	private static final int MSG_BACK_SEARCH = 1;
	private static final int MSG_UI_SEARCH_SUCCESS = 2;
	private static final int MSG_UI_SEARCH_FAILED = 3;
	/**
	 * Starts at the creation time and is sent with getRequestParam. Each parsed response replaces
	 * it, while refresh requests send an empty timestamp.
	 */
	private long mTimestamp= System.currentTimeMillis();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setNeedBackGesture(true);
		Intent intent = getIntent();
		search = intent.getStringExtra("search");
		et_search.setText(search);
		// A missing or empty extra starts no search and leaves the list as it is.
		if (!StringUtil.isEmpty(search)) {
			mDataList.clear();
			// setAdapter shows the empty-result tip for the cleared list, and the next line
			// replaces it with the loading tip.
			setAdapter();
			mTlLoading.show(1);
			sendEmptyBackgroundMessage(257);
		}
		setNeedBackGesture(false);
	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		et_search = (EditText) findViewById(R.id.et_search);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		btn_cancel.setOnClickListener(this);
		et_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Handles both the IME search action and a hardware Enter key; event is null for
				// IME actions, so it is checked before reading the key code.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (!StringUtil.isEmpty(et_search.getText().toString())) {
						mDataList.clear();
						setAdapter();
						mTlLoading.show(1);
						sendEmptyBackgroundMessage(257);
					} else {
						showToast("请先输入搜索关键字");
					}
					// The action is consumed even when the box is empty, after the toast asking
					// for a keyword.
					flag = true;
				}
				return flag;
			}
		});
	}

	private void initData() {
		if (mDataList == null) {
			mDataList = new ArrayList<VideoEnitity>();
		}
		Intent intent = getIntent();
		search = intent.getStringExtra("search");
		et_search.setText(search);
		// The tips layout's load-failed button retries by reposting MSG_BACK_SEARCH with the text
		// currently in the box.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_SEARCH);
					break;

				default:
					break;
				}
			}
		});
		if (!StringUtil.isEmpty(search)) {
			mTlLoading.show(1);
			sendEmptyBackgroundMessage(MSG_BACK_SEARCH);
		} else {
			mTlLoading.show(5, "");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// One is subtracted because position 0 is treated as a row before the data; tapping
		// position 1 opens mDataList item 0.
		VideoEnitity enitity = mDataList.get(arg2 - 1);
		Intent it = new Intent(SearchResultActivity.this, MenuDetailActivity.class);
		it.putExtra("video",enitity);
		startActivity(it);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Posts the current box text under the "tittle" key to Config.MENU_SEARCH. The callback does
	 * not touch views itself: failures go out as MSG_UI_SEARCH_FAILED carrying the error reason,
	 * and successes as MSG_UI_SEARCH_SUCCESS carrying the raw body.
	 */
	private void login() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("tittle", et_search.getText().toString());

		AsyncHttpTask.post(Config.MENU_SEARCH, request, new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SEARCH_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(SearchResultActivity.this, data, error);
					sendUiMessage(msg);
				} else {

					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_SEARCH_SUCCESS;
					sendUiMessage(msg);
				}

			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// The request is started from the background handler, and its result comes back through
		// sendUiMessage.
		case MSG_BACK_SEARCH:
			login();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// The whole list is replaced with the parsed results. The tip is hidden before setAdapter,
		// so with zero results setAdapter shows the "try another keyword" tip again.
		case MSG_UI_SEARCH_SUCCESS:
			mDataList.clear();
			mDataList.addAll(HttpParseHelper.getInstance().parseSearchListRequestResult(msg.obj.toString()));
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_SEARCH_FAILED:
			// Only the failure tip is shown; the reason text in msg.obj is not displayed.
			mTlLoading.show(2);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return null;
	}

	/**
	 * Creates the News1Adapter once and afterwards only notifies it. An empty list always ends
	 * with the empty-result tip, so callers that want a different tip must set it afterwards.
	 */
	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new News1Adapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if(mDataList.size() == 0){
			mTlLoading.show(5, "换个关键字试试");
		}
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		// Parameters for the base list request: the keyword plus the timestamp from the last
		// parsed response, or the creation time before any response.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("tittle", et_search.getText().toString());
		request.put("timestamp", mTimestamp);	
		return request;
	}


	@Override
	protected void sendLoadHead() {

	}

	@Override
	protected String getRequestUrl() {

		return Config.MENU_SEARCH;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("tittle", et_search.getText().toString());
		request.put("timestamp", "");
		return request;
	}
	/**
	 * Ignores an empty body, any response while CatFishApplication.olDialog is showing, and any
	 * response for which OutLineUtil.otherLogin returns "5000104". Otherwise it records the
	 * keyword in history, appends the parsed videos so earlier rows stay, and advances mTimestamp.
	 */
	@Override
	protected void parseRequestListResult(String result) {
		if(!result.equals("")){
			if(CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()){
				
			}else{
				if (OutLineUtil.otherLogin(result, this).equals("5000104")) {	
					
				}else{
					// The contains check keeps a repeated keyword from being stored twice in the
					// history.
					if (!SearchHistoryHelper.getInstance().getSearchHistory().contains(et_search.getText().toString())) {
						SearchHistoryHelper.getInstance().addSearchHistory(et_search.getText().toString());
					}
					mDataList.addAll(HttpParseHelper.getInstance().parseVideoListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}
	
	@Override
	protected void parseRequestListResult_cacel(String result) {
		if(!result.equals("")){
			if(CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()){
				
			}else{
				if (OutLineUtil.otherLogin(result, this).equals("5000104")) {	
					
				}else{
					if (!SearchHistoryHelper.getInstance().getSearchHistory().contains(et_search.getText().toString())) {
						SearchHistoryHelper.getInstance().addSearchHistory(et_search.getText().toString());
					}
					// Unlike parseRequestListResult, this variant clears the list first, so the
					// response replaces the current rows.
					mDataList.clear();		
					mDataList.addAll(HttpParseHelper.getInstance().parseVideoListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}

	/**
	 * Applies the same checks as the other parse methods and replaces the list, but does not add
	 * the keyword to the history.
	 */
	@Override
	protected void parseRefreshRequestListResult(String result) {
		if(!result.equals("")){
			if(CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()){
				
			}else{
				if (OutLineUtil.otherLogin(result, this).equals("5000104")) {	
					
				}else{
					mDataList.clear();		
					mDataList.addAll(HttpParseHelper.getInstance().parseVideoListRequestResult(result));
					mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
				}
			}
		}
	}
}
