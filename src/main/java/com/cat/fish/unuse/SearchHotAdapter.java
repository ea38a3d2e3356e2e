/*
 * Lists one hot search word per string in the wrapped list. It keeps the list by reference, so
 * changes made by the caller show after notifyDataSetChanged.
 */
package com.cat.fish.unuse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravan.catfloat.R;

import java.util.List;

/**
 * Hot search word rows. Wraps the caller's list.
 */
public class SearchHotAdapter extends BaseAdapter {

	private List<String> mDataList;

	public SearchHotAdapter(List<String> list) {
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
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; only a new row is inflated, with attachToRoot
			// false.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mDataList.get(position));
		return convertView;
	}
}
