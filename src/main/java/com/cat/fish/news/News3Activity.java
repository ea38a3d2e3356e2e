/*
 * Hosts two video list tabs, News31Fragment and News32Fragment, in a ViewPager under two text tabs
 * and a sliding indicator bar. The bar is half the screen wide. A page change slides it across and
 * recolors the tab labels to mark the active one. Tapping a label only sets the pager's current
 * item, so the page listener does all the visual switching. mSelectIndex remembers the previous
 * tab so the listener can tell which way to slide. It is updated in switchTab, after the animation
 * has been chosen. A search icon in the title bar opens SearchActivity.
 */
package com.cat.fish.news;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.adapter.ViewPagerAdapter;
import com.cat.fish.main.SearchActivity;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;

public class News3Activity extends BaseFragmentActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;

    private LinearLayout rg_banner;
    private TextView rb_all;
    private TextView rb_focus;
    private News31Fragment mNews31Fragment;
    private News32Fragment mNews32Fragment;
    private ViewPager vp_topic;

    private ArrayList<Fragment> mFragments = null;
    private ViewPagerAdapter mBrowseHistoryAdapter;

    /**
     * Indicator drawn under the tab labels; its width is set to one tab and it is moved with
     * animations rather than layout changes.
     */
    private ImageView rg_imageView_bar;
    /**
     * Width of one tab, half the screen, which is also how far the indicator slides.
     */
    private int width;
    /**
     * Index of the tab shown before the current page change, read by onPageSelected before
     * switchTab overwrites it.
     */
    private int mSelectIndex = 0;

    private ImageView iv_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news3);
        mSelectIndex = 0;
        initView();
        initData();
        initSearch();
        // The width is computed after the views are found, and the bar is sized to one tab. At
        // 1080px screen width each tab and the bar are 540px.
        width = ScreenUtil.getScreenWidth() / 2;
        ViewGroup.LayoutParams params = rg_imageView_bar.getLayoutParams();
        params.width = width;
        rg_imageView_bar.setLayoutParams(params);
        // Starts with the first tab colored as active, matching the pager's first page.
        rb_all.setTextColor(getResources().getColor(
                R.color.common_red));
        rb_focus.setTextColor(getResources().getColor(
                R.color.light_black));
        // Back gestures are turned off, which keeps horizontal swipes for moving between the two
        // tabs.
        setNeedBackGesture(false);
    }
    
    public void initSearch(){
        iv_send = (ImageView) findViewById(R.id.iv_send);
        iv_send.setVisibility(View.VISIBLE);
        // Reuses the title bar's send button slot as a search icon; onClick sends its clicks to
        // SearchActivity.
        iv_send.setImageResource(R.drawable.ic_search_white);
        iv_send.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // Clicks from the back button and both tab labels all go to onClick in this class.
        mIvBack.setOnClickListener(this);

        mTvTitle.setText("绑钩调漂");
        rg_imageView_bar = (ImageView) findViewById(R.id.rg_imageView_bar);
        rg_banner = (LinearLayout) findViewById(R.id.rg_banner);
        rb_all = (TextView) findViewById(R.id.rb_all);
        rb_focus = (TextView) findViewById(R.id.rb_focus);
        vp_topic = (ViewPager) findViewById(R.id.vp_topic);

        rb_all.setOnClickListener(this);
        rb_focus.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initData() {
        mFragments = new ArrayList<Fragment>();
        mNews31Fragment = News31Fragment.newInstance();
        mNews32Fragment = News32Fragment.newInstance();
        mFragments.add(mNews31Fragment);
        mFragments.add(mNews32Fragment);
        // With two fragments the limit is 2, so both tabs stay loaded and keep their lists when
        // switching back and forth.
        vp_topic.setOffscreenPageLimit(mFragments.size());// 缓存page
        mBrowseHistoryAdapter = new ViewPagerAdapter(
                getSupportFragmentManager());
        mBrowseHistoryAdapter.setFragments(mFragments);
        vp_topic.setAdapter(mBrowseHistoryAdapter);
        vp_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        // Slides back only when coming from tab 1, moving by -width, for example
                        // from 540px back to 0 on a 1080px screen.
                        if (mSelectIndex == 1) {
                            Animation animation = new TranslateAnimation(width,
                                    0, 0, 0);
                            if (animation != null) {
                                // Fill-after keeps the bar at its end offset, because the
                                // animation does not move the view's real position.
                                animation.setFillAfter(true);// True:图片停在动画结束位置
                                animation.setDuration(300);
                                rg_imageView_bar.startAnimation(animation);
                            }
                        }
                        rb_all.setTextColor(getResources().getColor(
                                R.color.common_red));
                        rb_focus.setTextColor(getResources().getColor(
                                R.color.light_black));
                        break;
                    case 1:
                        // Slides right by one tab width only when coming from tab 0.
                        if (mSelectIndex == 0) {
                            Animation animation = new TranslateAnimation(0,
                                    width, 0, 0);
                            if (animation != null) {
                                animation.setFillAfter(true);// True:图片停在动画结束位置
                                animation.setDuration(300);
                                rg_imageView_bar.startAnimation(animation);
                            }
                        }
                        rb_focus.setTextColor(getResources().getColor(
                                R.color.common_red));
                        rb_all.setTextColor(getResources().getColor(
                                R.color.light_black));
                        break;
                    default:
                        break;
                }
                // Called last so that the checks above still see the previous tab in mSelectIndex.
                switchTab(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 加载默认tab
        switchTab(vp_topic.getCurrentItem());
    }

    public void switchTab(int index) {
        // Only a real change of tab updates the index and tells the adapter its data changed;
        // reselecting the same tab does nothing.
        if (mSelectIndex != index) {
            mSelectIndex = index;
            mBrowseHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.rb_all:
                // Only moves the pager; the listener then animates the bar, recolors the labels
                // and calls switchTab, and it runs only if the page actually changes.
                vp_topic.setCurrentItem(0);
                break;
            case R.id.rb_focus:
                vp_topic.setCurrentItem(1);
                break;
            case R.id.iv_send:
                startActivity(new Intent(this, SearchActivity.class));
        }
    }
}
