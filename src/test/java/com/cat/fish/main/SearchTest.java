/*
 * Tests article search and its history, on top of the Screens helpers. The first test goes from a
 * news list through the search screen to the results. There it checks the empty-keyword toast, a
 * keyword with no hits, and a keyword whose hit opens an article. It then goes back to pick the
 * kept keyword from the history and clears it. The second test fills the history through
 * SearchHistoryHelper directly and checks the limit and order the search screen shows.
 */
package com.cat.fish.main;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.fish.logic.SearchHistoryHelper;
import com.cat.fish.news.MenuDetailActivity;
import com.cat.fish.news.News7Activity;
import com.cat.fish.news.Screens;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SearchTest extends Screens {

	/**
	 * The hot searches' screen (manifest entry) has nothing to load, and is hidden; from a
	 * news list a keyword finds articles and opens one, and is kept in the history, which clears.
	 */
	@Test
	public void searchesArticles() throws Exception {
		signIn();
		// The hot searches screen is opened on its own, only to check that it shows the
		// load-failure text.
		awaitText(start(SearchHotActivity.class, null), "加载失败，点击重新加载");
		News7Activity news = start(News7Activity.class, null);
		news.findViewById(R.id.iv_send).performClick();
		SearchActivity search = next(news, SearchActivity.class);
		// On the search screen the hot searches block is not shown.
		assertFalse(search.findViewById(R.id.rl_search_hot).isShown());
		search.findViewById(R.id.tv_search).performClick();
		SearchResultActivity result = next(search, SearchResultActivity.class);
		EditText field = (EditText) result.findViewById(R.id.et_search);
		// Sending the search action with an empty field toasts instead of searching.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请先输入搜索关键字", ShadowToast.getTextOfLatestToast());
		field.setText("飞蝇");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword with no articles shows the empty-result text.
		awaitText(result, "换个关键字试试");
		field.setText("调漂");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		tapRow(awaitText(result, "调漂基础"));
		awaitText(next(result, MenuDetailActivity.class), "调漂基础");

		news.findViewById(R.id.iv_send).performClick();
		search = next(news, SearchActivity.class);
		// The keyword searched above is now a history entry, and tapping it searches again.
		find(search, "调漂").performClick();
		awaitText(next(search, SearchResultActivity.class), "调漂四步");
		search.findViewById(R.id.tv_clear).performClick();
		assertEquals("已清空", ShadowToast.getTextOfLatestToast());
		// Clearing empties the history view at once.
		assertEquals(0, ((LinearLayout) search.findViewById(R.id.ll_search_history)).getChildCount());
	}

	/** The history shows at most 20 keywords, newest first; a keyword searched again moves to the top. */
	@Test
	public void historyKeepsTwentyNewestFirst() throws Exception {
		// 22 keywords exceed the limit of 20, so the two oldest, 词1 and 词2, drop out.
		for (int i = 1; i <= 22; i++) {
			SearchHistoryHelper.getInstance().addSearchHistory("词" + i);
		}
		// Re-adding 词5 moves it to the top instead of adding a copy. The list becomes 词5, 词22 down
		// to 词6, then 词4 and 词3: 20 entries with 词3 last.
		SearchHistoryHelper.getInstance().addSearchHistory("词5");
		LinearLayout history = (LinearLayout) start(SearchActivity.class, null)
				.findViewById(R.id.ll_search_history);
		assertEquals(20, history.getChildCount());
		assertEquals("词5", ((TextView) history.getChildAt(0)).getText().toString());
		assertEquals("词22", ((TextView) history.getChildAt(1)).getText().toString());
		assertEquals("词3", ((TextView) history.getChildAt(19)).getText().toString());
	}
}
