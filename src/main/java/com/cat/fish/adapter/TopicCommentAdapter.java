/*
 * Binds a list of reply entities to comment rows in a list view, one row per entity, with each
 * row's nested replies inflated into a LinearLayout beneath it. getView reuses rows through a
 * ViewHolder kept as the view tag. It fills in the name, relative time, content and avatar, and
 * rebuilds the nested reply views from scratch on every bind. Clicks on the avatar or name are
 * passed, with the view id and row position, to an optional IAdapterClickListener. The context
 * comes from the application singleton, so the application's onCreate must have run before this
 * adapter is built.
 */
package com.cat.fish.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.widget.RoundImageView;
import com.framework.util.DateTimeUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TopicCommentAdapter extends BaseAdapter
{

	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private List<ReplyEnitity> mDataList;

	private LayoutInflater mInflater;

	private Context mContext;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * Used only to parse the strings from DateTimeUtil.getTime back into Dates for the calendar
	 * comparison; a string in any other layout makes parse throw, which leaves the time text
	 * empty.
	 */
	private SimpleDateFormat TIME_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public TopicCommentAdapter(List<ReplyEnitity> list)
	{
		super();
		// Null until CatFishApplication.onCreate has stored its instance, so this constructor
		// depends on that having happened.
		mContext = CatFishApplication.getInstance_2();
		mInflater = LayoutInflater.from(mContext);
		mDataList = list;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
	}

	private IAdapterClickListener mIAdapterClickListener;

	public void setIAdapterClickListener(IAdapterClickListener listener)
	{
		mIAdapterClickListener = listener;
	}

	@Override
	public int getCount()
	{
		return mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the ReplyEnitity, so getItem gives no access to
		// row data.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		// A row is inflated without a parent only when none is recycled; recycled rows carry their
		// holder in the tag, so findViewById runs once per row view.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_topic_comment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ReplyEnitity topic = mDataList.get(position);

		// Listeners are set again on every bind so that the captured position matches the entity
		// now shown in a recycled row; a null listener means clicks do nothing.
		holder.iv_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mIAdapterClickListener != null)
				{
					mIAdapterClickListener.adapterClick(view.getId(), position, null, null);
				}
			}

		});
		holder.tv_name.setText(topic.getUser().getNickname());
		holder.tv_name.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				if (mIAdapterClickListener != null)
				{
					mIAdapterClickListener.adapterClick(view.getId(), position, null, null);
				}
			}

		});

		String time = DateTimeUtil.getTime(topic.getTimestamp());
		String currentTime = DateTimeUtil.getTime(System.currentTimeMillis());
		String time_str = time;
		try
		{
			// Age in milliseconds. For example, 150000 gives cMini 2 and "2分钟前", and anything
			// under 60000 gives "刚刚".
			long cTime = System.currentTimeMillis() - topic.getTimestamp();
			if (cTime < 60 * 60 * 1000 && cTime >= 0)
			{
				int cMini = (int) (cTime / (60 * 1000));
				if (cMini == 0)
				{
					time_str = "刚刚";
				}
				else
				{
					time_str = cMini + "分钟前";
				}
			}
			else
			{
				// A negative age means the timestamp is later than the device clock, and it is
				// shown as month and day.
				if (cTime < 0)
				{
					time_str = DateTimeUtil.getMonthDay(topic.getTimestamp());
				}
				else
				{
					// Both moments go through the minute-level pattern so their calendar fields
					// can be compared; a ParseException goes to the catch below.
					Date date = TIME_FORMAT_DATE.parse(time);
					Date currentDate = TIME_FORMAT_DATE.parse(currentTime);
					// Both the year and the month are compared, so the same month of another year
					// shows month and day. Same day shows whole hours, e.g. a 7200000 ms
					// age gives 2, then yesterday, then N days ago.
					if (currentDate.getYear() == date.getYear() && currentDate.getMonth() == date.getMonth())
					{
						// This is the difference of day-of-month numbers, not of elapsed time: a
						// comment from 22:00 seen at 01:00 the next day gives 1 and shows as
						// yesterday.
						int cDate = currentDate.getDate() - date.getDate();
						if (cDate == 0)
						{
							// Here cTime is at least one hour, so the integer division gives 1 or
							// more.
							time_str = cTime / (60 * 60 * 1000) + "小时前";
						}
						else
						{
							if (cDate == 1)
							{
								time_str = "昨天";
							}
							else
							{
								time_str = cDate + "天前";
							}
						}
					}
					else
					{
						time_str = DateTimeUtil.getMonthDay(topic.getTimestamp());
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure while building the text leaves the time blank and the row still binds.
			e.printStackTrace();
			time_str = "";
		}
		holder.tv_time.setText(time_str);
		holder.tv_content.setText(topic.getContent());

		// Recycled rows still hold the previous entity's nested replies, so they are cleared
		// before this entity's are added.
		holder.ll_reply.removeAllViews();

		if (topic.getReplys() != null && topic.getReplys().size() > 0)
		{
			for (int i = 0; i < topic.getReplys().size(); i++)
			{
				// Each nested reply gets a freshly inflated view, so the appends below never pile
				// onto text from an earlier bind.
				View reply = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_comment, null);
				ReplyEnitity enitity = (ReplyEnitity) topic.getReplys().get(i);
				TextView tv_name = (TextView) reply.findViewById(R.id.tv_name);
				// When the nested reply's author has the same user id as the top comment's author,
				// the top author's nickname is shown; otherwise the reply author's own. Either way
				// the name is coloured common_blue and followed by " : " and the content, and a
				// null nickname or content counts as empty.
				if (enitity.getUser().getUserId().equals(topic.getUser().getUserId()))
				{
					String name;
					if (topic.getUser().getNickname() == null)
					{
						name = "";
					}
					else
					{
						name = topic.getUser().getNickname();
					}
					SpannableString spanableString = new SpannableString(name);
					spanableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_blue)),
							0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_name.append(spanableString);
					tv_name.append(" : " + (enitity.getContent() == null ? "" : enitity.getContent()));
				}
				else
				{
					String name;
					if (enitity.getUser().getNickname() == null)
					{
						name = "";
					}
					else
					{
						name = enitity.getUser().getNickname();
					}
					SpannableString spanableString = new SpannableString(name);
					spanableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_blue)),
							0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_name.append(spanableString);
					tv_name.append(" : " + (enitity.getContent() == null ? "" : enitity.getContent()));
				}
				holder.ll_reply.addView(reply);
			}
		}

		if (!StringUtils.isEmpty(topic.getUser().getFace())
				&& topic.getUser().getFace().contains(com.cat.fish.app.Config.SERVER_ROOT + "/res/http://"))
		{
			topic.getUser().setFace(
					topic.getUser().getFace().replace(com.cat.fish.app.Config.SERVER_ROOT + "/res/", ""));
		}
		// Loads asynchronously with the shared options, which needs the ImageLoader the
		// application set up in onCreate.
		mImageLoader.displayImage(topic.getUser().getFace(), holder.iv_image, mDisplayImageOptions);
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row so that rebinding avoids repeated
	 * lookups.
	 */
	public class ViewHolder
	{
		public RoundImageView iv_image;

		public TextView tv_name;

		public TextView tv_content, tv_time;

		public LinearLayout ll_reply;

		public ViewHolder(View view)
		{
			iv_image = (RoundImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
		}

	}

}
