/*
 * Stand-in for com.nmbb.oplayer.ui.VideoPlayerActivity (OPlayer, not a published library).
 * Written from the app's callers only: plays the video at extra "path" in Android's VideoView with
 * a MediaController, shows extra "title" above it, and closes when playback ends or fails.
 * The views are built in code; it needs an <activity> entry in the manifest.
 */
package com.nmbb.oplayer.ui;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		VideoView videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setPadding(20, 20, 20, 20);
		title.setText(getIntent().getStringExtra("title"));
		root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		setContentView(root);

		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				finish();
				return true;
			}
		});
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}
}
