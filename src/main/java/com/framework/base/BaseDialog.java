package com.framework.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's themed dialogs.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		// theme is a style resource id; 0 gives the context's default dialog theme.
		super(context, theme);
	}
}
