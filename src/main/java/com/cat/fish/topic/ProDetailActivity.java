/*
 * Opens with an empty detail layout and requests PRO_DETAIL on the background handler. The reply
 * comes back as a UI message. A failure shows the error reason as a toast. A success fills the
 * picture, name, price and kind/size views, unless OutLineUtil.otherLogin returns 5000104.
 */
package com.cat.fish.topic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.data.enitity.ProEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

/**
 * Product detail from PRO_DETAIL for the product id in the "id" extra: picture, name, kind and
 * size, and the price in 猫币.
 */
public class ProDetailActivity extends BaseWorkerFragmentActivity {
	/**
	 * Background message that runs getDetail.
	 */
	private static final int MSG_BACK_DETAIL = 1;
	/**
	 * UI message whose obj is the raw reply.
	 */
	private static final int MSG_UI_DETAIL_SUCCESS = 2;
	/**
	 * UI message whose obj is the readable error reason.
	 */
	private static final int MSG_UI_DETAIL_FAILED = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		((TextView) findViewById(R.id.tv_title)).setText("商品详情");
		findViewById(R.id.iv_back).setOnClickListener(this);
		setNeedBackGesture(true);
		// Runs the request off the UI thread; the views stay empty until the reply is handled.
		sendEmptyBackgroundMessage(MSG_BACK_DETAIL);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	private void getDetail() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// The id is sent as it was put, whatever type ProEnitity.getId has.
		request.put("id", getIntent().getExtras().get("id"));
		// onFinish packs either outcome into one UI message, so every reply reaches
		// handleUiMessage.
		AsyncHttpTask.post(Config.PRO_DETAIL, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				Message msg = new Message();
				if (HttpErrorHelper.isRequestError(data, error)) {
					msg.what = MSG_UI_DETAIL_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(ProDetailActivity.this, data, error);
				} else {
					msg.what = MSG_UI_DETAIL_SUCCESS;
					msg.obj = data;
				}
				sendUiMessage(msg);
			}
		}, false, false, true);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what == MSG_BACK_DETAIL) {
			getDetail();
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// The failure message holds the reason text from getRequestErrorReason, shown as it is.
		if (msg.what == MSG_UI_DETAIL_FAILED) {
			showToast(msg.obj.toString());
		} else if (msg.what == MSG_UI_DETAIL_SUCCESS
				&& !OutLineUtil.otherLogin(msg.obj.toString(), this).equals("5000104")) {
			// Parsed only when otherLogin does not return 5000104; with that code the views are
			// left empty.
			ProEnitity pro = HttpParseHelper.getInstance().parseProResult(msg.obj.toString());
			ImageLoader.getInstance().displayImage(pro.getImgUrl(),
					(ImageView) findViewById(R.id.iv_image),
					DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_image));
			((TextView) findViewById(R.id.tv_name)).setText(pro.getTittle());
			((TextView) findViewById(R.id.tv_price)).setText(pro.getSource() + "猫币");
			((TextView) findViewById(R.id.tv_address)).setText(pro.getPro_type() + "  "
					+ pro.getP_size());
		}
	}
}
