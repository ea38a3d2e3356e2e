/*
 * Binds a list of comment entities into list rows, each showing the commenter's avatar, nickname,
 * formatted time, text and a one-based floor label. getView inflates item_menu_comment only when
 * no recycled row is offered, caches the row's child views in a ViewHolder stored as its tag, then
 * fills them from the entity at that position. Avatar taps are forwarded, with the tapped view's
 * ID and the row position, to an optional IAdapterClickListener set after construction.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.CommentEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.widget.RoundImageView;
import com.framework.util.DateTimeUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MenuCommentAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, not copied, so the caller's later changes to this list show after a
	 * refresh; it must be non-null because getCount reads its size.
	 */
	private List<CommentEnitity> mDataList;
	
	private Context mContext = CatFishApplication.getInstance_2();
	
	private LayoutInflater mInflater = LayoutInflater.from(mContext);
	
	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mDisplayImageOptions;
	
	private IAdapterClickListener mIAdapterClickListener;
	
	/**
	 * May be called at any time: each click handler reads this field when tapped, so rows bound
	 * earlier also reach the new listener.
	 */
	public void setIAdapterClickListener(IAdapterClickListener listener) {
		mIAdapterClickListener =listener;
	}
	
	public MenuCommentAdapter(List<CommentEnitity> dataList){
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
			convertView = mInflater.inflate(R.layout.item_menu_comment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CommentEnitity topic =  mDataList.get(position);
		
		// A new handler is attached on every bind so a recycled row reports its current position,
		// not the one it was first built for.
		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIAdapterClickListener != null )
					mIAdapterClickListener.adapterClick(v.getId(),position, null, null);
			}
		});
		
		// Integer addition happens before string concatenation, so position 2 gives "3楼".
		holder.tv_flow.setText(position+1 +"楼");
		// topic.getUser() must be non-null, as it is read here and again for the avatar URL.
		holder.tv_name.setText(topic.getUser().getNickname());
		holder.tv_time.setText(DateTimeUtil.getDate(topic.getTimestamp()));
		holder.tv_content.setText(topic.getContent());
		mImageLoader.displayImage(topic.getUser().getFace(), holder.iv_image, mDisplayImageOptions);
		
		return convertView;
	}
	
	public class ViewHolder{
		
		public RoundImageView iv_image ;
		
		public TextView tv_name;
		
		public TextView tv_content;
		
		public TextView tv_time;
		
		public TextView tv_flow;

		public ViewHolder(View view ){
		
			iv_image = (RoundImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_flow = (TextView) view.findViewById(R.id.tv_flow);
		}
	}

}
