/*
 * Lists the cities of the province whose code arrives in the code extra, as supplied by
 * AddressHelper. When the area extra is true, tapping a city opens SelectAreaActivity with request
 * code 1 and waits for its code result. When the extra is false, the tap returns at once. Either
 * way the caller receives citycode and areacode extras, with areacode empty when no area step was
 * taken. mSelectCityCode carries the tapped city across the child screen.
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

public class SelectCityActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private ListView mLvCommon;
	private SelectAreaAdapter mAdapter;
	private List<AddressEnitity> mDataList;
	private String mProvCode;
	private String mSelectCityCode;
	/**
	 * Defaults to true, so callers that omit the area extra also get the area step.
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
		mTvTitle.setText("选择城市");
		mProvCode = getIntent().getStringExtra("code");
		// initData runs once per onCreate, so the list starts empty before the cities for
		// mProvCode are appended.
		if (null == mDataList) {
			mDataList = new ArrayList<AddressEnitity>();
		}
		mDataList.addAll(AddressHelper.getInstance().getCitys(mProvCode));
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is built and attached only on the first call; later calls just notify it of
		// changes.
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
		// position indexes mDataList directly, in the same order the list was handed to the
		// adapter.
		mSelectCityCode = mDataList.get(position).getAreaCode();
		if (mSelectArea) {
			Intent it = new Intent(this, SelectAreaActivity.class);
			it.putExtra("code", mSelectCityCode);
			// Request code 1 is the value onActivityResult checks before reading the area.
			super.startAnimationActivityForResult(it, 1);
		} else {
			Intent it = new Intent();
			it.putExtra("areacode", "");
			it.putExtra("citycode", mSelectCityCode);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored, which leaves this list open for
		// another choice.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String code = data.getStringExtra("code");
			if (StringUtil.isEmpty(code)) {
				super.finishAnimationActivity();
			}
			Intent it = new Intent();
			// SelectAreaActivity's code extra is passed on as areacode, paired with the city
			// stored at click time.
			it.putExtra("areacode", code);
			it.putExtra("citycode", mSelectCityCode);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
		}
	}
}
