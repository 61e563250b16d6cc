/*
 * Checks that a Wi-Fi access code made on one device works on a second device only once. A device
 * logged in with the SIM opens WifiLoginSuccessActivity, picks radio2 and accepts the terms. It
 * gets a six-digit code in form2 without leaving that screen. accessCodeLogin then logs other
 * devices in with that code through WifiLoginActivity and its OTP screen. The first use ends with
 * option "4"; the second starts nothing and shows a plz_try_again dialog.
 */
package com.dalberio.oman.app.phase3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WifiAccessCodeTest {

	@Test
	public void accessCodeMadeWithTheSimLogsInAnotherDeviceOnlyOnce() throws Exception {
		Backend.start();
		WifiSteps.device("0a:00:00:00:00:06");
		WifiSteps.status();
		WifiSteps.sim(WifiSteps.SIM, true);
		Activity success = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiLoginSuccessActivity.class));
		success.findViewById(R.id.radio2).performClick();
		success.findViewById(R.id.tnc).performClick();
		success.findViewById(R.id.connectBtn).performClick();
		// Making the code must start no new screen; the code is shown in form2 on the same
		// activity.
		assertNull(Phone.settle(success));
		assertEquals(View.VISIBLE, success.findViewById(R.id.form2).getVisibility());
		String code = ((TextView) success.findViewById(R.id.accessCode)).getText().toString();
		assertTrue(code.matches("\\d{6}"));

		// The two logins use different MACs, so only the code is shared between them.
		assertEquals("4", accessCodeLogin("0a:00:00:00:00:07", code).getStringExtra("option"));
		assertNull(accessCodeLogin("0a:00:00:00:00:08", code));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.plz_try_again), shadowOf(refused).getMessage().toString());
	}

	/**
	 * Sets the device and its status, picks radio3 on WifiLoginActivity, types the code on the
	 * screen that opens, accepts the terms and connects. Returns what settle gives afterwards,
	 * which the test expects to be null when the login is refused.
	 */
	static Intent accessCodeLogin(String mac, String code) throws Exception {
		WifiSteps.device(mac);
		WifiSteps.status();
		Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiLoginActivity.class));
		login.findViewById(R.id.radio3).performClick();
		login.findViewById(R.id.connectBtn).performClick();
		Activity otp = Phone.start(shadowOf(login).getNextStartedActivity());
		WifiOtpLoginJobTest.type(otp, R.id.otpBox, code);
		otp.findViewById(R.id.tnc).performClick();
		otp.findViewById(R.id.connectBtn).performClick();
		return Phone.settle(otp);
	}
}
