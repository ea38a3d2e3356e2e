/*
 * Supplies rows for a list of fishing spots, reading from a caller-supplied list of
 * FishingPointEnitity. Each row is inflated from item_fish once, and its child views are cached in
 * a ViewHolder stored as the row's tag. On every getView call the row is refilled with the spot's
 * picture, name, price, and province plus city. Pictures load through the shared ImageLoader,
 * using options built from ic_default_image.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.FishingPointEnitity;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 钓点列表的Adapter
 */
public class FishingpointAdapter extends BaseAdapter {

	/**
	 * Fields initialise in declaration order, so this must stay above mInflater, whose initialiser
	 * reads it.
	 */
	private Context mContext = CatFishApplication.getInstance_2();

	/**
	 * Kept by reference, so changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private List<FishingPointEnitity> mDataList;

	private LayoutInflater mInflater = LayoutInflater.from(mContext);

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions_small;

	public FishingpointAdapter(List<FishingPointEnitity> dataList) {
		mDataList = dataList;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions_small = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_image);
	}

	@Override
	public int getCount() {
		// The constructor's list must be non-null, because size() is called directly.
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list index doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the view lookups happen
		// only once per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fish, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FishingPointEnitity video = mDataList.get(position);
		// The ImageView may come from a recycled row, so the picture is requested on every bind,
		// not only at inflation.
		mImageLoader.displayImage(video.getAddr_pic(),holder.iv_image,
				mDisplayImageOptions_small);
				holder.iv_image.setVisibility(View.VISIBLE);
				holder.tv_tag.setBackgroundResource(R.drawable.bg_bar_tag);
				holder.tv_title.setText(video.getAddr_name());
				holder.tv_price.setText(video.getAddr_price());
				// Province and city are joined by one space, so "A" and "B" give "A B". A null
				// part is concatenated as the text "null".
				holder.tv_addr.setText(video.getAddr_province()+" "+video.getAddr_city());
				return convertView;
	}

	/**
	 * Only the fields assigned in the constructor below are filled by the lookups.
	 */
	public class ViewHolder {
		public RelativeLayout rl_small;
		public ImageView iv_image;
		public TextView tv_title;
		public TextView tv_price;
		public TextView tv_tag;
		public TextView tv_addr;
		public TextView tv_date;

		public ViewHolder(View convertView) {
			this.rl_small = (RelativeLayout) convertView
					.findViewById(R.id.rl_small);
			this.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			this.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			this.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			this.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			this.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		}
	}
}
