/*
 * Drives the home screen's language toggle on a Robolectric-run MainActivity and checks the phone
 * and the server after each flip. The test fixes the device's ANDROID_ID and waits for a non-empty
 * stored device id before touching the toggle. Each click is followed by a wait on the saved
 * "lang" preference. After that wait come checks on the server's langPref, the custom action bar
 * layout, the promotions tile and the drawer items. The second click must restore every English
 * value the first one replaced.
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.NavDrawerItem;
import com.velrador.network.NetworkConnection;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchJobTest {

	@Test
	public void homeSwitchTurnsTheAppToArabicAndBackAndTheServerRecordsIt() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// serverDevice later sends this same value as its deviceId; with another id here it would
		// read a different device's record.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "language-job-phone");
		MainActivity main = (MainActivity) Phone.start(new Intent(app, MainActivity.class));
		// The toggle is only clicked after a device id has been stored, so the server already has
		// a record whose langPref can change.
		assertTrue(Phone.until(() -> !AppSharedPreference.getInstance(app).getUserDeviceId().isEmpty()));

		main.findViewById(R.id.sv_langToggleHome).performClick();
		assertTrue(Phone.until(() -> MyUtility.getSavedSharedPreferences("lang", app).equals("Arabic")));
		assertTrue(serverDevice().contains("<langPref>Arabic</langPref>"));
		ViewGroup bar = (ViewGroup) main.getSupportActionBar().getCustomView();
		// In Arabic the title is the action bar's first child, while in English the drawer icon
		// takes that place.
		assertEquals(R.id.mytitle, bar.getChildAt(0).getId());
		assertEquals("الرئيسية", ((TextView) main.findViewById(R.id.mytitle)).getText().toString());
		assertEquals("العروض", ((TextView) main.findViewById(R.id.bg_tv_promotion)).getText().toString());
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		// Drawer adapter index 1 is checked in both languages, so its title must follow the switch
		// each way.
		assertEquals("الإشعارات", ((NavDrawerItem) drawer.getAdapter().getItem(1)).getTitle());

		main.findViewById(R.id.sv_langToggleHome).performClick();
		assertTrue(Phone.until(() -> MyUtility.getSavedSharedPreferences("lang", app).equals("English")));
		assertTrue(serverDevice().contains("<langPref>English</langPref>"));
		bar = (ViewGroup) main.getSupportActionBar().getCustomView();
		assertEquals(R.id.ivDrawer, bar.getChildAt(0).getId());
		assertEquals("Home", ((TextView) main.findViewById(R.id.mytitle)).getText().toString());
		assertEquals("PROMOTIONS", ((TextView) main.findViewById(R.id.bg_tv_promotion)).getText().toString());
		assertEquals("Notification", ((NavDrawerItem) drawer.getAdapter().getItem(1)).getTitle());
	}

	/** This phone's record on the server, as registering it again without details answers it. */
	private static String serverDevice() {
		return NetworkConnection.networkHit("<appUserRequest><appUserDevice><deviceId>language-job-phone</deviceId></appUserDevice>"
				+ "</appUserRequest>", "https://api.portal.example/api/webresources/AppUserResource/registerDevice", null);
	}
}
