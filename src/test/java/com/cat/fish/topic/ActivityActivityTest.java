/*
 * Starts the campaign list with an empty intent and waits until it holds more than three rows. It
 * then taps rows by title through the click helper. After each tap it checks what was started: the
 * web view with the share URL, nothing at all, or the detail screen with its name and time.
 */
package com.cat.fish.topic;

import android.content.Intent;
import android.widget.ListView;

import com.cat.fish.AppTest;
import com.cat.fish.data.enitity.VideoEnitity;
import com.cat.fish.main.WebViewActivity;
import com.cat.fish.news.AdvDetailActivity;
import com.cat.fish.widget.pulltorefresh.PullToRefreshListView;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityActivityTest extends AppTest {

	/** The campaigns of menu 100000; a link opens the web view, type 6 nothing, others the detail. */
	@Test
	public void campaignsOpenByType() throws Exception {
		ActivityActivity campaigns = start(ActivityActivity.class, new Intent());
		// The ListView sits inside a PullToRefreshListView, so its count and items come from the
		// refreshable view.
		final ListView list = ((PullToRefreshListView) campaigns.findViewById(R.id.rlv_common)).getRefreshableView();
		await(() -> list.getCount() > 3);
		click(list, "线下钓赛报名");
		Intent web = shadowOf(campaigns).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/fish/action/smart/share"));
		click(list, "敬请期待");
		// A null next-started activity proves that this row's tap starts nothing.
		assertNull(shadowOf(campaigns).getNextStartedActivity());
		click(list, "晒渔获赢猫币");
		final AdvDetailActivity detail = next(campaigns, AdvDetailActivity.class);
		await(() -> "晒渔获赢猫币".equals(text(detail, R.id.tv_name)));
		// The detail's time text starts with the group name "运营" followed by three spaces.
		assertTrue(text(detail, R.id.tv_time).startsWith("运营   "));
	}

	/**
	 * Rows are matched by getTittle, and items that are not VideoEnitity, such as list headers,
	 * are skipped. An unknown title throws AssertionError naming it, so the test fails at the
	 * missing row rather than later.
	 */
	private static void click(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof VideoEnitity && title.equals(((VideoEnitity) item).getTittle())) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(title);
	}
}
