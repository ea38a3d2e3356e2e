/*
 * Registers a new account from a phone number, a texted verification code and a password. Button
 * taps are validated on the UI thread and then posted as background messages.
 * handleBackgroundMessage sends the HTTP request, and its callback posts a UI message that
 * handleUiMessage acts on. A successful code request stores the returned code in mCode, which
 * registration needs, and starts a 60-second cooldown on the code button. A successful
 * registration stores the login result, closes the tracked activities and opens MainActivity.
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

import com.cat.fish.app.Config;
import com.cat.fish.app.FragmentActivityManager;
import com.cat.fish.base.SystemBarTintManager;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.util.Hashtable;

public class RegisterActivity extends BaseWorkerFragmentActivity {
	private TextView tv_title;
	private EditText et_phone, et_code, et_password, et_sure_password;
	private Button btn_code, btn_send;
	private ImageView iv_back;
	/**
	 * Empty until a code request succeeds. checkSaveInput refuses to register while it is empty
	 * and requires the typed code to equal it.
	 */
	private String mCode = "";
	SystemBarTintManager mTintManager;

	/**
	 * From API 19 the status bar is made translucent and SystemBarTintManager paints a tinted view
	 * behind it; older versions keep the default bar.
	 */
	private void applySelectedColor() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mTintManager = new SystemBarTintManager(this);
		
			mTintManager.setStatusBarTintEnabled(true);
		
			mTintManager.setTintColor(getResources().getColor(R.color.common_delete));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		applySelectedColor();
		initView();
		initData();
		setNeedBackGesture(true);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("确定");
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_sure_password = (EditText) findViewById(R.id.et_sure_password);
		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_code.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("注册");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			if (checkSaveInput()) {
				// The dialog is created once and reused; either register outcome dismisses it in
				// handleUiMessage. The code request shows no dialog.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("注册中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REGISTER);
			}

			break;
		case R.id.btn_code:
			if (checkCodeInput()) {
				sendEmptyBackgroundMessage(MSG_BACK_CODE);
			}
			break;
		}
	}

	/**
	 * Only the phone is checked: it must be non-empty and exactly 11 characters long. A
	 * 10-character entry gets the second toast. The characters themselves are not checked.
	 */
	private boolean checkCodeInput() {
		boolean valid = false;
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("请先输入手机号码");
			return valid;
		}
		if (phone.length() != 11) {
			showToast("请输入正确的手机号码");
			return valid;
		}
		valid = true;
		return valid;
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns false: phone,
	 * a received code, the typed code, both passwords, their match, a minimum length of 6, and
	 * last the typed code against mCode. A password of exactly 6 characters passes the length
	 * check.
	 */
	private boolean checkSaveInput() {
		boolean valid = false;
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("请先输入手机号码");
			return valid;
		}
		if (phone.length() != 11) {
			showToast("请输入正确的手机号码");
			return valid;
		}
		if (StringUtil.isEmpty(mCode)) {
			showToast("请先获取验证码");
			return valid;
		}
		String code = et_code.getText().toString();
		if (StringUtil.isEmpty(code)) {
			showToast("请先输入验证码");
			return valid;
		}
		String password = et_password.getText().toString();
		if (StringUtil.isEmpty(password)) {
			showToast("请先输入密码");
			return valid;
		}
		String surepassword = et_sure_password.getText().toString();
		if (StringUtil.isEmpty(surepassword)) {
			showToast("请先输入重复密码");
			return valid;
		}
		if (!password.equals(surepassword)) {
			showToast("两次输入的密码不一致");
			return valid;
		}
		if (password.length() < 6) {
			showToast("请先输入大于6位的密码");
			return valid;
		}
		if (!code.equals(mCode)) {
			showToast("验证码不正确");
			return valid;
		}
		valid = true;
		return valid;
	}

	/**
	 * Posts the phone to Config.SEND_MESSAGE_CODE. The callback turns the result into
	 * MSG_UI_CODE_SUCCESS carrying the raw response, or MSG_UI_CODE_FAILED carrying a readable
	 * reason from HttpErrorHelper.
	 */
	private void getCode() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("phone", et_phone.getText().toString());
		AsyncHttpTask.post(Config.SEND_MESSAGE_CODE, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String jsonString, HttpError error) {
				if (HttpErrorHelper.isRequestError(jsonString, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_CODE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(RegisterActivity.this, jsonString, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = jsonString;
					msg.what = MSG_UI_CODE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Reads the fields when the background message runs, not when validation ran. The outcome
	 * comes back as MSG_UI_REGISTER_SUCCESS or MSG_UI_REGISTER_FAILED, in the same way as getCode.
	 */
	private void register() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("phone", et_phone.getText().toString());
		request.put("password", et_password.getText().toString());
		request.put("code", et_code.getText().toString());
		AsyncHttpTask.post(Config.REGISTER, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String jsonString, HttpError error) {
				if (HttpErrorHelper.isRequestError(jsonString, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_REGISTER_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(RegisterActivity.this, jsonString, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = jsonString;
					msg.what = MSG_UI_REGISTER_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Background and UI codes are distinct values, and each handler switches only on its own set.
	 */
	private static final int MSG_BACK_CODE = 1;
	private static final int MSG_BACK_REGISTER = 2;
	private static final int MSG_UI_CODE_SUCCESS = 4;
	private static final int MSG_UI_CODE_FAILED = 5;
	private static final int MSG_UI_REGISTER_SUCCESS = 6;
	private static final int MSG_UI_REGISTER_FAILED = 7;

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_CODE:
			getCode();
			break;
		case MSG_BACK_REGISTER:
			register();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_CODE_SUCCESS:
			// The code is parsed out of the response and kept for the comparison in
			// checkSaveInput.
			mCode = HttpParseHelper.getInstance().parseCodeRequestResult(msg.obj.toString());
			btn_code.setEnabled(false);
			btn_code.setBackgroundResource(R.drawable.btn_gray_unable);
			showToast("验证码已发送，注意查收");
			// Counts down 60,000 ms in 1,000 ms steps while the button is disabled. Each tick
			// shows whole seconds left, so 42,300 ms shows "42s". onFinish re-enables the button
			// and restores its text and background.
			CountDownTimer timer = new CountDownTimer(60000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					btn_code.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("s").toString());
				}

				@Override
				public void onFinish() {
					btn_code.setEnabled(true);
					btn_code.setText("获取验证码");
					btn_code.setBackgroundResource(R.drawable.common_bg_btn);
				}
			};
			timer.start();
			break;
		case MSG_UI_CODE_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REGISTER_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast("注册成功");
			// The typed password is passed with the response to the login parser; then the "login"
			// key is saved with the value "account".
			HttpParseHelper.getInstance().parseLoginRequestResult(et_password.getText().toString(), msg.obj.toString());
			spUtil.saveString("login", "account");
			// The tracked activities are closed before MainActivity is started, and then this
			// activity finishes with its animation.
			FragmentActivityManager.getActivityManager().finishAllActivity();
			Intent it = new Intent(RegisterActivity.this, MainActivity.class);
			startActivity(it);
			super.finishAnimationActivity();
			break;
		case MSG_UI_REGISTER_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;

		}
	}
}
