/*
 * Builds a single-choice list that starts with one fixed entry and starts one high-accuracy
 * location request with addresses. On the first successful fix it appends two labels and checks
 * the passed label again. A tap returns that entry and closes the screen. The back icon closes it
 * without a result, and onDestroy stops the location client.
 */
package com.cat.fish.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the location label of a new topic. It offers "不显示位置" and the place names of the
 * current position, checks the label passed in "location", and returns the tapped entry under
 * "local_data".
 */
public class LocationActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Backs the adapter. Index 0 is always the fixed entry. After a fix, index 1 holds the city
	 * and index 2 holds "city district".
	 */
	private List<String> mPlaces = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private ListView listView_place;
	private AMapLocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content; Android
		// rejects the request after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationsource_activity);
		((TextView) findViewById(R.id.tv_title)).setText("所在位置");
		findViewById(R.id.iv_back).setOnClickListener(this);
		mPlaces.add("不显示位置");
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				mPlaces);
		listView_place = (ListView) findViewById(R.id.listView_place);
		listView_place.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView_place.setAdapter(mAdapter);
		listView_place.setOnItemClickListener(this);
		// At this point only the fixed entry can match. A label equal to the city gets checked
		// only by the second showCurrent call, after the fix has added it.
		showCurrent();

		// The application context keeps the long-lived client from holding this activity.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		// A single fix is requested, which together with stopLocation below keeps the two labels
		// from being added twice.
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(final AMapLocation location) {
				// Error code 0 is a fix with an address. The first one ends locating, so the names
				// are added once; the list is changed on the UI thread.
				if (location != null && location.getErrorCode() == 0) {
					mLocationClient.stopLocation();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mPlaces.add(location.getCity());
							mPlaces.add(location.getCity() + " " + location.getDistrict());
							mAdapter.notifyDataSetChanged();
							showCurrent();
						}
					});
				}
			}
		});
		mLocationClient.startLocation();
		setNeedBackGesture(true);
	}

	private void showCurrent() {
		// A missing "location" extra gives null, and indexOf returns -1, so no row is checked.
		int index = mPlaces.indexOf(getIntent().getStringExtra("location"));
		if (index >= 0) {
			listView_place.setItemChecked(index, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		// The list has no header rows, so position indexes mPlaces directly, and position 0
		// returns the fixed entry.
		it.putExtra("local_data", mPlaces.get(position));
		setResult(RESULT_OK, it);
		super.finishAnimationActivity();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	@Override
	public void onDestroy() {
		// Also stops the client when the screen is left before any fix arrives.
		mLocationClient.stopLocation();
		super.onDestroy();
	}
}
