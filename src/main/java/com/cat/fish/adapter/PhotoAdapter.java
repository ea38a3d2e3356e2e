/*
 * Shows dated batches of photos in an expandable list. Each group has one child row holding a grid
 * of square cells, three per row, with 7dp spacing. Each cell shows a selection mark from its
 * entity's flag. Tapping a cell opens ImagePagerActivity on the batch's URLs at that index, and a
 * long press is passed to an optional listener with the group and photo index. The grid is rebuilt
 * from scratch on every bind, so after selection flags or the list change, the caller must call
 * notifyDataSetChanged to refresh it.
 */
package com.cat.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.data.enitity.PhotoEnitity;
import com.cat.fish.data.enitity.PhotoParentEnitity;
import com.cat.fish.listener.IAdapterLongClickListener;
import com.cat.fish.main.ImagePagerActivity;
import com.cat.fish.widget.PictureBrowserDialog;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater = null;

	/**
	 * An Activity is needed because imageBrower starts another activity from it.
	 */
	private Activity mActivity;

	private List<PhotoParentEnitity> mDataList = null;

	private LinearLayout.LayoutParams mLlLp = null;

	private LinearLayout.LayoutParams mIvLp = null;

	private LinearLayout.LayoutParams mShadeLp = null;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions;

	private PictureBrowserDialog mPictureBrowserDialog;

	/**
	 * Optional; while it is null, long presses are still consumed but nobody is told.
	 */
	private IAdapterLongClickListener mIAdapterLongClickListener;

	public void setIAdapterLongClickListener(
			IAdapterLongClickListener iAdapterLongClickListener) {
		mIAdapterLongClickListener = iAdapterLongClickListener;
	}

	public PhotoAdapter(Activity activity, List<PhotoParentEnitity> list) {
		mActivity = activity;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataList = list;
		// Cell side: the screen width minus 28dp, split three ways. For example, (1080 - 84) / 3 =
		// 332px at a density of 3.
		int imageLength = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(28)) / 3;
		mLlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				imageLength);
		mLlLp.setMargins(0, 0, 0, ScreenUtil.dip2px(7));
		// Square cells with a 7dp right margin, and one shared object for every cell added.
		mIvLp = new LinearLayout.LayoutParams(imageLength, imageLength);
		mIvLp.setMargins(0, 0, ScreenUtil.dip2px(7), 0);
		mShadeLp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(20),
				ScreenUtil.dip2px(20));
		mShadeLp.setMargins(0, ScreenUtil.dip2px(7), ScreenUtil.dip2px(7), 0);
		mImageLoader = ImageLoader.getInstance();
		// Placeholder options built from the ic_default_loading drawable.
		mDisplayImageOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_loading);
	}

	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per group, holding all of that batch's photos.
		return 1;
	}

	@Override
	public PhotoParentEnitity getGroup(int groupPosition) {
		return mDataList.get(groupPosition);
	}

	@Override
	public List<PhotoEnitity> getChild(int groupPosition, int childPosition) {
		// Ignores childPosition and returns the group's full photo list.
		return mDataList.get(groupPosition).getPhoto();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_group_photo, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(getGroup(groupPosition).getDate());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_child_photo, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Final so that the click listeners can capture it; the URL array is built from its
		// contents at click time, not at bind time.
		final List<PhotoEnitity> child = getChild(groupPosition, childPosition);
		// Clears rows left over from whatever group this recycled view last showed.
		viewHolder.ll_photo.removeAllViews();
		// Ceiling division: 5 photos give 5 / 3 + 1 = 2 rows, 0 give none.
		int lines = child.size() % 3 == 0 ? child.size() / 3 : child.size() / 3
				+ 1;
		for (int i = 0; i < lines; i++) {
			LinearLayout llayout = new LinearLayout(mActivity);
			viewHolder.ll_photo.addView(llayout, mLlLp);
		}
		for (int i = 0; i < child.size(); i++) {
			// A final copy of i, so each listener keeps its own photo index.
			final int childPos = i;
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.layout_photo, null);
			ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
			mImageLoader.displayImage(child.get(i).getImgUrl(), iv_photo,
					mDisplayImageOptions);
			// Returning true consumes the long press, so the tap listener does not fire as well.
			// The listener receives the view id, which is R.id.iv_photo for every cell, together
			// with the group and photo index.
			iv_photo.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mIAdapterLongClickListener != null)
						mIAdapterLongClickListener.longAdapterClick(v.getId(),
								groupPosition, childPos);
					return true;
				}
			});
			iv_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collects every URL in the group, so the pager can swipe across the whole
					// batch starting at childPos.
					String[] urls = new String[child.size()];
					for (int i = 0; i < child.size(); i++) {
						urls[i] = child.get(i).getImgUrl();
					}
					imageBrower(childPos, urls);
				}
			});
			// Visibility comes from isSelect at bind time, so changing the flag shows only after
			// the next bind.
			if (child.get(i).isSelect())
				iv_select.setVisibility(View.VISIBLE);
			else
				iv_select.setVisibility(View.GONE);
			((LinearLayout) viewHolder.ll_photo.getChildAt(i / 3)).addView(
					view, mIvLp);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView tv_name;

		public GroupViewHolder(View rowView) {
			tv_name = (TextView) rowView.findViewById(R.id.tv_name);
		}
	}

	private class ChildViewHolder {
		LinearLayout ll_photo;

		public ChildViewHolder(View rowView) {
			ll_photo = (LinearLayout) rowView.findViewById(R.id.ll_photo);
		}
	}

	/**
	 * Starts ImagePagerActivity with the URL array under "image_urls" and the starting index under
	 * "image_index"; these keys must match the ones the pager reads.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mActivity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mActivity.startActivity(intent);
	}
}
