/*
 * Changes the logged-in user's password using a verification code requested for the phone number
 * held in AppDataCache. The code button posts MSG_BACK_CODE; getCode sends the phone to
 * Config.PWD_MESSAGE_CODE, and on success handleUiMessage keeps the returned code in mCode and
 * locks the button for a 60-second countdown. The confirm button validates the form against mCode,
 * shows the loading dialog and posts MSG_BACK_FORGET, whose request to Config.CHANGE_PASSWORD on
 * success wipes the stored login and sends the user to LoginActivity. Network callbacks only post
 * UI messages, so widgets change only in handleUiMessage.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.FragmentActivityManager;
import com.cat.fish.base.SystemBarTintManager;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.SharedPreferencesUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.util.Hashtable;

/**
 * 修改登录密码
 */
public class UpdatePasswordActivity extends BaseWorkerFragmentActivity {
	/**
	 * Background message codes; the UI codes 4 to 7 report the outcome of each request.
	 */
	private static final int MSG_BACK_CODE = 1; // 获取验证码
	private static final int MSG_BACK_FORGET = 2;// 修改密码

	private static final int MSG_UI_CODE_SUCCESS = 4; // 获取验证码成功
	private static final int MSG_UI_CODE_FAILED = 5;// 获取验证码失败

	private static final int MSG_UI_FORGET_SUCCESS = 6; // 修改密码成功
	private static final int MSG_UI_FORGET_FAILED = 7;// 修改密码失败

	SystemBarTintManager mTintManager;// 系统色系管理
	private ImageView iv_back;// 返回
	private Button btn_send;// 确定
	private Button btn_code;// 获取验证码
	private TextView tv_title;// 标题
	private TextView tv_phone;// 手机号码
	private EditText et_code;// 验证码
	private EditText et_password;// 新密码
	private EditText et_sure_password;// 重复新密码
	/**
	 * Stays empty until a code request succeeds; checkSaveInput refuses to submit while it is
	 * empty and compares the typed code with it.
	 */
	private String mCode = "";// 返回的验证码

	private void applySelectedColor() {
		// Translucent status bar with a transparent tint only on API 19 and later; older devices
		// keep the default bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setTintColor(getResources().getColor(
					R.color.ctransparent));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		applySelectedColor();
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_code = (Button) findViewById(R.id.btn_code);

		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("确定");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// The phone is not typed but shown from the cached user; both checks and both requests
		// read it back from tv_phone.
		tv_phone.setText(AppDataCache.getInstance().getUserEnitity()
				.getPhone());
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_sure_password = (EditText) findViewById(R.id.et_sure_password);

		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_code.setOnClickListener(this);

	}

	private void initData() {
		tv_title.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			if (checkSaveInput()) {
				// The dialog is created once and reused, and is dismissed on either outcome of the
				// change request.
				if (mLoadingDialog == null)
					mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.setMessage("重设中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_FORGET);
			}
			break;
		case R.id.btn_code:
			sendEmptyBackgroundMessage(MSG_BACK_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 检测验证码的输入
	 * 
	 * @return
	 */
	private boolean checkCodeInput() {
		boolean flag = false;
		String phone = tv_phone.getText().toString();
		if (StringUtil.isEmpty(phone))
			showToast("请先输入手机号码");
		else if (phone.length() != 11)
			showToast("请输入正确的手机号码");
		else
			flag = true;
		return flag;
	}

	/**
	 * 检测设值并保存的输入
	 * 
	 * @return
	 */
	private boolean checkSaveInput() {
		// Checks run in order and only the first failure is toasted: phone present and exactly 11
		// characters (10 digits fail), a code already fetched, then typed code, password and
		// repeat. Passwords must match and have at least 6 characters, so 6 passes and 5 fails;
		// the typed code is compared with mCode last.
		boolean flag = false;
		String phone = tv_phone.getText().toString();
		if (StringUtil.isEmpty(phone))
			showToast("请先输入手机号码");
		else if (phone.length() != 11)
			showToast("请输入正确的手机号码");
		else if (StringUtil.isEmpty(mCode))
			showToast("请先获取验证码");
		else {
			String code = et_code.getText().toString();
			if (StringUtil.isEmpty(code))
				showToast("请先输入验证码");
			else {
				String password = et_password.getText().toString();
				if (StringUtil.isEmpty(password))
					showToast("请先输入密码");
				else {
					String surepassword = et_sure_password.getText().toString();
					if (StringUtil.isEmpty(surepassword))
						showToast("请先输入重复密码");
					else if (!password.equals(surepassword))
						showToast("两次输入的密码不一致");
					else if (password.length() < 6)
						showToast("请先输入大于6位的密码");
					else if (!code.equals(mCode))
						showToast("验证码不正确");
					else
						flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		Hashtable table = new Hashtable();
		table.put("phone", tv_phone.getText().toString());
		AsyncHttpTask.post(Config.PWD_MESSAGE_CODE, table,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_CODE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									UpdatePasswordActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_CODE_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * 设置新密码
	 */
	private void forget() {
		// Sends phone, new password and typed code; HttpErrorHelper.isRequestError on the response
		// chooses between MSG_UI_FORGET_SUCCESS and MSG_UI_FORGET_FAILED.
		Hashtable table = new Hashtable();
		table.put("phone", tv_phone.getText().toString());
		table.put("password", et_password.getText().toString());
		table.put("code", et_code.getText().toString());
		AsyncHttpTask.post(Config.CHANGE_PASSWORD, table,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_FORGET_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									UpdatePasswordActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_FORGET_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {

		case MSG_BACK_CODE:// 获取验证码
			getCode();
			break;
		case MSG_BACK_FORGET:// 修改密码
			forget();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);

		switch (msg.what) {

		case MSG_UI_CODE_SUCCESS:// 获取验证码成功
			mCode = HttpParseHelper.getInstance().parseCodeRequestResult(
					msg.obj.toString());
			btn_code.setEnabled(false);
			btn_code.setBackgroundResource(R.drawable.btn_gray_unable);
			showToast("验证码已发送，注意查收");
			// Ticks every 1000 ms and shows whole seconds left, truncated, so 42500 ms reads
			// "42s"; onFinish restores the enabled button, its text and background.
			new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					btn_code.setText(new StringBuilder(String
							.valueOf(millisUntilFinished / 1000)).append("s")
							.toString());
				}

				@Override
				public void onFinish() {
					btn_code.setEnabled(true);
					btn_code.setText("获取验证码");
					btn_code.setBackgroundResource(R.drawable.common_bg_btn);
				}
			}.start();
			break;
		case MSG_UI_CODE_FAILED:// 获取验证码失败
			showToast(msg.obj.toString());
			break;
		case MSG_UI_FORGET_SUCCESS:// 修改密码成功
			// Empties the saved "login" preference and sets isNotLogin, finishes all activities
			// and clears the cached user, then starts LoginActivity.
			if (mLoadingDialog != null)
				mLoadingDialog.dismiss();
			showToast("设置密码成功，请重新登录");
			new SharedPreferencesUtil(this).saveString("login",
					"");
			CatFishApplication.isNotLogin = true;
			FragmentActivityManager.getActivityManager().finishAllActivity();
			AppDataCache.getInstance().clearUserEnitity();
			startAnimationActivity(new Intent(this, LoginActivity.class));
			finishAnimationActivity();

			break;
		case MSG_UI_FORGET_FAILED:// 修改密码失败
			// Failure only dismisses the dialog and shows the reason; the form stays filled for
			// another try.
			if (mLoadingDialog != null)
				mLoadingDialog.dismiss();
			showToast(msg.obj.toString());
			break;

		default:
			break;
		}
	}
}
