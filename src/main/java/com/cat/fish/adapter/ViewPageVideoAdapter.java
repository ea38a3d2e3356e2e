/*
 * Builds banner pages for a ViewPager. instantiateItem creates a centre-cropped ImageView for the
 * video at that position, starts its image load, wires a click handler and attaches the view to
 * the container. destroyItem detaches it again, and isViewFromObject matches the page by identity.
 */
package com.cat.fish.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaravan.catfloat.R;

import java.util.List;

/**
 * Banner pages showing each video's image. A tap calls adapterClick(position, 0, page, page);
 * position indexes the list given to the constructor (held by reference).
 */
public class ViewPageVideoAdapter extends PagerAdapter {

	private List<VideoEnitity> mDataList;
	/**
	 * Null until set; taps are ignored while it is null.
	 */
	private IAdapterClickListener mListener;

	public ViewPageVideoAdapter(List<VideoEnitity> list) {
		mDataList = list;
	}

	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(mDataList.get(position).getImgUrl(), imageView,
				DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_vedio));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read when the tap happens, so a listener set after the page was
				// built still receives taps.
				if (mListener != null) {
					mListener.adapterClick(position, 0, v, v);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView returned by instantiateItem, so this cast holds.
		container.removeView((View) object);
	}
}
