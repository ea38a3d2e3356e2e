package com.cat.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaravan.catfloat.R;

/**
 * Confirm dialog with a sure and a cancel button. Either button closes the dialog first and then
 * passes the clicked view to the listener, which tells them apart by R.id.dialog_btn_sure /
 * R.id.dialog_btn_cancel.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

	private TextView mTvTitle;
	private TextView mTvMessage;
	private TextView mBtnSure;
	private TextView mBtnCancel;
	private View.OnClickListener mListener;

	public TipDialog(Context context, View.OnClickListener listener) {
		super(context);
		mListener = listener;
		// Must come before setContentView, or Dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.ctransparent);
		setContentView(R.layout.widget_dialog_tip);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnSure = (TextView) findViewById(R.id.dialog_btn_sure);
		mBtnCancel = (TextView) findViewById(R.id.dialog_btn_cancel);
		mBtnSure.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	/**
	 * Plain text; only setCacel interprets HTML.
	 */
	public void setMessage(String message) {
		mTvMessage.setText(message);
	}

	/**
	 * The window has no title bar, so the title goes to the layout's own title line, hidden until
	 * set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
		mTvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * One-button notice: hides the sure button, names the remaining one and shows the message,
	 * which may hold simple HTML such as "<p>…<br/>".
	 */
	public void setCacel(String cancel, String message) {
		// Only the cancel button remains, so the listener only ever sees R.id.dialog_btn_cancel.
		mBtnSure.setVisibility(View.GONE);
		mBtnCancel.setText(cancel);
		mTvMessage.setText(Html.fromHtml(message));
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the listener runs, so the listener may finish the activity or open
		// another dialog.
		dismiss();
		// With a null listener, both buttons only close the dialog.
		if (mListener != null) {
			mListener.onClick(v);
		}
	}
}
