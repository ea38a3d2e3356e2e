/*
 * Shows the stored search history as a column of tappable single-line rows, each opening
 * SearchFishPointResultActivity with its text as the "search" extra. onCreate binds the views,
 * then initData loads SearchHistoryHelper's history into the list and hides both hot-search views
 * before initHistory draws the rows. The clear action empties both the helper's store and the
 * in-memory list and then redraws, so the two stay in step.
 */
package com.cat.fish.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.logic.SearchHistoryHelper;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFishPointActivity extends BaseWorkerFragmentActivity {

	private ImageView iv_back;
	private Button btn_cancel;
	private TextView tv_search;
	private LinearLayout ll_search_history;
	private LinearLayout ll_search_hot;
	private TextView tv_clear;
	private RelativeLayout rl_search_hot;

	private List<String> mSearchHistoryList;
	private List<String> mSearchHotList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_search = (TextView) findViewById(R.id.tv_search);
		ll_search_history = (LinearLayout) findViewById(R.id.ll_search_history);
		ll_search_hot = (LinearLayout) findViewById(R.id.ll_search_hot);
		rl_search_hot = (RelativeLayout) findViewById(R.id.rl_search_hot);
		tv_clear = (TextView) findViewById(R.id.tv_clear);

		// setCompoundDrawables draws nothing without explicit bounds, so the icon is sized here to
		// 16 by 14 dp converted to pixels.
		Drawable eshangle = getResources().getDrawable(R.drawable.ic_delete);
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(16),
				ScreenUtil.dip2px(14));
		tv_clear.setCompoundDrawables(eshangle, null, null, null);

		// All four views share the activity's onClick, which switches on their ids.
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
	}

	private void initData() {
		// The lists are created only when null, and addAll then appends the helper's saved history
		// to whatever the list already holds.
		if (mSearchHistoryList == null) {
			mSearchHistoryList = new ArrayList<String>();
		}
		if (mSearchHotList == null) {
			mSearchHotList = new ArrayList<String>();
		}

		mSearchHistoryList.addAll(SearchHistoryHelper.getInstance()
				.getSearchHistory());
		ll_search_hot.setVisibility(View.GONE);
		rl_search_hot.setVisibility(View.GONE);
		initHistory();
	}

	private void initHistory() {
		// Removes old rows first so a redraw does not duplicate them; one LayoutParams with 5 dp
		// top and bottom margins is shared by every row.
		ll_search_history.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, ScreenUtil.dip2px(5), 0, ScreenUtil.dip2px(5));
		for (int i = 0; i < mSearchHistoryList.size(); i++) {
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.common_black));
			tv.setSingleLine();

			tv.setText(mSearchHistoryList.get(i));
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Reads the tapped row's own text, so the listener needs no captured index.
					TextView textView = (TextView) view;
					Intent it = new Intent(SearchFishPointActivity.this,
							SearchFishPointResultActivity.class);
					it.putExtra("search", textView.getText().toString());
					startActivity(it);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});

			ll_search_history.addView(tv, lp);
		}
	}

	@SuppressWarnings("unused")
	private void initHot() {
		ll_search_hot.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(40));
		lp.setMargins(0, ScreenUtil.dip2px(5), 0, ScreenUtil.dip2px(5));
		// Each row holds two cells; e.g. 3 terms give 3/2+1 = 2 rows, and size is padded to 4 so
		// row 1 gets a blank cell after the third term.
		int child = mSearchHotList.size() / 2 + 1;
		for (int i = 0; i < child; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll_search_hot.addView(ll, lp);
		}

		// Zero width with weight 1 makes the two cells in a row split the space left after the 10
		// dp spacer equally.
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(0,
				ScreenUtil.dip2px(40));
		tvLp.weight = 1;
		LinearLayout.LayoutParams splitLp = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(10), ScreenUtil.dip2px(40));

		int size;
		if (mSearchHotList.size() % 2 == 0) {
			size = mSearchHotList.size();
		} else {
			size = mSearchHotList.size() + 1;
		}
		for (int i = 0; i < size; i++) {
			final TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.common_black));
			tv.setBackgroundResource(R.drawable.bg_mine_photo);

			if (i < mSearchHotList.size()) {
				tv.setText(mSearchHotList.get(i));
			} else {
				tv.setText("");
			}

			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TextView textView = (TextView) view;
					// Hot terms open SearchResultActivity, unlike history rows.
					Intent it = new Intent(SearchFishPointActivity.this,
							SearchResultActivity.class);
					it.putExtra("search", textView.getText().toString());
					startActivity(it);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});

			((LinearLayout) ll_search_hot.getChildAt(i / 2)).addView(tv, tvLp);
			// An even index is the left cell, so a 10 dp spacer follows it; e.g. row 0 becomes
			// term 0, spacer, term 1.
			if (i % 2 == 0) {
				View view = new View(this);
				((LinearLayout) ll_search_hot.getChildAt(i / 2)).addView(view,
						splitLp);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.tv_search:
			 // Opens the result screen with no "search" extra, unlike a history tap.
			 startActivity(new Intent(this, SearchFishPointResultActivity.class));
			 overridePendingTransition(android.R.anim.fade_in,
			 android.R.anim.fade_out);
			break;
		case R.id.tv_clear:
			// Empties the persisted history and the in-memory copy before redrawing, so
			// initHistory renders an empty container.
			SearchHistoryHelper.getInstance().clearSearchHistory();
			mSearchHistoryList.clear();
			initHistory();
			showToast("已清空");
			break;
		}
	}
}
