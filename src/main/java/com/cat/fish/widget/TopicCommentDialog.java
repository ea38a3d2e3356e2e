package com.cat.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cat.fish.listener.ICommentListener;
import com.quaravan.catfloat.R;

/**
 * Bottom input bar for a comment or reply. The send button closes the dialog and passes
 * R.id.dialog_btn_sure with the entered text to the listener; an empty text is passed as it is.
 */
public class TopicCommentDialog extends Dialog implements View.OnClickListener {

	private EditText mEtContent;
	private ICommentListener mListener;

	public TopicCommentDialog(Context context, ICommentListener listener) {
		super(context, R.style.popup_dialog_anim);
		mListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_dialog_topic_comment);
		mEtContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.dialog_btn_sure).setOnClickListener(this);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Set after setContentView so the bar spans the full width at the bottom rather than the
		// theme's wrapped size.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Opens the keyboard with the dialog, and keeps the bar above it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before calling the listener, so a listener that opens another dialog or screen
		// finds this one closed. The text is still read from the field after dismiss.
		dismiss();
		if (mListener != null) {
			// The id is always R.id.dialog_btn_sure, the only view given this listener.
			mListener.commentClick(v.getId(), mEtContent.getText().toString());
		}
	}
}
