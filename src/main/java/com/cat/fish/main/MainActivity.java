/*
 * Hosts the app's four main screens in a pager that cannot be swiped, driven by a bottom
 * radio-button bar. It also asks the server whether a newer app version exists and handles a
 * double back-press exit. onCreate builds the views, fills the pager with the four fragments,
 * selects tab 0 and then posts the version request. The reply comes back to the UI thread through
 * handleUiMessage, which may show an update dialog. Both radio clicks and checked-state changes
 * lead into switchTab, which tracks the selected index.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushManager;
import com.cat.fish.adapter.ViewPagerAdapter;
import com.cat.fish.app.Config;
import com.cat.fish.data.enitity.VersionEnitity;
import com.cat.fish.logic.DatabaseHelper;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.NoScrollViewPager;
import com.cat.fish.widget.TipDialog;
import com.framework.base.BaseWorkerFragmentActivity_noLis;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.PhoneUtil;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class MainActivity extends BaseWorkerFragmentActivity_noLis {
    
	/**
	 * What code for the version reply, posted from the network callback to handleUiMessage.
	 */
	private static final int MSG_UI_VERSION_SUCCESS = 3;
	private ArrayList<Fragment> mFragments = null;
	private NoScrollViewPager mViewPager;
	private RadioGroup mRgBanner;
	/**
	 * Starts at -1 so that the first switchTab(0) in initViewData is not skipped by the same-index
	 * check.
	 */
	private int mSelectIndex = -1;
	private MainFishFragment mMainFishFragment;
	private MainTopicFragment mMainGetFragment;
	private MainNewsFragment mMainNewsFragment;
	private MainMineFragment mMineFragment;
	private ViewPagerAdapter mBrowseHistoryAdapter;
	private RadioButton mRbFish;
	private RadioButton mRbNews;
	private RadioButton mRbGet;
	private RadioButton mRbMine;
	 
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always count as the first of a pair.
	 */
	private long mExitTime = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initViewData();
		version();
		     
		// Starts push work with the application context rather than the activity.
		PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
	}
	  
	 
	private void initView() {
		mRgBanner = (RadioGroup) findViewById(R.id.rg_banner);
		mRbFish = (RadioButton) findViewById(R.id.rb_fish);
		mRbNews = (RadioButton) findViewById(R.id.rb_news);
		mRbGet = (RadioButton) findViewById(R.id.rb_get);
		mRbMine = (RadioButton) findViewById(R.id.rb_mine);
		mRbFish.setOnClickListener(this);
		mRbNews.setOnClickListener(this);
		mRbGet.setOnClickListener(this);
		mRbMine.setOnClickListener(this);
		mViewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
	}

	private void initViewData() {
		// Each icon gets explicit bounds because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, needs them to draw anything; widths differ per icon while
		// all heights are 20 dp.
		Drawable fish = getResources().getDrawable(R.drawable.selector_rb_fish);
		fish.setBounds(0, 0, ScreenUtil.dip2px(19), ScreenUtil.dip2px(20));
		mRbFish.setCompoundDrawables(null, fish, null, null);
		
		Drawable eshangle = getResources().getDrawable(R.drawable.selector_rb_news);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(21), ScreenUtil.dip2px(20));
		mRbNews.setCompoundDrawables(null, eshangle, null, null);

		Drawable analyse = getResources().getDrawable(R.drawable.selector_rb_get);
		analyse.setBounds(0, 0, ScreenUtil.dip2px(24), ScreenUtil.dip2px(20));
		mRbGet.setCompoundDrawables(null, analyse, null, null);
		
		Drawable mine = getResources().getDrawable(R.drawable.selector_rb_mine);
		mine.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
		mRbMine.setCompoundDrawables(null, mine, null, null);
		
		// 初始化所有Fragment
		mFragments = new ArrayList<Fragment>();
		// 初始化要显示的4个Fragment
		mMainFishFragment = MainFishFragment.newInstance();
		mMainNewsFragment = MainNewsFragment.newInstance();
		mMainGetFragment = MainTopicFragment.newInstance();
		mMineFragment = MainMineFragment.newInstance();
		mFragments.add(mMainFishFragment);
		mFragments.add(mMainNewsFragment);
		mFragments.add(mMainGetFragment);
		mFragments.add(mMineFragment);
		// 设置缓存的页面个数为4
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mBrowseHistoryAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		// List order must match the tab indices 0 to 3 used below and the order of the radio
		// group's children, since switchTab picks the button by child position.
		mBrowseHistoryAdapter.setFragments(mFragments);
		mViewPager.setAdapter(mBrowseHistoryAdapter);

		// Programmatic check() calls in switchTab also fire this listener; the same-index guard
		// there turns that re-entry into a no-op.
		mRgBanner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_fish:
					switchTab(0);
					break;
				case R.id.rb_news:
					switchTab(1);
					break;
				case R.id.rb_get:
					switchTab(2);
					break;
				case R.id.rb_mine:
					switchTab(3);
					break;
				}
			}
		});
		switchTab(0);
	}

	/**
	 * 切换Tab
	 */
	public void switchTab(int toIndex) {

		// mSelectIndex is set before check() so the re-entrant call from onCheckedChanged sees the
		// same index and returns, which prevents endless recursion.
		if (mSelectIndex != toIndex) {
			mSelectIndex = toIndex;
			// Relies on the radio group's children being exactly the four buttons in tab order.
			mRgBanner.check(mRgBanner.getChildAt(toIndex).getId());
			// Passing false switches pages without the slide animation.
			mViewPager.setCurrentItem(toIndex, false);
			mBrowseHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_fish:
			switchTab(0);
			break;
		case R.id.rb_news:
			switchTab(1);
			break;
		case R.id.rb_get:
			switchTab(2);
			break;
		case R.id.rb_mine:
			switchTab(3);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms exit. A press at 10000 ms sets mExitTime; a second
			// press at 11500 ms gives a gap of 1500, so the app closes, while one at 12500 ms
			// would only show the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast("再按一次退出");
				mExitTime = System
						.currentTimeMillis();
			} else {
				try {
					// Closes the database helper before finishing; a failure here is only logged,
					// so the exit still goes ahead.
					new DatabaseHelper(getApplicationContext()).close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				super.finishAnimationActivity();
			}
			// Back is consumed in both branches, so the default handler never finishes the
			// activity on its own.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void version(){
		Hashtable<String, Object> requestTable = new Hashtable<String, Object>();
		// Sends a fixed device code and the installed version name.
		requestTable.put("device", "0");
		requestTable.put("version", PhoneUtil.getVersionName(this));
		AsyncHttpTask.post(Config.VERSION, requestTable, new HttpHandler<String>(
				"", String.class) {
			@Override
			public void onFinish(String data,
					HttpError error) {
				// Errors are dropped silently; only a successful reply reaches the UI thread.
				if (!HttpErrorHelper.isRequestError(data, error)) {
					Message message = new Message();
					message.obj = data;
					message.what = MSG_UI_VERSION_SUCCESS;
					sendUiMessage(message);
				}
			}
		}, false, false, true);
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		switch(msg.what){
		case MSG_UI_VERSION_SUCCESS:
			if (null != mLoadingDialog)
				mLoadingDialog.dismiss();
			// Parsing runs on the UI thread after the network callback has handed over the raw
			// string.
			final VersionEnitity version = HttpParseHelper.getInstance().parseVersionRequestResult(msg.obj.toString());
			
			String curVersion = PhoneUtil.getVersionName(this);
			// replace removes every 'v' character, so "v1.2.0" becomes "1.2.0" before the
			// comparison.
			String serVersion = version.getVersion().replace("v", "");
			Log.e("cjlcjl", "curVersion=" + curVersion);
			Log.e("cjlcjl", "version=" + version.getVersion());
			
			// Each dot-separated component is compared numerically, so "1.10" sorts after "1.9".
			if (PhoneUtil.compareVersion(curVersion, serVersion) < 0) {
				// The dialog appears only when the server version is newer; clicks on anything but
				// the confirm button do nothing.
				TipDialog tip = new TipDialog(this, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (v.getId() == R.id.dialog_btn_sure) {
							// Hands the update URL to whichever app handles ACTION_VIEW for it.
							Uri uri = Uri.parse(version.getUrl());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					}
				});
				
				tip.setTitle("发现新版本：" + serVersion);
				tip.setMessage(version.getDescription());
				tip.show();
			}
			
			break;
		}
	}

}
