/*
 * Shows a list of tasks from MaobEnitity entries, one item_maob row each, with title, reward line
 * and rule text. Rows are recycled through a ViewHolder kept in the view tag, and a null list
 * yields zero rows.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.MaobEnitity;
import com.quaravan.catfloat.R;

import java.util.List;

public class MaobAdapter extends BaseAdapter{

	private Context mContext = CatFishApplication.getInstance_2();

	private List<MaobEnitity> mDataList;
	private LayoutInflater mInflater;
	
	/** 
	 * 任务列表
	 * @param mData
	 */
	public MaobAdapter(List<MaobEnitity> mData) {
		super();
		this.mDataList = mData;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null here instead of throwing.
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for one.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_maob, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_maob_title.setText(mDataList.get(position).getTitle());
		
		// The coin part is dropped when catb is null or "0"; otherwise it is followed by three
		// spaces so the experience part stands apart.
		String maob = null != mDataList.get(position).getCatb() && !mDataList.get(position).getCatb().equals("0") ? (mDataList.get(position).getCatb()+"猫币   ") : "";
		String lov = null != mDataList.get(position).getCatIntel() && !mDataList.get(position).getCatIntel().equals("0") ? (mDataList.get(position).getCatIntel()+"经验值") : "";
		// With catb "10" and catIntel "5" this shows "任务奖励：10猫币   5经验值". When both are "0" only
		// the "任务奖励：" prefix remains.
		holder.tv_maob_maob.setText("任务奖励："+maob+lov);
		// A null rule string is concatenated as "null".
		holder.tv_maob_detail.setText("任务规则："+mDataList.get(position).getDestri());
		return convertView;
	}
	public class ViewHolder {
		/*** 标题*/
		public TextView item_maob_title;
		/*** 任务规则*/
		public TextView tv_maob_detail;
		/*** 任务奖励*/
		public TextView tv_maob_maob;
		
		/**
		 * The detail and reward fields are bound to the item_maob_detail and item_maob_maob ids,
		 * whose names differ from the field names.
		 */
		public ViewHolder(View convertView) {
			this.item_maob_title = (TextView)convertView.findViewById(R.id.item_maob_title);
			this.tv_maob_detail = (TextView)convertView.findViewById(R.id.item_maob_detail);
			this.tv_maob_maob = (TextView)convertView.findViewById(R.id.item_maob_maob);
		}
	}
}
