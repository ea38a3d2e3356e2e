/*
 * Shows a list of fishing points fetched page by page from the server, and lets the user filter it
 * by a province and city picked on two wheels in a drop-down popup. initViewData prepares the
 * list, reads city.json from assets into mJsonObj, turns it into the province array and the
 * province-to-cities map, and only then builds the popup, because the wheels read that array and
 * map. The three parse callbacks append to or replace mDataList from a server reply and keep the
 * reply's timestamp for the next request. showChoose posts the chosen province and city to the
 * search endpoint and replaces the list with the answer.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cat.fish.adapter.FishingpointAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseFishPointListActivity;
import com.cat.fish.data.enitity.FishingPointEnitity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.SearchFishPointActivity;
import com.cat.fish.topic.LogisticsInfoActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.LogUtil;
import com.framework.util.OutLineUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FishingPointActivity extends BaseFishPointListActivity<VideoEnitity> implements OnWheelChangedListener {

    /**
     * Backing list shared by the adapter, getDataList, the click handler and every parse callback;
     * it is filled in place and never reassigned once created.
     */
    private List<FishingPointEnitity> mDataList;
    private FishingpointAdapter mAdapter;
    /**
     * Paging cursor sent as "timestamp" by getRequestParam; it starts at the current time and is
     * overwritten with the server's timestamp after each parsed reply.
     */
    private long                      mTimestamp = System.currentTimeMillis();
    private View view;
    private PopupWindow pop;
    private WheelView                  mProvince, mCity;
    /**
     * 所有省
     */
    private String[]                   mProvinceDatas;
    /**
     * 当前省的名称
     */
    private String                     mCurrentProviceName;
    /**
     * 当前市的名称
     */
    private String                     mCurrentCityName;
    
    private JSONObject                 mJsonObj;

    /**
     * Province name to its city names, filled by initDatas; a province whose entry had no usable
     * "c" array has no key here.
     */
    private Map<String, String[]>      mCitisDatasMap = new HashMap<String, String[]>();
    @Override
    protected void initViewData() {
        // The list is created before super.initViewData() so it already exists when the base class
        // setup runs.
        if (mDataList == null) {
            mDataList = new ArrayList<FishingPointEnitity>();
        }
        super.initViewData();
        tv_addr.setText(Config.ADDR);
        mTvTitle.setText(menu_name);
        // Order matters: initDatas reads mJsonObj, and initPopupWindow reads mProvinceDatas and
        // mCitisDatasMap.
        initJsonData();//加载JSON
        initDatas();
        initPopupWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The filter button toggles the popup: a second tap while it is showing closes it.
            case R.id.tv_shaixuan:
                if(pop.isShowing()){
                    pop.dismiss();
                }else{
                    pop.showAsDropDown(view);
                }
                break;
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_send:
                startActivity(new Intent(this, SearchFishPointActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // List positions count header views, so they are shifted back to data indexes; with one
        // header, position 1 maps to mDataList index 0.
        FishingPointEnitity ve = mDataList.get(position - mListView.getHeaderViewsCount());
        Intent it = new Intent(this, LogisticsInfoActivity.class);
        it.putExtra("ve", ve);
        super.startAnimationActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "头条";
    }

    @Override
    protected void setAdapter() {
        // The adapter is built once around mDataList; later calls only notify it, since the list
        // is changed in place.
        if (mAdapter == null) {
            mAdapter = new FishingpointAdapter(mDataList);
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
        return com.cat.fish.jars.Config.Fishing_POINT;
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The city filter is added only when a location is known; the timestamp is always sent.
        if(!StringUtil.isEmpty(com.cat.fish.app.Config.LOCATION)){
            request.put("city", com.cat.fish.app.Config.LOCATION);
        }
        request.put("timestamp", mTimestamp);
        return request;
    }

    @Override
    protected Hashtable<String, Object> getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // A refresh sends an empty timestamp and no city, unlike getRequestParam.
        request.put("timestamp", "");
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // A reply is used only when it is non-empty, the application's olDialog is not showing,
        // and OutLineUtil.otherLogin does not return "5000104"; otherwise the list and timestamp
        // are left unchanged.
        if (!result.equals("")) {
            if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
                if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {
                    // This path appends, so each reply adds a page after the rows already shown.
                    mDataList.addAll(HttpParseHelper.getInstance().parsePointListRequestResult(result));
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
                    // Unlike parseRequestListResult, this path clears the list first, so the reply
                    // replaces what was shown.
                    mDataList.clear();
                    mDataList.addAll(HttpParseHelper.getInstance().parsePointListRequestResult(result));
                    System.out.println("sjz=1==data="+mDataList.size());
                    mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
                }
            }
        }
    }
    
    @Override
    protected void parseRefreshRequestListResult(String result) {
        LogUtil.d("-------------------3---------------------" + result);
        if (!result.equals("")) {
            if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
                if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {
                    // A refresh also replaces the whole list and resets the timestamp cursor from
                    // the reply.
                    mDataList.clear();
                    mDataList.addAll(HttpParseHelper.getInstance().parsePointListRequestResult(result));
                    System.out.println("sjz=1刷新==data="+mDataList.size());
                    mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
                }
            }
        }
    }

    @Override
    protected void sendLoadHead() {

    }




    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.popup_window, null);
        // The popup spans the full width and is as tall as its content.
        pop = new PopupWindow( view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initPopupView();
    }
    private void initPopupView() {
         mProvince = (WheelView) view.findViewById(R.id.province); 
        mCity = (WheelView) view.findViewById(R.id.city);
        // A background drawable is set on the popup, and outside touches are not passed to it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(false);
        
        // mProvinceDatas must already be built by initDatas here, or the province wheel gets no
        // items.
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        
        // Fills the city wheel for the province the wheel starts on.
        updateCities();
        
    }

    
    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Runs on every province change, so the city wheel always restarts at its first entry and
        // mCurrentCityName at that city.
        int pCurrent = mProvince.getCurrentItem();
        int cCurrent = 0;
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // A one-item array holding "" keeps the city wheel from being empty and makes the
            // selected city "" for a province with no cities.
            cities = new String[] { "" };
        }
        mCurrentCityName = cities[cCurrent];
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mCity.setCurrentItem(0);
    }

    private void initDatas() {
        try {
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            // Array size equals the number of "citylist" entries, so a province skipped by the
            // continue below still keeps its name in the array.
            mProvinceDatas = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("p");// 省名字

                mProvinceDatas[i] = province;
                JSONArray jsonCs = null;
                try {
                    /**
                     * Throws JSONException if the mapping doesn't exist or is not a
                     * JSONArray.
                     */
                    jsonCs = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    // A province without a "c" array gets no map entry; updateCities then shows a
                    // single blank city for it.
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("n");// 市名字
                    mCitiesDatas[j] = city;
                    // The same array is put under the province on each pass; a province with an
                    // empty "c" array never reaches this line and so has no entry.
                    mCitisDatasMap.put(province, mCitiesDatas);
                }
                
            }
        } catch (JSONException e) {
            // A malformed entry stops the whole loop; provinces after it keep null names in
            // mProvinceDatas.
            e.printStackTrace();
        }
        
        // The parsed tree is dropped once its contents are copied into the array and map.
        mJsonObj = null;
    }

    /**
     * 从assets文件夹中读取省市的json文件，然后转化为json对象
     */
    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            // Reads the whole city.json asset into memory before parsing it.
            InputStream is = getAssets().open("city.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                // The bytes are gathered whole and decoded once as GBK, so no two-byte character is
                // split across chunk borders.
                bos.write(buf, 0, len);
            }
            sb.append(new String(bos.toByteArray(), "gbk"));
            is.close();
            mJsonObj = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel; a city change only updates the selected name.
        if (wheel == mProvince) {
            updateCities();
        } else {
            // For a province that had no "c" array the map lookup gives null here, and the city
            // name is "", as in updateCities().
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            // newValue is the city wheel's new index, so moving it to 2 selects the third city of
            // the current province.
            mCurrentCityName = cities == null ? "" : cities[newValue];
        }
        
    }
    
    public void showChoose(View view){
        // The popup is closed before the search is sent, so the result shows on the visible list.
        pop.dismiss();

        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("province", mCurrentProviceName);
        request.put("city", mCurrentCityName);
        // The request posts only province and city, leaving mTimestamp unchanged.
        AsyncHttpTask.post(com.cat.fish.jars.Config.SEARCH, request, new HttpHandler<String>("", String.class) {
            
            @Override
            public void onFinish(String data, HttpError error) {
                if (!HttpErrorHelper.isRequestError(data, error)) {
                    mDataList.clear();
                    // A successful search replaces the list, and setAdapter then refreshes the
                    // view.
                    mDataList.addAll(HttpParseHelper.getInstance().parsePointListRequestResult(data));
                    setAdapter();
                }
            }
            
        }, false, false, true);
        
    }
}
