/*
 * Builds the settings screen and runs its actions: language selection, cache clearing, sharing,
 * feedback, about, a version check and logout. The version check and logout each take two message
 * steps. A click posts a background code, handleBackgroundMessage starts the HTTP request, and the
 * request callback posts a UI code carrying the response or error reason, which handleUiMessage
 * acts on. Both flows reuse the inherited mLoadingDialog, and each UI branch dismisses it. Logout
 * first drops any stored third-party login and its authorization, then calls the server, and on
 * success closes all managed activities and opens the login screen.
 */
package com.cat.fish.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.FragmentActivityManager;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.VersionEnitity;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.LoginActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.PhoneUtil;
import com.framework.util.ScreenUtil;
import com.framework.util.ShareFunc;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.Hashtable;

/**
 * Click handling for the title bar, every row and the logout button goes through the single
 * onClick override, because each view registers this activity as its listener.
 */
public class SettingActivity extends BaseWorkerFragmentActivity {

	private TextView mTvTitle;
	private ImageView mIvBack;

	private TextView tv_setting, tv_other_setting, tv_clear;
	private RelativeLayout rl_update, rl_recommend, rl_reback, rl_about,
			rl_version, rl_clear;
	private TextView tv_version, tv_new_version;
	private Button btn_login_out;

	/**
	 * Background codes (1 and 2) are dispatched in handleBackgroundMessage to start a request;
	 * codes 3 to 6 come back from the request callbacks and are dispatched in handleUiMessage.
	 */
	private final static int MSG_BACK_LOGIN_OUT = 1;
	private final static int MSG_BACK_VERSION = 2;
	private final static int MSG_UI_VERSION_SUCCESS = 3;
	private final static int MSG_UI_VERSION_FAILED = 4;
	private final static int MSG_UI_LOGIN_OUT_SUCCESS = 5;
	private final static int MSG_UI_LOGIN_OUT_FAILED = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		setNeedBackGesture(true);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);

		mTvTitle.setText("设置");

		tv_setting = (TextView) findViewById(R.id.tv_setting);
		Drawable d = getResources().getDrawable(R.drawable.icon_setting);
		// setCompoundDrawables draws a drawable at its own bounds, so they are set first; without
		// them the icon would have no size and would not show.
		d.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(18));
		tv_setting.setCompoundDrawables(d, null, null, null);

		tv_other_setting = (TextView) findViewById(R.id.tv_other_setting);
		Drawable d1 = getResources().getDrawable(R.drawable.ic_other);
		d1.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(19));
		tv_other_setting.setCompoundDrawables(d1, null, null, null);

		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
		rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
		rl_reback = (RelativeLayout) findViewById(R.id.rl_reback);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);

		rl_about.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		rl_reback.setOnClickListener(this);
		rl_recommend.setOnClickListener(this);
		rl_clear.setOnClickListener(this);
		rl_update.setOnClickListener(this);

		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_new_version = (TextView) findViewById(R.id.tv_new_version);
		// getVersionNum yields an empty string if the package lookup fails, so the label then ends
		// with just "V ".
		tv_version.setText("版本：V " + getVersionNum(this));

		btn_login_out = (Button) findViewById(R.id.btn_login_out);
		btn_login_out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.rl_update:
			super.startAnimationActivity(new Intent(SettingActivity.this,
					SelectLanguageActivity.class));
			break;
		case R.id.rl_clear:
			// On confirm the image loader's memory and disc caches are cleared.
			TipDialog tip1 = new TipDialog(SettingActivity.this, new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.dialog_btn_sure) {
								ImageLoader.getInstance().clearMemoryCache();
								ImageLoader.getInstance().clearDiskCache();
								showToast("清理成功");
							}
						}
					});
			tip1.setMessage("确认删除缓存吗？");
			tip1.show();
			break;
		case R.id.rl_recommend:
			share();
			break;
		case R.id.rl_reback:
			super.startAnimationActivity(new Intent(SettingActivity.this,
					RebackActivity.class));
			break;
		case R.id.rl_about:
			super.startAnimationActivity(new Intent(SettingActivity.this,
					AboutUsActivity.class));
			break;
		case R.id.rl_version:
			// The loading dialog is created lazily and kept, so the version check and logout show
			// the same instance with different messages.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("检查中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_VERSION);
			break;
		case R.id.btn_login_out:
			TipDialog tip = new TipDialog(SettingActivity.this,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.dialog_btn_sure) {
								if (mLoadingDialog == null) {
									mLoadingDialog = new LoadingDialog(
											SettingActivity.this);
								}
								mLoadingDialog.setMessage("退出中...");
								mLoadingDialog.show();
								// A stored "login" value of "three" marks a third-party sign-in,
								// and only then is the social authorization revoked before the
								// server logout.
								if (new SharedPreferencesUtil(SettingActivity.this)
										.getString("login", "").equals("three")) {

									UMSocialService mController = UMServiceFactory
											.getUMSocialService("com.umeng.login");
									// The flag is cleared here, before the server answers, so it
									// stays cleared even if the logout request later fails.
									new SharedPreferencesUtil(SettingActivity.this)
											.saveString("login", "");
									SHARE_MEDIA media;
									// A missing "loginType" defaults to "wx" and selects WEIXIN;
									// any other stored value selects QQ.
									if (new SharedPreferencesUtil(
											SettingActivity.this).getString(
											"loginType", "wx").equals("wx")) {
										media = SHARE_MEDIA.WEIXIN;
									} else {
										media = SHARE_MEDIA.QQ;
									}
									// The revoke callbacks are empty, so the logout request below
									// does not wait for it to finish.
									mController
											.deleteOauth(
													SettingActivity.this,
													media,
													new SocializeListeners.SocializeClientListener() {

														@Override
														public void onStart() {

														}

														@Override
														public void onComplete(
																int status,
																SocializeEntity entity) {

														}
													});
								}
								// Posted for every confirmed logout, whether or not a third-party
								// authorization was revoked.
								sendEmptyBackgroundMessage(MSG_BACK_LOGIN_OUT);
							}
						}
					});
			tip.setMessage("确定退出吗？");
			tip.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the share panel with a fixed title, text and link under Config.SERVER_ROOT.
	 */
	private void share() {
		String mPicPath; // 获取图片path
		// The logo path depends on storage: with external storage mounted it is logo.jpg in
		// SdcardConfig.PHOTO_FOLDER, otherwise a fixed path under the app cache directory.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = getCacheDir().getAbsolutePath() + "/catfish/photo/logo.jpg";
		}
		ShareFunc.getInstance().openShare(this, new UMImage(this, mPicPath),
				"猫小智让享受智能休闲垂钓，广大钓鱼人活动的圈子。", "猫小智尽享垂钓乐趣",
				Config.SERVER_ROOT + "/fish/action/smart/share");
	}
	
	/**
	 * Builds the same share content through the one-key share panel, using the same logo path
	 * choice and link as share().
	 */
	private void share1(){
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle("猫小智尽享垂钓乐趣");
		// 标题链接
		oks.setTitleUrl(Config.SERVER_ROOT + "/fish/action/smart/share");
		// 分享文本
		oks.setText("猫小智让享受智能休闲垂钓，广大钓鱼人活动的圈子。");
		// 图片的本地路径
		String mPicPath; // 获取图片path
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = getCacheDir().getAbsolutePath() + "/catfish/photo/logo.jpg";
		}
		oks.setImagePath(mPicPath);
		oks.setUrl(Config.SERVER_ROOT + "/fish/action/smart/share");
		oks.setComment("");
		oks.setSite("");
		oks.setSiteUrl(Config.SERVER_ROOT + "/fish/action/smart/share");

		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Sends an empty-parameter logout request. The callback turns the outcome into
	 * MSG_UI_LOGIN_OUT_FAILED, carrying a readable error reason, or MSG_UI_LOGIN_OUT_SUCCESS,
	 * carrying the raw response.
	 */
	private void loginOut() {
		final Hashtable<String, Object> mParam = new Hashtable<String, Object>();
		AsyncHttpTask.post(Config.LOGIN_OUT, mParam, new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String response, HttpError error) {
				if (HttpErrorHelper.isRequestError(response, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_LOGIN_OUT_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							SettingActivity.this, response, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = response;
					msg.what = MSG_UI_LOGIN_OUT_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Sends the installed version name to the version endpoint. The callback maps failures to
	 * MSG_UI_VERSION_FAILED with an error reason and successes to MSG_UI_VERSION_SUCCESS with the
	 * raw response.
	 */
	private void version() {
		final Hashtable<String, Object> mParam = new Hashtable<String, Object>();
		mParam.put("device", "0");
		mParam.put("version", PhoneUtil.getVersionName(SettingActivity.this));
		AsyncHttpTask.post(Config.VERSION, mParam, new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String response, HttpError error) {
				if (HttpErrorHelper.isRequestError(response, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_VERSION_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							SettingActivity.this, response, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = response;
					msg.what = MSG_UI_VERSION_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Turns the two background codes into their requests; any other code is ignored after the base
	 * class has handled it.
	 */
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_LOGIN_OUT:
			loginOut();
			break;
		case MSG_BACK_VERSION:
			version();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Both success and failure messages carry a string in obj, either the response or the
		// error reason, so the checks below apply to both.
		final String result = msg.obj.toString();
		// A message is acted on only when the text is non-empty, no global olDialog is showing,
		// and OutLineUtil.otherLogin does not return "5000104" for it. Otherwise no case runs.
		if (result != null && !result.equals("")
				&& (CatFishApplication.olDialog == null || (CatFishApplication.olDialog != null && !CatFishApplication.olDialog
						.isShowing()))
				&& !OutLineUtil.otherLogin(result, this).equals("5000104")) {
			switch (msg.what) {
			case MSG_UI_LOGIN_OUT_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// All managed activities are finished and the cached user is cleared before the
				// login screen opens, so no screen from the old session stays on the back stack.
				FragmentActivityManager.getActivityManager()
						.finishAllActivity();
				AppDataCache.getInstance().clearUserEnitity();
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
				super.finishAnimationActivity();
				break;
			case MSG_UI_LOGIN_OUT_FAILED:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// obj holds the reason text built by HttpErrorHelper in loginOut's callback.
				showToast(msg.obj.toString());
				break;
			case MSG_UI_VERSION_FAILED:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_VERSION_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// The response is parsed into a VersionEnitity that supplies the version, the
				// download URL and the description for the dialog.
				final VersionEnitity version = HttpParseHelper.getInstance().parseVersionRequestResult(msg.obj.toString());
				String curVersion = PhoneUtil.getVersionName(this);
				// Every "v" is removed, so a server value of "v1.2" becomes "1.2" and can be
				// compared with the installed version name.
				String serVersion = version.getVersion().replace("v","");
				Log.e("SettingActivity", "curVersion="+curVersion);
				Log.e("SettingActivity", "version="+version.getVersion());
				// Dot-separated parts are compared as numbers, so a server
				// version of 1.10 against an installed 1.9 reports an update.
				if (PhoneUtil.compareVersion(curVersion, serVersion) < 0) {
					TipDialog tip = new TipDialog(SettingActivity.this,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (v.getId() == R.id.dialog_btn_sure) {
										// The server-supplied URL is opened with ACTION_VIEW, so
										// the system picks the app that shows it.
										Uri uri = Uri.parse(version.getUrl());
										Intent it = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(it);
									}
								}
							});
					tip.setTitle("发现新版本："+serVersion);
					tip.setMessage(version.getDescription());
					tip.show();
				} else {
					// Reached when the server version is equal to or lower than the installed one.
					showToast("当前程序已经是最新版本");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads versionName from this package's PackageInfo. Any exception leaves the empty-string
	 * default, and if the lookup succeeds with no versionName set, null is returned.
	 */
	public static String getVersionNum(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {

		}
		return version;
	}
}
