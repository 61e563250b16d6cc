/*
 * Drives rating and reviewing end to end. A signed-in user taps a star on a campaign's detail page
 * to open the rating screen, publishes a review and hands the result back, and the page's review
 * list, total and view-all screen are then checked. The second test publishes with the network off
 * and expects the publish button to come back for a retry. It then reads the stored star value
 * back from the backend, including the zero sent when the rating screen was started with no rating
 * extra. Both tests call AppSteps.start and signIn before opening any screen.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RateAndReviewJobTest {

	@Test
	public void aPublishedReviewJoinsTheListAndAllReviewsCanBeRead() throws Exception {
		AppSteps.start();
		AppSteps.signIn("3", "khalid.alhinai@example.com", null);
		DetailPage page = (DetailPage) Phone.start(new Intent(AppSteps.app(), DetailPage.class).putExtra("id", "11").putExtra("title", "Restaurants & Cafes"));
		AppSteps.idle();
		ViewGroup reviews = (ViewGroup) page.findViewById(R.id.userReviewRoot);
		// Campaign 11 starts with four reviews and no view-all link, so the later count of five
		// shows the new review was added.
		assertEquals(4, reviews.getChildCount());
		assertEquals(View.GONE, page.findViewById(R.id.dp_viewAll).getVisibility());

		// Tapping the fourth star must put rating 4 into the intent that Phone.settle returns for
		// the page.
		page.findViewById(R.id.div4).performClick();
		Intent rate = Phone.settle(page);
		assertEquals(4, rate.getIntExtra("rating", 0));
		Activity rating = Phone.start(rate);
		((EditText) rating.findViewById(R.id.reviewtext)).setText("Smoky and juicy");
		rating.findViewById(R.id.publish).performClick();
		// Phone.until returns whether the condition came true. The review is only published once
		// the screen finishes with RESULT_OK.
		assertTrue(Phone.until(rating::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());

		// Handing RESULT_OK back to the page triggers the update checked below: the new review is
		// first in the list and the total reads 5 Reviews.
		shadowOf(page).receiveResult(rate, Activity.RESULT_OK, null);
		AppSteps.idle();
		assertEquals(5, reviews.getChildCount());
		assertEquals("Smoky and juicy", ((TextView) reviews.getChildAt(0).findViewById(R.id.commentText)).getText().toString());
		assertEquals("5 Reviews", ((TextView) page.findViewById(R.id.totalRatingCount)).getText().toString());
		// Once the user has reviewed, another star tap only shows the already_rated toast.
		page.findViewById(R.id.div2).performClick();
		assertEquals(page.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());

		// With five reviews the view-all link must open ReviewAll listing all five.
		page.findViewById(R.id.dp_viewAll).performClick();
		Activity all = Phone.start(Phone.settle(page));
		assertEquals(ReviewAll.class, all.getClass());
		assertEquals(5, ((ViewGroup) all.findViewById(R.id.userReviewRoot)).getChildCount());
	}

	@Test
	public void aReviewThatFailedToSendCanBeSentAgainAndAScreenWithoutAStarSendsNone() throws Exception {
		AppSteps.start();
		AppSteps.signIn("4", "fatma.alrawahi@example.com", null);
		Activity rating = Phone.start(new Intent(AppSteps.app(), UserRating.class).putExtra("rating", 4).putExtra("id", "4"));
		// The network is off for the first publish, so the send fails.
		AppSteps.network(false);
		rating.findViewById(R.id.publish).performClick();
		// The publish button being enabled again is how the retry is offered after the failed
		// send.
		boolean again = Phone.until(() -> rating.findViewById(R.id.publish).isEnabled());
		// The network comes back before the assert, so a timed-out wait does not leave the rest of
		// the test offline.
		AppSteps.network(true);
		assertTrue(again);
		assertEquals(rating.getString(R.string.connect_internet), ShadowToast.getTextOfLatestToast());
		assertFalse(rating.isFinishing());
		rating.findViewById(R.id.publish).performClick();
		assertTrue(Phone.until(rating::isFinishing));
		assertTrue(reviews("4").contains("<star>4</star>"));

		// No rating extra is given, so the published review must carry star 0.
		Activity unrated = Phone.start(new Intent(AppSteps.app(), UserRating.class).putExtra("id", "7"));
		unrated.findViewById(R.id.publish).performClick();
		assertTrue(Phone.until(unrated::isFinishing));
		assertTrue(reviews("7").contains("<star>0</star>"));
	}

	/**
	 * Reads back the review XML the backend holds for a campaign, so the checks above can find the
	 * stored star value with a substring match.
	 */
	private static String reviews(String campaignId) {
		return NetworkConnection.networkHit(XMLCreater.getCampaignLikes("4", "", campaignId, "English"),
				"https://www.backend.example/api/webresources/ReviewResource/getCampaignReview", AppSteps.app());
	}
}
