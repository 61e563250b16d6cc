/*
 * Tests of liking a campaign on its detail page. After a Facebook sign-in, a like raises the shown
 * count by one. When the page is opened again the count stays raised, the like button is disabled,
 * and friends who liked are named and listed. A second test checks that a signed-out user's taps
 * open the login prompt instead, and that a withdrawn campaign closes its page with a toast. The
 * static friend list is reset after each test.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.SocialFriendListActivity;
import com.dalberio.oman.app.phase2.LoginActivity;
import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.utilities.AppSharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LikeCampaignJobTest {

	@After
	public void forgetTheFriends() {
		// fbfriendlist is static, so it would outlive this test and put one test's friends into
		// the next.
		AppSharedPreference.fbfriendlist = null;
	}

	@Test
	public void aLikeRaisesTheCountAndFacebookFriendsWhoLikedAreListed() throws Exception {
		AppSteps.start();
		Activity login = Phone.start(new Intent(AppSteps.app(), LoginActivity.class));
		login.findViewById(R.id.fb_in_button).performClick();
		assertEquals(MainActivity.class.getName(), Phone.settle(login).getComponent().getClassName());
		Intent detail = new Intent(AppSteps.app(), DetailPage.class).putExtra("id", "11").putExtra("title", "Restaurants & Cafes");
		Activity page = Phone.start(detail);
		AppSteps.idle();
		// The count is read first so the checks are relative: a count of 4 must read "5" after the
		// like.
		int likes = Integer.parseInt(text(page, R.id.dp_like_count));
		page.findViewById(R.id.dp_like_click).performClick();
		AppSteps.idle();
		assertEquals("Liked", text(page, R.id.dp_like));
		assertEquals(String.valueOf(likes + 1), text(page, R.id.dp_like_count));

		// A fresh page for the same intent shows the raised count from the server, not just from
		// the first page's view.
		Activity again = Phone.start(detail);
		AppSteps.idle();
		assertEquals(String.valueOf(likes + 1), text(again, R.id.dp_like_count));
		assertFalse(again.findViewById(R.id.dp_like_click).isEnabled());
		assertEquals("Fatma Al Rawahi", text(again, R.id.fbsocial_like1));
		assertEquals("likes this", text(again, R.id.ddFbLike));

		again.findViewById(R.id.fbsocialLike).performClick();
		Activity friends = Phone.start(Phone.settle(again));
		assertEquals(SocialFriendListActivity.class, friends.getClass());
		ListView list = (ListView) friends.findViewById(R.id.list_social);
		assertEquals(1, list.getAdapter().getCount());
		// getView(0, null, list) inflates row 0 directly, so the row is read without laying out
		// the list.
		assertEquals("Fatma Al Rawahi", text(list.getAdapter().getView(0, null, list), R.id.textView1));
	}

	@Test
	public void signedOutUsersAreAskedToLogInAndAWithdrawnCampaignCloses() throws Exception {
		AppSteps.start();
		Activity page = Phone.start(new Intent(AppSteps.app(), DetailPage.class).putExtra("id", "2").putExtra("title", "Promotions"));
		AppSteps.idle();
		// Signed out, both the like button and div5 must lead to CustomDialogClass.
		for (int id : new int[] {R.id.dp_like_click, R.id.div5}) {
			page.findViewById(id).performClick();
			assertEquals(CustomDialogClass.class.getName(), Phone.settle(page).getComponent().getClassName());
		}
		// The like did not go through, so the count stays "0".
		assertEquals("0", text(page, R.id.dp_like_count));

		Activity withdrawn = Phone.start(new Intent(AppSteps.app(), DetailPage.class).putExtra("id", "10").putExtra("title", "Promotions"));
		AppSteps.idle();
		// Campaign "10" is withdrawn: its page finishes itself with RESULT_OK and shows the toast
		// below.
		assertTrue(withdrawn.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(withdrawn).getResultCode());
		assertEquals("Campaign is not available", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Looks up from the window's decor view, so any view of the screen can be read.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Works from any root, such as a list row inflated outside an activity.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
