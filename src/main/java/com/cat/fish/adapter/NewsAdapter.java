/*
 * Binds a list of news beans to tiles that each show a title and a drawable bundled with the app.
 * The tile container is sized once, when its view is first inflated: its width is half the screen
 * width minus 30dp, and its height is 37/50 of that width. Recycled views keep that size and are
 * only rebound.
 */
package com.cat.fish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.bean.NewsBean;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.List;

@SuppressLint("InflateParams")
public class NewsAdapter extends BaseAdapter {
	private Context mContext = CatFishApplication.getInstance_2();
	private LayoutInflater mInflater = LayoutInflater.from(mContext);
	private List<NewsBean> mDataList;

	public NewsAdapter(List<NewsBean> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			// Runs only for a newly inflated view, so the size math is done once per view rather
			// than on every bind.
			LayoutParams ll = viewHolder.rl_container.getLayoutParams();
			// Integer math example: with a 1080px screen and dip2px(30) = 90, the width is (1080 -
			// 90) / 2 = 495 and the height is 495 * 37 / 50 = 366, rounded down.
			ll.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(30)) / 2;
			ll.height = ll.width * 37 / 50;
			viewHolder.rl_container.setLayoutParams(ll);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsBean enitity = mDataList.get(position);
		viewHolder.tv_news.setText(enitity.getTitle());
		// getResId must return a valid drawable resource id, because setImageResource loads it
		// directly.
		viewHolder.iv_news.setImageResource(enitity.getResId());
		return convertView;
	}

	public class ViewHolder {

		public RelativeLayout rl_container;

		public ImageView iv_news;

		public TextView tv_news;

		public ViewHolder(View convertView) {
			rl_container = (RelativeLayout) convertView
					.findViewById(R.id.rl_container);
			iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
			tv_news = (TextView) convertView.findViewById(R.id.tv_news);
		}
	}
}
