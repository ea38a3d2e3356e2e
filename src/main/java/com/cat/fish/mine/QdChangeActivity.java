/*
 * Exchanges one product, received as the "pro" extra, for the in-app 猫币 currency and ships it to a
 * chosen address. onCreate shows a loading state and fills the page from the cached address-list
 * response stored under url. It then calls getContent for a fresh copy, whose result reaches
 * initData through handleUiMessage. initData picks the first address and renders the product.
 * Tapping the address row opens MyAddrManaActivity with request code 1, and its returned "addr"
 * replaces the current one. The exchange button posts through plistPost; on success the screen
 * decrements Config.SignExpiryCount, returns RESULT_OK and opens MessageActivity. Network
 * callbacks never touch views directly; they hand results to the UI thread through sendUiMessage.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.data.enitity.ProEnitity;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.topic.MessageActivity;
import com.cat.fish.widget.ClearEditText;
import com.cat.fish.widget.TipsLayout;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class QdChangeActivity extends BaseWorkerFragmentActivity {
    private ImageView iv_back;

    private ImageView item_plist_iv;
    private TextView item_plist_title_tv;
    private TextView item_plist_maob_tv;
    private TextView item_plist_static_tv;
    private TextView tv_title;
    private TextView tv_no_addr;
    private TextView plist_uname;
    private TextView plist_tel;
    private TextView plist_addr;
    private Button btn_duihuan;
    /**
     * The two request types each have a failure and a success code, all handled in
     * handleUiMessage: PRO for the address list and PLIST for the exchange post.
     */
    protected static final int MSG_PRO_FAILED = 1;
    protected static final int MSG_PRO_SUCCESS = 2;
    protected static final int MSG_PLIST_FAILED = 3;
    protected static final int MSG_PLIST_SUCCESS = 4;
    private DisplayImageOptions mDisplayImageOptions_small;
    private ImageLoader mImageLoader;

    private RelativeLayout rl_addr;
    private ClearEditText tv_say;
    /**
     * Shipping address in use; it comes from the first parsed address or from the address screen's
     * result, and plistPost requires it to be set.
     */
    private AddrEnitity addr;

    private boolean isNet = false;// 是否连接网络
    private TipsLayout tl_loading;
    private int count = 1;

    /**
     * Key for the cached address-list response in spUtil; it is used only as a storage key, while
     * requests go to Config.ADDR_LIST.
     */
    private String url;
    private ProEnitity pro;
    private UserEnitity mUserEnitity;

    private TextView tv_maob_count;
    private TextView tv_pro_count;
    private TextView tv_total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdchang);
        initView();
        // Tapping the load-failure layout shows the loading state again and repeats the address
        // request.
        tl_loading.setITipsLayoutListener(new ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int layoutId) {
                switch (layoutId) {
                    case R.id.layout_load_faile:
                        tl_loading.show(1);
                        getContent();
                        break;
                }
            }
        });

        tl_loading.show(1);
        url = Config.ADDR_LIST + "?menuId="
                + AppDataCache.getInstance().getUid();
        // A cached response lets the page render before the network answers; without one, the page
        // waits for getContent.
        String addr_datas = spUtil.getString(url, "");
        if (addr_datas != null && !addr_datas.equals("")) {
            initData(addr_datas);
        }


        getContent();
    }


    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品兑换");
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);

        tl_loading = (TipsLayout) findViewById(R.id.tl_loading);

        item_plist_iv = (ImageView) findViewById(R.id.item_plist_iv);
        plist_uname = (TextView) findViewById(R.id.plist_uname);
        plist_tel = (TextView) findViewById(R.id.plist_tel);
        plist_addr = (TextView) findViewById(R.id.plist_addr);


        item_plist_maob_tv = (TextView) findViewById(R.id.item_plist_maob_tv);
        item_plist_title_tv = (TextView) findViewById(R.id.item_plist_title_tv);
        item_plist_static_tv = (TextView) findViewById(R.id.item_plist_static_tv);

        tv_no_addr = (TextView) findViewById(R.id.tv_no_addr);
        btn_duihuan = (Button) findViewById(R.id.btn_duihuan);
        rl_addr = (RelativeLayout) findViewById(R.id.rl_addr);
        tv_say = (ClearEditText) findViewById(R.id.tv_say);
        rl_addr.setOnClickListener(this);
        btn_duihuan.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the address picker opened from rl_addr; a null "addr" shows the
        // no-address hint.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    addr = (AddrEnitity) data.getSerializableExtra("addr");
                    if (addr == null) {
                        tv_no_addr.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_addr.setVisibility(View.GONE);
                        plist_uname.setText(addr.getUname());
                        plist_addr.setText(addr.getArea_addr() + " "
                                + addr.getAddr());
                        plist_tel.setText(addr.getTel());
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.rl_addr:
                Intent intent = new Intent(this, MyAddrManaActivity.class);
                // Sends the current address so the list can use its id.
                intent.putExtra("addr", addr);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.btn_duihuan:
                // plistPost reads addr fields directly, so the exchange is blocked until an
                // address exists.
                if (addr == null) {
                    Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                plistPost();
                break;


        }
    }

    /**
     * 获得地址列表
     */
    public void getContent() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", AppDataCache.getInstance().getUid());
        // The current time is sent as the timestamp on every call.
        request.put("timestamp", System.currentTimeMillis());
        AsyncHttpTask.post(Config.ADDR_LIST, request, new HttpHandler<String>(
                "", String.class) {

            @Override
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_PRO_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(
                            QdChangeActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    // Only successful responses are cached, so the next onCreate can render them
                    // at once.
                    spUtil.saveString(url, result);
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_PRO_SUCCESS;
                    sendUiMessage(msg);

                }
            }
        }, false, false, true);
    }

    public void plistPost() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Builds the exchange order from pro and addr; pro is assigned only in initData, so this
        // depends on initData having run.
        request.put("uid", AppDataCache.getInstance().getUserEnitity().getUid());
        request.put("menuId", 200000);
        request.put("productId", pro.getId());
        request.put("u_tel", addr.getTel());
        request.put("u_addr", addr.getArea_addr() + " " + addr.getAddr());
        request.put("u_name", addr.getUname());
        request.put("zcode", addr.getZcode());
        request.put("p_name", pro.getTittle());
        // One item per exchange, matching the "x1" shown by initData.
        request.put("p_num", 1);
        request.put("u_leave", tv_say.getText().toString());
        AsyncHttpTask.post(Config.QD_CHANGE, request, new HttpHandler<String>(
                "", String.class) {

            @Override
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_PLIST_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(
                            QdChangeActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_PLIST_SUCCESS;
                    sendUiMessage(msg);

                }
            }
        }, false, false, true);
    }


    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Failure toasts show the reason text given by HttpErrorHelper; a failed address load
            // also switches tl_loading to its failure state.
            case MSG_PRO_FAILED:
                Toast.makeText(this, msg.obj.toString(), 1000).show();
                tl_loading.show(2);
                break;

            case MSG_PRO_SUCCESS:
                initData(msg.obj.toString());
                break;
            case MSG_PLIST_FAILED:
                Toast.makeText(this, msg.obj.toString(), 1000).show();
                break;
            case MSG_PLIST_SUCCESS:
                Toast.makeText(this, "兑换成功", 1000).show();
                // On success, the shared sign counter drops by one, RESULT_OK is set for the
                // caller, this screen closes and the message screen opens.
                com.cat.fish.app.Config.SignExpiryCount --;
                setResult(RESULT_OK);
                finishAnimationActivity();
                startActivity(new Intent(this,MessageActivity.class));
                break;
        }
    }


    public void initData(String result) {
        // 加载图片
        mDisplayImageOptions_small = DisplayImageOptionsFactory
                .getInstance(R.drawable.ic_default_image);
        mImageLoader = ImageLoader.getInstance();


        tl_loading.hide();
        if (result != null && !result.equals("")) {
            // This early return also skips the product rendering below, so those views stay
            // unfilled.
            if ((CatFishApplication.olDialog != null && CatFishApplication.olDialog
                    .isShowing())
                    || OutLineUtil.otherLogin(result, this).equals("5000104")) {
                return;
            }

            // Takes the first address from the response; an empty result leaves the previous addr
            // unchanged.
            addr = HttpParseHelper.getInstance()
                    .parseAddrUserRequestResult_first(result);
        }
        if (addr == null) {
            tv_no_addr.setVisibility(View.VISIBLE);
        } else {
            tv_no_addr.setVisibility(View.GONE);
            plist_uname.setText(addr.getUname());
            plist_addr.setText(addr.getArea_addr() + " " + addr.getAddr());
            plist_tel.setText(addr.getTel());
        }

        // The product is read from the intent on every call, so cached and fresh responses render
        // the same product.
        pro = (ProEnitity) getIntent().getSerializableExtra("pro");
        item_plist_title_tv.setText(pro.getTittle() + "\n(" + pro.getPro_type()
                + "  ——" + pro.getP_size() + ")");
        // Only the price is coloured red; the currency label follows in the default colour.
        item_plist_maob_tv.setText(Html.fromHtml("<font color='red'>"
                + pro.getSource() + "</font>" + " 猫币"));
        mImageLoader.displayImage(pro.getImgUrl(), item_plist_iv,
                mDisplayImageOptions_small);
        item_plist_static_tv.setText("x" + 1);
        if (mUserEnitity == null) {
            mUserEnitity = AppDataCache.getInstance().getUserEnitity();
        }
    }
}
