/*
 * Lists the collected videos held by the CollectHelper singleton and opens MenuDetailActivity for
 * a tapped row, passing that VideoEnitity as the "video" extra. The list is copied once while the
 * screen is created, and an empty copy shows a tip in the TipsLayout instead.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.adapter.MyCollectAdapter;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.logic.CollectHelper;
import com.cat.fish.news.MenuDetailActivity;
import com.cat.fish.widget.TipsLayout;
import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：收藏页面
 */
public class MyCollectActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private MyCollectAdapter mAdapter;
    private ListView lv_collect;
    private List<VideoEnitity> mDataList;
    protected TipsLayout mTlLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initView();
        setNeedBackGesture(false);
    }

    private void initView() {

        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("收藏");
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        // The tips layout starts hidden; setAdapter shows it only when there is nothing to list.
        mTlLoading.hide();
        lv_collect = (ListView) findViewById(R.id.lv_collect);
        lv_collect.setOnItemClickListener(this);
        if (mDataList == null) {
            mDataList = new ArrayList<VideoEnitity>();
        }
        // This takes a snapshot. Collections added or removed after creation appear only when the
        // activity is created again.
        mDataList.addAll(CollectHelper.getInstance().getCollectList());
        setAdapter();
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

    /**
     * The adapter is created and bound once. Later calls only show the empty tip when needed and
     * re-notify the adapter about mDataList.
     */
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyCollectAdapter(mDataList);
            lv_collect.setAdapter(mAdapter);
        }
        if (mDataList.size() == 0) {
            mTlLoading.show(5, "您还没有收藏哦");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDataList directly, which holds because no header views are added
        // to lv_collect here.
        VideoEnitity enitity = mDataList.get(position);
        Intent it = new Intent(MyCollectActivity.this, MenuDetailActivity.class);
        it.putExtra("video", enitity);
        super.startAnimationActivity(it);
    }

}
