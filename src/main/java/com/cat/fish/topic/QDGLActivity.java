package com.cat.fish.topic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.adapter.MaobAdapter;
import com.cat.fish.data.enitity.MaobEnitity;
import com.framework.base.BaseFragmentActivity;
import com.google.gson.Gson;
import com.quaravan.catfloat.R;

import java.util.Arrays;

/**
 * @description 猫币攻略. The ways to earn 猫币 and experience, shown as a task list. There is no
 * endpoint for it, so the tasks are fixed here, in the shape the server uses for MaobEnitity.
 */
public class QDGLActivity extends BaseFragmentActivity {
	/**
	 * Keys must match MaobEnitity's fields for Gson. A task without catb or catIntel leaves that
	 * field unset. Array order is row order.
	 */
	private static final String TASKS = "["
			+ "{\"title\":\"每日签到\",\"catIntel\":\"10\",\"destri\":\"每天签到一次，连续不间断签到21天就获取猫小二套装一套\"},"
			+ "{\"title\":\"邀请好友\",\"catb\":\"5\",\"destri\":\"好友使用您的邀请码注册后，可在“我的优惠”领取奖励\"},"
			+ "{\"title\":\"兑换商品\",\"destri\":\"猫币可以兑换猫币商城内的商品\"}]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Reuses the plain list layout of the area picker.
		setContentView(R.layout.activity_select_area);
		((TextView) findViewById(R.id.tv_title)).setText("猫币攻略");
		findViewById(R.id.iv_back).setOnClickListener(this);
		((ListView) findViewById(R.id.lv_common)).setAdapter(new MaobAdapter(Arrays
				.asList(new Gson().fromJson(TASKS, MaobEnitity[].class))));
		setNeedBackGesture(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}
}
