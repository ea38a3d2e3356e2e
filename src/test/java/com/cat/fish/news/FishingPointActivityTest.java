/*
 * Starts the fishing-spot list from its menu extras and filters it by province through a popup
 * wheel. It then opens a spot's detail and finds another spot by name through the two search
 * screens. Each found spot opens LogisticsInfoActivity, which shows its province and city.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cat.fish.main.SearchFishPointActivity;
import com.cat.fish.main.SearchFishPointResultActivity;
import com.cat.fish.topic.LogisticsInfoActivity;
import com.quaravan.catfloat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FishingPointActivityTest extends Screens {

	/** The spots (manifest entry with menuId/menuName), filtered by province, found by name, opened. */
	@Test
	public void findsFishingSpots() throws Exception {
		signIn();
		FishingPointActivity spots = start(FishingPointActivity.class,
				new Intent().putExtra("menuId", "500000").putExtra("menuName", "钓点"));
		assertNotNull(find(spots, "钓点"));
		ListView list = (ListView) listOf(awaitText(spots, "怀柔水库"));
		// getCount includes two rows beyond the spots, so four spots give 6 here and the single
		// filtered spot gives 3 below.
		assertEquals(4 + 2, list.getCount());

		spots.findViewById(R.id.tv_shaixuan).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View province = filter.findViewById(R.id.province);
		// A wheel row is taken as twice 18sp, truncated to int; at density 1 that is 36 px, so the
		// drag goes from y 500 to 500 - 648 = -148, moving the wheel by 18 rows before the popup's
		// second child is tapped.
		float row = (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				province.getResources().getDisplayMetrics()));
		drag(province, 500, 500 - 18 * row);
		((ViewGroup) filter).getChildAt(1).performClick();
		until(() -> list.getCount() == 1 + 2);
		tapRow(awaitText(spots, "从化溪流"));
		assertNotNull(find(next(spots, LogisticsInfoActivity.class), "广东 广州"));

		spots.findViewById(R.id.iv_send).performClick();
		// The send icon opens a search screen whose tv_search button opens the result screen,
		// where the name is typed.
		SearchFishPointActivity search = next(spots, SearchFishPointActivity.class);
		search.findViewById(R.id.tv_search).performClick();
		SearchFishPointResultActivity result = next(search, SearchFishPointResultActivity.class);
		EditText field = (EditText) result.findViewById(R.id.et_search);
		field.setText("玄武");
		// the keyboard's action key (the layout's is "search") reaches this screen as an enter key
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		tapRow(awaitText(result, "玄武湖钓点"));
		assertNotNull(find(next(result, LogisticsInfoActivity.class), "江苏 南京"));
	}
}
