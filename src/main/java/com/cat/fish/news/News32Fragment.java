/*
 * Lists videos for the fixed menu id "302000" in the second tab of the same tabbed screen as
 * News31Fragment. Requests go to Config.MENU_LIST with the menu id and a timestamp. The parses
 * fill mDataList, which News1Adapter shows through setAdapter. A new page is appended, while
 * refresh and reload replace the list. Every parse takes the next paging timestamp from the
 * response. Only responses that pass the empty, offline dialog and otherLogin checks change any
 * state.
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
 * 调漂
 */
public class News32Fragment extends BaseNoTitleListFragment<VideoEnitity> {
    private News1Adapter mAdapter;
    private List<VideoEnitity> mDataList;

    /**
     * Paging cursor: the current time before the first load, then the value parsed from each
     * accepted response.
     */
    private long mTimestamp = System.currentTimeMillis();

    /**
     * Returns a fresh instance with no arguments, since this tab has nothing to configure.
     */
    public static News32Fragment newInstance() {
        News32Fragment rf = new News32Fragment();
        return rf;
    }

    protected void initView(View view) {
        // The list exists before super.initView, so the overrides that return or wrap it are never
        // given null.
        if (mDataList == null) {
            mDataList = new ArrayList<VideoEnitity>();
        }
        super.initView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows are taken to start at list position 1, so position 1 maps to index 0. Position 0 is
        // not handled here and would fail the lookup.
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
        // The adapter is made once over the shared list, and later loads only notify it.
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
        request.put("menuId", "302000");
        // Carries the last timestamp so the next page follows on from the rows already loaded.
        request.put("timestamp", mTimestamp);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", "302000");
        // A blank timestamp asks for the newest rows, used on pull to refresh.
        request.put("timestamp", "");
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Responses that are empty, that arrive while the offline dialog is up, or for which
        // otherLogin returns "5000104" leave the list and timestamp unchanged.
        if (result != null
                && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
                        .isShowing())
                && !OutLineUtil.otherLogin(result, getActivity())
                        .equals("5000104")) {
            // Adds the page after the current rows and then takes the cursor for the following
            // page.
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
            // Refresh drops the old rows and resets the cursor from this response.
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    protected void parseRequestListResult_cacel(String result) {
        if (result != null
                && !result.equals("")
                && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
                        .isShowing())
                && !OutLineUtil.otherLogin(result, getActivity())
                        .equals("5000104")) {
            // Reload replaces the rows in the same way as refresh, and updates the cursor as well.
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance()
                    .parseVideoListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }
    
}
