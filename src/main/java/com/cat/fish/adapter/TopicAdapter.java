/*
 * Binds a list of topics to list rows, each showing the poster's avatar, name, a relative time
 * label, an optional location, the text, counts, up to nine images and inline comments with their
 * nested replies. getView reuses row views through a ViewHolder stored as the view tag, then
 * rebuilds every part of the row from the topic at that position. Clicks on the avatar, delete,
 * like and share views go to an IAdapterClickListener by view id and position, and are ignored
 * until setIAdapterClickListener supplies one. Image clicks open ImagePagerActivity with the row's
 * URLs. A like on an unliked topic stores its position in pTag, so the next bind of that row plays
 * a +1 animation once.
 */
package com.cat.fish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.main.ImagePagerActivity;
import com.cat.fish.widget.PictureBrowserDialog;
import com.cat.fish.widget.RoundImageView;
import com.framework.util.DateTimeUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 帖子列表适配器
 */
public class TopicAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<TopicEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private IAdapterClickListener mIAdapterClickListener;
	private Animation animation;
	/**
	 * 88 dp squares with a 5 dp right margin, reused for every image added to the two-image row
	 * and the grid rows.
	 */
	private LinearLayout.LayoutParams mLp;
	/**
	 * 160 by 210 dp with a 4 dp right margin, used for the lone image when a topic has exactly
	 * one.
	 */
	private LinearLayout.LayoutParams mLp1;
	private String mUid = AppDataCache.getInstance().getUid();
	/**
	 * -1 means no animation is pending; set by the like click on an unliked topic and reset to -1
	 * in getView just before the animation starts.
	 */
	private int pTag = -1;// 上一次的点赞位置
	private PictureBrowserDialog mPictureBrowserDialog;
	/**
	 * Holds the holder of whichever row was bound last and is overwritten on every getView call,
	 * which is why the click and animation callbacks use the local rowHolder instead.
	 */
	ViewHolder holder = null;

	/**
	 * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
	 * list appear after notifyDataSetChanged.
	 */
	public TopicAdapter(Activity mActivity, List<TopicEnitity> mDataList) {
		this.mActivity = mActivity;
		this.mInflater = LayoutInflater.from(this.mActivity);
		this.mDataList = mDataList;
		this.mImageLoader = ImageLoader.getInstance();
		this.mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
		this.mLp = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(88), ScreenUtil.dip2px(88));
		this.mLp.setMargins(0, 0, ScreenUtil.dip2px(5), 0);
		this.mLp1 = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(160), ScreenUtil.dip2px(210));
		this.mLp1.setMargins(0, 0, ScreenUtil.dip2px(4), 0);
	}

	public void setIAdapterClickListener(IAdapterClickListener listener) {
		this.mIAdapterClickListener = listener;
	}

	public int getCount() {
		// The list given to the constructor must not be null, or this throws.
		return mDataList.size();
	}

	/**
	 * Returns the position itself, boxed, not the topic; callers that need the topic read it from
	 * the list by position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses a recycled row when one is given, so every view whose state depends on the topic is set
	 * again here, including visibilities, icons and the image and reply containers, which are
	 * emptied before they are refilled.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent leaves the root's layout parameters unresolved; the
			// ListView then assigns default ones.
			convertView = mInflater.inflate(R.layout.item_topic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copy for the listeners below, which run later, after the holder field may already
		// point at another row.
		final ViewHolder rowHolder = holder;

		final TopicEnitity topic = mDataList.get(position);
		
		if (!StringUtils.isEmpty(topic.getUser().getFace()) 
				&& topic.getUser().getFace().startsWith(com.cat.fish.app.Config.SERVER_ROOT + "/res/http://")){
			topic.getUser().setFace(topic.getUser().getFace().replaceAll(com.cat.fish.app.Config.SERVER_ROOT + "/res/", ""));
		}
		mImageLoader.displayImage(topic.getUser().getFace(),
				holder.iv_head, mDisplayImageOptions);
		holder.iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// The listener is called synchronously, so the view is disabled only while that
				// call runs.
				view.setEnabled(false);
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(view.getId(), position, null, null);
				}
				view.setEnabled(true);
			}
		});

		// 设置删除
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				view.setEnabled(false);
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(view.getId(), position, null, null);
				}
				view.setEnabled(true);
			}
		});

		// 设置点赞,取消点赞
		holder.tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				view.setEnabled(false);
				// Only a like on an unliked topic records the position, so unliking never plays
				// the +1 animation. The listener receives this row's count and +1 views so it can
				// update them.
				if (topic.getZanFlag() == 0) {
					pTag = position;
				}
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(view.getId(), position, rowHolder.tv_agree, rowHolder.tv_agree_add);
				}
				// Re-enabling after 500 ms on the main thread blocks a second tap within half a
				// second of the first.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						view.setEnabled(true);
					}
				}, 500);
			}
		});

		// 设置分享
		holder.tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				view.setEnabled(false);
				if (null != mIAdapterClickListener) {
					mIAdapterClickListener.adapterClick(view.getId(), position, null, null);
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						view.setEnabled(true);
					}
				}, 500);
			}
		});

		// 设置加1动画
		if ((position == pTag)) {
			if (pTag != -1) {
				pTag = -1;
				Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.zan_add);
				holder.tv_agree_add.setVisibility(View.VISIBLE);
				holder.tv_agree_add.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rowHolder.tv_agree_add.setVisibility(View.GONE);
						notifyDataSetChanged();
					}
				});
			} else {
				holder.tv_agree_add.setVisibility(View.GONE);
			}
		} else {
			holder.tv_agree_add.setVisibility(View.GONE);
		}
		// Stays empty if parsing below throws, leaving the time view blank.
		String time_str = "";
		holder.tv_name.setText(topic.getUser().getNickname());
		String time = DateTimeUtil.getTime(topic.getTimestamp());
		String currentTime = DateTimeUtil.getTime(System.currentTimeMillis());
		try {
			// 计算分钟差或则小时差
			long cTime = System.currentTimeMillis() - topic.getTimestamp();
			// Timestamps are in milliseconds. Under one hour the label counts whole minutes, for
			// example 125000 ms gives 2 and "2分钟前", while anything under a minute gives "刚刚". A
			// timestamp in the future falls to the month-day form.
			if ((cTime < 60 * 60 * 1000) && (cTime >= 0)) {
				int cMini = (int) (cTime / (1000 * 60));
				if (cMini == 0)
					time_str = "刚刚";
				else
					time_str = cMini + "分钟前";
			} else if (cTime < 0) {
				time_str = DateTimeUtil.getMonthDay(topic.getTimestamp());
			} else {
				// 计算天
				Date date = TIME_FORMAT_DATE.parse(time);
				Date currentDate = TIME_FORMAT_DATE.parse(currentTime);
				// Within the same calendar month the day difference decides the label: 0 gives
				// whole hours, 1 gives "昨天", more gives a day count; for example 3 hours 40
				// minutes on the same day shows 3 hours. Across months or years the month-day form
				// is used.
				if (currentDate.getYear() == date.getYear() && currentDate.getMonth() == date.getMonth()) {
					int cDate = currentDate.getDate() - date.getDate();
					if (cDate == 0)
						time_str = String.valueOf(cTime / (60 * 60 * 1000))
								+ "小时前";
					else if (cDate == 1)
						time_str = "昨天";
					else
						time_str = cDate + "天前";
				} else {
					time_str = DateTimeUtil.getMonthDay(topic.getTimestamp());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.tv_time.setText(time_str);
		// getLocation must not be null. A blank value hides the view. replace removes every "中国",
		// so "中国北京" shows as "北京".
		if(topic.getLocation().trim().equals("")) {
			holder.tv_location.setVisibility(View.GONE);
		} else {
			holder.tv_location.setVisibility(View.VISIBLE);
			holder.tv_location.setText(topic.getLocation().replace("中国", ""));
			Drawable mDrawalbe = mActivity.getResources().getDrawable(R.drawable.ic_location);
			// setCompoundDrawables draws with the bounds as set, so they must be set first; the
			// location pin is 9 by 13 dp.
			mDrawalbe.setBounds(0, 0, ScreenUtil.dip2px(9), ScreenUtil.dip2px(13));
			holder.tv_location.setCompoundDrawables(mDrawalbe, null, null, null);
		}
		holder.tv_content.setText(topic.getContent());
		holder.tv_comment.setText(topic.getCommentCount() + "");
		holder.tv_agree.setText(topic.getZanCount() + "");

		// Comment, share and like icons are set on the right at 15 by 14 dp on every bind. The
		// like icon here is the default that the zanFlag branch below may replace.
		Drawable eshangle = mActivity.getResources().getDrawable(R.drawable.ic_comment);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
		holder.tv_comment.setCompoundDrawables(null, null, eshangle, null);

		eshangle = mActivity.getResources().getDrawable(R.drawable.ic_share);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
		holder.tv_share.setCompoundDrawables(null, null, eshangle, null);

		eshangle = mActivity.getResources().getDrawable(R.drawable.ic_agree_normal);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
		holder.tv_agree.setCompoundDrawables(null, null, eshangle, null);

		// Only stat 2 shows the delete action. Stats 0 and 1 hide it, and any other value leaves
		// whatever visibility the recycled view already had.
		if (topic.getStat() == 0) {
			holder.tv_delete.setVisibility(View.GONE);
		} else if (topic.getStat() == 1) {
			holder.tv_delete.setVisibility(View.GONE);
		} else if (topic.getStat() == 2) {
			holder.tv_delete.setVisibility(View.VISIBLE);
			eshangle = mActivity.getResources().getDrawable(R.drawable.ic_delete);
			eshangle.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.tv_delete.setCompoundDrawables(eshangle, null, null, null);
			holder.tv_delete.setText("删除");
			holder.tv_delete.setTextColor(mActivity.getResources().getColor(R.color.common_delete));
		}

		// A flag of 1 shows the pressed icon; any value other than 0 or 1 keeps the normal icon
		// set above.
		if (topic.getZanFlag() == 0) {// 未点赞、喜欢
			eshangle = mActivity.getResources().getDrawable(R.drawable.ic_agree_normal);
			eshangle.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.tv_agree.setCompoundDrawables(null, null, eshangle, null);
		} else if (topic.getZanFlag() == 1) {// 点赞、喜欢
			eshangle = mActivity.getResources().getDrawable(R.drawable.ic_agree_press);
			eshangle.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
			holder.tv_agree.setCompoundDrawables(null, null, eshangle, null);
		}

		if (topic.getImages() == null || topic.getImages().size() == 0) {
			holder.ll_content.setVisibility(View.GONE);
		} else {
			holder.ll_content.setVisibility(View.VISIBLE);
			final String[] urls;
			int size = 0;
			// At most nine images are shown; extra images are left out of both the grid and the
			// browser's URL array.
			if (topic.getImages().size() > 9) {
				size = 9;
			} else {
				size = topic.getImages().size();
			}
			urls = new String[size];
			for (int i = 0; i < size; i++) {
				urls[i] = (topic.getImages().get(i).getUrl());
			}

			// A single image gets one large view (mLp1) instead of a grid cell.
			if (size == 1) {
				holder.ll_content.removeAllViews();
				ImageView imageView = new ImageView(mActivity);
				imageView
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.ll_content.addView(imageView, mLp1);
				mImageLoader.displayImage(topic.getImages().get(0).getUrl(),
						imageView, mDisplayImageOptions);

				urls[0] = topic.getImages().get(0).getUrl();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0, urls);
					}
				});
			} else if (size == 2) {
				// Two images sit side by side in one horizontal row of 88 dp squares.
				holder.ll_content.removeAllViews();
				LinearLayout horizonLayout = new LinearLayout(mActivity);
				for (int i = 0; i < size; i++) {
					// Final copy of the loop index so each click opens the browser at its own
					// image.
					final int j = i;
					ImageView imageView = new ImageView(mActivity);
					imageView
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
					horizonLayout.addView(imageView, mLp);
					mImageLoader.displayImage(
							topic.getImages().get(i).getUrl(), imageView,
							mDisplayImageOptions);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imageBrower(j, urls);
						}
					});
				}
				holder.ll_content.addView(horizonLayout);
			} else if (size > 2 && size <= 9) {
				holder.ll_content.removeAllViews();
				// Images are laid out as rows of three, the last row holding any remainder; image
				// i*3+j of the topic fills column j of row i.
				int hangNum = ((size + 2) / 3);
				for (int i = 0; i < hangNum; i++) {
					// m and n are final copies for the click listener; tapping row 2, column 0
					// opens index 2 * 3 + 0 = 6.
					final int m = i;
					LinearLayout horizonLayout = new LinearLayout(mActivity);
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
							-1, -2);
					// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; each row sits 5 dp
					// below the one above.
					layoutParam.setMargins(0, ScreenUtil.dip2px(5), 0, 0);
					horizonLayout.setLayoutParams(layoutParam);
					for (int j = 0; j < 3 && i * 3 + j < size; j++) {
						final int n = j;
						ImageView imageView = new ImageView(mActivity);
						imageView
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						horizonLayout.addView(imageView, mLp);
						mImageLoader.displayImage(topic.getImages()
								.get(i * 3 + j).getUrl(), imageView,
								mDisplayImageOptions);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								imageBrower(m * 3 + n, urls);
							}
						});
					}
					holder.ll_content.addView(horizonLayout);
				}
			}
		}

		// 设置回复内容显示
		holder.ll_reply.removeAllViews();
		// getCommentList() itself must not be null; only its inner list may be null or empty,
		// which shows no replies.
		if (!(topic.getCommentList().getList() == null || topic
				.getCommentList().getList().size() <= 0)) {

			for (int i = 0; i < topic.getCommentList().getList().size(); i++) {
				View reply = LayoutInflater.from(mActivity).inflate(R.layout.layout_topic_comment, null);
				final ReplyEnitity enitity = topic.getCommentList().getList().get(i);
				TextView tv_name = (TextView) reply.findViewById(R.id.tv_name);
				String name = enitity.getUser().getNickname();
				// Only the commenter's name is blue; the plain " : content" is appended after it,
				// for example "Ann : hi".
				SpannableString spanableString = new SpannableString(name);
				spanableString.setSpan(new ForegroundColorSpan(
						mActivity.getResources().getColor(R.color.common_blue)),
						0, name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_name.append(spanableString);
				tv_name.append(" : " + enitity.getContent());
				holder.ll_reply.addView(reply);
				// Each nested reply gets its own row, "A 回复 B : text", with both names blue. For
				// reply author "Ann" and comment author "Bo", the first span covers 0 to 3 and the
				// second covers 7 ("Ann 回复 ".length()) to 9 ("Ann 回复 Bo".length()).
				if(enitity.getReplys() != null && enitity.getReplys().size() > 0) {
					for(int j = 0;j<enitity.getReplys().size();j++) {
						reply = LayoutInflater.from(mActivity).inflate(R.layout.layout_topic_comment, null);
						tv_name = (TextView) reply.findViewById(R.id.tv_name);
						name = enitity.getReplys().get(j).getUser().getNickname()+" 回复 "+enitity.getUser().getNickname()+" : "+enitity.getReplys().get(j).getContent();
						spanableString = new SpannableString(name);
						spanableString.setSpan(new ForegroundColorSpan(
								mActivity.getResources().getColor(R.color.common_blue)),
								0,
								enitity.getReplys().get(j).getUser().getNickname().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanableString.setSpan(new ForegroundColorSpan(
								mActivity.getResources().getColor(R.color.common_blue)),
								(enitity.getReplys().get(j).getUser().getNickname()+" 回复 ").length(),
								(enitity.getReplys().get(j).getUser().getNickname()+" 回复 "+enitity.getUser().getNickname()).length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_name.setText(spanableString);
						holder.ll_reply.addView(reply);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Looks up a row's child views once, when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		public RoundImageView iv_head;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_location;
		public TextView tv_content;
		public TextView tv_share;
		public LinearLayout ll_content;
		public LinearLayout ll_reply;
		public TextView tv_delete;
		public TextView tv_comment;
		public TextView tv_agree;
		public TextView tv_agree_add;

		public ViewHolder(View view) {
			iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_location = (TextView) view.findViewById(R.id.tv_location);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
			ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
			tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			tv_agree = (TextView) view.findViewById(R.id.tv_agree);
			tv_agree_add = (TextView) view.findViewById(R.id.tv_agree_add);
		}
	}

	/**
	 * Opens the image pager with the row's URL array and the tapped index, passed under
	 * "image_urls" and "image_index".
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mActivity,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mActivity.startActivity(intent);
	}

	/**
	 * Minute-precision pattern used only by getView to compare calendar days. SimpleDateFormat
	 * keeps mutable state, so one instance is shared by every bind on the calling thread.
	 */
	private SimpleDateFormat TIME_FORMAT_DATE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
}
