package com.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.cat.fish.widget.LoadingDialog;
import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

/**
 * Base activity with a worker thread: messages sent with send*BackgroundMessage are handled by
 * handleBackgroundMessage on the worker thread, messages sent with send*UiMessage by
 * handleUiMessage on the UI thread.
 */
public abstract class BaseWorkerFragmentActivity extends BaseFragmentActivity {

	/** The app's shared preferences. */
	protected SharedPreferencesUtil spUtil;
	/** Progress dialog; subclasses create it when needed. */
	protected LoadingDialog mLoadingDialog;
	/** Button R.id.btn_send of the title bar, if the layout has one. */
	protected Button btn_send;

	private HandlerThread mWorkerThread;
	private Handler mBackgroundHandler;
	private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleUiMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super first, so the screen is on the activity stack before the worker starts.
		super.onCreate(savedInstanceState);
		spUtil = new SharedPreferencesUtil(this);
		mWorkerThread = new HandlerThread("worker-" + getClass().getSimpleName());
		mWorkerThread.start();
		mBackgroundHandler = new Handler(mWorkerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleBackgroundMessage(msg);
			}
		};
	}

	@Override
	public void setContentView(int layoutResID) {
		// Looked up again after every setContentView(int); null when the layout has no such
		// button.
		super.setContentView(layoutResID);
		btn_send = (Button) findViewById(R.id.btn_send);
	}

	@Override
	protected void onDestroy() {
		// Handlers cleared and the worker stopped before super.onDestroy, so no message reaches a
		// destroyed screen.
		mUiHandler.removeCallbacksAndMessages(null);
		mBackgroundHandler.removeCallbacksAndMessages(null);
		mWorkerThread.quit();
		// A dialog still showing at destroy leaks its window.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/** Runs on the worker thread. */
	protected void handleBackgroundMessage(Message msg) {
	}

	/** Runs on the UI thread. */
	protected void handleUiMessage(Message msg) {
	}

	public void sendEmptyBackgroundMessage(int what) {
		// Needs onCreate first; after onDestroy the message is dropped.
		mBackgroundHandler.sendEmptyMessage(what);
	}

	public void sendUiMessage(Message msg) {
		mUiHandler.sendMessage(msg);
	}

	public void sendUiMessageDelayed(Message msg, long delayMillis) {
		mUiHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
		// Delayed UI messages are dropped if the screen is destroyed first.
		mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
}
