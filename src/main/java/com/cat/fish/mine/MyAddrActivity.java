/*
 * Shows the shipping addresses for the uid in AppDataCache and keeps mDataList in step with add,
 * edit and delete actions. The base list class asks for getRequestUrl with getRequestParam, and
 * the parse callbacks fill mDataList and advance mTimestamp. The add icon and row taps open
 * MyAddrEditActivity with request code 1, and position records which row was opened so
 * onActivityResult can insert or replace the returned entity. A long press asks for confirmation,
 * then mHandler runs the delete request and removes the row at delClickPosition once the server
 * accepts it.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cat.fish.adapter.MyAddrAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.base.BaseListActivity;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.TopicUserEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.OutLineUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyAddrActivity extends BaseListActivity<TopicUserEnitity> implements IAdapterClickListener {
	/**
	 * Backing list shared with MyAddrAdapter; it is created in initViewData before
	 * super.initViewData runs, so it exists during the base class set-up.
	 */
	public List<AddrEnitity> mDataList;
	public MyAddrAdapter mAdapter;
	/**
	 * Sent as timestamp with each list request; it starts at creation time and is replaced by the
	 * value parsed from each accepted response.
	 */
	private long mTimestamp = System.currentTimeMillis();
	/**
	 * Index in mDataList of the row being edited, or -1 while adding; onActivityResult uses it to
	 * choose between insert and replace.
	 */
	public int position = -1;
	/**
	 * Index in mDataList of the row chosen for deletion; it is read both by delete() and by the -2
	 * message that removes the row.
	 */
	private int delClickPosition = -1;
	
	private static final int MSG_BACK_DELETE = 1;
	private static final int MSG_UI_DELETE_FAILED = 16;
	private static final int MSG_UI_DELETE_SUCCESS = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViewData() {
		// A second call keeps the existing list instead of replacing the instance the adapter may
		// already hold.
		if (mDataList == null) {
			mDataList = new ArrayList<AddrEnitity>();
		}
		super.initViewData();
		this.setRefreshAble(false);//禁止下拉刷新

		// The title bar's send icon becomes the add button, and its clicks reach onClick below.
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setVisibility(View.VISIBLE);
		iv_send.setImageResource(R.drawable.ic_add);
		iv_send.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Both back routes report RESULT_OK to the screen that started this one.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setResult(RESULT_OK);
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.iv_send:
			// -1 marks add mode, so the returned address is inserted at the top instead of
			// replacing a row.
			position = -1;
			Intent it = new Intent(this, MyAddrEditActivity.class);
			// 新增地址
			startActivityForResult(it, 1);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从编辑页面返回
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				// Example: after an add, position is -1 and the new address becomes index 0; after
				// editing the row at index 2, mDataList[2] is replaced.
				if (position == -1) {
					mDataList.add(0, (AddrEnitity) data.getSerializableExtra("addr"));
				} else {
					mDataList.set(position, (AddrEnitity) data.getSerializableExtra("addr"));
				}
				// This creates the adapter on first use; after that it only refreshes the rows.
				setAdapter();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent it = new Intent(this, MyAddrEditActivity.class);
		// The list-view position is one ahead of the data index, so pos 1 maps to mDataList index
		// 0.
		position = (pos - 1);
		// 编辑地址
		it.putExtra("addr", mDataList.get(position));
		startActivityForResult(it, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		// Uses the same shift by one as onItemClick. The index is stored so the later request and
		// the row removal both use this row.
		delClickPosition = (pos - 1);

		TipDialog tip = new TipDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_btn_sure:
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(MyAddrActivity.this);
					}
					mLoadingDialog.setMessage("\u5220\u9664\u4e2d...");
					mLoadingDialog.show();
					// Only the confirm button acts here; the -1 message makes mHandler call
					// delete().
					mHandler.sendEmptyMessage(-1);
					break;
				}
			}
		});
		tip.setMessage("\u786e\u5b9a\u5220\u9664\u8be5\u5730\u5740\u5417\uff1f");
		tip.show();
		return true;
	}
	
	/** -1：发起删除请求；-2：删除成功后移除列表项 */
	private Handler mHandler = new Handler() {
		// The Handler is built with no Looper argument, so messages run on the thread that
		// constructed the activity. An exception from any case is printed rather than thrown out
		// of the handler.
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case -1:
					delete();
					break;
				case -2:
					// This removes the same index the request was built from. The adapter reads
					// mDataList directly, so a notify is enough.
					mDataList.remove(delClickPosition);
					mAdapter.notifyDataSetChanged();
					break;
				case MSG_UI_DELETE_FAILED:
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					// msg.obj holds the reason string from HttpErrorHelper.
					showToast(msg.obj.toString());
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	/**  删除地址 */
	private void delete() {
		try {
			Hashtable<String, Object> request = new Hashtable<String, Object>();
			// The server is told which address to delete only by the id of the long-pressed row.
			request.put("id", mDataList.get(delClickPosition).getId());
			AsyncHttpTask.post(Config.DELET_ADDR, request, new HttpHandler<String>("", String.class) {
				@Override
				public void onFinish(String response, HttpError error) {
					if (HttpErrorHelper.isRequestError(response, error)) {
						Message msg = new Message();
						// The failure path posts MSG_UI_DELETE_FAILED through mHandler, which hides
						// the dialog and shows the reason.
						msg.what = MSG_UI_DELETE_FAILED;
						msg.obj = HttpErrorHelper.getRequestErrorReason(MyAddrActivity.this, response, error);
						mHandler.sendMessage(msg);
					} else {
						// On success the dialog is hidden here, then the -2 message removes the
						// row on mHandler's thread.
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						mHandler.sendEmptyMessage(-2);
					}
				}
			}, false, false, true);
		} catch (Exception e) {
			e.printStackTrace();
			// If building or posting the request throws, the dialog is hidden and the list is left
			// unchanged.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}
	
	@Override
	protected String getListTitle() { return "\u6536\u8d27\u4fe1\u606f\u7ba1\u7406"; }

	@Override
	protected void setAdapter() {
		// The adapter is built once around mDataList itself, so later changes to the list appear
		// after notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new MyAddrAdapter(mDataList);
			mAdapter.setIAdapterClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return Config.ADDR_LIST;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// uid selects whose addresses to load; timestamp is the marker kept in mTimestamp.
		request.put("uid", AppDataCache.getInstance().getUid());
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		// These are the same parameters as getRequestParam.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", AppDataCache.getInstance().getUid());
		request.put("timestamp", mTimestamp);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// A response is ignored when it is empty, while CatFishApplication.olDialog is showing, or
		// when otherLogin returns 5000104. Otherwise the parsed addresses are appended and
		// mTimestamp advances.
		if (result != null && !result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())) {
			if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {
				List<AddrEnitity> temp = HttpParseHelper.getInstance().parseAddrUserRequestResult(result);
				mDataList.addAll(temp);
				mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
			}
		}
	}
	@Override
	protected void parseRequestListResult_cacel(String result) {
		if (result != null && !result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())) {
			if (!OutLineUtil.otherLogin(result, this).equals("5000104")) {
				// Unlike parseRequestListResult, this variant clears the list first, so the result
				// replaces the rows instead of being added to them.
				mDataList.clear();
				List<AddrEnitity> temp = HttpParseHelper.getInstance().parseAddrUserRequestResult(result);
				mDataList.addAll(temp);
				mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(result);
			}
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {}

	@Override
	protected void sendLoadHead() {}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The adapter callbacks from here on are empty; row taps are handled through onItemClick and
	 * onItemLongClick instead.
	 */
	@Deprecated
	public void adapterClick(int id, int position) {}

	@Deprecated
	public void adapterClick_content(int position) {}

	public void adapterDeleteTopic(ReplyEnitity topic) {}

	public void adapterDeleteReply(String uid, int id, int position) {}

	@Override
	public void adapterClick(int position, int type, View v, View view) {}

	@Override
	public void adapterClick_repaly(String publisherId, String mComment_original_id) {}
}
