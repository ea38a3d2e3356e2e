/*
 * Renders a feed of video entities as list rows, choosing one of three row sections for each item
 * from its type code. Every row inflates one layout that holds all three sections, and getView
 * hides the two it does not need, so a recycled view can serve an item of any type. Images load
 * asynchronously through the shared Universal Image Loader instance, using placeholder options
 * built once in the constructor. A "source + time" caption is built from each entity, and lookup
 * failures fall back to empty strings. The backing list is held by reference, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.cat.fish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.VideoEnitity;
import com.framework.util.DateTimeUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class News1Adapter extends BaseAdapter {
	/**
	 * Field initializers run before the constructor body, so the inflater below is ready by the
	 * time any getView call arrives; both use the application context rather than an activity.
	 */
	private Context mContext = CatFishApplication.getInstance_2();
	private LayoutInflater mInflater = LayoutInflater.from(mContext);

	/**
	 * Entities in display order; getCount and getView index into it directly, so it must not be
	 * null.
	 */
	private List<VideoEnitity> mDataList;

	private ImageLoader mImageLoader;

	/**
	 * Options built from the ic_default_image drawable; used only for the optional thumbnail in
	 * small image-text rows.
	 */
	private DisplayImageOptions mDisplayImageOptions_small;

	/**
	 * Options built from the ic_default_vedio drawable; shared by big image-text rows and video
	 * rows.
	 */
	private DisplayImageOptions mDisplayImageOptions_vedio;

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it show up on the next
	 * notifyDataSetChanged.
	 */
	public News1Adapter(List<VideoEnitity> dataList) {
		mDataList = dataList;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions_small = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_image);
		mDisplayImageOptions_vedio = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_vedio);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entity, so callers of getItem must
		// look the entity up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new view gets a ViewHolder stored in its tag, so a recycled view skips the
		// findViewById calls and just rebinds.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news1, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VideoEnitity enitity = mDataList.get(position);
		// Starts as "", so a failing date lookup leaves only the source in the caption.
		String time = "";
		try {
			// Any exception from the date helper is printed and swallowed, and time stays "".
			time = DateTimeUtil.getDate(enitity.getPublishTime()) == null ? ""
					: DateTimeUtil.getDate(enitity.getPublishTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String source = "";
		try {
			// A null source becomes "".
			source = enitity.getSource() == null ? "" : enitity.getSource();
			// A blank source is kept as is, with no padding; otherwise three spaces separate it
			// from the time. For example, "Daily" with time "T" gives "Daily   T", while "  "
			// gives "  T".
			source = source.trim().equals("") ? source : enitity.getSource()
					+ "   ";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each branch sets all three section visibilities because a recycled view may last have
		// shown another type. A type other than 1, 2 or 3 leaves the recycled view's previous
		// content and visibility untouched.
		if (enitity.getType() == 1) {// 大图文
			viewHolder.rl_video.setVisibility(View.GONE);
			viewHolder.rl_big.setVisibility(View.VISIBLE);
			viewHolder.rl_small.setVisibility(View.GONE);
			mImageLoader.displayImage(enitity.getImgUrl(),
					viewHolder.iv_big_back, mDisplayImageOptions_vedio);
			if (enitity.getZanFlag() == 0) {
				Drawable eshangle = mContext.getResources().getDrawable(
						R.drawable.ic_agree_press);
				// setCompoundDrawables draws with the bounds exactly as given, so the icon is
				// sized here to 14dp square before it is attached.
				eshangle.setBounds(0, 0,
						ScreenUtil.dip2px(14.0F),
						ScreenUtil.dip2px(14.0F));
				viewHolder.tv_big_agree.setCompoundDrawables(null, null,
						eshangle, null);
			} else {
				Drawable eshangle = mContext.getResources().getDrawable(
						R.drawable.ic_agree_press);
				eshangle.setBounds(0, 0,
						ScreenUtil.dip2px(14.0F),
						ScreenUtil.dip2px(14.0F));
				viewHolder.tv_big_agree.setCompoundDrawables(null, null,
						eshangle, null);
			}
			viewHolder.tv_big_name.setText(enitity.getTittle());
			viewHolder.tv_big_content.setText(enitity.getDescription());
			// Concatenating "" makes the count a String; passing the int to setText would make it
			// be read as a string resource id.
			viewHolder.tv_big_agree.setText(enitity.getZanCount() + "");
			viewHolder.tv_big_time.setText(source + time);
		} else if (enitity.getType() == 2) {// 小图文
			viewHolder.rl_video.setVisibility(View.GONE);
			viewHolder.rl_big.setVisibility(View.GONE);
			viewHolder.rl_small.setVisibility(View.VISIBLE);
			// An empty image URL hides the thumbnail. The other branch must set VISIBLE again,
			// because a recycled view may have hidden it earlier.
			if (StringUtil.isEmpty(enitity.getImgUrl())) {
				viewHolder.iv_small_image.setVisibility(View.GONE);
			} else {
				mImageLoader.displayImage(enitity.getImgUrl(),
						viewHolder.iv_small_image, mDisplayImageOptions_small);
				viewHolder.iv_small_image.setVisibility(View.VISIBLE);
			}
			Drawable mine = mContext.getResources().getDrawable(
					R.drawable.ic_agree_press);
			mine.setBounds(0, 0,
					ScreenUtil.dip2px(14.0F),
					ScreenUtil.dip2px(14.0F));
			viewHolder.tv_small_agree_time.setCompoundDrawables(null, null,
					mine, null);
			if (enitity.getZanFlag() == 0) {
				Drawable eshangle = mContext.getResources().getDrawable(
						R.drawable.ic_agree_press);
				eshangle.setBounds(0, 0,
						ScreenUtil.dip2px(14.0F),
						ScreenUtil.dip2px(14.0F));
				viewHolder.tv_small_agree_time.setCompoundDrawables(null, null,
						eshangle, null);
			} else {
				Drawable eshangle = mContext.getResources().getDrawable(
						R.drawable.ic_agree_press);
				eshangle.setBounds(0, 0,
						ScreenUtil.dip2px(14.0F),
						ScreenUtil.dip2px(14.0F));
				viewHolder.tv_small_agree_time.setCompoundDrawables(null, null,
						eshangle, null);
			}
			// In small rows, the caption goes into tv_small_from and the title into tv_small_info.
			viewHolder.tv_small_from.setText(source + time);
			viewHolder.tv_small_info.setText(enitity.getTittle());
			viewHolder.tv_small_agree_time.setText(enitity.getZanCount() + "");
		} else if (enitity.getType() == 3) {// 视频
			// Video rows show only the background image, the title and the caption; the like count
			// is not shown.
			viewHolder.rl_video.setVisibility(View.VISIBLE);
			viewHolder.rl_big.setVisibility(View.GONE);
			viewHolder.rl_small.setVisibility(View.GONE);
			mImageLoader.displayImage(enitity.getImgUrl(),
					viewHolder.iv_video_back, mDisplayImageOptions_vedio);
			viewHolder.tv_video_title.setText(enitity.getTittle());
			viewHolder.tv_video_content.setText(source + time);
		}
		return convertView;
	}

	/**
	 * One holder per inflated item_news1 view, keeping references to the views of all three
	 * sections so that an item of any type can be bound to it.
	 */
	public class ViewHolder {
		public RelativeLayout rl_video;

		public RelativeLayout rl_big;

		public RelativeLayout rl_small;

		public ImageView iv_big_back;

		public TextView tv_big_agree;

		public TextView tv_big_name;

		public TextView tv_big_time;

		public TextView tv_big_content;

		public ImageView iv_small_image;

		public TextView tv_small_from;

		public TextView tv_small_info;

		public TextView tv_small_agree_time;

		public ImageView iv_video_back;

		public TextView tv_video_title;

		public TextView tv_video_content;

		public ViewHolder(View convertView) {
			iv_big_back = (ImageView) convertView.findViewById(R.id.iv_big_back);
			tv_big_agree = (TextView) convertView
					.findViewById(R.id.tv_big_agree);
			tv_big_name = (TextView) convertView.findViewById(R.id.tv_big_name);
			tv_big_time = (TextView) convertView.findViewById(R.id.tv_big_time);
			tv_big_content = (TextView) convertView
					.findViewById(R.id.tv_big_content);
			iv_small_image = (ImageView) convertView
					.findViewById(R.id.iv_small_image);
			tv_small_from = (TextView) convertView
					.findViewById(R.id.tv_small_from);
			tv_small_info = (TextView) convertView
					.findViewById(R.id.tv_small_info);
			tv_small_agree_time = (TextView) convertView
					.findViewById(R.id.tv_small_agree_time);
			iv_video_back = (ImageView) convertView
					.findViewById(R.id.iv_video_back);
			tv_video_title = (TextView) convertView
					.findViewById(R.id.tv_video_title);
			tv_video_content = (TextView) convertView
					.findViewById(R.id.tv_video_content);
			rl_big = (RelativeLayout) convertView.findViewById(R.id.rl_big);
			rl_small = (RelativeLayout) convertView.findViewById(R.id.rl_small);
			rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		}
	}
}
