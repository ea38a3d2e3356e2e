/*
 * Shows TITLE in a plain list. A tap starts the screen at the same index of SCREEN with the base
 * class's opening animation.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

/**
 * @description 技巧. Leads to the three tab screens: waters (News4Tab1Activity), methods
 * (News4Tab3Activity) and fish species (News4Tab4Activity).
 */
public class News4Activity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	/**
	 * TITLE and SCREEN are parallel: row i is labelled TITLE[i] and opens SCREEN[i], so 钓法 at
	 * index 1 opens News4Tab3Activity. Both arrays must keep the same length and order.
	 */
	private static final String[] TITLE = new String[] { "水域", "钓法", "鱼种" };
	private static final Class<?>[] SCREEN = new Class<?>[] { News4Tab1Activity.class,
			News4Tab3Activity.class, News4Tab4Activity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		((TextView) findViewById(R.id.tv_title)).setText("技巧");
		findViewById(R.id.iv_back).setOnClickListener(this);
		ListView lv_common = (ListView) findViewById(R.id.lv_common);
		// The adapter reads TITLE directly, so the row count equals its length.
		lv_common.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLE));
		lv_common.setOnItemClickListener(this);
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
		super.startAnimationActivity(new Intent(this, SCREEN[position]));
	}
}
