/*
 * Provides the same message-driven list screen as the search variant, but with no divider or
 * header-load hook and with a silent mode. initViewData(Object...) takes either no arguments or
 * one integer-like argument. With no arguments it reads a stored response keyed by id or eventId
 * and then requests the list. With one argument it stores the value in temp and skips the cache,
 * and a temp of 1 makes getList drop every failure. Successful replies reach handleUiMessage after
 * a 1500 ms delay; url, data, request, temp and mCurPageIndex are shared across these steps.
 */
package com.cat.fish.base;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipsLayout;
import com.cat.fish.widget.pulltorefresh.LoadMoreFtView;
import com.cat.fish.widget.pulltorefresh.PullToRefreshBase;
import com.cat.fish.widget.pulltorefresh.PullToRefreshListView;
import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.Hashtable;
import java.util.List;

/**
 * Subclasses supply loadDetailData, which the retry tap uses, plus the parsing, adapter and
 * request hooks.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseNoLayoutListActivity<T extends BaseEnitity> extends
		BaseWorkerFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Same codes and values as the search list.
	 */
	protected final static int MSG_BACK_GET_LIST = 0x101;
	protected final static int MSG_BACK_LOAD_MORE_LIST = 0x102;
	protected final static int MSG_BACK_REFERSH_LIST = 0x103;

	protected final static int MSG_UI_GET_LIST_FAILED = 0x104;
	protected final static int MSG_UI_GET_LIST_SUCCESS = 0x105;
	protected final static int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
	protected final static int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
	protected final static int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;
	protected final static int MSG_UI_REFERSH_LIST_FAILED = 0x109;

	/** 当前页数 */
	protected int mCurPageIndex = 1;

	/** 头部LAYOUT */
	protected TextView mTvTitle;
	protected ImageView mIvBack;
	protected TipsLayout mTlLoading;

	protected PullToRefreshListView mPullRefreshListView;
	protected ListView mListView;
	protected LoadMoreFtView mFootview;
	protected BaseAdapter mAdapter;
	protected LoadingDialog mLoadingDialog;

 

	/** 加载内容数据 */
	protected abstract void loadDetailData();

	/**
	 * The layout must already contain tv_title, iv_back, tl_loading and rlv_common, since the
	 * views found here are used without null checks.
	 */
	protected void initViewData(Object... obj) {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);

		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		// A null divider removes row separators.
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);

		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A refresh here sends only the list request, with no header reload step.
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});

		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

			@Override
			public void onMiddleVisible() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});

		mTvTitle.setText(getListTitle());

		// Retry on layout_load_faile calls loadDetailData before repeating the first-page request.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int resourceId) {
				switch (resourceId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					loadDetailData();
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
		});

		// With no arguments the load is cache-first: id 42 gives the key getRequestUrl()+"?id=42",
		// and eventId is used under the same id name when id is absent. With neither key, url
		// stays empty and no cache read happens.
		if (obj.length == 0) {
			url = "";
			data = "";
			try {
				request = getRefreshRequestParam();
				if (request != null) {
					String id = null;
					if (request.containsKey("id")) {
						id = request.get("id").toString();
					} else if (request.containsKey("eventId")) {
						id = request.get("eventId").toString();
					}

					if (id != null) {
						url = getRequestUrl() + "?id=" + id;
						data = spUtil.getString(url, "");
					}
				}

			} catch (Exception e) {
				// Any exception resets data, so the loading tips are shown instead of a stored
				// copy.
				e.printStackTrace();
				data = "";
			}
			if (!data.equals("")) {
				Message msg = new Message();
				msg.obj = data;
				msg.what = MSG_UI_GET_LIST_SUCCESS;
				mTlLoading.setVisibility(View.GONE);
				// The cached text is posted 400 ms later, while the network request below starts
				// at once.
				sendUiMessageDelayed(msg,400);
			} else {
				mTlLoading.setVisibility(View.VISIBLE);
				mTlLoading.show(1);
			}
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		} else {
			// In this branch url is never set, so the get-list cache save runs with a null key.
			temp = Integer.parseInt(obj[0].toString());
			mTlLoading.setVisibility(View.GONE);
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		}

	}

	/**
	 * Set from the first initViewData argument; 1 silences failure replies in getList, and any
	 * other value, including the default 0, lets them through.
	 */
	int temp = 0;

	/** 设置列表是否可以刷新 */
	protected void setRefreshAble(boolean isAble) {
		mPullRefreshListView.setPullToRefreshEnabled(isAble);
	}

	protected void showEmptyView(String text) {
		mTlLoading.show(5, text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is triggered by tapping the iv_back button in the header.
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		}
	
	}

	/**
	 * Parameters are chosen as in the search list: refresh parameters for first load and refresh,
	 * getRequestParam for load-more.
	 */
	protected void getList(final int type) {
		if (type == MSG_BACK_REFERSH_LIST || type == MSG_BACK_GET_LIST) {
			request = getRefreshRequestParam();
		} else {
			request = getRequestParam();
		}
		AsyncHttpTask.post(getRequestUrl(), request, new HttpHandler<String>(
				"", String.class) {

			@Override
			public void onFinish(String result, HttpError error) {
				if (HttpErrorHelper.isRequestError(result, error)) {
					// With temp at 1 a failure sends nothing, so the footer and refresh header get
					// no failure update.
					if (temp != 1) {
						Message msg = new Message();
						if (type == MSG_BACK_GET_LIST) {
							msg.what = MSG_UI_GET_LIST_FAILED;
						} else if (type == MSG_BACK_LOAD_MORE_LIST) {
							msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
						} else if (type == MSG_BACK_REFERSH_LIST) {
							msg.what = MSG_UI_REFERSH_LIST_FAILED;
						}
						msg.obj = HttpErrorHelper.getRequestErrorReason(
								BaseNoLayoutListActivity.this, result, error);
						sendUiMessage(msg);
					}

				} else {
					// Any non-error reply is dispatched here, with no empty-result or sign-in
					// check.
					Message msg = new Message();
					msg.obj = result;

					if (type == MSG_BACK_GET_LIST) {
						spUtil.saveString(url, result);
						msg.what = MSG_UI_GET_LIST_SUCCESS;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						// A refresh writes the cache only when url is set.
						if (url != null) {
							spUtil.saveString(url, result);
						}
						msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
					}
					// Every success reaches the UI 1500 ms later, load-more included.
					sendUiMessageDelayed(msg, 1500);
				}
			}
		}, false, false, true);
	}

	/**
	 * Maps each background code to one getList call with the same code.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList(MSG_BACK_GET_LIST);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		case MSG_BACK_REFERSH_LIST:
			getList(MSG_BACK_REFERSH_LIST);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:
			// A cached copy suppresses the error view after a failed first load.
			if (data == null || data.equals("")) {
				mTlLoading.show(2);
			}
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// Cached and network first-load replies each raise the index.
			mCurPageIndex++;
			parseRequestListResult_cacel(msg.obj.toString());
			if (mTlLoading != null) {
				mTlLoading.hide();
			}
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(3);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// The page goes from 1 to 2 only when the refreshed list holds 10 or more items.
			if (getDataList().size() >= 10) {
				if (mCurPageIndex == 1) {
					mCurPageIndex++;
				}
			}
			setAdapter();
			break;
		case MSG_UI_REFERSH_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;

		}
 
	}

	@SuppressWarnings("unchecked")
	protected abstract void parseRequestListResult(String result);

	@SuppressWarnings("unchecked")
	protected abstract void parseRequestListResult_cacel(String result);

	protected abstract void parseRefreshRequestListResult(String result);

	protected abstract void setAdapter();

	/**
	 * Read right after refresh parsing.
	 */
	protected abstract List<T> getDataList();

	protected abstract String getListTitle();

	protected abstract String getRequestUrl();

	protected abstract Hashtable<String, Object> getRequestParam();

	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed if still showing, so it is not left attached to the destroyed
		// activity.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * Cache key built in the no-argument branch of initViewData and shared by the first-load and
	 * refresh saves.
	 */
	private String url;
	/**
	 * Cached response; the failure handler checks only whether it is empty.
	 */
	private String data;
	/**
	 * Parameters of the latest request, replaced on every getList call.
	 */
	Hashtable<String, Object> request = null;
}
