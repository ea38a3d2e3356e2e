/*
 * Lists promotion items from the ADV_LIST endpoint for menu "100000", fetched page by page with a
 * timestamp cursor that each parsed reply updates. Tapping a row opens a web page, does nothing,
 * or opens the ad detail screen, depending on the item's type. Paging replies are appended to
 * mDataList, while the _cacel and refresh replies replace it.
 */
package com.cat.fish.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.News2Adapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.WebViewActivity;
import com.cat.fish.news.AdvDetailActivity;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActivityActivity extends BaseListActivity<VideoEnitity> {

    private List<VideoEnitity> mDataList;
    private News2Adapter       mAdapter;
    /**
     * Paging cursor sent as "timestamp"; it starts at the current time and then takes the value
     * from each parsed reply.
     */
    private long               mTimestamp = System.currentTimeMillis();

    @Override
    protected void initViewData() {
        // The list is created before super.initViewData() so it already exists when the base class
        // setup runs.
        if (mDataList == null) {
            mDataList = new ArrayList<VideoEnitity>();
        }

        super.initViewData();

        // This screen has no send action, so its icon is hidden.
        iv_send.setVisibility(View.GONE);
        mListView.setDivider(getResources().getDrawable(R.color.common_background));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The position is shifted by the header count to index mDataList; with two headers,
        // position 2 is item 0.
        VideoEnitity ve = mDataList.get(arg2 - mListView.getHeaderViewsCount());
        switch (ve.getType()) {
            // Type 5 opens the item's link in the web view with an empty title, type 6 is ignored,
            // and every other type opens the ad detail screen with the whole item.
            case 5:
                // 网址
                Intent it = new Intent(ActivityActivity.this, WebViewActivity.class);
                it.putExtra("url", ve.getTolink());
                it.putExtra("title", "");
                super.startAnimationActivity(it);
                break;
            case 6:
                break;
            default:
                Intent itt = new Intent(ActivityActivity.this, AdvDetailActivity.class);
                itt.putExtra("video", ve);
                super.startAnimationActivity(itt);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "活动";
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new News2Adapter(mDataList);
            mListView.setAdapter(mAdapter);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.ADV_LIST;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Every request names menu "100000" and pages from the last timestamp.
        request.put("menuId", "100000");
        request.put("timestamp", mTimestamp);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", "100000");
        // A refresh keeps the menu but sends an empty timestamp.
        request.put("timestamp", "");
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // A reply is used only when it is non-empty, the application's olDialog is not showing,
        // and otherLogin does not return "5000104"; this path appends a page.
        if (!result.equals("")) {
            if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
                if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {
                    mDataList.addAll(HttpParseHelper.getInstance().parseVideoListRequestResult(result));

                    mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
                }
            }
        }
    }
    @Override
    protected void parseRequestListResult_cacel(String result) {
        if (!result.equals("")) {
            if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
                if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {

                    // The _cacel path clears the list first, so the reply replaces the rows
                    // already shown.
                    mDataList.clear();
                    mDataList.addAll(HttpParseHelper.getInstance().parseVideoListRequestResult(result));
                    mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
                }
            }
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        if (!result.equals("")) {
            if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
                if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {

                    // A refresh likewise replaces the list and resets the cursor from the reply.
                    mDataList.clear();
                    mDataList.addAll(HttpParseHelper.getInstance().parseVideoListRequestResult(result));
                    mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
                }
            }
        }
    }

    @Override
    protected void sendLoadHead() {

    }

}
