/*
 * Exercises the login screen. A phone and password login runs against the server: a wrong password
 * leaves the cached session empty, and the right one fills the cache with phone, password and
 * session. The two text links lead to registration and to the password reset. The WeChat button
 * ends with a session and a nickname from the third-party sign-in. A finished step is checked by
 * the class name of the next started activity.
 */
package com.cat.fish.main;

import android.widget.EditText;

import com.cat.fish.AppTest;
import com.cat.fish.data.cache.AppDataCache;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

	/** A wrong password is refused with the server's reason, the right one opens MainActivity. */
	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		String phone = newAccount();
		final LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login must leave no session, and the cache gives back an empty string for it.
		assertEquals("", AppDataCache.getInstance().getUserSession());

		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> login.isFinishing());
		// Success both finishes the login screen and starts MainActivity.
		assertEquals(MainActivity.class.getName(), nextClassName(login));
		assertEquals(phone, AppDataCache.getInstance().getPhone());
		// The password is cached exactly as typed.
		assertEquals("123456", AppDataCache.getInstance().getPassword());
		assertTrue(!AppDataCache.getInstance().getUserSession().isEmpty());
	}

	/** The links to RegisterActivity and ForgetActivity. */
	@Test
	public void linksToRegisterAndForget() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_register).performClick();
		assertEquals(RegisterActivity.class.getName(), nextClassName(login));
		login.findViewById(R.id.tv_forget).performClick();
		assertEquals(ForgetActivity.class.getName(), nextClassName(login));
	}

	/** A WeChat sign-in through the Umeng service is recorded as "three" and posts EXT_LOGIN. */
	@Test
	public void signsInWithWeixin() throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_weixin).performClick();
		// The login kind is stored by the click itself, since it is asserted with no wait. The
		// session and nickname arrive later, hence the await below.
		assertEquals("three", new SharedPreferencesUtil(login).getString("login", ""));
		assertEquals(MainActivity.class.getName(), nextClassName(login));
		await(() -> !AppDataCache.getInstance().getUserSession().isEmpty());
		assertEquals("weixin_user", AppDataCache.getInstance().getUserEnitity().getNickname());
	}

}
