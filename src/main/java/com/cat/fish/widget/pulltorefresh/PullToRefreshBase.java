package com.cat.fish.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quaravan.catfloat.R;

/**
 * Pull-down refresh around a list view. Pulling the list down from its top past a threshold and
 * releasing shows "正在刷新..." and calls the OnRefreshListener; onRefreshComplete() hides the header
 * again. With mMyflag set, the OnMiddleItemVisibleListener is called once each time the middle
 * row of a list with a new row count, longer than the screen, comes into view (callers start
 * load-more there).
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout
		implements AbsListView.OnScrollListener {

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnMiddleItemVisibleListener {
		void onMiddleVisible();
	}

	/**
	 * Turns the middle-item callback on.
	 */
	public boolean mMyflag;

	protected T mRefreshableView;
	private View mHeaderContent;
	private TextView mHeaderText;
	private View mHeaderProgress;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnMiddleItemVisibleListener mOnMiddleVisibleListener;
	/**
	 * Only blocks new pulls; setRefreshing still works while this is false.
	 */
	private boolean mPullEnabled = true;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	/**
	 * Row count at the last middle callback; -1 so the first list of any size can fire.
	 */
	private int mMiddleFiredCount = -1;
	private final int mTouchSlop;
	private final int mTriggerDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 px at density 2.
		mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);

		View header = LayoutInflater.from(context).inflate(
				R.layout.widget_pull_to_refresh_header_vertical, null);
		mHeaderContent = header.findViewById(R.id.fl_inner);
		mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = header.findViewById(R.id.pull_to_refresh_progress);
		mHeaderContent.setVisibility(View.GONE);

		// The XML attributes (divider, numColumns, ...) go to the list as well.
		mRefreshableView = createRefreshableView(context, attrs);
		// A fixed id, so the list's view state is saved and restored with the screen.
		mRefreshableView.setId(android.R.id.list);
		// This class is the list's only scroll listener; another setOnScrollListener on the list
		// replaces it and stops the middle callback.
		mRefreshableView.setOnScrollListener(this);
		// Called after the list exists, because a subclass may put the header into the list.
		addHeader(header);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Called from this constructor, before the subclass's own fields are set.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Places the refresh header above the list; a subclass may put it into the list instead.
	 */
	protected void addHeader(View header) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnMiddleVisibleListener(OnMiddleItemVisibleListener listener) {
		mOnMiddleVisibleListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullEnabled = enabled;
	}

	/**
	 * Starts a refresh as a completed pull does: shows the header and calls the OnRefreshListener.
	 * doScroll also scrolls the list to its top. Does nothing while a refresh is running.
	 */
	public void setRefreshing(boolean doScroll) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		showHeader("正在刷新...", true);
		if (doScroll) {
			// Position 0 is the refresh header row when the header sits inside the list.
			mRefreshableView.setSelection(0);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		// The refresh listener must end with this call; until then mRefreshing blocks every new
		// pull and setRefreshing.
		mRefreshing = false;
		mHeaderContent.setVisibility(View.GONE);
	}

	private void showHeader(String text, boolean progress) {
		mHeaderText.setText(text);
		mHeaderProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		mHeaderContent.setVisibility(View.VISIBLE);
	}

	private boolean isReadyForPull() {
		// True at the top of the list, and for an empty list.
		return !mRefreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is not intercepted, so the list still gets it and can scroll or click.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPullEnabled && !mRefreshing
				&& ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
			mPulling = true;
		}
		// Once true, the remaining events of this gesture go to onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events that reach here without an intercepted pull are left unhandled.
		if (!mPulling) {
			return false;
		}
		// Measured from the down point, slop included: at density 2 the finger must pass 120 px
		// below it.
		boolean reached = ev.getY() - mDownY > mTriggerDistance;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				showHeader(reached ? "松开立即刷新" : "下拉可以刷新", false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mPulling = false;
				// A cancel never starts a refresh, even past the threshold.
				if (reached && ev.getAction() == MotionEvent.ACTION_UP) {
					setRefreshing(false);
				} else {
					mHeaderContent.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount counts header and footer rows too. With 20 rows, it fires once first +
		// visible exceeds 10, that is when row index 10 shows.
		if (!mMyflag || mOnMiddleVisibleListener == null || totalItemCount == mMiddleFiredCount
				|| firstVisibleItem + visibleItemCount <= totalItemCount / 2) {
			return;
		}
		// A list whose rows all fit on the screen has no rows below to page to (its last page
		// came short).
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount) {
			return;
		}
		// Header and footer rows alone (an empty list) do not count.
		ListAdapter adapter = view.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Once per row count: a page that adds no rows, or a failed one, does not fire again.
		mMiddleFiredCount = totalItemCount;
		mOnMiddleVisibleListener.onMiddleVisible();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
