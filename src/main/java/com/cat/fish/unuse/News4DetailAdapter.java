/*
 * Lists one line of text per string in the wrapped list. It keeps the list by reference, so the
 * caller's changes appear after notifyDataSetChanged.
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
 * Text rows of News4DetailActivity. Wraps the caller's list.
 */
public class News4DetailAdapter extends BaseAdapter {

	private List<String> mDataList;

	public News4DetailAdapter(List<String> list) {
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
		// Row ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; attachToRoot is false because the
			// ListView adds the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news4_detail, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_content)).setText(mDataList.get(position));
		return convertView;
	}
}
