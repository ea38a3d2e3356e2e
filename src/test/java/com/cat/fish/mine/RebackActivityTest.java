package com.cat.fish.mine;

import android.widget.EditText;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RebackActivityTest extends AppTest {

	/** Empty feedback is refused; feedback is sent and the screen closes with thanks. */
	@Test
	public void sendsFeedback() throws Exception {
		SettingActivity setting = SettingJobsTest.openSettings();
		setting.findViewById(R.id.rl_reback).performClick();
		final RebackActivity reback = (RebackActivity) next(setting);
		// The first submit has no content yet, so it must only toast and leave the screen open.
		reback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先填写您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(reback.isFinishing());

		((EditText) reback.findViewById(R.id.et_content)).setText("希望增加夜钓模式");
		((EditText) reback.findViewById(R.id.et_email)).setText("angler@example.com");
		reback.findViewById(R.id.btn_submit).performClick();
		// Sending goes to the server, so the finish is awaited rather than asserted at once.
		await(() -> reback.isFinishing());
		assertEquals("反馈成功,感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
	}

	/** The counter shows the characters left of 255 as the user types. */
	@Test
	public void countsDownFrom255() throws Exception {
		RebackActivity reback = start(RebackActivity.class, null);
		TextView num = (TextView) reback.findViewById(R.id.tv_num);
		assertEquals("255", num.getText().toString());
		EditText content = (EditText) reback.findViewById(R.id.et_content);
		content.setText("0123456789");
		// Ten characters typed give 255 - 10 = 245. One more gives 244, and clearing the text
		// restores 255.
		assertEquals("245", num.getText().toString());
		content.append("!");
		assertEquals("244", num.getText().toString());
		content.setText("");
		assertEquals("255", num.getText().toString());
	}
}
