/*
 * Lays out products as a two-column grid inside a list. Each list row is an item_container_grid
 * holding two layout_news2 cells, so row r shows items 2r and 2r+1. Margins and cell width come
 * from the screen width once, in the constructor, and are applied when a row is first inflated. A
 * click on a cell's new2Layout reaches the OnProductsItemClickListener set through the setter with
 * that cell's entity. Cells past the end of the list are hidden.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.ProEnitity;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProAdapter extends BaseAdapter {

	/**
	 * Per-cell margins in pixels, set in the constructor and copied into each cell's layout
	 * params.
	 */
	private int mMarginLeft = 0;
	private int mMarginRight = 0;
	private int mMarginTop = 0;
	private int mItemWidth = 0;

	private OnProductsItemClickListener onProductsItemClickListener;

	private static final int TAG_KEY = -8;

	private Context mContext = CatFishApplication.getInstance_2();

	private LayoutInflater mLayoutInflater;

	private List<ProEnitity> mDataList;

	private LayoutInflater mInflater;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	private Resources mResources;

	public ProAdapter(List<ProEnitity> dataList) {
		mDataList = dataList;
		mLayoutInflater = LayoutInflater.from(mContext);
		mResources = mContext.getResources();

		mMarginLeft = ScreenUtil.dip2px(4);
		mMarginRight = ScreenUtil.dip2px(4);
		mMarginTop = ScreenUtil.dip2px(4);
		// The cell width is half the screen, less both side margins and one more dip2px(4). If
		// dip2px(4) returns 12 on a 1080-pixel-wide screen, the width is 540 - 12 - 12 - 12 = 504.
		mItemWidth = ScreenUtil.getScreenWidth() / 2 - mMarginLeft
				- mMarginRight - ScreenUtil.dip2px(4);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
	}
	public void setOnProductsItemClickListener(
			OnProductsItemClickListener onProductsItemClickListener) {
		// This listener may stay null; clicks then do nothing.
		this.onProductsItemClickListener = onProductsItemClickListener;
	}
	@Override
	public Object getItem(int position) {
		// This indexes the flat product list directly with the value passed in.
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public int getCount() {
		// Each row holds two products, rounded up: 5 items give 3 rows, 4 give 2, and a null or
		// empty list gives 0.
		return ((mDataList == null ? 0 : mDataList.size()) + 1) / 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder[] holder;
		if (null == convertView) {
			ViewGroup[] viewGroups = new ViewGroup[2];
			holder = new ViewHolder[2];
			// Each row is built once and then reused as convertView, keeping its two cells and
			// their holders.
			convertView = (LinearLayout) mLayoutInflater.inflate(
					R.layout.item_container_grid, null);
			for (int i = 0; i < viewGroups.length; i++) {
				// Passing the container as root with attachToRoot false gives each cell the
				// container's layout params. setLayoutParams relies on those params to cast them
				// to MarginLayoutParams.
				viewGroups[i] = (ViewGroup) mLayoutInflater.inflate(
						R.layout.layout_news2, (ViewGroup) convertView, false);
				holder[i] = new ViewHolder(viewGroups[i]);
				setLayoutParams(i, viewGroups[i]);
				((ViewGroup) convertView).addView(viewGroups[i]);
			}
			// The tag holds both cells' holders in child order, so holder[i] matches
			// getChildAt(i).
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder[]) convertView.getTag();
		}

		for (int i = 0; i < 2; i++) {
			ProEnitity enitity = null;
			// The item index is row * 2 + column, so row 2 binds items 4 and 5.
			int position2 = position * 2 + i;
			if (mDataList.size() > position2) {
				enitity = mDataList.get(position * 2 + i);
			}

			// Final copies let the anonymous click listener capture this cell's entity, which is
			// null for an empty slot.
			final ProEnitity buyProEnitity = enitity;
			//记录位置
			final int buyPosition = position;
			View itemView = ((ViewGroup) convertView).getChildAt(i);
			// The cell view is tagged with its current entity, or with null when the slot is
			// empty.
			itemView.setTag(enitity);
			// The listener is replaced on every bind, so a recycled cell reports the entity it
			// shows now, not an earlier one.
			holder[i].new2Layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onProductsItemClickListener != null){
						onProductsItemClickListener.OnProductsItemClicked(buyProEnitity,buyPosition);
					}
				}
			});
			if (enitity == null) {
				// Only the second cell of the last row can be empty, and only when the list length
				// is odd.
				itemView.setVisibility(View.GONE);
			} else {
				itemView.setVisibility(View.VISIBLE);

				mImageLoader.displayImage(enitity.imgUrl, holder[i].iv_icon,
						mOptions);

				String driver = "";
				try {
					// A select value of 0 means 兑换 and any other value means 抽奖. If getSelect
					// throws, driver stays empty and tv_name is hidden below.
					if (enitity.getSelect() == 0) {
						driver = "兑换";
					} else {
						driver = "抽奖";
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				String price = "";
				try {
					price = enitity.getSource();
					// A missing or empty source becomes "0", so the text reads "0猫币". A source of
					// "30" reads "30猫币".
					if (price == null || price.equals("")) {
						price = "0";
					}
					price = price + "猫币";
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder[i].tv_title.setText(enitity.getTittle());
				if(driver.equals("")){
					holder[i].tv_name.setVisibility(View.GONE);
				}else{
					holder[i].tv_name.setVisibility(View.VISIBLE);
				}
				holder[i].tv_content.setText(price);
				// A null product type shows blank instead of "null".
				holder[i].tv_type.setText(enitity.getPro_type() == null ? ""
						: enitity.getPro_type());
				holder[i].tv_name.setText(driver);
			}
		}
		return convertView;
	}

	/**
	 * Edits the cell's existing params in place. Even columns take left then right margin, and odd
	 * columns take them mirrored, so the outer edges of both cells match. The width is set to the
	 * precomputed mItemWidth.
	 */
	private ViewGroup.MarginLayoutParams setLayoutParams(int position, ViewGroup viewGroup) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewGroup
				.getLayoutParams();
		if (position % 2 == 0) {
			layoutParams.leftMargin = mMarginLeft;
			layoutParams.rightMargin = mMarginRight;
		} else {
			layoutParams.leftMargin = mMarginRight;
			layoutParams.rightMargin = mMarginLeft;
		}
		layoutParams.topMargin = mMarginTop;
		layoutParams.width = mItemWidth;
		return layoutParams;
	}

	public class ViewHolder {
		/**
		 * The clickable container inside a cell, which receives the listener set in getView.
		 */
		public LinearLayout new2Layout;
		/** 图片 */
		public ImageView iv_icon;
		/** 产品类型 */
		public TextView tv_type;
		/** 标题*/
		public TextView tv_title;
		/** 猫币数量*/
		public TextView tv_content;
		/** 类型 ， 抽奖 兑换*/
		public TextView tv_name;

		public ViewHolder(View convertView) {
			this.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			this.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			this.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			// The 抽奖 or 兑换 label is bound to the view with id datetime.
			this.tv_name = (TextView) convertView.findViewById(R.id.datetime);
			this.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			new2Layout = (LinearLayout) convertView.findViewById(R.id.new2Layout);
		}
	}
	/**
	 * Called with the clicked cell's entity and the row position captured in getView.
	 */
	public interface OnProductsItemClickListener {
		/**
		 * 产品被点击时调用
		 * 
		 * @param data
		 *            被点击位置的数据
		 * @param position
		 *            被点击的位置
		 */
		public void OnProductsItemClicked(ProEnitity data, int position);
	}
}
