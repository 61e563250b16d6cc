package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInJobTest {

	@Test
	public void signInWithFacebookAndWithGoogleToTheRegisteredAccount() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreference pref = AppSharedPreference.getInstance(app);

		Activity login = Phone.start(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.fb_in_button).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(login).getComponent().getClassName());
		assertEquals("100004731905228", pref.getProfileBean().getFacebookId());
		assertEquals("1", pref.getAppUserId());
		assertEquals("APP_USER_FACEBOOK", pref.getUserAuthType());

		pref.setProfileBean(null);
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		login = Phone.start(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.gp_in_button).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(login).getComponent().getClassName());
		assertEquals("salim.albalushi@example.com", pref.getProfileBean().getUsername());
		assertEquals("1", pref.getAppUserId());
		assertEquals("APP_USER_GP", pref.getUserAuthType());
	}
}
