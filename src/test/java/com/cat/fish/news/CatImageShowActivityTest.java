/*
 * Opens the gallery viewer with a VideoEnitity that carries only an id, so the pictures and
 * captions must load by that id. Paging the ViewPager back and forth checks that the "n/2" counter
 * and the caption follow the current page.
 */
package com.cat.fish.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cat.fish.data.enitity.VideoEnitity;
import com.quaravan.catfloat.R;

import org.junit.Test;

public class CatImageShowActivityTest extends Screens {

	/** A gallery article (manifest entry, extra "video") pages through its pictures and captions. */
	@Test
	public void pagesThroughTheGallery() throws Exception {
		signIn();
		VideoEnitity gallery = new VideoEnitity();
		gallery.setId("1003");
		CatImageShowActivity show = start(CatImageShowActivity.class, new Intent().putExtra("video", gallery));
		awaitText(show, "1/2");
		awaitText(show, "清晨的鲫鱼");
		ViewPager pager = (ViewPager) show.findViewById(R.id.image_pager);
		pager.setCurrentItem(1);
		awaitText(show, "2/2");
		awaitText(show, "傍晚的鲤鱼");
		// Returning to page 0 shows the first caption again, which proves the caption tracks the
		// page and not only the first load.
		pager.setCurrentItem(0);
		awaitText(show, "清晨的鲫鱼");
	}
}
