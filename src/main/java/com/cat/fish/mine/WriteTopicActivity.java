/*
 * Lets the user write a topic with optional location text and up to nine images, then posts it to
 * the server. Picked image paths live in mImageIds, and addPicView turns them into scaled bitmaps
 * in mImageMap, the shared Bimp lists and the thumbnail row. On send, uploadPic posts the images
 * one at a time, carrying the server's thumbnails value forward, and only then calls writeTopic.
 * The create result reaches handleUiMessage through sendUiMessage, which either shows the error or
 * broadcasts an update and closes the screen.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.location.LocationActivity;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.ChoosePhotoActivity;
import com.cat.fish.main.SelectPhotoActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.SelectPhotoDialog;
import com.framework.base.BaseWorkerFragmentActivity_noLis;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.Bimp;
import com.framework.util.OutLineUtil;
import com.framework.util.PhotoUtil;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 写话题
 */
public class WriteTopicActivity extends BaseWorkerFragmentActivity_noLis {
	/**
	 * 返回按钮
	 */
	private ImageView iv_back;

	/**
	 * 中间标题
	 */
	private TextView tv_title;

	/**
	 * 完成按钮
	 */
	private Button btn_send;

	/**
	 * 所在位置
	 */
	private TextView cb_location;

	/**
	 * 话题内容
	 */
	private EditText et_title;

	private ImageView iv_add_pic;

	private LinearLayout ll_pic;

	/**
	 * Ordered file paths of the chosen images; this order is the upload order and the index each
	 * preview passes to SelectPhotoActivity.
	 */
	private ArrayList<String> mImageIds;

	/**
	 * Path to scaled bitmap, cleared and refilled on every addPicView call so it always matches
	 * mImageIds.
	 */
	private HashMap<String, Bitmap> mImageMap;

	private static final int REQUEST_CODE_PIC = 1001;

	private static final int REQUEST_CODE_TAKE_PHOTO = 1002;

	private static final int REQUEST_CODE_BIG_PIC = 1003;

	private SelectPhotoDialog mSelectPhotoDialog;

	/**
	 * File handed to the camera as EXTRA_OUTPUT for the current capture.
	 */
	private File mTempFile;

	/**
	 * Target path for the next camera photo; saved in the instance state so a recreated screen
	 * still knows where the camera wrote.
	 */
	private String filePath;

	/**
	 * Starts empty; each successful upload sends the current value and replaces it with the one
	 * parsed from the response, and the final value goes out with the topic.
	 */
	private String thumbnails = "";

	private static final int MSG_UI_WRITE_FAILED = 1;

	private static final int MSG_UI_WRITE_SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_topic);
		initView();
		// Runs after initView, which has already generated a fresh path, so a saved path overrides
		// it and the pending camera result is read from the right file.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	private void initView() {

		// Photos go to the shared photo folder when external storage is mounted, otherwise under
		// the app cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = SdcardConfig.PHOTO_FOLDER + new PhotoUtil().getPhotoFileName();
		} else {
			filePath = getCacheDir().getAbsolutePath() + "/catfish/" + "photo/" + new PhotoUtil().getPhotoFileName();
		}

		iv_back = (ImageView) findViewById(R.id.iv_back);

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("完成");

		cb_location = (TextView) findViewById(R.id.cb_location);
		// setCompoundDrawables draws nothing without bounds, so the icon is sized explicitly to 12
		// by 13 dp.
		Drawable eshangle = getResources().getDrawable(R.drawable.group_icon_location);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(12), ScreenUtil.dip2px(13));
		cb_location.setCompoundDrawables(eshangle, null, null, null);

		et_title = (EditText) findViewById(R.id.et_title);

		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);

		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		iv_add_pic.setOnClickListener(this);

		iv_back.setOnClickListener(this);

		btn_send.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("写话题");
		btn_send.setText("完成");

		cb_location.setOnClickListener(this);

		// Guarded so an existing list is never replaced.
		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}

		if (mImageMap == null) {
			mImageMap = new HashMap<String, Bitmap>(9);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			String content = et_title.getText().toString();
			if (StringUtil.isEmpty(content)) {
				showToast("请先输入内容");
			} else {
				// With images, the topic is posted only after the upload chain finishes; for three
				// images this runs uploadPic(0), (1), (2), then writeTopic.
				if (mImageIds.size() > 0) {
					uploadPic(0);
				} else {
					writeTopic();
				}
			}
			break;
		case R.id.cb_location:
			Intent intent = new Intent(this, LocationActivity.class);
			intent.putExtra("location", cb_location.getText().toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.iv_add_pic:
			// The gallery picker is also given a size of 9, so neither path goes past nine images.
			if (mImageIds.size() >= 9) {
				showToast("最多只能添加9张图片");
			} else {
				if (mSelectPhotoDialog == null) {
					mSelectPhotoDialog = new SelectPhotoDialog(this, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.tv_photo:
								Intent intent = new Intent(WriteTopicActivity.this, ChoosePhotoActivity.class);
								intent.putExtra("size", 9);
								intent.putExtra("dataList", mImageIds);
								startActivityForResult(intent, REQUEST_CODE_PIC);
								break;
							case R.id.tv_camera:
								// A new file name is made for every capture so an earlier photo is
								// not overwritten.
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									filePath = SdcardConfig.PHOTO_FOLDER + new PhotoUtil().getPhotoFileName();
								} else {
									filePath = getCacheDir().getAbsolutePath() + "/catfish/" + "photo/"
											+ new PhotoUtil().getPhotoFileName();
								}
								// 调用系统拍照,并将图片移到指定文件夹
								Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								mTempFile = new File(filePath);
								cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
								startActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO);
								break;
							}
						}
					});
				}
				mSelectPhotoDialog.show();
			}
			break;
		}
	}

	/**
	 * Uploads the image at index as Base64 and, on success, recurses to the next index until the
	 * last one triggers writeTopic.
	 */
	private void uploadPic(final int index) {
		// addPicView drops any path whose bitmap failed to load, so every path here has an
		// entry in mImageMap.
		Bitmap bitmap = mImageMap.get(mImageIds.get(index));

		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("上传第" + (index + 1) + "张图片中...");
		mLoadingDialog.show();

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", PhotoUtil.bitmapToBase64(bitmap));

		request.put("thumbnails", thumbnails);

		AsyncHttpTask.post(Config.UPLOAD, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if(mLoadingDialog != null)
					mLoadingDialog.dismiss();
				// On failure the chain stops here: later images are not uploaded and no topic is
				// created.
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(WriteTopicActivity.this, data, error));
				} else {
					// 返回成功
					thumbnails = HttpParseHelper.getInstance().parseThumbnailsRequestResult(data);
					// Example: with 2 images, index 0 moves on to uploadPic(1), and index 1 equals
					// size minus one, so writeTopic runs.
					if (index == mImageIds.size() - 1) {
						writeTopic();
					} else {
						uploadPic(index + 1);
					}
				}
			}
		}, false, false, true);
	}

	private void writeTopic() {
		String content = et_title.getText().toString();
		// Checked again because this can run after a series of uploads.
		if (StringUtil.isEmpty(content)) {
			showToast("请先输入内容");
		} else {
			Hashtable<String, Object> request = new Hashtable<String, Object>();
			request.put("content", content);
			// The placeholder text means no location was chosen, so an empty location is sent.
			if (!cb_location.getText().toString().trim().equals("所在位置")) {
				request.put("location", cb_location.getText().toString());
			} else {
				request.put("location", "");
			}
			request.put("thumbnails", thumbnails);

			// The result is handed to handleUiMessage via sendUiMessage, which dismisses the
			// loading dialog and acts on it there.
			AsyncHttpTask.post(Config.CREATE, request, new HttpHandler<String>("", String.class) {
				@Override
				public void onFinish(String data, HttpError error) {
					if (HttpErrorHelper.isRequestError(data, error)) {

						Message msg = new Message();
						msg.what = MSG_UI_WRITE_FAILED;
						msg.obj = HttpErrorHelper.getRequestErrorReason(WriteTopicActivity.this, data, error);
						sendUiMessage(msg);

					} else {
						// 返回成功
						Message msg = new Message();
						msg.obj = data;
						msg.what = MSG_UI_WRITE_SUCCESS;
						sendUiMessage(msg);
					}
				}
			}, false, false, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// The "hide location" choice maps back to the placeholder, so writeTopic will send
				// an empty location.
				cb_location.setText(data.getStringExtra("local_data").equals("不显示位置") ? "所在位置" : data
						.getStringExtra("local_data"));
				cb_location.setTextColor(getResources().getColor(R.color.common_black));
				Drawable eshangle = getResources().getDrawable(R.drawable.ic_location);
				eshangle.setBounds(0, 0, ScreenUtil.dip2px(10), ScreenUtil.dip2px(13));
				cb_location.setCompoundDrawables(eshangle, null, null, null);
			} else if (requestCode == REQUEST_CODE_PIC) {
				// 选择图库
				mImageIds = data.getStringArrayListExtra("dataList");
				addPicView();
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
				// 相机

				if (mImageIds == null) {
					mImageIds = new ArrayList<String>();
				}
				// A camera photo is appended to the existing selection.
				mImageIds.add(new File(filePath).getAbsolutePath());
				addPicView();
			} else if (requestCode == REQUEST_CODE_BIG_PIC) {
				if (mImageIds == null) {
					mImageIds = new ArrayList<String>();
				}
				// Bimp.drr is copied into mImageIds before addPicView, because addPicView clears
				// Bimp.drr before it rebuilds it.
				mImageIds.clear();
				mImageIds.addAll(Bimp.drr);
				addPicView();
			}
		}
	}

	/**
	 * Rebuilds the thumbnail row, mImageMap and the Bimp lists from mImageIds, so the three stay
	 * index-aligned.
	 */
	private void addPicView() {
		ll_pic.removeAllViews();
		mImageMap.clear();
		Bimp.bmp.clear();
		Bimp.drr.clear();
		for (int i = 0; i < mImageIds.size(); i++) {

			Bitmap bmp = null;
			// Captured before any later removals, so it equals this image's index in both
			// mImageIds and Bimp.drr.
			final int position = i;
			try {
				bmp = Bimp.revitionImageSize(mImageIds.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A path that yields no bitmap is removed and i is stepped back, so the element that
			// shifted into slot i is checked next; for paths [a, bad, c], c is read at i = 1.
			if (bmp == null) {
				mImageIds.remove(i);
				i--;
				continue;
			}
			Bimp.bmp.add(bmp);
			Bimp.drr.add(mImageIds.get(i));
			mImageMap.put(mImageIds.get(i), bmp);

			ImageView ivPic = new ImageView(this);
			ivPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WriteTopicActivity.this, SelectPhotoActivity.class);
					intent.putExtra("ID", position);
					startActivityForResult(intent, REQUEST_CODE_BIG_PIC);
				}
			});
			ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivPic.setImageBitmap(bmp);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(62), ScreenUtil.dip2px(62));
			lp.rightMargin = ScreenUtil.dip2px(7);
			ll_pic.addView(ivPic, lp);
		}
	}

	/**
	 * Rounds the initial sample size up to a power of two when it is at most 8, otherwise up to a
	 * multiple of 8; for example 3 becomes 4, 5 becomes 8 and 12 becomes 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(opts, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * A value of -1 disables either limit; lowerBound keeps the pixel count under maxNumOfPixels
	 * and upperBound keeps both sides at least minSideLength.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
		final double w = opts.outWidth;
		final double h = opts.outHeight;

		// Example: a 4000 by 3000 image with maxNumOfPixels 1,000,000 gives ceil(sqrt(12)) = 4.
		final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
		final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Empty results and messages that arrive while the application's olDialog is showing are
		// ignored.
		String result = msg.obj.toString();
		if (result == null || result.equals("")) {
			return;
		}
		if (CatFishApplication.olDialog != null && CatFishApplication.olDialog.isShowing()) {
			return;
		}
		// When OutLineUtil.otherLogin returns "5000104", nothing more is done with the message.
		if (OutLineUtil.otherLogin(result, this).equals("5000104")) {
			return;
		}
		switch (msg.what) {
		case MSG_UI_WRITE_FAILED:
			if(mLoadingDialog != null)
				mLoadingDialog.dismiss();
			showToast(msg.obj.toString());
			break;
		case MSG_UI_WRITE_SUCCESS:
			if(mLoadingDialog != null)
				mLoadingDialog.dismiss();

			// Tells other screens listening for this action that topics changed before this one
			// closes.
			Intent intent = new Intent("com.topic.update");
			sendBroadcast(intent);

			super.finishAnimationActivity();
			break;

		}

	}
}
