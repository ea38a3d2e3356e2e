/*
 * Shows fishing points whose name matches a keyword, taken first from the "search" intent extra
 * and later from the search box when the keyboard's send or Enter key is pressed. Requests run
 * through the background handler: MSG_BACK_SEARCH is handled here by login(), while message 257 is
 * left to BaseListSearchActivity, which uses the URL, parameter and parse overrides below. Results
 * go into the shared mDataList, which is cleared or appended to in place and shown through the
 * inherited mAdapter. Tapping a row opens LogisticsInfoActivity with that point.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cat.fish.adapter.FishingpointAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.base.BaseListSearchActivity;
import com.cat.fish.data.enitity.FishingPointEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.logic.SearchHistoryHelper;
import com.cat.fish.topic.LogisticsInfoActivity;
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

/**
 * 搜索钓点结果
 */
public class SearchFishPointResultActivity extends BaseListSearchActivity
		implements AdapterView.OnItemClickListener {

	/**
	 * Only MSG_BACK_SEARCH goes to the background handler; the other two carry the outcome of
	 * login()'s request to handleUiMessage.
	 */
	private static final int MSG_BACK_SEARCH = 1;
	private static final int MSG_UI_SEARCH_SUCCESS = 2;
	private static final int MSG_UI_SEARCH_FAILED = 3;

	private Button btn_cancel;// 取消
	private EditText et_search;// 搜索内容
	private TipsLayout mTlLoading;// 加载的提示布局
	/**
	 * Every shown path clears or appends to this same object rather than assigning a new list, so
	 * the adapter built from it in setAdapter keeps drawing it.
	 */
	private List<FishingPointEnitity> mDataList = new ArrayList<FishingPointEnitity>();// 钓点列表
	private FishingpointAdapter mSearchAdapter;
	/**
	 * Paging cursor sent by getRequestParam; it starts as the activity's creation time and is
	 * replaced by the timestamp parsed from each list result.
	 */
	private long mTimestamp = System.currentTimeMillis();// 当前时间的时间戳
	private String search;// 搜索内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initData();

		setNeedBackGesture(true);
		// Reads the extra again after initData; a non-empty keyword also empties the list, shows
		// the loading tip and asks the parent for a refresh.
		search = getIntent().getStringExtra("search");
		et_search.setText(search);
		if (!StringUtil.isEmpty(search)) {
			mDataList.clear();
			setAdapter();
			mTlLoading.show(1);
			// 刷新请求，由父类处理
			sendEmptyBackgroundMessage(257);
		}
		setNeedBackGesture(false);
	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		et_search = (EditText) findViewById(R.id.et_search);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		btn_cancel.setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the IME send action or a hardware Enter key; event can be null when the
				// action comes from the IME, hence the check. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Empty text only raises a toast; otherwise the list is emptied and redrawn
					// before the refresh, so old results leave the screen at once.
					if (StringUtil
							.isEmpty(et_search.getText().toString())) {
						showToast("请先输入搜索关键字");
					} else {
						mDataList.clear();
						setAdapter();
						mTlLoading.show(1);
						// 刷新请求，由父类处理
						sendEmptyBackgroundMessage(257);
					}
					return true;
				}
				return false;
			}
		});

	}

	private void initData() {
		if (mDataList == null)
			mDataList = new ArrayList<FishingPointEnitity>();
		search = getIntent().getStringExtra("search");
		et_search.setText(search);
		// Tapping the load-failed area of the tips layout retries the search through
		// MSG_BACK_SEARCH.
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
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cancel:
			this.finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are offset by one from mDataList, so tapping position 1 opens element 0; the whole
		// entity travels under the key "ve".
		FishingPointEnitity enitity = mDataList.get(position - 1);
		Intent intent = new Intent(this, LogisticsInfoActivity.class);
		intent.putExtra("ve", enitity);
		startActivity(intent);
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Posts the search box text as addrName to Config.FIND_BY_NAME and turns the callback into
	 * MSG_UI_SEARCH_FAILED with a readable reason or MSG_UI_SEARCH_SUCCESS with the raw response,
	 * so the list changes only in handleUiMessage.
	 */
	private void login() {
		
		Hashtable table = new Hashtable();
		table.put("addrName", et_search.getText().toString());
		AsyncHttpTask.post(Config.FIND_BY_NAME, table, new HttpHandler<String>(
				"", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				System.out.println("tmk===data="+data);
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SEARCH_FAILED;
					msg.obj = HttpErrorHelper
							.getRequestErrorReason(
									SearchFishPointResultActivity.this, data,
									error);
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

		case MSG_BACK_SEARCH:// 搜索钓点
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

		case MSG_UI_SEARCH_SUCCESS:
			// Replaces the list with the parsed result; the loading tip is hidden before
			// setAdapter, so its empty-result tip can still appear when nothing was parsed.
			mDataList.clear();
			mDataList.addAll(HttpParseHelper.getInstance()
					.parsePointListRequestResult(msg.obj.toString()));
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_SEARCH_FAILED:
			// A click on the tips layout's load-failed area then retries through the listener set
			// in initData.
			mTlLoading.show(2);
			break;

		default:
			break;
		}
	}

	@Override
	protected String getListTitle() {
		return null;
	}

	@Override
	protected void setAdapter() {
		// The adapter is created and bound only once; later calls just notify it, and an empty
		// list shows the "try another keyword" tip.
		if (mAdapter == null) {
			mAdapter = new FishingpointAdapter(mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if (mDataList.size() == 0) {
			mTlLoading.show(5, "换个关键字试试");
		}
	}

	@Override
	protected void sendLoadHead() {

	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable table = new Hashtable();
		table.put("addrName", et_search.getText().toString());
		table.put("timestamp", mTimestamp);
		return table;
	}

	@Override
	protected String getRequestUrl() {
		return Config.FIND_BY_NAME;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// Unlike getRequestParam, refresh sends an empty timestamp instead of mTimestamp.
		Hashtable table = new Hashtable();
		table.put("addrName", et_search.getText().toString());
		table.put("timestamp", "");
		return table;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// Appends a further page. Empty results are skipped, as is everything while the shared
		// olDialog is showing, and an otherLogin result of "5000104" returns before the list
		// changes. The keyword joins search history only if absent, and mTimestamp moves to the
		// new cursor.
		if (!result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
						.isShowing())) {
			if (OutLineUtil.otherLogin(result, SearchFishPointResultActivity.this).equals("5000104"))
				return;
			if (!SearchHistoryHelper.getInstance().getSearchHistory()
					.contains(et_search.getText().toString()))
				SearchHistoryHelper.getInstance().addSearchHistory(
						et_search.getText().toString());
			mDataList.addAll(HttpParseHelper.getInstance()
					.parsePointListRequestResult(result));
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}

	@Override
	protected void parseRequestListResult_cacel(String result) {
		// Same guards and history update as parseRequestListResult, but the list is cleared first
		// so the result replaces it instead of extending it.
		if (!result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
						.isShowing())) {
			if (OutLineUtil.otherLogin(result, SearchFishPointResultActivity.this).equals("5000104"))
				return;
			if (!SearchHistoryHelper.getInstance().getSearchHistory()
					.contains(et_search.getText().toString()))
				SearchHistoryHelper.getInstance().addSearchHistory(
						et_search.getText().toString());
			mDataList.clear();
			mDataList.addAll(HttpParseHelper.getInstance()
					.parsePointListRequestResult(result));
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}
	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Same guards, clears and refills the list and resets mTimestamp, but records no search
		// history.
		if (!result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
						.isShowing())) {
			if (OutLineUtil.otherLogin(result, SearchFishPointResultActivity.this).equals("5000104"))
				return;
			mDataList.clear();
			mDataList.addAll(HttpParseHelper.getInstance()
					.parsePointListRequestResult(result));
			mTimestamp = HttpParseHelper.getInstance()
					.parseVideoTimeStampRequestResult(result);
		}
	}

}
