/*
 * Tests registration by SMS code against the server. It also holds two helpers that the reset
 * tests reuse: fill types the four fields and submits, and sms reads the received code by
 * reflection on the activity's mCode field. The first test walks from the login link through the
 * code countdown to a finished registration and MainActivity. The second submits rows of input in
 * order, each paired with the toast it must raise. It then checks the server's refusals for a used
 * phone and for a code sent to another phone.
 */
package com.cat.fish.main;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.cat.fish.AppTest;
import com.cat.fish.data.cache.AppDataCache;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTest {

	/** From LoginActivity's link, a code (with its countdown), then registered, logged in, MainActivity. */
	@Test
	public void registersWithSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_register).performClick();
		final RegisterActivity register = next(login, RegisterActivity.class);
		// A fresh 11-digit phone: "137" plus the first 8 digits of nanoTime, e.g. 98765432101234
		// gives 13798765432.
		String phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
		type(register, R.id.et_phone, phone);
		final Button code = (Button) register.findViewById(R.id.btn_code);
		code.performClick();
		await(() -> !code.isEnabled());
		assertEquals("验证码已发送，注意查收", ShadowToast.getTextOfLatestToast());
		// Advancing 61 s lets the countdown run out, so the button is enabled again with its
		// original label.
		idle(61000);
		assertTrue(code.isEnabled());
		assertEquals("获取验证码", code.getText().toString());

		type(register, R.id.et_code, sms(register));
		type(register, R.id.et_password, "abcdef");
		type(register, R.id.et_sure_password, "abcdef");
		register.findViewById(R.id.btn_send).performClick();
		await(() -> register.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registering finishes both this screen and the login screen that opened it.
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextClassName(register));
		assertEquals(phone, AppDataCache.getInstance().getPhone());
		assertFalse(AppDataCache.getInstance().getUserSession().isEmpty());
	}

	/** The registration's checks in their order, then the server's refusal of a phone already used. */
	@Test
	public void refusesBadInput() throws Exception {
		final RegisterActivity register = start(RegisterActivity.class, null);
		// Each row holds phone, code, password, repeat and the expected toast. Each row fills one
		// more field than the last, so the toasts show the order of the checks.
		String[][] steps = { { "", "", "", "", "请先输入手机号码" }, { "1390000", "", "", "", "请输入正确的手机号码" },
				{ "13900000001", "", "", "", "请先获取验证码" } };
		for (String[] step : steps) {
			fill(register, step);
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}
		// A phone that is registered already gets no code.
		type(register, R.id.et_phone, newAccount());
		register.findViewById(R.id.btn_code).performClick();
		await(() -> "手机号已经被使用".equals(ShadowToast.getTextOfLatestToast()));

		// A new phone with another prefix gets a real code for the rows below.
		type(register, R.id.et_phone, "136" + String.valueOf(System.nanoTime()).substring(0, 8));
		register.findViewById(R.id.btn_code).performClick();
		await(() -> !register.findViewById(R.id.btn_code).isEnabled());
		String sms = sms(register);
		String phone = ((EditText) register.findViewById(R.id.et_phone)).getText().toString();
		// The wrong code is whichever of two fixed values differs from the real one, so it can
		// never match by chance.
		steps = new String[][] { { phone, "", "", "", "请先输入验证码" }, { phone, sms, "", "", "请先输入密码" },
				{ phone, sms, "abcdef", "", "请先输入重复密码" }, { phone, sms, "abcdef", "abcdeg", "两次输入的密码不一致" },
				{ phone, sms, "abcde", "abcde", "请先输入大于6位的密码" }, { phone, "000000".equals(sms) ? "111111" : "000000",
						"abcdef", "abcdef", "验证码不正确" } };
		for (String[] step : steps) {
			fill(register, step);
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}
		// The server takes the code only for the phone it was sent to.
		fill(register, new String[] { "135" + phone.substring(3), sms, "abcdef", "abcdef" });
		await(() -> "手机校验码无效".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Fills phone, code, password and repeat and taps the send button. */
	static void fill(Activity activity, String[] step) {
		// The field ids come from R, so any activity with these ids can be filled, such as the
		// reset screen.
		type(activity, R.id.et_phone, step[0]);
		type(activity, R.id.et_code, step[1]);
		type(activity, R.id.et_password, step[2]);
		type(activity, R.id.et_sure_password, step[3]);
		activity.findViewById(R.id.btn_send).performClick();
	}

	/** The code the SMS brings: the one the app got back from the server. */
	static String sms(Activity activity) throws Exception {
		// getDeclaredField looks only at the activity's own class. The field must be declared
		// there and not in a superclass, otherwise a NoSuchFieldException is thrown.
		Field code = activity.getClass().getDeclaredField("mCode");
		code.setAccessible(true);
		// The value is whatever the activity stored after the code request, so callers wait for
		// that request first.
		return (String) code.get(activity);
	}
}
