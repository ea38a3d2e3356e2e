/*
 * Keeps recent search terms in AppDataCache as one string, each term followed by "====".
 * addSearchHistory rebuilds that string with the new term at the front, and getSearchHistory
 * splits it again.
 */
package com.cat.fish.logic;

import com.cat.fish.data.cache.AppDataCache;
import com.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHelper {
	private static SearchHistoryHelper sSearchHistoryHelper;

	public synchronized static SearchHistoryHelper getInstance() {
		if (sSearchHistoryHelper == null) {
			sSearchHistoryHelper = new SearchHistoryHelper();
		}
		return sSearchHistoryHelper;
	}

	public void clearSearchHistory() {
		AppDataCache.getInstance().setSearchHistory("");
	}

	/**
	 * Null or empty terms are ignored.
	 */
	public void addSearchHistory(String search) {
		if (!StringUtil.isEmpty(search)) {
			List<String> temp = getSearchHistory();
			String searchHistory;
			String seachTemp;
			StringBuilder sb = new StringBuilder();

			boolean isExisiting = false;
			// An equal entry is dropped from its old place, so adding "b" to "a====b====c===="
			// stores "b====a====c====".
			for (int i = 0; i < temp.size(); i++) {
				// 已存在的记录不再保留原位置，稍后移到最前
				if (search.equals(temp.get(i))) {
					isExisiting = true;
				} else {
					sb.append(temp.get(i) + "====");
				}
			}
			if (isExisiting) {

				seachTemp = sb.toString();
				searchHistory = search + "====" + seachTemp;

				AppDataCache.getInstance().setSearchHistory(searchHistory);

			} else {
				searchHistory = search + "====" + sb.toString();
				AppDataCache.getInstance().setSearchHistory(searchHistory);
			}
		}
	}

	public List<String> getSearchHistory() {
		List<String> search = new ArrayList<String>();
		String history = AppDataCache.getInstance().getSearchHistory();

		if (!StringUtil.isEmpty(history)) {
			// split drops the trailing empty piece left by the final separator, so "a====" yields
			// only "a".
			String[] temp = history.split("====");
			int size = temp.length;
			// Only the first 20 terms are returned. Because add rebuilds from this capped list,
			// the stored string holds at most 21 terms after an add.
			int tempSize = size > 20 ? 20 : size;
			for (int i = 0; i < tempSize; i++) {
				search.add(temp[i]);
			}
		}

		return search;
	}

}
