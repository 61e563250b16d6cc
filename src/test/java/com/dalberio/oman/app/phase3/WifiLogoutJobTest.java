/*
 * Drives a logged-in device through the logout flow. WifiSteps puts the phone on Wi-Fi with a
 * fixed MAC, stores the device status and logs in with the SIM. The logged-in screen is then
 * opened, its timer, volume and expiry are checked, and its logout is confirmed. The status
 * fetched afterwards must read "no" for logged_in.
 */
package com.dalberio.oman.app.phase3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WifiLogoutJobTest {

	@Test
	public void loggedInDeviceSeesItsSessionAndLogsOut() throws Exception {
		Backend.start();
		WifiSteps.device("0a:00:00:00:00:04");
		// Stores the company details and country list before the SIM login, the same way the tile
		// and login screen store them.
		WifiSteps.status();
		WifiSteps.loginWithSim();
		assertEquals("yes", WifiSteps.status().get("logged_in"));
		Activity in = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiLoggedInActivity.class).putExtra("option", "2"));
		// The regex accepts 00:59:50 to 00:59:59, which leaves up to ten seconds of slack for the
		// steps above.
		assertTrue(((TextView) in.findViewById(R.id.timerValue)).getText().toString().matches("00:59:5\\d"));
		assertEquals("500.0", ((TextView) in.findViewById(R.id.volLeft)).getText().toString());
		assertEquals(View.VISIBLE, in.findViewById(R.id.expiryOn).getVisibility());

		in.findViewById(R.id.logoutBtn).performClick();
		// Logout asks for confirmation first, so the latest dialog's positive button has to be
		// pressed before anything happens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = Phone.settle(in);
		// The next screen is MainActivity, and the logged-in screen finishes rather than staying
		// behind it.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(in.isFinishing());
		assertEquals("no", WifiSteps.status().get("logged_in"));
	}
}
