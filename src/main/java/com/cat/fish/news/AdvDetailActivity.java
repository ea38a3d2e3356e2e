/*
 * Shows the detail page for one entry passed in the intent under "video": a title, a
 * source-and-time line, HTML content in a WebView and a header image. onCreate first replays any
 * response cached in spUtil under the detail URL plus "?id=", so the page fills at once. It then
 * queues two background jobs: fetching fresh detail and writing a logo JPEG. The fetch posts to
 * Config.ADV_DETAIL, caches a successful body under the same key and sends it as a UI message.
 * handleUiMessage then parses it, replaces mVideoEnitity and redraws the header.
 */
package com.cat.fish.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.SdcardConfig;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.framework.util.WebUtility;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class AdvDetailActivity extends BaseWorkerFragmentActivity {

	/**
	 * Can arrive twice per opening when a cached copy exists: once from the cache replay in
	 * onCreate and again after the network fetch succeeds.
	 */
	private static final int MSG_UI_DETAIL_SUCCESS = 0x07;
	private static final int MSG_BACK_AGREE = 0x01;
	private static final int MSG_BACK_COMMENT = 0x02;
	private static final int MSG_BACK_DETAIL = 0x03;
	private static final int MSG_BACK_REPLY = 0x04;
	private static final int MSG_BACK_SAVE_PATH = 0x111;

	private static final int MSG_UI_REPLY_FAILED = 0x05;
	private static final int MSG_UI_REPLY_SUCCESS = 0x06;
	private static final int MSG_UI_DETAIL_FAILED = 0x08;

	
	private ImageView iv_bt_back,iv_background,iv_play;
	private TextView tv_name,tv_time;
	private WebView tv_content ; 
	private RelativeLayout rl_big;
	private DisplayImageOptions mDisplayImageOptions;
	private VideoEnitity mVideoEnitity;
	private ImageLoader mImageLoader;
	private long mTimestamp = System.currentTimeMillis();
	
	private String mComment = "";
	private int mCommentPos = 0 ;
	
	/**
	 * Set by savePic to the logo file path; it stays empty until that background job has run.
	 */
	private String mPicPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv_detail_head);
		// The extra is required, because getId and initHeadView dereference it with no null check.
		mVideoEnitity = (VideoEnitity) getIntent().getSerializableExtra(
				"video");
		iv_bt_back = (ImageView) findViewById(R.id.iv_back);
		iv_bt_back.setOnClickListener(this);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_vedio);
		// initHeadView only sets visibility from the intent entity; texts and images are filled
		// later by initHeadData, once a detail message arrives.
		initHeadView();
		// For id 42 the key is Config.ADV_DETAIL + "?id=42"; getDetail writes the same key, so the
		// two must stay in step.
		String data_detail = spUtil.getString(Config.ADV_DETAIL
				+ "?id=" + mVideoEnitity.getId().toString(), "");
		if (!data_detail.equals("")) {
			// 刷新本地界面
			Message msg = new Message();
			msg.obj = data_detail;
			msg.what = MSG_UI_DETAIL_SUCCESS;
			sendUiMessage(msg);
		}
		// Both jobs run through handleBackgroundMessage, which keeps the network call and the file
		// write off the UI thread.
		sendEmptyBackgroundMessage(MSG_BACK_DETAIL);
		sendEmptyBackgroundMessage(MSG_BACK_SAVE_PATH);
	}

	private void initHeadView() {
		rl_big = (RelativeLayout) findViewById(R.id.rl_big);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_background = (ImageView) findViewById(R.id.iv_background);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (WebView) findViewById(R.id.tv_content);
		iv_background.setOnClickListener(this);
		// Both branches hide rl_big, so in effect the header block stays visible only when type is
		// neither 1 nor 2.
		if (mVideoEnitity.getType() == 2
				&& StringUtil.isEmpty(mVideoEnitity.getImgUrl())) {
			rl_big.setVisibility(View.GONE);

		} else if (mVideoEnitity.getType() == 2
				|| mVideoEnitity.getType() == 1) {
			rl_big.setVisibility(View.GONE);
		}
		// The play icon shows only when the entry has a video URL.
		if (StringUtil.isEmpty(mVideoEnitity.getVideoUrl())) {
			iv_play.setVisibility(View.GONE);
		} else {
			iv_play.setVisibility(View.VISIBLE);
		}
	}

	private void initHeadData() {
		tv_name.setText(mVideoEnitity.getTittle());
		String datetime = "";
		try {
			if(mVideoEnitity.getPub_time()==null) {
				datetime = "";
			} else {
				datetime = mVideoEnitity.getPub_time();
			}
		} catch(Exception e) {
			
		}
		// Example: source "Daily" and pub time "10:30" give "Daily   10:30"; a blank source gives
		// just the time, with no leading spaces.
		String source = "";
		try {
			if(mVideoEnitity.getSource()==null) {
				source = "";
			} else {
				source = mVideoEnitity.getSource();	
			}
			
			if(!source.trim().equals("")) {
				source = source+"   ";
			}
		} catch(Exception e) {
			e.printStackTrace();
			source = "";
		}
		tv_time.setText(source+datetime);
		
		// The content is rendered as web content in the WebView rather than as plain text.
		new WebUtility().initWebView(this,tv_content, mVideoEnitity.getContent(),1);
		
		mImageLoader.displayImage(mVideoEnitity.getImgUrl(), iv_background,
				mDisplayImageOptions);
		if (mVideoEnitity.getZanFlag() == 0) {
			Drawable eshangle = getResources().getDrawable(R.drawable.ic_agree_normal);
			eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));			
		} else {
			Drawable eshangle = getResources().getDrawable(R.drawable.ic_agree_press);
			eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
		}
	}
	
	/**
	 * Writes the bundled ic_logo as a JPEG at quality 100 named logo.jpg. If the file already
	 * exists, nothing is written. mPicPath points to PHOTO_FOLDER when external storage is
	 * mounted, otherwise to the app cache directory.
	 */
	private void savePic() {
		if ((Environment.MEDIA_MOUNTED).equals(Environment
				.getExternalStorageState())) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = this.getCacheDir().getAbsolutePath()
					+ "/catfish/photo/" + "logo.jpg";
		}

		File file = new File(mPicPath);
		if (!file.exists()) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(SdcardConfig.PHOTO_FOLDER + "logo.jpg");
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Flush and close sit in separate try blocks, so a flush failure still lets close
				// run.
				if (fos != null) {
					try {
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}	
		}
		
	}
	
	/**
	 * Returns the image loader's disc-cache file for the image URL, or "" when there is no URL or
	 * that file is not on disk yet.
	 */
	private String getNetSavePath() {//获取网络图片的sd卡路径
		String path = "";
		if(StringUtil.isEmpty(mVideoEnitity.getImgUrl())) {
			path = "";
		} else {
			File fitm = mImageLoader.getDiscCache().get(mVideoEnitity.getImgUrl());
			path = fitm.getPath();

			File file = new File(path);
			if(!file.exists()) {
				path = "";
			}
		}
		return path;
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

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {

		case MSG_BACK_DETAIL:
			getDetail();
			break;
		case MSG_BACK_SAVE_PATH:
			savePic();
			break;
		}
	}

	
	

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		
		case MSG_UI_DETAIL_SUCCESS:
			// Cached and fresh responses go through the same parse, so the fresh result simply
			// overwrites whatever the cache replay showed.
			mVideoEnitity =  HttpParseHelper.getInstance().parseVideoResult(msg.obj.toString());
			initHeadData();
			break;
		}
	}
	/**
	 * Runs on the worker thread via MSG_BACK_DETAIL. An error sends its reason as
	 * MSG_UI_DETAIL_FAILED, while a success is cached before being forwarded, so the next opening
	 * can show it immediately.
	 */
	private void getDetail() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", mVideoEnitity.getId());
		AsyncHttpTask.post(Config.ADV_DETAIL, request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {

						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_DETAIL_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									AdvDetailActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							// The cache is written only on success, so a failed request leaves the
							// previous cached copy in place.
							spUtil.saveString(Config.ADV_DETAIL
									+ "?id="
									+ mVideoEnitity.getId().toString(), data);
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_DETAIL_SUCCESS;
							sendUiMessage(msg);
						}

					}
				}, false, false, true);

	}
}
