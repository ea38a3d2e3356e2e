/*
 * Shows one video menu as a paged list, with a swipeable header of highlighted videos above it.
 * The menu id and title come from the launching Intent. The base list class drives paging through
 * the request and parse overrides below, and a timestamp from each response selects the next page.
 * The header is drawn first from the response cached in spUtil. A background message then calls
 * getHead, which refreshes that cache and posts the new data to the UI thread. Taps on list rows
 * and on header pages both open MenuDetailActivity with the chosen VideoEnitity.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.adapter.News2Adapter;
import com.cat.fish.adapter.ViewPageVideoAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 视频
 */
public class News2CategoryActivity extends BaseListActivity<VideoEnitity> implements IAdapterClickListener{
    private ViewPager mVpPic;
    private LinearLayout ll_dot;
    private TextView tv_name;
    private TextView tv_content;
    /**
     * Holds one indicator dot per header page, and its length always equals mHotList.size() when
     * the header is built.
     */
    private ImageView[] mDotList = null;
    /**
     * Index of the header page now shown, used to pick the title and source shown under the pager.
     */
    private int mCurPos = 0;
    private News2Adapter mAdapter;
    /**
     * Rows of the paged list, shared with News2Adapter and filled by the parse methods.
     */
    private List<VideoEnitity> mDataList;
    /**
     * Videos shown in the header pager, replaced only when a header response parses to at least
     * one item.
     */
    private List<VideoEnitity> mHotList;
    private View mHeadView;
    private String mName = "";
    private String mMenuId = "";
    /**
     * Starts at the current time so the first page request asks for the newest items; after each
     * page it takes the timestamp parsed from the response.
     */
    private long mTimestamp = System.currentTimeMillis();
    /**
     * Header response read back from the cache in spUtil, or an empty string when nothing was
     * cached.
     */
    private String data_cacel;

    protected static final int MSG_BACK_GET_HEAD = 0x01;
    protected static final int MSG_UI_GET_HEAD_FAILED = 0x02;
    protected static final int MSG_UI_GET_HEAD_SUCCESS = 0x03;

    @Override
    protected void initViewData() {
        // Either extra may be null if the launching Intent did not set it; the title and the
        // request parameters then carry null.
        mName = getIntent().getStringExtra("name");
        mMenuId = getIntent().getStringExtra("menu");
        // The lists are created before the base setup runs, so the overrides below, which read
        // them without null checks, never see null.
        if (mDataList == null) {
            mDataList = new ArrayList<VideoEnitity>();
        }
        if (mHotList == null) {
            mHotList = new ArrayList<VideoEnitity>();
        }
        super.initViewData();
        mListView.setOnItemClickListener(this);
        // The key here must match the one getHead saves under, or the cached header would never be
        // found.
        data_cacel = spUtil.getString(Config.MENU_VIDEO + "?mMenuId" + mMenuId, "");
        if (data_cacel!=null && !data_cacel.equals("")) {
            initHeadDataView(data_cacel);
        }
        // The cached header is shown at once, and this queues a fresh fetch that rebuilds it when
        // the response arrives.
        sendEmptyBackgroundMessage(MSG_BACK_GET_HEAD);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    private void initHeadView() {
        if (mHotList.size() > 0) {
            // The header is built twice on a normal start, once from cache and once from the
            // network. Removing the old view first keeps only one header in the list, and the new
            // inflate also gives a fresh, empty dot row.
            if(mHeadView!=null){
                mListView.removeHeaderView(mHeadView);
            }
            mHeadView = LayoutInflater.from(this).inflate(
                    R.layout.layout_news2_head, null);
            mListView.addHeaderView(mHeadView);
            mVpPic = (ViewPager) mHeadView.findViewById(R.id.vp_pic);
            ll_dot = (LinearLayout) mHeadView.findViewById(R.id.ll_dot);
            tv_name = (TextView) mHeadView.findViewById(R.id.tv_name);
            tv_content = (TextView) mHeadView.findViewById(R.id.tv_content);
            ViewPageVideoAdapter adapter = new ViewPageVideoAdapter(mHotList);
            adapter.setIAdapterClickListener(this);
            mVpPic.setAdapter(adapter);
            mVpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The selected dot is set on every pass and each other dot is reset. For
                    // example, with three pages and position 1, dot 1 shows as selected and dots 0
                    // and 2 show as normal.
                    mCurPos = position;
                    // 显示点
                    for (int i = 0; i < mDotList.length; i++) {
                        mDotList[position].setImageResource(R.drawable.ic_dot_select);
                        if (position != i) {
                            mDotList[i].setImageResource(R.drawable.ic_dot_normal);
                        }
                    }
                    tv_name.setText(mHotList.get(mCurPos).getTittle());
                    tv_content.setText(mHotList.get(mCurPos).getSource());
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            // The first page is shown before any swipe, so its title and source are set here to
            // match the initial selection.
            tv_name.setText(mHotList.get(0).getTittle());
            tv_content.setText(mHotList.get(0).getSource());
            mDotList = new ImageView[mHotList.size()];
            // 显示点
            for (int i = 0; i < mHotList.size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each dot is 15dp square with 5dp padding on every side, so the visible mark is
                // about 5dp wide.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(15), ScreenUtil
                        .dip2px(15)));
                int padding = ScreenUtil.dip2px(5);
                imageView.setPadding(padding, padding, padding, padding);
                mDotList[i] = imageView;
                if (i == 0) {
                    mDotList[i].setImageResource(R.drawable.ic_dot_select);
                } else {
                    mDotList[i].setImageResource(R.drawable.ic_dot_normal);
                }
                ll_dot.addView(mDotList[i]);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list counts header rows in position, so they are subtracted. With a header, position
        // 1 maps to index 0, and a tap on the header gives a negative index, which is ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        VideoEnitity enitity = mDataList.get(index);
        Intent it = new Intent(this, MenuDetailActivity.class);
        it.putExtra("video", enitity);
        super.startAnimationActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return mName;
    }

    @Override
    protected void setAdapter() {
        // The adapter is created once and keeps a reference to mDataList, so later changes to the
        // list only need a notify.
        if (mAdapter == null) {
            mAdapter = new News2Adapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        // An empty list shows the "no videos yet" message, and the adapter is still notified so
        // any old rows are cleared.
        if(mDataList.size()==0){
            showEmptyView("暂时没有视频");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.MENU_LIST;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", mMenuId);
        // Sends the timestamp from the last response, so the server returns the page after the
        // rows already shown.
        request.put("timestamp", mTimestamp);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", mMenuId);
        // An empty timestamp asks for the list from the start, for pull to refresh.
        request.put("timestamp", "");
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // A response is applied only if it is non-empty, no offline dialog is showing, and
        // OutLineUtil.otherLogin does not return "5000104"; otherwise the list and timestamp stay
        // as they are.
        if (result != null && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())
                && !OutLineUtil.otherLogin(result,this).equals("5000104")) {
            // Appends the page to the list and moves mTimestamp to the value in the response.
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }
    
    @Override
    protected void parseRequestListResult_cacel(String result) {
        if (result != null && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())
                && !OutLineUtil.otherLogin(result,this).equals("5000104")) {
            // Replaces the rows instead of appending to them, and sets the paging timestamp from
            // this response.
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        if (result != null && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())
                && !OutLineUtil.otherLogin(result,this).equals("5000104")) {
            // Refresh replaces the rows but leaves mTimestamp as it was, so the next page request
            // still uses the timestamp of the last paged load.
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
        }
    }
    private void getHead() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", mMenuId);
        // Asks for the header videos of this menu. The callback hands its result to the UI thread
        // through sendUiMessage instead of touching views directly.
        AsyncHttpTask.post(Config.MENU_VIDEO, request, new HttpHandler<String>(
                "", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                {
                    if (HttpErrorHelper.isRequestError(data, error)) {
                        Message msg = new Message();
                        msg.what = MSG_UI_GET_HEAD_FAILED;
                        // The failure message carries a readable reason, but handleUiMessage
                        // reaches only its default branch for MSG_UI_GET_HEAD_FAILED, so the
                        // header shown before stays in place.
                        msg.obj = HttpErrorHelper.getRequestErrorReason(
                                News2CategoryActivity.this,
                                data,
                                error);
                        sendUiMessage(msg);
                    } else {
                        // Saves the raw response under the same key initViewData reads, so the
                        // next launch can draw the header before the network answers.
                        spUtil.saveString(Config.MENU_VIDEO+"?mMenuId"+mMenuId, data);
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = MSG_UI_GET_HEAD_SUCCESS;
                        sendUiMessage(msg);
                    }
                }
            }
        },false, false,true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_GET_HEAD:
                // Runs the header request when MSG_BACK_GET_HEAD arrives. That message is queued
                // both from initViewData and from sendLoadHead.
                getHead();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_GET_HEAD_SUCCESS:
                // msg.obj holds the raw response string set in getHead.
                String data = msg.obj.toString();
                initHeadDataView(data);
                break;
            default:
                break;
        }
    }


    private void initHeadDataView(String data) {
        if(data!=null && !data.equals("")){
            List<VideoEnitity> hot = HttpParseHelper.getInstance().parseVideoRequestResult(data);
            // An empty parse result keeps the old header and hot list, so a bad response does not
            // blank out a cached header.
            if (hot.size() > 0) {
                mHotList.clear();
                mHotList.addAll(hot);
                initHeadView();
            }
        }
    }

    @Override
    public void adapterClick(int id, int position,View v, View convertview) {
        // position indexes mHotList directly, since the header pager adapter is built over that
        // same list.
        VideoEnitity enitity = mHotList.get(position);
        Intent it = new Intent(this, MenuDetailActivity.class);
        it.putExtra("video", enitity);
        startActivity(it);
    }

    @Override
    public void adapterClick_repaly(String uid, String nickname) {
    }

    @Override
    protected void sendLoadHead() {
        sendEmptyBackgroundMessage(MSG_BACK_GET_HEAD);
    }

}
