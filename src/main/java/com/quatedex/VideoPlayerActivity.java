/*
 * Builds its screen in code: a VideoView centred in a wrap-content frame, with the platform
 * MediaController for playback controls. It starts playing the path from the launching intent at
 * once.
 */
package com.quatedex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quatedex.dialogs.DialogVideoPhoto;

// Plays the video file named by the DialogVideoPhoto.videoURL extra
public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuateDex.setupScreenForVideoPlayer(this);
		VideoView videoView = new VideoView(this);
		setContentView(videoView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		// The controller attaches to the video view and appears when the view is touched.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra(DialogVideoPhoto.videoURL));
		videoView.start();
	}
}
