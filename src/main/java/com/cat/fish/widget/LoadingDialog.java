package com.cat.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quaravan.catfloat.R;

/**
 * Modal progress dialog with one line of text, e.g. "删除中...". A tap outside does not close it;
 * the back key does.
 */
public class LoadingDialog extends Dialog {

	private TextView mTvMessage;

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, or Dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background, so only the layout's own box shows.
		getWindow().setBackgroundDrawableResource(R.color.ctransparent);
		setContentView(R.layout.widget_dialog_loading);
		setCanceledOnTouchOutside(false);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
	}

	/**
	 * May be called before or while the dialog is showing.
	 */
	public void setMessage(String message) {
		// The message view exists from the constructor on, so this works before show.
		mTvMessage.setText(message);
	}
}
