/*
 * Invite-friends screen: shows the user's invitation code, opens a tip dialog that explains the
 * reward, and shares an invitation link. onCreate hides the title bar, inflates the layout and
 * wires three click targets, and onClick sends each target by view id to back, tip or share. share
 * checks that a nickname and a code exist, then passes an image path, two text strings and a link
 * built from both values to ShareFunc.
 */
package com.cat.fish.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.fish.app.Config;
import com.cat.fish.app.SdcardConfig;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.data.enitity.UserEnitity;
import com.cat.fish.widget.TipDialog;
import com.framework.util.ShareFunc;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;
import com.umeng.socialize.media.UMImage;

public class InviteActivity extends Activity implements OnClickListener{
	
	private TextView tv_detail, title, invite;
	private ImageView iv_back;
	private Button btn_share;
	private UserEnitity mUserEnitity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_invite);
		initview();
	}
	
	private void initview() {
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("\u9080\u8bf7\u597d\u53cb");
		invite = (TextView) findViewById(R.id.tv_invite);
		// The code is read once from the static Config field when the views are built, and it is
		// not refreshed while the screen stays open.
		invite.setText(Config.InvatationCode);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			// Called right after finish, this sets the exit animation used for this screen.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.tv_detail:
			showTip();
			break;
		case R.id.btn_share:
			share();
			break;
		
		default:
			break;
		}
	}
	
	public void showTip() {

		// The listener body is empty, so the dialog's button runs no code of this activity.
		TipDialog tip = new TipDialog(this, new OnClickListener() {
		  @Override
		  public void onClick(View v) {
		  }   
		});
		String message = " \u4f7f\u7528\u60a8\u7684\u9080\u8bf7\u7801\u6ce8\u518c\u7684\u9493\u53cb\u53ef\u83b7\u5f975\u732b\u5e01\u7684\u989d\u5916\u5956\u52b1\uff0c\u60a8\u4e5f\u5c06\u83b7\u5f975\u732b\u5e01\u7684\u5956\u52b1\uff0c\u732b\u5e01\u53ef\u4ee5\u5728\u201c\u6211\u7684\u4f18\u60e0\u5238\u201d\u9886\u53d6\u3002\u9080\u8bf7\u6b21\u6570\u4e0d\u9650\uff0c\u53ea\u8981\u9080\u8bf7\u6210\u529f\uff0c\u5373\u53ef\u83b7\u5f97\u5956\u52b1\u3002\u732b\u5e01\u53ef\u5151\u6362\u732b\u5e01\u5546\u57ce\u5185\u6240\u6709\u4ea7\u54c1\u3002";
		tip.setCacel("\u5173\u95ed", message);
		tip.show();
	}
	
	private void share() {
		String url = Config.SERVER_ROOT + "/mng/expiry/getCodeAndNickname?";
		String mPicPath;
		// The image lives under the external photo folder when external storage is mounted,
		// otherwise under the app cache directory. Nothing here checks that the file exists.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mPicPath = SdcardConfig.PHOTO_FOLDER + "maob.jpg";
		} else {
			mPicPath = this.getCacheDir().getAbsolutePath() + "/catfish/photo/maob.jpg";
		}
		// getUserEnitity() is dereferenced directly, so a cached user must exist before share
		// runs.
		String nickName = AppDataCache.getInstance().getUserEnitity().getNickname();
		// If either the nickname or the invitation code is empty, a toast is shown and nothing is
		// shared.
		if (StringUtil.isEmpty(nickName)
				|| StringUtil.isEmpty(Config.InvatationCode)) {
			Toast.makeText(this, "用户名和邀请码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		// Both values are concatenated into the query as they are, with no encoding step here. For
		// example, nickname Tom and code AB12 give a URL ending in
		// getCodeAndNickname?nickName=Tom&code=AB12.
		ShareFunc.getInstance().openShare(
				this,
				new UMImage(this, mPicPath),
				"你来玩，我来送，各种渔具应有尽有！",
				"快来领猫币，免费送你渔具！",
				url + "nickName=" + nickName + "&code=" + Config.InvatationCode);

	}

}
