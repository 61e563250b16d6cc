/*
 * Checks where the Wi-Fi tile on MainActivity leads before and after a Wi-Fi login. With a device
 * MAC set through WifiSteps, the tile first opens WifiLoginActivity. The test checks that screen's
 * title, help text and left button. Once the screen settles, it also checks the country call map
 * and the stored Wi-Fi device id. After WifiSteps.loginWithSim, the same tile opens
 * WifiLoggedInActivity with option "2".
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase3.WifiLoggedInActivity;
import com.dalberio.oman.app.phase3.WifiLoginActivity;
import com.dalberio.oman.app.phase3.WifiSteps;
import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WifiTileJobTest {

	@Test
	public void wifiTileOpensTheLoginWithTheCompanyDetailsAndTheSessionOnceLoggedIn() throws Exception {
		Backend.start();
		WifiSteps.device("0a:00:00:00:00:01");
		Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

		main.findViewById(R.id.bg_wifi).performClick();
		Intent next = Phone.settle(main);
		assertEquals(WifiLoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = Phone.start(next);
		assertEquals("Muscat Free Wi-Fi", ((TextView) login.findViewById(R.id.tv_titletextSubcat)).getText().toString());
		assertEquals("Subscribers: sign in with your SIM.", ((TextView) login.findViewById(R.id.subs_help)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnLeft311).getVisibility());
		// The two checks below read values the login screen has once it settles: the "get_country"
		// map with "968" for Oman and a Wi-Fi device id starting with "Success".
		Phone.settle(login);
		assertEquals("968", AppDelegate.getCallMap(login, "get_country").get("Oman"));
		assertTrue(AppSharedPreference.getInstance(login).getWIFIDeviceId().startsWith("Success"));

		WifiSteps.loginWithSim();
		// The MainActivity started before the login is reused, so the tile's new target depends
		// only on the login state WifiSteps set.
		main.findViewById(R.id.bg_wifi).performClick();
		next = Phone.settle(main);
		assertEquals(WifiLoggedInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("option"));
	}
}
