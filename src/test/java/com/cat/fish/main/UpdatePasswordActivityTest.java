package com.cat.fish.main;

import com.cat.fish.AppTest;
import com.cat.fish.app.CatFishApplication;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.mine.UpdateInfoActivity;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdatePasswordActivityTest extends AppTest {

	/** From the profile screen, a code to my phone and a new password; the old one and my session are gone. */
	@Test
	public void changesPassword() throws Exception {
		String phone = signIn();
		// The session is kept from before the change, so the end of the test can check that the
		// server no longer accepts it.
		String session = AppDataCache.getInstance().getUserSession();
		UpdateInfoActivity info = start(UpdateInfoActivity.class, null);
		info.findViewById(R.id.rl_password).performClick();
		final UpdatePasswordActivity update = next(info, UpdatePasswordActivity.class);
		assertEquals(phone, text(update, R.id.tv_phone));
		update.findViewById(R.id.btn_code).performClick();
		// The code button is disabled once the send goes through, so the SMS exists before it is
		// read.
		await(() -> !update.findViewById(R.id.btn_code).isEnabled());
		type(update, R.id.et_code, RegisterActivityTest.sms(update));
		type(update, R.id.et_password, "changed1");
		type(update, R.id.et_sure_password, "changed1");
		update.findViewById(R.id.btn_send).performClick();
		await(() -> update.isFinishing());
		assertEquals("设置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		assertTrue(CatFishApplication.isNotLogin);
		// The default is "account", so "" means the stored account was set to empty rather than
		// left unset.
		assertEquals("", new SharedPreferencesUtil(update).getString("login", "account"));
		assertEquals("", AppDataCache.getInstance().getPhone());

		final LoginActivity login = next(update, LoginActivity.class);
		type(login, R.id.et_phone, phone);
		// The password from before the change must now be refused.
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The change ends the sessions of the account.
		assertEquals(5000103, post(Config.USER_INFO, "sessionId", session).getInt("status"));
	}
}
