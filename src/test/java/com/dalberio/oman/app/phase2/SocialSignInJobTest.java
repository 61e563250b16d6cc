/*
 * Covers the Facebook and Google sign-in buttons on LoginActivity and the callback of FacebookApi.
 * The first test signs in with Facebook and checks the stored profile, user id "1" and auth type.
 * It then clears the profile and signs in with Google, which leads to MobileNumber. The test
 * checks that screen's errors and referral check, hands its result to LoginActivity by hand and
 * finishes through OtpActivity. A second Google sign-in goes straight to MainActivity with auth
 * type APP_USER_GP. The second test checks that the FacebookApi callback fires once, after the
 * friend list is set.
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.lib.FacebookApi;
import com.velrador.utilities.AppSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInJobTest {

	@Test
	public void facebookSignsInTheKnownAccountAndAFirstGoogleSignInRegistersWithMobileAndOtp() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreference pref = AppSharedPreference.getInstance(app);

		Activity login = Phone.start(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.fb_in_button).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(login).getComponent().getClassName());
		assertEquals("100004731905228", pref.getProfileBean().getFacebookId());
		assertEquals("1", pref.getAppUserId());
		assertEquals("APP_USER_FACEBOOK", pref.getUserAuthType());

		// the backend doesn't know the Google profile: its mobile number, the OTP, then home
		pref.setProfileBean(null);
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		login = Phone.start(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.gp_in_button).performClick();
		Intent asked = Phone.settle(login);
		assertEquals(MobileNumber.class.getName(), asked.getComponent().getClassName());
		Activity number = Phone.start(asked);
		number.findViewById(R.id.publish).performClick();
		assertEquals(number.getString(R.string.enter_mobile_number), ((EditText) number.findViewById(R.id.phoneNo)).getError().toString());
		RegisterJobTest.type(number, R.id.phoneNo, "9345678");
		number.findViewById(R.id.publish).performClick();
		// "9345678" has seven digits and must get the valid-number error, while the eight-digit
		// "93456789" typed next is accepted.
		assertEquals(number.getString(R.string.enter_mobile_valid_mobile_number), ((EditText) number.findViewById(R.id.phoneNo)).getError().toString());
		RegisterJobTest.type(number, R.id.phoneNo, "93456789");
		RegisterJobTest.type(number, R.id.referralCode, "424242");
		number.findViewById(R.id.refeBtn).performClick();
		assertNull(Phone.settle(number));
		// The referral check must refuse "424242" with invalid_ref and start no screen.
		assertEquals(number.getString(R.string.invalid_ref), ShadowToast.getTextOfLatestToast());
		RegisterJobTest.type(number, R.id.referralCode, "");
		number.findViewById(R.id.publish).performClick();
		// The default of true in the call makes this pass only if the extra is present and set to
		// false.
		assertFalse(shadowOf(number).getResultIntent().getBooleanExtra("isRefValid", true));
		// MobileNumber and LoginActivity run as separate screens here, so the test passes the
		// MobileNumber result intent to LoginActivity as the answer to the asked intent, with
		// request code 999.
		shadowOf(login).receiveResult(asked, 999, shadowOf(number).getResultIntent());
		Intent next = Phone.settle(login);
		assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("93456789", next.getStringExtra("mobile"));
		Activity otp = Phone.start(next);
		// The security code carried by the intent is typed back unchanged, so verification must
		// succeed.
		RegisterJobTest.type(otp, R.id.otp, next.getStringExtra("securityCode"));
		otp.findViewById(R.id.verifyOtp).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(otp).getComponent().getClassName());
		assertEquals("maryam.alkindi@example.com", pref.getProfileBean().getUsername());

		// now it is known, and signs straight in
		pref.setProfileBean(null);
		login = Phone.start(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.gp_in_button).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(login).getComponent().getClassName());
		assertEquals("maryam.alkindi@example.com", pref.getProfileBean().getUsername());
		assertEquals(pref.getProfileBean().getId(), pref.getAppUserId());
		assertEquals("APP_USER_GP", pref.getUserAuthType());
	}

	@Test
	public void facebookSignInTellsTheScreenOnceItsFriendsAreIn() throws Exception {
		List<Boolean> told = new ArrayList<>();
		// The static friend list is reset first, so a true in the callback shows it was filled
		// during this connect.
		AppSharedPreference.fbfriendlist = null;
		new FacebookApi(Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), null, true,
				value -> told.add(value && AppSharedPreference.fbfriendlist != null)).connect();
		shadowOf(Looper.getMainLooper()).idle();
		// After idling the looper exactly one callback must have arrived, and it must carry true.
		assertEquals(List.of(true), told);
	}
}
