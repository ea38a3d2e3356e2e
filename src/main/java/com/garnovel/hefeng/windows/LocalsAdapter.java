/*
 * Backs the area grid that steps from provinces to cities to districts. Each setter stores its
 * list, switches the display type and refreshes the grid, and getCount, getItem and getView read
 * only the list for the current type. Lists stored earlier are kept after a switch, so going back
 * a level only needs the matching setter again. setSelectPosition marks one row, and that row's
 * text view takes focus when its name is longer than MARQUEE_SIZE characters.
 */
package com.garnovel.hefeng.windows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnovel.hefeng.db.HeFengCity;
import com.garnovel.hefeng.db.HeFengRow;
import com.garnovel.hefeng.weather.R;

import java.util.ArrayList;

public class LocalsAdapter extends BaseAdapter {
	public static final int TYPE_PROVINCE = 1; // 显示省
	public static final int TYPE_CITY = 2; // 显示市
	public static final int TYPE_LOCAL = 3; // 显示地区
	
	/**
	 * Names of 7 or more characters get focus when selected; names of 6 or fewer never do.
	 */
	public static final int MARQUEE_SIZE = 6;
	private LayoutInflater inflater;

	private String[] provinces;
	private ArrayList<HeFengCity> citys;
	private ArrayList<HeFengRow> locals;

	private int type = TYPE_PROVINCE;
	/**
	 * -1 means no row is selected; adapter positions start at 0, so getView matches no row.
	 */
	private int selectPosition = -1;

	public LocalsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public String[] getProvinces() {
		return provinces;
	}

	public void setProvinces(String[] provinces) {
		this.provinces = provinces;
		// setType does not notify on its own, so each setter changes both the list and the type
		// before one refresh; the grid then redraws with a count and views that agree.
		setType(TYPE_PROVINCE);
		notifyDataSetChanged();
	}

	public ArrayList<HeFengCity> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<HeFengCity> citys) {
		this.citys = citys;
		setType(TYPE_CITY);
		notifyDataSetChanged();
	}

	public ArrayList<HeFengRow> getLocals() {
		return locals;
	}

	public void setLocals(ArrayList<HeFengRow> locals) {
		this.locals = locals;
		setType(TYPE_LOCAL);
		notifyDataSetChanged();
	}

	public int getType() {
		return type;
	}

	/**
	 * Changing the type alone does not refresh the grid; switching to a type whose list was never
	 * set gives a count of 0.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (type == TYPE_PROVINCE) {
			// A null list for the current type counts as empty, so the grid shows nothing instead
			// of failing.
			count = (provinces == null ? 0 : provinces.length);
		} else if (type == TYPE_CITY) {
			count = (citys == null ? 0 : citys.size());
		} else if (type == TYPE_LOCAL) {
			count = (locals == null ? 0 : locals.size());
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (type == TYPE_PROVINCE) {
			// A null list gives a null item; a position past the list end still throws.
			item = (provinces == null ? item : provinces[position]);
		} else if (type == TYPE_CITY) {
			item = (citys == null ? item : citys.get(position));
		} else if (type == TYPE_LOCAL) {
			item = (locals == null ? item : locals.get(position));
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while building the row is printed and the view is returned as it stands,
		// so a recycled view can keep the text it showed before.
		try {
			ViewHolder holder;
			if (convertView == null) {
				// The holder stored in the tag lets a recycled row reach its TextView without
				// another findViewById.
				convertView = inflater.inflate(R.layout.weather_locals_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.localName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String value = null;
			if (type == TYPE_PROVINCE) {
				value = provinces[position];
			} else if (type == TYPE_CITY) {
				// A city row shows the name of the row returned by getBelongCity, not a name held
				// on HeFengCity itself.
				value = citys.get(position).getBelongCity().getZhName();
			} else if (type == TYPE_LOCAL) {
				value = locals.get(position).getZhName();
			}
			holder.title.setText(value);
			if (selectPosition == position) {
				// 名称过长时获取焦点以便滚动显示
				if (value != null && value.length() > MARQUEE_SIZE) {
					holder.title.setFocusable(true);
					holder.title.setFocusableInTouchMode(true);
					holder.title.requestFocus();
				}
			} else {
				// Unselected rows, including recycled views that were selected before, are made
				// non-focusable so that only the selected row competes for focus.
				holder.title.setFocusable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the title view of one inflated row.
	 */
	public class ViewHolder {
		public TextView title;
	}

}
