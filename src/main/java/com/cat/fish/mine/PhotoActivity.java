/*
 * Shows the user's photo album as photos grouped by date. It lets the user mark photos by long
 * press and delete them, and it uploads new photos picked from the gallery or taken with the
 * camera. Loading starts when a background message runs getPhoto, whose HTTP callback sends the
 * result as a UI message. handleUiMessage then parses the result into mSourceList, regroups it
 * into mPhotoList with changeList and refreshes the adapter. The select flag on each PhotoEnitity
 * is the shared selection state, read and written by the long-press handler, the cancel button,
 * the delete request and the removal after a successful delete. Every successful upload path ends
 * in updatePhoto, which reloads the album and broadcasts "com.photo.update".
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.adapter.PhotoAdapter;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.data.enitity.PhotoEnitity;
import com.cat.fish.data.enitity.PhotoParentEnitity;
import com.cat.fish.listener.IAdapterLongClickListener;
import com.cat.fish.listener.ITipsLayoutListener;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.logic.PhotoSorter;
import com.cat.fish.main.ChoosePhotoActivity;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.SelectPhotoDialog;
import com.cat.fish.widget.TipsLayout;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DateTimeUtil;
import com.framework.util.OutLineUtil;
import com.framework.util.PhotoUtil;
import com.quaravan.catfloat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 类描述 相册
 */
public class PhotoActivity extends BaseWorkerFragmentActivity implements
		IAdapterLongClickListener {

	/** 加载提示布局 */
	private TipsLayout mTlLoading;
	
	/** 标题 */
	private TextView tv_title;

	/** 返回键 */
	private ImageView iv_back;

	/** 添加 */
	private ImageView iv_add;

	/** 相册列表 */
	private ExpandableListView elv_photo;

	/** 相册原数据列表 */
	private List<PhotoEnitity> mSourceList;

	/** 相册适配列表 */
	private List<PhotoParentEnitity> mPhotoList;

	/** 相册适配器 */
	private PhotoAdapter mPhotoAdapter;

	/** 底部布局 */
	private RelativeLayout rl_bottom;

	/** 取消按钮 */
	private Button btn_cancel;

	/** 删除按钮 */
	private Button btn_delete;

	/** 添加方式选择框 */
	private SelectPhotoDialog mPhotoDialog;

	/** 选择的图片路径 */
	private ArrayList<String> mImageIds;

	/** 小图 */
	private String thumbnails = "";

	/** 请求相册时提交的id */
	private String mPhotoId = "";

	/** 临时照片文件 */
	private File mTempFile;

	/** 获取用户相册 */
	private static final int MSG_BACK_GET_PHOTO = 1;

	/** 删除用户相册 */
	private static final int MSG_BACK_DELETE = 2;

	/** 删除用户相册失败 */
	private static final int MSG_UI_DELETE_FAILED = 3;

	/** 删除用户相册成功 */
	private static final int MSG_UI_DELETE_SUCCESS = 4;

	/** 获取相册失败 */
	private static final int MSG_UI_GET_PHOTO_FAILED = 5;

	/** 获取相册成功 */
	private static final int MSG_UI_GET_PHOTO_SUCCESS = 6;

	/** 图片选择请求 */
	private static final int REQUEST_CODE_PIC = 1001;

	/** 拍照请求 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because a
		// window feature can only be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the camera output path so that a capture result arriving after the activity was
		// recreated can still find the photo file.
		if (savedInstanceState != null && savedInstanceState.getString("mTempFile") != null) {
			mTempFile = new File(savedInstanceState.getString("mTempFile"));
		}
		setContentView(R.layout.activity_photo);
		initView();
		initData();
		setNeedBackGesture(true);
	}

	private void initView() {
		mTlLoading=(TipsLayout)findViewById(R.id.tl_loading);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The add button reuses the layout's iv_send view, so onClick handles it under
		// R.id.iv_send.
		iv_add = (ImageView) findViewById(R.id.iv_send);
		tv_title=(TextView)findViewById(R.id.tv_title);
		elv_photo = (ExpandableListView) findViewById(R.id.elv_photo);
		iv_back.setOnClickListener(this);
		
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setImageResource(R.drawable.ic_add_white);
		iv_add.setOnClickListener(this);

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		// The bottom bar stays hidden until a long press marks a photo.
		rl_bottom.setVisibility(View.GONE);
		btn_cancel.setOnClickListener(this);
		btn_delete.setOnClickListener(this);

		// 拦截分组点击，分组不会被收起
		elv_photo.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the group click, so the date groups expanded by
				// setAdapter stay open.
				return true;
			}
		});
	}

	private void initData() {
		tv_title.setText("相册");
		elv_photo.setGroupIndicator(null);
		
		// The lists are created only when missing, so the same instances stay in use and the
		// adapter built in setAdapter keeps pointing at mPhotoList.
		if (mSourceList == null) {
			mSourceList = new ArrayList<PhotoEnitity>();
		}

		if (mPhotoList == null) {
			mPhotoList = new ArrayList<PhotoParentEnitity>();
		}

		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}
		
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// Tapping the load-failure view shows the loading state again and repeats the same
				// fetch as the first load.
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
					break;

				default:
					break;
				}
			}
		});

		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
	}

	/***
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter is built once over mPhotoList, so later changes to that list only appear
		// after notifyDataSetChanged.
		if (mPhotoAdapter == null) {
			mPhotoAdapter = new PhotoAdapter(this, mPhotoList);
			mPhotoAdapter.setIAdapterLongClickListener(this);
			elv_photo.setAdapter(mPhotoAdapter);
		}
		mPhotoAdapter.notifyDataSetChanged();
		// 默认展开
		for (int i = 0; i < mPhotoList.size(); i++) {
			elv_photo.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		// Cancel clears the select flag on every photo and hides the bar, leaving nothing marked
		// for the next delete.
		case R.id.btn_cancel:
			rl_bottom.setVisibility(View.GONE);
			// 数据还原
			for (int i = 0; i < mPhotoList.size(); i++) {
				PhotoParentEnitity parent = mPhotoList.get(i);
				if (parent.getPhoto() != null) {
					List<PhotoEnitity> tempList = parent.getPhoto();
					for (int j = 0; j < tempList.size(); j++) {
						PhotoEnitity enitity = tempList.get(j);
						if (enitity.isSelect()) {
							enitity.setSelect(false);
							tempList.set(j, enitity);
						}
					}
					parent.setPhoto(tempList);
					mPhotoList.set(i, parent);
				}
			}
			setAdapter();
			break;

		// The loading dialog opened here is dismissed in handleUiMessage on either delete result.
		// The selected ids are collected when MSG_BACK_DELETE is handled.
		case R.id.btn_delete:
			rl_bottom.setVisibility(View.GONE);
			// 删除中
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("删除中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_DELETE);
			break;

		case R.id.iv_send:
			// The dialog and its listener are built on first use and reused afterwards.
			if (mPhotoDialog == null) {
				mPhotoDialog = new SelectPhotoDialog(this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.tv_photo:
									// 去选择图片
									Intent intent = new Intent(PhotoActivity.this,
											ChoosePhotoActivity.class);
									intent.putExtra("size", 9);
									// The current path list goes to the chooser under "dataList",
									// and onActivityResult replaces mImageIds with the list the
									// chooser returns under the same key.
									intent.putExtra("dataList", mImageIds);
									startActivityForResult(intent,
											REQUEST_CODE_PIC);
									break;

								case R.id.tv_camera:
									// 直接启动照相机。
									// 设定了output后无法取得data，只能取得整图
									Intent cameraintent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 调用照相机所拍摄图片的存放地址
									mTempFile = new File(
											SdcardConfig.PHOTO_FOLDER,
											new PhotoUtil().getPhotoFileName());
									// 指定存放位置
									cameraintent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(mTempFile));
									// mTempFile is also written in onSaveInstanceState, so the
									// path survives if this activity is recreated while the camera
									// is open.
									startActivityForResult(cameraintent,
											REQUEST_CODE_TAKE_PHOTO);
									break;
								}
							}
						});
			}
			mPhotoDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void longAdapterClick(int id, int groupPos, int childPos) {
		// The bar stays visible even after every mark is toggled off again; only cancel or delete
		// hides it.
		if (rl_bottom.getVisibility() == View.GONE) {
			rl_bottom.setVisibility(View.VISIBLE);
		}
		PhotoParentEnitity bean = mPhotoList.get(groupPos);
		List<PhotoEnitity> detailList = bean.getPhoto();
		PhotoEnitity detail = detailList.get(childPos);
		// 选择改变值
		detail.setSelect(!detail.isSelect() ? true : false);
		detailList.set(childPos, detail);
		bean.setPhoto(detailList);
		mPhotoList.set(groupPos, bean);
		setAdapter();
	}

	/**
	 * 依次上传选择的图片
	 */
	private void uploadPic(final int index) {
		final Bitmap bitmap = BitmapFactory.decodeFile(mImageIds.get(index));

		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("上传第" + (index + 1) + "张图片中...");
		mLoadingDialog.show();

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", PhotoUtil.bitmapToBase64(bitmap));
		// Each request carries the thumbnails value parsed from the previous upload's response.
		request.put("thumbnails", thumbnails);

		AsyncHttpTask.post(Config.PHOTO_UPLOAD, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(PhotoActivity.this,
							data, error));
				} else {
					// 获取小图id
					thumbnails = HttpParseHelper.getInstance()
							.parseThumbnailsRequestResult(data);
					// 如果是最后一张
					if (index == mImageIds.size() - 1) {
						showToast("上传图片完成");
						updatePhoto();
					} else {
						uploadPic(index + 1);
					}
				}
			}
		}, false, false, true);
	}

	/**
	 * 上传拍照图片
	 */
	private void uploadCamera(Bitmap bitmap) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("上传中...");
		mLoadingDialog.show();

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", PhotoUtil.bitmapToBase64(bitmap));
		request.put("thumbnails", "");

		AsyncHttpTask.post(Config.PHOTO_UPLOAD, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(PhotoActivity.this,
							data, error));
				} else {
					showToast("上传图片完成");
					updatePhoto();
				}
			}
		}, false, false, true);
	}

	/***
	 * 更新相册
	 */
	private void updatePhoto() {
		// The broadcast lets any other component registered for this action refresh. The
		// background message then refetches the album here.
		sendBroadcast(new Intent("com.photo.update"));
		sendEmptyBackgroundMessage(MSG_BACK_GET_PHOTO);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTempFile != null) {
			outState.putString("mTempFile", mTempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled chooser or camera leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PIC) {
				mImageIds.clear();
				mImageIds = data.getStringArrayListExtra("dataList");
				// Uploading starts at index 0 only when the chooser returned at least one path.
				if (mImageIds.size() > 0) {
					uploadPic(0);
				}
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
				Bitmap bitmap = null;
				// 第一次压缩只得到宽高
				Options opts = new Options();
				// First pass: with inJustDecodeBounds only outWidth and outHeight are filled, and
				// no pixels are allocated.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mTempFile.getAbsolutePath(), opts);
				// Targets about 128*128 = 16384 pixels. For a 3000x4000 photo,
				// sqrt(12000000/16384) is about 27.06, so the lower bound is 28. Because 28 is
				// above 8, it rounds up to a multiple of 8: (28+7)/8*8 = 32. The image then
				// decodes at about 94x125.
				opts.inSampleSize = computeSampleSize(opts, -1, 128 * 128);
				// 通过宽高获取图片
				opts.inJustDecodeBounds = false;
				// If decoding runs out of memory, the error is swallowed and bitmap stays null
				// when passed to uploadCamera.
				try {
					bitmap = BitmapFactory.decodeFile(mTempFile.getAbsolutePath(),
							opts);
				} catch (OutOfMemoryError err) {
				}
				uploadCamera(bitmap);
			}
		}
	}

	/**
	 * Rounds the initial factor up to a power of two when it is at most 8, otherwise up to a
	 * multiple of 8. For example, 3 becomes 4, 5 becomes 8, 12 becomes 16 and 28 becomes 32; 1 or
	 * less gives 1.
	 */
	public static int computeSampleSize(Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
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
	 * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
	 * upperBound is the largest factor that keeps both sides at least minSideLength, or 128 when
	 * no side limit is given. Passing -1 turns off either limit.
	 */
	private static int computeInitialSampleSize(Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = 1;
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins. With 1000x1000, a 200 side and 40000
		// pixels, both bounds are 5, so 5 is used.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		return initialSize;
	}

	/***
	 * 获取相册
	 */
	private void getPhoto() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", mPhotoId);

		// The callback forwards either the error reason or the raw response to the UI handler,
		// where parsing and view updates happen.
		AsyncHttpTask.post(Config.PHOTO, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_PHOTO_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							PhotoActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_GET_PHOTO_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/***
	 * 删除相册
	 */
	private void delete(String ids) {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// ids is the comma-joined id list built in handleBackgroundMessage, with a trailing comma,
		// such as "12,15,".
		request.put("ids", ids);

		AsyncHttpTask.post(Config.PHOTO_DELETE, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DELETE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							PhotoActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_DELETE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * 处理好日期分类
	 */
	private void changeList() {
		// Sorts the photos, then creates a group each time a photo's date string differs from the
		// previous photo's. A second pass adds every photo to the first group with its date. For
		// the dates A, A, B, this gives group A with two photos and group B with one. mPhotoList
		// must be cleared first, because this method only appends.
		PhotoSorter sort = new PhotoSorter();
		Collections.sort(mSourceList, sort);

		String date = "";
		for (int i = 0; i < mSourceList.size(); i++) {
			if (!date.equals(DateTimeUtil.getDate(mSourceList.get(i)
					.getTimestamp()))) {
				PhotoParentEnitity parent = new PhotoParentEnitity();
				List<PhotoEnitity> photoList = new ArrayList<PhotoEnitity>();
				parent.setPhoto(photoList);
				parent.setDate(DateTimeUtil.getDate(mSourceList.get(i)
						.getTimestamp()));
				mPhotoList.add(parent);
			}
			date = DateTimeUtil.getDate(mSourceList.get(i).getTimestamp());
		}
		// 按照日期插入
		for (int i = 0; i < mSourceList.size(); i++) {
			String temp = DateTimeUtil.getDate(mSourceList.get(i).getTimestamp());
			for (int j = 0; j < mPhotoList.size(); j++) {
				PhotoParentEnitity parent = mPhotoList.get(j);
				if (parent.getDate().equals(temp)) {
					List<PhotoEnitity> photoList = parent.getPhoto();
					photoList.add(mSourceList.get(i));
					parent.setPhoto(photoList);
					mPhotoList.set(j, parent);
					break;
				}
			}
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_PHOTO:
			getPhoto();
			break;

		case MSG_BACK_DELETE:
			String deleteId = "";
			// Collects the ids of every marked photo. With none marked, the string stays empty and
			// the request is still sent.
			for (int i = 0; i < mPhotoList.size(); i++) {
				PhotoParentEnitity parent = mPhotoList.get(i);
				if (parent.getPhoto() != null) {
					List<PhotoEnitity> tempList = parent.getPhoto();
					for (int j = 0; j < tempList.size(); j++) {
						PhotoEnitity enitity = tempList.get(j);
						if (enitity.isSelect()) {
							deleteId += enitity.getId() + ",";
						}
					}
				}
			}
			delete(deleteId);
			break;

		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Messages are handled only when the payload text is non-empty and the application's
		// olDialog is not showing. OutLineUtil.otherLogin must also not return "5000104";
		// otherwise the message is dropped.
		String result = msg.obj.toString();
		if (result != null && !result.equals("")
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())
				&& !OutLineUtil.otherLogin(result, this).equals("5000104")) {
			switch (msg.what) {
			case MSG_UI_GET_PHOTO_FAILED:
				// Shows the failure state, whose load-failure view reruns the fetch through the
				// listener set in initData.
				mTlLoading.show(2);
				break;

			case MSG_UI_GET_PHOTO_SUCCESS:
				mSourceList.clear();
				mSourceList.addAll(HttpParseHelper.getInstance()
						.parsePhotoListRequestResult(msg.obj.toString()));

				mTlLoading.hide();
				// The groups are cleared before changeList, because it only appends to mPhotoList.
				mPhotoList.clear();
				changeList();
				setAdapter();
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
				showToast("删除成功");
				// 从分组列表中移除选中的照片
				for (int i = 0; i < mPhotoList.size(); i++) {
					PhotoParentEnitity parent = mPhotoList.get(i);
					if (parent.getPhoto() != null) {
						List<PhotoEnitity> tempList = parent.getPhoto();
						// After a removal, j is stepped back so that the element shifted into slot
						// j is checked next. With marks at 1 and 2, removing 1 moves the old 2
						// into slot 1, which the loop then visits.
						for (int j = 0; j < tempList.size(); j++) {
							PhotoEnitity enitity = tempList.get(j);
							if (enitity.isSelect()) {
								tempList.remove(j);
								j--;
							}
						}
						parent.setPhoto(tempList);
						mPhotoList.set(i, parent);
					}
				}
				setAdapter();
				// The same broadcast as in updatePhoto tells other listeners the album changed. No
				// refetch is done here, because the list was already pruned locally.
				sendBroadcast(new Intent("com.photo.update"));
				break;

			default:
				break;
			}
		}

	}
}
