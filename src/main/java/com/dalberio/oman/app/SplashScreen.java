/*
 * Startup screen shown for at least two seconds. It starts the LocationFinder service, fetches
 * base URLs on a worker thread, stores them in shared preferences, then opens
 * AdvertisementActivity. The hand-off is scheduled two seconds after onCreate on the uptime clock.
 * A fast reply still waits out the splash, while a slow one moves on as soon as it returns.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Window;

import com.dalberio.oman.app.phase2.AdvertisementActivity;
import com.dalberio.parser.AdXMLParser;
import com.velrador.bean.BaseUrlBean;
import com.velrador.network.NetworkConnection;
import com.velrador.utilities.LocationFinder;
import com.velrador.utilities.MyUtility;

public class SplashScreen extends Activity {

	private static final long SPLASH_TIME = 2000;
	/**
	 * Created on the main thread during construction, so next runs on the main thread.
	 */
	private Handler handler = new Handler();

	private Runnable next = new Runnable() {
		public void run() {
			// Skips navigation if the user already left the splash.
			if (isFinishing())
				return;
			startActivity(new Intent(SplashScreen.this, AdvertisementActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		startService(new Intent(this, LocationFinder.class));

		final long start = SystemClock.uptimeMillis();
		new Thread(new Runnable() {
			public void run() {
				saveBaseUrls(NetworkConnection.networkHit("", MyUtility.BASE_URL + "getBaseUrl", SplashScreen.this));
				// A time already past runs at once: start 10000 and a reply at 12500 give a target
				// of 12000, so next runs immediately.
				handler.postAtTime(next, start + SPLASH_TIME);
			}
		}).start();
	}

	private void saveBaseUrls(String response) {
		try {
			BaseUrlBean urls = new AdXMLParser(this).getBaseUrl(response);
			// Without a category URL nothing is stored, and earlier saved values stay.
			if (urls.getCategoryUrl() == null)
				return;
			MyUtility.saveSharedPreferences("category_url", urls.getCategoryUrl(), this);
			// The default URL gets the same category URL.
			MyUtility.saveSharedPreferences("default_url", urls.getCategoryUrl(), this);
			MyUtility.saveSharedPreferences("about_us_eng", urls.getAboutUs(), this);
			MyUtility.saveSharedPreferences("about_us_arb", urls.getAboutUs_ar(), this);
			MyUtility.saveSharedPreferences("contact_us_eng", urls.getContactUs_eng(), this);
			MyUtility.saveSharedPreferences("contact_us_arb", urls.getContactUs_ar(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
