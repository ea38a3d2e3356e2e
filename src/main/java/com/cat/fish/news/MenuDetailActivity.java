/*
 * Shows one news item as a list screen: a header with the item's title, source, time, HTML body
 * and cover image, a bottom action bar, and a list of comments, each with its own replies. Network
 * and file work is queued as background messages whose codes dispatch to agree, comment, reply,
 * detail and logo-saving methods. Each HTTP callback turns its result into a UI message that
 * updates the header, the comment list or the like count. The item's detail JSON is cached under
 * an id-keyed string entry, so a cached copy draws the header before the fresh request returns.
 * mCommentPos and mComment carry the chosen comment and the typed text from the dialogs to the
 * request methods.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cat.fish.adapter.TopicCommentAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.base.BaseNoLayoutListActivity;
import com.cat.fish.data.enitity.ReplyEnitity;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.listener.IAdapterClickListener;
import com.cat.fish.listener.ICommentListener;
import com.cat.fish.logic.CollectHelper;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.mine.OtherUserInfoActivity;
import com.cat.fish.widget.LoadingDialog;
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
import com.framework.util.WebUtility;
import com.quaravan.catfloat.R;
import com.nmbb.oplayer.ui.VideoPlayerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Paged comment screen for the VideoEnitity passed in the intent extra "video"; the base class
 * drives list loading through the request, parse and adapter hooks overridden here.
 */
public class MenuDetailActivity extends
		BaseNoLayoutListActivity<ReplyEnitity> implements IAdapterClickListener {

	/**
	 * Background message codes, handled in handleBackgroundMessage; the UI codes below go through
	 * handleUiMessage instead, so the two groups are dispatched separately.
	 */
	private static final int MSG_BACK_AGREE = 0x1;
	private static final int MSG_BACK_COMMENT = 0x2;
	private static final int MSG_BACK_DETAIL = 0x3;
	private static final int MSG_BACK_REPLY = 0x4;

	/**
	 * UI message codes posted from the HTTP callbacks; each failure message carries the error
	 * reason string in obj, and each success message carries the raw response.
	 */
	private static final int MSG_UI_REPLY_FAILED = 0x5;
	private static final int MSG_UI_REPLY_SUCCESS = 0x6;

	private static final int MSG_UI_DETAIL_SUCCESS = 0x7;
	private static final int MSG_UI_DETAIL_FAILED = 0x8;

	private static final int MSG_UI_AGREE_SUCCESS = 0x9;
	private static final int MSG_UI_AGREE_FAILED = 0x10;

	/**
	 * 0x11 and 0x12 are hex, 17 and 18, so they stay distinct from 0x10 (16) used for agree
	 * failure.
	 */
	private static final int MSG_UI_COMMENT_SUCCESS = 0x11;
	private static final int MSG_UI_COMMENT_FAILED = 0x12;

	/**
	 * Triggers savePic, which writes the bundled logo to disk as the fallback share image.
	 */
	private static final int MSG_BACK_SAVE_PATH = 0x111;

	/**
	 * Paging cursor sent as "timestamp" with each list request; it starts at the current time and
	 * is replaced by the timestamp parsed from every list response.
	 */
	private long mTimestamp = System.currentTimeMillis();

	/**
	 * Replaced by the parsed server copy when detail data arrives, so later like and share actions
	 * use server values.
	 */
	private VideoEnitity mVideoEnitity;

	/**
	 * Comments in display order; adapter positions and mCommentPos index into this list.
	 */
	private List<ReplyEnitity> mDataList;

	private TopicCommentAdapter mAdapter;

	// head
	private View mHeadView;
	private RelativeLayout rl_big;
	private ImageView iv_play;
	private ImageView iv_background;
	private TextView tv_name;
	private TextView tv_time;
	private WebView tv_content;

	// bottom
	private LinearLayout ll_ll_bottom;
	private TextView iv_share;
	private TextView iv_comment;
	private TextView iv_agree;
	private ImageView iv_bt_back;
	private TextView iv_collect;
	/**
	 * Text from the last confirmed dialog, read later by comment() or reply() on the background
	 * thread.
	 */
	private String mComment = "";
	/**
	 * Index of the tapped comment in mDataList with list headers removed; reply() and the reply
	 * success handler both read it.
	 */
	private int mCommentPos = 0;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * Local image path for sharing: set to the logo file by savePic and overridden by the cached
	 * cover image when one exists.
	 */
	private String mPicPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before the content view is set, so this
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_detail);
		initViewData();
	}

	/**
	 * Builds the list, the bottom bar and the header, then shows cached detail data and queues the
	 * detail fetch and logo save.
	 */
	@Override
	protected void initViewData(Object... obj) {
		// The list is created only once and before the base setup, so any later call keeps the
		// same list object that the adapter holds.
		if (mDataList == null) {
			mDataList = new ArrayList<ReplyEnitity>();
		}
		mVideoEnitity = (VideoEnitity) getIntent().getSerializableExtra("video");

		super.initViewData();

		setRefreshAble(false);

		ll_ll_bottom = (LinearLayout) findViewById(R.id.ll_ll_bottom);
		// The action bar stays invisible until the first valid comment-list response makes it
		// visible.
		ll_ll_bottom.setVisibility(View.INVISIBLE);

		iv_share = (TextView) findViewById(R.id.iv_share);
		iv_comment = (TextView) findViewById(R.id.iv_comment);
		iv_agree = (TextView) findViewById(R.id.iv_agree);
		iv_collect = (TextView) findViewById(R.id.iv_collect);
		iv_bt_back = (ImageView) findViewById(R.id.iv_bt_back);

		iv_bt_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		iv_agree.setOnClickListener(this);

		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory
				.getInstance(R.drawable.ic_default_vedio);

		// Each action icon is scaled to 17 dip square and placed above its label;
		// setCompoundDrawables uses the bounds set here.
		Drawable drawable = getResources().getDrawable(
				R.drawable.selector_ic_share);
		drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
				ScreenUtil.dip2px(17));
		iv_share.setCompoundDrawables(null, drawable, null, null);

		drawable = getResources().getDrawable(R.drawable.selector_ic_comment);
		drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
				ScreenUtil.dip2px(17));
		iv_comment.setCompoundDrawables(null, drawable, null, null);

		// The collect icon and text colour start red when the item is already in the collection
		// and black otherwise.
		boolean flag = CollectHelper.getInstance().isExist(mVideoEnitity);
		if (flag) {
			drawable = getResources().getDrawable(R.drawable.ic_collect_press);
			drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
					ScreenUtil.dip2px(17));
			iv_collect.setCompoundDrawables(null, drawable, null, null);
			iv_collect.setTextColor(getResources().getColor(R.color.common_red));
		} else {
			drawable = getResources().getDrawable(R.drawable.ic_collect_normal);
			drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
					ScreenUtil.dip2px(17));
			iv_collect.setCompoundDrawables(null, drawable, null, null);
			iv_collect
					.setTextColor(getResources().getColor(R.color.common_black));
		}

		initHeadView();

		// The cache key is the detail URL plus "?id=" and the item id, the same key getDetail
		// saves under; a non-empty cached value is shown right away as if the request had
		// succeeded.
		String result = spUtil.getString(Config.MENU_DETAIL + "?id="
				+ mVideoEnitity.getId().toString(), "");
		if (!result.equals("")) {
			Message errMsg = new Message();
			errMsg.obj = result;
			errMsg.what = MSG_UI_DETAIL_SUCCESS;
			sendUiMessage(errMsg);
		}

		// The fresh detail request runs even after a cache hit, so the header is drawn again with
		// server data.
		sendEmptyBackgroundMessage(MSG_BACK_DETAIL);
		sendEmptyBackgroundMessage(MSG_BACK_SAVE_PATH);
	}

	/**
	 * Inflates the header and adds it to the list, which shifts item positions by the header count
	 * used in onItemClick.
	 */
	private void initHeadView() {
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.layout_menu_detail_head, null);
		mListView.addHeaderView(mHeadView);

		rl_big = (RelativeLayout) mHeadView.findViewById(R.id.rl_big);
		iv_play = (ImageView) mHeadView.findViewById(R.id.iv_play);
		iv_background = (ImageView) mHeadView.findViewById(R.id.iv_background);
		tv_name = (TextView) mHeadView.findViewById(R.id.tv_name);
		tv_time = (TextView) mHeadView.findViewById(R.id.tv_time);
		tv_content = (WebView) mHeadView.findViewById(R.id.tv_content);

		iv_background.setOnClickListener(this);

		// The large image block is hidden whenever the type is 1 or 2; for other types it stays as
		// inflated.
		if ((mVideoEnitity.getType() == 2) && (StringUtil.isEmpty(mVideoEnitity.getImgUrl()))) {
			rl_big.setVisibility(View.GONE);
		} else if (mVideoEnitity.getType() == 2 || mVideoEnitity.getType() == 1) {
			rl_big.setVisibility(View.GONE);
		}
		// The play icon shows only when the item has a video URL, matching the tap check in
		// onClick.
		if (StringUtil.isEmpty(mVideoEnitity.getVideoUrl())) {
			iv_play.setVisibility(View.GONE);
		} else {
			iv_play.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the header from mVideoEnitity; called from the detail success message, so it runs
	 * after initHeadView has found the views.
	 */
	private void initHeadData() {
		tv_name.setText(mVideoEnitity.getTittle());
		String time = "";
		// Any failure or null from date formatting leaves the time empty instead of stopping the
		// header fill.
		try {
			if (DateTimeUtil.getDate(mVideoEnitity.getCreateTime()) == null)
				time = "";
			else
				time = DateTimeUtil.getDate(mVideoEnitity.getCreateTime());
		} catch (Exception e) {

		}
		String sourceStr = "";
		try {
			if (mVideoEnitity.getSource() == null)
				sourceStr = "";
			else
				sourceStr = mVideoEnitity.getSource();
			// A non-blank source gets three spaces so it sits apart from the time: source "abc"
			// and time "T" give "abc   T"; a blank source adds nothing.
			if (!sourceStr.trim().equals("")) {
				sourceStr = sourceStr + "   ";
			}
		} catch (Exception e) {
			e.printStackTrace();
			sourceStr = "";
		}

		tv_time.setText(sourceStr + time);
		// The body is HTML content rendered in a WebView rather than plain text.
		new WebUtility().initWebView(this, tv_content, mVideoEnitity.getContent(), 1);

		mImageLoader.displayImage(mVideoEnitity.getImgUrl(), iv_background,
				mDisplayImageOptions);

		// The label is the count followed by the like character; zanFlag 0 means not yet liked
		// (black icon), any other value shows the pressed red icon.
		iv_agree.setText(mVideoEnitity.getZanCount() + "赞");
		if (mVideoEnitity.getZanFlag() == 0) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_agree_normal);
			drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
					ScreenUtil.dip2px(17));
			iv_agree.setCompoundDrawables(null, drawable, null, null);
			iv_agree.setTextColor(getResources().getColor(R.color.common_black));
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_agree_press);
			drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
					ScreenUtil.dip2px(17));
			iv_agree.setCompoundDrawables(null, drawable, null, null);
			iv_agree.setTextColor(getResources().getColor(R.color.common_red));
		}
	}

	/**
	 * Chooses the logo path on external storage when mounted, otherwise under the app cache
	 * directory, and writes the bundled logo as a JPEG at quality 100 only if no file exists there
	 * yet.
	 */
	private void savePic() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "logo.jpg";
		} else {
			mPicPath = getCacheDir().getAbsolutePath() + "/catfish/photo/"
					+ "logo.jpg";
		}
		File file = new File(mPicPath);
		if (!file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_logo);

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(SdcardConfig.PHOTO_FOLDER
						+ "logo.jpg");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Flush and close each have their own catch, so a failing flush does not keep the
				// stream from being closed.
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
	 * Returns the image loader's disc-cache file for the cover image URL, or an empty string when
	 * the item has no image URL or the cached file does not exist yet.
	 */
	private String getNetSavePath() {
		String path = "";
		if (StringUtil.isEmpty(mVideoEnitity.getImgUrl())) {
			path = "";
		} else {
			path = mImageLoader.getDiscCache().get(mVideoEnitity.getImgUrl())
					.getPath();
			File file = new File(path);
			if (!file.exists()) {
				path = "";
			}
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bt_back:
			super.finishAnimationActivity();
			break;
		// Like and collect changes are shown on the bar icons, while comment and share open
		// further UI.
		case R.id.iv_share:
			share();
			break;
		case R.id.iv_comment:
			TopicCommentDialog dialog = new TopicCommentDialog(this,
					new ICommentListener() {
						@Override
						public void commentClick(int clickType, String msg) {
							switch (clickType) {
							case R.id.dialog_btn_sure:
								// An empty message is ignored: no loading dialog is shown and no
								// request is sent.
								if (!StringUtil.isEmpty(msg)) {
									if (mLoadingDialog == null) {
										mLoadingDialog = new LoadingDialog(
												MenuDetailActivity.this);
									}

									mLoadingDialog.setMessage("发表中...");
									mLoadingDialog.show();
									mComment = msg;
									sendEmptyBackgroundMessage(MSG_BACK_COMMENT);
								}
								break;

							default:
								break;
							}
						}
					});
			dialog.show();
			break;
		case R.id.iv_agree:
			// A flag of 1 means already liked, so only a toast appears and no request is sent.
			if (mVideoEnitity.getZanFlag() == 1) {
				showToast("您已经赞过了");
				break;
			}
			sendEmptyBackgroundMessage(MSG_BACK_AGREE);
			break;
		// When the item is absent, addCollect's result picks the toast: true shows the "already
		// collected" toast; false shows the success toast and then re-checks membership to choose
		// the red or black icon.
		case R.id.iv_collect:
			boolean flag = CollectHelper.getInstance().isExist(mVideoEnitity);
			if (flag) {
				showToast("已经收藏");
			} else {
				flag = CollectHelper.getInstance().addCollect(mVideoEnitity);
				if (flag) {
					showToast("已经收藏");
				} else {
					showToast("收藏成功");

					flag = CollectHelper.getInstance().isExist(mVideoEnitity);
					if (flag) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_collect_press);
						drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
								ScreenUtil.dip2px(17));
						iv_collect.setCompoundDrawables(null, drawable, null,
								null);
						iv_collect.setTextColor(getResources().getColor(
								R.color.common_red));
					} else {
						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_collect_normal);
						drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
								ScreenUtil.dip2px(17));
						iv_collect.setCompoundDrawables(null, drawable, null,
								null);
						iv_collect.setTextColor(getResources().getColor(
								R.color.common_black));
					}
				}
			}
			break;
		// Tapping the cover opens the video player with the URL and title only when a video URL
		// exists; otherwise the tap does nothing.
		case R.id.iv_background:
			if (!StringUtil.isEmpty(mVideoEnitity.getVideoUrl())) {
				Intent intent = new Intent(MenuDetailActivity.this,
						VideoPlayerActivity.class);
				intent.putExtra("path", mVideoEnitity.getVideoUrl());
				intent.putExtra("title", mVideoEnitity.getTittle());
				super.startAnimationActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shares through ShareFunc with the cached cover image when available, else the logo path from
	 * savePic, plus description, title with a fixed suffix, and share URL.
	 */
	@SuppressWarnings("deprecation")
	private void share() {
		String path = getNetSavePath();
		if (!StringUtil.isEmpty(path)) {
			mPicPath = path;
		}

		ShareFunc
				.getInstance()
				.openShare(
						this,
						new UMImage(this, mPicPath),
						mVideoEnitity.getDescription(),
						mVideoEnitity.getTittle() + "-" + "猫小智享受智能休闲垂钓",
						mVideoEnitity.getShareUrl());
	}

	/**
	 * Builds a one-key share panel with the same title, link and image choice as share(), and also
	 * passes the item content as the comment.
	 */
	@SuppressWarnings("deprecation")
	private void share1() {

		// 初始化
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(mVideoEnitity.getTittle() + "-" + "猫小智享受智能休闲垂钓");
		// 标题的网络链接
		oks.setTitleUrl(mVideoEnitity.getShareUrl());
		// 分享文本
		oks.setText(mVideoEnitity.getDescription());
		// 图片的本地路径
		String path = getNetSavePath();
		if (!StringUtil.isEmpty(path)) {
			mPicPath = path;
		}
		oks.setImagePath(mPicPath);
		oks.setUrl(mVideoEnitity.getShareUrl());
		oks.setComment(mVideoEnitity.getContent());
		oks.setSite(mVideoEnitity.getShareUrl());
		oks.setSiteUrl(mVideoEnitity.getShareUrl());

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Converts the list position to a data index: with one header, position 3 becomes index 2;
		// a tap on the header gives a negative value and opens no dialog.
		mCommentPos = position - mListView.getHeaderViewsCount();
		if (mCommentPos >= 0) {
			TopicCommentDialog dialog = new TopicCommentDialog(this,
					new ICommentListener() {
						@Override
						public void commentClick(int clickType, String msg) {
							switch (clickType) {
							case R.id.dialog_btn_sure:

								// The dialog callback stores the text and queues the reply;
								// mCommentPos is read again when the request is built and when the
								// response arrives.
								if (!StringUtil.isEmpty(msg)) {
									if (mLoadingDialog == null) {
										mLoadingDialog = new LoadingDialog(
												MenuDetailActivity.this);
									}

									mLoadingDialog.setMessage("回复中...");
									mLoadingDialog.show();
									mComment = msg;
									sendEmptyBackgroundMessage(MSG_BACK_REPLY);
								}
								break;

							default:
								break;
							}
						}
					});
			dialog.show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns false, so long presses do nothing special here.
		return false;
	}

	@Override
	protected String getListTitle() {
		return "资讯详情";
	}

	/**
	 * Creates and attaches the adapter on the first call only; later calls just notify it, so
	 * changes to mDataList become visible.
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
		return mDataList;
	}

	/**
	 * Paging parameters: the current cursor and the item id.
	 */
	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("timestamp", mTimestamp);
		param.put("id", mVideoEnitity.getId());
		return param;
	}

	@Override
	protected String getRequestUrl() {
		return Config.MENU_COMMENT_LIST;
	}

	/**
	 * Refresh sends an empty timestamp with the item id.
	 */
	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("timestamp", "");
		param.put("id", mVideoEnitity.getId());
		return param;
	}

	/**
	 * Appends a page of comments; nothing happens on an empty result, while the global dialog
	 * olDialog is showing, or when OutLineUtil.otherLogin returns "5000104".
	 */
	@Override
	protected void parseRequestListResult(String result) {
		if (result == null || result.equals("")
				|| (CatFishApplication.olDialog != null && CatFishApplication.olDialog
					.isShowing())) {
			return;
		}
		if (OutLineUtil.otherLogin(result, this).equals("5000104"))
			return;

		ll_ll_bottom.setVisibility(View.VISIBLE);

		// The parsed timestamp becomes the cursor for the next page request.
		mTimestamp = HttpParseHelper.getInstance()
				.parseVideoTimeStampRequestResult(result);
		mDataList.addAll(HttpParseHelper.getInstance()
				.parseCommentListRequestResult(result));
	}

	/**
	 * Same checks as parseRequestListResult, but clears the list first, so the response replaces
	 * the comments instead of adding to them.
	 */
	@Override
	protected void parseRequestListResult_cacel(String result) {
		if (result == null || result.equals("")
				|| (CatFishApplication.olDialog != null && CatFishApplication.olDialog
					.isShowing())) {
			return;
		}
		if (OutLineUtil.otherLogin(result, this).equals("5000104"))
			return;
		mDataList.clear();
		ll_ll_bottom.setVisibility(View.VISIBLE);

		mTimestamp = HttpParseHelper.getInstance()
				.parseVideoTimeStampRequestResult(result);
		mDataList.addAll(HttpParseHelper.getInstance()
				.parseCommentListRequestResult(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {

	}

	/**
	 * Posts a like for the item; the callback turns the result into an agree success or failure UI
	 * message.
	 */
	private void agree() {
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("id", mVideoEnitity.getId());
		AsyncHttpTask.post(Config.MENU_ZAN, param, new HttpHandler<String>(
				"", String.class) {
			@Override
			public void onFinish(String t, HttpError error) {
				if (HttpErrorHelper.isRequestError(t, error)) {
					Message errMsg = new Message();
					errMsg.what = MSG_UI_AGREE_FAILED;
					errMsg.obj = HttpErrorHelper.getRequestErrorReason(
							MenuDetailActivity.this, t, error);
					sendUiMessage(errMsg);
				} else {
					Message msg = new Message();
					msg.obj = t;
					msg.what = MSG_UI_AGREE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * An empty commentId posts a top-level comment; reply() uses the same URL with the chosen
	 * comment's id instead.
	 */
	private void comment() {
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("id", mVideoEnitity.getId());
		param.put("commentId", "");
		param.put("content", mComment);

		AsyncHttpTask.post(Config.MENU_COMMENT, param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String t, HttpError error) {
						if (HttpErrorHelper.isRequestError(t, error)) {
							Message errMsg = new Message();
							errMsg.what = MSG_UI_COMMENT_FAILED;
							errMsg.obj = HttpErrorHelper.getRequestErrorReason(
									MenuDetailActivity.this, t, error);
							sendUiMessage(errMsg);
						} else {
							Message msg = new Message();
							msg.obj = t;
							msg.what = MSG_UI_COMMENT_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * On success the raw JSON is saved under the same key initViewData reads, then sent to the UI
	 * to rebuild the header.
	 */
	private void getDetail() {
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("id", mVideoEnitity.getId());

		AsyncHttpTask.post(Config.MENU_DETAIL, param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String t, HttpError error) {
						if (HttpErrorHelper.isRequestError(t, error)) {
							Message errMsg = new Message();
							errMsg.what = MSG_UI_DETAIL_FAILED;
							errMsg.obj = HttpErrorHelper.getRequestErrorReason(
									MenuDetailActivity.this, t, error);
							sendUiMessage(errMsg);
						} else {
							spUtil.saveString(Config.MENU_DETAIL + "?id="
									+ mVideoEnitity.getId().toString(), t);
							Message msg = new Message();
							msg.obj = t;
							msg.what = MSG_UI_DETAIL_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * mCommentPos must still index the comment the user tapped, since its id is taken from
	 * mDataList here.
	 */
	private void reply() {
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("id", mVideoEnitity.getId());

		param.put("commentId", mDataList.get(mCommentPos).getId());
		param.put("content", mComment);

		AsyncHttpTask.post(Config.MENU_COMMENT, param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String t, HttpError error) {
						if (HttpErrorHelper.isRequestError(t, error)) {
							Message errMsg = new Message();
							errMsg.what = MSG_UI_REPLY_FAILED;
							errMsg.obj = HttpErrorHelper.getRequestErrorReason(
									MenuDetailActivity.this, t, error);
							sendUiMessage(errMsg);
						} else {
							Message msg = new Message();
							msg.obj = t;
							msg.what = MSG_UI_REPLY_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}


	/**
	 * Runs the request or file method for each background code; unknown codes fall through after
	 * the base class has seen the message.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_AGREE:
			agree();
			break;
		case MSG_BACK_COMMENT:
			comment();
			break;
		case MSG_BACK_DETAIL:
			getDetail();
			break;
		case MSG_BACK_REPLY:
			reply();
			break;
		case MSG_BACK_SAVE_PATH:
			savePic();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_REPLY_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		// The new reply is copied into a fresh entity, with its id stored as replyId, and put
		// first in the tapped comment's reply list; a null list is created first.
		case MSG_UI_REPLY_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			showToast("回复成功");

			ReplyEnitity enitity = HttpParseHelper.getInstance()
					.parseCommentRequestResult(msg.obj.toString());

			ReplyEnitity reply = new ReplyEnitity();
			reply.setContent(enitity.getContent());
			reply.setReplyId(enitity.getId());
			reply.setTimestamp(enitity.getTimestamp());
			reply.setUser(enitity.getUser());

			ReplyEnitity enitity2 = mDataList.get(mCommentPos);
			List<ReplyEnitity> replys = enitity2.getReplys();
			if (replys == null) {
				replys = new ArrayList<ReplyEnitity>();
			}
			replys.add(0, reply);
			enitity2.setReplys(replys);
			// Writing the comment back at the same index and calling setAdapter makes the adapter
			// redraw it.
			mDataList.set(mCommentPos, enitity2);

			setAdapter();

			break;
		case MSG_UI_DETAIL_SUCCESS:
			// The parsed entity replaces the one from the intent before the header is filled.
			mVideoEnitity = HttpParseHelper.getInstance().parseVideoResult(
					msg.obj.toString());
			initHeadData();
			break;
		case MSG_UI_AGREE_SUCCESS:
			showToast("赞成功");
			// The count and flag are updated locally without reloading; because the flag was just
			// set to 1, the pressed red icon branch is the one taken.
			mVideoEnitity.setZanCount(mVideoEnitity.getZanCount() + 1);
			mVideoEnitity.setZanFlag(1);

			iv_agree.setText(mVideoEnitity.getZanCount() + "赞");
			if (mVideoEnitity.getZanFlag() == 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_agree_normal);
				drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
						ScreenUtil.dip2px(17));
				iv_agree.setCompoundDrawables(null, drawable, null, null);
				iv_agree.setTextColor(getResources().getColor(
						R.color.common_black));
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_agree_press);
				drawable.setBounds(0, 0, ScreenUtil.dip2px(17),
						ScreenUtil.dip2px(17));
				iv_agree.setCompoundDrawables(null, drawable, null, null);
				iv_agree.setTextColor(getResources().getColor(R.color.common_red));
			}
			break;
		case MSG_UI_AGREE_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_COMMENT_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			showToast("评论成功");

			// The new comment is placed at the top of the list, index 0, before the adapter is
			// notified.
			ReplyEnitity enitity1 = HttpParseHelper.getInstance()
					.parseCommentRequestResult(msg.obj.toString());
			mDataList.add(0, enitity1);
			setAdapter();
			break;
		case MSG_UI_COMMENT_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the commenter's profile, passing the user id and nickname taken from mDataList at the
	 * given position.
	 */
	@Override
	public void adapterClick(int clickType, int position, View itemView,
			View viewChild) {
		ReplyEnitity enitity = mDataList.get(position);

		Intent it = new Intent(this, OtherUserInfoActivity.class);
		it.putExtra("uid", enitity.getUser().getUserId());
		it.putExtra("name", enitity.getUser().getNickname());
		startActivity(it);
	}


	@Override
	protected void loadDetailData() {
		// 3 is the value of MSG_BACK_DETAIL, so this queues getDetail.
		sendEmptyBackgroundMessage(3);
	}


	/**
	 * Does nothing when a reply's user is clicked in the adapter.
	 */
	@Override
	public void adapterClick_repaly(String uid, String nickname) {
	}


}
