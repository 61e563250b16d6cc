/*
 * Process-wide setup that runs once when the application starts. It initializes the image loader
 * singleton with default configuration and builds the display options that adapters and pages
 * share. It also initializes Dexter, hands GCMIntentService the application context and registers
 * activity lifecycle callbacks. The static fields carry location and video playback state across
 * screens.
 */
package com.dalberio.oman.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;

import com.dalberio.oman.app.gcm.GCMIntentService;
import com.karumi.dexter.Dexter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class MainApplication extends Application {

	public static Location mLocation;
	public static boolean isVideoPlaying;

	private DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Images are cached in memory and on disk, the view is cleared before each load, and
		// bitmaps are downsampled by powers of two in full ARGB color.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		Dexter.initialize(this);
		// The application context outlives any single activity.
		GCMIntentService.context = this;
		registerActivityLifecycleCallbacks(new MyLifecycleHandler());
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public DisplayImageOptions getDisplayImageOptions() {
		return options;
	}
}
