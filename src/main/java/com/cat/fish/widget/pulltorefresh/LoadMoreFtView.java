package com.cat.fish.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravan.catfloat.R;

/**
 * "Load more" list footer. setStatus(1) loading, 3 loaded, 4 failed; in the failed state a tap
 * calls LoadAgain.loadDataAgain().
 */
public class LoadMoreFtView extends LinearLayout implements View.OnClickListener {

	public interface LoadAgain {
		void loadDataAgain();
	}

	private View mContent;
	private View mProgress;
	private TextView mHint;
	private int mStatus;
	private LoadAgain mLoadagain;

	public LoadMoreFtView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listview_footer, this);
		mContent = findViewById(R.id.xlistview_footer_content);
		mProgress = findViewById(R.id.xlistview_footer_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		// Always clickable, so a tap on the footer never reaches the list's item click.
		setOnClickListener(this);
	}

	/**
	 * The next setStatus call replaces this text.
	 */
	public void setText(String text) {
		mHint.setText(text);
	}

	public void setmLoadagain(LoadAgain loadAgain) {
		mLoadagain = loadAgain;
	}

	/**
	 * Only 1 and 4 have their own text; any other value, 3 included, shows the loaded text and
	 * hides the progress.
	 */
	public void setStatus(int status) {
		// Kept so a tap retries only while the failed state is shown.
		mStatus = status;
		mProgress.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
		if (status == 1) {
			mHint.setText("正在加载...");
		} else if (status == 4) {
			mHint.setText("加载失败，点击重试");
		} else {
			mHint.setText("加载完成");
		}
	}

	/**
	 * A ListView still lays out a GONE footer at its measured height, so the content is hidden
	 * instead, which leaves the footer 0 high.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (mContent != null) {
			mContent.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps in other states, or with no LoadAgain set, are consumed and do nothing.
		if (mStatus == 4 && mLoadagain != null) {
			mLoadagain.loadDataAgain();
		}
	}
}
