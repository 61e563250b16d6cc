// Stands in for the keyes YouTube player (a Fragment here): keeps the video id, position and flags, and plays nothing.
package com.keyes.youtube;

import android.support.v4.app.Fragment;

public class OpenYouTubePlayerActivity extends Fragment {

	public static boolean isVideoEnded;
	public static boolean isSharedClicked;

	final String videoId;
	private int millis;
	private boolean playing;
	private boolean controlsHidden;

	public OpenYouTubePlayerActivity(String youtubeVideoId) {
		videoId = youtubeVideoId;
	}

	public void hideContoll() {
		controlsHidden = true;
	}

	public long getVideoTime() {
		return millis;
	}

	public boolean isVideoPlaying() {
		return playing;
	}

	public boolean isVideoPrepeared() {
		return false;
	}

	public void activityResult(int millis, boolean playing) {
		this.millis = millis;
		this.playing = playing;
	}

	public void activityResult(int millis) {
		this.millis = millis;
	}

	public void setVideoFinish() {
		playing = false;
	}
}
