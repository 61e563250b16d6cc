package com.dalberio.oman.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrador.bean.CampaignListBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.GetCampaignList;
import com.velrador.network.GetCategoryList;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.LocationFinder;
import com.velrador.utilities.MyUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Steps the campaign tests share: what the login and the home screen leave behind, and the phone's location. */
final class AppSteps {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the backend stand-in; the app's AsyncTasks then run at once, their results wait for idle(). */
	static void start() throws Exception {
		Backend.start();
		// InlineExecutorService runs doInBackground on the calling thread. onPostExecute is posted
		// to the main looper and runs only on idle().
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** With the network down the app's requests fail: they go to a proxy on a port where nothing listens. */
	static void network(boolean up) {
		if (up) {
			// Clearing the properties restores direct connections. Only https requests are
			// diverted.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		} else {
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", "9");
		}
	}

	/** The phone has no connection, as MyUtility.isOnline reads it. */
	static void offline() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and Wi-Fi are cleared, so neither counts as a connection.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** The preferences a successful login sets. */
	static void signIn(String id, String username, String facebookId) {
		ProfileBean profile = new ProfileBean();
		profile.setId(id);
		profile.setUsername(username);
		profile.setFacebookId(facebookId);
		AppSharedPreference pref = AppSharedPreference.getInstance(app());
		pref.setAppUserId(id);
		pref.setProfileBean(profile);
		pref.saveUserAuthType(facebookId == null ? "APP_USER_EMAIL" : "APP_USER_FACEBOOK");
	}

	/** The phone stands at the given place, as LocationFinder reads it. */
	static void at(double latitude, double longitude) {
		// The permission is granted before the service starts and reads the location.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Cleared so that a location left by an earlier step does not remain.
		MainApplication.mLocation = null;
		// The service is started after the location is set, so it sees this fix.
		Robolectric.setupService(LocationFinder.class);
	}

	/** A category's tiles as the home screen fetches them. */
	static SubcategoryBean categories(String parentId) {
		// The request carries the stored device id, user id and language (defaults "", "0",
		// "English"), so call signIn first to send a user.
		Activity home = Robolectric.setupActivity(Activity.class);
		AppSharedPreference pref = AppSharedPreference.getInstance(home);
		return new GetCategoryList(home, null).getmostvisitedcategory(
				XMLCreater.getMostVisitedXml(parentId, pref.getUserDeviceId(), pref.getAppUserId(), pref.getLangPref()), home);
	}

	/** A category's campaigns as the home screen fetches them before it opens CampaignList. */
	static CampaignListBean campaigns(String categoryId) {
		// "catID" is saved before the fetch, as the home screen does.
		MyUtility.saveSharedPreferences("catID", categoryId, app());
		RequestBean request = new RequestBean();
		request.setActivity(Robolectric.setupActivity(Activity.class));
		AppSharedPreference pref = AppSharedPreference.getInstance(app());
		// This runs the fetch directly on the test thread, not through execute().
		return new GetCampaignList(request, null).getcampaignlist(
				XMLCreater.getCampaignList(categoryId, pref.getUserDeviceId(), pref.getAppUserId(), pref.getLangPref()));
	}

	/** Clicks the info window a map screen shows in its map's frame; returns the window's title. */
	static String clickInfoWindow(Activity screen) {
		ViewGroup frame = (ViewGroup) screen.getFragmentManager().findFragmentById(R.id.map).getView();
		// The title is read before the click, which may open another screen.
		String title = ((TextView) frame.findViewById(R.id.title)).getText().toString();
		frame.getChildAt(0).performClick();
		return title;
	}

	/** The first view of the given type under root, depth first. */
	static <T extends View> T find(View root, Class<T> type) {
		// The root itself counts; null when nothing in the tree matches.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
