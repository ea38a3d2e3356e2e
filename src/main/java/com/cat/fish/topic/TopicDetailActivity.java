/*
 * Shows one topic, passed in as the serialized "topic" intent extra, as a list screen: a header
 * with the author, a relative time, the location, the text and up to nine images, followed by the
 * comment list and a bottom bar. Taps post MSG_BACK_* codes. handleBackgroundMessage maps each
 * code to a method that sends one HTTP POST, and each completion handler posts a MSG_UI_* code
 * with either the raw response or the error text. handleUiMessage then updates mTopicEnitity and
 * mDataList and redraws with initStatus, initHead or setAdapter. Comment text and the target
 * comment index travel between these steps in mComment and mCommentPos, which must be set before
 * the background code is posted.
 */
package com.cat.fish.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cat.fish.adapter.TopicCommentAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.base.BaseNoLayoutListActivity;
import com.cat.fish.base.SystemBarTintManager;
import com.cat.fish.data.enitity.ImageEnitity;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.TopicEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.listener.ICommentListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.ImagePagerActivity;
import com.cat.fish.mine.OtherUserInfoActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.PictureBrowserDialog;
import com.cat.fish.widget.RoundImageView;
import com.cat.fish.widget.TipDialog;
import com.cat.fish.widget.TopicCommentDialog;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DateTimeUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.OutLineUtil;
import com.framework.util.ScreenUtil;
import com.framework.util.ShareFunc;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class TopicDetailActivity extends BaseNoLayoutListActivity<ReplyEnitity> implements IAdapterClickListener {

    /**
     * Background request codes, dispatched in handleBackgroundMessage, where each one starts a
     * single POST (or, for MSG_BACK_SAVE_PATH, a file write).
     */
    private static final int MSG_BACK_COMMENT = 3;
    private static final int MSG_BACK_AGREE = 2;
    private static final int MSG_BACK_FOCUS = 4;
    private static final int MSG_BACK_CANCEL_FOCUS = 5;
    private static final int MSG_BACK_REPLY = 6;

    /**
     * Posted only after the user confirms the delete dialog, which is shown only when the topic's
     * stat is 2.
     */
    private static final int MSG_BACK_DELETE = 1;

    /**
     * UI codes posted from the HTTP completion handlers and consumed in handleUiMessage; each
     * action has a success and a failure code, and failures carry the error text in msg.obj.
     */
    private static final int MSG_UI_COMMENT_SUCCESS = 23;
    private static final int MSG_UI_AGREE_SUCCESS = 21;
    private static final int MSG_UI_CANCEL_FOCUS_SUCCESS = 16;
    private static final int MSG_UI_FOCUS_SUCCESS = 18;

    private static final int MSG_UI_REPLY_SUCCESS = 8;

    private static final int MSG_UI_COMMENT_FAILED = 24;
    private static final int MSG_UI_AGREE_FAILED = 22;
    private static final int MSG_UI_CANCEL_FOCUS_FAILED = 9;
    private static final int MSG_UI_FOCUS_FAILED = 17;
    private static final int MSG_UI_REPLY_FAILED = 7;
    private static final int MSG_UI_DELETE_SUCCESS = 20;
    private static final int MSG_UI_DELETE_FAILED = 19;
    /**
     * Posted once from initViewData so that savePic writes the logo file used as the share image.
     */
    private static final int MSG_BACK_SAVE_PATH = 273;

    /**
     * Header views found in the inflated layout_topic_detail_head, not in the activity layout.
     */
    private TextView tv_content, tv_name, tv_time, tv_location;

    /**
     * Despite the iv_ prefix these are TextViews with compound drawables; iv_delete acts as
     * follow, followed or delete depending on the topic's stat, as styled by initStatus.
     */
    private TextView iv_delete, iv_agree, iv_comment, iv_share;

    /**
     * ll_content holds the image grid built by initHead; ll_bottom is the action bar, kept
     * invisible until comments are loaded.
     */
    private LinearLayout ll_content, ll_bottom;

    private RoundImageView iv_head;

    /**
     * Backing list shared with the adapter; an index into it equals the ListView position minus
     * the header count, and newly posted comments are inserted at index 0.
     */
    private List<ReplyEnitity> mDataList;
    private View mHeadView;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * The displayed topic; handlers change its stat, like flag, like count and comment count in
     * place and then redraw from it.
     */
    private TopicEnitity mTopicEnitity;

    /**
     * Paging cursor sent by getRequestParam; it starts at the current time, is replaced by the
     * topic's embedded comment-list timestamp, and then by each parsed response.
     */
    private long mTimestamp = System.currentTimeMillis();

    private TopicCommentAdapter mAdapter;

    /**
     * Holds the dialog text between the click and the background call, because comment() and
     * reply() take no arguments.
     */
    private String mComment = "";

    /**
     * Index in mDataList of the comment being replied to; written in onItemClick, read by reply()
     * and again when the reply succeeds.
     */
    private int mCommentPos = 0;
    
    /**
     * Local image path used by share1; savePic sets it to the logo file, and share1 may replace it
     * with a cached topic image path.
     */
    private String mPicPath="";
    
    private PictureBrowserDialog mPictureBrowserDialog;
    
    /**
     * Created only on API 19 and above, so it stays null on older devices.
     */
    SystemBarTintManager mTintManager;
    /**
     * On KitKat and later, makes the status bar translucent and tints it with common_top_bar; on
     * earlier versions nothing changes.
     */
    private void applySelectedColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setTintColor(getResources().getColor(R.color.common_top_bar));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        applySelectedColor();
        // Runs after setContentView because initViewData looks views up with findViewById.
        initViewData();
    }

    @Override
    protected void initViewData(Object... objects) {
        // The list is created only once, so the adapter built later keeps referring to this same
        // instance.
        if (mDataList == null) {
            mDataList = new ArrayList<ReplyEnitity>();
        }
        // The extra must be present, since initStatus, initHead and the comment-list seeding below
        // all dereference the topic.
        mTopicEnitity = (TopicEnitity) getIntent().getSerializableExtra("topic");
        // Base list setup; mListView is used only after this call.
        super.initViewData(1);
        // Pull-to-refresh is off, which matches the empty parseRefreshRequestListResult.
        setRefreshAble(false);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // INVISIBLE keeps the bar's space in the layout; parseRequestListResult_start_cacel shows
        // it once comments are present.
        ll_bottom.setVisibility(View.INVISIBLE);

        iv_comment = (TextView) findViewById(R.id.iv_comment);
        iv_share = (TextView) findViewById(R.id.iv_share);
        iv_agree = (TextView) findViewById(R.id.iv_agree);

        iv_comment.setOnClickListener(TopicDetailActivity.this);
        iv_share.setOnClickListener(TopicDetailActivity.this);
        iv_agree.setOnClickListener(TopicDetailActivity.this);

        mHeadView = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.layout_topic_detail_head, null);
        // The header is added before setAdapter, which the seeding step below calls; older
        // ListView versions reject addHeaderView once an adapter is set.
        mListView.addHeaderView(mHeadView);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
        iv_head = (RoundImageView) mHeadView.findViewById(R.id.iv_head);
        tv_name = (TextView) mHeadView.findViewById(R.id.tv_name);
        tv_time = (TextView) mHeadView.findViewById(R.id.tv_time);
        tv_location = (TextView) mHeadView.findViewById(R.id.tv_location);
        iv_delete = (TextView) mHeadView.findViewById(R.id.iv_delete);
        tv_content = (TextView) mHeadView.findViewById(R.id.tv_content);
        ll_content = (LinearLayout) mHeadView.findViewById(R.id.ll_content);

        iv_delete.setOnClickListener(TopicDetailActivity.this);
        // Both calls read mTopicEnitity and the header views found just above, so they must come
        // after those lookups.
        initStatus();
        initHead();
        // Fills the list from the comment page embedded in the topic, so the first screen appears
        // without a network request.
        parseRequestListResult_start_cacel();
        // Writes the share logo through the background handler.
        sendEmptyBackgroundMessage(MSG_BACK_SAVE_PATH);
        
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set explicitly
        // here to a 17dp square.
        Drawable eshangle = getResources().getDrawable(R.drawable.selector_ic_share);
        eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
        iv_share.setCompoundDrawables(null, eshangle, null, null);
        
        Drawable eshangle1 = getResources().getDrawable(R.drawable.selector_ic_comment);
        eshangle1.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
        iv_comment.setCompoundDrawables(null, eshangle1, null, null);
    }

    /**
     * Maps the topic's stat to the look of iv_delete: 0 is the blue follow button, 1 is the grey
     * followed state, 2 is the delete button; any other value leaves the button as it was. onClick
     * reads the same stat to choose between delete, follow and unfollow.
     */
    private void initStatus() {
        if (mTopicEnitity.getStat() == 0) {// 可以关注
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);
            // The icon bounds are 15 by 14 dp and the padding is 11 dp horizontal and 5 dp
            // vertical, the same in all three branches.
            iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11),
                    ScreenUtil.dip2px(5));
            Drawable img_delete = getResources().getDrawable(R.drawable.ic_to_focus);
            img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
            iv_delete.setCompoundDrawables(img_delete, null, null, null);
            iv_delete.setText("关注");
            iv_delete.setEnabled(true);
            iv_delete.setTextColor(getResources().getColor(R.color.common_blue));
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar_text_topic);

        } else if (mTopicEnitity.getStat() == 1) {
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
            iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11),
                    ScreenUtil.dip2px(5));
            Drawable img_delete = getResources().getDrawable(R.drawable.ic_have_focus);
            img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
            iv_delete.setCompoundDrawables(img_delete, null, null, null);
            iv_delete.setText("已关注");
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
            iv_delete.setTextColor(getResources().getColor(R.color.light_black));

        } else if (mTopicEnitity.getStat() == 2) {// 可以删除
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
            iv_delete.setPadding(ScreenUtil.dip2px(11), ScreenUtil.dip2px(5), ScreenUtil.dip2px(11),
                    ScreenUtil.dip2px(5));
            Drawable img_delete = getResources().getDrawable(R.drawable.ic_delete);
            img_delete.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(14));
            iv_delete.setCompoundDrawables(img_delete, null, null, null);
            iv_delete.setText("删除");
            iv_delete.setBackgroundResource(R.drawable.selector_bg_bar1_text);
            iv_delete.setEnabled(true);
        }
    }

    /**
     * Fills the header from mTopicEnitity and is called again after a successful comment or like
     * to redraw it. In every case with at least one image it rebuilds ll_content with
     * removeAllViews, so repeated calls do not stack images; with no images it hides ll_content
     * and returns early.
     */
    private void initHead() {
    	// When the avatar value is an absolute http URL that has been prefixed with SERVER_ROOT +
    	// "/res/", the prefix is stripped so the loader receives the absolute URL. The fix is
    	// written back to the user object, so later calls skip it.
    	if(!StringUtils.isEmpty(mTopicEnitity.getUser().getFace()) && mTopicEnitity.getUser().getFace().contains(Config.SERVER_ROOT + "/res/http://")){
    		mTopicEnitity.getUser().setFace(mTopicEnitity.getUser().getFace().replace(Config.SERVER_ROOT + "/res/", ""));
    		
    	}
        mImageLoader.displayImage(mTopicEnitity.getUser().getFace(), iv_head, mDisplayImageOptions);
        iv_head.setOnClickListener(this);
        tv_name.setText(mTopicEnitity.getUser().getNickname());

        // Both timestamps are formatted with getTime and parsed back with this minute-precision
        // pattern so their year, month and day can be compared; if getTime's output does not match
        // the pattern, parse throws and the catch leaves the label empty.
        SimpleDateFormat TIME_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String time_replys = DateTimeUtil.getTime(mTopicEnitity.getTimestamp());
        String time_replys_str = "";
        try {
            // Elapsed milliseconds since posting; a negative value means the topic's timestamp is
            // ahead of the device clock.
            long cTime = System.currentTimeMillis() - mTopicEnitity.getTimestamp();
            
            String currentTime = DateTimeUtil.getTime(System.currentTimeMillis());
            
            // Under one hour the label counts whole minutes: 150 000 ms gives 2, shown as "2分钟前",
            // and anything under 60 000 ms gives 0, shown as "刚刚".
            if (cTime < 60 * 60 * 1000 && cTime >= 0) {
                int cMini = (int) (cTime / (60 * 1000));
                if (cMini == 0) {
                    time_replys_str = "刚刚";
                } else {
                    time_replys_str = cMini + "分钟前";
                }

            } else if (cTime < 0) {
                // A timestamp in the future is shown as month and day.
                time_replys_str = DateTimeUtil.getMonthDay(mTopicEnitity.getTimestamp());
            } else {

                Date date = TIME_FORMAT_DATE.parse(time_replys);
                Date currentDate = TIME_FORMAT_DATE.parse(currentTime);
                // Both the year and the month are compared. Within one month the day
                // difference picks the label: 0 gives hours (for example, 7 200 000 ms / 3 600 000
                // = 2 hours), 1 gives yesterday, and more gives N days.
                if (currentDate.getYear() == date.getYear() && currentDate.getMonth() == date.getMonth()) {

                    // This is the calendar-day difference, not elapsed days: a post made at 22:00
                    // and viewed at 09:00 the next day in the same month has cDate 1 and shows
                    // "昨天", although only 11 hours have passed.
                    int cDate = currentDate.getDate() - date.getDate();
                    if (cDate == 0) {
                        time_replys_str = cTime / (60 * 60 * 1000) + "小时前";
                    } else if (cDate == 1) {
                        time_replys_str = "昨天";
                    } else {
                        time_replys_str = cDate + "天前";
                    }

                } else {
                	// Any change of month or year falls here, so a post from the last day of the
                	// previous month shows month and day instead of "昨天".
                	time_replys_str = DateTimeUtil.getMonthDay(mTopicEnitity.getTimestamp());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception the label is set to the empty string.
        tv_time.setText(time_replys_str);

        // A blank or whitespace-only location hides the view; otherwise every occurrence of "中国"
        // is removed from the location before it is shown.
        if (mTopicEnitity.getLocation().trim().equals("")) {
            tv_location.setVisibility(View.GONE);
        } else {
            tv_location.setVisibility(View.VISIBLE);
            tv_location.setText(mTopicEnitity.getLocation().replace("中国", ""));
            Drawable ic_location = getResources().getDrawable(R.drawable.ic_location);
            ic_location.setBounds(0, 0, ScreenUtil.dip2px(9), ScreenUtil.dip2px(13));
            tv_location.setCompoundDrawables(ic_location, null, null, null);
        }

        tv_content.setText(mTopicEnitity.getContent());

        // Like flag 0 shows the normal icon with black text, 1 shows the pressed icon with red
        // text, and any other value leaves the icon unchanged.
        if (mTopicEnitity.getZanFlag() == 0) {
            Drawable eshangle = getResources().getDrawable(R.drawable.ic_agree_normal);
            eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
            iv_agree.setCompoundDrawables(null, eshangle, null, null);

            iv_agree.setTextColor(getResources().getColor(R.color.common_black));
        } else if (mTopicEnitity.getZanFlag() == 1) {
            Drawable eshangle = getResources().getDrawable(R.drawable.ic_agree_press);
            eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
            iv_agree.setCompoundDrawables(null, eshangle, null, null);
            iv_agree.setTextColor(getResources().getColor(R.color.common_red));
        }

        // mLp gives 88dp square cells with a 5dp right gap for layouts of two or more images; mLp1
        // gives a single image a larger 160 by 210 dp cell.
        final LayoutParams mLp = new LayoutParams(ScreenUtil.dip2px(88), ScreenUtil.dip2px(88));
        mLp.setMargins(0, 0, ScreenUtil.dip2px(5), 0);

        final LayoutParams mLp1 = new LayoutParams(ScreenUtil.dip2px(160), ScreenUtil.dip2px(210));
        mLp1.setMargins(0, 0, ScreenUtil.dip2px(4), 0);

        // With no images the grid is hidden and the method ends here, so nothing below runs.
        if (mTopicEnitity.getImages() == null || mTopicEnitity.getImages().size() == 0) {
            ll_content.setVisibility(View.GONE);
            return;
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
        // At most nine images are shown: with 12 images, size is 9 and the loop stops at index 9,
        // so urls holds the first nine URLs.
        int size;
        if (mTopicEnitity.getImages().size() > 9) {
            size = 9;
        } else {
            size = mTopicEnitity.getImages().size();
        }
        final String[] urls = new String[size];
        for (int i = 0; i < mTopicEnitity.getImages().size(); i++) {
            if (i == 9) {
                break;
            }
            urls[i] = ((ImageEnitity) mTopicEnitity.getImages().get(i)).getUrl();
        }
        // A single image gets the large cell, and tapping it opens the pager at index 0.
        if (size == 1) {
            ll_content.removeAllViews();
            ImageView image = new ImageView(this);
            image.setScaleType(ScaleType.CENTER_CROP);
            ll_content.addView(image, mLp1);
            mImageLoader.displayImage(((ImageEnitity) mTopicEnitity.getImages().get(0)).getUrl(), image, mDisplayImageOptions);
            urls[0] = ((ImageEnitity) mTopicEnitity.getImages().get(0)).getUrl();
            // Final copy so that the anonymous listener can capture the index.
            final int index = 0;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(index, urls);
                }
            });
        } else if (size == 2) {
            // Two images go side by side in one row.
            ll_content.removeAllViews();
            LinearLayout horizonLayout = new LinearLayout(this);
            for (int i = 0; i < size; i++) {
                // The loop variable is copied into a final local because the anonymous listener
                // can only capture final locals.
                final int j = i;
                ImageView image = new ImageView(this);
                image.setScaleType(ScaleType.CENTER_CROP);
                horizonLayout.addView(image, mLp);
                mImageLoader.displayImage(((ImageEnitity) mTopicEnitity.getImages().get(i)).getUrl(), image, mDisplayImageOptions);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(j, urls);
                    }
                });
            }
            ll_content.addView(horizonLayout);

        } else if (size > 2 && size <= 9) {
            // Three to nine images go into a grid of up to three per row.
            ll_content.removeAllViews();

            // The images are laid out in rows of three, with any remainder in the last row, and image
            // i*3+j goes in row i, column j. For example, 6 images make 2 rows, and the image at
            // row 1, column 2 is index 5.
            int hangNum = (size + 2) / 3;
            // hangNum is size divided by three, rounded up: for 7 images (7+2)/3 = 3 rows, and the
            // third row holds only index 6.
            for (int i = 0; i < hangNum; i++) {
            	// m and n are final copies of the row and column, so each listener computes the
            	// same m*3+n index that was used to load its image.
            	final int m=i;
                LinearLayout horizonLayout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Each row after the header gets a 5dp top margin.
                layoutParam.setMargins(0, ScreenUtil.dip2px(5), 0, 0);
                horizonLayout.setLayoutParams(layoutParam);
                // A row stops after three cells or when the index reaches size, whichever comes
                // first.
                for (int j = 0; j < 3 && i * 3 + j < size; j++) {
                	final int n=j;
                    ImageView image = new ImageView(this);
                    image.setScaleType(ScaleType.CENTER_CROP);
                    horizonLayout.addView(image, mLp);
                    mImageLoader.displayImage(((ImageEnitity) mTopicEnitity.getImages().get(i * 3 + j)).getUrl(), image,
                             mDisplayImageOptions);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(m*3+n, urls);
                        }
                    });
                }
                ll_content.addView(horizonLayout);
            }

        }
    }
    
    /**
     * Sets mPicPath to logo.jpg in PHOTO_FOLDER and, only if that file does not exist, decodes the
     * ic_logo resource and writes it as a quality-100 JPEG. An existing file is never rewritten,
     * and write errors are only printed, so the file can be missing after a failure.
     */
    private void savePic(){
    	mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		File file = new File(mPicPath);
		if (!file.exists()) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_logo);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(SdcardConfig.PHOTO_FOLDER +"logo.jpg");
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Flush and close each have their own try block, so a failed flush still lets
				// close run.
				if (out != null) {
					try {
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
    }
    
    /**
     * Returns the on-disk Universal Image Loader cache file for the first topic image, or "" when
     * there are no images. The disc cache returns the file an image would occupy, so existence is
     * checked, and "" is also returned when the image has not been downloaded yet.
     */
    private String getNetSavePath(){
    	String netPath="";
    	if (mTopicEnitity.getImages() == null || mTopicEnitity.getImages().size() == 0) {
    		return netPath;
    	}
    	File file = mImageLoader.getDiscCache().get(((ImageEnitity) mTopicEnitity.getImages().get(0)).getUrl());
		netPath = file.getPath();
		file = new File(netPath);
		if (!file.exists()){
			return "";
		}
    	return netPath;
    }
    
    /**
     * Builds the share title from the author's nickname, or the uid when the nickname is empty,
     * plus a slogan, and hands the topic content, the title, the share URL and a logo image path
     * to ShareFunc. The image path points into PHOTO_FOLDER when external storage is mounted and
     * into the app cache directory otherwise.
     */
    private void share(){
    	String mPicPath;
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = getCacheDir().getAbsolutePath()
					+ "/catfish/photo/logo.jpg";
		}
		
		 String title = mTopicEnitity.getUser().getNickname();
	      if (StringUtil.isEmpty(title)) {
	        title = mTopicEnitity.getUser().getUid();
	      }
		
	      ShareFunc.getInstance().openShare(this,new UMImage(TopicDetailActivity.this, mPicPath), mTopicEnitity.getContent(),title+"-猫小二享受智能休闲垂钓",mTopicEnitity.getShareUrl());
    }

    /**
     * ShareSDK one-key share using the same title rule as share(). The topic's first image from
     * the loader cache is preferred over the logo file. The share URL is used as the title link,
     * the URL and the site link.
     */
    private void share1() {
      
		ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        String title = mTopicEnitity.getUser().getNickname();
        if (StringUtil.isEmpty(title)) {
          title = mTopicEnitity.getUser().getUid();
        }
        oks.setTitle(title+"-猫小二享受智能休闲垂钓");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mTopicEnitity.getShareUrl());
        // text是分享文本
        oks.setText(mTopicEnitity.getContent());
        // imagePath是图片的本地路径
        String netPath=getNetSavePath();
        // Assigning to the field means a found cache path replaces the logo path for later calls
        // as well.
        if(!StringUtil.isEmpty(netPath)){
        	mPicPath=netPath;
        }
        oks.setImagePath(mPicPath);
        oks.setUrl(mTopicEnitity.getShareUrl());
        oks.setComment(mTopicEnitity.getContent());
        oks.setSite(mTopicEnitity.getShareUrl());
        oks.setSiteUrl(mTopicEnitity.getShareUrl());
        // 启动分享GUI
        oks.show(this);
    }
    
    /**
     * One click handler serves the back button, the bottom bar, the avatar and iv_delete; each
     * view registers this activity as its listener.
     */
    @Override
    public void onClick(View v) {
    	 
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_share:
            	share();
                break;
            case R.id.iv_comment:
                // Only non-empty dialog text goes ahead. The loading dialog is created once and
                // reused, and mComment is set before the background code is posted because
                // comment() reads it from there.
                TopicCommentDialog comment = new TopicCommentDialog(TopicDetailActivity.this, new ICommentListener() {
                    @Override
                    public void commentClick(int id, String content) {
                        switch (id) {
                            case R.id.dialog_btn_sure:
                                if (!StringUtil.isEmpty(content)) {
                                    if (mLoadingDialog == null) {
                                        mLoadingDialog = new LoadingDialog(TopicDetailActivity.this);
                                    }
                                    mLoadingDialog.setMessage("发表中...");
                                    mLoadingDialog.show();
                                    mComment = content;
                                    sendEmptyBackgroundMessage(MSG_BACK_COMMENT);
                                }
                                break;
                        }
                    }

                });
                comment.show();
                break;
            case R.id.iv_agree:
                // A topic already liked only shows a toast and sends no request; the flag is set
                // to 1 after a successful like, so a second tap also ends here.
                if (mTopicEnitity.getZanFlag() == 1) {
                    showToast("您已经赞过了");

                } else {
                    sendEmptyBackgroundMessage(MSG_BACK_AGREE);

                }
                break;
            case R.id.iv_head:
            	// Opens the author's profile with the user id and nickname as extras.
            	Intent it=new Intent(this,OtherUserInfoActivity.class);
            	it.putExtra("uid", mTopicEnitity.getUser().getUserId());
            	it.putExtra("name", mTopicEnitity.getUser().getNickname());
            	startActivity(it);
                break;
            case R.id.iv_delete:
                // Stat 2 asks for confirmation before deleting, stat 0 follows the author, and any
                // other stat, including 1, unfollows. The follow and unfollow paths show no
                // loading dialog, although their result handlers dismiss one if it exists.
                if (mTopicEnitity.getStat() == 2) {
                    TipDialog tip = new TipDialog(TopicDetailActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_btn_sure:
                                    if (mLoadingDialog == null) {
                                        mLoadingDialog = new LoadingDialog(TopicDetailActivity.this);
                                    }
                                    mLoadingDialog.setMessage("删除中...");
                                    mLoadingDialog.show();
                                    sendEmptyBackgroundMessage(MSG_BACK_DELETE);

                                    break;
                            }

                        }

                    });
                    tip.setMessage("确定删除该话题吗？");
                    tip.show();
                } else if (mTopicEnitity.getStat() == 0) {
                    sendEmptyBackgroundMessage(MSG_BACK_FOCUS);

                } else {
                    sendEmptyBackgroundMessage(MSG_BACK_CANCEL_FOCUS);
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header row, so the header count is subtracted: with one
        // header, tapping position 3 gives mCommentPos 2. Tapping the header gives -1, which is
        // ignored.
        mCommentPos = position - mListView.getHeaderViewsCount();
        if (mCommentPos >= 0) {
            TopicCommentDialog comment = new TopicCommentDialog(TopicDetailActivity.this, new ICommentListener() {
                @Override
                public void commentClick(int id, String content) {
                    switch (id) {
                        case R.id.dialog_btn_sure:
                            if (!StringUtil.isEmpty(content)) {
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = new LoadingDialog(TopicDetailActivity.this);
                                }
                                mLoadingDialog.setMessage("回复中...");
                                mLoadingDialog.show();
                                mComment = content;
                                sendEmptyBackgroundMessage(MSG_BACK_REPLY);
                            }
                            break;
                    }
                }

            });
            comment.show();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    protected String getListTitle() {
        return "话题详情";
    }

    /**
     * Creates the adapter on the first call and binds it to mDataList; later calls only notify it,
     * so any change made to mDataList beforehand is shown.
     */
    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new TopicCommentAdapter(mDataList);
            mAdapter.setIAdapterClickListener(this);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List getDataList() {
        // Returns the same list instance the adapter holds.
        return mDataList;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable request = new Hashtable();
        request.put("timestamp", mTimestamp); // 请求参数时间戳
        request.put("eventId", mTopicEnitity.getId());
        return request;
    }

    @Override
    protected String getRequestUrl() {
        return Config.COMMENT_LIST;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable request = new Hashtable();
        request.put("timestamp", "");
        request.put("eventId", mTopicEnitity.getId());
        return request;
    }

    @Override
    protected void parseRequestListResult(String requestResult) {
        if (requestResult != null && !requestResult.equals("")) {
            if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
                return;
            } else {
                String reason = OutLineUtil.otherLogin(requestResult, this);
                if (reason.equals("5000104")) {
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                    mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(requestResult);
                    List<ReplyEnitity> tempDataList = HttpParseHelper.getInstance()
                            .parseCommentListRequestResult(requestResult);
                    mDataList.addAll(tempDataList);
                }

            }

        }
    }

    @Override
    protected void parseRefreshRequestListResult(String requestResult) {

    }

    // 赞

    private void agree() {
        // Each action method follows this pattern: one POST, then a completion handler that turns
        // the result into a UI message. Failures carry HttpErrorHelper's error text; successes
        // broadcast an update intent and pass on the raw response.
        Hashtable request = new Hashtable();
        request.put("eventId", mTopicEnitity.getId());
        AsyncHttpTask.post(Config.EVENT_ZAN, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String requestResult, HttpError error) {
                if (HttpErrorHelper.isRequestError(requestResult, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_AGREE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(TopicDetailActivity.this, requestResult, error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.topic.update"));
                    Message msg = new Message();
                    msg.obj = requestResult;
                    msg.what = MSG_UI_AGREE_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void comment() {
        // An empty commentId makes this a top-level comment; reply() uses the same endpoint with
        // the target comment's id.
        Hashtable request = new Hashtable();
        request.put("eventId", mTopicEnitity.getId());
        request.put("commentId", "");
        request.put("content", mComment);
        AsyncHttpTask.post(Config.EVENT_COMMENT, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String requestResult, HttpError error) {
                if (HttpErrorHelper.isRequestError(requestResult, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_COMMENT_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(TopicDetailActivity.this, requestResult, error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.topic.update"));
                    Message msg = new Message();
                    msg.obj = requestResult;
                    msg.what = MSG_UI_COMMENT_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void delete() {
        // On success the activity closes in handleUiMessage; the com.topic.update broadcast is
        // sent before that.
        Hashtable request = new Hashtable();
        request.put("eventId", mTopicEnitity.getId());
        AsyncHttpTask.post(Config.EVENT_DELETE, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String requestResult, HttpError error) {
                if (HttpErrorHelper.isRequestError(requestResult, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_DELETE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(TopicDetailActivity.this, requestResult, error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.topic.update"));
                    Message msg = new Message();
                    msg.obj = requestResult;
                    msg.what = MSG_UI_DELETE_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void focus() {
        // Following is keyed by the author's user id, not the topic id, and success broadcasts
        // com.focus.update.
        Hashtable request = new Hashtable();
        request.put("uid", mTopicEnitity.getUser().getUserId());
        AsyncHttpTask.post(Config.FOCUS, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String requestResult, HttpError error) {
                if (HttpErrorHelper.isRequestError(requestResult, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_FOCUS_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(TopicDetailActivity.this, requestResult, error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.focus.update"));
                    Message msg = new Message();
                    msg.obj = requestResult;
                    msg.what = MSG_UI_FOCUS_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void cancelFocus() {
        // Same request shape as focus(), but sent to CANCEL_FOCUS.
        Hashtable request = new Hashtable();
        request.put("uid", mTopicEnitity.getUser().getUserId());
        AsyncHttpTask.post(Config.CANCEL_FOCUS, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String requestResult, HttpError error) {
                if (HttpErrorHelper.isRequestError(requestResult, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_CANCEL_FOCUS_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(TopicDetailActivity.this, requestResult, error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.focus.update"));
                    Message msg = new Message();
                    msg.obj = requestResult;
                    msg.what = MSG_UI_CANCEL_FOCUS_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void reply() {
        // mCommentPos must still point at the tapped comment when this runs, since it selects the
        // commentId here and the parent comment again on success.
        Hashtable request = new Hashtable();
        request.put("eventId", mTopicEnitity.getId());
        request.put("commentId", mDataList.get(mCommentPos).getId());
        request.put("content", mComment);
        AsyncHttpTask.post(Config.EVENT_COMMENT, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String requestResult, HttpError error) {
                if (HttpErrorHelper.isRequestError(requestResult, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_REPLY_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(TopicDetailActivity.this, requestResult, error);
                    sendUiMessage(msg);
                } else {
                    sendBroadcast(new Intent("com.topic.update"));
                    Message msg = new Message();
                    msg.obj = requestResult;
                    msg.what = MSG_UI_REPLY_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        // The base handler runs first; codes not listed here are left to it.
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_AGREE:
                agree();
                break;

            case MSG_BACK_COMMENT:
                comment();
                break;
            case MSG_BACK_DELETE:
                delete();
                break;
            case MSG_BACK_FOCUS:
                focus();
                break;
            case MSG_BACK_CANCEL_FOCUS:
                cancelFocus();
                break;
            case MSG_BACK_REPLY:
                reply();
                break;
            case MSG_BACK_SAVE_PATH:
            	savePic();
            break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleUiMessage(Message msg) {
        // All MSG_UI_* results are handled here; the loading dialog is dismissed on the paths that
        // may have shown one.
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_COMMENT_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_COMMENT_SUCCESS:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // The new comment is parsed from the response and inserted at index 0, so it
                // appears first; the comment count is increased, and initHead rebuilds the header.
                ReplyEnitity enitity = HttpParseHelper.getInstance().parseCommentRequestResult(msg.obj.toString());
                mDataList.add(0, enitity);

                setAdapter();
                mTopicEnitity.setCommentCount(mTopicEnitity.getCommentCount() + 1);
                initHead();

                break;
            case MSG_UI_AGREE_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_UI_AGREE_SUCCESS:
                // The count is increased and the flag set to 1 before the check, so the check
                // below always picks the pressed icon with red text.
                mTopicEnitity.setZanCount(mTopicEnitity.getZanCount() + 1);
                mTopicEnitity.setZanFlag(1);
                if (mTopicEnitity.getZanFlag() == 0) {
                    Drawable eshangle = getResources().getDrawable(R.drawable.ic_agree_normal);
                    eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
                    iv_agree.setCompoundDrawables(null, eshangle, null, null);
                    iv_agree.setTextColor(getResources().getColor(R.color.common_black));
                } else if (mTopicEnitity.getZanFlag() == 1) {
                    Drawable eshangle = getResources().getDrawable(R.drawable.ic_agree_press);
                    eshangle.setBounds(0, 0, ScreenUtil.dip2px(17), ScreenUtil.dip2px(17));
                    iv_agree.setCompoundDrawables(null, eshangle, null, null);
                    iv_agree.setTextColor(getResources().getColor(R.color.common_red));
                }
                initHead();
                break;
            case MSG_UI_DELETE_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_DELETE_SUCCESS:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // After a successful delete the screen closes; the list broadcast was already sent
                // in delete().
                super.finishAnimationActivity();
                break;
            case MSG_UI_FOCUS_SUCCESS:
                // Stat 1 makes initStatus show the followed style; this branch sends
                // com.focus.update a second time and also com.topic.update.
                mTopicEnitity.setStat(1);
                initStatus();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                sendBroadcast(new Intent("com.focus.update"));
                sendBroadcast(new Intent("com.topic.update"));
                break;
            case MSG_UI_FOCUS_FAILED:
                showToast(msg.obj.toString());
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_CANCEL_FOCUS_SUCCESS:
                // Stat 0 returns the button to the follow style.
                mTopicEnitity.setStat(0);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                initStatus();
                sendBroadcast(new Intent("com.focus.update"));
                break;
            case MSG_UI_CANCEL_FOCUS_FAILED:
                showToast(msg.obj.toString());
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;

            case MSG_UI_REPLY_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_REPLY_SUCCESS:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // The response is turned into a nested reply whose replyId is the new comment's
                // id. It is put first in the parent comment's reply list, which is created when it
                // is null, and the parent is written back at mCommentPos before the adapter is
                // notified.
                ReplyEnitity comment = HttpParseHelper.getInstance().parseCommentRequestResult(msg.obj.toString());

                ReplyEnitity reply = new ReplyEnitity();
                reply.setContent(comment.getContent());
                reply.setReplyId(comment.getId());
                reply.setTimestamp(comment.getTimestamp());
                reply.setUser(comment.getUser());

                ReplyEnitity orgin = mDataList.get(mCommentPos);

                List<ReplyEnitity> replyList = orgin.getReplys();
                if (replyList == null) {
                    replyList = new ArrayList<ReplyEnitity>();

                }
                replyList.add(0, reply);

                orgin.setReplys(replyList);

                mDataList.set(mCommentPos, orgin);
                setAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterClick(int type, int position, View view1, View view2) {
    	// position is used directly as an index into mDataList with no header offset, so it is
    	// expected to be the adapter's own row index; the tapped row's user profile is opened.
    	ReplyEnitity topic=mDataList.get(position);
    	Intent it=new Intent(this,OtherUserInfoActivity.class);
    	it.putExtra("uid",topic.getUser().getUserId());
    	it.putExtra("name", topic.getUser().getNickname());
    	startActivity(it);
    }

    @Override
    protected void loadDetailData() {
    }
    
    /**
     * 进入浏览图片
     * 
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // The whole URL array (nine or fewer) is passed, so the pager can swipe through every
        // shown image starting at the tapped one.
        Intent intent = new Intent(TopicDetailActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    public void parseRequestListResult_start_cacel() {
        // Seeds the list from the comment page embedded in the topic. The timestamp string must be
        // numeric, or Long.parseLong throws; the list is then cleared, refilled from the embedded
        // comments and bound to the adapter.
        mTimestamp = Long.parseLong(mTopicEnitity.getCommentList().getTimestamp());
        if (mTopicEnitity != null) {
            ll_bottom.setVisibility(View.VISIBLE);
            mDataList.clear();
            mDataList.addAll(mTopicEnitity.getCommentList().getList());
            setAdapter();
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }


    @Override
    protected void parseRequestListResult_cacel(String requestResult) {
    	  if (requestResult != null && !requestResult.equals("")) {
              if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
                  return;
              } else {
                  String reason = OutLineUtil.otherLogin(requestResult, this);
                  if (reason.equals("5000104")) {
                  } else {
                      mDataList.clear();
                      ll_bottom.setVisibility(View.VISIBLE);
                      mTimestamp = HttpParseHelper.getInstance().parseVideoTimeStampRequestResult(requestResult);
                      List<ReplyEnitity> tempDataList = HttpParseHelper.getInstance()
                              .parseCommentListRequestResult(requestResult);
                      mDataList.addAll(tempDataList);
                  }

              }

          }
    }
    /**
     * The reply callback from the adapter does nothing on this screen.
     */
    @Override
 	public void adapterClick_repaly(String uid,String nickname){
 	}
}
