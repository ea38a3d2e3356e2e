/*
 * Shows the signed-in user's saved addresses as a list and hands the tapped address back to the
 * screen that opened it. Requests and parsing go through the BaseListActivity hooks: getRequestUrl
 * and getRequestParam build the request, and the parse methods fill the shared mDataList and move
 * mTimestamp forward. setAdapter then shows that same list. The header button opens MyAddrActivity
 * for result code 2, and an OK result there queues background message 257. An incoming "addr"
 * extra supplies the id given to MyAddrAdapter.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.cat.fish.adapter.MyAddrAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.TopicUserEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyAddrManaActivity extends BaseListActivity<TopicUserEnitity> implements IAdapterClickListener {
    /**
     * Single list instance shared by the adapter, getDataList and both parse methods, so changes
     * made by parsing appear after notifyDataSetChanged.
     */
    public List<AddrEnitity> mDataList;
    public MyAddrAdapter mAdapter;

    /**
     * Starts at the creation time and is then replaced by the timestamp parsed from each response;
     * getRequestParam sends the current value.
     */
    private long mTimestamp = System.currentTimeMillis();
    /**
     * Index into mDataList of the last tapped address, or -1 before any tap.
     */
    public int position = -1;
    public Button btn_send;
    /**
     * Id from the caller's "addr" extra, passed to MyAddrAdapter; it stays 0 when no extra was
     * sent.
     */
    private long id;

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void initViewData() {
        // Created before super.initViewData() so getDataList and setAdapter never return or wrap a
        // null list.
        if (mDataList == null) {
            mDataList = new ArrayList<AddrEnitity>();
        }
        super.initViewData();

        setRefreshAble(false);
        AddrEnitity addrEnitity = (AddrEnitity) getIntent()
                .getSerializableExtra("addr");
        if (addrEnitity != null) {
            id = addrEnitity.getId();
        }

        // iv_send is inherited; it is hidden so that only the text button shows in the header.
        iv_send = (ImageView) findViewById(R.id.iv_send);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setText("地址管理");
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setOnClickListener(this);
        iv_send.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.btn_send:
                // Request code 2 must match the case in onActivityResult for the reload to happen.
                Intent intent = new Intent(this, MyAddrActivity.class);
                super.startAnimationActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    sendEmptyBackgroundMessage(257);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 将选中的地址返回给调用页
        Intent intent = new Intent(this,
                MyAddrEditActivity.class);
        // List positions are one ahead of mDataList indexes, so position 1 reads mDataList.get(0)
        // and is stored as 0.
        this.position = position - 1;
        intent.putExtra("addr", mDataList.get(position - 1));
        setResult(RESULT_OK, intent);
        super.finishAnimationActivity();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press, so it has no further effect.
        return true;
    }

    @Override
    protected String getListTitle() {
        return "我的地址";
    }


    @Override
    protected void setAdapter() {
        // The adapter is built once around mDataList and the id; later calls only refresh it.
        if (mAdapter == null) {
            mAdapter = new MyAddrAdapter(mDataList, id);
            mAdapter.setIAdapterClickListener(this);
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
        return Config.ADDR_LIST;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The current mTimestamp is sent, so after a parse the next request uses the server's
        // returned timestamp.
        request.put("uid", AppDataCache.getInstance().getUid());
        request.put("timestamp", mTimestamp);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", AppDataCache.getInstance().getUid());
        // A refresh sends an empty timestamp in place of the stored one.
        request.put("timestamp", "");
        return request;
    }


    @Override
    protected void parseRequestListResult(String result) {
        if (result != null && !result.equals("")) {
            // Parsing stops if the offline dialog is already showing or if OutLineUtil.otherLogin
            // returns "5000104" for this result.
            if ((CatFishApplication.olDialog != null && CatFishApplication.olDialog
                    .isShowing())
                    || OutLineUtil.otherLogin(result, this).equals("5000104")) {
                return;
            }
            List<AddrEnitity> addrs = HttpParseHelper.getInstance()
                    .parseAddrUserRequestResult(result);
            // Appends to what is already in the list, unlike parseRequestListResult_cacel, which
            // clears first.
            mDataList.addAll(addrs);
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    protected void parseRequestListResult_cacel(String result) {
        if (result != null && !result.equals("")) {
            if ((CatFishApplication.olDialog != null && CatFishApplication.olDialog
                    .isShowing())
                    || OutLineUtil.otherLogin(result, this).equals("5000104")) {
                return;
            }
            // Clearing before adding replaces the list contents, so repeated results never produce
            // duplicate rows.
            mDataList.clear();
            List<AddrEnitity> addrs = HttpParseHelper.getInstance()
                    .parseAddrUserRequestResult(result);
            mDataList.addAll(addrs);
            mTimestamp = HttpParseHelper.getInstance()
                    .parseVideoTimeStampRequestResult(result);
        }
    }


    @Override
    protected void parseRefreshRequestListResult(String result) {
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void sendLoadHead() {
    }


    public void adapterDeleteReply(String topicnum, int floor, int position) {
    }


    public void adapterDeleteTopic(ReplyEnitity reply) {
    }


    public void adapterClick(int clickType, int position) {
    }

    public void adapterClick_content(int position) {
    }

    @Override
    public void adapterClick(int position, int type, View v, View view) {}

    @Override
    public void adapterClick_repaly(String publisherId, String mComment_original_id) {}
}
