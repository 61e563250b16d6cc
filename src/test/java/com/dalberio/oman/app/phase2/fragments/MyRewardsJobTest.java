/*
 * Opens My Rewards from the drawer with user id "1" and a stored profile, then checks the points
 * and the offer end date shown. The wait polls text until both fields have content. text reads ""
 * for a view the current layout lacks.
 */
package com.dalberio.oman.app.phase2.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.bean.ProfileBean;
import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MyRewardsJobTest {

	@Test
	public void myRewardsShowTheStoredPointsAndTheOfferEnd() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreference.getInstance(app).setAppUserId("1");
		AppSharedPreference.getInstance(app).setProfileBean(new ProfileBean());
		Activity main = Phone.start(new Intent(app, MainActivity.class));
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 5, 5);
		assertTrue(Phone.until(() -> text(main, R.id.rewPoint).length() > 0 && text(main, R.id.ts5).length() > 0));
		assertEquals("150", text(main, R.id.rewPoint));
		// The date text is the offer_valid_till string prefixed by "* " and followed by the end
		// date.
		assertEquals("* " + app.getString(R.string.offer_valid_till) + " 31 December 2035", text(main, R.id.ts5));
	}

	/**
	 * Returns "" when the view isn't in the current layout, so polling before the rewards screen
	 * appears gives an empty string instead of a NullPointerException.
	 */
	static String text(Activity a, int id) {
		TextView view = a.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}
}
