package com.cat.fish.mine;

import com.cat.fish.AppTest;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutUsActivityTest extends AppTest {

	/** The about page shows its title, text, company and the installed version. */
	@Test
	public void showsTextAndVersion() throws Exception {
		SettingActivity setting = SettingJobsTest.openSettings();
		setting.findViewById(R.id.rl_about).performClick();
		// The cast fails if the about row opens any other screen.
		AboutUsActivity about = (AboutUsActivity) next(setting);
		assertEquals("关于猫小智", text(about, R.id.tv_title));
		// This follows the installed version, so it changes whenever the build's version does.
		assertEquals("版本：V 1.0", text(about, R.id.tv_version));
		assertTrue(text(about, R.id.tv_about).contains("猫小智致力于将钓鱼推广为全民的休闲运动"));
		assertEquals("示例企业", text(about, R.id.tv_company));
	}
}
