/*
 * Checks the invite screen before and after a login. The code shown must match the one the server
 * returns for the signed-in uid, and the details link opens a dialog with the reward rules.
 * Sharing hands a text intent to the system chooser, and its link ends with the nickname and code.
 */
package com.cat.fish.main;

import android.content.Intent;

import com.cat.fish.AppTest;
import com.cat.fish.app.Config;
import com.cat.fish.data.cache.AppDataCache;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteActivityTest extends AppTest {

	/**
	 * Before any login sharing stops with its error; logged in, the screen shows the code of
	 * the login, the rules dialog, and shares the link with the nickname and code through the
	 * system chooser.
	 */
	@Test
	public void codeRulesAndShare() throws Exception {
		// Started before signIn, so the screen has no nickname or code, and the share button only
		// toasts and starts nothing.
		InviteActivity anonymous = start(InviteActivity.class, new Intent());
		anonymous.findViewById(R.id.btn_share).performClick();
		assertEquals("用户名和邀请码不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(anonymous).getNextStartedActivity());

		signIn();
		String uid = AppDataCache.getInstance().getUid();
		// The code is fetched from the server directly, so the assertion below compares the screen
		// against the backend rather than against itself.
		String code = post(Config.OTHER_INFO, "uid", uid).getJSONObject("data").getString("invatationCode");
		InviteActivity invite = start(InviteActivity.class, new Intent());
		assertEquals("邀请好友", text(invite, R.id.tv_title));
		assertEquals(code, text(invite, R.id.tv_invite));
		invite.findViewById(R.id.tv_detail).performClick();
		String rules = text(ShadowDialog.getLatestDialog(), R.id.tv_message);
		assertTrue(rules, rules.contains("5猫币的额外奖励"));
		invite.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT
		// carries the link.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.endsWith("/mng/expiry/getCodeAndNickname?nickName="
				+ AppDataCache.getInstance().getUserEnitity().getNickname() + "&code=" + code));
	}
}
