/*
 * Renders collected items in one shared layout, item_news1, that holds three alternative sections.
 * The item's type picks which section is visible: 1 a large image block, 2 a compact row with an
 * optional thumbnail, 3 a video block. Before choosing, getView builds a source-and-time caption
 * shared by all three, falling back to empty text when either part is missing or its lookup
 * throws. Rows are recycled through a ViewHolder kept in the view tag, and images load through the
 * shared ImageLoader with one of two option sets.
 */
package com.cat.fish.adapter;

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

public class MyCollectAdapter extends BaseAdapter{
	
	/**
	 * Held by reference and must be non-null, since getCount reads its size and getView indexes it
	 * directly.
	 */
	private List<VideoEnitity> mDataList;
	
	private Context mContext = CatFishApplication.getInstance_2();
	
	private LayoutInflater mInflater = LayoutInflater.from(mContext);
	
	private ImageLoader mImageLoader;
	
	/**
	 * Options for the type-2 thumbnail, built from the ic_default_image drawable.
	 */
	private DisplayImageOptions mDisplayImageOptions_small;
	
	/**
	 * Options for the large type-1 and type-3 backdrops, built from the ic_default_vedio drawable.
	 */
	private DisplayImageOptions mDisplayImageOptions_vedio;
	
	public MyCollectAdapter(List<VideoEnitity> dataList){
		mDataList = dataList;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions_small = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_image);
		mDisplayImageOptions_vedio = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_vedio);
	} 
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.item_news1, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		VideoEnitity video =  mDataList.get(position);
		// Both caption parts start empty so any failure below still leaves a usable string.
		String source = "";
		String datetime = "";
		// A null result or any exception from date formatting leaves datetime empty, so neither
		// the text "null" nor a crash reaches the row.
		try {
		if(DateTimeUtil.getDate(video.getPublishTime())==null){
			datetime = "";
		}else{
			datetime = DateTimeUtil.getDate(video.getPublishTime());
		}
		} catch (Exception e) {
			datetime = "";
			e.printStackTrace();
		}
		
		
		try {
			// A null source becomes empty text instead of "null" in the caption.
			if (video.getSource() == null) {
				source = "";
			} else {
				source = video.getSource();
			}
			// Only a non-blank source gets three trailing spaces as a separator: source "News"
			// with datetime T gives "News   T", while a blank source gives just T.
			if (!source.trim().equals("")) {
				source += "   ";
			}
		} catch (Exception e) {
			source = "";
			e.printStackTrace();
		}
		// A type other than 1, 2 or 3 matches no branch, so the row keeps whatever visibility and
		// text its recycled view last had.
		if(video.getType() ==1){
			holder.rl_video.setVisibility(View.GONE);
			holder.rl_big.setVisibility(View.VISIBLE);
			holder.rl_small.setVisibility(View.GONE);
			mImageLoader.displayImage(video.getImgUrl(), holder.iv_big_back, mDisplayImageOptions_vedio);
			if(video.getZanFlag()==0){
				Drawable eshangle =  mContext.getResources().getDrawable(R.drawable.ic_agree_press);
				// The icon is sized to 16 by 14 dp converted to pixels, because
				// setCompoundDrawables draws a drawable at its own bounds.
				eshangle.setBounds(0, 0, ScreenUtil.dip2px(16), ScreenUtil.dip2px(14));
				holder.tv_big_agree.setCompoundDrawables(null, null, eshangle, null);
			}else{
				Drawable eshangle =  mContext.getResources().getDrawable(R.drawable.ic_agree_press);
				eshangle.setBounds(0, 0, ScreenUtil.dip2px(16), ScreenUtil.dip2px(14));
				holder.tv_big_agree.setCompoundDrawables(null, null, eshangle, null);
			}
			holder.tv_big_name.setText(video.getTittle());
			holder.tv_big_content.setText(video.getDescription());
			// Concatenating with "" turns the count into text, so it is not passed to the setText
			// overload that takes a resource ID.
			holder.tv_big_agree.setText(video.getZanCount()+"");
			holder.tv_big_time.setText(source + datetime);
		}else if(video.getType() ==2){
			holder.rl_video.setVisibility(View.GONE);
			holder.rl_big.setVisibility(View.GONE);
			holder.rl_small.setVisibility(View.VISIBLE);
		
			// An empty image URL hides the thumbnail; a non-empty one starts loading it and makes
			// it visible again, which a recycled row needs after an earlier empty URL.
			if(StringUtil.isEmpty(video.getImgUrl())){
				holder.iv_small_image.setVisibility(View.GONE);
			}else{
				mImageLoader.displayImage(video.getImgUrl(), holder.iv_small_image, mDisplayImageOptions_small);
				holder.iv_small_image.setVisibility(View.VISIBLE);
			}
			
			Drawable eshangle_mine =  mContext.getResources().getDrawable(R.drawable.ic_agree_press);
			eshangle_mine.setBounds(0, 0, ScreenUtil.dip2px(16), ScreenUtil.dip2px(14));
			holder.tv_small_agree_time.setCompoundDrawables(null, null, eshangle_mine, null);
			if(video.getZanFlag()==0){
				Drawable eshangle =  mContext.getResources().getDrawable(R.drawable.ic_agree_press);
				eshangle.setBounds(0, 0, ScreenUtil.dip2px(16), ScreenUtil.dip2px(14));
				holder.tv_small_agree_time.setCompoundDrawables(null, null, eshangle, null);
			}else{
				Drawable eshangle =  mContext.getResources().getDrawable(R.drawable.ic_agree_press);
				eshangle.setBounds(0, 0, ScreenUtil.dip2px(16), ScreenUtil.dip2px(14));
				holder.tv_small_agree_time.setCompoundDrawables(null, null, eshangle, null);
			}
			// The compact row puts the caption in tv_small_from and the title in tv_small_info.
			holder.tv_small_from.setText(source + datetime);
			holder.tv_small_info.setText(video.getTittle());
			holder.tv_small_agree_time.setText(video.getZanCount()+"");
		}else if(video.getType() ==3){
			// The video block shows only the title and the caption; description and agree count
			// are not bound for type 3.
			holder.rl_video.setVisibility(View.VISIBLE);
			holder.rl_big.setVisibility(View.GONE);
			holder.rl_small.setVisibility(View.GONE);
			mImageLoader.displayImage(video.getImgUrl(), holder.iv_video_back, mDisplayImageOptions_vedio);
			holder.tv_video_title.setText(video.getTittle());
			holder.tv_video_content.setText(source + datetime);
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		
		public ImageView iv_big_back ;
		
		public TextView tv_big_agree;
		
		public TextView tv_big_name;
		
		public TextView tv_big_time;
		
		public TextView tv_big_content;

		public ImageView iv_small_image ;
		
		public TextView tv_small_from;
		
		public TextView tv_small_info;
		
		public TextView tv_small_agree_time;
		
		public ImageView iv_video_back;
		
		public TextView tv_video_title;
		
		public TextView tv_video_content;
		
		public RelativeLayout rl_big;
		
		public RelativeLayout rl_small;
		
		public RelativeLayout rl_video;

		/**
		 * Looks up all fifteen views of the three sections once per inflated row, so later binds
		 * only switch visibility and set content.
		 */
		public ViewHolder(View view ){
			iv_big_back =  (ImageView) view.findViewById(R.id.iv_big_back);
			tv_big_agree =  (TextView) view.findViewById(R.id.tv_big_agree);
			tv_big_name =  (TextView) view.findViewById(R.id.tv_big_name);
			tv_big_time =  (TextView) view.findViewById(R.id.tv_big_time);
			tv_big_content =  (TextView) view.findViewById(R.id.tv_big_content);
			iv_small_image =  (ImageView) view.findViewById(R.id.iv_small_image);
			tv_small_from =  (TextView) view.findViewById(R.id.tv_small_from);
			tv_small_info =  (TextView) view.findViewById(R.id.tv_small_info);
			tv_small_agree_time =  (TextView) view.findViewById(R.id.tv_small_agree_time);
			iv_video_back =  (ImageView) view.findViewById(R.id.iv_video_back);
			tv_video_title =  (TextView) view.findViewById(R.id.tv_video_title);
			tv_video_content =  (TextView) view.findViewById(R.id.tv_video_content);
			rl_big = (RelativeLayout)view.findViewById(R.id.rl_big);
			rl_small = (RelativeLayout)view.findViewById(R.id.rl_small);
			rl_video = (RelativeLayout)view.findViewById(R.id.rl_video);
		}
	}

}
