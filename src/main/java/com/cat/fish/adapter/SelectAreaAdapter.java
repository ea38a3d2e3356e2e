/*
 * Backs a ListView of area rows. getView inflates item_select_area only when no recycled view is
 * given. It then writes the name of the entity at that position into tv_name. The count and items
 * come straight from the caller's list, and the position serves as the item id.
 */
package com.cat.fish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cat.fish.data.enitity.AddressEnitity;
import com.quaravan.catfloat.R;

import java.util.List;

/**
 * Province / city rows showing the area name. Wraps the caller's list.
 */
public class SelectAreaAdapter extends BaseAdapter {

	private List<AddressEnitity> mDataList;

	public SelectAreaAdapter(List<AddressEnitity> list) {
		mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false so the ListView adds the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_area, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mDataList.get(position).getAreaName());
		return convertView;
	}
}
