package com.cat.fish.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.Bimp;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of the pictures chosen in WriteTopicActivity (Bimp.drr paths and their
 * Bimp.bmp thumbnails), starting at the "ID" extra. Deletions are made on a copy and written back
 * to Bimp only on "enter" (or when the last picture is deleted), with RESULT_OK; the caller then
 * rereads Bimp.drr. "exit" leaves Bimp unchanged.
 */
public class SelectPhotoActivity extends BaseFragmentActivity {
	/**
	 * These are copies taken at construction, so edits here leave Bimp untouched until save().
	 */
	private List<String> mPaths = new ArrayList<String>(Bimp.drr);
	/**
	 * This list stays index-aligned with mPaths; every removal takes the same index from both.
	 */
	private List<Bitmap> mBitmaps = new ArrayList<Bitmap>(Bimp.bmp);
	private ViewPager viewpager;
	private PagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_activity_photo);
		findViewById(R.id.photo_bt_del).setOnClickListener(this);
		findViewById(R.id.photo_bt_enter).setOnClickListener(this);
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mBitmaps.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(SelectPhotoActivity.this);
				page.setImageBitmap(mBitmaps.get(position));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are rebuilt after a deletion.
				return POSITION_NONE;
			}
		};
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		setNeedBackGesture(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
			super.finishAnimationActivity();
			break;
		case R.id.photo_bt_del:
			if (mPaths.size() > 0) {
				int index = viewpager.getCurrentItem();
				mPaths.remove(index);
				mBitmaps.remove(index);
				mAdapter.notifyDataSetChanged();
				// Deleting the last picture saves at once, so the caller gets an empty selection
				// with RESULT_OK.
				if (mPaths.size() == 0) {
					save();
				}
			}
			break;
		case R.id.photo_bt_enter:
			save();
			break;
		}
	}

	private void save() {
		// The same list objects are refilled rather than replaced, so every holder of Bimp.drr and
		// Bimp.bmp sees the change.
		Bimp.drr.clear();
		Bimp.drr.addAll(mPaths);
		Bimp.bmp.clear();
		Bimp.bmp.addAll(mBitmaps);
		setResult(RESULT_OK);
		super.finishAnimationActivity();
	}
}
