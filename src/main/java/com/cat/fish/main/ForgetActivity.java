/*
 * Lets a user reset a password by phone number: one button requests a verification code, and
 * another submits the phone, the new password and the entered code. Each click is validated on the
 * UI thread, then a background message starts the HTTP post, and its callback sends a UI message
 * that handleUiMessage turns into view updates. The field mCode is the shared state between the
 * two flows: it is filled from a successful code response, and saving is refused until it is
 * non-empty and equals the typed code. After a successful reset, the cached user entity is cleared
 * and the activity closes.
 */
package com.cat.fish.main;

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
import com.cat.fish.base.SystemBarTintManager;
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

import java.util.Hashtable;

public class ForgetActivity extends BaseWorkerFragmentActivity {

	private ImageView iv_back;
	private Button btn_send;
	private Button btn_code;
	private TextView tv_title;

	private EditText et_phone;
	private EditText et_code;
	private EditText et_password;
	private EditText et_sure_password;

	 /**
	  * Created only on API 19 and above, so it stays null on older devices.
	  */
	 SystemBarTintManager mTintManager;

	/**
	 * On KitKat or later, makes the status bar translucent and paints it with the common_delete
	 * color; on earlier versions it does nothing.
	 */
	private void applySelectedColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// create our manager instance after the content view is set
			mTintManager = new SystemBarTintManager(this);

			// enable status bar tint
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setTintColor(getResources().getColor(R.color.common_delete));
		}

	}

	/**
	 * BACK codes are handled in handleBackgroundMessage and UI codes in handleUiMessage, so values
	 * must stay distinct within each handler.
	 */
	private static final int MSG_BACK_CODE = 1;
	private static final int MSG_BACK_FORGET = 2;
	private static final int MSG_UI_CODE_SUCCESS = 4;
	private static final int MSG_UI_CODE_FAILED = 5;
	private static final int MSG_UI_FORGET_SUCCESS = 6;
	private static final int MSG_UI_FORGET_FAILED = 7;

	/**
	 * Empty until a code response is parsed; checkSaveInput reads empty as "no code requested
	 * yet".
	 */
	private String mCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		applySelectedColor();
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_code = (Button) findViewById(R.id.btn_code);

		// The registration layout is reused, so the normally hidden send button is shown and
		// relabeled here.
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
		tv_title.setText("忘记密码");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		case R.id.btn_send:
			if (checkSaveInput()) {
				// The dialog is created once and reused on later submits; both reset outcomes
				// dismiss it in handleUiMessage.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("重设中...");
				mLoadingDialog.show();
				// The request itself runs from the background handler, not inside the click
				// callback.
				sendEmptyBackgroundMessage(MSG_BACK_FORGET);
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
	 * Checks only that the phone is non-empty and exactly 11 characters, with no digit check: a
	 * 10-character entry fails, while any 11 characters pass.
	 */
	private boolean checkCodeInput() {
		boolean isValid = false;
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("请先输入手机号码");
			return isValid;
		}
		if (phone.length() != 11) {
			showToast("请输入正确的手机号码");
			return isValid;
		}
		isValid = true;
		return isValid;
	}

	/**
	 * Runs its checks in a fixed order and stops at the first failure with a toast: phone, code
	 * fetched, code entered, password, confirmation, match, length, and then the code against
	 * mCode.
	 */
	private boolean checkSaveInput() {
		boolean isValid = false;
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("请先输入手机号码");
			return isValid;
		}
		if (phone.length() != 11) {
			showToast("请输入正确的手机号码");
			return isValid;
		}
		if (StringUtil.isEmpty(mCode)) {
			showToast("请先获取验证码");
			return isValid;
		}
		String code = et_code.getText().toString();
		if (StringUtil.isEmpty(code)) {
			showToast("请先输入验证码");
			return isValid;
		}
		String pwd = et_password.getText().toString();
		if (StringUtil.isEmpty(pwd)) {
			showToast("请先输入密码");
			return isValid;
		}
		String pwds = et_sure_password.getText().toString();
		if (StringUtil.isEmpty(pwds)) {
			showToast("请先输入重复密码");
			return isValid;
		}
		if (!pwd.equals(pwds)) {
			showToast("两次输入的密码不一致");
			return isValid;
		}
		// A 5-character password is rejected here and a 6-character one passes.
		if(pwd.length() < 6){
			showToast("请先输入大于6位的密码");
			return isValid;
		}
		if (!code.equals(mCode)) {
			showToast("验证码不正确");
			return isValid;
		}
		isValid = true;
		return isValid;
	}

	private void getCode() {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("phone", et_phone.getText().toString());
		// The callback wraps the outcome in a UI message: on error it carries the reason text from
		// HttpErrorHelper, otherwise the raw response string.
		AsyncHttpTask.post(Config.PWD_MESSAGE_CODE, params, new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(final String result, final HttpError error) {
				if (HttpErrorHelper.isRequestError(result, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_CODE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(ForgetActivity.this, result, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = result;
					msg.what = MSG_UI_CODE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	private void forget() {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("phone", et_phone.getText().toString());
		params.put("password", et_password.getText().toString());
		params.put("code", et_code.getText().toString());
		// Sends the phone, the new password and the code typed by the user, not mCode.
		AsyncHttpTask.post(Config.CHANGE_PASSWORD, params, new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(final String result, final HttpError error) {
				if (HttpErrorHelper.isRequestError(result, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_FORGET_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(ForgetActivity.this, result, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = result;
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
		case MSG_BACK_CODE:
			getCode();
			break;
		case MSG_BACK_FORGET:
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
		case MSG_UI_CODE_SUCCESS:
			// The parsed code is kept for checkSaveInput, and the button stays disabled until the
			// countdown ends, which blocks repeat requests.
			mCode = HttpParseHelper.getInstance().parseCodeRequestResult(msg.obj.toString());
			btn_code.setEnabled(false);
			btn_code.setBackgroundResource(R.drawable.btn_gray_unable);
			showToast("验证码已发送，注意查收");
			// The timer runs 60000 ms with 1000 ms ticks, and the label shows the whole seconds
			// left, for example 59500 ms gives "59s". onFinish restores the enabled state, text
			// and background.
			new CountDownTimer(60 * 1000, 1000) {
				public void onTick(long millisUntilFinished) {
					btn_code.setText(millisUntilFinished / 1000 + "s");
				}

				public void onFinish() {
					btn_code.setEnabled(true);
					btn_code.setText("获取验证码");
					btn_code.setBackgroundResource(R.drawable.common_bg_btn);
				}
			}.start();
			break;
		case MSG_UI_CODE_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_FORGET_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast("设置密码成功，请重新登录");
			// The cached user is cleared before closing, so the old login is not reused after the
			// password change.
			AppDataCache.getInstance().clearUserEnitity();
			super.finishAnimationActivity();
			break;
		case MSG_UI_FORGET_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}

}
