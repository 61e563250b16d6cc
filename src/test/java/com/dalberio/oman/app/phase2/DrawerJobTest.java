/*
 * Opens the drawer of MainActivity once per entry, from the last to the first, and checks where
 * each entry leads. Fragment entries must replace the frame content and copy the row's title into
 * the screen title. Activity entries must start that activity. The entry marked null must start an
 * intent for the store listing URL. Each open and close is stepped frame by frame through slides.
 * The second test checks that getCampaignList with the events id starts CampaignList.
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.CampaignList;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.ReportProblem;
import com.dalberio.oman.app.TakeTheTour;
import com.dalberio.oman.app.phase2.fragments.ContactUsFragment;
import com.dalberio.oman.app.phase2.fragments.HomeFragment;
import com.dalberio.oman.app.phase2.fragments.ReferFriendFragment;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

	@Test
	public void eachDrawerEntryOpensItsScreen() throws Exception {
		Backend.start();
		MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ListView entries = (ListView) main.findViewById(R.id.list_slidermenu);
		// Expected screen per drawer row, in row order. Null marks the row that opens the store
		// listing.
		Class<?>[] screens = {HomeFragment.class, NotificationListActivity.class, LoginActivity.class, RegisterActivity.class,
				ForgotPasswordActivity.class, null, ReferFriendFragment.class, ContactUsFragment.class, TakeTheTour.class, ReportProblem.class};
		// The drawer must have exactly one row per expected screen.
		assertEquals(screens.length, entries.getCount());
		for (int i = screens.length - 1; i >= 0; i--) {
			// The drawer is opened anew for each row, because choosing an entry closes it, as the
			// next slides check requires.
			main.findViewById(R.id.ivDrawer).performClick();
			assertTrue(slides(drawer, entries, true));
			View entry = entries.getAdapter().getView(i, null, entries);
			entries.performItemClick(entry, i, i);
			assertTrue(slides(drawer, entries, false));
			if (screens[i] == null) {
				assertEquals("https://play.google.com/store/apps/details?id=com.dalberio.oman.app&hl=en",
						shadowOf(main).getNextStartedActivity().getDataString());
			} else if (Fragment.class.isAssignableFrom(screens[i])) {
				assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.frame_container).getClass());
				assertEquals(((TextView) entry.findViewById(R.id.title)).getText(), ((TextView) main.findViewById(R.id.mytitle)).getText());
			} else {
				Intent next = shadowOf(main).getNextStartedActivity();
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
				// Starting the intent must really create that activity class, not only name it.
				assertEquals(screens[i], Phone.start(next).getClass());
			}
		}
	}

	/** Whether the drawer slides open or shut, frame by frame (the frames the phone would draw). */
	private static boolean slides(DrawerLayout drawer, View entries, boolean open) throws Exception {
		// Each computeScroll call steps the drawer's slide animation by one frame. until stops
		// once isDrawerOpen matches the wanted state and reports whether it did.
		return Phone.until(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(entries) == open;
		});
	}

	@Test
	public void theEventsListOpensFromTheHomeScreen() throws Exception {
		Backend.start();
		MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Asking for the campaign list of the events id must start CampaignList.
		main.getCampaignList(MyUtility.EventId);
		assertEquals(CampaignList.class.getName(), Phone.settle(main).getComponent().getClassName());
	}
}
