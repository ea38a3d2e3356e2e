/*
 * Drives the password reset against the server. A new account asks for an SMS code, the code is
 * read back from the activity, and it is submitted with a new password. The login screen then
 * shows which password still works. The second test covers two refusals: an unregistered phone,
 * and a code that was sent to another phone.
 */
package com.cat.fish.main;

import com.cat.fish.AppTest;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetActivityTest extends AppTest {

	/** From LoginActivity's link, a code and a new password; then only the new one logs in. */
	@Test
	public void resetsForgottenPassword() throws Exception {
		String phone = newAccount();
		final LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_forget).performClick();
		// The reset screen is opened from the login screen's link, so the same LoginActivity
		// instance is reused below once the reset finishes.
		final ForgetActivity forget = next(login, ForgetActivity.class);
		type(forget, R.id.et_phone, phone);
		forget.findViewById(R.id.btn_code).performClick();
		// The disabled code button is the sign that the code request went through, and sms reads
		// the code from the activity only after that.
		await(() -> !forget.findViewById(R.id.btn_code).isEnabled());
		RegisterActivityTest.fill(forget, new String[] { phone, RegisterActivityTest.sms(forget), "newpass", "newpass" });
		await(() -> forget.isFinishing());
		assertEquals("设置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());

		// The old password is the one these tests create accounts with. After the reset it must be
		// refused and the login screen must stay open.
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.et_password, "newpass");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> login.isFinishing());
	}

	/** A code is sent only for a registered phone; the server takes it only for the phone it was sent to. */
	@Test
	public void refusesUnknownPhoneAndForeignCode() throws Exception {
		String phone = newAccount(), other = newAccount();
		final ForgetActivity forget = start(ForgetActivity.class, null);
		// Swapping the first three digits keeps the length but gives a phone expected to be
		// unregistered, e.g. 13712345678 becomes 13412345678.
		type(forget, R.id.et_phone, "134" + phone.substring(3));
		forget.findViewById(R.id.btn_code).performClick();
		await(() -> "用户相关".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the button stays enabled, so the same screen can ask again for the
		// real phone.
		assertTrue(forget.findViewById(R.id.btn_code).isEnabled());

		type(forget, R.id.et_phone, phone);
		forget.findViewById(R.id.btn_code).performClick();
		await(() -> !forget.findViewById(R.id.btn_code).isEnabled());
		// The code was sent to phone, but the form submits it with other.
		RegisterActivityTest.fill(forget, new String[] { other, RegisterActivityTest.sms(forget), "newpass", "newpass" });
		await(() -> "手机校验码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
		// Logs in as other straight through the server with its original password and compares the
		// returned status. This shows the refused reset left that account as it was.
		assertEquals(2000000, post(com.cat.fish.app.Config.LOGIN, "phone", other, "password", "123456").getInt("status"));
	}
}
