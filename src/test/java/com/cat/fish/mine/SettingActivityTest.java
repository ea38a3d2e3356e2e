package com.cat.fish.mine;

import android.content.Intent;
import android.widget.EditText;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.LoginActivity;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

	/** Logging out ends the session, finishes every screen and opens LoginActivity, where one logs in again. */
	@Test
	public void logsOut() throws Exception {
		String phone = signIn();
		String session = AppDataCache.getInstance().getUserSession();
		// Started below Settings so the test can check that logout finishes screens other than
		// Settings too.
		UpdateInfoActivity below = start(UpdateInfoActivity.class, null);
		final SettingActivity setting = start(SettingActivity.class, null);
		setting.findViewById(R.id.btn_login_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		await(() -> setting.isFinishing());
		assertTrue(below.isFinishing());
		// After logout the cached uid is the empty string, not null.
		assertEquals("", AppDataCache.getInstance().getUid());
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The session ended by logout is sent straight to the server, and the asserted status is
		// what the server answers for it.
		assertEquals(5000103, post(Config.USER_INFO, "sessionId", session).getInt("status"));

		// The app still sends the ended session with the next login, which the server ignores.
		final LoginActivity login = start(LoginActivity.class, next);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> login.isFinishing());
		// A different session shows the login really went through and did not keep the ended one.
		assertNotEquals(session, AppDataCache.getInstance().getUserSession());
	}

	/** Logging out after a WeChat sign-in clears the "three" mark, so the next start does not sign in again. */
	@Test
	public void logsOutOfThirdPartyAccount() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_weixin).performClick();
		// The WeChat sign-in completes asynchronously, and a non-empty session is the sign that it
		// has finished.
		await(() -> !AppDataCache.getInstance().getUserSession().isEmpty());
		final SettingActivity setting = start(SettingActivity.class, null);
		setting.findViewById(R.id.btn_login_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		await(() -> setting.isFinishing());
		assertEquals("", new SharedPreferencesUtil(setting).getString("login", "three"));
	}
}
