/*
 * Keeps MainApplication.mLocation current: the field is seeded from a last known fix on creation,
 * overwritten by each later fix, and updates stop in onDestroy.
 */
package com.velrador.utilities;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.dalberio.oman.app.MainApplication;

public class LocationFinder extends Service implements LocationListener {

	LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				// Only the first non-null last fix is taken, so provider order decides the seed,
				// and a location that is already held is never replaced here.
				if (last != null && MainApplication.mLocation == null)
					MainApplication.mLocation = last;
				// Each provider reports no more often than every 60000 ms and 50 m; a
				// SecurityException ends the loop, leaving the providers handled before it
				// subscribed.
				locationManager.requestLocationUpdates(provider, 60000, 50, this);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		MainApplication.mLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
