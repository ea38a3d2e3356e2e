package com.cat.fish.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.FragmentActivityManager;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.LoginActivity;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

/**
 * "Logged in elsewhere" notice, shown by OutLineUtil and kept in CatFishApplication.olDialog. It
 * cannot be cancelled; its sure button signs the user out the way a password change does (see
 * UpdatePasswordActivity) and opens the login screen, cancel only closes it.
 */
public class OutLineDialog extends TipDialog {

	public OutLineDialog(final Context context) {
		super(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.dialog_btn_sure) {
					// The stored login is cleared and the flag set before the activities close and
					// the user data goes.
					new SharedPreferencesUtil(context).saveString("login", "");
					CatFishApplication.isNotLogin = true;
					FragmentActivityManager.getActivityManager().finishAllActivity();
					AppDataCache.getInstance().clearUserEnitity();
					Intent it = new Intent(context, LoginActivity.class);
					// Required because the context may not be an Activity, and every activity has
					// just been finished.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			}
		});
		// The back key cannot close it either; only a button can.
		setCancelable(false);
		setMessage("您的账号已在其他地方登录，请重新登录");
	}
}
