/*
 * Lists users in the same item_fans layout, binding name, trimmed location, tag and repaired face
 * URL as the fans adapter does, and differs in how the follow button is handled. The button's
 * visibility is decided once, before any styling, hiding it on the row whose uid equals the
 * signed-in uid from AppDataCache. Only stat 1 and stat 0 restyle the button, to the followed and
 * not-followed looks. Button and avatar taps reach an optional IAdapterClickListener with the
 * tapped view's ID and the row position.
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

public class MyFocusAdapter extends BaseAdapter{
	
	/**
	 * Held by reference and must be non-null; face URLs repaired in getView are written back into
	 * these entities.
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
	
	public MyFocusAdapter(List<TopicUserEnitity> dataList){
		mDataList = dataList;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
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
		
		// A null location shows as empty text; otherwise it is trimmed.
		holder.tv_title.setText(topic.getLocation()==null?"":topic.getLocation().trim());
		holder.tv_name.setText(topic.getNickname());
		holder.tv_content.setText(topic.getTag());
		
		if (!StringUtils.isEmpty(topic.getFace())&&topic.getFace()
				.contains(com.cat.fish.app.Config.SERVER_ROOT + "/res/http://")) {
			topic.setFace(topic.getFace().replace(
					com.cat.fish.app.Config.SERVER_ROOT + "/res/", ""));
		}
		
		mImageLoader.displayImage(topic.getFace(), holder.iv_image, mDisplayImageOptions);
		// getUid() must be non-null; this check runs before the stat branches, so it applies
		// whatever the stat is.
		if(topic.getUid().equals(AppDataCache.getInstance().getUid())){
			holder.tv_focus.setVisibility(View.GONE);
		}else{
			holder.tv_focus.setVisibility(View.VISIBLE);
		}
		if(topic.getStat()==1){
			holder.tv_focus.setBackgroundResource(R.drawable.selector_bg_bar1_text);
			Drawable img_delete = mContext.getResources().getDrawable(R.drawable.ic_have_focus);
			// Bounds of 15 by 14 dp are set because setCompoundDrawables draws the icon at its
			// bounds.
			img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.tv_focus.setCompoundDrawables(img_delete, null, null, null);
			holder.tv_focus.setText("已关注");
			holder.tv_focus.setBackgroundResource(R.drawable.selector_bg_bar1_text);
			holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.light_black));
			// Padding is set after the background because setting a background can replace the
			// view's padding.
			holder.tv_focus.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
		}else if(topic.getStat()==0){
			holder.tv_focus.setBackgroundResource(R.drawable.selector_bg_bar1_text);
			Drawable img_delete = mContext.getResources().getDrawable(R.drawable.ic_to_focus);
			img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.tv_focus.setCompoundDrawables(img_delete, null, null, null);
			holder.tv_focus.setText("关注");
			holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.common_blue));
			holder.tv_focus.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
			holder.tv_focus.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11), ScreenUtil.dip2px(5));
		}
		
		// Handlers are re-attached on every bind so recycled rows report their current position;
		// v.getId() lets the listener tell button from avatar.
		holder.tv_focus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null){
					mIAdapterClickListener.adapterClick(v.getId(), position, null, null);
				}
			}
		});
		
		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener!=null){
					mIAdapterClickListener.adapterClick(v.getId(), position, null, null);
				}
			}
		});

		return convertView;
	}
	
	public class ViewHolder{
		
		public ImageView iv_image ;
		
		public TextView tv_name;
		
		public TextView tv_title;
		
		public TextView tv_content;
		
		public TextView tv_focus;
		
		public ViewHolder(View view ){
			
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			// The field tv_focus is bound to the R.id.iv_focus view of item_fans, the same button
			// the fans adapter styles.
			tv_focus = (TextView) view.findViewById(R.id.iv_focus);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
