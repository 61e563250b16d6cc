/*
 * Checks the order in which the problem report screen validates its fields, then its success path.
 * Each press of submit while a field is still empty shows that field's prompt as a toast, and the
 * field is filled afterwards. This proves that mobile, email and description are demanded in that
 * order. A bad email is refused before the report is sent. The logged complaint's number and email
 * then appear in a dialog, and confirming it closes the screen.
 */
package com.dalberio.oman.app.phase3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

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
public class WifiReportProblemJobTest {

	@Test
	public void problemIsLoggedOnceMobileEmailAndDescriptionAreValid() throws Exception {
		Backend.start();
		WifiSteps.device("0a:00:00:00:00:05");
		WifiSteps.status();
		Activity report = Phone.start(new Intent(RuntimeEnvironment.getApplication(), WifiReportProblemActivity.class));
		// Each row pairs a field with the toast expected while that field is empty. values[i]
		// fills the field only after its toast has been checked.
		int[][] steps = { { R.id.mobileNumber, R.string.mobile_no_enter }, { R.id.emailid, R.string.enter_email },
				{ R.id.probDesc, R.string.enter_problem_desc } };
		String[] values = { "91234567", "salim@mail", "No internet after login" };
		for (int i = 0; i < steps.length; i++) {
			report.findViewById(R.id.submitBtn).performClick();
			assertEquals(report.getString(steps[i][1]), ShadowToast.getTextOfLatestToast());
			WifiOtpLoginJobTest.type(report, steps[i][0], values[i]);
		}
		report.findViewById(R.id.submitBtn).performClick();
		// All three fields are filled by now, but the email lacks a suffix, so the valid_email
		// toast comes next.
		assertEquals(report.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
		WifiOtpLoginJobTest.type(report, R.id.emailid, "salim@mail.example");
		WifiOtpLoginJobTest.type(report, R.id.username, "Salim");
		report.findViewById(R.id.submitBtn).performClick();
		assertNull(Phone.settle(report));

		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		// The complaint number may be any run of digits, whatever the server assigns.
		assertTrue(shadowOf(info).getMessage().toString().matches("Your complaint has been logged under number \\d+\\. We will contact you at salim@mail.example\\."));
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the confirmation posted to the main looper before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(report.isFinishing());
	}
}
