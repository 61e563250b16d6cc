/*
 * Shows one entry of a CampaignMediaBean list, picked by index pos, either as an image or as a
 * video. Entries whose type equals "Image" (ignoring case) are loaded by the shared image loader
 * from a file URL chosen by app language. A tap on the image opens ImageViewActivity with the
 * whole list, and its result moves DetailPage to the chosen image. Any other type uses the
 * published URL chosen by language: a YouTube id found there runs an embedded player child
 * fragment, and otherwise a VideoView plays the file URL. The list, pos, YouTube id, seek time and
 * playing flag go into saved state, and list and pos are read back when this instance has no list.
 */
package com.dalberio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.velrador.bean.CampaignMediaBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.DetailPage;
import com.dalberio.oman.app.ImageViewActivity;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.MyVideoView;
import com.dalberio.oman.app.R;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowImagesAndVideos extends Fragment {
	/**
	 * Blocks a second tap from starting another ImageViewActivity before the first returns;
	 * onResume clears it.
	 */
	boolean isImageClicked;
	private ImageLoader loader;
	private DisplayImageOptions options;
	Activity mactivity;
	private ArrayList<CampaignMediaBean> bean;
	String youtubeVideoId = "";

	@Override
	public void onResume() {
		isImageClicked = false;
		super.onResume();
	}

	/**
	 * Index into bean; it must be within the list's range, since every branch calls bean.get(pos).
	 */
	int pos = 0;

	public ShowImagesAndVideos() {
	}

	/**
	 * List and index live only in fields; an instance from the empty constructor gets them from
	 * saved state in onCreateView.
	 */
	public ShowImagesAndVideos(ArrayList<CampaignMediaBean> bean, int pos) {
		this.bean = bean;
		this.pos = pos;
	}

	boolean tab = true;

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		setRetainInstance(true);
		MainApplication app = (MainApplication) mactivity.getApplication();
		loader = app.getImageLoader();
		options = app.getDisplayImageOptions();
		View rootV = null;
		// Restores only when the fields are empty, so a retained instance keeps its own list and
		// index.
		if (bean == null && savedInstanceState != null) {
			bean = (ArrayList<CampaignMediaBean>) savedInstanceState.getSerializable("bean");
			pos = savedInstanceState.getInt("pos");
		}
		if (bean == null) {
			rootV = inflater.inflate(R.layout.imageview, container, false);
		} else {
			Log.v("images", "===>" + bean.get(pos).getFileUrl());
			// "image" or "IMAGE" take the image branch, while any other type, e.g. "Video", takes
			// the video branch.
			if (bean.get(pos).getType().equalsIgnoreCase("Image")) {
				rootV = inflater.inflate(R.layout.imageview, container, false);
				final ProgressBar bar = (ProgressBar) rootV.findViewById(R.id.progress);
				final ImageView img = (ImageView) rootV.findViewById(R.id.image);
				img.setVisibility(View.VISIBLE);
				getImage(img, bar);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isImageClicked) {
							isImageClicked = true;
							// The whole list and index are passed so the viewer can show the same
							// set; request code 102 is matched in onActivityResult.
							startActivityForResult(
									new Intent(mactivity, ImageViewActivity.class).putExtra("list", bean).putExtra(
											"pos", pos),
									102);
						}
					}
				});
				tab = true;
			} else {
				rootV = inflater.inflate(R.layout.video_frament, container, false);
				long timetoseek = 0;
				boolean isPlaying = false;
				if (savedInstanceState != null) {
					youtubeVideoId = savedInstanceState.getString("youtubeVideoId");
					timetoseek = savedInstanceState.getLong("timeToSeek");
					isPlaying = savedInstanceState.getBoolean("isVideoPlaying");
				}

				// Captures the 11-character YouTube video id
				String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
				Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
				Matcher matcher;
				// getLanguage true selects getPublishedUrl and false selects getPublishedUrlAr;
				// getImage makes the same choice between getFileUrl and getFileUrlAr.
				if(MyUtility.getLanguage(mactivity)){
					matcher = compiledPattern.matcher(bean.get(pos).getPublishedUrl());
				}else{
					matcher = compiledPattern.matcher(bean.get(pos).getPublishedUrlAr());
				}
				if (matcher.find()) {
					// A restored id wins over the one in the published URL; null from a bundle
					// without the key counts as empty.
					if (youtubeVideoId == null || youtubeVideoId.equals(""))
						youtubeVideoId = matcher.group(1);
					fragment = new OpenYouTubePlayerActivity(youtubeVideoId);
					tab = false;
					// The player lives in the child fragment manager, so it follows this
					// fragment's lifecycle inside the youtube_fragment container.
					FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					ft.add(R.id.youtube_fragment, fragment).commit();
					// The saved position and playing state are passed on only when the fragment is
					// being recreated.
					if (savedInstanceState != null)
						SeekVideoTo(timetoseek, isPlaying);
				} else {
					// Reached when the published URL has no YouTube id; the player container is
					// hidden and the VideoView plays getFileUrl under the media base path,
					// whatever the language.
					rootV.findViewById(R.id.youtube_fragment).setVisibility(View.GONE);
					final VideoView vv = (VideoView) rootV.findViewById(R.id.videoView);

					MediaController media_Controller = new MediaController(mactivity);
					DisplayMetrics metrics = new DisplayMetrics();
					Display display = mactivity.getWindow().getWindowManager().getDefaultDisplay();
					display.getMetrics(metrics);

					vv.setMinimumWidth((metrics.widthPixels) - 50);
					vv.setMinimumWidth(240);
					media_Controller.setAnchorView(vv);
					vv.setMediaController(media_Controller);
					vv.setVideoURI(Uri.parse("https://www.media.example/content/images/media/" + bean.get(pos).getFileUrl()));
					Log.v("path video url ","https://www.media.example/content/images/media/" + bean.get(pos).getFileUrl());
					vv.start();
					// DOWN clears isplaying and UP sets it, so a press followed by a release opens
					// MyVideoView with the same path; every event returns true, so no touch
					// reaches the VideoView itself.
					vv.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								isplaying = false;
								break;

							case MotionEvent.ACTION_UP:
								isplaying = true;
								break;

							default:
								return true;

							}
							if (isplaying)
								startActivity(new Intent(mactivity, MyVideoView.class).putExtra("path",
										"https://www.media.example/content/images/media/" + bean.get(pos).getFileUrl()));
							return true;
						}
					});
				}
			}
		}
		return rootV;
	}

	/**
	 * Builds the URL from the media base path plus the language-specific file URL. The progress
	 * bar is hidden on failure, cancellation or completion, and on completion a landscape bitmap
	 * such as 1024x768 is switched to FIT_XY.
	 */
	private void getImage(final ImageView img, final ProgressBar bar) {
		ImageAware imageAware = new ImageViewAware(img, false);
		boolean languageCode = MyUtility.getLanguage(mactivity);
		String imageUrl = "https://www.media.example/content/images/media/" + (languageCode ? bean.get(pos).getFileUrl() : bean.get(pos).getFileUrlAr());
		Log.v("pathh", imageUrl);
		loader.displayImage(
				imageUrl, imageAware,
				options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						bar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						if (loadedImage.getWidth() > loadedImage.getHeight()) {
							img.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						bar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						bar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Shared between the DOWN and UP events of one touch sequence in the VideoView listener.
	 */
	boolean isplaying = false;

	@Override
	public void onSaveInstanceState(final android.os.Bundle outState) {
		// The list and index go in under "bean" and "pos", the keys onCreateView reads back when
		// the fields are empty.
		outState.putSerializable("bean", bean);
		outState.putInt("pos", pos);
		outState.putBoolean("tab", tab);
		outState.putBoolean("isVideoPlaying", isVideoPlayeing());
		outState.putLong("timeToSeek", timeToSeek());
		// Stored only when set, which is why the restore step also accepts null.
		if (youtubeVideoId != null && !youtubeVideoId.equals(""))
			outState.putString("youtubeVideoId", youtubeVideoId);
		super.onSaveInstanceState(outState);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the application-wide static flag whenever this fragment is destroyed.
		MainApplication.isVideoPlaying = true;
	}

	public boolean isVideoFragment() {
		// Any type other than "Image" counts as video, including entries that play in the
		// VideoView rather than the YouTube player.
		return (!bean.get(pos).getType().equalsIgnoreCase("Image"));
	}

	public void hideControll() {
		if (fragment != null)
			fragment.hideContoll();
	}

	public long timeToSeek() {
		return (fragment != null) ? fragment.getVideoTime() : 0;
	}

	public boolean isVideoPlayeing() {
		return (fragment != null) ? fragment.isVideoPlaying() : false;
	}

	/**
	 * The long is cast to int, so positions above Integer.MAX_VALUE milliseconds would wrap.
	 */
	public void SeekVideoTo(long millisectons, boolean isPlaying) {
		if (fragment != null)
			fragment.activityResult((int) millisectons, isPlaying);
	}

	public boolean isVideoPrepeared() {
		return (fragment != null) ? fragment.isVideoPrepeared() : false;
	}

	public void setFinishVideo() {
		if (fragment != null)
			fragment.setVideoFinish();
	}

	/**
	 * Set only when a YouTube id is found; it stays null for images and for VideoView playback.
	 */
	OpenYouTubePlayerActivity fragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mactivity = activity;
	}

	/**
	 * For request 102 with RESULT_OK, the intent's action string is parsed as an image index, e.g.
	 * "3" selects image 3 on the host, which must be a DetailPage or the cast fails. If a YouTube
	 * player exists, the same action string is parsed again as a time in milliseconds and passed
	 * to the player's one-argument activityResult. A non-numeric action throws
	 * NumberFormatException in either parse.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				((DetailPage) mactivity).setCurrentImage(Integer.parseInt(data.getAction()));
			}
		}
		if (fragment != null) {
			int time = Integer.parseInt(data.getAction());
			Log.v("time", "onActivityResult " + time);
			fragment.activityResult(time);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
