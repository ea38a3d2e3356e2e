package com.cat.fish.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.CUtil;
import com.quaravan.catfloat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen that CUtil starts with the action "android.intent.action.CROP": it shows the
 * picture of the "iamge_uri" extra cut to its largest centred square. Save writes that square to
 * a file and returns its Uri as "crop_image_uri"; discard returns nothing.
 */
public class CropActivity extends BaseFragmentActivity {
	private Bitmap mCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		Bitmap picture = new CUtil(this).getBitmap((Uri) getIntent().getParcelableExtra(CUtil.IMAGE_URI));
		if (picture == null) {
			// An unreadable picture closes the screen with no result, the same as a discard.
			finish();
			return;
		}
		// Example: a 400x300 picture gives a 300x300 square starting at x 50, y 0.
		int side = Math.min(picture.getWidth(), picture.getHeight());
		mCropped = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		((ImageView) findViewById(R.id.image)).setImageBitmap(mCropped);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			// The file name is fixed, so each save overwrites the previous crop.
			File file = new File(getCacheDir(), "crop.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra(CUtil.CROP_IMAGE_URI, Uri.fromFile(file)));
			} catch (IOException e) {
				showToast(e.getMessage());
				// A failed write keeps the screen open, so the user can retry or discard.
				return;
			}
		}
		// Discard reaches here without setResult, so the caller gets RESULT_CANCELED.
		finish();
	}
}
