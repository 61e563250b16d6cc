/*
 * Walks the mobile-number code login from start to end. First, the code screen must close when it
 * is opened with no setup. Then a device with phone-state access but no subscriber id picks the
 * second login option and is sent to the code screen. The test checks, in order, the country
 * choice, an email check, the code request, a refused wrong code and the right code, and ends on
 * the logged-in screen. The type helper fills a text field, and the problem-report test reuses it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WifiOtpLoginJobTest {

	@Test
	public void codeSentToTheMobileLogsInAfterAWrongCodeIsRefused() throws Exception {
		Backend.start();
		// With no device or SIM set up yet, the code screen finishes as soon as it starts.
		assertTrue(Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiLoginMobileOtpActivity.class).putExtra("option", 1)).isFinishing());
		WifiSteps.device("0a:00:00:00:00:02");
		// Grants phone-state access but sets a null subscriber id, so there is no SIM for the
		// login to use.
		WifiSteps.sim(null, true);
		WifiSteps.status();
		Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiLoginActivity.class));
		login.findViewById(R.id.radio2).performClick();
		login.findViewById(R.id.connectBtn).performClick();
		Activity otp = Phone.start(shadowOf(login).getNextStartedActivity());

		TextView country = otp.findViewById(R.id.countryCode);
		assertEquals("Oman : 968", country.getText().toString());
		country.performClick();
		// The picker lists eight countries in a dialog, starting with Bahrain. Clicking position 2
		// picks Kuwait, and its code 965 prefixes the number the SMS is sent to.
		ListView countries = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.searchListView);
		assertEquals(8, countries.getCount());
		assertEquals("Bahrain : 973", countries.getItemAtPosition(0));
		countries.performItemClick(null, 2, 2);
		assertEquals("Kuwait : 965", country.getText().toString());

		type(otp, R.id.mobileNumber, "91234567");
		type(otp, R.id.userName, "Salim");
		type(otp, R.id.emailId, "salim@mail");
		otp.findViewById(R.id.connectBtn).performClick();
		// The first address has no domain suffix and is refused with the valid_email toast. The
		// fuller address typed next passes.
		assertEquals(otp.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
		type(otp, R.id.emailId, "salim@mail.example");
		otp.findViewById(R.id.connectBtn).performClick();
		// Requesting the code keeps this screen open, turns the button into verify and shows the
		// terms layout.
		assertNull(Phone.settle(otp));
		assertEquals(otp.getString(R.string.verify), ((Button) otp.findViewById(R.id.connectBtn)).getText().toString());
		assertEquals(View.VISIBLE, otp.findViewById(R.id.tncLayout).getVisibility());
		// The sent code is read back from the server log entry for the Kuwait number, because of
		// the country chosen above.
		String code = WifiSteps.sms("+965 91234567");

		// Types a code that is sure to differ from the real one: 1111 when the real code is 0000,
		// otherwise 0000.
		type(otp, R.id.otpBox, code.equals("0000") ? "1111" : "0000");
		otp.findViewById(R.id.tnc).performClick();
		otp.findViewById(R.id.connectBtn).performClick();
		assertNull(Phone.settle(otp));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// A wrong code shows the try-again dialog and stays on this screen, so the right code can
		// be typed into the same box.
		assertEquals(otp.getString(R.string.plz_try_again), shadowOf(refused).getMessage().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		type(otp, R.id.otpBox, code);
		otp.findViewById(R.id.connectBtn).performClick();
		Intent next = Phone.settle(otp);
		// The right code moves on to the logged-in screen, which shows 500.0 volume left and a
		// visible timer.
		assertEquals(WifiLoggedInActivity.class.getName(), next.getComponent().getClassName());
		Activity in = Phone.start(next);
		assertEquals("500.0", ((TextView) in.findViewById(R.id.volLeft)).getText().toString());
		assertEquals(View.VISIBLE, in.findViewById(R.id.timerValue).getVisibility());
	}

	/**
	 * Sets the text directly. The view must be an EditText, or the cast throws.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
