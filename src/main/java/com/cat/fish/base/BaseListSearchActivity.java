/*
 * Provides an abstract list screen with pull-to-refresh, scroll-triggered paging and a stored copy
 * of the first page, and leaves parsing, adapters, URLs and request parameters to subclasses.
 * Listeners post background codes (MSG_BACK_*), and handleBackgroundMessage turns each one into a
 * getList call. The HTTP callback in getList then posts a matching MSG_UI_* code, which
 * handleUiMessage applies to the list, the footer and the tips layout. The fields url, data,
 * request and mCurPageIndex are shared across these steps. The cache key in url is built only by
 * initViewData, so getList's cache writes depend on that method having run first.
 */
package com.cat.fish.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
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
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.Hashtable;
import java.util.List;

/**
 * Subclasses implement the abstract hooks below; T is the element type that getDataList returns,
 * and its size decides the page bump after a refresh.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseListSearchActivity<T extends BaseEnitity> extends
		BaseWorkerFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Background request codes; getList receives each one unchanged and uses it both to pick the
	 * parameter set and to choose the UI code it sends back.
	 */
	protected final static int MSG_BACK_GET_LIST = 0x101;
	protected final static int MSG_BACK_LOAD_MORE_LIST = 0x102;
	protected final static int MSG_BACK_REFERSH_LIST = 0x103;

	/**
	 * UI result codes, one success and one failure per request code; for example
	 * MSG_BACK_LOAD_MORE_LIST leads to 0x106 or 0x107.
	 */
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
	protected ImageView iv_send;

	protected PullToRefreshListView mPullRefreshListView;
	protected ListView mListView;
	protected LoadMoreFtView mFootview;
	protected BaseAdapter mAdapter;
	/**
	 * Dismissed here only in onDestroy; subclasses create and show it.
	 */
	protected LoadingDialog mLoadingDialog;
 

	/**
	 * FLAG_TRANSLUCENT_STATUS exists from API 19, so on older devices nothing happens here and
	 * mTintManager stays null.
	 */
	public void applySelectedColor() {

		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// 创建状态栏的管理实例
			mTintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			mTintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			mTintManager
					.setTintColor(getResources().getColor(R.color.common_top_bar));
		}
	}

	/**
	 * Assigned only by applySelectedColor, and only on API 19 and above.
	 */
	SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws, so it is the
		// first call here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// create our manager instance after the content view is set

		applySelectedColor();
 
		// initV wires the list and its listeners but neither sets the title nor starts a load, so
		// a subclass that wants the cache-first load calls initViewData.
		initV();
 
	}

	/**
	 * Shows iv_send with a search icon and routes its clicks to onClick, which in this class
	 * reacts only to iv_back, so a subclass must handle iv_send there.
	 */
	public void initSearch() {

		iv_send = (ImageView) findViewById(R.id.iv_send);

		iv_send.setVisibility(View.VISIBLE);
		iv_send.setImageResource(R.drawable.ic_search_white);
		iv_send.setOnClickListener(this);
		
	}
	
	/**
	 * Binds the tips layout and pull-to-refresh list and installs the same footer, refresh, scroll
	 * and retry listeners as initViewData, without the header, title or cache lookup.
	 */
	public void initV() {

		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		// A color resource drawn as the divider with height 1 gives a one-pixel separator line.
		mListView.setDivider(getResources().getDrawable(
				R.color.common_splitline));
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);

		// The footer is added hidden; the scroll listener and its loadDataAgain callback both make
		// it visible and request the next page.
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

		// A pull-down first asks the subclass to reload its header, then requests the list with
		// the refresh parameters.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						sendLoadHead();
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
 

		// Only a tap on layout_load_faile retries: it calls show(1), reloads the header and
		// repeats the first-page request; other ids are ignored.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int resourceId) {
				switch (resourceId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendLoadHead();
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Full setup: header, back button and title from getListTitle, the same list wiring as initV,
	 * then a cache-first load in which any stored response is shown at once and a network GET_LIST
	 * is always sent afterwards.
	 */
	protected void initViewData() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);

		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(
				R.color.common_splitline));
		mListView.setDividerHeight(1);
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
						sendLoadHead();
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

		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int resourceId) {
				switch (resourceId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendLoadHead();
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
		});

		// 缓存 第一次进来时从缓存获取数据
		request = getRefreshRequestParam();
		// The cache key is the request URL plus menuId, or the uid value under the same menuId
		// name; menuId 7 gives getRequestUrl()+"?menuId=7". If the table is null, the exception is
		// printed and url keeps its previous value.
		try {
			if (request.containsKey("menuId")) {
				url = getRequestUrl() + "?menuId="
						+ request.get("menuId").toString();
			} else if (request.containsKey("uid")) {
				url = getRequestUrl() + "?menuId="
						+ request.get("uid").toString();
			} else {
				url = getRequestUrl();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// data keeps this value afterwards; a later GET_LIST failure shows the error view only
		// when it is empty, so a cached list stays visible.
		data = spUtil.getString(url, "");
		if (!data.equals("")) {
			// Cached text goes through the same UI path as a fresh network result.
			Message msg = new Message();
			msg.obj = data;
			msg.what = MSG_UI_GET_LIST_SUCCESS;
			mTlLoading.setVisibility(View.GONE);
			sendUiMessage(msg);
		} else {
			mTlLoading.setVisibility(View.VISIBLE);
			mTlLoading.show(1);
		}
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	/** 设置列表是否可以刷新 */
	protected void setRefreshAble(boolean isAble) {
		mPullRefreshListView.setPullToRefreshEnabled(isAble);
	}

	protected void showEmptyView(String text) {
		mTlLoading.show(5, text);
	}

	@Override
	public void onClick(View v) {
		// Only iv_back is handled; other clicks have no effect here.
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		}
	
	}

	/**
	 * Initial load and refresh send getRefreshRequestParam, and load-more sends getRequestParam.
	 * All three post to getRequestUrl without the query string used as the cache key, and the
	 * callback captures type to choose its reply code.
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
				// On error, the failure code matching type is sent, with the reason text from
				// HttpErrorHelper as obj.
				if (HttpErrorHelper.isRequestError(result, error)) {
					Message msg = new Message();
					if (type == MSG_BACK_GET_LIST) {
						msg.what = MSG_UI_GET_LIST_FAILED;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						msg.what = MSG_UI_REFERSH_LIST_FAILED;
					}
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							BaseListSearchActivity.this, result, error);
					sendUiMessage(msg);
				} else if (result != null
						&& !result.equals("")
						&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
								.isShowing())
						&& !OutLineUtil.otherLogin(result,
								BaseListSearchActivity.this).equals("5000104")) {
					// 猫平用户被踢下线时不分发结果
					Message msg = new Message();
					// Reached only when result is non-empty, the application's olDialog is not
					// showing and OutLineUtil.otherLogin does not return the listed code; if any
					// check fails, no UI message is sent.
					msg.obj = result;

					if (type == MSG_BACK_GET_LIST) {
						// Only first-load and refresh replies are written under url, so load-more
						// pages are never stored.
						spUtil.saveString(url, result);
						msg.what = MSG_UI_GET_LIST_SUCCESS;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						spUtil.saveString(url, result);
						msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
					}
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

 

	/**
	 * Maps each background code to one getList call with the same code; unknown codes are ignored.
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
			// When cached data was already shown, a failed first load leaves it in place without
			// an error view.
			if (data == null || data.equals("")) {
				mTlLoading.show(2);
			}
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// Runs for both the cached copy and the network reply, so on a cache hit the index
			// goes from 1 to 2 on the cached result and from 2 to 3 on the network one.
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
			// After an append the footer gets status 3, and after a failure it gets status 4; its
			// loadDataAgain callback can then request the page again.
			mFootview.setStatus(3);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// The index is only raised from 1 and never lowered here: 10 or more items at page 1
			// make it 2, while at page 3 a refresh leaves it at 3.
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

	/** 发生加载头部请求 */
	protected abstract void sendLoadHead();

	/**
	 * Receives load-more replies.
	 */
	@SuppressWarnings("unchecked")
	protected abstract void parseRequestListResult(String result);

	/**
	 * Receives first-load replies, both cached and network.
	 */
	@SuppressWarnings("unchecked")
	protected abstract void parseRequestListResult_cacel(String result);

	/**
	 * Receives refresh replies; getDataList is read right after to decide the page bump.
	 */
	protected abstract void parseRefreshRequestListResult(String result);

	/**
	 * Called after every successful parse.
	 */
	protected abstract void setAdapter();

	protected abstract List<T> getDataList();

	protected abstract String getListTitle();

	/**
	 * Also the base of the cache key built in initViewData.
	 */
	protected abstract String getRequestUrl();

	protected abstract Hashtable<String, Object> getRequestParam();

	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	/**
	 * Cached response read in initViewData; later code checks only whether it is empty.
	 */
	String data;
	/**
	 * Cache key set only by initViewData and reused by getList for its saves.
	 */
	private String url;
	/**
	 * Parameters of the latest request, replaced on every getList call.
	 */
	Hashtable<String, Object> request = null;

	@Override
	public void onDestroy() {
		// The loading dialog is dismissed if still showing, so it is not left attached to the
		// destroyed activity.
		super.onDestroy();
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

 

}
