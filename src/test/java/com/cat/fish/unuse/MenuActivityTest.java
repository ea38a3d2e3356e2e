/*
 * Tests that switching news tiles in MenuActivity rewrites the stored menu string and, after the
 * screen closes and the main looper runs, changes the news tab's grid in MainActivity. It uses the
 * Screens helpers newsTab, awaitText and find.
 */
package com.cat.fish.unuse;

import android.os.Looper;
import android.widget.GridView;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.MainActivity;
import com.cat.fish.news.Screens;
import com.quaravan.catfloat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MenuActivityTest extends Screens {

	/** Tiles switched off and on in MenuActivity show on the news tab after its "com.menu" broadcast. */
	@Test
	public void switchesNewsTiles() throws Exception {
		MainActivity main = newsTab();
		GridView tiles = (GridView) main.findViewById(R.id.gv_news);
		assertEquals(8, tiles.getCount());
		MenuActivity menu = start(MenuActivity.class, null);
		menu.findViewById(R.id.iv_news1).performClick();
		menu.findViewById(R.id.iv_news6).performClick();
		// The menu string lists enabled tiles in enabling order: turning 1 and 6 off leaves 2345,
		// and turning 1 back on appends it, giving 23451.
		assertEquals("2345", AppDataCache.getInstance().getMenu());
		menu.findViewById(R.id.iv_news1).performClick();
		assertEquals("23451", AppDataCache.getInstance().getMenu());
		menu.findViewById(R.id.iv_back).performClick();
		// Idling the main looper delivers what back sent, so the grid drops from 8 tiles to 7.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, tiles.getCount());
		awaitText(main, "头条");
		assertNull(find(tiles, "鱼饵"));
	}
}
