package com.framework.util;

import android.content.Context;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.widget.OutLineDialog;

import org.json.JSONObject;

/**
 * Detects the "not logged in" reply (status 5000104) and then shows the offline dialog.
 */
public class OutLineUtil {

	private static final String NOT_LOGGED_IN = "5000104";

	/**
	 * Returns the reply's status as a String ("" for a body that is not JSON). For 5000104 it shows
	 * the offline dialog on the given screen, unless one is already showing.
	 */
	public static String otherLogin(String result, Context context) {
		String status;
		try {
			// optString turns a numeric status into its text, so 5000104 as number or string both
			// match.
			status = new JSONObject(result).optString("status", "");
		} catch (Exception e) {
			// A null or non-JSON result gives "" and never shows the dialog.
			return "";
		}
		if (NOT_LOGGED_IN.equals(status)
				&& (CatFishApplication.olDialog == null || !CatFishApplication.olDialog.isShowing())) {
			CatFishApplication.olDialog = new OutLineDialog(context);
			CatFishApplication.olDialog.show();
		}
		return status;
	}
}
