/*
 * Checks that the mParking tile on MainActivity depends on a stored profile. With none, the click
 * starts CustomDialogClass. Once a ProfileBean is stored, even an empty one, the click starts
 * MparkingTabActivity. The test then launches that intent to confirm the tab activity comes up.
 */
package com.dalberio.oman.app.phase2.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase4.MparkingTabActivity;
import com.velrador.bean.ProfileBean;
import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MparkingTileJobTest {

	@Test
	public void mParkingTileOpensTheParkingTabsOnceSignedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity main = Phone.start(new Intent(app, MainActivity.class));

		main.findViewById(R.id.bg_mparking).performClick();
		// No profile is stored yet, so the tile must open CustomDialogClass rather than the
		// parking tabs.
		assertEquals(CustomDialogClass.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// An empty ProfileBean is enough for the next click on the same tile to open
		// MparkingTabActivity.
		AppSharedPreference.getInstance(app).setProfileBean(new ProfileBean());
		main.findViewById(R.id.bg_mparking).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MparkingTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MparkingTabActivity.class, Phone.start(next).getClass());
	}
}
