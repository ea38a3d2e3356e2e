/*
 * Provides an abstract two-column grid screen that loads paged data over HTTP and leaves parsing
 * and adapter binding to subclasses. initView wires the widgets and queues the first request right
 * away. Each user action queues a background message code, and handleBackgroundMessage passes that
 * code to getList. getList posts the request and answers with a matching UI message code.
 * handleUiMessage then advances the shared page counter mCurPageIndex, calls the subclass parser
 * and setAdapter, and updates the loading, footer and pull widgets.
 */
package com.cat.fish.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.widget.TipsLayout;
import com.cat.fish.widget.pulltorefresh.LoadMoreFtView;
import com.cat.fish.widget.pulltorefresh.PullToRefreshBase;
import com.cat.fish.widget.pulltorefresh.PullToRefreshGridView;
import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.Hashtable;
import java.util.List;

/**
 * @Description 基类fragment，处理一些通用事件（主要处理刷新、网络请求等）
 */
public abstract class BaseGridFragment<T extends BaseEnitity> extends BaseWorkerFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Background request codes; each is passed to getList as its type, which selects both the
	 * request parameters and the UI result codes.
	 */
	protected static final int MSG_BACK_GET_LIST = 257;
	protected static final int MSG_BACK_LOAD_MORE_LIST = 258;
	// 从服务器刷新最新数据
	protected static final int MSG_BACK_REFERSH_LIST = 259;

	/**
	 * UI result codes; getList pairs each background code with one success code and one failure
	 * code, and handleUiMessage must handle every one of them.
	 */
	protected static final int MSG_UI_GET_LIST_FAILED = 260;
	protected static final int MSG_UI_GET_LIST_SUCCESS = 261;
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 262;
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 263;
	// 刷新成功
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 264;
	// 刷新失败
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 265;

	// view
	protected TipsLayout mTlLoading; // 加载中
	protected PullToRefreshGridView mPullToRefreshGridView; // 刷新
	protected GridView mGridView; // 列表
	protected BaseAdapter mAdapter; // 适配器
	// 底部更多
	protected LoadMoreFtView mFootview;

	// 当前页，默认从第一页开始
	protected int mCurPageIndex = 1;
	/**
	 * Set in initView from getActivity(), so it stays null until the view has been created.
	 */
	protected Activity mActivity; // 所属activity

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters in the XML are not resolved
		// against container.
		View view = inflater.inflate(R.layout.common_base_grid, null);
		initView(view);
		return view;
	}

	/**
	 * @Description 初始化
	 */
	protected void initView(View view) {
		mActivity = getActivity();

		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
		mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.rgv_common);
		// 两列
		mGridView = mPullToRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		mGridView.setSelector(R.drawable.common_transparent);
		mGridView.setNumColumns(2);

		// 底部刷新LoadMoreFtView创建
		mFootview = new LoadMoreFtView(mActivity);
		mFootview.setText("");
		// Retry hook for the footer: it shows the footer, sets the status used while loading and
		// queues another load-more request.
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// The footer stays hidden until a load-more starts.
		mFootview.setVisibility(View.GONE);

		// 下拉刷新
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
			}
		});
		// Reaching the middle of the grid triggers nothing in this class.
		mPullToRefreshGridView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
			}

		});

		// 上拉刷新（替换上面的刷新监听）
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// After this replacement, each pull shows the footer and asks for the next page,
				// and no listener in this class sends MSG_BACK_REFERSH_LIST.
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});

		// Only the load-failure view's id restarts loading; clicks with any other id are ignored.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			public void onTipLayoutClick(int id) {
				switch (id) {
				case R.id.layout_load_faile:
					// 点击“重新加载”
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
		});

		// 显示加载中并请求数据
		mTlLoading.show(1);
		// The first request; its result comes back as MSG_UI_GET_LIST_SUCCESS or
		// MSG_UI_GET_LIST_FAILED in handleUiMessage.
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	/**
	 * @Description 设置列表是否可刷新
	 * @param refreshAble
	 *            true：可刷新 false：不可刷新
	 */
	protected void setRefreshAble(boolean refreshAble) {
		mPullToRefreshGridView.setPullToRefreshEnabled(refreshAble);
	}

	/**
	 * @Description 获取列表数据
	 */
	protected void getList(final int type) {
		Hashtable<String, Object> request = null;
		// Only a refresh uses the refresh parameters. An initial load and a load-more both call
		// getRequestParam, so the two differ only through whatever state that method reads.
		if (type == MSG_BACK_REFERSH_LIST) {
			// 刷新列表
			request = getRefreshRequestParam();
		} else {
			// 获取列表：或者加载更多
			request = getRequestParam();
		}
		AsyncHttpTask.post(getRequestUrl(), request, new HttpHandler<String>("", String.class) {

			public void onFinish(String data, HttpError error) {
				// On an error, the UI message carries the readable reason from HttpErrorHelper; on
				// success, it carries the raw response string. A type outside the three codes
				// leaves what at 0, which handleUiMessage ignores.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();

					if (type == MSG_BACK_GET_LIST) {
						msg.what = MSG_UI_GET_LIST_FAILED;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						msg.what = MSG_UI_REFERSH_LIST_FAILED;
					}

					msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					if (type == MSG_BACK_GET_LIST) {
						msg.what = MSG_UI_GET_LIST_SUCCESS;
					} else if (type == MSG_BACK_LOAD_MORE_LIST) {
						msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
					} else if (type == MSG_BACK_REFERSH_LIST) {
						msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
					}
					sendUiMessage(msg);
				}
			}
		}, false, false, true);

	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Maps each background code straight to getList with the same code; unknown codes are
		// dropped.
		switch (msg.what) {
		case MSG_BACK_GET_LIST: {
			getList(MSG_BACK_GET_LIST);
			break;
		}
		case MSG_BACK_LOAD_MORE_LIST: {
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		}
		case MSG_BACK_REFERSH_LIST: {
			getList(MSG_BACK_REFERSH_LIST);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_SUCCESS:
			// The index advances before parsing, so after the first successful load it moves from
			// 1 to 2.
			mCurPageIndex++;

			// 获取/重新加载列表成功
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide(); // 隐藏加载界面

			setAdapter(); // 刷新列表
			break;
		// Switches the tips layout to its failure view, whose reload click is handled in initView.
		case MSG_UI_GET_LIST_FAILED:
			// 获取/重新加载列表失败
			mTlLoading.show(2);
			break;
		// Load-more success also ends the pull animation, because in this class the pull gesture
		// is what starts a load-more.
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			// 加载更多列表成功
			parseRequestListResult(msg.obj.toString());

			// 刷新完成
			mPullToRefreshGridView.onRefreshComplete();

			setAdapter(); // 刷新列表
			// 加载更多后，更改状态
			mFootview.setStatus(3);
			break;
		// The page index is left unchanged, so a retry asks for the same page again.
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			// 加载更多失败
			mPullToRefreshGridView.onRefreshComplete();
			// 更改底部控件状态
			mFootview.setStatus(4);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			// 完成刷新
			mPullToRefreshGridView.onRefreshComplete();

			// The result is parsed before the check because the check reads the new list size. For
			// example, at index 1 with 12 items the index becomes 2; with 8 items it stays 1; an
			// index already above 1 is left as is.
			parseRefreshRequestListResult(msg.obj.toString());
			// 刷新成功时，刷新了页码
			// 条件：getDataList().size() >= 10 && mCurPageIndex == 1
			if (getDataList().size() >= 10 && mCurPageIndex == 1) {
				mCurPageIndex++;
			}
			setAdapter();
			break;
		// A failed refresh only shows a toast; the list and the page index stay unchanged.
		case MSG_UI_REFERSH_LIST_FAILED:
			// 刷新失败
			mPullToRefreshGridView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 返回请求参数
	 * @return
	 */
	protected abstract Hashtable<String, Object> getRequestParam();

	/**
	 * @Description 返回刷新请求参数
	 * @return
	 */
	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	/**
	 * @Description 获取请求网址
	 * @return
	 */
	protected abstract String getRequestUrl();

	/**
	 * @Description 格式化结果集
	 * @param result
	 */
	protected abstract void parseRequestListResult(String result);

	/**
	 * @Description 格式化刷新请求结果集
	 * @param result
	 */
	protected abstract void parseRefreshRequestListResult(String result);

	/**
	 * @Description 获取数据列表
	 */
	protected abstract List<T> getDataList();

	/**
	 * @Description 设置适配器
	 */
	protected abstract void setAdapter();
}
