/*
 * Exercises email sign-in through LoginActivity and through a LoginFragment placed in
 * MainActivity, plus sign-out from the drawer. The activity test tries an empty password, a wrong
 * one and the right one in that order. It then checks the MainActivity intent and the stored
 * profile and user id. It logs out and expects SplashScreen, no stored profile and the user id
 * back at "0". The fragment test waits for the err_6 toast, then for HomeFragment to replace the
 * login fragment in frame_container.
 */
package com.dalberio.oman.app.phase2;

import static com.dalberio.oman.app.phase2.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.SplashScreen;
import com.dalberio.oman.app.phase2.fragments.HomeFragment;
import com.dalberio.oman.app.phase2.fragments.LoginFragment;
import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Test
	public void logInWithEmailAndPasswordThenLogOutFromTheDrawer() throws Exception {
		Backend.start();
		Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.email, "khalid.alhinai@example.com");
		login.findViewById(R.id.email_sign_in_button).performClick();
		// Only the email is typed, so the click must stop at the password field with pswd_empty as
		// its error.
		assertEquals(login.getString(R.string.pswd_empty), ((EditText) login.findViewById(R.id.password)).getError().toString());

		type(login, R.id.password, "oman2025");
		login.findViewById(R.id.email_sign_in_button).performClick();
		// The wrong password must leave settle with no next intent, and the last toast must be
		// err_6.
		assertNull(Phone.settle(login));
		assertEquals(login.getString(R.string.err_6), ShadowToast.getTextOfLatestToast());

		type(login, R.id.password, "oman2024");
		login.findViewById(R.id.email_sign_in_button).performClick();
		Intent home = Phone.settle(login);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		AppSharedPreference pref = AppSharedPreference.getInstance(login);
		assertEquals("Khalid", pref.getProfileBean().getFirstName());
		// For this account the stored user id is "3" after sign-in; the same preference must read
		// "0" after logout.
		assertEquals("3", pref.getAppUserId());

		Activity main = Phone.start(home);
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 8, 8);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(pref.getProfileBean());
		assertEquals("0", pref.getAppUserId());
	}

	@Test
	public void theLoginFragmentOpensHomeOnlyForTheRightPassword() throws Exception {
		Backend.start();
		Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commitNow();
		type(main, R.id.email, "khalid.alhinai@example.com");
		type(main, R.id.password, "oman2025");
		main.findViewById(R.id.email_sign_in_button).performClick();
		assertTrue(Phone.until(() -> main.getString(R.string.err_6).equals(ShadowToast.getTextOfLatestToast())));
		// After the wrong password the fragment in frame_container must still be the
		// LoginFragment.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof LoginFragment);

		type(main, R.id.password, "oman2024");
		main.findViewById(R.id.email_sign_in_button).performClick();
		assertTrue(Phone.until(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment));
	}
}
