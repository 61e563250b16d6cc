/*
 * Tests of editing a profile from MainActivity's drawer. The first test signs in a new user
 * through RegisterJobTest's helper and fills in the form. It saves and returns to MainActivity,
 * then reopens the form and expects every stored value back in its field. The second test clears
 * the stored profile and checks that the drawer entry still hands the form the signed-in user's
 * profile, matched by id. Both reach the form through openFormFromTheDrawer.
 */
package com.dalberio.oman.app;

import static com.dalberio.oman.app.phase2.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase2.RegisterJobTest;
import com.velrador.bean.ProfileBean;
import com.velrador.utilities.AppSharedPreference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

	@Test
	public void editTheProfileAndAreasOfInterestFromTheDrawer() throws Exception {
		Backend.start();
		RegisterJobTest.signedInNewUser("94445566");
		Activity form = openFormFromTheDrawer();
		form.findViewById(R.id.next2).performClick();
		// Moving the main looper's clock on two seconds runs work posted with a delay after
		// next2's click; a plain idle() would leave it queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		type(form, R.id.firstname, "Maryam");
		type(form, R.id.lastname, "Al Zadjali");
		// Female, then spinner positions 4 and 3; reopened, the form must read these back as
		// "Indian" and "25-34".
		form.findViewById(R.id.female).performClick();
		((Spinner) form.findViewById(R.id.Nationality)).setSelection(4);
		((Spinner) form.findViewById(R.id.age_group)).setSelection(3);
		form.findViewById(R.id.tv_interest).performClick();
		AlertDialog interests = ShadowAlertDialog.getLatestAlertDialog();
		// Items at positions 2 and 6 of the multi-choice list are checked; the reopened form sums
		// them up as "Interests: Travel, Events".
		interests.getListView().performItemClick(null, 2, 2);
		interests.getListView().performItemClick(null, 6, 6);
		interests.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handling finish before the form is sent.
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.next).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(form).getComponent().getClassName());
		ProfileBean saved = AppSharedPreference.getInstance(form).getProfileBean();
		assertEquals("Maryam", saved.getFirstName());
		// Gender is stored as an id, and the female choice is saved as "2".
		assertEquals("2", saved.getGenderId());

		form = openFormFromTheDrawer();
		assertEquals("Maryam", ((TextView) form.findViewById(R.id.firstname)).getText().toString());
		assertEquals("Indian", ((Spinner) form.findViewById(R.id.Nationality)).getSelectedItem());
		assertEquals("25-34", ((Spinner) form.findViewById(R.id.age_group)).getSelectedItem());
		assertTrue(((RadioButton) form.findViewById(R.id.female)).isChecked());
		assertEquals("Interests: Travel, Events", ((TextView) form.findViewById(R.id.tv_interest)).getText().toString());
	}

	@Test
	public void editProfileWithoutAStoredProfileFetchesTheSignedInUsers() throws Exception {
		Backend.start();
		String id = RegisterJobTest.signedInNewUser("94445567").getId();
		Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// With the stored profile cleared, the form cannot be filled from preferences and must get
		// the user's profile some other way.
		AppSharedPreference.getInstance(main).setProfileBean(null);
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 2);
		// The "fillprofile" extra must carry a profile whose id is the one returned at sign-in.
		assertEquals(id, ((ProfileBean) Phone.settle(main).getSerializableExtra("fillprofile")).getId());
	}

	/**
	 * Starts MainActivity and clicks drawer row 2. It then starts the activity that row launched
	 * and settles it, so the form's prefilled fields are in place when it is returned.
	 */
	static Activity openFormFromTheDrawer() throws Exception {
		Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 2);
		Activity form = Phone.start(shadowOf(main).getNextStartedActivity());
		Phone.settle(form);
		return form;
	}
}
