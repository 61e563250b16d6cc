/*
 * Exercises the report-a-problem form. An empty field is refused with a toast, and so is text
 * containing the escaped character, whether alone or mixed with words. A send with the network off
 * keeps the form open until publish is tapped again. The second test sends six reports from one
 * device id and expects the err_24 toast after the sixth. open stores the device id in shared
 * preferences before each form starts, so all six reports come from the same device.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ReportProblemJobTest {

	@Test
	public void aProblemIsReportedOnceTheFormIsValid() throws Exception {
		Activity form = open("report-device");
		form.findViewById(R.id.publish).performClick();
		// The empty field is refused before anything is sent.
		assertEquals(form.getString(R.string.enter_feedback), ShadowToast.getTextOfLatestToast());
		send(form, "\uD83D\uDE00");
		assertEquals(form.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
		// Resetting the toasts keeps the next assertion from passing on the earlier invalid_input
		// toast.
		ShadowToast.reset();
		send(form, "Great offer \uD83D\uDE00");
		assertEquals(form.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		AppSteps.network(false);
		send(form, "The map pin of this offer is in the wrong place");
		// The wait watches the toast text itself, because the form stays open whether the send
		// failed or is still running.
		boolean told = Phone.until(() -> form.getString(R.string.connect_internet).equals(ShadowToast.getTextOfLatestToast()));
		AppSteps.network(true);
		assertTrue(told);
		assertFalse(form.isFinishing());
		form.findViewById(R.id.publish).performClick();
		assertTrue(Phone.until(form::isFinishing));
		assertEquals(form.getString(R.string.prblm_report), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeviceSendsAtMostFiveReportsADay() throws Exception {
		// Each of the six forms still finishes. The latest toast after the sixth send must be
		// err_24.
		for (int i = 1; i <= 6; i++) {
			Activity form = open("busy-device");
			send(form, "Report number " + i);
			assertTrue(Phone.until(form::isFinishing));
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_24), ShadowToast.getTextOfLatestToast());
	}

	static Activity open(String deviceId) throws Exception {
		// Backend.start runs on every open, before the device id is stored.
		Backend.start();
		AppSharedPreference.getInstance(RuntimeEnvironment.getApplication()).setUserDeviceId(deviceId);
		return Phone.start(new Intent(RuntimeEnvironment.getApplication(), ReportProblem.class).putExtra("id", "8"));
	}

	static void send(Activity form, String text) {
		((EditText) form.findViewById(R.id.edittext)).setText(text);
		form.findViewById(R.id.publish).performClick();
	}
}
