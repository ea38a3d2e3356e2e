/*
 * Shows one fixed video menu, id "301000", as a paged list inside a tab, using the same timestamp
 * paging as the other video lists. getRequestParam sends the timestamp kept from the last
 * response, so each page continues the last one. The refresh and reload parses replace the rows,
 * and plain paging appends to them. Every parse applies only responses that pass the shared empty,
 * offline dialog and otherLogin checks. Tapping a row opens MenuDetailActivity with that video.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.News1Adapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseNoTitleListFragment;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.util.OutLineUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 绑钩
 */
public class News31Fragment extends BaseNoTitleListFragment<VideoEnitity> {
    private News1Adapter mAdapter;
    private List<VideoEnitity> mDataList;

    /**
     * Starts at the current time for the first page, and after each accepted response takes the
     * timestamp parsed from it.
     */
    private long mTimestamp = System.currentTimeMillis();

    /**
     * Builds the fragment without arguments; the menu id is fixed in the request methods instead.
     */
    public static News31Fragment newInstance() {
        News31Fragment rf = new News31Fragment();
        return rf;
    }

    protected void initView(View view) {
        // The list is created before the base view setup, so setAdapter and getDataList never hand
        // a null list to it.
        if (mDataList == null) {
            mDataList = new ArrayList<VideoEnitity>();
        }
        super.initView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracting one assumes a single row at position 0 ahead of the data. Position 1 opens
        // the first video, and a tap at position 0 would ask for index -1.
        VideoEnitity enitity = mDataList.get(position - 1);
        Intent it = new Intent(getActivity(), MenuDetailActivity.class);
        it.putExtra("video", enitity);
        getActivity().startActivity(it);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return false;
    }

    @Override
    protected void setAdapter() {
        // Builds News1Adapter over mDataList only once; later calls just notify it of changes.
        if (mAdapter == null) {
            mAdapter = new News1Adapter(mDataList);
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
        return Config.MENU_LIST;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", "301000");
        // Page requests send the last timestamp so the server continues after the rows already
        // listed.
        request.put("timestamp", mTimestamp);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", "301000");
        // An empty timestamp starts the list over for pull to refresh.
        request.put("timestamp", "");
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // A response is skipped unless it is non-empty, no offline dialog is showing, and
        // OutLineUtil.otherLogin does not return "5000104".
        if (result != null
                && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
                        .isShowing())
                && !OutLineUtil.otherLogin(result, getActivity())
                        .equals("5000104")) {
            // Appends the new page to the rows already shown and moves the paging timestamp
            // forward.
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }
    
    protected void parseRequestListResult_cacel(String result) {
        if (result != null
                && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
                        .isShowing())
                && !OutLineUtil.otherLogin(result, getActivity())
                        .equals("5000104")) {
            // Clears before adding, so this reload shows only the rows from this response.
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        if (result != null
                && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
                        .isShowing())
                && !OutLineUtil.otherLogin(result, getActivity())
                        .equals("5000104")) {
            // Refresh here also takes the new timestamp, so paging resumes after the refreshed
            // rows.
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }

}
