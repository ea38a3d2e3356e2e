/*
 * Provides an abstract list screen with a title bar, a tinted status bar and a search button,
 * loading paged data over HTTP. Parsing and adapter binding are left to subclasses. onCreate sets
 * up the window and views. initViewData replays any response cached under a URL-derived key, then
 * queues a fresh request. Background codes go through handleBackgroundMessage to getList, which
 * posts the request, caches first-load and refresh responses and answers with a UI code.
 * handleUiMessage advances the shared page counter, calls the matching parser and setAdapter, and
 * updates the widgets.
 */
package com.cat.fish.base;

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
 * @Description 基类fragmentActivity，处理状态栏、标题栏、网络请求、通用事件
 */
public abstract class BaseListActivity<T extends BaseEnitity> extends BaseWorkerFragmentActivity
        implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Background request codes; each one is passed to getList as its type.
     */
    protected static final int MSG_BACK_GET_LIST = 257;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 258;
    // 从服务器刷新最新数据
    protected static final int MSG_BACK_REFERSH_LIST = 259;
    /**
     * UI result codes; getList maps every background code to one success code and one failure
     * code, and handleUiMessage switches on them.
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
    // 加载中：带加载失败、重试功能
    protected TipsLayout mTlLoading;
    // 刷新
    protected PullToRefreshListView mPullRefreshListView;
    // 列表
    protected ListView mListView;
    // 适配器
    protected BaseAdapter mAdapter;
    // 底部更多布局
    protected LoadMoreFtView mFootview;
    // 标题栏标题
    protected TextView mTvTitle;
    // 标题栏返回按钮
    protected ImageView mIvBack;
    /**
     * Search button in the title bar, set up in initSearch.
     */
    protected ImageView iv_send;
    // 当前页，默认从第一页开始
    protected int mCurPageIndex = 1;
    /**
     * Dismissed and cleared in onDestroy if it is still showing.
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * The response cached under url, read in initViewData. The callback parameter with the same
     * name in getList shadows this field, so only initViewData assigns it. handleUiMessage checks
     * it to keep cached content on screen when a first load fails.
     */
    String data;
    /**
     * Cache key: the request URL plus one identifying parameter. It is built in initViewData and
     * reused by getList when saving responses.
     */
    private String url;
    /**
     * Parameters of the most recent request; both initViewData and getList overwrite it.
     */
    Hashtable<String, Object> request = null;
    SystemBarTintManager mTintManager;


    /**
     * 状态栏着色
     */
    public void applySelectedColor() {
        // FLAG_TRANSLUCENT_STATUS needs API 19 (KitKat); on older devices the status bar is left
        // untouched.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();
            // Translucent status bar
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The tint manager paints the now translucent status bar in the title-bar colour.
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            int statusBarTintColor = getResources().getColor(R.color.common_top_bar);// 状态栏的颜色
            mTintManager.setTintColor(statusBarTintColor);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_list);
        // The status-bar tint, the search button and the list views all rely on the content view
        // set above.
        applySelectedColor();
        initSearch();
        initViewData();
        setNeedBackGesture(false);
    }



    public void initSearch() {
        iv_send = (ImageView) this.findViewById(R.id.iv_send);
        iv_send.setVisibility(View.VISIBLE);
        iv_send.setImageResource(R.drawable.ic_search_white);
        // Clicks go to this activity's onClick, whose base version has no case for this button.
        iv_send.setOnClickListener(this);
    }


    /**
     * Repeats the list setup of initViewData, but without the title bar, the cache replay or
     * showing the loading view. It ends by queuing a first-load request.
     */
    public void initV() {
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.common_splitline));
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
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Runs the subclass hook sendLoadHead before queuing the refresh; reload clicks do
                // the same before a first load.
                sendLoadHead();
                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }

        });
        // Reaching the middle of the list starts the next page: the footer shows its loading
        // status and a load-more request is queued.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);

            }

        });
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            public void onTipLayoutClick(int id) {
                switch (id) {
                    case R.id.layout_load_faile:
                        // 点击“重新加载”
                        mTlLoading.show(1);
                        sendLoadHead();
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                }
            }
        });
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

    }

    /**
     * 初始化布局、参数数据
     */
    protected void initViewData() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.common_splitline));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);
        // 底部刷新LoadMoreFtView创建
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
        // The footer is added before setAdapter runs, which older ListView versions require for
        // footer views.
        mListView.addFooterView(mFootview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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

        // The title comes from the subclass through getListTitle.
        mTvTitle.setText(getListTitle());
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            public void onTipLayoutClick(int id) {
                switch (id) {
                    case R.id.layout_load_faile:
                        // 点击“重新加载”
                        mTlLoading.show(1);
                        sendLoadHead();
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                }
            }
        });
        // The cache key is built from the refresh parameters because getList sends those same
        // parameters for first loads and refreshes, the only two requests whose responses it
        // saves.
        request = getRefreshRequestParam();
        try {
            // For example, a menuId of 7 gives getRequestUrl() plus "?menuId=7". Without menuId,
            // the uid value is appended under the same query name; with neither, the bare URL is
            // used. If an exception is thrown, it is printed and url keeps its previous value.
            if (request.containsKey("menuId")) {
                url = getRequestUrl() + "?menuId=" + request.get("menuId").toString();
            } else if (request.containsKey("uid")) {
                url = getRequestUrl() + "?menuId=" + request.get("uid").toString();
            } else {
                url = getRequestUrl();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A cached response is replayed through the normal success path, so the list appears
        // before the network answers. With no cache, the loading view is shown instead.
        data = spUtil.getString(url, "");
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
        // A fresh request is queued either way; on success it replaces the list and is saved under
        // url.
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    /**
     * Hook that runs each time a reload or a refresh is queued, just before the request message is
     * sent.
     */
    protected abstract void sendLoadHead();

    /**
     * 子类实现，提供标题栏标题
     */
    protected abstract String getListTitle();

    /**
     * @param refreshAble true：可刷新 false：不可刷新
     * @Description 设置列表是否可刷新
     */
    protected void setRefreshAble(boolean refreshAble) {
        mPullRefreshListView.setPullToRefreshEnabled(refreshAble);
    }

    /**
     * 类目为空，提示
     *
     * @param msg
     */
    protected void showEmptyView(String msg) {
        mTlLoading.show(5, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button finishes the activity through the base class's animated finish; any
            // other id, including the search button, falls to default.
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 获取列表数据
     *
     * @param type
     */
    protected void getList(final int type) {
        // First loads and refreshes share getRefreshRequestParam, and only load-more uses
        // getRequestParam. This matches the parameters initViewData used for the cache key.
        if (type == MSG_BACK_REFERSH_LIST || type == MSG_BACK_GET_LIST) {
            // 刷新列表或首次获取列表
            request = getRefreshRequestParam();
        } else {
            // 加载更多
            request = getRequestParam();
        }
        AsyncHttpTask.post(getRequestUrl(), request, new HttpHandler<String>("",
                String.class) {

            public void onFinish(String data, HttpError error) {
                // On an error, the UI message carries the readable reason from HttpErrorHelper,
                // and the failure code follows the request type.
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
                            BaseListActivity.this, data, error);
                    sendUiMessage(msg);
                } else if (data != null && !data.equals("")) {
                    // While the application-wide olDialog is showing, responses are dropped.
                    // Otherwise OutLineUtil.otherLogin inspects the data, and if it returns the
                    // code compared below, the response is dropped as well.
                    if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
                        String str = OutLineUtil
                                .otherLogin(data, BaseListActivity.this);
                        if (!str.equals("5000104")) {
                            Message msg = new Message();
                            msg.obj = data;
                            if (type == MSG_BACK_GET_LIST) {
                                // Only first-load and refresh responses are cached under url;
                                // load-more pages are not, so a cache replay restores just the
                                // first response.
                                spUtil.saveString(url, data);
                                msg.what = MSG_UI_GET_LIST_SUCCESS;
                            } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                                msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
                            } else if (type == MSG_BACK_REFERSH_LIST) {
                                spUtil.saveString(url, data);
                                msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
                            }
                            sendUiMessage(msg);
                        }
                    }
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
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
                // Each first-load success, whether replayed from cache in initViewData or received
                // from the network, advances the page index by one.
                mCurPageIndex++;
                // 获取/重新加载列表成功
                parseRequestListResult_cacel(msg.obj.toString());
                if (mTlLoading != null) {
                    mTlLoading.hide(); // 隐藏加载界面
                }
                setAdapter(); // 刷新列表
                break;
            case MSG_UI_GET_LIST_FAILED:
                // The failure view appears only when initViewData found no cached response;
                // otherwise the cached list stays visible.
                if (data == null || data.equals("")) {
                    // 获取/重新加载列表失败
                    mTlLoading.show(2);
                }
                break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                // The index advances only on success, so a failed load-more asks for the same page
                // on retry.
                mCurPageIndex++;
                // 加载更多列表成功
                parseRequestListResult(msg.obj.toString());

                // 刷新完成
                mPullRefreshListView.onRefreshComplete();

                setAdapter(); // 刷新列表
                // 加载更多后，更改状态
                mFootview.setStatus(3);
                break;
            // Ends the pull animation and sets the footer to its failure status; the page index
            // and the list are unchanged.
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                // 加载更多失败
                mPullRefreshListView.onRefreshComplete();
                // 更改底部控件状态
                mFootview.setStatus(4);
                break;
            case MSG_UI_REFERSH_LIST_SUCCESS:
                // 完成刷新
                mPullRefreshListView.onRefreshComplete();
                // The result is parsed before the check because the check reads the new list size.
                // For example, at index 1 with 12 items the index becomes 2; with 9 items it stays
                // 1; any index above 1 is left unchanged.
                parseRefreshRequestListResult(msg.obj.toString());
                // 刷新成功时，刷新了页码
                // 条件：getDataList().size() >= 10 && mCurPageIndex == 1
                if (getDataList().size() >= 10 && mCurPageIndex == 1) {
                    mCurPageIndex++;
                }
                // Hides the tips layout as the first-load success path does, so a refresh can
                // replace the loading or failure view.
                if (mTlLoading != null) {
                    mTlLoading.hide(); // 隐藏加载界面
                }
                setAdapter();
                break;
            // A failed refresh only ends the pull animation and shows a toast; the cache, list and
            // index stay as they were.
            case MSG_UI_REFERSH_LIST_FAILED:
                // 刷新失败
                mPullRefreshListView.onRefreshComplete();
                showToast(R.string.common_text_refresh_failed);
                break;
            default:
                break;
        }
    }

    /**
     * 获取请求参数
     */
    protected abstract Hashtable<String, Object> getRequestParam();

    /**
     * 获取刷新请求参数
     */
    protected abstract Hashtable<String, Object> getRefreshRequestParam();

    /**
     * 获取请求地址
     */
    protected abstract String getRequestUrl();

    /**
     * 格式化请求结果
     */
    protected abstract void parseRequestListResult(String result);

    /**
     * 格式化刷新列表请求结果
     */
    protected abstract void parseRefreshRequestListResult(String result);

    /**
     * 首次加载或缓存数据的格式化方法
     */
    protected abstract void parseRequestListResult_cacel(String result);

    /**
     * 获取数据列表集合
     */
    protected abstract List<T> getDataList();

    /**
     * 设置适配器
     */
    protected abstract void setAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed while its window still exists, and the field is cleared
        // afterwards.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
