package com.cat.fish.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The refresh header is the list's first header row (not selectable),
 * so list positions start at 1 for the first data row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addHeader(View header) {
		// Not selectable, so the header takes no clicks or focus but still counts in positions and
		// in totalItemCount. Added before any adapter can be set.
		mRefreshableView.addHeaderView(header, null, false);
	}
}
