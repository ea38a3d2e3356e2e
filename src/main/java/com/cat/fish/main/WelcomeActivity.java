/*
 * Builds a three-page text pager from PAGES. The adapter creates each page on demand as a centred
 * TextView and removes it when the pager drops it. The page listener shows the start button only
 * on the selected last page. The start button starts LoginActivity and then closes this screen, so
 * back from the login screen does not return here. The page count, the visibility test and the
 * page text all read PAGES, so adding an entry adds a page with no other change.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.quaravan.catfloat.R;

/**
 * First-run introduction, opened by SplashActivity once. Swiping through the pages and tapping the
 * button on the last one goes on to LoginActivity.
 */
public class WelcomeActivity extends BaseFragmentActivity {
	/**
	 * Each entry is one page, and the \n splits it into two centred lines. The last index, 2 with
	 * three entries, is the one that shows the start button.
	 */
	private static final String[] PAGES = new String[] { "智能鱼漂\n咬钩即时提醒",
			"钓鱼资讯\n技巧视频一手掌握", "钓友话题\n分享你的渔获" };
	private ViewPager vp_welcome;
	private Button btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		vp_welcome.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The views that instantiateItem returns are their own keys, so an identity
				// comparison is how the pager matches a page to its view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(WelcomeActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(24);
				page.setText(PAGES[position]);
				// The page must be added to the container here, because the pager only positions
				// children the container already holds.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view made for this position, so pages the pager drops out of its
				// range do not stay in the container.
				container.removeView((View) object);
			}
		});
		vp_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// onPageSelected is not called for the first page shown, so the button's starting
			// visibility comes from the layout.
			@Override
			public void onPageSelected(int position) {
				// The button only shows on the last page.
				btn_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pager competes with the back swipe, so the gesture stays off.
		setNeedBackGesture(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start) {
			startActivity(new Intent(this, LoginActivity.class));
			super.finishAnimationActivity();
		}
	}
}
