/*
 * A form for adding or editing one shipping address, which returns the saved entity to
 * MyAddrActivity. initData picks the mode from the optional "addr" extra: when it is absent the
 * form is for adding, and when present the fields are filled in from it. Save runs checkInput,
 * shows a loading dialog and sends MSG_BACK_ADDR, which handleBackgroundMessage answers by calling
 * editAddr. The response of editAddr comes back through sendUiMessage to handleUiMessage. The area
 * field is filled only from the SelectProvActivity result, and checkUpdate asks for confirmation
 * before leaving with unsaved changes.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.base.SystemBarTintManager;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quaravan.catfloat.R;

import java.util.Hashtable;

/** 编辑收货地址 */
public class MyAddrEditActivity extends BaseWorkerFragmentActivity {

	private EditText et_name = null;
	private EditText et_tel = null;
	private EditText et_addr = null;
	private EditText et_zcode = null;
	private TextView et_area = null;
	/**
	 * The entity being edited, or null in add mode; on success it is filled from the form and
	 * returned to the caller.
	 */
	private AddrEnitity addr_en;
	private RelativeLayout rl_area = null;
	private Button btn_send;
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * This is created only on API 19 and above.
	 */
	SystemBarTintManager mTintManager;

	/**
	 * MSG_BACK_ADDR is the background id that triggers editAddr; 5 and 6 are the UI results that
	 * editAddr produces.
	 */
	private static final int MSG_BACK_ADDR = 1;
	private static final int MSG_UI_ADDR_SUCCESS = 5;
	private static final int MSG_UI_ADDR_FAILED = 6;

	@Override
	protected void handleBackgroundMessage(Message msg) {
		// Handles MSG_BACK_ADDR, the id sent on save, by running editAddr.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_ADDR:
			editAddr();
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_ADDR_SUCCESS:
			// Both outcomes hide the saving dialog before acting.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// In add mode the entity is the saved address of the reply, which carries its new id.
			if (addr_en == null) {
				addr_en = new Gson().fromJson(new JsonParser().parse(msg.obj.toString()).getAsJsonObject().get("data"), AddrEnitity.class);
			}
			// The fields are taken from the form. The caller puts the result into its list directly.
			addr_en.setAddr(et_addr.getText().toString());
			addr_en.setArea_addr(et_area.getText().toString());
			addr_en.setTel(et_tel.getText().toString());
			addr_en.setUname(et_name.getText().toString());
			addr_en.setZcode(et_zcode.getText().toString());
			
			// The target class only labels the Intent. The entity travels under "addr", which
			// MyAddrActivity.onActivityResult reads for request code 1.
			Intent it = new Intent(this, MyAddrActivity.class);
			it.putExtra("addr", addr_en);
			setResult(RESULT_OK, it);
			finishAnimationActivity();
			break;
		case MSG_UI_ADDR_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// msg.obj holds the reason from HttpErrorHelper. The form stays open so the user can
			// try again.
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Posts every form field plus uid to Config.ADDR_EDIT. The same endpoint serves both add and
	 * edit, and the id tells them apart.
	 */
	private void editAddr() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uname", et_name.getText().toString());// 收货人姓名
		request.put("tel", et_tel.getText().toString());// 电话
		request.put("area_addr", et_area.getText().toString());// 地区
		request.put("addr", et_addr.getText().toString());// 详细地址
		request.put("zcode", et_zcode.getText().toString());// 邮政编码
		request.put("uid", AppDataCache.getInstance().getUid());// 用户id
		request.put("id", addr_en == null ? 0 : addr_en.getId().longValue());// 新增为0，编辑为已有地址id
		AsyncHttpTask.post(Config.ADDR_EDIT, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String response, HttpError error) {
				// Both outcomes go back through sendUiMessage so that handleUiMessage updates the
				// views; on success the raw response travels in msg.obj to be parsed.
				if (HttpErrorHelper.isRequestError(response, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_ADDR_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(MyAddrEditActivity.this, response, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = response;
					msg.what = MSG_UI_ADDR_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts the cursor after any name that was filled in.
		et_name.setSelection(et_name.getText().length());
	}

	private void applySelectedColor() {
		// A translucent, tinted status bar needs API 19, so older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setTintColor(getResources().getColor(R.color.ctransparent));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before content is set, so it comes ahead of super.onCreate
		// and setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr);
		
		//状态栏着色
		applySelectedColor();
		
		// initView has to run first because initData writes into the views that initView looks up.
		this.initView();
		this.initData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_zcode = (EditText) findViewById(R.id.et_zcode);
		et_area = (TextView) findViewById(R.id.et_area);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		// The title bar's send button becomes the save button.
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setTextColor(getResources().getColor(R.color.common_green));
		btn_send.setText("\u4fdd\u5b58");

		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		rl_area.setOnClickListener(this);

	}

	private void initData() {
		try {
			// A missing or unreadable extra leaves addr_en null, which puts the screen in add
			// mode.
			addr_en = (AddrEnitity) getIntent().getSerializableExtra("addr");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (addr_en == null) {
			tv_title.setText("\u65b0\u589e\u5730\u5740");
		} else {
			tv_title.setText("\u7f16\u8f91\u5730\u5740");
			et_name.setText(addr_en.getUname());
			et_tel.setText(addr_en.getTel());
			et_addr.setText(addr_en.getAddr());
			et_zcode.setText(addr_en.getZcode());
			et_area.setText(addr_en.getArea_addr());
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, showing its toast. Name, phone,
	 * area and street are required. The phone must be exactly 11 characters, so the 10-character
	 * "1380013800" fails. The postal code is optional and goes through isZipNO only when it is
	 * filled in.
	 */
	private boolean checkInput() {
		String name = et_name.getText().toString();
		String tel = et_tel.getText().toString();
		String area = et_area.getText().toString();
		String addr = et_addr.getText().toString();
		String zcode = et_zcode.getText().toString();
		if (StringUtil.isEmpty(name)) {
			showToast("\u8bf7\u8f93\u5165\u59d3\u540d");
			return false;
		} else if (StringUtil.isEmpty(tel)) {
			showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
			return false;
		} else if (tel.length() != 11) {
			showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
			return false;
		} else if (StringUtil.isEmpty(area)) {
			showToast("\u8bf7\u8f93\u5165\u5730\u533a\u4fe1\u606f");
			return false;
		} else if (StringUtil.isEmpty(addr)) {
			showToast("\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740\u4fe1\u606f");
			return false;
		} else if (!StringUtil.isEmpty(zcode)) {
			if (!StringUtil.isZipNO(zcode)) {
				showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u653f\u7f16\u7801");
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// When checkUpdate returns true it has already shown the confirm dialog, so the screen
			// closes here only if nothing changed.
			if (!checkUpdate()) {
				finishAnimationActivity();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			break;
		case R.id.btn_send:
			if (checkInput()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("\u4fdd\u5b58\u4e2d...");
				mLoadingDialog.show();
				// MSG_BACK_ADDR is answered in handleBackgroundMessage, which sends the request.
				sendEmptyBackgroundMessage(MSG_BACK_ADDR);
			}
			break;
		case R.id.rl_area:
			Intent it = new Intent(this, SelectProvActivity.class);
			// Request code 2 is matched in onActivityResult to take the picked area.
			it.putExtra("area", true);
			startActivityForResult(it, 2);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}
	
	private void showTipDialog() {
		TipDialog tip = new TipDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_btn_sure:
					// Confirming discards the edits and closes without setting a result.
					MyAddrEditActivity.super.finishAnimationActivity();
					break;
				}
			}
		});
		if (addr_en == null) {
			tip.setMessage("\u662f\u5426\u9000\u51fa\u65b0\u589e\u5730\u5740\u4fe1\u606f\uff1f");
		} else {
			tip.setMessage("\u662f\u5426\u9000\u51fa\u7f16\u8f91\u5730\u5740\u4fe1\u606f\uff1f");
		}
		tip.show();
	}
	
	/**
	 * In add mode any non-empty field counts as a change; in edit mode any field that differs from
	 * addr_en does. Example: editing an address and changing only the postal code returns true and
	 * shows the dialog.
	 */
	public boolean checkUpdate() {
		boolean isUpdate = false;
		if (addr_en == null) {// 新增界面
			if (!StringUtil.isEmpty(et_name.getText().toString()) || !StringUtil.isEmpty(et_tel.getText().toString())
					|| !StringUtil.isEmpty(et_area.getText().toString())
					|| !StringUtil.isEmpty(et_addr.getText().toString())
					|| !StringUtil.isEmpty(et_zcode.getText().toString())) {
				showTipDialog();
				isUpdate = true;
			}
		} else {// 编辑界面
			if (!addr_en.getUname().equals(et_name.getText().toString()) || !addr_en.getTel().equals(et_tel.getText().toString())
					|| !addr_en.getArea_addr().equals(et_area.getText().toString())
					|| !addr_en.getAddr().equals(et_addr.getText().toString())
					|| !addr_en.getZcode().equals(et_zcode.getText().toString())) {
				showTipDialog();
				isUpdate = true;
			}
		}
		return isUpdate;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2) {
			// Only the address text is kept; the three codes serve just to check that a full
			// selection came back.
			String mAreaCode = data.getStringExtra("areacode");
			String mCityCode = data.getStringExtra("citycode");
			String mProvCode = data.getStringExtra("provcode");
			String address = data.getStringExtra("address").trim();

			if (!StringUtil.isEmpty(mAreaCode) && !StringUtil.isEmpty(mCityCode) && !StringUtil.isEmpty(mProvCode)
					&& !StringUtil.isEmpty(address)) {
				// The view is rewritten only when the trimmed text differs, so picking the same
				// area again leaves it as it is.
				if (!address.trim().equals(et_area.getText().toString().trim())) {
					et_area.setText(address);
				}
			}
		}
	}
}
