/*
 * Shows a two-page swipe screen with two tab labels above it and an underline bar that slides
 * between them. onCreate builds the views, then initData creates the two fragments, the adapter
 * and a page listener, and only after that is the bar sized to half the screen. Tapping a label
 * only moves the pager; the pager's onPageSelected callback then slides the bar, recolors the
 * labels and records the new page through switchTab. mSelectIndex is the shared state: it still
 * holds the previously shown page while the callback decides which way to animate.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.adapter.ViewPagerAdapter;
import com.cat.fish.main.SearchActivity;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;

/**
 * 赛事新闻页面
 */
public class News5Activity extends BaseFragmentActivity {

    private TextView mTvTitle;
    private ImageView mIvBack;
	private ImageView iv_send;
    private ImageView rg_imageView_bar;
    private TextView rb_all;
    private TextView rb_focus;
    private ViewPager vp_topic;
    private ArrayList<Fragment> mFragments = null;
    private ViewPagerAdapter mBrowseHistoryAdapter;
    /**
     * Index of the page last recorded by switchTab; 0 matches the pager's initial page.
     */
    private int mSelectIndex = 0;
    /**
     * Bar width and slide distance in pixels, half the screen width.
     */
    private int width;

    private News51Fragment mNews51Fragment;
    private News52Fragment mNews52Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news3);

        mSelectIndex = 0;
        initView();
        initData();
		initSearch();
        // Each tab takes half the screen: a 1080 px screen gives a 540 px bar and a 540 px slide.
        width = ScreenUtil.getScreenWidth() / 2;
        ViewGroup.LayoutParams lp = rg_imageView_bar.getLayoutParams();
        lp.width = width;
        rg_imageView_bar.setLayoutParams(lp);
        // The starting colors mark the first label as selected, matching page 0.
        rb_all.setTextColor(getResources().getColor(R.color.common_red));
        rb_focus.setTextColor(getResources().getColor(R.color.light_black));
        setNeedBackGesture(false);
    }
	
	/**
	 * 查询初始化
	 */
	public void initSearch() {

		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setVisibility(View.VISIBLE);
		iv_send.setImageResource(R.drawable.ic_search_white);
		iv_send.setOnClickListener(this);
		
	}

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        rg_imageView_bar = (ImageView) findViewById(R.id.rg_imageView_bar);
        rb_all = (TextView) findViewById(R.id.rb_all);
        rb_focus = (TextView) findViewById(R.id.rb_focus);
        vp_topic = (ViewPager) findViewById(R.id.vp_topic);
        rb_all.setOnClickListener(this);
        rb_focus.setOnClickListener(this);

    }

    private void initData() {
        mTvTitle.setText("竞赛");
        rb_all.setText("赛事");
        rb_focus.setText("预告");

        mFragments = new ArrayList<Fragment>();
        mNews51Fragment = News51Fragment.newInstance();
        mNews52Fragment = News52Fragment.newInstance();
        mFragments.add(mNews51Fragment);
        mFragments.add(mNews52Fragment);

        // A limit of 2 keeps both pages alive, so swiping never destroys either fragment.
        vp_topic.setOffscreenPageLimit(mFragments.size());
        mBrowseHistoryAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mBrowseHistoryAdapter.setFragments(mFragments);
        vp_topic.setAdapter(mBrowseHistoryAdapter);
        vp_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Animation animation = null;
                switch (arg0) {
                    case 0 :
                        // Only animate when coming from page 1; mSelectIndex still holds the old
                        // page here because switchTab runs after this switch.
                        if (mSelectIndex == 1) {
                            // Offsets are relative to the bar's layout spot at the left: it starts
                            // width pixels to the right (540 in the example) and ends at 0.
                            animation = new TranslateAnimation(width, 0, 0, 0);
                            if (animation != null) {
                                // Fill-after holds the bar at its end offset; without it the bar
                                // would jump back to the left label when the animation ends.
                                animation.setFillAfter(true);
                                animation.setDuration(300);
                                rg_imageView_bar.startAnimation(animation);
                            }
                        }
                        rb_all.setTextColor(getResources().getColor(R.color.common_red));
                        rb_focus.setTextColor(getResources().getColor(R.color.light_black));
                        break;
                    case 1 :
                        if (mSelectIndex == 0) {
                            // From page 0 the bar slides from its left spot to width pixels to the
                            // right, under the second label.
                            animation = new TranslateAnimation(0, width, 0, 0);
                            if (animation != null) {
                                animation.setFillAfter(true);
                                animation.setDuration(300);
                                rg_imageView_bar.startAnimation(animation);
                            }
                        }
                        rb_focus.setTextColor(getResources().getColor(R.color.common_red));
                        rb_all.setTextColor(getResources().getColor(R.color.light_black));
                        break;
                    default :
                        break;
                }
                // Must follow the switch: updating mSelectIndex first would make the old-page
                // checks fail and skip the animation.
                switchTab(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Syncs the recorded index with the pager's current page; while both are 0 nothing
        // changes.
        switchTab(vp_topic.getCurrentItem());
    }

    /**
     * Records the selected page and refreshes the adapter, but only when the index actually
     * changes, so selecting the same page again does nothing.
     */
    public void switchTab(int position) {
        if (mSelectIndex != position) {
            mSelectIndex = position;
            mBrowseHistoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // The activity is the click listener for the back, label and search views registered in
        // initView and initSearch.
        switch (v.getId()) {
            case R.id.iv_back :
                super.finishAnimationActivity();
                break;
            case R.id.rb_all :
                // Label taps just move the pager; the bar and the colors are updated in
                // onPageSelected.
                vp_topic.setCurrentItem(0);
                break;
            case R.id.rb_focus :
                vp_topic.setCurrentItem(1);
                break;
		case R.id.iv_send:
			startActivity(new Intent(this, SearchActivity.class));
			break;
            default :
                break;
        }
    }
}
