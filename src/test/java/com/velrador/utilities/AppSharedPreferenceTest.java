/*
 * Checks that AppSharedPreference and MyUtility read the same stored settings. The first test
 * switches the language to Arabic, then has AdXMLParser store a device id without touching the
 * language. The second test runs the logout sequence and expects the user to be cleared while the
 * device id survives and English returns.
 */
package com.velrador.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalberio.parser.AdXMLParser;
import com.velrador.bean.ProfileBean;

@RunWith(RobolectricTestRunner.class)
public class AppSharedPreferenceTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void languageSwitchAndDeviceRegistrationAreReadBackByTheParserAndMyUtility() {
		AppSharedPreference pref = AppSharedPreference.getInstance(ctx);
		// A fresh store reads as English, and getLanguage returns true for English.
		assertTrue(MyUtility.getLanguage(ctx));
		assertEquals("English", pref.getLangPref());

		pref.setLangPref("Arabic");
		pref.setLanguage("Arabic");
		// Once both setters hold Arabic, getLanguage returns false.
		assertFalse(MyUtility.getLanguage(ctx));

		// Stores the id element, 77, as the user device id; the deviceId element is not what is
		// kept.
		new AdXMLParser(null).getUserInfo("<appUserDevice><deviceId>dev-1</deviceId><id>77</id></appUserDevice>", ctx);
		assertEquals("77", pref.getUserDeviceId());
		assertEquals("Arabic", pref.getLangPref());
		assertEquals("Arabic", pref.getLanguage());
	}

	@Test
	public void logoutForgetsTheUserButKeepsTheDeviceRegistration() {
		AppSharedPreference pref = AppSharedPreference.getInstance(ctx);
		ProfileBean bean = new ProfileBean();
		bean.setId("42");
		bean.setEmailId("salim@mail.example");
		pref.setProfileBean(bean);
		pref.setAppUserId(bean.getId());
		pref.setUserDeviceId("77");
		assertEquals("salim@mail.example", AppSharedPreference.getInstance(ctx).getProfileBean().getEmailId());
		assertEquals("42", pref.getAppUserId());

		// the logout sequence of MainActivity
		String deviceId = pref.getUserDeviceId();
		pref.setProfileBean(null);
		pref.setAppUserId("0");
		pref.saveUserAuthType(null);
		// The device id is read before clearPreference and written back after it, which is how it
		// survives the wipe.
		MyUtility.clearPreference(ctx);
		pref.setLanguage("English");
		pref.setUserDeviceId(deviceId);

		assertNull(pref.getProfileBean());
		assertNull(pref.getUserAuthType());
		assertEquals("0", pref.getAppUserId());
		// The id written back through pref is readable by MyUtility under the appUserDeviceId key.
		assertEquals("77", MyUtility.getSavedSharedPreferences("appUserDeviceId", ctx));
		assertTrue(MyUtility.getLanguage(ctx));
	}
}
