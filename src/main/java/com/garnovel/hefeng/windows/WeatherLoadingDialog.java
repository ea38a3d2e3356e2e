package com.garnovel.hefeng.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner shown while the weather request runs; a tap outside does not close it.
 */
public class WeatherLoadingDialog extends Dialog {

	public WeatherLoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, which would otherwise make it throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent so only the spinner shows. The back key can still cancel the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
