/*
 * Shows a fans list through BaseListActivity, which calls the URL, parameter and parse hooks here.
 * The list is the current user's own, or another user's when an "otheruid" extra is given. Tapping
 * a row's follow icon stores its position in mDelPos, shows a loading dialog and sends a
 * background message that posts the follow or unfollow request. The reply arrives as a UI message
 * that flips the row's stat, rebinds the list and broadcasts update intents. Tapping an avatar
 * opens OtherUserInfoActivity, except on the current user's own row.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cat.fish.adapter.MyFansAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.TopicUserEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.LoadingDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 类描述：我的粉丝界面
 */
public class MyFansActivity extends BaseListActivity<TopicUserEnitity> implements IAdapterClickListener{

    private List<TopicUserEnitity> mDataList;
    private MyFansAdapter mAdapter;
    private String otheruid;

    /**
     * MSG_BACK_* codes are handled in handleBackgroundMessage and MSG_UI_* codes in
     * handleUiMessage. The two derived constants evaluate to 9 and 16.
     */
    private static final int MSG_BACK_DELETE = 1;
    private static final int MSG_UI_DELETE_FAILED = 2;
    private static final int MSG_UI_DELETE_SUCCESS = 3;
    private static final int MSG_BACK_CANCEL_FOCUS = 5;
    private static final int MSG_UI_CANCEL_FOCUS_FAILED = MSG_UI_DELETE_FAILED + 7;
    private static final int MSG_UI_CANCEL_FOCUS_SUCCESS = MSG_UI_DELETE_SUCCESS + 13;

    private long mTimestamp = System.currentTimeMillis();
    /**
     * Holds the position of the row being toggled, and is shared by adapterClick, delete and the
     * UI handler. It holds one position only, so the request and the result both act on whatever
     * row was tapped last.
     */
    private int mDelPos;

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the base layout's send icon on every resume.
        iv_send.setVisibility(View.GONE);
    }

    @Override
    protected void initViewData() {
        if (mDataList == null) {
            mDataList = new ArrayList<TopicUserEnitity>();
        }
        try {
            // A null or empty otheruid means the current user's own fans; otherwise the fans of
            // that user are listed. It is read before super.initViewData, which requests the list.
            otheruid = getIntent().getStringExtra("otheruid");
        } catch (Exception e) {
            otheruid = null;
        }
        super.initViewData();
        // Pull-to-refresh is turned off after the base setup, which is why
        // parseRefreshRequestListResult can stay empty.
        setRefreshAble(false);
        mPullRefreshListView.mMyflag = false;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    protected String getListTitle() {
        return "粉丝";
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyFansAdapter(mDataList);
            mAdapter.setIAdapterClickListener(this);
            mListView.setAdapter(mAdapter);
        }
        if (mDataList.size() == 0) {
            showEmptyView("您还没粉丝哦...");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    /**
     * The choice matches the parameter builders below. For example, a null or "" otheruid gives
     * FAN_LIST with the current uid, and "42" gives OTHER_FAN_LIST with uid 42.
     */
    @Override
    protected String getRequestUrl() {
        String request_url = Config.OTHER_FAN_LIST;
        if (otheruid == null || otheruid.equals("")) {
            request_url = Config.FAN_LIST;
        }
        return request_url;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        if (otheruid == null || otheruid.equals("")) {
            request.put("uid", AppDataCache.getInstance().getUid());//用户id
        } else {
            request.put("uid", otheruid);//用户id
        }

        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        if (otheruid == null || otheruid.equals("")) {
            request.put("uid", AppDataCache.getInstance().getUid());//用户id
        } else {
            request.put("uid", otheruid);//用户id
        }

        return request;
    }

    /**
     * Empty results are ignored, and so is any result that arrives while the application's
     * olDialog is showing. When OutLineUtil.otherLogin returns "5000104" for the result, nothing
     * is added. Otherwise the parsed users are appended to the rows already loaded.
     */
    @Override
    protected void parseRequestListResult(String result) {
        if (result == null || result.equals("")) {
            return;
        }
        if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
            if (OutLineUtil.otherLogin(result, MyFansActivity.this).equals("5000104")) {
                return;
            }
        } else {
            return;
        }
        List<TopicUserEnitity> newDatas = (List<TopicUserEnitity>) HttpParseHelper.getInstance().parseFocusUserRequestResult(result);
        mDataList.addAll(newDatas);
    }

    /**
     * Same checks as parseRequestListResult, but the parsed users replace the current rows instead
     * of being appended.
     */
    @Override
    protected void parseRequestListResult_cacel(String result) {
        if (result == null || result.equals("")) {
            return;
        }
        if (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) {
            if (OutLineUtil.otherLogin(result, MyFansActivity.this).equals("5000104")) {
                return;
            }
        } else {
            return;
        }
        List<TopicUserEnitity> newDatas = (List<TopicUserEnitity>) HttpParseHelper.getInstance().parseFocusUserRequestResult(result);
        mDataList.clear();
        mDataList.addAll(newDatas);
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {

    }

    /**
     * Runs on the background handler. It posts CANCEL_FOCUS when the fan's stat is 1 and FOCUS
     * otherwise, sending the fan's uid, and reports back only through UI messages.
     */
    private void delete() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", mDataList.get(mDelPos).getUid());
        TopicUserEnitity user = mDataList.get(mDelPos);
        String url;
        if (user.getStat() == 1) {
            url = Config.CANCEL_FOCUS;
        } else {
            url = Config.FOCUS;
        }
        AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_DELETE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(MyFansActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_DELETE_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case MSG_BACK_DELETE:
            delete();
            break;
        default:
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        case MSG_UI_DELETE_FAILED:
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // msg.obj holds the reason string from HttpErrorHelper.
            showToast(msg.obj.toString());
            break;
        case MSG_UI_DELETE_SUCCESS:
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // The stat is flipped locally instead of reloading the list: 1 becomes 0 and 0 becomes
            // 1, while any other value is left unchanged.
            TopicUserEnitity user = mDataList.get(mDelPos);
            if (user.getStat() == 1) {
                user.setStat(0);
            } else if (user.getStat() == 0) {
                user.setStat(1);
            }
            mDataList.set(mDelPos, user);
            setAdapter();
            // These broadcasts let receivers of these actions reload their own follow and topic
            // data.
            sendBroadcast(new Intent("com.focus.update"));
            sendBroadcast(new Intent("com.topic.update"));
            break;


        default:
            break;
        }
    }

    @Override
    protected void sendLoadHead() {

    }

    @Override
    public void adapterClick(int id, int position, View itemView, View extraView) {
        switch (id) {
        case R.id.iv_focus:
            // Stat 1 shows the unfollow message and stat 0 the follow message. Any other value
            // shows an empty dialog message, but the request is still sent.
            int stat = mDataList.get(position).getStat();
            String str = "";
            if (stat == 1) {//已关注
                str = "取消关注中...";
            } else if (stat == 0) {//没关注
                str = "关注中...";
            }
            mDelPos = position;
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(MyFansActivity.this);
            }
            mLoadingDialog.setMessage(str);
            mLoadingDialog.show();
            // The network call is started from the background thread, so this handler returns at
            // once while the dialog stays up until the UI message dismisses it.
            sendEmptyBackgroundMessage(MSG_BACK_DELETE);
            break;
        case R.id.iv_image:
            TopicUserEnitity topic = mDataList.get(position);
            // Tapping your own avatar does nothing.
            if (!topic.getUid().equals(AppDataCache.getInstance().getUid())) {
                Intent it = new Intent(MyFansActivity.this, OtherUserInfoActivity.class);
                it.putExtra("uid", topic.getUid());
                it.putExtra("name", topic.getNickname());
                startActivity(it);
            }
            break;

        default:
            break;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The size of the user's own list is saved as "fansCount" on stop. This counts only the
        // rows loaded so far, and unfollowed rows are still included.
        if (otheruid == null || otheruid.equals("")) {
            spUtil.saveInt("fansCount", mDataList.size());
        }
    }

    /**
     * Left empty; replies are not handled on this screen.
     */
    @Override
    public void adapterClick_repaly(String uid, String nickname) {
        
    }
}
