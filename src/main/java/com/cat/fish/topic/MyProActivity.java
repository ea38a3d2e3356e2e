/*
 * Shows the names of the shared goods list at once, then fetches QD_LIST for the current uid on
 * the background handler. A successful reply is sent to the UI handler, which replaces the shared
 * list and redraws. A failed request sends nothing, so the earlier names stay. mNames is rebuilt
 * from the shared list in the same order, so a row position indexes straight into it.
 */
package com.cat.fish.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.data.bean.Goods;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.news.PrizeDetailActivity;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * My goods: the shared list com.cat.fish.app.Config.mGoods, which CatbstoryActivity starts to fill
 * from QD_LIST as it opens this screen. The list is fetched here as well, so it shows once the
 * reply arrives. A tap opens PrizeDetailActivity with the goods under "good".
 */
public class MyProActivity extends BaseWorkerFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Background message that starts the QD_LIST request.
	 */
	private static final int MSG_BACK_GET_LIST = 1;
	/**
	 * UI message carrying the raw reply string in obj.
	 */
	private static final int MSG_UI_GET_LIST_SUCCESS = 2;
	private List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		((TextView) findViewById(R.id.tv_title)).setText("我的商品");
		findViewById(R.id.iv_back).setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		ListView lv_common = (ListView) findViewById(R.id.lv_common);
		lv_common.setAdapter(mAdapter);
		lv_common.setOnItemClickListener(this);
		// Fills rows from whatever the shared list holds now, before this screen's own request
		// returns.
		showGoods();
		setNeedBackGesture(true);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	private void showGoods() {
		mNames.clear();
		// One name per goods item, index for index, which onItemClick relies on.
		for (Goods good : com.cat.fish.app.Config.mGoods) {
			mNames.add(good.product_name);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, PrizeDetailActivity.class);
		// Valid while mNames was built from the current shared list; showGoods runs after every
		// change made here.
		it.putExtra("good", com.cat.fish.app.Config.mGoods.get(position));
		super.startAnimationActivity(it);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what != MSG_BACK_GET_LIST) {
			return;
		}
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", AppDataCache.getInstance().getUid());
		AsyncHttpTask.post(Config.QD_LIST, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// Errors are dropped without a message, so the list keeps its earlier contents.
				if (!HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_LIST_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == MSG_UI_GET_LIST_SUCCESS) {
			// Clears and refills the shared list rather than appending, so a repeated reply does
			// not duplicate items.
			com.cat.fish.app.Config.mGoods.clear();
			com.cat.fish.app.Config.mGoods.addAll(HttpParseHelper.getInstance()
					.parsePListRequestResult(msg.obj.toString()));
			showGoods();
		}
	}
}
