/*
 * Builds the search entry screen: it wires its views, copies the saved search history from
 * SearchHistoryHelper into mSearchHistoryList, and turns each list entry into a tappable TextView.
 * Tapping a history or hot entry opens SearchResultActivity with that entry's text as the "search"
 * extra, while tapping the search box opens it with no extra. The activity is the click listener
 * for its fixed views, so onClick dispatches by view id. Clearing the history empties the stored
 * history and the in-memory list, then rebuilds the history rows.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cat.fish.logic.SearchHistoryHelper;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseWorkerFragmentActivity{
	//ui
	private ImageView iv_back;
	private Button btn_cancel;
	
	
	private TextView tv_search;
	private LinearLayout ll_search_history;
	private LinearLayout ll_search_hot;
	private RelativeLayout rl_search_hot;
	
	private TextView tv_clear;
	private List<String> mSearchHistoryList;
	private List<String> mSearchHotList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, so it stays ahead of
		// the layout call.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initView must run first because initData and the row builders use the views it looks up.
		initView();
		initData();
	}

	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_search = (TextView) findViewById(R.id.tv_search);
		ll_search_history = (LinearLayout) findViewById(R.id.ll_search_history);
		ll_search_hot = (LinearLayout) findViewById(R.id.ll_search_hot);
		rl_search_hot = (RelativeLayout) findViewById(R.id.rl_search_hot);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		// setCompoundDrawables draws a drawable only inside bounds set on it, so the delete icon
		// is sized to 16x14 dp here; without setBounds it would not show.
		Drawable eshangle = getResources().getDrawable(R.drawable.ic_delete); 
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(16), ScreenUtil.dip2px(14));
		tv_clear.setCompoundDrawables(eshangle, null, null, null);
		
		// Each of these views routes its click to this activity's onClick, which switches on the
		// view id.
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		rl_search_hot.setOnClickListener(this);
	}
	
	private void initData() {
		// The lists are created only when missing; addAll then appends the helper's history to
		// whatever the list already holds.
		if (mSearchHistoryList == null) {
			mSearchHistoryList = new ArrayList<String>();
		}
		if (mSearchHotList == null) {
			mSearchHotList = new ArrayList<String>();
		}
		mSearchHistoryList.addAll(SearchHistoryHelper.getInstance().getSearchHistory());
		// The hot section and its header are hidden, but initHot still builds its rows.
		ll_search_hot.setVisibility(View.GONE);
		rl_search_hot.setVisibility(View.GONE);
		initHistory();
		initHot();
	}
	
	/**
	 * Rebuilds one single-line TextView per history entry. removeAllViews comes first, so calling
	 * this again after a clear does not stack old rows; all rows share the same LayoutParams.
	 */
	private void initHistory(){
		// 搜索历史
		ll_search_history.removeAllViews();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, ScreenUtil.dip2px(5), 0, ScreenUtil.dip2px(5));
		for (int i = 0; i < mSearchHistoryList.size(); i++) {
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.common_black));
			tv.setSingleLine();
			tv.setText(mSearchHistoryList.get(i));
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The query is read from the tapped view's own text instead of capturing the
					// loop index, so each row sends exactly what it shows.
					TextView textView = (TextView) v;
					Intent it = new Intent(SearchActivity.this, SearchResultActivity.class);
					it.putExtra("search", textView.getText().toString());
					startActivity(it);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
			ll_search_history.addView(tv, lp);
		}

	}

	/**
	 * Lays out hot entries two per row. Rows are size/2 + 1 and cells are size rounded up to even;
	 * for 5 entries that is 3 rows and 6 cells, and for 0 entries it is 1 empty row and no cells.
	 */
	private void initHot() {
		// 热门搜索
		ll_search_hot.removeAllViews();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtil.dip2px(40));
		lp.setMargins(0, ScreenUtil.dip2px(5), 0, ScreenUtil.dip2px(5));
		// All row containers are added before any cell, because cell i is later fetched as child
		// i/2.
		for (int i = 0; i < mSearchHotList.size() / 2 + 1; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll_search_hot.addView(ll, lp);
		}
		// Zero width with weight 1 makes the two cells in a row split the leftover width equally.
		LayoutParams tvLp = new LayoutParams(0, ScreenUtil.dip2px(40));
		tvLp.weight = 1;
		LayoutParams splitLp = new LayoutParams(ScreenUtil.dip2px(10),ScreenUtil.dip2px(40));
		for (int i = 0; i < (mSearchHotList.size() % 2 == 0 ? mSearchHotList.size(): mSearchHotList.size() + 1); i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.common_black));
			tv.setBackgroundResource(R.drawable.bg_mine_photo);
			// An index past the list is the padding cell that evens out an odd count; it gets
			// empty text so the last row still holds two cells.
			if (i < mSearchHotList.size()) {
				tv.setText(mSearchHistoryList.get(i));
			} else {
				tv.setText("");
			}
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TextView textView = (TextView) v;
					Intent it = new Intent(SearchActivity.this, SearchResultActivity.class);
					it.putExtra("search", textView.getText().toString());
					startActivity(it);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});

			((LinearLayout) ll_search_hot.getChildAt(i / 2)).addView(tv, tvLp);
			// After each even (left) cell a 10 dp blank View is inserted, so a row reads cell,
			// spacer, cell.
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
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.tv_search:
			// Starts the result screen without a "search" extra, so no query runs until the user
			// enters one there.
			startActivity(new Intent(this, SearchResultActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.tv_clear:
			// Stored history is cleared before the in-memory list, and initHistory then redraws
			// from the now-empty list.
			SearchHistoryHelper.getInstance().clearSearchHistory();
			mSearchHistoryList.clear();
			initHistory();
			showToast("已清空");
			break;
		case R.id.rl_search_hot:
			startActivity(new Intent(this, SearchHotActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

}
