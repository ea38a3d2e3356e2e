package com.cat.fish.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cat.fish.AppTest;
import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.main.MainActivity;
import com.quaravan.catfloat.R;

/** Steps of the news tests (not a test). */
public abstract class Screens extends AppTest {

	/** MainActivity on its news tab after a sign-in, with the tiles a first start sets. */
	protected static MainActivity newsTab() throws Exception {
		// Tile "123456" is stored before the main screen starts, so the news tab is built with the
		// tiles a first start would leave.
		signIn();
		AppDataCache.getInstance().setMenu("123456");
		return startMain(R.id.rb_news);
	}

	/** The article with that title, opened from a news list screen. */
	protected static MenuDetailActivity article(Class<? extends Activity> list, String title) throws Exception {
		return article(start(list, null), title);
	}

	protected static MenuDetailActivity article(Activity list, String title) throws Exception {
		tapRow(awaitText(list, title));
		return next(list, MenuDetailActivity.class);
	}

	/** Waits for a shown view with the text. */
	protected static View awaitText(Activity activity, String text) throws Exception {
		// A one-element array, because the lambda may only capture effectively final locals but
		// has to hand back what it found.
		View[] found = new View[1];
		until(() -> (found[0] = find(activity, text)) != null);
		return found[0];
	}

	/** Taps the list row that holds the view. */
	protected static void tapRow(View inRow) {
		AbsListView list = listOf(inRow);
		int position = list.getPositionForView(inRow);
		// The position is passed as both the position and the row id.
		list.performItemClick(inRow, position, position);
	}

	/** A finger drag on the view from y0 to y1. */
	protected static void drag(View view, float y0, float y1) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		// The drag is split into two moves, with the up at the last point. Each event is stamped i
		// ms and held at x = 10.
		float[] ys = { y0, (y0 + y1) / 2, y1, y1 };
		for (int i = 0; i < 4; i++) {
			MotionEvent event = MotionEvent.obtain(0, i, actions[i], 10, ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	protected static AbsListView listOf(View view) {
		// The view must sit inside an AbsListView. Otherwise the climb runs past the top of the
		// view tree.
		while (!(view instanceof AbsListView)) {
			view = (View) view.getParent();
		}
		return (AbsListView) view;
	}

	protected static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** The shown text view with that text, or null. */
	protected static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// A hidden match ends the search with null, so awaitText keeps waiting until it is
			// shown.
			return view.isShown() ? view : null;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
