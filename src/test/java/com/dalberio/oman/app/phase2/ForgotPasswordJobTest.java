/*
 * Opens ForgotPasswordActivity through the login screen's link and fills the email field with
 * RegisterJobTest.type. An address the backend does not know must end on the err_12 toast. A known
 * address must end on the pswd_sent toast and finish the screen.
 */
package com.dalberio.oman.app.phase2;

import static com.dalberio.oman.app.phase2.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

	@Test
	public void forgotPasswordMailsAKnownUserAndRefusesAnUnknownOne() throws Exception {
		Backend.start();
		Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.forgotPassword).performClick();
		Activity forgot = Phone.start(shadowOf(login).getNextStartedActivity());
		assertEquals(ForgotPasswordActivity.class, forgot.getClass());

		type(forgot, R.id.email, "nobody@mail.example");
		forgot.findViewById(R.id.email_forgot_button).performClick();
		// Phone.settle is called for its effect on the screen before the toast is read; its return
		// value is not used.
		Phone.settle(forgot);
		assertEquals(forgot.getString(R.string.err_12), ShadowToast.getTextOfLatestToast());

		type(forgot, R.id.email, "khalid.alhinai@example.com");
		forgot.findViewById(R.id.email_forgot_button).performClick();
		Phone.settle(forgot);
		assertEquals(forgot.getString(R.string.pswd_sent), ShadowToast.getTextOfLatestToast());
		assertTrue(forgot.isFinishing());
	}
}
