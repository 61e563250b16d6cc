/*
 * Follows a referral from sharing to reward. A new user made by RegisterJobTest.signedInNewUser
 * opens drawer entry 4 and shares a text that must contain their id between spaces. A friend then
 * registers with that id as the referral code. With the referrer's own mobile the code is refused;
 * with another mobile it is accepted and registration reaches OtpActivity. Last, the referrer's
 * points are read through the myRewards request and must be "50".
 */
package com.dalberio.oman.app.phase2.fragments;

import static com.dalberio.oman.app.phase2.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase2.OtpActivity;
import com.dalberio.oman.app.phase2.RegisterActivity;
import com.dalberio.oman.app.phase2.RegisterJobTest;
import com.dalberio.parser.AdXMLParser;
import com.velrador.bean.ProfileBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ReferFriendJobTest {

	@Test
	public void aFriendRegistersWithTheSharedReferralCodeAndTheReferrerEarnsPoints() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		ProfileBean referrer = RegisterJobTest.signedInNewUser("93334455");
		Activity main = Phone.start(new Intent(app, MainActivity.class));
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.share).performClick();
		// The share click starts a chooser, so the text is read from the intent wrapped in its
		// EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Spaces on both sides make the match hit the id as a whole word rather than part of a
		// longer number.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + referrer.getId() + " "));

		Activity register = Phone.start(new Intent(app, RegisterActivity.class));
		type(register, R.id.email, "friend" + System.nanoTime() + "@mail.example");
		type(register, R.id.password, "pass123");
		type(register, R.id.confirmPswd, "pass123");
		// The friend uses the referrer's own mobile, "93334455", which must get invalid_ref while
		// the referral layout stays visible.
		type(register, R.id.phoneNo, "93334455");
		type(register, R.id.referralCode, referrer.getId());
		register.findViewById(R.id.refeBtn).performClick();
		Phone.settle(register);
		assertEquals(View.VISIBLE, register.findViewById(R.id.refLayout).getVisibility());
		assertEquals(register.getString(R.string.invalid_ref), ShadowToast.getTextOfLatestToast());

		// Only the mobile changes before the second check; the same code must now get valid_ref.
		type(register, R.id.phoneNo, "93334466");
		register.findViewById(R.id.refeBtn).performClick();
		Phone.settle(register);
		assertEquals(register.getString(R.string.valid_ref), ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.email_sign_in_button).performClick();
		assertEquals(OtpActivity.class.getName(), Phone.settle(register).getComponent().getClassName());
		// The points are read straight from the myRewards request for the referrer's id, right
		// after registration reaches the OTP screen and before any OTP is entered.
		assertEquals("50", new AdXMLParser(null).getMyRewardPoints(
				NetworkConnection.networkHit(XMLCreater.myRewards(referrer.getId()), MyUtility.MY_REWARDS, app)));
	}
}
