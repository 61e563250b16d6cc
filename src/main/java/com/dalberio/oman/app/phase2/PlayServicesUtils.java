/*
 * Checks whether Google Play services is usable. It returns true on SUCCESS. Otherwise it shows
 * the library's resolution dialog for user-recoverable errors, or only logs, and returns false in
 * both cases.
 */
package com.dalberio.oman.app.phase2;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class PlayServicesUtils {

	/**
	 * Request code given to the error dialog so its activity result can be matched.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private PlayServicesUtils() {
	}

	public static boolean checkGooglePlaySevices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode == ConnectionResult.SUCCESS)
			return true;
		if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
		else
			Log.i("PlayServicesUtils", "This device is not supported.");
		return false;
	}
}
