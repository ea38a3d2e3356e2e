/*
 * Reads the FishingPointEnitity from the intent once in onCreate and writes its fields into the
 * detail layout. The screen keeps no state, and only the back arrow or the back gesture leaves it.
 */
package com.cat.fish.topic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.data.enitity.FishingPointEnitity;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Details of the fishing spot passed as "ve": picture, name, price and region.
 */
public class LogisticsInfoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		((TextView) findViewById(R.id.tv_title)).setText("钓点详情");
		findViewById(R.id.iv_back).setOnClickListener(this);
		// The extra must be present, because every later line reads ve without a check.
		FishingPointEnitity ve = (FishingPointEnitity) getIntent().getSerializableExtra("ve");
		// The text rows below copy fields unchanged, except the region, which joins province and
		// city with one space: 广东 and 广州 give 广东 广州.
		ImageLoader.getInstance().displayImage(ve.getAddr_pic(),
				(ImageView) findViewById(R.id.iv_image),
				DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_image));
		((TextView) findViewById(R.id.tv_name)).setText(ve.getAddr_name());
		((TextView) findViewById(R.id.tv_price)).setText(ve.getAddr_price());
		((TextView) findViewById(R.id.tv_address)).setText(ve.getAddr_province() + " "
				+ ve.getAddr_city());
		setNeedBackGesture(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}
}
