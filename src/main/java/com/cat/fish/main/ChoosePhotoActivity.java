/*
 * Loads the file paths of all external images into mPhotoList, newest first, and shows them in a
 * grid. Chosen paths are kept in mDataList, which starts as the passed list. A tap toggles a path,
 * and adding is refused once the count reaches mSize. Each change redraws the grid's ticks and the
 * button's "done/limit" count. The back icon closes the screen without a result.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select gallery over the device's images. The "dataList" extra holds the paths already
 * chosen, and at most "size" paths can be chosen in all. "完成" returns the chosen local paths
 * under "dataList".
 */
public class ChoosePhotoActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Kept in cursor order; the grid position is the index into this list.
	 */
	private List<String> mPhotoList = new ArrayList<String>();
	/**
	 * Holds chosen paths in the order they were tapped. Passed-in paths that the gallery query
	 * doesn't return stay here and count toward the limit, though no cell shows them.
	 */
	private ArrayList<String> mDataList;
	private int mSize;
	private Button btn_send;
	private BaseAdapter mAdapter;
	private DisplayImageOptions mOptions = DisplayImageOptionsFactory
			.getInstance(R.drawable.ic_default_image);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_photo);
		((TextView) findViewById(R.id.tv_title)).setText("选择图片");
		findViewById(R.id.iv_back).setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setOnClickListener(this);
		// Without a "size" extra the limit is 9.
		mSize = getIntent().getIntExtra("size", 9);
		mDataList = getIntent().getStringArrayListExtra("dataList");
		if (mDataList == null) {
			mDataList = new ArrayList<String>();
		}
		// Newest images first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The query can return null, and then the grid is left empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only column in the projection, so this is the image's file
				// path.
				mPhotoList.add(cursor.getString(0));
			}
			cursor.close();
		}
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mPhotoList.size();
			}

			@Override
			public Object getItem(int position) {
				return mPhotoList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_album_imageview,
							parent, false);
				}
				String path = mPhotoList.get(position);
				ImageLoader.getInstance().displayImage("file://" + path,
						(ImageView) convertView.findViewById(R.id.iv_image), mOptions);
				// Recycled cells keep their old visibility, so the tick is set both ways on every
				// bind.
				convertView.findViewById(R.id.iv_select).setVisibility(
						mDataList.contains(path) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);
		// Shows the starting count. For example, 2 passed paths with the default limit read
		// "完成(2/9)".
		updateCount();
		setNeedBackGesture(false);
	}

	private void updateCount() {
		btn_send.setText("完成(" + mDataList.size() + "/" + mSize + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mPhotoList.get(position);
		// Removal is checked first, so a chosen picture can always be unticked, even at the limit.
		// With mSize 9 and 9 chosen, tapping an unchosen cell only shows the toast, while tapping
		// a chosen one drops the count to 8.
		if (mDataList.contains(path)) {
			mDataList.remove(path);
		} else if (mDataList.size() >= mSize) {
			showToast("最多只能选择" + mSize + "张图片");
			return;
		} else {
			mDataList.add(path);
		}
		mAdapter.notifyDataSetChanged();
		updateCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			Intent it = new Intent();
			// Returns the whole selection, including the passed-in paths still kept.
			it.putStringArrayListExtra("dataList", mDataList);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		}
	}
}
