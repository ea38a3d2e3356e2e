package com.cat.fish.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

public class AboutUsActivity extends BaseFragmentActivity{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView tv_version;
    private TextView tv_about;
    private TextView tv_company;
    private TextView tv_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        setNeedBackGesture(true);
    }

    private void initView() {
        tv_version = ((TextView) findViewById(R.id.tv_version));
        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        // Clicks are routed to onClick below, which handles only the back icon.
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("关于猫小智");
        tv_version.setText("版本：V " + getVersionNum(this));

        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        // Html.fromHtml turns the run of &nbsp; entities into spaces that act as a first-line
        // indent, which plain setText would not do.
        tv_about.setText(
                Html.fromHtml("<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;猫小智致力于将钓鱼推广为全民的休闲运动，构建钓鱼者的生态社区为最终战略目标。通过社区内容和服务使钓鱼人可以互动交流。其中社区涵盖了资讯，渔获，技巧，视频，及栏目等。猫小智将人性中的跟随感和参与感充分运用，钓鱼者只要安心享受钓鱼乐趣就行。在圈子文化盛行的当下，猫小智智能鱼漂同样实现了圈子的互动。在过去，钓鱼爱好者之间的交流往往活跃在PC端的社区或Q群，而猫小智则紧紧圈住在APP软件端。用户可以浏览资讯，并实现实时的交流。</p>"));
        tv_company.setText("示例企业");
        tv_detail.setText("CopyRight@猫小智版权所有");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            super.finishAnimationActivity();
            break;
        default:
            break;
        }
    }

    /**
     * Reads versionName for this app's own package. Any exception is swallowed and the empty
     * string is returned, so the label then reads just "版本：V ".
     */
    public static String getVersionNum(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }
}
