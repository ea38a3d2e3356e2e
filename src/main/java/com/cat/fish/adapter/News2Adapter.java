/*
 * Feeds a ListView with video entries. Each row is inflated once from item_news2 and then
 * recycled. getView looks up the row's title, source and image views and fills them from the
 * VideoEnitity at that position. Images load through the shared image loader.
 */
package com.cat.fish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.data.enitity.VideoEnitity;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaravan.catfloat.R;

import java.util.List;

/**
 * Video rows: image, title and source. Wraps the caller's list, which must be changed in place.
 */
public class News2Adapter extends BaseAdapter {

	private List<VideoEnitity> mDataList;
	/**
	 * Built once when the adapter is created and reused for every row, with the default video
	 * drawable as placeholder.
	 */
	private DisplayImageOptions mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_vedio);

	public News2Adapter(List<VideoEnitity> list) {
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
			// Passing parent with attachToRoot false applies its layout params without adding the
			// row, which the ListView does itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news2, parent, false);
		}
		// findViewById runs on every bind, since no view holder is kept on the row.
		VideoEnitity video = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(video.getTittle());
		((TextView) convertView.findViewById(R.id.tv_from)).setText(video.getSource());
		ImageLoader.getInstance().displayImage(video.getImgUrl(),
				(ImageView) convertView.findViewById(R.id.iv_image), mOptions);
		return convertView;
	}
}
