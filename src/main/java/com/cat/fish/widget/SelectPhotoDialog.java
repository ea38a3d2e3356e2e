package com.cat.fish.widget;

import android.content.Context;
import android.view.View;

import com.quaravan.catfloat.R;

/**
 * The choose-photo / take-photo / cancel sheet of PhotoDialog under the name its callers use.
 * They tell the buttons apart by R.id.tv_photo and R.id.tv_camera, so the two buttons take those
 * ids; PhotoDialog holds the buttons themselves, so its click handling is unchanged.
 */
public class SelectPhotoDialog extends PhotoDialog {

	public SelectPhotoDialog(Context context, View.OnClickListener listener) {
		super(context, listener);
		// The ids are changed after the super constructor has built the layout. Afterwards the old
		// ids find nothing.
		findViewById(R.id.dialog_btn_photo).setId(R.id.tv_photo);
		findViewById(R.id.dialog_btn_take).setId(R.id.tv_camera);
	}
}
