/*
 * Shows a list of topics under a header view and lets the user open, like, share, delete, follow
 * or unfollow each one. Overrides of the base list fragment give the list URL and request
 * parameters, and parse reply text into mDataList, keeping the reply's timestamp in mTimestamp for
 * the next page. Taps on parts of an item reach adapterClick, which stores the item index in
 * mOperatePos and posts a background message. handleBackgroundMessage then sends the matching HTTP
 * post, and its callback posts a UI message that handleUiMessage turns into a toast and a list
 * update.
 */
package com.cat.fish.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cat.fish.adapter.TopicAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.base.BaseNoTitleListFragment;
import com.cat.fish.data.enitity.ImageEnitity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.mine.OtherUserInfoActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.ShareFunc;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TopicAllFragment extends BaseNoTitleListFragment<TopicEnitity> implements
        IAdapterClickListener {
    
    /**
     * Codes handled by handleBackgroundMessage, each starting one HTTP request. All codes in this
     * class must stay distinct, since both handlers switch on msg.what.
     */
    private static final int MSG_BACK_DELETE = 0x0001;
    private static final int MSG_BACK_AGREE = 0x0002;
    private static final int MSG_BACK_FOCUS = 0x0004;
    private static final int MSG_BACK_CANCEL_FOCUS = 0x0005;
    
    /**
     * Codes that the HTTP callbacks send to handleUiMessage, one failed/success pair per request.
     * They are hexadecimal, so 0x0010 is 16, not 10, and none of them clash with the background
     * codes 1, 2, 4 and 5.
     */
    private static final int MSG_UI_CANCEL_FOCUS_FAILED = 0x0006;
    private static final int MSG_UI_CANCEL_FOCUS_SUCCESS = 0x0007;
    private static final int MSG_UI_FOCUS_FAILED = 0x0008;
    private static final int MSG_UI_FOCUS_SUCCESS = 0x0009;
    
    private static final int MSG_UI_DELETE_FAILED = 0x0010;
    private static final int MSG_UI_DELETE_SUCCESS = 0x0011;
    
    private static final int MSG_UI_AGREE_SUCCESS = 0x0012;
    private static final int MSG_UI_AGREE_FAILED = 0x0013;
    
    /**
     * Backing list shared with TopicAdapter. It is assigned only in initView, and only while null;
     * after that it is cleared and refilled in place, so the adapter keeps the same list object.
     */
    private List<TopicEnitity> mDataList;
    private TopicAdapter mAdapter;
    // 网络请求时间戳，第一次为当前时间
    private long mTimestamp = System.currentTimeMillis();
    
    // 当前操作的item所在的位置
    private int mOperatePos = 0;
    /**
     * Assigned only in share1. getNetSavePath reads it, so share1 must set it before that call.
     */
    private ImageLoader mImageLoader;
    
    // 话题更新广播
    private TopicUpdateBroadcastReceiver mTopicUpdateBroadcastReceiver;
    
    public static TopicAllFragment newInstance() {
        TopicAllFragment rf = new TopicAllFragment();
        return rf;
    }
    
    /**
     * The Umeng page end here pairs with the page start in onResume, under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicAllFragment");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicAllFragment");
    }
    
    /**
     * The list is created before super.initView, so anything the base class does with getDataList
     * or setAdapter during that call finds a non-null list. The null check keeps loaded items if
     * initView runs again.
     */
    @Override
    protected void initView(View view) {
        if (mDataList == null) {
            mDataList = new ArrayList<TopicEnitity>();
        }
        super.initView(view);
        // 注册广播
        mTopicUpdateBroadcastReceiver = new TopicUpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.topic.update");
        // The receiver is registered on the activity, so onDestroy unregisters it through
        // getActivity() as well.
        getActivity().registerReceiver(mTopicUpdateBroadcastReceiver, filter);
        //加入列表头部
        View iv_mine = LayoutInflater.from(getActivity()).inflate(R.layout.community_top_bg, null);
        // The header view takes list positions too, so onItemClick subtracts getHeaderViewsCount()
        // to reach an mDataList index.
        mListView.addHeaderView(iv_mine);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTopicUpdateBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mTopicUpdateBroadcastReceiver);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// A tap at position 1 opens nothing. For other positions the header count is subtracted:
    	// with a count of 1, position 3 opens mDataList index 2.
    	if(position==1){
    		return;
    	}
        Intent it = new Intent(getActivity(), TopicDetailActivity.class);
        // The whole topic is passed as an extra. It can be, because TopicEnitity is Serializable
        // (the message bundles below store it with putSerializable).
        it.putExtra("topic", mDataList.get(position-mListView.getHeaderViewsCount()));
        getActivity().startActivity(it);
    }
    
    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
    
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new TopicAdapter(getActivity(), mDataList);
            mAdapter.setIAdapterClickListener(this);
        }
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
        if (mDataList.size() == 0) {
            // Runs only when the list is empty; a non-empty list makes no empty-view call here.
            showEmptyView("当前没有话题...");
        }
        mAdapter.notifyDataSetChanged();
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    protected List getDataList() {
        return mDataList;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("timestamp", mTimestamp);
        return request;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("timestamp", "");
        return request;
    }
    
    @Override
    protected void parseRequestListResult(String result) {
        // Parsing is skipped when the reply is null or empty, when CatFishApplication.olDialog is
        // showing, or when OutLineUtil.otherLogin returns 5000104 for the reply. The checks
        // short-circuit, so otherLogin runs only if the earlier ones pass. A skipped reply leaves
        // mDataList and mTimestamp unchanged.
        if(result==null||result.equals("")||(CatFishApplication.olDialog != null&& CatFishApplication.olDialog.isShowing())
        		||OutLineUtil.otherLogin(result, getActivity()).equals("5000104")){
		    	return;
		  }
        // The page is appended to the existing items, and mTimestamp moves to the reply's
        // timestamp, which the next getRequestParam sends.
        ArrayList<TopicEnitity> mArrayList = HttpParseHelper.getInstance()
                .parseTopicListRequestResult(result);
        mDataList.addAll(mArrayList);
        mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
    }
    
    @Override
    protected void parseRequestListResult_cacel(String result) {
    	if(result==null||result.equals("")||(CatFishApplication.olDialog != null&& CatFishApplication.olDialog.isShowing())
        		||OutLineUtil.otherLogin(result, getActivity()).equals("5000104")){
	    	return;
	  }
        ArrayList<TopicEnitity> mArrayList = HttpParseHelper.getInstance()
                .parseTopicListRequestResult(result);
        mDataList.clear();
        mDataList.addAll(mArrayList);
        mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
    }
    
    @Override
    protected void parseRefreshRequestListResult(String result) {
    	if(result==null||result.equals("")||(CatFishApplication.olDialog != null&& CatFishApplication.olDialog.isShowing())
        		||OutLineUtil.otherLogin(result, getActivity()).equals("5000104")){
	    	return;
	    }
        ArrayList<TopicEnitity> mArrayList = HttpParseHelper.getInstance()
                .parseTopicListRequestResult(result);
        mDataList.clear();
        mDataList.addAll(mArrayList);
        mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
    }
    
    @Override
    protected String getRequestUrl() {
        return Config.EVENT_LIST;
    }
    
    @Override
    public void adapterClick_repaly(String uid, String nickname) {
    }
    
    @Override
    public void adapterClick(int id, int position, View firstView, View secondView) {
        
        // Here position indexes mDataList directly, with no header offset, unlike in onItemClick.
        // It is kept in mOperatePos because the background request reads the item back by that
        // index; the reply carries that item as "topic" in the message data.
        final TopicEnitity topic = mDataList.get(position);
        mOperatePos = position;
        switch (id) {
            case R.id.iv_head:
                // The avatar opens the author's profile, passing the user id and nickname.
                Intent it = new Intent(getActivity(), OtherUserInfoActivity.class);
                it.putExtra("uid", topic.getUser().getUserId());
                it.putExtra("name",topic.getUser().getNickname());
                getActivity().startActivity(it);
                break;
            case R.id.tv_agree:
                // A zanFlag of 1 marks an item already liked. A second tap only shows a toast and
                // sends nothing.
                if (topic.getZanFlag() == 1) {
                    showToast("您已经赞过了");
                    return;
                }
                // 更新ui thread数据
                TopicEnitity mTopicEnitity = mDataList.get(mOperatePos);
                mTopicEnitity.setZanFlag(1);
                mTopicEnitity.setZanCount(mTopicEnitity.getZanCount() + 1);
                mDataList.set(mOperatePos, mTopicEnitity);
                setAdapter();
                // 点赞请求
                sendEmptyBackgroundMessage(MSG_BACK_AGREE);
                break;
            case R.id.tv_share:
            	share(topic);
                break;
            case R.id.tv_delete:
                // The same button acts by getStat: 2 asks to confirm a delete, 0 sends a follow,
                // and any other value sends an unfollow. After success handleUiMessage sets stat
                // to 1 for a follow or 0 for an unfollow, which changes what the next tap does.
                if (topic.getStat() == 2) {
                    TipDialog tip = new TipDialog(getActivity(), new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_btn_sure: {
                                    // The loading dialog is created on first use and reused. Both
                                    // delete UI messages dismiss it.
                                    if (mLoadingDialog == null) {
                                        mLoadingDialog = new LoadingDialog(getActivity());
                                    }
                                    mLoadingDialog.setMessage("删除中...");
                                    mLoadingDialog.show();
                                    // The background delete reads mOperatePos when it runs, so it
                                    // acts on the index stored by the latest adapterClick.
                                    sendEmptyBackgroundMessage(MSG_BACK_DELETE);
                                }
                                    break;
                            }
                            
                        }
                    });
                    tip.setMessage("确定删除该话题吗？");
                    tip.show();
                    
                } else if (topic.getStat() == 0) {
                    // 关注请求
                    sendEmptyBackgroundMessage(MSG_BACK_FOCUS);
                } else {
                    // 取消关注请求
                    sendEmptyBackgroundMessage(MSG_BACK_CANCEL_FOCUS);
                }
                
                break;
        }
    }
    
    /**
     * The image path is always the logo file: under SdcardConfig.PHOTO_FOLDER when external
     * storage is mounted, otherwise under the app cache directory. The title is the nickname, or
     * the uid when the nickname is empty, plus a fixed suffix. The content is the text and the
     * share URL is the link.
     */
    private void share(TopicEnitity mTopicEnitity){
    	String mPicPath="";
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
        } else {// 使用app内存
            mPicPath = getActivity().getCacheDir().getAbsolutePath()
                   + "/catfish/photo/logo.jpg";
        }
    	String title=mTopicEnitity.getUser().getNickname();
 	   if(StringUtil.isEmpty(title))	   title=mTopicEnitity.getUser().getUid();
         UMImage image= new UMImage(getActivity(), mPicPath);
     	ShareFunc.getInstance().openShare(getActivity(), image, mTopicEnitity.getContent(), title+"-猫小二享受智能休闲垂钓", mTopicEnitity.getShareUrl());
    }
    
    /**
     * Shares through ShareSDK's OnekeyShare. The title, text, comment and site fields use the same
     * values as share. The image is the first topic image from the image loader's disk cache when
     * that file exists, otherwise the logo path.
     */
    private void share1(TopicEnitity mTopicEnitity) {
        ShareSDK.initSDK(getActivity());
        mImageLoader = ImageLoader.getInstance();
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        String title=mTopicEnitity.getUser().getNickname();
        if(StringUtil.isEmpty(title))	   title=mTopicEnitity.getUser().getUid();
        oks.setTitle(title+"-猫小二享受智能休闲垂钓");
        oks.setTitleUrl(mTopicEnitity.getShareUrl());
        oks.setText(mTopicEnitity.getContent());
        String mPicPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
        } else {// 使用app内存
            mPicPath = getActivity().getCacheDir().getAbsolutePath()
                    + "/catfish/photo/logo.jpg";
        }
        
        // mImageLoader is assigned earlier in this method, which getNetSavePath needs.
        String netPath = getNetSavePath(mTopicEnitity);
        if (!StringUtil.isEmpty(netPath)) {
            mPicPath = netPath;
        }
        oks.setImagePath(mPicPath);// 确保SDcard下面存在此张图片
        oks.setUrl(mTopicEnitity.getShareUrl());
        oks.setComment(mTopicEnitity.getContent());
        oks.setSite(mTopicEnitity.getShareUrl());
        oks.setSiteUrl(mTopicEnitity.getShareUrl());
        oks.show(getActivity());
    }
    
    /**
     * Returns the disk-cache file path for the first image's URL. It returns an empty string when
     * the topic has no images or the cached file does not exist.
     */
    private String getNetSavePath(TopicEnitity mTopicEnitity) {
        String mPicPath = "";
        if (mTopicEnitity.getImages() == null || mTopicEnitity.getImages().size() == 0) {
            return mPicPath;
        }
        mPicPath = mImageLoader.getDiscCache()
                .get(((ImageEnitity) mTopicEnitity.getImages().get(0)).getUrl()).getPath();
        File file = new File(mPicPath);
        if (file.exists()) {
        } else {
            mPicPath = "";
        }
        
        return mPicPath;
    }
    
    /**
     * Runs from the background handler and reads mOperatePos when it runs, not at tap time.
     */
    private void agree() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("eventId", mDataList.get(mOperatePos).getId());
        // The callback sends exactly one UI message. On error msg.obj holds the reason text, which
        // handleUiMessage shows as a toast.
        AsyncHttpTask.post(Config.EVENT_ZAN, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_AGREE_FAILED;
                    msg.obj = HttpErrorHelper
                            .getRequestErrorReason(getActivity(), data, error);
                    sendUiMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.obj = data;
                msg.what = MSG_UI_AGREE_SUCCESS;
                sendUiMessage(msg);
            }
        }, false, false, true);
    }
    
    /**
     * 删除
     */
    private void delete() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The item is captured here and carried in the success message. handleUiMessage therefore
        // removes this object, even if mOperatePos changes before the reply arrives.
        final TopicEnitity topic = mDataList.get(mOperatePos);
        request.put("eventId", topic.getId());
        AsyncHttpTask.post(Config.EVENT_DELETE, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_DELETE_FAILED;
                    msg.obj = HttpErrorHelper
                            .getRequestErrorReason(getActivity(), data, error);
                    sendUiMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.obj = data;
                msg.what = MSG_UI_DELETE_SUCCESS;
                msg.getData().putSerializable("topic", topic);
                sendUiMessage(msg);
            }
        }, false, false, true);
    }
    
    /**
     * 关注
     */
    private void focus() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Follows the topic's author by user id. The topic travels in the success message, so its
        // stat is set to 1.
        final TopicEnitity topic = mDataList.get(mOperatePos);
        request.put("uid", topic.getUser().getUserId());
        AsyncHttpTask.post(Config.FOCUS, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_FOCUS_FAILED;
                    msg.obj = HttpErrorHelper
                            .getRequestErrorReason(getActivity(), data, error);
                    sendUiMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.obj = data;
                msg.what = MSG_UI_FOCUS_SUCCESS;
                msg.getData().putSerializable("topic", topic);
                sendUiMessage(msg);
            }
        }, false, false, true);
    }
    
    /**
     * 取消关注
     */
    private void cancelFocus() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Unfollows the author by user id. The captured topic in the success message gets stat 0.
        final TopicEnitity topic = mDataList.get(mOperatePos);
        request.put("uid", topic.getUser().getUserId());
        AsyncHttpTask.post(Config.CANCEL_FOCUS, request,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_CANCEL_FOCUS_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data,
                                    error);
                            sendUiMessage(msg);
                            return;
                        }
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = MSG_UI_CANCEL_FOCUS_SUCCESS;
                        msg.getData().putSerializable("topic", topic);
                        sendUiMessage(msg);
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
            case MSG_BACK_AGREE:
                agree();
                break;
            case MSG_BACK_FOCUS:
                focus();
                break;
            case MSG_BACK_CANCEL_FOCUS:
                cancelFocus();
                break;
        }
    }
    
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_CANCEL_FOCUS_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_UI_CANCEL_FOCUS_SUCCESS:
                showToast("取消关注成功");
                // The item is the one the request was sent for, whatever was tapped since.
                TopicEnitity mTopicEnitity0 = (TopicEnitity) msg.getData().getSerializable("topic");
                mTopicEnitity0.setStat(0);
                setAdapter();
                // Sends a com.focus.update broadcast so receivers of that action can react to the
                // follow change.
                getActivity().sendBroadcast(new Intent("com.focus.update"));
                break;
            case MSG_UI_FOCUS_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_UI_FOCUS_SUCCESS:
                showToast("关注成功");
                TopicEnitity mTopicEnitity = (TopicEnitity) msg.getData().getSerializable("topic");
                // The cast object is the topic captured in focus(). Setting stat to 1 makes the
                // next tap on that button an unfollow.
                mTopicEnitity.setStat(1);
                setAdapter();
                getActivity().sendBroadcast(new Intent("com.focus.update"));
                break;
            case MSG_UI_DELETE_FAILED:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                showToast(msg.obj.toString());
                break;
            case MSG_UI_DELETE_SUCCESS:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                showToast("删除成功");
                // The deleted topic is removed; after a refresh it may be gone already.
                mDataList.remove((TopicEnitity) msg.getData().getSerializable("topic"));
                setAdapter();
                break;
            // A successful like needs no UI work, since flag and count were already raised at tap
            // time.
            case MSG_UI_AGREE_SUCCESS:
                break;
            case MSG_UI_AGREE_FAILED:
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
    
    /**
     * Registered in initView for com.topic.update only. It checks the action again and otherwise
     * does nothing.
     */
    class TopicUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.topic.update")) {
            	mPullRefreshListView.setRefreshing(false);
            }
        }
    }
}
