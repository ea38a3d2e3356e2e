/*
 * Shows a list of products under a rebuilt header that holds the user's coin and experience
 * balance, a daily sign-in button, links to a guide, to the user's products and to a rules page,
 * and an advert banner. The header's advert data is first drawn from a response cached in spUtil,
 * then fetched again; the fetch runs from a background message, and its HTTP callback posts a UI
 * message that rebuilds the header. Sign-in follows the same path: a click queues MSG_QD, getQd
 * posts the request, and handleUiMessage updates the user and the labels. The list's paging is run
 * by BaseListActivity through getRequestUrl, getRequestParam and the parse callbacks, which fill
 * mDataList and move mTimestamp. A broadcast receiver redraws the balance and sign-in labels when
 * the coin-update action arrives.
 */
package com.cat.fish.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.fish.adapter.ProAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.bean.Goods;
import com.cat.fish.data.bean.SnatchProductsInfo;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.ProEnitity;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.LoginActivity;
import com.cat.fish.main.WebViewActivity;
import com.cat.fish.news.AdvDetailActivity;
import com.cat.fish.news.News1Activity;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.OutLineUtil;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds ProEnitity rows through ProAdapter, although the base class is typed on VideoEnitity; the
 * VideoEnitity type is used here only for the header's adverts.
 */
public class CatbstoryActivity extends BaseListActivity<VideoEnitity> implements ProAdapter.OnProductsItemClickListener {

    /**
     * MSG_BACK_GET_HEAD and MSG_QD are dispatched in handleBackgroundMessage; the other codes
     * reach handleUiMessage after an HTTP callback or a direct send.
     */
    protected static final int MSG_BACK_GET_HEAD = 1;

    protected static final int MSG_UI_GET_HEAD_FAILED = 2;// 请求导航信息失败

    protected static final int MSG_UI_GET_HEAD_SUCCESS = 3;// 请求导航信息成功

    protected static final int MSG_QD = 4;

    protected static final int MSG_QD_FAILED = 5;// 签到失败

    protected static final int MSG_QD_SUCCESS = 6;// 签到成功

    /**
     * Handled in handleUiMessage by rebuilding the header from the adverts already held, without
     * parsing anything.
     */
    protected static final int MSG_DB_SUCCESS = 7;

    protected static final int MSG_DB_FAILED = 8;

    /**
     * Returned by getListTitle as the screen title.
     */
    private String mName = "猫币商城";

    /**
     * Sent as menuId with every list request; nothing in this class changes it from "0".
     */
    private String mMenuId = "0";

    /**
     * Starts at the current time and is replaced by the timestamp parsed from each accepted page,
     * so the next request carries the value from the last response.
     */
    private long mTimestamp = System.currentTimeMillis();

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAYS_MILL_TIMES = 24 * 60 * 60 * 1000;

    /**
     * Registered in initViewData and unregistered in onDestroy only when it was created.
     */
    private UserInfoUpdateBroadcastReceiver mUserInfoUpdateBroadcastReceiver;

    /**
     * Kept so that initHeadView can remove the old header before inflating a new one; otherwise
     * each rebuild would add one more header to the list.
     */
    private View mHeadView;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private TextView tv_pro_maob;

    private TextView tv_pro_intenl;

    private LinearLayout ll_tp;

    private TextView tv_pro_relat_qd;

    private TextView tv_qd_tip;

    private TextView tv_pro_rela_detail;

    private TextView head_tj_tv;

    private RelativeLayout rl_pro_gl;

    private RelativeLayout rl_pro_mypro;

    private TextView tv_pro_gl;

    private TextView tv_pro_mypro;

    private RelativeLayout rl_video;

    private ImageView pro_adv_iv;

    private GridView gv_pro;

    /**
     * Loaded from AppDataCache the first time a method needs it, and reloaded when the update
     * broadcast arrives.
     */
    private UserEnitity mUserEnitity;

    private ProAdapter mAdapter;

    /**
     * The same list instance is handed to ProAdapter once, so the parse methods must clear and
     * fill it rather than replace it.
     */
    private List<ProEnitity> mDataList;

    /**
     * Adverts parsed from the header response; only the first entry is shown and opened.
     */
    private List<VideoEnitity> ves;
    /**
     * Raw advert response read from the cache at start-up.
     */
    private String data_cacel;

    SnatchProductsInfo minfo;

    List<Goods> mlist = new ArrayList<Goods>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if initViewData ran, hence the null check.
        if (mUserInfoUpdateBroadcastReceiver != null)
            this.unregisterReceiver(mUserInfoUpdateBroadcastReceiver);
    }

    @Override
    protected void initViewData() {
        // Created before super.initViewData runs, so the list exists before the base setup starts.
        if (mDataList == null)
            mDataList = new ArrayList<ProEnitity>();
        super.initViewData();
        iv_send.setVisibility(View.GONE);
        btn_send.setVisibility(View.VISIBLE);
        // The send button is reused as a customer-service button; onClick opens a web page for it.
        btn_send.setText("联系客服");
        btn_send.setOnClickListener(this);
        mUserInfoUpdateBroadcastReceiver = new UserInfoUpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Must match the action string that the sender of the coin update broadcasts.
        filter.addAction("com.catstore.maob.update");
        this.registerReceiver(mUserInfoUpdateBroadcastReceiver, filter);
        mListView.setOnItemClickListener(this);
        // Pull-to-refresh is off for this screen.
        setRefreshAble(false);
        mListView.setDivider(null);
        // Same key that getHead writes on success, so a response from an earlier run draws the
        // header at once.
        data_cacel=spUtil.getString(Config.ADV_LIST + "?mMenuId=" + "300000", "");
        if(data_cacel!=null&&!data_cacel.equals("")){
            initHeadDataView(data_cacel);
        }
        // The fresh request is always sent; when it succeeds the header is rebuilt again from the
        // new data.
        sendEmptyBackgroundMessage(MSG_BACK_GET_HEAD);
    }

    /**
     * Each case only starts an asynchronous post; the results come back as UI messages.
     */
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {

            case MSG_BACK_GET_HEAD: {
                getHead();
            }
                break;

            case MSG_QD: {
                getQd();
            }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the user's uid to PRO_TOQD and hands the result on as MSG_QD_FAILED with the error
     * text, or as MSG_QD_SUCCESS with the raw body. It needs mUserEnitity set, which the ll_tp
     * click path does before it queues MSG_QD.
     */
    public void getQd() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", mUserEnitity.getUid());
        AsyncHttpTask.post(Config.PRO_TOQD, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_QD_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(CatbstoryActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_QD_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Asks for the header adverts with menuId 300000; a successful body is cached before the UI
     * message, so the next start-up can draw it without waiting.
     */
    private void getHead() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", "300000");
        AsyncHttpTask.post(Config.ADV_LIST, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_HEAD_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(CatbstoryActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                	spUtil.saveString(Config.ADV_LIST + "?mMenuId=" + "300000", data);
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_GET_HEAD_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    public void onClick(View v) {
        // The view is disabled only while the switch runs and is enabled again at the end; ll_tp's
        // clickable flag is set apart from this and stays off until the sign-in result arrives.
        v.setEnabled(false);
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.btn_send:
                // Opens the customer-service page in WebViewActivity with an empty title.
                Intent it = new Intent(this, WebViewActivity.class);
                String url = "https://eco-api.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID";
                it.putExtra("url", url);
                it.putExtra("title", "");
                super.startAnimationActivity(it);
                break;
            case R.id.ll_tp: {
                // A user who is not logged in is sent to login instead of signing in.
                if (CatFishApplication.isNotLogin) {
                    toLoginActivity();
                } else {
                    if (mUserEnitity == null)
                        mUserEnitity = AppDataCache.getInstance().getUserEnitity();
                    // Blocks more taps until MSG_QD_FAILED restores clickability; a successful
                    // sign-in keeps it off.
                    ll_tp.setClickable(false);
                    sendEmptyBackgroundMessage(MSG_QD);
                }
            }
                break;
            case R.id.rl_pro_gl: {
                super.startAnimationActivity(new Intent(this, QDGLActivity.class));
            }
                break;
            case R.id.rl_pro_mypro: {
                if (CatFishApplication.isNotLogin) {
                    toLoginActivity();
                } else {
                	// The record request is asynchronous, so MyProActivity may open before the
                	// shared goods list has been replaced.
                	getQdChangeDetail();
                    super.startAnimationActivity(new Intent(this, MyProActivity.class));
                }
            }
                break;
            case R.id.tv_pro_rela_detail: {
                // The rules page opens through News1Activity with menuId 800000; it uses plain
                // startActivity rather than the animated start.
                Intent intent = new Intent(this, News1Activity.class);
                String menuId = "800000";
                String menuName = "活动规则";
                intent.putExtra("menuId", menuId);
                intent.putExtra("menuName", menuName);
                startActivity(intent);
            }
                break;
            case R.id.rl_video: {
                toAdvDetail();
            }
                break;
            default:
                break;
        }
        v.setEnabled(true);
    }

    /**
     * Posts the uid to QD_LIST and, on success, replaces the contents of the shared
     * app.Config.mGoods list with the parsed result. Failures are dropped with no message.
     */
    private void getQdChangeDetail() {
    	Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", AppDataCache.getInstance().getUserEnitity().getUid());
        AsyncHttpTask.post(Config.QD_LIST, request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (!HttpErrorHelper.isRequestError(data, error)) {
                    // Skips the update when the body is empty or while the application-wide
                    // olDialog is showing.
                    if (data != null && !data.equals("") && ((CatFishApplication.olDialog == null || (CatFishApplication.olDialog != null && !CatFishApplication.olDialog.isShowing())))) {
                    	com.cat.fish.app.Config.mGoods.clear();
                    	com.cat.fish.app.Config.mGoods.addAll(HttpParseHelper.getInstance().parsePListRequestResult(data));
                    }
                }
            }
        }, false, false, true);
    }

    public void toLoginActivity() {
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
        // Uses fade animations in place of the default activity transition.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the first advert according to its type: 5 goes to WebViewActivity with its link and
     * title, 6 does nothing, and any other type goes to AdvDetailActivity with the entity as an
     * extra. Returns at once when there are no adverts.
     */
    public void toAdvDetail() {
        if (ves == null || ves.size() == 0)
            return;
        VideoEnitity ve = ves.get(0);
        switch (ve.getType()) {
            case 5: {
                Intent it = new Intent(this, WebViewActivity.class);
                it.putExtra("url", ve.getTolink());
                it.putExtra("title", ve.getTittle());
                super.startAnimationActivity(it);
            }
                break;
            case 6: {

            }
                break;

            default: {
                Intent it = new Intent(this, AdvDetailActivity.class);
                it.putExtra("video", ve);
                super.startAnimationActivity(it);
            }
        }
    }

    public void showTip_qd() {
        // The click listener is empty, so closing is left to TipDialog itself.
        TipDialog tip = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String message = "您今天已签到过了，明天签到会有惊喜哦";
        tip.setCacel("关闭", message);
        tip.show();
    }

    /**
     * Shows the consecutive sign-in rules as HTML text in a TipDialog with a close button.
     */
    public void showTip() {
        TipDialog tip = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String message = "连续签到规则<p>1，连续不间断签到21天就获取猫小二套装一套。<br/>2，每天签到一次，如果其中一天未签到，连续签到数就为0<br/>3，本签到长期有效</p>";
        tip.setCacel("关闭", message);
        tip.show();
    }

    /**
     * Fills the two balance labels through Html.fromHtml, so each number shows coloured on its own
     * line under its label; it needs the header views from initHeadView.
     */
    public void setCatB() {
        if (mUserEnitity == null) {
            mUserEnitity = AppDataCache.getInstance().getUserEnitity();
        }
        tv_pro_maob.setText(Html.fromHtml("猫币<br/><font color='#C2D54B'>" + mUserEnitity.getCatB() + "</font>"));
        tv_pro_intenl.setText(Html.fromHtml("经验值<br/><font color='#C2D54B'>" + mUserEnitity.getCatInteral() + "</font>"));
    }

    /**
     * Formats the time as yyyy-MM-dd in the default time zone, adds " 00:00:00" and parses it
     * back, giving local midnight of that day. For example, an input 9 h 5 min after local
     * midnight returns the input minus 32,700,000 ms. A null argument throws while unboxing inside
     * the try, so it returns -1, as a parse failure does.
     */
    public static long getTodaysZeroMillSeconds(Long times) {
        long ret = -1;
        try {
            long currentTime = times;
            SimpleDateFormat msToStr = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(currentTime);
            String formatValue = msToStr.format(date);
            String saveTime = formatValue + " 00:00:00";
            SimpleDateFormat strToMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = strToMS.parse(saveTime);
            ret = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Rebuilds the whole header each time it is called: it drops the old one, inflates a new
     * layout, finds every view, fills the labels and adds the header to the list.
     */
    private void initHeadView() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
        if (mHeadView != null) {
            mListView.removeHeaderView(mHeadView);
        }
        mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_pro, null);
        tv_qd_tip = (TextView) mHeadView.findViewById(R.id.tv_qd_tip);
        head_tj_tv = (TextView) mHeadView.findViewById(R.id.head_tj_tv);
        Drawable mine = getResources().getDrawable(R.drawable.mine_icon_account);
        // Each of the three icons is bounded to a 15 dp square.
        mine.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(15));// 这一步必须要做,否则不会显示.
        head_tj_tv.setCompoundDrawables(mine, null, null, null); // 设置图片
        tv_pro_maob = (TextView) mHeadView.findViewById(R.id.tv_pro_maob);
        tv_pro_intenl = (TextView) mHeadView.findViewById(R.id.tv_pro_intenl);
        tv_pro_relat_qd = (TextView) mHeadView.findViewById(R.id.tv_pro_relat_qd);
        tv_pro_rela_detail = (TextView) mHeadView.findViewById(R.id.tv_pro_rela_detail);
        tv_pro_gl = (TextView) mHeadView.findViewById(R.id.tv_pro_gl);
        tv_pro_mypro = (TextView) mHeadView.findViewById(R.id.tv_pro_mypro);
        rl_pro_gl = (RelativeLayout) mHeadView.findViewById(R.id.rl_pro_gl);
        rl_pro_mypro = (RelativeLayout) mHeadView.findViewById(R.id.rl_pro_mypro);
        mine = getResources().getDrawable(R.drawable.ic_money);
        mine.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(15));// 这一步必须要做,否则不会显示.
        tv_pro_gl.setCompoundDrawables(mine, null, null, null); // 设置图片
        mine = getResources().getDrawable(R.drawable.mine_icon_account);
        mine.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(15));// 这一步必须要做,否则不会显示.
        tv_pro_mypro.setCompoundDrawables(mine, null, null, null); // 设置图片
        ll_tp = (LinearLayout) mHeadView.findViewById(R.id.ll_tp);
        rl_video = (RelativeLayout) mHeadView.findViewById(R.id.rl_video);
        pro_adv_iv = (ImageView) mHeadView.findViewById(R.id.pro_adv_iv);
        // The banner shows only when adverts were parsed, and shows the first advert's image.
        if (ves != null && ves.size() != 0) {
            rl_video.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(ves.get(0).getImgUrl(), pro_adv_iv, mOptions);
        } else
            rl_video.setVisibility(View.GONE);
        if (mUserEnitity == null)
            mUserEnitity = AppDataCache.getInstance().getUserEnitity();
        ll_tp.setOnClickListener(this);
        // setCatB and setQD write to the views found above, so they must come after the
        // findViewById calls.
        setCatB();
        setQD();
        tv_pro_rela_detail.setOnClickListener(this);
        rl_pro_gl.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        rl_pro_mypro.setOnClickListener(this);
        mListView.addHeaderView(mHeadView);
    }

    /**
     * Does nothing when logged out. An issign of 0 enables the button with "签到", 1 disables it
     * with "已签到", and any other value leaves the button as it was; csign 3 is shown as "连续3天".
     */
    public void setQD() {
        if (!CatFishApplication.isNotLogin) {
            if (mUserEnitity == null)
                mUserEnitity = AppDataCache.getInstance().getUserEnitity();
            if (mUserEnitity.getIssign() == 0) {
                ll_tp.setEnabled(true);
                tv_qd_tip.setText("签到");
            }
            if (mUserEnitity.getIssign() == 1) {
                ll_tp.setEnabled(false);
                tv_qd_tip.setText("已签到");
            }
            int dd = mUserEnitity.getCsign();
            tv_pro_relat_qd.setText("连续" + dd + "天");
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returns false, so a long press is not consumed.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return mName;
    }

    /**
     * The adapter is built and attached on the first call only; later calls just tell it the
     * shared list changed.
     */
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new ProAdapter(mDataList);
            mAdapter.setOnProductsItemClickListener(this);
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
        return Config.PRO_LIST;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", mMenuId);
        request.put("timestamp", mTimestamp);
        return request;
    }

    /**
     * Sends the same parameters as getRequestParam.
     */
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("menuId", mMenuId);
        request.put("timestamp", mTimestamp);
        return request;
    }

    /**
     * Appends the parsed products, so pages build up, then stores the response's timestamp for the
     * next request. The response is ignored when it is empty, while olDialog is showing, or when
     * OutLineUtil.otherLogin returns "5000104" for it.
     */
    protected void parseRequestListResult(String result) {
        if (result != null && !result.equals("") && ((CatFishApplication.olDialog == null || (CatFishApplication.olDialog != null && !CatFishApplication.olDialog.isShowing()))) && !OutLineUtil.otherLogin(result, this).equals("5000104")) {
            mDataList.addAll(HttpParseHelper.getInstance().parseProListRequestResult(result));
            mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }
    /**
     * Same checks as parseRequestListResult, but it clears the list first, so the parsed result
     * replaces what was shown, and it also updates mTimestamp.
     */
    protected void parseRequestListResult_cacel(String result) {
        if (result != null && !result.equals("") && ((CatFishApplication.olDialog == null || (CatFishApplication.olDialog != null && !CatFishApplication.olDialog.isShowing()))) && !OutLineUtil.otherLogin(result, this).equals("5000104")) {
        	 mDataList.clear();
             mDataList.addAll(HttpParseHelper.getInstance().parseProListRequestResult(result));
             mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
        }
    }
    /**
     * Replaces the list contents with the parsed result and leaves mTimestamp unchanged.
     */
    protected void parseRefreshRequestListResult(String result) {
        if (result != null && !result.equals("") && ((CatFishApplication.olDialog == null || (CatFishApplication.olDialog != null && !CatFishApplication.olDialog.isShowing()))) && !OutLineUtil.otherLogin(result, this).equals("5000104")) {
        	mDataList.clear();
			mDataList.addAll(HttpParseHelper.getInstance().parseProListRequestResult(result));
        }
    }

    /**
     * Reloads the user from AppDataCache and redraws the balance and sign-in labels on the
     * coin-update action; when logged out it does nothing.
     */
    class UserInfoUpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.catstore.maob.update")) {
                if (CatFishApplication.isNotLogin) {

                } else {
                    mUserEnitity = AppDataCache.getInstance().getUserEnitity();
                    setCatB();
                    setQD();
                }
            }
        }
    }

    public void adapterClick(int id, int position) {

    }

    public void adapterDeleteTopic(ReplyEnitity topic) {

    }

    public void adapterClick_content(int position) {

    }

    public void adapterDeleteReply(String topicId, int replyId, int commentId) {

    }

    /**
     * The base class sees each message first; then header failures show the error text in a toast
     * and header successes parse the body and rebuild the header.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {

            case MSG_UI_GET_HEAD_FAILED: {
                Toast.makeText(this, msg.obj.toString(), 1000).show();
            }
                break;
            case MSG_UI_GET_HEAD_SUCCESS: {
                String str = msg.obj.toString();
                this.initHeadDataView(str);
            }
                break;
            case MSG_QD_FAILED: {
                // A failed sign-in makes the button tappable again.
                ll_tp.setClickable(true);
            }
                break;
            case MSG_QD_SUCCESS: {
                // The body is parsed as JSON and its "data" string is split on "&&"; for example,
                // "120&&3&&t" gives experience "120", a streak of "3" and the sign time t.
                String str = msg.obj.toString();
                String catIntel = "";
                String csign_int = "";
                long timestam = 0;
                try {
                    JSONObject json = new JSONObject(str);
                    str = json.getString("data");
                    // data 格式：经验值&&连续签到天数&&签到时间
                    catIntel = str.split("&&")[0];
                    csign_int = str.split("&&")[1];
                    timestam = Long.valueOf(str.split("&&")[2]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A zero experience or streak value is treated as already signed in today: the tip
                // is shown and the user is left unchanged.
                if (catIntel.equals("0") || csign_int.equals("0")) {
                    showTip_qd();
                } else {
                    mUserEnitity.setCatInteral(Integer.valueOf(catIntel));
                    mUserEnitity.setCsign(Integer.parseInt(csign_int));
                    mUserEnitity.setLastsign(timestam);
                    mUserEnitity.setIssign(1);
                    // Writing the user back to AppDataCache lets other screens that read the cache
                    // see the new values.
                    AppDataCache.getInstance().setUserEnitity(mUserEnitity);
                    // Uses a different action from the one this activity listens for, so its own
                    // receiver is not triggered.
                    CatbstoryActivity.this.sendBroadcast(new Intent("com.user.qd.update"));
                    setCatB();
                    setQD();
                    // Sets the same state as setQD, but also turns clickability off, which setQD
                    // does not touch.
                    ll_tp.setClickable(false);
                    ll_tp.setEnabled(false);
                    tv_qd_tip.setText("已签到");
                    tv_pro_relat_qd.setText("连续" + mUserEnitity.getCsign() + "天");
                }
            }
                break;

            case MSG_DB_SUCCESS: {
                initHeadView();
            }
                break;
            default:
                break;
        }
    }

    /**
     * ves is replaced only for a non-empty string; for an empty one the earlier adverts stay, and
     * the header is rebuilt either way.
     */
    private void initHeadDataView(String str) {
        if (str != null && !str.equals("")) {
            ves = HttpParseHelper.getInstance().parseVideoListRequestResult(str);
        }
        initHeadView();
    }

	@Override
	protected void sendLoadHead() {
        sendEmptyBackgroundMessage(MSG_BACK_GET_HEAD);
	}

	@Override
	public void OnProductsItemClicked(ProEnitity proEnitity, int position) {
		try{
		Intent it = new Intent(this, ProDetailActivity.class);
        it.putExtra("id", proEnitity.getId());
        super.startAnimationActivity(it);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
