package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

	@Test
	public void emailCheckOfLoginAndRegistration() {
		assertTrue(AppDelegate.isValidEmail("salim.harthi@mail.example.om"));
		assertTrue(AppDelegate.isValidEmail("a+b@mail.example"));
		assertFalse(AppDelegate.isValidEmail(""));
		assertFalse(AppDelegate.isValidEmail("salim@"));
		assertFalse(AppDelegate.isValidEmail("salim mail.example"));
		assertFalse(AppDelegate.isValidEmail("salim@mail"));
	}

	@Test
	public void wifiScreensGetNoCompanyUntilHomeStoresIt() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertNull(AppDelegate.getWifiCompanyDetails(ctx));
		assertNull(AppDelegate.getCallMap(ctx, "getImsiMobile"));

		HashMap<String, String> company = new HashMap<String, String>();
		company.put("panel_color", "#0a5ca8");
		company.put("logged_in", "no");
		AppDelegate.setWifiCompanyDetails(ctx, company);
		HashMap<String, String> mobile = new HashMap<String, String>();
		mobile.put("mobile_no", "96891234567");
		AppDelegate.setCallMap(ctx, mobile, "getImsiMobile");

		assertEquals(company, AppDelegate.getWifiCompanyDetails(ctx));
		assertEquals("96891234567", AppDelegate.getCallMap(ctx, "getImsiMobile").get("mobile_no"));
	}
}
