/*
 * Gives each fragment instance its own named worker thread plus a main-thread handler, and routes
 * the send methods to the two handle hooks. The worker thread starts in onCreate and quits in
 * onDestroy. sendEmptyBackgroundMessage must not be called before onCreate, because the background
 * handler is still null then. After onDestroy, no queued message reaches either hook.
 */
package com.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.framework.util.SharedPreferencesUtil;
import com.quaravan.catfloat.R;

/**
 * Base fragment with a worker thread, like BaseWorkerFragmentActivity: handleBackgroundMessage
 * runs on the worker thread, handleUiMessage on the UI thread. Both are ready after onCreate.
 */
public abstract class BaseWorkerFragment extends Fragment {

	/** The app's shared preferences. */
	protected SharedPreferencesUtil spUtil;

	private HandlerThread mWorkerThread;
	private Handler mBackgroundHandler;
	/**
	 * Created along with the fragment object, so UI messages can be queued even before onCreate,
	 * and always delivered on the main looper whichever thread sends them.
	 */
	private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleUiMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharedPreferencesUtil(getActivity());
		// The thread name carries the concrete subclass name; a subclass Foo gives "worker-Foo".
		mWorkerThread = new HandlerThread("worker-" + getClass().getSimpleName());
		mWorkerThread.start();
		// getLooper waits until the started thread has its looper ready, so this handler is bound
		// to the worker thread.
		mBackgroundHandler = new Handler(mWorkerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleBackgroundMessage(msg);
			}
		};
	}

	@Override
	public void onDestroy() {
		// Queued messages are removed from both handlers first, and quit then discards anything
		// still pending on the worker, so no hook runs against a destroyed fragment.
		mUiHandler.removeCallbacksAndMessages(null);
		mBackgroundHandler.removeCallbacksAndMessages(null);
		mWorkerThread.quit();
		super.onDestroy();
	}

	/** Runs on the worker thread. */
	protected void handleBackgroundMessage(Message msg) {
	}

	/** Runs on the UI thread. */
	protected void handleUiMessage(Message msg) {
	}

	public void sendEmptyBackgroundMessage(int what) {
		mBackgroundHandler.sendEmptyMessage(what);
	}

	public void sendUiMessage(Message msg) {
		mUiHandler.sendMessage(msg);
	}

	public void sendUiMessageDelayed(Message msg, long delayMillis) {
		mUiHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void startAnimationActivity(Intent intent) {
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/** Opens the login screen with a fade. */
	public void startAnimationActivity_login(Intent intent) {
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
