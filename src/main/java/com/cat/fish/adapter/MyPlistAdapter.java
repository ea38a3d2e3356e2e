/*
 * Lists PlistEnitity entries as item_plist rows, each with a name, a price line, a status word and
 * a picture. Views are recycled through a ViewHolder stored in the row tag. Pictures load through
 * the shared ImageLoader, using options built from ic_default_image.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.PlistEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPlistAdapter extends BaseAdapter {

	private Context mContext = CatFishApplication.getInstance_2();

	private List<PlistEnitity> mDataList;

	/**
	 * This initialiser depends on mContext, which is declared above it and so is already set.
	 */
	private LayoutInflater mInflater = LayoutInflater.from(mContext);

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions_small;

	public MyPlistAdapter(List<PlistEnitity> mData) {
		this.mDataList = mData;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions_small = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_image);
	}

	public void setIAdapterClickListener(IAdapterClickListener mAdapterClickListener) {
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since size() is called directly.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_plist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlistEnitity data = mDataList.get(position);

		holder.item_plist_title_tv.setText(data.getP_name());
		// An empty maob value, as judged by StringUtil.isEmpty, shows "免费". Otherwise the text is
		// count times unit price plus the stored total. For count 2, maob "50" and total "100" it
		// shows "(2x50)  100猫币". The total is read from the entity, not computed here.
		if(StringUtil.isEmpty(data.getMaob())) {
			holder.item_plist_maob_tv.setText("免费");

		}else{
			holder.item_plist_maob_tv.setText("("+data.getP_count()+"x"+data.getMaob()+")"+"  "+data.getTotalmaob()+"猫币");
		}
		// The status is a boxed Long, so null is tested first, before any comparison with 0
		// unboxes it.
		Long s = data.getStatu();

		String r = "";
		// The mapping is null or 0 to 未发货, 1 to 发货中 and 2 to 已签收. Any other value leaves r empty
		// and shows blank.
		if (s == null || s == 0) {

			r = "未发货";

		} else if (s == 1) {

			r = "发货中";

		} else if (s == 2) {

			r = "已签收";

		}

		holder.item_plist_static_tv.setText(r);
		// A recycled ImageView is given this row's picture on every bind.
		mImageLoader.displayImage(data.getImageurl(),
				holder.item_plist_iv, mDisplayImageOptions_small);

		return convertView;
	}

	public class ViewHolder {

		public TextView item_plist_maob_tv;
		public TextView item_plist_title_tv;
		public TextView item_plist_static_tv;
		public ImageView item_plist_iv;

		public ViewHolder(View convertView) {
			this.item_plist_maob_tv = (TextView) convertView.findViewById(R.id.item_plist_maob_tv);
			this.item_plist_title_tv = (TextView) convertView.findViewById(R.id.item_plist_title_tv);
			this.item_plist_static_tv = (TextView) convertView.findViewById(R.id.item_plist_static_tv);
			this.item_plist_iv = (ImageView) convertView.findViewById(R.id.item_plist_iv);
		}
	}
}
