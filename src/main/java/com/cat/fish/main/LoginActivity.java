/*
 * Validates the phone and password, posts them to Config.LOGIN from the worker thread, and handles
 * the reply on the UI thread through message codes. On success the reply is parsed together with
 * the typed password, the "login" preference is set to "account", and the app moves to
 * MainActivity. The QQ and WeChat buttons instead fetch the platform profile, save it to
 * preferences, call the application's threeLogin and move straight to MainActivity. The loading
 * dialog shown before a request is dismissed on every UI message.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.FragmentActivityManager;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Hashtable;
import java.util.Map;

/**
 * Signs in with phone and password, or with a QQ / WeChat account through the Umeng login
 * service. Either way the "login" preference records the kind of sign-in, which SplashActivity,
 * CatFishApplication.autoLogin and SettingActivity read back.
 */
public class LoginActivity extends BaseWorkerFragmentActivity {
	/**
	 * MSG_BACK_LOGIN is handled by handleBackgroundMessage, and the other two by handleUiMessage.
	 * The three codes must stay distinct.
	 */
	private static final int MSG_BACK_LOGIN = 1;
	private static final int MSG_UI_LOGIN_SUCCESS = 2;
	private static final int MSG_UI_LOGIN_FAILED = 3;
	private TextView tv_title;
	private ImageView iv_back;
	private EditText et_phone, et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		setNeedBackGesture(false);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登录");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		// The last account is filled in, so a logged-out user only types the password.
		et_phone.setText(AppDataCache.getInstance().getPhone());
		iv_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.tv_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_login:
			if (checkInput()) {
				// The dialog is created on the first attempt and reused for later ones.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("登录中...");
				mLoadingDialog.show();
				// The background handler runs login(), which only starts the asynchronous request;
				// its reply comes back through onFinish.
				sendEmptyBackgroundMessage(MSG_BACK_LOGIN);
			}
			break;
		case R.id.tv_register:
			super.startAnimationActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forget:
			super.startAnimationActivity(new Intent(this, ForgetActivity.class));
			break;
		case R.id.tv_qq:
			threeLogin(SHARE_MEDIA.QQ);
			break;
		case R.id.tv_weixin:
			threeLogin(SHARE_MEDIA.WEIXIN);
			break;
		}
	}

	private boolean checkInput() {
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("请先输入手机号码");
			return false;
		}
		// Only the length is checked, not the digits, so a 10-character entry is rejected and any
		// 11 characters pass.
		if (phone.length() != 11) {
			showToast("请输入正确的手机号码");
			return false;
		}
		if (StringUtil.isEmpty(et_password.getText().toString())) {
			showToast("请先输入密码");
			return false;
		}
		return true;
	}

	private void login() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Both fields are read again when the request is built, after checkInput has accepted
		// them.
		request.put("phone", et_phone.getText().toString());
		request.put("password", et_password.getText().toString());
		AsyncHttpTask.post(Config.LOGIN, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				Message msg = new Message();
				// HttpErrorHelper classifies both transport errors and unusable replies. In either
				// case its reason text becomes the toast.
				if (HttpErrorHelper.isRequestError(data, error)) {
					msg.what = MSG_UI_LOGIN_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(LoginActivity.this, data, error);
				} else {
					msg.what = MSG_UI_LOGIN_SUCCESS;
					msg.obj = data;
				}
				// Sends the outcome to handleUiMessage, which runs on the UI thread.
				sendUiMessage(msg);
			}
		}, false, false, true);
	}

	/**
	 * Reads the platform profile through the Umeng login service and stores it under the
	 * preference keys that CatFishApplication.threeLogin posts to EXT_LOGIN. Channel 2 (the
	 * default there) is WeChat, 1 is QQ.
	 */
	private void threeLogin(final SHARE_MEDIA media) {
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.login");
		controller.getPlatformInfo(this, media, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// 200 is the success status; the platform user id is the account key.
				if (status != 200 || info == null || info.get("uid") == null) {
					showToast("授权失败");
					return;
				}
				// WeChat maps to "wx" and channel 2. Every other medium maps to "qq" and channel
				// 1, and this screen passes only QQ or WeChat.
				spUtil.saveString("loginType", media == SHARE_MEDIA.WEIXIN ? "wx" : "qq");
				spUtil.saveInt("channel", media == SHARE_MEDIA.WEIXIN ? 2 : 1);
				spUtil.saveString("extId", String.valueOf(info.get("uid")));
				// String.valueOf turns a missing key into the text "null", which is stored as is.
				spUtil.saveString("nickname", String.valueOf(info.get("screen_name")));
				spUtil.saveString("avatar", String.valueOf(info.get("profile_image_url")));
				spUtil.saveString("sex", String.valueOf(info.get("gender")));
				// "three" marks a platform sign-in, as opposed to the "account" value set after a
				// phone login.
				spUtil.saveString("login", "three");
				CatFishApplication.getInstance_2().threeLogin();
				toMain();
			}
		});
	}

	/**
	 * Every open screen is closed first, as RegisterActivity does, so no screen of the previous
	 * session stays under the new MainActivity.
	 */
	private void toMain() {
		// The flag is cleared before the screens are closed and MainActivity is started.
		CatFishApplication.isNotLogin = false;
		FragmentActivityManager.getActivityManager().finishAllActivity();
		startActivity(new Intent(this, MainActivity.class));
		super.finishAnimationActivity();
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what == MSG_BACK_LOGIN) {
			login();
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// The dialog is dismissed for both outcomes, before the branch.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		switch (msg.what) {
		case MSG_UI_LOGIN_SUCCESS:
			// The typed password is passed along with the raw reply text.
			HttpParseHelper.getInstance().parseLoginRequestResult(et_password.getText().toString(),
					msg.obj.toString());
			// Set only after the reply has been parsed, so the preference says "account" only for
			// a sign-in that succeeded.
			spUtil.saveString("login", "account");
			toMain();
			break;
		case MSG_UI_LOGIN_FAILED:
			showToast(msg.obj.toString());
			break;
		}
	}
}
