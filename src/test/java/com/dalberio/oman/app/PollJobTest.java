/*
 * Tests of polls against the started backend. The first fetches poll "1", votes in PollActivity
 * and reads the counted results on the review screen. It then opens the previous poll with its
 * results and votes again from the home screen's PollFragment, which the server refuses. The
 * second cuts the network before voting and checks that the vote is not kept and that a review
 * with no readable results closes. The preference keyed by the poll id plus "pollid" must stay
 * empty whenever a vote fails.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase2.fragments.PollFragment;
import com.dalberio.parser.AdXMLParser;
import com.velrador.bean.PollResultBean;
import com.velrador.bean.ProfileBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PollJobTest {

	@Test
	public void votingShowsTheCountedResultsAndThePreviousPollOpensWithItsResults() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreference prefs = AppSharedPreference.getInstance(app);
		// The user id and an empty profile are stored before the poll is fetched and any screen
		// starts.
		prefs.setAppUserId("1");
		prefs.setProfileBean(new ProfileBean());
		// AdXMLParser with a null argument parses the raw getPoll response into the PollResultBean
		// handed to the screens.
		PollResultBean current = new AdXMLParser(null).getPoll(NetworkConnection.networkHit(XMLCreater.getPoll("", "1", "English"),
				"https://www.backend.example/api/webresources/PollResource/getPoll", app));

		Activity poll = Phone.start(new Intent(app, PollActivity.class).putExtra("bean", current));
		assertEquals("Which offers interest you most?", text(poll, R.id.tv_pollquestion));
		poll.findViewById(R.id.bt_vote).performClick();
		// Voting with no option picked only shows the voteoptions toast; the screen stays.
		assertEquals(app.getString(R.string.voteoptions), ShadowToast.getTextOfLatestToast());
		((ViewGroup) poll.findViewById(R.id.ll_options)).getChildAt(1).performClick();
		// Option at index 1 is picked before the vote is sent.
		poll.findViewById(R.id.bt_vote).performClick();
		Intent next = Phone.settle(poll);
		assertEquals(View.VISIBLE, poll.findViewById(R.id.bt_pre).getVisibility());
		// The settled intent leads to the results, and the poll screen then finishes; that happens
		// later, so the test waits.
		assertTrue(Phone.until(poll::isFinishing));

		Activity review = Phone.start(next);
		assertTrue(Phone.until(() -> ((ViewGroup) review.findViewById(R.id.pollresult)).getChildCount() > 0));
		// Each row is the option and its share of the counted votes, joined as results builds
		// them.
		assertEquals("Food 50% Fashion 50% Travel 0% Electronics 0%", results(review));
		review.findViewById(R.id.pr_previous_result).performClick();

		Activity previous = Phone.start(shadowOf(review).getNextStartedActivity());
		ListView list = previous.findViewById(R.id.list);
		// The previous polls list gets its adapter only after its load, so the test waits for it.
		assertTrue(Phone.until(() -> list.getAdapter() != null));
		assertEquals(1, list.getAdapter().getCount());
		// The inflated row 0 is passed as the clicked view, as a real tap would pass it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity old = Phone.start(shadowOf(previous).getNextStartedActivity());
		assertEquals("Did you visit the Muscat Nights Festival?", text(old, R.id.poll_question));
		assertEquals("Yes 100% No 0%", results(old));
		// A past poll's result screen hides the previous-results button.
		assertEquals(View.GONE, old.findViewById(R.id.pr_previous_result).getVisibility());

		// the home screen's poll: the server refuses a second vote, so it is not kept as cast
		MyUtility.saveSharedPreferences(current.getId() + "pollid", "", app);
		// The marker is emptied just before the home vote, so the check at the end shows what the
		// fragment itself stored.
		Activity main = Phone.start(new Intent(app, MainActivity.class));
		PollFragment home = new PollFragment();
		home.setBean(current);
		// commitNow attaches the fragment at once, so its option list and vote button can be found
		// on main right away.
		main.getFragmentManager().beginTransaction().replace(R.id.frame_container, home).commitNow();
		((ViewGroup) main.findViewById(R.id.ll_options)).getChildAt(0).performClick();
		main.findViewById(R.id.bt_vote).performClick();
		assertTrue(Phone.until(() -> app.getString(R.string.plz_try_again).equals(ShadowToast.getTextOfLatestToast())));
		// After the refusal, no shown dialog may still be open.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown.isShowing());
		assertEquals("", MyUtility.getSavedSharedPreferences(current.getId() + "pollid", app));
		// A refused vote must not start the results screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void offlineTheVoteStaysToBeCastAndResultsThatCannotBeReadCloseTheirScreen() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreference.getInstance(app).setProfileBean(new ProfileBean());
		PollResultBean current = new AdXMLParser(null).getPoll(NetworkConnection.networkHit(XMLCreater.getPoll("", "2", "English"),
				"https://www.backend.example/api/webresources/PollResource/getPoll", app));
		MyUtility.saveSharedPreferences("Poll_bck", "Service unavailable", app);
		Activity poll = Phone.start(new Intent(app, PollActivity.class).putExtra("bean", current));
		((ViewGroup) poll.findViewById(R.id.ll_options)).getChildAt(1).performClick();
		// The outcomes are kept in booleans and checked only after the network is back on, so a
		// failing check cannot leave the network off for later tests.
		AppSteps.network(false);
		poll.findViewById(R.id.bt_vote).performClick();
		boolean refused = Phone.until(() -> app.getString(R.string.plz_try_again).equals(ShadowToast.getTextOfLatestToast()));
		// The review screen is started with no poll bean and must close itself.
		Activity review = Phone.start(new Intent(app, PollReviewActivity.class));
		boolean closed = Phone.until(review::isFinishing);
		AppSteps.network(true);
		assertTrue(refused);
		assertFalse(poll.isFinishing());
		assertEquals("", MyUtility.getSavedSharedPreferences(current.getId() + "pollid", app));
		assertTrue(closed);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each row's option and percentage with single spaces: rows Yes/100% and No/0% give "Yes
	 * 100% No 0%".
	 */
	static String results(Activity review) {
		ViewGroup rows = review.findViewById(R.id.pollresult);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++)
			s.append(i == 0 ? "" : " ").append(((TextView) rows.getChildAt(i).findViewById(R.id.poll_option)).getText())
					.append(' ').append(((TextView) rows.getChildAt(i).findViewById(R.id.poll_percentage)).getText());
		return s.toString();
	}
}
