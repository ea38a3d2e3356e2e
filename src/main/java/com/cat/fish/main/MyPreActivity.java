/*
 * Shows the user's prize rows, lets them be claimed, and offers an invitation-code redemption box.
 * On creation it fetches one product detail into video and builds a list sized from the static
 * HonoreeCount and SignExpiryCount. The first HonoreeCount rows are claimed in place through
 * sendChangepost, and the rest open QdChangeActivity. A successful claim or code redemption parses
 * an "experience|catB" data string, writes both values into the cached UserEnitity and sends two
 * update broadcasts.
 */
package com.cat.fish.main;

import static com.cat.fish.app.Config.HonoreeCount;
import static com.cat.fish.app.Config.SignExpiryCount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.ProEnitity;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.jars.Config;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.mine.QdChangeActivity;
import com.cat.fish.widget.TipDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.util.Hashtable;

import org.json.JSONObject;

public class MyPreActivity extends Activity implements OnClickListener {
	public ImageView iv_pre;
	public ImageView iv_back;
	public ListView mListView;
	public View mHeadView;
	public MyAdapter myAdapter;
	private Button change;

	public EditText et_putin;
	public ProEnitity video;

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_OTHER = 1;

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pre);
		getProDetail();
		initview();
	}

	/**
	 * Posts id "79" to PRO_DETAIL and stores the parsed product in video only when the helper
	 * reports no request error, so video stays null until a good response arrives.
	 */
	private void getProDetail() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", "79");
		AsyncHttpTask.post(Config.PRO_DETAIL, request,
				new HttpHandler<String>("", String.class) {

					@SuppressWarnings("deprecation")
					@Override
					public void onFinish(String data, HttpError error) {
						if (!HttpErrorHelper.isRequestError(data, error)) {
							video = HttpParseHelper.getInstance()
									.parseProResult(data);
						}
					}
		}, false, false, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the QdChangeActivity launch from the list, and only a RESULT_OK return
		// rebuilds the rows from the current static counts.
		if (resultCode == RESULT_OK && requestCode == 1) {
			myAdapter.resetCount();
		}
	}

	private void initview() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的优惠");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_pre = (ImageView) findViewById(R.id.iv_pre);
		mListView = (ListView) findViewById(R.id.lv_pre);
		// The adapter is created once and copies the static counts at that moment, so later
		// changes show only after resetCount.
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			mListView.setAdapter(myAdapter);
		}

		iv_back.setOnClickListener(this);
		change = (Button) findViewById(R.id.btn_change);
		et_putin = (EditText) findViewById(R.id.et_putin);
		change.setOnClickListener(this);

		// A tap only opens a confirmation dialog; the claim or navigation runs when its sure
		// button is pressed, using the row position captured here.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				TipDialog tip = new TipDialog(MyPreActivity.this,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v.getId() == R.id.dialog_btn_sure) {
									// Compared with the live static HonoreeCount, not the
									// adapter's copy; e.g. with HonoreeCount 2, rows 0 and 1 claim
									// directly and row 2 onward opens QdChangeActivity.
									if (position < HonoreeCount) {

										sendChangepost();
									} else {
										Intent intent = new Intent(
												MyPreActivity.this,
												QdChangeActivity.class);
										intent.putExtra("pro", video);
										startActivityForResult(intent, 1);

										finish();
									}
								}
							}
						});
				tip.setMessage("确定要兑奖码？");
				tip.show();
			}
		});
	}

	/**
	 * 发送领奖请求
	 */
	private void sendChangepost() {

		// The request carries only the cached user's uid and no row position, so every claim row
		// sends the same request.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", AppDataCache.getInstance().getUserEnitity().getUid());
		AsyncHttpTask.post(Config.CHANGE, request,
				new HttpHandler<String>("", String.class) {

					@SuppressWarnings("deprecation")
					@Override
					public void onFinish(String data, HttpError error) {
						if (!HttpErrorHelper.isRequestError(data, error)) {
							try {
								JSONObject json = new JSONObject(data);
								if (json != null) {
									int status = json.getInt("status");
									String message = json.getString("message");
									String data1 = json.getString("data");
									// A blank message with status 2000000 is reported as not
									// claimable; the check below still runs and needs the message
									// "OK".
									if (message.trim().equals("")
											&& status == 2000000) {
										Toast.makeText(
												MyPreActivity.this
														.getApplicationContext(),
												"不可领奖!", Toast.LENGTH_LONG)
												.show();
									}

									if (status == 2000000
											&& message.equals("OK")) {
										// Decrements the shared static count before resetCount, so
										// the rebuild has one claim row fewer, e.g. 3 claim rows
										// plus 2 others become 2 plus 2.
										HonoreeCount--;
										myAdapter.resetCount();
										// The "|" is bracketed because split takes a regex and a
										// bare | would match the empty string; data "120|35" gives
										// experience 120 and catB 35.
										String[] datas = data1.split("[|]");
										int currentcatInteral = Integer
												.parseInt(datas[0]);
										int currentcatB = Integer
												.parseInt(datas[1]);

										UserEnitity user = AppDataCache
												.getInstance().getUserEnitity();
										user.setCatB(currentcatB);
										user.setCatInteral(currentcatInteral);
										AppDataCache.getInstance().setUserEnitity(
												user);

										Toast.makeText(
												MyPreActivity.this
														.getApplicationContext(),
												"领奖成功!您当前的经验值为"
														+ currentcatInteral
														+ ",猫币为" + currentcatB,
												Toast.LENGTH_LONG).show();

										// Two broadcast actions announce the new totals; the same
										// pair is sent after an invitation-code redemption.
										sendBroadcast(new Intent(
												"com.catstore.maob.update"));
										sendBroadcast(new Intent(
												"com.user.maob.update"));

									}

								}
							} catch (Exception e) {
								// Any parse failure, such as a missing key or a data string
								// without two numeric parts, is printed and the response ignored.
								e.printStackTrace();
							}
						}
					}
				}, false, false, true);
	}

	/**
	 * Holds row indexes 0..n-1 in arr, where n is honoreeCount plus signExpiryCount; the first
	 * honoreeCount rows get the claim view type and icon, and the rest get the other ones.
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Snapshots of the static counts; getItemViewType and getView read these, so the rows stay
		 * consistent with arr until resetCount refreshes all three.
		 */
		int honoreeCount = HonoreeCount;
		int signExpiryCount = SignExpiryCount;
		int[] arr = new int[honoreeCount + signExpiryCount];

		public MyAdapter() {

			for (int i = 0; i < honoreeCount + signExpiryCount; i++) {

				arr[i] = i;
			}
		}

		/**
		 * Re-reads both static counts, rebuilds arr to the new total and notifies the list so it
		 * re-queries getCount and redraws.
		 */
		public void resetCount() {

			if (arr != null) {

				arr = null;

				System.gc();

			}

			honoreeCount = HonoreeCount;
			signExpiryCount = SignExpiryCount;
			arr = new int[honoreeCount + signExpiryCount];

			for (int i = 0; i < arr.length; i++) {

				arr[i] = i;
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return arr.length;
		}

		@Override
		public Object getItem(int position) {
			return arr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the two values getItemViewType returns, TYPE_NORMAL and TYPE_OTHER.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			// E.g. with honoreeCount 2, positions 0 and 1 are TYPE_NORMAL and positions 2 and
			// above are TYPE_OTHER.
			if (position >= honoreeCount) {
				return TYPE_OTHER;
			} else {
				return TYPE_NORMAL;
			}
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder holder = null;
			// A recycled view already holds its ViewHolder as its tag, so only new views inflate
			// item_pre and create one.
			if (v == null) {
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.item_pre, null);

				holder = new ViewHolder(v);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Claim rows get ic_pre and the remaining rows get ic_qd, set on every bind so a
			// reused view shows the right icon.
			if (position < honoreeCount) {
				holder.iv_pre.setBackgroundResource(R.drawable.ic_pre);
			} else {
				holder.iv_pre.setBackgroundResource(R.drawable.ic_qd);
			}

			return v;
		}

	}

	public class ViewHolder {

		public ImageView iv_pre;

		public ViewHolder(View view) {

			iv_pre = (ImageView) view.findViewById(R.id.iv_pre);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;

		case R.id.btn_change:

			// A blank or whitespace-only code is rejected locally with a toast, and no request is
			// sent.
			if (StringUtil.isEmpty(et_putin.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入邀请码!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Hashtable<String, Object> request = new Hashtable<String, Object>();
			request.put("uid", AppDataCache.getInstance().getUserEnitity()
					.getUid());
			request.put("invatationCode", et_putin.getText().toString().trim());
			AsyncHttpTask.post(Config.BE_CHANGE, request,
					new HttpHandler<String>("", String.class) {

						@SuppressWarnings("deprecation")
						@Override
						public void onFinish(String data, HttpError error) {
							// Unlike the claim and detail handlers, this checks only for a
							// transport error and a non-empty body, not through HttpErrorHelper.
							if (error == null && !StringUtil.isEmpty(data)) {
								try {
									JSONObject json = new JSONObject(data);
									if (json != null) {

										String message = json
												.getString("message");

										// Only message "OK" updates the user; "9000777" and
										// "9000776" each show their own toast, and any other
										// message shows nothing.
										if (message.equals("OK")) {
											String data2 = json
													.getString("data");

											Toast.makeText(MyPreActivity.this,
													"兑奖成功!", Toast.LENGTH_SHORT)
													.show();
											// Same layout as the claim response: the first number
											// goes to setCatInteral and the second to setCatB.
											String[] datas = data2.split("[|]");
											int currentcatInteral = Integer
													.parseInt(datas[0]);
											int currentcatB = Integer
													.parseInt(datas[1]);

											UserEnitity user = AppDataCache
													.getInstance()
													.getUserEnitity();
											user.setCatB(currentcatB);
											user.setCatInteral(currentcatInteral);
											AppDataCache.getInstance()
													.setUserEnitity(user);

											sendBroadcast(new Intent(
													"com.catstore.maob.update"));
											sendBroadcast(new Intent(
													"com.user.maob.update"));
										}
										if(message.equals("9000777")){
											Toast.makeText(MyPreActivity.this, "已使用过该邀请码领奖，不能再次领取!", Toast.LENGTH_LONG).show();

										}
										if(message.equals("9000776")){
											Toast.makeText(MyPreActivity.this, "邀请码错误!", Toast.LENGTH_LONG).show();

										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, false, false, true);
			break;

		default:
			break;
		}
	}
}
