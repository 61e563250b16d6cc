package com.dalberio.oman.app.phase2.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class FacebookApiTest {

	@Test
	public void loginReadsTheSignedInProfile() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Boolean> completed = new ArrayList<Boolean>();
		FacebookApi facebookApi = new FacebookApi(activity, null, true, new FacebookApi.FacebookAppListener() {
			@Override
			public void onFbCompleted(boolean success) {
				completed.add(success);
			}
		});
		facebookApi.connect();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(completed.get(0));
		assertEquals("100004731905228", facebookApi.getFbId());
		FbUser user = facebookApi.getFbUser();
		assertEquals("100004731905228", user.getId());
		assertEquals("salim.albalushi@example.com", user.getEmail());
		assertEquals("Salim", user.getFirstName());
		assertEquals("Al Balushi", user.getLastName());
		assertEquals("http://graph.facebook.com/100004731905228/picture?type=large", user.getProfilePic());
	}
}
