/*
 * Reads the url array and start index from the intent. Each page gets a new ImageView, which the
 * image loader fills and which closes the screen when tapped. The "n/N" indicator is updated
 * whenever the page changes. instantiateItem adds pages and destroyItem removes them, with the
 * view itself used as the page key.
 */
package com.cat.fish.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Swipeable full-screen viewer over the "image_urls" extra, starting at "image_index" and showing
 * "n/N". A tap on a picture closes it.
 */
public class ImagePagerActivity extends BaseFragmentActivity {
	private String[] mUrls;
	private TextView indicator;
	private DisplayImageOptions mOptions = DisplayImageOptionsFactory
			.getInstance(R.drawable.ic_default_loading);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// The "image_urls" extra is required; its length is read just below.
		mUrls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		// The avatar viewer ("temp" 11) passes index 1 with a single url, so an index past the
		// end starts at the first picture.
		if (index >= mUrls.length) {
			index = 0;
		}
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(ImagePagerActivity.this);
				// The activity is the listener, and its onClick closes the screen no matter which
				// page was tapped.
				page.setOnClickListener(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(mUrls[position], page, mOptions);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// showIndex is called directly because the change listener may not fire for the start
		// page, for example when index is 0.
		pager.setCurrentItem(index);
		showIndex(index);
		setNeedBackGesture(false);
	}

	private void showIndex(int position) {
		// Position is 0-based, so position 0 of 3 urls shows "1/3".
		indicator.setText((position + 1) + "/" + mUrls.length);
	}

	@Override
	public void onClick(View v) {
		super.finishAnimationActivity();
	}
}
