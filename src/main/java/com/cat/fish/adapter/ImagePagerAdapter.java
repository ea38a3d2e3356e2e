/*
 * Backs a ViewPager with one ImageView per URL string. The pager calls instantiateItem to build
 * and attach a page and destroyItem to detach it. The ImageView it returns is the key object the
 * pager later matches in isViewFromObject.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaravan.catfloat.R;

import java.util.List;

/**
 * One full-screen, aspect-fitted image per URL.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied, so getCount and get(position) always read the caller's
	 * current list.
	 */
	private List<String> mImgsUrl;

	public ImagePagerAdapter(Context context, List<String> imgsUrl) {
		mContext = context;
		mImgsUrl = imgsUrl;
	}

	@Override
	public int getCount() {
		return mImgsUrl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the very ImageView returned by instantiateItem, because that view serves
		// as the page's key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The image loader fills the view asynchronously, showing the default-loading drawable
		// until the image arrives.
		ImageLoader.getInstance().displayImage(mImgsUrl.get(position), imageView,
				DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView returned by instantiateItem, so this cast holds.
		container.removeView((View) object);
	}
}
