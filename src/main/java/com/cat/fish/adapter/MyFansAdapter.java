/*
 * Lists users with avatar, nickname, trimmed location, tag and a follow button whose look depends
 * on the user's stat value. Before loading the avatar, getView repairs face URLs where an absolute
 * address follows the server resource path, writing the repaired value back into the entity. The
 * follow button is hidden on the row whose uid matches the signed-in uid held by AppDataCache.
 * Taps on avatar or button go to an optional IAdapterClickListener with the tapped view's ID,
 * which tells the two apart, and the row position.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.TopicUserEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFansAdapter extends BaseAdapter{
	
	/**
	 * Held by reference and must be non-null; getView also writes repaired face URLs back into its
	 * entities.
	 */
	private List<TopicUserEnitity> mDataList;
	
	private Context mContext = CatFishApplication.getInstance_2();
	
	private LayoutInflater mInflater = LayoutInflater.from(mContext);
	
	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mDisplayImageOptions;
	
	private IAdapterClickListener mIAdapterClickListener;
	
	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener =listener;
	}
	
	public MyFansAdapter(List<TopicUserEnitity> dataList){
		mDataList = dataList;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_user);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.item_fans, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		TopicUserEnitity topic =  mDataList.get(position);
		holder.tv_name.setText(topic.getNickname());
		// A null location shows as empty text; otherwise surrounding whitespace is trimmed.
		holder.tv_title.setText(topic.getLocation()==null?"":topic.getLocation().trim());
		holder.tv_content.setText(topic.getTag());
		
		if (!StringUtils.isEmpty(topic.getFace())&&topic.getFace()
				.contains(com.cat.fish.app.Config.SERVER_ROOT + "/res/http://")) {
			topic.setFace(topic.getFace().replace(
					com.cat.fish.app.Config.SERVER_ROOT + "/res/", ""));
		}
		
		mImageLoader.displayImage(topic.getFace(), holder.iv_image, mDisplayImageOptions);
		// stat 1 selects the followed style; every other value, not just 0, falls into the
		// not-followed style.
		if(topic.getStat()==1){
			// getUid() must be non-null, since equals is called on it.
			if(topic.getUid().equals(AppDataCache.getInstance().getUid())){
				holder.iv_focus.setVisibility(View.GONE);
			}else{
				holder.iv_focus.setVisibility(View.VISIBLE);
			}
			holder.iv_focus.setBackgroundResource(R.drawable.selector_bg_bar1_text);
			holder.iv_focus.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
			Drawable img_delete = mContext.getResources().getDrawable(R.drawable.ic_have_focus);
			// Bounds of 15 by 14 dp are set because setCompoundDrawables draws the icon at its
			// bounds.
			img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.iv_focus.setCompoundDrawables(img_delete, null, null, null);
			holder.iv_focus.setText("已关注");
			holder.iv_focus.setTextColor(mContext.getResources().getColor(R.color.light_black));
			holder.iv_focus.setBackgroundResource(R.drawable.selector_bg_bar1_text);
		}else{
			if(topic.getUid().equals(AppDataCache.getInstance().getUid())){
				holder.iv_focus.setVisibility(View.GONE);
			}else{
				holder.iv_focus.setVisibility(View.VISIBLE);
			}
			holder.iv_focus.setBackgroundResource(R.drawable.selector_bg_bar1_text);
			
			Drawable img_delete = mContext.getResources().getDrawable(R.drawable.ic_to_focus);
			img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.iv_focus.setCompoundDrawables(img_delete, null, null, null);
			holder.iv_focus.setText("关注");
			holder.iv_focus.setTextColor(mContext.getResources().getColor(R.color.common_blue));
			holder.iv_focus.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
			// Padding is applied after the background because setting a background can replace the
			// view's padding.
			holder.iv_focus.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
		}
		// Both handlers are re-attached on each bind so recycled rows report their current
		// position; the listener separates avatar from button taps only by v.getId().
		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null)
					mIAdapterClickListener.adapterClick(v.getId(), position,null, null);
				
			}
		});
		
		holder.iv_focus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null)
					mIAdapterClickListener.adapterClick(v.getId(), position, null, null);
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder{
		
		public ImageView iv_image ;
		
		public TextView tv_name;
		
		public TextView tv_title;
		
		/**
		 * A TextView serving as the follow button: its text, left icon, text color and background
		 * all change with stat.
		 */
		public TextView iv_focus;
		
		public TextView tv_content;
		
		public ViewHolder(View view ){
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			iv_focus= (TextView) view.findViewById(R.id.iv_focus);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
