/*
 * Walks email registration through RegisterActivity and OtpActivity, and gives other tests two
 * helpers. The test takes the security code from the OtpActivity intent and strips it before
 * starting that screen. It waits out the resend delay, resends, and expects a wrong code to get
 * err_10 and the right one to reach MainActivity. It then checks the saved profile, and that
 * registering the same email again ends in err_5. signedInNewUser makes an account through the
 * create-user request and stores its id and profile as the signed-in user.
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.parser.AdXMLParser;
import com.velrador.bean.ProfileBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

	@Test
	public void registerWithEmailPasswordAndMobileThenConfirmTheOtp() throws Exception {
		Backend.start();
		Activity register = Phone.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		// System.nanoTime makes the address new on each run, so the duplicate check at the end
		// only meets the account made here.
		String email = "reg" + System.nanoTime() + "@mail.example";
		type(register, R.id.email, email);
		type(register, R.id.password, "pass123");
		type(register, R.id.confirmPswd, "pass123");
		type(register, R.id.phoneNo, "91234567");
		register.findViewById(R.id.email_sign_in_button).performClick();
		Intent next = Phone.settle(register);
		assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("91234567", next.getStringExtra("mobile"));
		String code = next.getStringExtra("securityCode");
		next.removeExtra("securityCode"); // the server checks the code, the screen holds none

		Activity otp = Phone.start(next);
		// Advances the main looper by 181 simulated seconds, after which the resend button must be
		// enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		assertTrue(otp.findViewById(R.id.resendOtp).isEnabled());
		otp.findViewById(R.id.resendOtp).performClick();
		// Appending "0" gives a code one digit longer than the one sent, which must be refused
		// with err_10.
		type(otp, R.id.otp, code + "0");
		otp.findViewById(R.id.verifyOtp).performClick();
		assertNull(Phone.settle(otp));
		assertEquals(otp.getString(R.string.err_10), ShadowToast.getTextOfLatestToast());
		type(otp, R.id.otp, code);
		otp.findViewById(R.id.verifyOtp).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(otp).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast(otp.getString(R.string.otp_success)));
		assertTrue(ShadowToast.showedToast(otp.getString(R.string.otp_verify)));
		ProfileBean profile = AppSharedPreference.getInstance(otp).getProfileBean();
		assertEquals(email, profile.getUsername());
		assertEquals("Y", profile.getIsMobileVerified());
		// The stored user id must equal the id in the profile saved after verification.
		assertEquals(profile.getId(), AppSharedPreference.getInstance(otp).getAppUserId());

		// the same e-mail again is refused
		register = Phone.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		type(register, R.id.email, email);
		type(register, R.id.password, "pass123");
		type(register, R.id.confirmPswd, "pass123");
		type(register, R.id.phoneNo, "91234567");
		register.findViewById(R.id.email_sign_in_button).performClick();
		Phone.settle(register);
		assertEquals(register.getString(R.string.err_5), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Replaces the text of the EditText with the given id in the activity's current layout; a view
	 * of another type makes the cast fail.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A new account made at the backend and signed in on the phone. */
	public static ProfileBean signedInNewUser(String mobile) {
		// Registers with country code "968", the given mobile, type "Normal" and English, leaving
		// the other fields empty. The reply is parsed into the profile whose id becomes the stored
		// user id.
		String reply = NetworkConnection.networkHit(XMLCreater.register("", "user" + System.nanoTime() + "@mail.example", "pass123",
				"968", mobile, "Normal", "", "", "", "", "", "English"), MyUtility.VERIFICATION_URL + MyUtility.CREATE_NEW_USER, null);
		ProfileBean profile = new AdXMLParser(null).getProfile(reply);
		AppSharedPreference pref = AppSharedPreference.getInstance(RuntimeEnvironment.getApplication());
		pref.setAppUserId(profile.getId());
		pref.setProfileBean(profile);
		return profile;
	}
}
