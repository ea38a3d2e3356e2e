/*
 * Lists addresses in a ListView, one TextView per row, built in code and reused through
 * convertView. getView fills the text from the entity's getters, then sets or clears a right-hand
 * check drawable. The check depends on whether the row's id matches the id given at construction.
 * No setter changes that id, so the chosen row is fixed for the adapter's life.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cat.fish.data.enitity.AddrEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.quaravan.catfloat.R;

import java.util.List;

/**
 * Shipping address rows: "name  phone" over "area address  zip". The row of the address whose id
 * was given (the one chosen now; 0 for none) carries a check mark. Wraps the caller's list.
 */
public class MyAddrAdapter extends BaseAdapter {

	private List<AddrEnitity> mDataList;
	/**
	 * 0 means no selection. It is compared by value with the boxed entity id.
	 */
	private long mSelectedId;
	private IAdapterClickListener mListener;

	public MyAddrAdapter(List<AddrEnitity> list) {
		this(list, 0);
	}

	public MyAddrAdapter(List<AddrEnitity> list, long selectedId) {
		mDataList = list;
		mSelectedId = selectedId;
	}

	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mListener = listener;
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
		// The row position doubles as the id; the address's own id is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		// The cast holds because every row this adapter creates is a plain TextView.
		TextView row = (TextView) convertView;
		if (row == null) {
			// A single two-line TextView is the whole row.
			row = new TextView(context);
			// 12dp is converted to pixels for the display density and truncated, e.g. 12 × 2.0 =
			// 24px on a 2x screen.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			row.setTextColor(context.getResources().getColor(R.color.common_black));
		}
		AddrEnitity addr = mDataList.get(position);
		// Area and street are joined with no separator, e.g. area "X" and street "Y" give "XY".
		row.setText(addr.getUname() + "  " + addr.getTel() + "\n" + addr.getArea_addr()
				+ addr.getAddr() + "  " + addr.getZcode());
		// Starts null so that a recycled row which showed a check loses it when this address is
		// not the chosen one.
		Drawable check = null;
		// The 0 test skips matching when nothing is chosen. The null test avoids unboxing a
		// missing id.
		if (mSelectedId != 0 && addr.getId() != null && addr.getId().longValue() == mSelectedId) {
			check = context.getResources().getDrawable(R.drawable.duihao);
			// The check is a square sized to the text height in pixels, e.g. 15sp at 2x scaled
			// density gives 30px.
			int size = (int) row.getTextSize();
			check.setBounds(0, 0, size, size);
		}
		// setCompoundDrawables uses the bounds set above; a null drawable clears the right-hand
		// slot.
		row.setCompoundDrawables(null, null, check, null);
		return row;
	}
}
