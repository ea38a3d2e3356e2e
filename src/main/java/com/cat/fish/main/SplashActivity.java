/*
 * Shows a full-screen advert image at launch and then moves on to the next screen. At creation it
 * draws the advert cached under Config.ADVERT into iv_splash, queues a background fetch of a fresh
 * advert and schedules MSG_UI_SWITCH after 2000 ms; a successful fetch saves the response to the
 * cache and draws it into iv_splash_temp. When the delay fires, switchActivity picks
 * WelcomeActivity, MainActivity or LoginActivity, unless a tap on the advert has already set mIsAd
 * and opened WebViewActivity.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AdvertEnitity;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.base.BaseWorkerFragment_noBar_Activity_noLis;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.SharedPreferencesUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.List;

public class SplashActivity extends BaseWorkerFragment_noBar_Activity_noLis {
	
	// ui
	private ImageView iv_splash,iv_splash_temp;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private boolean mIsAd;
	private AdvertEnitity mAdvertEnitity;
	private static final int MSG_BACK_GET_BROADCAST = 1;
	private static final int MSG_UI_GET_BROADCAST_FAILED= 2;
	private static final int MSG_UI_GET_BROADCAST_SUCCESS = 3;
	private static final int MSG_UI_SWITCH = 4;
	public SplashActivity() {
		super();
		mIsAd = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flag are set before setContentView, which Android
		// requires for requestWindowFeature.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		iv_splash_temp = (ImageView) findViewById(R.id.iv_splash_temp);
		iv_splash.setOnClickListener(this);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance_splash(R.drawable.bg_splash);
		// The last saved advert response is drawn at once, so the image does not wait for the
		// network.
		initData(spUtil.getString(Config.ADVERT, ""),0);
		sendEmptyBackgroundMessage(MSG_BACK_GET_BROADCAST);
		// The screen switches after 2000 ms whether or not the advert fetch has finished.
		sendEmptyUiMessageDelayed(MSG_UI_SWITCH, 2000);
		CatFishApplication.getInstance_2().autoLogin();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_splash:
			// Taps do nothing until an advert has been parsed. mIsAd stops the delayed switch from
			// firing a second time; the next screen is started first and the web page on top of
			// it, so leaving the web page returns there.
			if(mAdvertEnitity != null){
				mIsAd = true;
				switchActivity();
				Intent it = new Intent(SplashActivity.this,
						WebViewActivity.class);
				it.putExtra("url", mAdvertEnitity.getLink());
				it.putExtra("title", mAdvertEnitity.getCityName());
				super.startAnimationActivity(it);
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	private void switchActivity() {
		// The flag is set true on the first launch in the else branch, so the first run goes to
		// WelcomeActivity and later runs go to MainActivity or LoginActivity.
		if (AppDataCache.getInstance().getIsFirstInstall()) {
			String account = AppDataCache.getInstance().getPhone();
			String password = AppDataCache.getInstance().getPassword();
			SharedPreferencesUtil spUtil =  new SharedPreferencesUtil(SplashActivity.this);
			// When this stored "login" value equals "three", MainActivity opens without checking
			// the saved phone and password.
			if(spUtil.getString("login", "account").equals("three")){
				super.startAnimationActivity(new Intent(SplashActivity.this,
						MainActivity.class));
			}else{
				// MainActivity opens only when both a phone and a password are stored; if either
				// is empty, LoginActivity opens.
				if(!StringUtil.isEmpty(account)&&!StringUtil.isEmpty(password)){
					super.startAnimationActivity(new Intent(SplashActivity.this,
							MainActivity.class));
				}else{
					super.startAnimationActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
				}	
			}
			
		} else {
			AppDataCache.getInstance().setMenu("123456");
			AppDataCache.getInstance().setIsFirstInstall(true);
			super.startAnimationActivity(new Intent(SplashActivity.this,
					WelcomeActivity.class));
		}

	}
	
	/**
	 * Posts position "1" to Config.ADVERT. A success is saved to preferences before the UI
	 * message, so the next launch draws this advert from the cache.
	 */
	private void getBroadcast(){
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("position", "1");
		AsyncHttpTask.post(Config.ADVERT,request,
				new HttpHandler<String>("",String.class){

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_BROADCAST_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(SplashActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							spUtil.saveString(Config.ADVERT, data);
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_BROADCAST_SUCCESS;
							sendUiMessage(msg);
						}
					}
			
		},false,false,true);
	}
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_GET_BROADCAST:
			getBroadcast();
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleUiMessage(Message msg) {
		// MSG_UI_GET_BROADCAST_FAILED has no case here, so a failed fetch leaves the cached image
		// in place.
		switch (msg.what) {
		case MSG_UI_GET_BROADCAST_SUCCESS:
			initData(msg.obj.toString(),1);
			break;
		case MSG_UI_SWITCH:
			// Skipped when an advert tap has already switched screens, so the next screen does not
			// open twice.
			if(!mIsAd){
				switchActivity();
				finish();
			}
			break;
		
		default:
			break;
		}
	}

	/**
	 * Parses the advert list and shows only the first entry's image: temp 1 draws into
	 * iv_splash_temp and any other value into iv_splash. If the list is null or empty,
	 * mAdvertEnitity keeps its earlier value and the image view is given an empty address.
	 */
	public void initData(String cData, int temp) {
		List<AdvertEnitity> tempList = HttpParseHelper.getInstance().parseAdvertListRequestResult(cData);
		if(tempList != null && tempList.size() > 0){
			mAdvertEnitity = tempList.get(0);
			if(temp == 1){
				mImageLoader.displayImage(mAdvertEnitity.getImageUrl(),  iv_splash_temp, mDisplayImageOptions);
			}else{
				mImageLoader.displayImage(mAdvertEnitity.getImageUrl(),  iv_splash, mDisplayImageOptions);
			}
		}else{
			if(temp == 1){
				mImageLoader.displayImage("", iv_splash_temp, mDisplayImageOptions);
			}else{
				mImageLoader.displayImage("", iv_splash, mDisplayImageOptions);
			}
		}
	}
}
