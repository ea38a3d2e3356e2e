/*
 * Fills mDataList once from AddressHelper's districts for the incoming city code and hands that
 * same list to SelectAreaAdapter. A tapped row's position therefore indexes mDataList directly.
 * Back leaves without setting a result, which the caller receives as a cancel.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.adapter.SelectAreaAdapter;
import com.cat.fish.data.enitity.AddressEnitity;
import com.cat.fish.logic.AddressHelper;
import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The last step of the picker chain. It lists the districts of the city whose code arrives in the
 * "code" extra and returns the tapped district's code under "code".
 */
public class SelectAreaActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Shared with the adapter. It is only filled, never replaced, so a tap reads the same list the
	 * adapter shows.
	 */
	private List<AddressEnitity> mDataList = new ArrayList<AddressEnitity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		((TextView) findViewById(R.id.tv_title)).setText("选择区县");
		findViewById(R.id.iv_back).setOnClickListener(this);
		ListView lv_common = (ListView) findViewById(R.id.lv_common);
		lv_common.setOnItemClickListener(this);
		mDataList.addAll(AddressHelper.getInstance().getAreas(getIntent().getStringExtra("code")));
		lv_common.setAdapter(new SelectAreaAdapter(mDataList));
		setNeedBackGesture(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		it.putExtra("code", mDataList.get(position).getAreaCode());
		// The result has to be set before finishing, or the caller does not receive the code.
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}
}
