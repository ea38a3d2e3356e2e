/*
 * Collects free-text feedback and an email that is not validated, and posts them to the
 * Config.REBACK endpoint. A submit click validates the text, shows a loading dialog and sends
 * MSG_BACK_REBACK to the background handler, which calls reback. The HTTP callback turns the
 * outcome into a MSG_UI_REBACK_FAILED or MSG_UI_REBACK_SUCCESS message for handleUiMessage. That
 * handler dismisses the dialog, shows a toast and closes the screen on success. A counter beside
 * the content field shows 255 minus the number of characters typed.
 */
package com.cat.fish.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.widget.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.util.Hashtable;

// 反馈及评分
public class RebackActivity extends BaseWorkerFragmentActivity {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView tv_num;
	private EditText et_content, et_email;
	private Button btn_submit;

	/**
	 * MSG_BACK_REBACK goes through sendEmptyBackgroundMessage to handleBackgroundMessage; the
	 * other two codes go through sendUiMessage to handleUiMessage.
	 */
	private static final int MSG_BACK_REBACK = 1;
	private static final int MSG_UI_REBACK_FAILED = 2;
	private static final int MSG_UI_REBACK_SUCCESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because
		// Android rejects window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback);
		initView();
		setNeedBackGesture(true);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);
		mTvTitle.setText("反馈及评分");
		tv_num = (TextView) findViewById(R.id.tv_num);
		et_content = (EditText) findViewById(R.id.et_content);
		// The counter starts at 255 minus the trimmed text length, so an empty field shows 255.
		tv_num.setText(String
				.valueOf(255
						- et_content.getText().toString().trim().length()));
		et_email = (EditText) findViewById(R.id.et_email);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Updated after every edit from the untrimmed text: 10 typed characters, spaces
				// included, show 245.
				tv_num.setText(String
						.valueOf(255 - s.length()));

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_submit:
			if (checkInput()) {
				// The inherited dialog is created on the first submit and reused on later ones.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("反馈中...");
				mLoadingDialog.show();
				// The click handler does not send the request itself; it queues a background
				// message, and handleBackgroundMessage then calls reback.
				sendEmptyBackgroundMessage(MSG_BACK_REBACK);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检验输入是否完整
	 */
	private boolean checkInput() {
		final String content = et_content.getText().toString();
		// 内容
		if (StringUtil.isEmpty(content)) {
			showToast("请先填写您的意见");
			return false;
		}
		return true;
	}

	private void reback() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("content", et_content.getText().toString());
		request.put("email", et_email.getText().toString());
		// The callback never touches views; it wraps the outcome in a Message and passes it to
		// handleUiMessage through sendUiMessage.
		AsyncHttpTask
				.post(Config.REBACK, request, new HttpHandler<String>("",
						String.class) {

					@Override
					public void onFinish(String result, HttpError error) {
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REBACK_FAILED;
							// On failure the message carries the readable reason from
							// HttpErrorHelper, which handleUiMessage shows as a toast.
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									RebackActivity.this, result, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = result;
							msg.what = MSG_UI_REBACK_SUCCESS;
							sendUiMessage(msg);
						}
					}

				}, false, false, true);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_REBACK:
			reback();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Both message kinds put a String in obj, so toString yields either the error reason or
		// the raw response.
		String result = msg.obj.toString();
		// The switch runs only when the text is non-empty, no olDialog is showing and
		// OutLineUtil.otherLogin does not return 5000104. Otherwise this method drops the message
		// and leaves the loading dialog on screen.
		if (null != result
				&& !result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog
						.isShowing())
				&& !OutLineUtil.otherLogin(result, this).equals("5000104")) {
			switch (msg.what) {
			case MSG_UI_REBACK_FAILED:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_REBACK_SUCCESS:
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				showToast("反馈成功,感谢您的宝贵意见");
				// Success closes the screen after the toast, while a failure keeps it open so the
				// user can submit again.
				super.finishAnimationActivity();
				break;
			default:
				break;
			}
		}
	}
}
