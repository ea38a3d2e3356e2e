package com.cat.fish.fish;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quaravan.catfloat.R;

/**
 * Shows a ready-made view as a full-width sheet at the bottom of the screen.
 */
public class BottomPopDialog {

	/**
	 * Puts view into dialog, or into a new dialog when dialog is null, and returns it; view must
	 * not have a parent yet.
	 */
	public static Dialog getDialog(Activity activity, View view, Dialog dialog) {
		if (dialog == null) {
			// A reused dialog keeps its own style and title setting; only a new one gets these.
			dialog = new Dialog(activity, R.style.popup_dialog_anim);
			// This must come before setContentView, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Gravity and size are applied on every call, also to a passed-in dialog.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
