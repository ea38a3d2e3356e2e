/*
 * Each editable row starts an edit or picker screen for a result under its own request code.
 * onActivityResult turns each answer into one field and value for updateUser. On success
 * updateUser parses the returned user, broadcasts the change and redraws the rows from the cache
 * through initUser. The avatar takes a longer path: the gallery or camera picture goes to CUtil
 * for cropping, and the crop answer returns under CUtil.REQ_CODE_PHOTO_CROP. uploadAvatar then
 * posts it and passes the URL it gets back to updateUser as avatarUrl.
 */
package com.cat.fish.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.BroadcastAction;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.logic.HttpErrorHelper;
import com.cat.fish.logic.HttpParseHelper;
import com.cat.fish.main.ChoosePhotoActivity;
import com.cat.fish.main.UpdatePasswordActivity;
import com.cat.fish.widget.SelectPhotoDialog;
import com.framework.base.BaseFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.CUtil;
import com.framework.util.CameraUtil;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.PhotoUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Shows the cached user and edits nickname, sex, signature and region through the common picker
 * screens, and the avatar through the gallery or the camera and CUtil's crop screen. Each change is
 * saved on the server (Config.USER_UPDATE); the user it answers is kept in AppDataCache and
 * announced with the "com.user.info.update" broadcast, which MainMineFragment reloads from.
 */
public class UpdateInfoActivity extends BaseFragmentActivity {
	/**
	 * The request codes must differ from each other and from CUtil.REQ_CODE_PHOTO_CROP, since
	 * onActivityResult tells the answers apart by code alone.
	 */
	private static final int REQUEST_NICK = 1;
	private static final int REQUEST_SEX = 2;
	private static final int REQUEST_PERSONAL = 3;
	private static final int REQUEST_LOCATION = 4;
	private static final int REQUEST_PHOTO = 5;
	private static final int REQUEST_CAMERA = 6;
	private TextView tv_nick, tv_sex, tv_personal, tv_location;
	private ImageView iv_mine_head;
	/**
	 * The cached user as of the last initUser call. The edit screens are filled from it, and its
	 * password goes to the parser with each server answer.
	 */
	private UserEnitity mUserEnitity;
	private SelectPhotoDialog mSelectPhotoDialog;
	private CUtil mCUtil;
	/**
	 * The camera's output file. It is set just before the camera starts and read back when
	 * REQUEST_CAMERA returns.
	 */
	private File mTempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_info);
		((TextView) findViewById(R.id.tv_title)).setText("个人资料");
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_personal = (TextView) findViewById(R.id.tv_personal);
		tv_location = (TextView) findViewById(R.id.tv_location);
		iv_mine_head = (ImageView) findViewById(R.id.iv_mine_head);
		mCUtil = new CUtil(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rl_head).setOnClickListener(this);
		findViewById(R.id.rl_nick).setOnClickListener(this);
		findViewById(R.id.rl_sex).setOnClickListener(this);
		findViewById(R.id.rl_personal).setOnClickListener(this);
		findViewById(R.id.rl_location).setOnClickListener(this);
		findViewById(R.id.rl_password).setOnClickListener(this);
		initUser();
		setNeedBackGesture(true);
	}

	private void initUser() {
		// Rereading the cache here is how the rows show the server's answer after an update, since
		// updateUser parses that answer before calling this.
		mUserEnitity = AppDataCache.getInstance().getUserEnitity();
		ImageLoader.getInstance().displayImage(mUserEnitity.getAvatarUrl(), iv_mine_head,
				DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_user));
		tv_nick.setText(mUserEnitity.getNickname());
		// Sex 0 is male, anything else female, as in OtherUserInfoActivity.
		tv_sex.setText(mUserEnitity.getSex() == 0 ? "男" : "女");
		tv_personal.setText(mUserEnitity.getTag());
		tv_location.setText(mUserEnitity.getLocation());
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.rl_head:
			// The dialog is built on the first tap and reused on later ones.
			if (mSelectPhotoDialog == null) {
				mSelectPhotoDialog = new SelectPhotoDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_photo:
							Intent intent = new Intent(UpdateInfoActivity.this, ChoosePhotoActivity.class);
							// The size is 1 here, and whatever ChoosePhotoActivity returns, only
							// the first entry of its dataList is used.
							intent.putExtra("size", 1);
							startActivityForResult(intent, REQUEST_PHOTO);
							break;
						case R.id.tv_camera:
							mTempFile = CameraUtil.creatPhotoFile();
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera store the picture in mTempFile instead
							// of in the result intent.
							camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
							startActivityForResult(camera, REQUEST_CAMERA);
							break;
						}
					}
				});
			}
			mSelectPhotoDialog.show();
			break;
		case R.id.rl_nick:
			it = new Intent(this, CommonUpdateActivity.class);
			it.putExtra("title", "昵称");
			it.putExtra("content", mUserEnitity.getNickname());
			super.startAnimationActivityForResult(it, REQUEST_NICK);
			break;
		case R.id.rl_sex:
			it = new Intent(this, SelectSexActivity.class);
			// The sex screen gets the shown text, 男 or 女, and answers in the same form, which
			// onActivityResult maps back to a number.
			it.putExtra("content", tv_sex.getText().toString());
			super.startAnimationActivityForResult(it, REQUEST_SEX);
			break;
		case R.id.rl_personal:
			it = new Intent(this, CommonUpdateActivity.class);
			it.putExtra("title", "个性签名");
			it.putExtra("content", mUserEnitity.getTag());
			super.startAnimationActivityForResult(it, REQUEST_PERSONAL);
			break;
		case R.id.rl_location:
			// Without the "area" extra the chain goes on to the district step.
			super.startAnimationActivityForResult(new Intent(this, SelectProvActivity.class),
					REQUEST_LOCATION);
			break;
		case R.id.rl_password:
			super.startAnimationActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera answers without data: its picture is in mTempFile.
		if (resultCode != RESULT_OK || (data == null && requestCode != REQUEST_CAMERA)) {
			return;
		}
		switch (requestCode) {
		case REQUEST_NICK:
			updateUser("nickname", data.getStringExtra("content"));
			break;
		case REQUEST_SEX:
			// For example, 男 gives 0, and any other answer, 女 included, gives 1, which matches how
			// initUser shows sex.
			updateUser("sex", "男".equals(data.getStringExtra("content")) ? 0 : 1);
			break;
		case REQUEST_PERSONAL:
			updateUser("tag", data.getStringExtra("content"));
			break;
		case REQUEST_LOCATION:
			// The address names end with separator spaces.
			updateUser("location", data.getStringExtra("address").trim());
			break;
		case REQUEST_PHOTO:
			ArrayList<String> chosen = data.getStringArrayListExtra("dataList");
			// An empty selection sends nothing to the crop step.
			if (!chosen.isEmpty()) {
				// The crop screen's answer comes back to this method under
				// CUtil.REQ_CODE_PHOTO_CROP.
				mCUtil.readLocalImage(Uri.fromFile(new File(chosen.get(0))));
			}
			break;
		case REQUEST_CAMERA:
			mCUtil.readLocalImage(Uri.fromFile(mTempFile));
			break;
		case CUtil.REQ_CODE_PHOTO_CROP:
			// A null file stops here. Otherwise the avatar goes through two posts, the upload and
			// then the profile update.
			File cropped = mCUtil.readCropImage(data, iv_mine_head);
			if (cropped != null) {
				uploadAvatar(cropped);
			}
			break;
		}
	}

	/** Uploads the cropped picture as WriteTopicActivity uploads its pictures, then saves it as the avatar. */
	private void uploadAvatar(File file) {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// The picture is read back from the cropped file through CUtil and sent as Base64 text in
		// the form.
		request.put("image", PhotoUtil.bitmapToBase64(mCUtil.getBitmap(Uri.fromFile(file))));
		request.put("thumbnails", "");
		AsyncHttpTask.post(Config.UPLOAD, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(UpdateInfoActivity.this, data, error));
				} else {
					// The URL parsed from the upload answer becomes avatarUrl, so the avatar is
					// only saved when both requests succeed.
					updateUser("avatarUrl", HttpParseHelper.getInstance().parseThumbnailsRequestResult(data));
				}
			}
		}, false, false, true);
	}

	/** Saves one field of the profile on the server and keeps the user it answers with. */
	private void updateUser(String field, Object value) {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Each request holds one field, so every edit posts only what it changed.
		request.put(field, value);
		AsyncHttpTask.post(Config.USER_UPDATE, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					showToast(HttpErrorHelper.getRequestErrorReason(UpdateInfoActivity.this, data, error));
				} else {
					// The current password goes to the parser with the answer. This runs before
					// the broadcast and initUser, so both of them see the new user.
					HttpParseHelper.getInstance().parseUserRequestResult(mUserEnitity.getPassword(), data);
					sendBroadcast(new Intent(BroadcastAction.USER_INFO_UPDATE));
					initUser();
				}
			}
		}, false, false, true);
	}
}
