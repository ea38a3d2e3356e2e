package com.cat.fish.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.app.BroadcastAction;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.main.UpdatePasswordActivity;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.DisplayImageOptionsFactory;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the cached user and edits nickname, sex, signature and region through the common picker
 * screens. There is no profile endpoint, so each change is written to AppDataCache and announced
 * with the "com.user.info.update" broadcast, which MainMineFragment reloads from.
 */
public class UpdateInfoActivity extends BaseFragmentActivity {
	private static final int REQUEST_NICK = 1;
	private static final int REQUEST_SEX = 2;
	private static final int REQUEST_PERSONAL = 3;
	private static final int REQUEST_LOCATION = 4;
	private TextView tv_nick, tv_sex, tv_personal, tv_location;
	private ImageView iv_mine_head;
	private UserEnitity mUserEnitity;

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
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rl_nick).setOnClickListener(this);
		findViewById(R.id.rl_sex).setOnClickListener(this);
		findViewById(R.id.rl_personal).setOnClickListener(this);
		findViewById(R.id.rl_location).setOnClickListener(this);
		findViewById(R.id.rl_password).setOnClickListener(this);
		initUser();
		setNeedBackGesture(true);
	}

	private void initUser() {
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
		case R.id.rl_nick:
			it = new Intent(this, CommonUpdateActivity.class);
			it.putExtra("title", "昵称");
			it.putExtra("content", mUserEnitity.getNickname());
			super.startAnimationActivityForResult(it, REQUEST_NICK);
			break;
		case R.id.rl_sex:
			it = new Intent(this, SelectSexActivity.class);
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
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_NICK:
			mUserEnitity.setNickname(data.getStringExtra("content"));
			break;
		case REQUEST_SEX:
			mUserEnitity.setSex("男".equals(data.getStringExtra("content")) ? 0 : 1);
			break;
		case REQUEST_PERSONAL:
			mUserEnitity.setTag(data.getStringExtra("content"));
			break;
		case REQUEST_LOCATION:
			// The address names end with separator spaces.
			mUserEnitity.setLocation(data.getStringExtra("address").trim());
			break;
		}
		AppDataCache.getInstance().setUserEnitity(mUserEnitity);
		sendBroadcast(new Intent(BroadcastAction.USER_INFO_UPDATE));
		initUser();
	}
}
