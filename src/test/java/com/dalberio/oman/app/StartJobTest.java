/*
 * Walks the launch path from the launcher intent. SplashScreen starts the LocationFinder service
 * and leads to AdvertisementActivity after saving server URLs in shared preferences. The ad pager
 * must have one page per campaignId in the banner feed; the arrow moves it one page and skip opens
 * MainActivity. MainActivity must show one banner per campaignId in the home feed, the promotion
 * and event totals from the count API, and a saved device id. The registerDevice endpoint must
 * return that id for this ANDROID_ID. Expected values are read from the same backend rather than
 * written into the test.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.AdvertisementActivity;
import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.network.NetworkConnection;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.LocationFinder;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void startShowsTheBannersThenRegistersTheDeviceAndShowsTheServersHome() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID gives the device a known id, which the registerDevice request at the
		// end sends again to find the same record.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-job-phone");
		Activity splash = Phone.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(SplashScreen.class, splash.getClass());
		assertEquals(LocationFinder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// By the time settle returns the next intent, the splash has saved category_url and
		// contact_us_arb.
		Intent next = Phone.settle(splash);
		assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://cdn.example/images/category/", MyUtility.getSavedSharedPreferences("category_url", app));
		assertEquals("https://www.adplatform.example/pages/contact_ar.html", MyUtility.getSavedSharedPreferences("contact_us_arb", app));

		Activity ads = Phone.start(next);
		ViewPager adPager = (ViewPager) ads.findViewById(R.id.advPager);
		// The adapter arrives asynchronously, so the wait comes before any page is counted.
		assertTrue(Phone.until(() -> adPager.getAdapter() != null));
		assertEquals(count("https://adplatform.example/api/banner.jsp", "campaignId"), adPager.getAdapter().getCount());
		// The arrow must advance exactly one page from wherever the pager stands.
		int page = adPager.getCurrentItem();
		ads.findViewById(R.id.arrowImg).performClick();
		assertEquals(page + 1, adPager.getCurrentItem());
		ads.findViewById(R.id.skipBtn).performClick();
		Intent home = shadowOf(ads).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		Activity main = Phone.start(home);
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
		TextView promotions = (TextView) main.findViewById(R.id.promotion_circle);
		AppSharedPreference pref = AppSharedPreference.getInstance(app);
		// Waits for all three at once: banners loaded, the promotion total filled in and a
		// non-empty device id saved.
		assertTrue(Phone.until(() -> banners.getAdapter() != null && promotions.length() > 0 && !pref.getUserDeviceId().isEmpty()));
		assertEquals(count("https://campaigns.example/api/banner_home.jsp", "campaignId"), banners.getAdapter().getCount());
		String totals = NetworkConnection.networkHit("", MyUtility.campaignCountAPI, app);
		// The trailing "<" keeps a shorter number from matching the front of a longer one. For
		// example, 12 does not match <totalPermotion>123<.
		assertTrue(totals.contains("<totalPermotion>" + promotions.getText() + "<"));
		assertTrue(totals.contains("<totalCampaign>" + ((TextView) main.findViewById(R.id.event_circle)).getText() + "<"));
		assertEquals("PROMOTIONS", ((TextView) main.findViewById(R.id.bg_tv_promotion)).getText().toString());

		// Sending the same device id to registerDevice returns its record, whose id must equal the
		// one the app saved.
		String device = NetworkConnection.networkHit("<appUserRequest><appUserDevice><deviceId>start-job-phone</deviceId>"
				+ "</appUserDevice></appUserRequest>", "https://api.portal.example/api/webresources/AppUserResource/registerDevice", app);
		assertTrue(device.contains("<id>" + pref.getUserDeviceId() + "</id>"));
		assertTrue(device.contains("<deviceType>android</deviceType>") && device.contains("<langPref>English</langPref>"));
	}

	/** How many times the key occurs in what the server answers at the URL. */
	private static int count(String url, String key) {
		// Split with limit -1 keeps trailing empty pieces, so a key at the very end still counts.
		// For example, "x campaignId y campaignId" splits into three pieces, giving 2.
		return NetworkConnection.networkJson(url).split(key, -1).length - 1;
	}
}
