/*
 * Abstract list fragment that shows a pull-to-refresh list, first filling it from a cached
 * response and then fetching the list over HTTP. Pulling down, reaching the middle of the list, or
 * tapping retry on the tip layout or footer posts a background message. handleBackgroundMessage
 * turns each one into getList, whose HTTP callback posts a UI message; handleUiMessage then
 * updates the views and calls the subclass's parse and setAdapter hooks. These steps share the
 * request table, the cached string in data and the page counter mCurPageIndex. Subclasses supply
 * the URL, request parameters, parsing, adapter and data list, and the cache key is the URL plus a
 * menuId query.
 */
package com.cat.fish.base;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipsLayout;
import com.cat.fish.widget.pulltorefresh.LoadMoreFtView;
import com.cat.fish.widget.pulltorefresh.PullToRefreshBase;
import com.cat.fish.widget.pulltorefresh.PullToRefreshListView;
import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * listfragment基类无title的
 * 
 */
public abstract class BaseNoTitleListFragment<T extends BaseEnitity> extends
		BaseWorkerFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	// handler_消息
	protected static final int MSG_BACK_GET_LIST = 0x0101;
	/**
	 * MSG_BACK codes are dispatched by handleBackgroundMessage and MSG_UI codes by
	 * handleUiMessage; both switch on the value alone, so the codes within each group must stay
	 * distinct.
	 */
	protected static final int MSG_BACK_LOAD_MORE_LIST = 0x0102;
	protected static final int MSG_BACK_REFERSH_LIST = 0x0103;
	protected static final int MSG_UI_GET_LIST_FAILED = 0x0104;
	protected static final int MSG_UI_GET_LIST_SUCCESS = 0x0105;
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x0107;
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x0106;
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x0109;
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x0108;

	// 布局
	protected TipsLayout mTlLoading;

	// 下拉刷新ListView
	protected PullToRefreshListView mPullRefreshListView;
	// 内嵌ListView
	protected ListView mListView;
	protected LoadingDialog mLoadingDialog;

	// 当前页索引
	protected int mCurPageIndex = 1;

	// 适配器
	protected BaseAdapter mAdapter;
	// 加载更多 footview
	protected LoadMoreFtView mFootview;

	/**
	 * Cached response read in initView; handleUiMessage checks it so that a failed first load
	 * shows the error tip only when nothing was cached.
	 */
	private String data;
	/**
	 * Parameters of the latest getList call; the HTTP callback reads its menuId when the response
	 * arrives to build the cache key.
	 */
	Hashtable<String, Object> request = null;

	/**
	 * Inflates the shared layout without attaching it to the container, and runs initView, which
	 * also starts the first load.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_base_no_title_list, null);
		initView(view);
		return view;
	}

	/**
	 * 初始化控件，先显示缓存数据，再请求列表
	 * 
	 * @param view
	 */
	protected void initView(View view) {
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		// The inner ListView of the pull-to-refresh wrapper; dividers, click listeners, the
		// selector and the footer are all set on it.
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.common_splitline));
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);

		// The footer stays hidden until a load-more starts, and its retry callback repeats the
		// same load-more request.
		mFootview = new LoadMoreFtView(getActivity());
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

		// Pulling down requests the list again with the refresh parameters, not the load-more
		// ones.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});
		// Reaching the middle of the list shows the footer and asks for the next page.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
					@Override
					public void onMiddleVisible() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});

		// Only the load-failure button is handled: it shows the tip layout again and repeats the
		// initial fetch.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				}
			}
		});

		// Derives menuId for the cache key: a missing key, a "null" string or an empty value all
		// become "0000", so a request without menuId is cached under url?menuId=0000.
		request = getRefreshRequestParam();
		String menuId = "";
		try {
			if (request.containsKey("menuId")) {
				menuId = request.get("menuId").toString();
			} else {
				menuId = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (menuId == null || menuId.equals("null") || menuId.equals("")) {
			menuId = "0000";
		}
		// Same key format as the one getList writes on success, so this reads the last initial or
		// refresh response for this URL and menu.
		data = spUtil.getString(getRequestUrl() + "?menuId="
				+ menuId.toString(), "");
		// A cached response goes through the normal success path at once, without the network
		// delay, and the network fetch below still runs to replace it.
		if (!data.equals("")) {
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

	/**
	 * 设置下拉刷新是否可用
	 * 
	 * @param able
	 */
	protected void setRefreshAble(boolean able) {
		mPullRefreshListView.setPullToRefreshEnabled(able);
	}

	protected void showEmptyView(String tips) {
		mTlLoading.show(5, tips);
	}

	/**
	 * 获得列表
	 * 
	 * @param type
	 */
	protected void getList(final int type) {

		// Initial and refresh loads use getRefreshRequestParam; load-more uses getRequestParam, so
		// a subclass puts the page index in the latter.
		if (type == MSG_BACK_REFERSH_LIST || type == MSG_BACK_GET_LIST) {
			request = getRefreshRequestParam();
		} else {
			request = getRequestParam();
		}

		AsyncHttpTask.post(getRequestUrl(), request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// On error the failure code is matched to the request type and the reason
						// text is sent as the message object with no delay.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									getActivity(), data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							// Recomputes menuId from the request field the same way initView does,
							// so the save key matches the read key.
							String menuId = "";
							try {
								if (request.containsKey("menuId")) {
									menuId = request.get("menuId").toString();
								} else {
									menuId = "";
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (menuId == null || menuId.equals("null")
									|| menuId.equals("")) {
								menuId = "0000";
							}

							// Only initial and refresh responses overwrite the cache; load-more
							// pages are never stored, so the cached string always comes from an
							// initial or refresh request.
							if (type == MSG_BACK_GET_LIST) {
								spUtil.saveString(
										getRequestUrl() + "?menuId="
												+ menuId.toString(), data);
								msg.what = MSG_UI_GET_LIST_SUCCESS;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								spUtil.saveString(
										getRequestUrl() + "?menuId="
												+ menuId.toString(), data);
								msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
							}
							// Successful results reach the UI 2000 ms after the response arrives.
							sendUiMessageDelayed(msg, 2000);
						}
					}

				}, false, false, true);
	}

	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	protected abstract Hashtable<String, Object> getRequestParam();

	protected abstract String getRequestUrl();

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
			// With cached content on screen, a failed network load leaves it visible instead of
			// showing the error tip.
			if (data == null || data.equals("")) {
				mTlLoading.show(2);
			}
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// Each initial-load success advances the page counter, so after the first page it is 2
			// and the next load-more asks for the page after that.
			mCurPageIndex++;
			try {
				JSONObject jb = new JSONObject(msg.obj.toString());
				JSONObject jbdata = jb.getJSONObject("data");
				JSONArray array = jbdata.getJSONArray("list");
				int length = array.length();
				// An empty data.list shows the tip text and stores the "focus" flag. JSON errors
				// are only logged, so the parse hook and setAdapter still run.
				if (length == 0) {
					if(mTlLoading != null){
						mTlLoading.show(5, "暂时没有关注的话题哦...");
						spUtil.saveBoolean("focus", true);
					}
				} else {
					if(mTlLoading != null){
						mTlLoading.hide();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		    parseRequestListResult_cacel(msg.obj.toString());
			setAdapter();

			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			// Ends the pull-to-refresh state before the footer switches to its failure status.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mPullRefreshListView.onRefreshComplete();
			setAdapter();

			mFootview.setStatus(3);
			break;
		case MSG_UI_REFERSH_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// Example: a refresh returning 10 or more items while the counter is still 1 moves it
			// to 2, so the next load-more does not repeat page 1; smaller lists leave it
			// unchanged.
			if (getDataList().size() >= 10 && mCurPageIndex == 1) {
				mCurPageIndex++;
			}
			setAdapter();
			break;
		}
	}

	protected abstract void parseRequestListResult_cacel(String jsonStr);

	protected abstract void parseRequestListResult(String jsonStr);

	protected abstract void parseRefreshRequestListResult(String jsonStr);

	protected abstract void setAdapter();

	protected abstract List<T> getDataList();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog only if it is still showing, then drops the reference.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

}
