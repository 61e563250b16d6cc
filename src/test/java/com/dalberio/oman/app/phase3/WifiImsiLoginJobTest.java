/*
 * Logs a device into Wi-Fi with its SIM once the phone-state permission is granted through Dexter.
 * The first attempt uses a SIM value the app rejects with a "Non Oman tel sim" toast once the
 * permission is granted. The second uses WifiSteps.SIM, which opens the OTP screen with a fixed,
 * disabled mobile number and then WifiLoginSuccessActivity. There connect first asks for the
 * terms. After tnc it opens WifiLoggedInActivity with option "1", showing "500.0" volume left.
 */
package com.dalberio.oman.app.phase3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WifiImsiLoginJobTest {

	@Test
	public void omantelSimLogsInOnceThePhonePermissionIsGranted() throws Exception {
		Backend.start();
		WifiSteps.device("0a:00:00:00:00:03");
		WifiSteps.status();
		WifiSteps.sim("422031234567890", false);
		// Dexter keeps the application it was first given; each test has its own
		ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
		Dexter.initialize(RuntimeEnvironment.getApplication());
		Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiLoginActivity.class));
		login.findViewById(R.id.connectBtn).performClick();
		Intent ask = Phone.settle(login);
		// The connect click first opens Dexter's own activity, which in turn starts the system
		// permission request checked next.
		assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
		Activity dexter = Phone.start(ask);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
		ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The permission is granted on the application and then reported to DexterActivity as
		// granted; idling the looper lets the login act on that answer.
		dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Non Oman tel sim", ShadowToast.getTextOfLatestToast());

		// The permission stays granted, so this time the test starts the screen the click opens
		// and expects the OTP screen's mobile field.
		WifiSteps.sim(WifiSteps.SIM, false);
		login.findViewById(R.id.connectBtn).performClick();
		Activity otp = Phone.start(Phone.settle(login));
		TextView mobile = otp.findViewById(R.id.mobileNumber);
		assertEquals("99123456", mobile.getText().toString());
		assertFalse(mobile.isEnabled());
		otp.findViewById(R.id.connectBtn).performClick();
		Activity success = Phone.start(shadowOf(otp).getNextStartedActivity());
		assertEquals(WifiLoginSuccessActivity.class, success.getClass());

		success.findViewById(R.id.connectBtn).performClick();
		// Connecting before tnc is ticked must only give the accept_terms toast.
		assertEquals(success.getString(R.string.accept_terms), ShadowToast.getTextOfLatestToast());
		success.findViewById(R.id.tnc).performClick();
		success.findViewById(R.id.connectBtn).performClick();
		Intent next = Phone.settle(success);
		assertEquals(WifiLoggedInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("option"));
		// The logged-in screen is started from the returned intent to read the remaining volume it
		// shows.
		assertEquals("500.0", ((TextView) Phone.start(next).findViewById(R.id.volLeft)).getText().toString());
	}
}
