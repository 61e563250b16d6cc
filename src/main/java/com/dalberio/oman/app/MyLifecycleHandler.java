/*
 * Counts activity lifecycle callbacks across the app to tell whether any activity is still
 * visible. Once stops catch up with starts, it opens SplashScreen from the stopped activity and
 * finishes that activity.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	/**
	 * The four counters only ever increase. Foreground and visibility are judged by comparing
	 * pairs, not by resetting.
	 */
	private int resumed;
	private int paused;
	private int started;
	private int stopped;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.w("Apptest", "application is in destroyed: ");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		++resumed;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		++paused;
		// Logs only; resumed > paused means another activity resumed before this pause.
		Log.w("Apptest", "application is in foreground: " + (resumed > paused));
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		++started;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		++stopped;
		Log.w("Apptest", "application is visible: " + (started > stopped));
		// Example: started 3 and stopped 3 means no activity is visible, so the app restarts at
		// SplashScreen. Moving between two activities keeps started ahead, because the new one
		// starts before the old one stops.
		if (started <= stopped) {
			 Intent intent = new Intent(activity, SplashScreen.class);
			 activity.startActivity(intent);
			 activity.finish();
		}

	}

}
