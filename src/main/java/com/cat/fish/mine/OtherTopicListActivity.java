/*
 * Shows a paged list of the topics posted by one other user, whose name and uid arrive as intent
 * extras, and lets the viewer like, share, delete or open each topic. The base list activity
 * drives loading through the request URL, parameter and parse callbacks here, which fill the
 * shared mDataList and move mTimestamp forward as a paging cursor. A row button click arrives in
 * adapterClick, which records mOperatePos and posts a background message. handleBackgroundMessage
 * then runs agree or delete, whose HTTP replies come back as UI messages for handleUiMessage.
 * setAdapter builds the adapter once and refreshes it after every list change.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cat.fish.adapter.TopicAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.enitity.ImageEnitity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.topic.TopicDetailActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/************************************************************************
 * <P>
 * 类说明： 其余用户发布的话题列表
 * </P>
 ***********************************************************************/
public class OtherTopicListActivity extends BaseListActivity<TopicEnitity>implements IAdapterClickListener {

    /**
     * Message codes for work posted with sendEmptyBackgroundMessage and dispatched in
     * handleBackgroundMessage.
     */
    private final static int MSG_BACK_DELETE = 0x01;
    private final static int MSG_BACK_AGREE = 0x02;

    private final static int MSG_BACK_FOCUS = 0x04;
    private final static int MSG_BACK_CANCEL_FOCUS = 0x05;


    /**
     * Message codes posted from the HTTP callbacks; each pair splits one request's outcome into
     * failure and success for handleUiMessage.
     */
    private final static int MSG_UI_DELETE_FAILED = 0x10;
    private final static int MSG_UI_DELETE_SUCCESS = 0x11;

    private final static int MSG_UI_AGREE_SUCCESS = 0x12;
    private final static int MSG_UI_AGREE_FAILED = 0x13;

    private final static int MSG_UI_CANCEL_FOCUS_FAILED = 0x06;
    private final static int MSG_UI_CANCEL_FOCUS_SUCCESS = 0x07;

    private final static int MSG_UI_FOCUS_FAILED = 0x08;
    private final static int MSG_UI_FOCUS_SUCCESS = 0x09;

    /**
     * Created on the first setAdapter call and reused afterwards, so later calls only notify it.
     */
    private TopicAdapter mAdapter;
    /**
     * One list is shared by the adapter, the paging parsers and the click handlers, so click
     * positions index straight into it.
     */
    private List<TopicEnitity> mDataList;
    /**
     * Assigned in share just before getNetSavePath reads it, so getNetSavePath depends on that
     * order.
     */
    private ImageLoader mImageLoader;
    /**
     * Paging cursor: it starts at creation time, is sent with each load-more request and is
     * replaced by the value parsed from every accepted reply.
     */
    private long mTimestamp = System.currentTimeMillis();

    private String name = "";
    private String uid = "";

    //当前删除或点赞的话题在列表中的位置
    private int mOperatePos = 0;


    @Override
    protected void initViewData() {

        // The list is created only once, so the adapter built later keeps referring to this same
        // instance.
        if (mDataList == null) {
            mDataList = new ArrayList<TopicEnitity>();
        }

        // The extras are read before super.initViewData, so name and uid are already set when the
        // base setup runs.
        name = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");

        super.initViewData();
    }


    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        // Each case issues one HTTP request for the topic at mOperatePos.
        switch (msg.what) {

            case MSG_BACK_DELETE:
                delete();
                break;

            case MSG_BACK_AGREE:
                agree();
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // Only the back button is handled here; it closes the screen through the base activity's
        // animated finish.
        switch (v.getId()) {

            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
        }
    }

    /***
     * 递交点赞请求
     */
    private void agree() {

        // The request carries only the topic id under the key eventId.
        Hashtable<String, Object> request = new Hashtable<String, Object>();

        request.put("eventId", mDataList.get(mOperatePos).getId());

        // The reply is not applied to views here; it is posted as a UI message so handleUiMessage
        // does the screen update.
        AsyncHttpTask.post(Config.EVENT_ZAN, request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {

                // The failure reason is resolved here with the activity context, so the UI handler
                // can toast msg.obj directly.
                if (HttpErrorHelper.isRequestError(data, error)) {

                    Message msg = new Message();
                    msg.what = MSG_UI_AGREE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(OtherTopicListActivity.this, data, error);
                    sendUiMessage(msg);

                } else {

                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_AGREE_SUCCESS;
                    sendUiMessage(msg);
                }
            }

        }, false, false, true);
    }


    /***
     * 递交删除请求
     */
    private void delete() {

        Hashtable<String, Object> request = new Hashtable<String, Object>();

        // The topic is captured in a final local when the request starts, so the success message
        // refers to this exact object even if mOperatePos changes before the reply.
        final TopicEnitity topic = mDataList.get(mOperatePos);
        request.put("eventId", topic.getId());

        AsyncHttpTask.post(Config.EVENT_DELETE, request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {

                if (HttpErrorHelper.isRequestError(data, error)) {

                    Message msg = new Message();
                    msg.what = MSG_UI_DELETE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(OtherTopicListActivity.this, data, error);
                    sendUiMessage(msg);

                } else {

                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_DELETE_SUCCESS;
                    // Message.getData creates an empty Bundle when none exists, so the topic can
                    // be stored without setData.
                    msg.getData().putSerializable("topic", topic);
                    sendUiMessage(msg);
                }
            }

        }, false, false, true);
    }


    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // On failure only the reason is shown; the zan flag and count set in adapterClick keep
            // their new values.
            case MSG_UI_AGREE_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_UI_AGREE_SUCCESS:
                // The like was already shown on click.
                showToast("赞成功");
                break;
            // The loading dialog exists only after a confirmed delete, hence the null checks in
            // both delete branches.
            case MSG_UI_DELETE_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_DELETE_SUCCESS:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast("删除成功");
                // remove(Object) drops the first element equal to the carried topic. Example: the
                // list is [A, B, C], a delete for B is pending and the user then taps C; the reply
                // still removes B.
                mDataList.remove((TopicEnitity) msg.getData().getSerializable("topic"));
                setAdapter();
                break;
        }
    }


    @Override
    public void adapterClick(int viewId, int parentPosition, View currentView, View parentView) {

        // parentPosition from the adapter is used directly as an index into mDataList.
        final TopicEnitity topic = mDataList.get(parentPosition);

        // The position is stored before any background message is sent, because agree() and
        // delete() read mDataList.get(mOperatePos) later. A newer click overwrites it while a
        // request is still pending, so a delete reply carries its topic in the message data.
        mOperatePos = parentPosition;

        switch (viewId) {

            case R.id.tv_agree:

                // A topic whose zanFlag is already 1 returns here, before any list change or
                // request.
                if (topic.getZanFlag() == 1) {
                    showToast("您已经赞过了");
                    return;
                }

                // The like is applied before the request is sent: a count of 4 shows as 5 and the
                // row is redrawn at once.
                TopicEnitity mTopicEnitity = mDataList.get(mOperatePos);
                mTopicEnitity.setZanFlag(1);
                mTopicEnitity.setZanCount(mTopicEnitity.getZanCount() + 1);
                mDataList.set(mOperatePos, mTopicEnitity);
                setAdapter();

                sendEmptyBackgroundMessage(MSG_BACK_AGREE);
                break;

            case R.id.tv_share:
                share(topic);
                break;

            case R.id.tv_delete:

                // Only a topic whose stat is 2 opens the confirm dialog; any other value makes
                // this click do nothing.
                if (topic.getStat() == 2) {

                    TipDialog tip = new TipDialog(this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            switch (v.getId()) {

                                case R.id.dialog_btn_sure:
                                    //确认删除
                                    if (mLoadingDialog == null) {
                                        mLoadingDialog = new LoadingDialog(OtherTopicListActivity.this);
                                    }

                                    mLoadingDialog.setMessage("删除中...");
                                    mLoadingDialog.show();
                                    // The delete request is sent only from the dialog's confirm
                                    // button.
                                    sendEmptyBackgroundMessage(MSG_BACK_DELETE);
                                    break;
                            }
                        }
                    });

                    tip.setMessage("确定删除该话题吗？");
                    tip.show();
                }
                break;
        }
    }


    /**
     * 分享话题
     */
    private void share(TopicEnitity mTopicEnitity) {

        // mImageLoader must be set here because getNetSavePath, called further down, reads it.
        mImageLoader = ImageLoader.getInstance();
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        String title = mTopicEnitity.getUser().getNickname();
        // When the nickname is empty, the uid is used as the title prefix instead.
        if (StringUtil.isEmpty(title)) title = mTopicEnitity.getUser().getUid();

        oks.setTitle(title + "-猫小二享受智能休闲垂钓");

        // titleUrl是标题的网络链接
        oks.setTitleUrl(mTopicEnitity.getShareUrl());

        oks.setText(mTopicEnitity.getContent());

        // The default image is a logo path on external storage when it is mounted, otherwise under
        // the app cache directory; a cached copy of the topic's first image replaces it when one
        // exists.
        String mPicPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
        } else {
            String root = getCacheDir().getAbsolutePath();
            mPicPath = root + "/catfish/photo/logo.jpg";
        }

        String netPath = getNetSavePath(mTopicEnitity);
        if (!StringUtil.isEmpty(netPath)) mPicPath = netPath;

        oks.setImagePath(mPicPath);


        oks.setUrl(mTopicEnitity.getShareUrl());

        // comment是我对这条分享的评论
        oks.setComment(mTopicEnitity.getContent());
        // site是分享此内容的网站名称
        oks.setSite(mTopicEnitity.getShareUrl());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mTopicEnitity.getShareUrl());

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 获取该话题首张图片的缓存地址，没有缓存时返回空串
     */
    private String getNetSavePath(TopicEnitity mTopicEnitity) {
        String nPath = "";
        // With no images, an empty string comes back and share keeps the default logo path.
        if ((mTopicEnitity.getImages()) == null || (mTopicEnitity.getImages().size() == 0)) {
            return nPath;
        } else {
            // The disc cache is asked for the file of the first image's URL; the exists check
            // below turns a missing file into an empty result.
            nPath = mImageLoader.getDiscCache().get(((ImageEnitity) mTopicEnitity.getImages().get(0)).getUrl()).getPath();
            File mFile = new File(nPath);
            if (mFile.exists()) {
                return nPath;
            } else {
                return "";
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, TopicDetailActivity.class);
        // List positions count header rows, so these are subtracted; with one header, position 3
        // opens mDataList.get(2).
        it.putExtra("topic", mDataList.get(position - mListView.getHeaderViewsCount()));
        startActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected String getListTitle() {
        return name + "发布的话题";
    }

    /**
     * Left empty, so no head request is made from this screen.
     */
    @Override
    protected void sendLoadHead() {

    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new TopicAdapter(this, mDataList);
            mAdapter.setIAdapterClickListener(this);
            mListView.setAdapter(mAdapter);
        }

        // The empty view is shown when no topics remain, but notifyDataSetChanged still runs.
        if (mDataList.size() == 0) {
            showEmptyView("当前没有话题...");
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return Config.OTHER_EVENT;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // A load-more sends the current cursor. The refresh variant below sends an empty timestamp
        // instead.
        request.put("timestamp", mTimestamp);
        request.put("uid", uid);

        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("timestamp", "");
        request.put("uid", uid);
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // A reply is accepted only if it is non-empty, no offline dialog is showing and
        // OutLineUtil.otherLogin does not return the compared code. Otherwise the list and the
        // cursor stay unchanged. This load-more path appends to the list.
        if (result != null && !result.equals("") && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) && !OutLineUtil.otherLogin(result, OtherTopicListActivity.this).equals("5000104")) {
            mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    protected void parseRequestListResult_cacel(String result) {
        // Same guard as the load-more parser, but the list is cleared first, so accepted results
        // replace the contents.
        if (result != null && !result.equals("") && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) && !OutLineUtil.otherLogin(result, OtherTopicListActivity.this).equals("5000104")) {
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // A refresh uses the same guard and also replaces the whole list rather than appending.
        if (result != null && !result.equals("") && (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing()) && !OutLineUtil.otherLogin(result, OtherTopicListActivity.this).equals("5000104")) {
            mDataList.clear();
            mDataList.addAll(HttpParseHelper.getInstance().parseTopicListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }

    @Override
    public void adapterClick_repaly(String uid, String nickname) {
    }

}
