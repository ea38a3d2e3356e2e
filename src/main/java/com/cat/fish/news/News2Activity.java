/*
 * Loading works as a message relay. onCreate queues MSG_BACK_GET_MENU, and handleBackgroundMessage
 * posts the request. Its callback wraps the answer or the error text in a UI message, and
 * handleUiMessage shows a toast or rebuilds the list. mMenuList and mNames are kept in step, one
 * name per menu, so a row position indexes both.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.app.Config;
import com.cat.fish.data.enitity.VideoMenuEnitity;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @description 视频. Lists the video categories that the video menu (menuId 200000) of MENU_LIST
 * carries under data.menus; a tap opens News2CategoryActivity with the category name under "name"
 * and its menu id under "menu".
 */
public class News2Activity extends BaseWorkerFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * The message codes only need to differ within this screen. The background handler checks for
	 * 1, and the UI handler checks for 2 and 3.
	 */
	private static final int MSG_BACK_GET_MENU = 1;
	private static final int MSG_UI_GET_MENU_SUCCESS = 2;
	private static final int MSG_UI_GET_MENU_FAILED = 3;
	private List<VideoMenuEnitity> mMenuList = new ArrayList<VideoMenuEnitity>();
	/**
	 * Backs mAdapter. It is refilled in place and never replaced, so notifyDataSetChanged shows
	 * each change.
	 */
	private List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		((TextView) findViewById(R.id.tv_title)).setText("视频");
		findViewById(R.id.iv_back).setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		ListView lv_common = (ListView) findViewById(R.id.lv_common);
		lv_common.setAdapter(mAdapter);
		lv_common.setOnItemClickListener(this);
		setNeedBackGesture(true);
		sendEmptyBackgroundMessage(MSG_BACK_GET_MENU);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, News2CategoryActivity.class);
		// Until the menu answer arrives the list is empty, so a tap can only come after mMenuList
		// has been filled.
		it.putExtra("name", mMenuList.get(position).getName());
		it.putExtra("menu", mMenuList.get(position).getId());
		super.startAnimationActivity(it);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Any other background message goes only to the base class.
		if (msg.what != MSG_BACK_GET_MENU) {
			return;
		}
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("menuId", "200000");
		// Uses the same parameters as News1Activity's refresh request, with the video menu id.
		request.put("timestamp", "");
		AsyncHttpTask.post(Config.MENU_LIST, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// The callback builds a message instead of touching views, so the list only
				// changes in handleUiMessage.
				Message msg = new Message();
				if (HttpErrorHelper.isRequestError(data, error)) {
					msg.what = MSG_UI_GET_MENU_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(News2Activity.this, data, error);
				} else {
					msg.what = MSG_UI_GET_MENU_SUCCESS;
					msg.obj = data;
				}
				sendUiMessage(msg);
			}
		}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == MSG_UI_GET_MENU_FAILED) {
			showToast(msg.obj.toString());
		} else if (msg.what == MSG_UI_GET_MENU_SUCCESS) {
			// Both lists are cleared before refilling, so a repeated answer does not duplicate
			// rows.
			mMenuList.clear();
			mMenuList.addAll(HttpParseHelper.getInstance().parseVideoMenuRequestResult(
					msg.obj.toString()));
			mNames.clear();
			for (VideoMenuEnitity menu : mMenuList) {
				mNames.add(menu.getName());
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
