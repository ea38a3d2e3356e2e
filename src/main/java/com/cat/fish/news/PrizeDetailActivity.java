/*
 * Shows one prize: it reads a Goods object from the "good" intent extra, puts its name in the name
 * view, and loads its picture from product_pic with the universal image loader using the shared
 * display options. initview has to run before initData, because initData writes to the views it
 * looks up.
 */
package com.cat.fish.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.data.bean.Goods;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrizeDetailActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_share;
    private TextView tv_name;
    private TextView tv_tips;
    private ImageView iv_prize;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_detail);
        initview();
        initData();
    }

    private void initData() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
        // The screen relies on the caller passing a Goods under "good"; without it the next lines
        // have nothing to show.
        Goods good = (Goods)getIntent().getSerializableExtra("good");
        tv_title.setText("奖品详情");
        tv_name.setText(good.product_name);
        mImageLoader.displayImage(good.product_pic, iv_prize, mOptions);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    private void initview() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_prize = (ImageView) findViewById(R.id.iv_prize);
        iv_share = (ImageView) findViewById(R.id.iv_share);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a case here: it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            default:
                break;
        }
    }

}
