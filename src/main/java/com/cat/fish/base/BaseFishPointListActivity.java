/*
 * Base screen for a paged list of T items that subclasses fill in by supplying the URL, the
 * request parameters, the parsers, the adapter and the title. onCreate builds the window, the
 * search icon, the title bar and the pull-to-refresh list with a load-more footer. If a cached
 * response exists for the request URL it is shown at once, and a first-page request is then
 * posted. Background messages for first load, load-more and refresh all go through getList, which
 * posts the request and turns the reply into a UI message. handleUiMessage then parses the reply,
 * advances mCurPageIndex, rebinds the adapter and updates the footer or tips layout.
 */
package com.cat.fish.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.Hashtable;
import java.util.List;

/**
 * 具有分页功能的列表活动基类
 */
public abstract class BaseFishPointListActivity<T extends BaseEnitity> extends BaseWorkerFragmentActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Background codes: handleBackgroundMessage passes each one to getList as its type, and that
     * type decides which parameters are sent and which UI code comes back.
     */
    protected static final int MSG_BACK_GET_LIST = 0x101;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 0x102;
    protected static final int MSG_BACK_REFERSH_LIST = 0x103;
    /**
     * UI codes sent from getList's callback; msg.obj holds either the response string or a
     * readable failure reason.
     */
    protected static final int MSG_UI_GET_LIST_FAILED = 0x104;
    protected static final int MSG_UI_GET_LIST_SUCCESS = 0x105;
    protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
    protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
    protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;
    protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x109;

    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected LoadingDialog mLoadingDialog;

    protected BaseAdapter mAdapter;
    protected LoadMoreFtView mFootview;
    protected TipsLayout mTlLoading;

    // 列表加载的页码
    protected int mCurPageIndex = 1;
    /**
     * Title-bar and filter views bound in initSearch and initViewData; this class registers itself
     * as their click listener, but its own onClick only acts on iv_back.
     */
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ImageView iv_location;
    protected TextView tv_addr;
    protected TextView tv_shaixuan;
    protected Button btn_send;
    protected ImageView iv_send;
    /**
     * Cached response read in initViewData; handleUiMessage checks it so that a failed first load
     * keeps a cached list on screen instead of the error tip. getList's callback parameter of the
     * same name hides this field.
     */
    String data;
    public String menuId;
    public String menu_name;
    /**
     * Created only on API 19 and above; it stays null on older versions.
     */
    SystemBarTintManager mTintManager;
    /**
     * Cache key for spUtil, built in initViewData from the refresh parameters; getList stores
     * first-page and refresh responses under it.
     */
    private String url;

    /**
     * On API 19 and above, makes the status bar translucent and tints it with ctransparent; on
     * older versions it does nothing.
     */
    public void applySelectedColor() {
        /* 4.4版本以上 */
        if (Build.VERSION.SDK_INT >= 19/* android.os.Build.VERSION_CODES.KITKAT */) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建状态栏的管理实例
            mTintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            mTintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            mTintManager.setTintColor(getResources().getColor(R.color.ctransparent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_fish_list);
        // Order matters: the views must exist before initSearch and initViewData look them up, and
        // initViewData ends by starting the first load.
        applySelectedColor();
        initSearch();
        initViewData();
        setNeedBackGesture(false);
    }

    /**
     * Puts the search icon into the send slot and routes its clicks to onClick; btn_send is only
     * looked up here.
     */
    public void initSearch() {
        iv_send = (ImageView) findViewById(R.id.iv_send);
        iv_send.setVisibility(View.VISIBLE);
        iv_send.setImageResource(R.drawable.ic_search_white);
        iv_send.setOnClickListener(this);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    /**
     * Binds the same list, footer and listeners as initViewData, but without the title, URL or
     * cache steps, and ends by posting a first-page request.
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
        // The footer stays hidden until a load-more starts; it is set to status 1 while loading, 3
        // after a successful page and 4 after a failed one.
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // The footer's retry callback shows the footer again in status 1 and requests the next
        // page.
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
        // A pull-down calls the sendLoadHead hook before the refresh request, which uses
        // getRefreshRequestParam.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                sendLoadHead();
                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);

            }
        });
        // Load-more is started whenever the list widget raises this event; the footer shows the
        // loading status meanwhile.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        // Tapping the failure layout puts the tips back into state 1 and requests the first page
        // again.
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                case R.id.layout_load_faile:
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
     * Subclass hook called before every refresh or retry request is posted.
     */
    protected abstract void sendLoadHead();

    /**
     * 初始化控件及绑定事件
     */
    protected void initViewData() {

        // getStringExtra returns null when the launching intent lacks the extra, so both fields
        // may be null.
        menuId = getIntent().getStringExtra("menuId");
        menu_name = getIntent().getStringExtra("menuName");

        // 初始化标题栏
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        // setCompoundDrawables needs explicit bounds, so the arrow is sized to 22dp square,
        // converted to pixels.
        Drawable eshangle = getResources().getDrawable(R.drawable.arrow_down);
        eshangle.setBounds(0, 0, ScreenUtil.dip2px(22.0F), ScreenUtil.dip2px(22.0F));
        tv_shaixuan.setCompoundDrawables(null, null, eshangle, null);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        tv_shaixuan.setOnClickListener(this);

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

        //设置标题
        mTvTitle.setText(getListTitle());

        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                case R.id.layout_load_faile:
                    mTlLoading.show(1);
                    sendLoadHead();
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                    break;
                }
            }
        });

        // Builds the cache key from the refresh parameters: for example, a URL X with menuId 7
        // gives X?menuId=7. A uid value is also appended under the menuId name, and with neither
        // key the bare URL is used. Any exception, such as a null table, is printed and leaves url
        // unchanged.
        request = getRefreshRequestParam();
        try {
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
        // A non-empty cache is posted as a first-load success so the list shows before the network
        // reply arrives; with no cache the tips layout is shown in state 1 instead.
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

        // 获取数据
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    /**
     * Turns pull-down refresh on or off for the list.
     */
    protected void setRefreshAble(boolean able) {
        mPullRefreshListView.setPullToRefreshEnabled(able);
    }

    /**
     * Shows tips state 5 with the given text.
     */
    protected void showEmptyView(String tips) {
        mTlLoading.show(5, tips);
    }

    /**
     * 设置列表适配器
     */
    protected abstract void setAdapter();

    /**
     * Only the back button is handled here; it closes the screen with the framework's finishing
     * animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            super.finishAnimationActivity();
            break;
        }
    }

    /**
     * 获取请求列表显示的URL
     */
    protected abstract String getRequestUrl();

    /**
     * 获取刷新列表数据所需的参数
     */
    protected abstract Hashtable<String, Object> getRefreshRequestParam();

    /**
     * 获取请求列表数据所需的参数
     */
    protected abstract Hashtable<String, Object> getRequestParam();

    /**
     * Parameter table of the latest request, shared by initViewData for the cache key and by
     * getList, which replaces it on every call.
     */
    Hashtable<String, Object> request = null;

    /**
     * 获取列表数据
     * 
     * @param type
     *            请求列表的类型，用于区分是普通的请求列表数据还是加载更多或者刷新
     */
    protected void getList(final int type) {
        // First load and refresh share getRefreshRequestParam; load-more is the only case that
        // uses getRequestParam.
        if (type == MSG_BACK_GET_LIST || type == MSG_BACK_REFERSH_LIST) {
            request = getRefreshRequestParam();
        } else {
            request = getRequestParam();
        }

        // The request goes to getRequestUrl() with the parameters in the body; the menuId query
        // string only ever forms the cache key.
        AsyncHttpTask.post(getRequestUrl(), request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // On failure the request type picks the matching failure code; a type outside the
                // three codes leaves msg.what at 0, which handleUiMessage ignores.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    } else if (type == MSG_BACK_REFERSH_LIST) {
                        msg.what = MSG_UI_REFERSH_LIST_FAILED;
                    }
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseFishPointListActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    // A null or empty body sends no UI message, so the screen is left as it was.
                    if (data != null && !data.equals("")) {
                        // 说明加载更多列表是个异步请求的过程，如果在加载更多过程中
                        // 发生账号在其它地方登录的事件将会导致，该登录对话框提示多次，因此需要屏蔽掉
                        if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
                            return;
                        } else {
                            // If OutLineUtil.otherLogin returns 5000104 the response is dropped
                            // without any UI message.
                            String error_msg = OutLineUtil.otherLogin(data, BaseFishPointListActivity.this);
                            if (error_msg.equals("5000104")) {
                                return;
                            }
                        }
                        Message msg = new Message();
                        msg.obj = data;

                        // Only first-page and refresh replies are cached under url, so the cache
                        // always holds a first page; load-more pages are never stored.
                        if (type == MSG_BACK_GET_LIST) {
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
        }, false, false, true);
    }

    /**
     * 解析请求列表的返回数据
     */
    protected abstract void parseRequestListResult(String result);

    protected abstract void parseRequestListResult_cacel(String result);

    /**
     * 解析刷新的返回数据
     */
    protected abstract void parseRefreshRequestListResult(String result);

    /**
     * 返回列表的数据
     */
    protected abstract List<T> getDataList();

    /**
     * 列表显示界面的标题
     */
    protected abstract String getListTitle();

    /**
     * Each background code is passed to getList as its type; other codes are ignored.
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

    /**
     * Runs the subclass parsers, then setAdapter, and updates the refresh spinner, the footer and
     * the tips layout according to the outcome.
     */
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
        case MSG_UI_GET_LIST_FAILED:
            // The error tip, state 2, appears only when there was no cached data; otherwise the
            // cached list stays visible.
            if (data == null || data.equals("")) {
                mTlLoading.show(2);

            }
            break;
        case MSG_UI_GET_LIST_SUCCESS:
            // Each first-load success advances the page index, including the one posted from the
            // cache, and its result is parsed with parseRequestListResult_cacel.
            mCurPageIndex++;
            parseRequestListResult_cacel(msg.obj.toString());
            if (mTlLoading != null) {
                mTlLoading.hide();
            }
            setAdapter();
            break;
        case MSG_UI_LOAD_MORE_LIST_FAILED:
            // The pull widget is also told to finish here, and the footer switches to status 4 so
            // its retry callback can run.
            mPullRefreshListView.onRefreshComplete();
            mFootview.setStatus(4);
            break;
        case MSG_UI_LOAD_MORE_LIST_SUCCESS:
            mCurPageIndex++;
            // Load-more results go to parseRequestListResult, separate from the first-load and
            // refresh parsers.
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
            // A refresh does not reset the index; it moves from 1 to 2 only when at least 10 items
            // come back. For example, 10 items at index 1 gives 2, 8 items leaves 1, and index 3
            // stays 3.
            if (getDataList().size() >= 10 && mCurPageIndex == 1) {
                mCurPageIndex++;
            }
            setAdapter();
            break;
        }
    }

    /**
     * The loading dialog is dismissed so that it does not stay attached to the destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
