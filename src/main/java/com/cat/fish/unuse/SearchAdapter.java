/*
 * Adapts a list of VideoEnitity items to a ListView, using one row layout that holds two
 * alternative blocks. Each inflated row gets a ViewHolder stored in its tag, so reused rows skip
 * findViewById. getView uses the item's type to pick a block: type 1 shows the big block with
 * title, content and image, and any other value shows the small block with source, description,
 * like count and image. Images load through the shared ImageLoader with options from
 * DisplayImageOptionsFactory. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.cat.fish.unuse;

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
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	
	/**
	 * The context comes from the application singleton rather than the constructor. It serves both
	 * the inflater and the resource lookups in getView.
	 */
	private Context mContext = CatFishApplication.getInstance_2();
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<VideoEnitity> mDataList;
	private DisplayImageOptions mDisplayImageOptions;

	public SearchAdapter(List<VideoEnitity> list) {
		mInflater = LayoutInflater.from(mContext);
		mDataList = list;
		
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position as an Integer, not the VideoEnitity, so the entity has to be
		// read from the list by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news1, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		VideoEnitity video = mDataList.get(position);
		
		// A reused row may last have shown the other block, so both branches set the visibility of
		// both blocks.
		if(video.getType() == 1){//大图
			holder.rl_big.setVisibility(View.VISIBLE);
			holder.rl_small.setVisibility(View.GONE);
			holder.tv_title.setText(video.getTittle());
			holder.tv_content.setText(video.getContent());
			mImageLoader.displayImage(video.getImgUrl(), holder.iv_back, mDisplayImageOptions);
		} else {//小图
			holder.rl_big.setVisibility(View.GONE);
			holder.rl_small.setVisibility(View.VISIBLE);
			holder.tv_from.setText(video.getSource());
			holder.tv_info.setText(video.getDescription());
			// Concatenating with "" turns the count into a String. An int passed straight to
			// setText would be read as a string resource id.
			holder.tv_agree.setText(video.getZanCount()+"");
			Drawable mine = mContext.getResources().getDrawable(R.drawable.ic_agree_normal);
			// The drawable is fetched on every bind and given a 20dp square, because
			// setCompoundDrawables relies on its bounds.
			mine.setBounds(0,0,ScreenUtil.dip2px(20),ScreenUtil.dip2px(20));
			holder.tv_agree.setCompoundDrawables(mine,null,null,null);
			mImageLoader.displayImage(video.getImgUrl(), holder.iv_image, mDisplayImageOptions);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_back;
		public TextView tv_title;
		public TextView tv_content;
		
		public ImageView iv_image;
		public TextView tv_from;
		public TextView tv_info;
		public TextView tv_agree;
		
		public RelativeLayout rl_big;
		public RelativeLayout rl_small;
		
		/**
		 * All nine views are looked up whatever the item type, because the same holder serves rows
		 * of both types.
		 */
		public ViewHolder(View view) {
			iv_back = (ImageView) view.findViewById(R.id.iv_back);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_from = (TextView) view.findViewById(R.id.tv_from);
			tv_info = (TextView) view.findViewById(R.id.tv_info);
			tv_agree = (TextView) view.findViewById(R.id.tv_agree);
			rl_big = (RelativeLayout) view.findViewById(R.id.rl_big);
			rl_small = (RelativeLayout) view.findViewById(R.id.rl_small);
		}
	}
}
