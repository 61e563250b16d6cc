/*
 * Plays the video whose URI comes in the "path" extra, with standard media controls anchored to
 * the view. Playback starts immediately, and the activity closes when it completes.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

public class MyVideoView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_video_view);
		VideoView vv = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(vv);
		vv.setMediaController(mediaController);
		// The "path" extra must be present for Uri.parse to get a string.
		vv.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		vv.start();
	}
}
