/*
 * Lists every province from AddressHelper and starts the chain of province, then city, then an
 * optional area. A tap opens SelectCityActivity with request code 1, passing the province code and
 * the area flag received from the caller. The city screen answers with citycode and, when areas
 * are selected, areacode. onActivityResult adds provcode and a full address string built by
 * AddressHelper.getAddress, sets RESULT_OK and closes, so the caller gets every part in one
 * Intent.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cat.fish.adapter.SelectAreaAdapter;
import com.cat.fish.data.enitity.AddressEnitity;
import com.cat.fish.logic.AddressHelper;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

public class SelectProvActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private ListView mLvCommon;
	private SelectAreaAdapter mAdapter;
	private List<AddressEnitity> mDataList;
	private String mSelectProvCode;
	/**
	 * Read from the area extra, defaulting to true, and forwarded unchanged so the city screen
	 * knows whether to ask for an area as well.
	 */
	private boolean mSelectArea = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		initView();
		initData();
		setNeedBackGesture(true);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mLvCommon = (ListView) findViewById(R.id.lv_common);
		mLvCommon.setOnItemClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	private void initData() {
		mSelectArea = getIntent().getBooleanExtra("area", true);
		mTvTitle.setText("选择省份");
		if (null == mDataList) {
			mDataList = new ArrayList<AddressEnitity>();
		}
		// Provinces are appended to the list created just above, since initData runs once per
		// onCreate.
		mDataList.addAll(AddressHelper.getInstance().getAllProv());
		setAdapter();
	}

	private void setAdapter() {
		if (null == mAdapter) {
			mAdapter = new SelectAreaAdapter(mDataList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, SelectCityActivity.class);
		// The tapped province code is kept in a field because onActivityResult needs it after the
		// city screen returns.
		mSelectProvCode = mDataList.get(position).getAreaCode();
		it.putExtra("code", mSelectProvCode);
		it.putExtra("area", mSelectArea);
		super.startAnimationActivityForResult(it, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request code 1 is handled; backing out of the city screen
		// leaves this list open.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The branch follows the same flag that was passed to SelectCityActivity, so it reads
			// the extras that screen was told to fill.
			if (mSelectArea) {
				String areacode = data.getStringExtra("areacode");
				String citycode = data.getStringExtra("citycode");
				if (StringUtil.isEmpty(areacode)
						|| StringUtil.isEmpty(citycode)) {
					super.finishAnimationActivity();
				}
				Intent it = new Intent();
				it.putExtra("areacode", areacode);
				it.putExtra("citycode", citycode);
				it.putExtra("provcode", mSelectProvCode);
				// A province, city and area code together give getAddress all three parts; the
				// else branch passes an empty area instead.
				it.putExtra("address", AddressHelper.getInstance().getAddress(
						mSelectProvCode, citycode, areacode));
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			} else {
				String citycode = data.getStringExtra("citycode");
				if (StringUtil.isEmpty(citycode)) {
					super.finishAnimationActivity();
				}
				Intent it = new Intent();
				// Without area selection, areacode is returned as an empty string rather than left
				// out, matching SelectCityActivity's own reply.
				it.putExtra("areacode", "");
				it.putExtra("citycode", citycode);
				it.putExtra("provcode", mSelectProvCode);
				it.putExtra("address", AddressHelper.getInstance().getAddress(
						mSelectProvCode, citycode, ""));
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			}
		}
	}
}
