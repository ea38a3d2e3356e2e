/*
 * Shows dated batches of photos in an expandable list. Each group has exactly one child row, which
 * lays out every photo in its batch as a grid of three square cells per row. The constructor works
 * out the cell size from the screen width once, and the same LayoutParams objects are reused for
 * every row and cell. getChildView rebuilds the grid on every bind: it clears the container, adds
 * one horizontal LinearLayout per row, then inflates a view for each photo and places it in row i
 * / 3. Photos load through Universal Image Loader and have no click handling here.
 */
package com.cat.fish.adapter;

import android.content.Context;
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
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OtherPhotoAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater = null;

	private Context mContext;

	private List<PhotoParentEnitity> mDataList = null;

	private LinearLayout.LayoutParams mLlLp = null;

	private LinearLayout.LayoutParams mIvLp = null;

	private LinearLayout.LayoutParams mShadeLp = null;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions;

	public OtherPhotoAdapter(Context context, List<PhotoParentEnitity> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataList = list;
		// Cell side: the screen width minus 40dp, split three ways. For example, (1080 - 120) / 3
		// = 320px at a density of 3.
		int imageLength = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(40)) / 3;
		// Each row spans the full width and is one cell high, with a 10dp gap below it.
		mLlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				imageLength);
		mLlLp.setMargins(0, 0, 0, ScreenUtil.dip2px(10));
		// Square cells with a 10dp right margin. addView keeps this same object for every cell, so
		// changing it would change them all.
		mIvLp = new LinearLayout.LayoutParams(imageLength, imageLength);
		mIvLp.setMargins(0, 0, ScreenUtil.dip2px(10), 0);
		mShadeLp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(20),
				ScreenUtil.dip2px(20));
		mShadeLp.setMargins(0, ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), 0);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per group; that child is the whole photo list of the batch.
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
		// Ids are plain positions, so they are not stable across data changes.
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
		// The group header shows only the batch date.
		viewHolder.tv_name.setText(getGroup(groupPosition).getDate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_child_photo, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		List<PhotoEnitity> study = getChild(groupPosition, childPosition);
		// A recycled child view still holds the previous group's rows; without this clear, old
		// rows and photos would pile up.
		viewHolder.ll_photo.removeAllViews();
		// Ceiling division by three. For example, 7 photos give 7 / 3 + 1 = 3 rows, 6 give 2, and
		// 0 give none, so the loops add nothing.
		int line = study.size() % 3 == 0 ? study.size() / 3 : study.size() / 3
				+ 1;
		for (int i = 0; i < line; i++) {
			LinearLayout llayout = new LinearLayout(mContext);
			viewHolder.ll_photo.addView(llayout, mLlLp);
		}
		for (int i = 0; i < study.size(); i++) {
			// Inflated with no parent; its layout params come from mIvLp at addView time.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_photo, null);
			ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			mImageLoader.displayImage(study.get(i).getImgUrl(), iv_photo,
					mDisplayImageOptions);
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
}
