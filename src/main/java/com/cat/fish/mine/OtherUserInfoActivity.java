/*
 * Shows another user's profile, fetched by the uid passed in the launching intent, and lets the
 * viewer follow or unfollow that user. Work moves in two hops: startup and clicks post background
 * messages, handleBackgroundMessage starts an asynchronous POST, and each HTTP callback posts its
 * outcome as a UI message that handleUiMessage turns into view changes. The shared state is
 * mUserEnitity, parsed from the profile response; its stat field (1 followed, 0 not) decides which
 * request the follow toggle sends, and it is flipped after each successful follow or unfollow.
 * Follow changes are announced to other screens with the broadcasts "com.focus.update" and
 * "com.topic.update".
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.ImagePagerActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.RoundImageView;
import com.cat.fish.widget.TipsLayout;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.OutLineUtil;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class OtherUserInfoActivity extends BaseWorkerFragmentActivity {
    /**
     * Background codes are consumed by handleBackgroundMessage; the UI codes below are posted from
     * the HTTP callbacks and consumed by handleUiMessage.
     */
    private static final int MSG_BACK_GET_USER = 1;//获取用信息
    private static final int MSG_BACK_FOCUS = 2;//关注
    private static final int MSG_BACK_CANCEL_FOCUS = 5;//取消关注
    private static final int MSG_UI_GET_USER_FAILED = 5;//获取用户信息失败
    private static final int MSG_UI_GET_USER_SUCCESS = 6;//获取用户信息成功
    private static final int MSG_UI_FOCUS_SUCCESS = 4;//关注成功
    private static final int MSG_UI_FOCUS_FAILED = 3;//关注失败

    private static final int MSG_UI_CANCEL_FOCUS_SUCCESS = 16;//取消关注成功
    private static final int MSG_UI_CANCEL_FOCUS_FAILED = 9;//取消关注失败

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TipsLayout mTlLoading;
    private Button btn_send;

    /**
     * iv_delete is the follow toggle: its label, icon, colors and background always mirror
     * mUserEnitity's stat, and it is hidden on the viewer's own profile.
     */
    private TextView iv_delete;
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_address;
    private TextView tv_tag;
    private LinearLayout ll_focus;
    private LinearLayout ll_fans;
    private TextView tv_fans, tv_focus;
    private RelativeLayout rl_photo;
    private RelativeLayout rl_topic;
    private ImageView iv_background;

    /**
     * Both come from the intent extras; uid is the only parameter of every request here, and both
     * are forwarded to the topic and photo screens.
     */
    private String uid;
    private String name;

    /**
     * Stays null until the first successful profile load; the click branches that read it depend
     * on that load having finished.
     */
    private UserEnitity mUserEnitity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_info);

        // initView must run first because initData writes to mTvTitle and mTlLoading, which it
        // looks up.
        initView();
        initData();
        setNeedBackGesture(true);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        iv_delete = (TextView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        ll_fans.setOnClickListener(this);
        ll_focus.setOnClickListener(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        btn_send = (Button) findViewById(R.id.btn_send);
        // Hidden until the profile arrives; initFocus makes it visible.
        btn_send.setVisibility(View.GONE);

        iv_background = (ImageView) findViewById(R.id.iv_background);

        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);

        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_focus = (TextView) findViewById(R.id.tv_focus);


        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        rl_topic = (RelativeLayout) findViewById(R.id.rl_topic);

        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tag = (TextView) findViewById(R.id.tv_tag);

        rl_photo.setOnClickListener(this);
        rl_topic.setOnClickListener(this);

    }

    private void initData() {

        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");
        mTvTitle.setText(name);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
        // Retry path: tapping the load-failure layout returns the tips layout to state 1 and
        // requests the profile again.
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int nType) {
                switch (nType) {
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_USER);
                        break;
                }
            }
        });
        // Initial load: state 1 is shown before the request, and handleUiMessage hides it on
        // success or switches to state 2 on failure.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_USER);
    }

    /**
     * A stat of 1 gives the gray "已关注" style with ic_have_focus; any other value gives the blue
     * "关注" style with ic_to_focus. The icon bounds are set to 15 by 14 dp because
     * setCompoundDrawables draws nothing without bounds, and padding is set after the background
     * because a new background can replace the view's padding.
     */
    private void initFocus() {
        btn_send.setVisibility(View.VISIBLE);
        if (mUserEnitity.getStat() == 1) {//关注
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
            iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
            Drawable img_delete = getResources().getDrawable(
                    R.drawable.ic_have_focus);
            img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
            iv_delete.setCompoundDrawables(img_delete, null, null, null);
            iv_delete.setTextColor(getResources().getColor(R.color.light_black));
            iv_delete.setText("已关注");
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
        } else {
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
            iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
            Drawable img_delete = getResources().getDrawable(
                    R.drawable.ic_to_focus);
            img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
            iv_delete.setTextColor(getResources().getColor(R.color.common_blue));
            iv_delete.setCompoundDrawables(img_delete, null, null, null);
            iv_delete.setText("关注");
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
            iv_delete.setEnabled(true);

        }
    }

    private void initUser() {

        if (!StringUtils.isEmpty(mUserEnitity.getAvatarUrl()) && mUserEnitity.getAvatarUrl().contains(Config.SERVER_ROOT + "/res/http://")) {
            mUserEnitity.setAvatarUrl(mUserEnitity.getAvatarUrl().replace(Config.SERVER_ROOT + "/res/", ""));
        }

        mImageLoader.displayImage(mUserEnitity.getAvatarUrl(), iv_head, mDisplayImageOptions);

        // Both ids are compared as strings so the check works whatever types the entity and cache
        // use; the toggle is hidden when the profile is the viewer's own.
        if (String.valueOf(mUserEnitity.getUid()).equals(String.valueOf(AppDataCache.getInstance().getUid()))) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
        tv_name.setText(mUserEnitity.getNickname());
        // A sex of 0 shows "男"; any other value shows "女".
        tv_sex.setText(mUserEnitity.getSex() == 0 ? "男" : "女");
        // A null location shows as empty text; otherwise surrounding whitespace is trimmed.
        tv_address.setText(mUserEnitity.getLocation() == null ? "" : mUserEnitity.getLocation().trim());
        tv_tag.setText(mUserEnitity.getTag());
        // The counts are turned into Strings before being shown.
        tv_fans.setText(mUserEnitity.getFansCount()+"");
        tv_focus.setText(mUserEnitity.getFocusCount()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_head:
                // Opens the avatar in the image pager; this needs mUserEnitity, so it only works
                // after the profile has loaded.
                imageBrower(1, new String[]{
                        mUserEnitity.getAvatarUrl(),
                });
                break;
            case R.id.iv_delete:
                // stat 0 sends a follow, stat 1 an unfollow; for any other value no dialog is
                // shown and no request is sent. The dialog is created once, reused, and dismissed
                // by handleUiMessage when the result arrives.
                if (mUserEnitity.getStat() == 0) {//关注
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage("关注中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_FOCUS);
                } else if (mUserEnitity.getStat() == 1) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage("取消关注中...");
                    mLoadingDialog.show();
                    //取消关注
                    sendEmptyBackgroundMessage(MSG_BACK_CANCEL_FOCUS);
                }
                // This broadcast is sent on every tap, before the request's outcome is known.
                sendBroadcast(new Intent("com.focus.update"));
                break;
            case R.id.ll_fans:
                Intent fansintent = new Intent(this, MyFansActivity.class);
                // The fans and follow lists get the uid from the loaded entity under "otheruid",
                // whereas the topic and photo screens get the uid from the intent.
                fansintent.putExtra("otheruid", mUserEnitity.getUid());//关注人的id
                startActivity(fansintent);
                break;
            case R.id.ll_focus:
                Intent focusintent = new Intent(this, MyFocusActivity.class);
                focusintent.putExtra("otheruid", mUserEnitity.getUid());//关注人的id
                startActivity(focusintent);
                break;
            case R.id.rl_topic:
                Intent topicintent = new Intent(this, OtherTopicListActivity.class);
                topicintent.putExtra("uid", uid);
                topicintent.putExtra("name", name);
                startActivity(topicintent);
                break;
            case R.id.rl_photo:
                Intent photointent = new Intent(this, OtherPhotoActivity.class);
                photointent.putExtra("uid", uid);
                photointent.putExtra("name", name);
                startActivity(photointent);
                break;
        }
    }

    /**
     * Packs the URL array and start index into extras for ImagePagerActivity, with an extra "temp"
     * set to 11.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("temp", 11);
        startActivity(intent);
    }

    /**
     * POSTs the uid to Config.OTHER_INFO. On error the UI message carries a readable reason from
     * HttpErrorHelper; otherwise it carries the raw response body, which handleUiMessage parses.
     */
    private void getOtherUser() {
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("uid", uid);
        AsyncHttpTask.post(Config.OTHER_INFO, hashtable, new HttpHandler<String>("", String.class) {
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_USER_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(OtherUserInfoActivity.this, result,
                            error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_UI_GET_USER_SUCCESS;
                    sendUiMessage(msg);
                }

            }
        }, false, false, true);
    }

    /**
     * Same request pattern against Config.FOCUS, reporting through the follow success and failure
     * codes.
     */
    private void focus() {
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("uid", uid);
        AsyncHttpTask.post(Config.FOCUS, hashtable, new HttpHandler<String>("", String.class) {
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_FOCUS_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(OtherUserInfoActivity.this, result,
                            error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_UI_FOCUS_SUCCESS;
                    sendUiMessage(msg);
                }

            }
        }, false, false, true);
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_GET_USER:
                //获取用户
                getOtherUser();

                break;
            case MSG_BACK_FOCUS:
                //关注
                focus();
                break;
            case MSG_BACK_CANCEL_FOCUS:
                //取消关注
                cancelFocus();
                break;
        }
    }

    /**
     * Same pattern against Config.CANCEL_FOCUS; on success "com.topic.update" is broadcast from
     * the callback before the UI message, whose handler then adds "com.focus.update".
     */
    private void cancelFocus() {
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("uid", uid);
        AsyncHttpTask.post(Config.CANCEL_FOCUS, hashtable, new HttpHandler<String>("", String.class) {
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_CANCEL_FOCUS_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(OtherUserInfoActivity.this, result,
                            error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.topic.update"));
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_UI_CANCEL_FOCUS_SUCCESS;
                    sendUiMessage(msg);
                }

            }
        }, false, false, true);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // An empty payload, or a showing CatFishApplication.olDialog, drops the message entirely,
        // so neither the views nor the loading dialog change for it.
        String result = msg.obj.toString();
        if (result == null || result.equals("") || (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing())) {
            return;
        }
        // Every payload, failure reasons included, is first passed to OutLineUtil.otherLogin; a
        // returned code of "5000104" ends handling here.
        String code = OutLineUtil.otherLogin(result, this);
        if (code.equals("5000104")) {
            return;
        }
        switch (msg.what) {
            case MSG_UI_GET_USER_FAILED:
                // Retry from this state is handled by the TipsLayout listener set in initData.
                mTlLoading.show(2);
                break;
            case MSG_UI_GET_USER_SUCCESS:
                // initUser and initFocus both read mUserEnitity, so parsing must come first.
                mUserEnitity = HttpParseHelper.getInstance().parseUserInfoRequestResult(
                        msg.obj.toString());
                mTlLoading.hide();
                initUser();
                initFocus();
                break;
            case MSG_UI_FOCUS_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_CANCEL_FOCUS_FAILED:
                showToast(msg.obj.toString());
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_FOCUS_SUCCESS:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                //已关注
                iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
                iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));

                Drawable img_delete = getResources().getDrawable(
                        R.drawable.ic_have_focus);
                img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
                iv_delete.setCompoundDrawables(img_delete, null, null, null);
                iv_delete.setText("已关注");
                iv_delete.setTextColor(getResources().getColor(R.color.light_black));
                iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
                mUserEnitity.setStat(1);

                sendBroadcast(new Intent("com.focus.update"));
                sendBroadcast(new Intent("com.topic.update"));
                break;

            case MSG_UI_CANCEL_FOCUS_SUCCESS:
                //取消关注
                iv_delete.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
                iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
                Drawable img_delete1 = getResources().getDrawable(
                        R.drawable.ic_to_focus);
                img_delete1.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
                iv_delete.setCompoundDrawables(img_delete1, null, null, null);
                iv_delete.setText("关注");
                iv_delete.setTextColor(getResources().getColor(R.color.common_blue));
                iv_delete.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                mUserEnitity.setStat(0);

                sendBroadcast(new Intent("com.focus.update"));
                break;
        }
    }
}
