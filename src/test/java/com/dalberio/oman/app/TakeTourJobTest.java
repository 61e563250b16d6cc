/*
 * Opens the tour through MainActivity's drawer entry at index 8 and checks TakeTheTour: five
 * pages, an image loaded on the first page, and the get-started button visible only on the last
 * page, where the titles are hidden. Tapping that button finishes the tour.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalberio.oman.app.phase2.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class TakeTourJobTest {

	@Test
	public void drawerTakesTheTourThroughTheServersPagesToGetStarted() throws Exception {
		Backend.start();
		MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.ivDrawer).performClick();
		ListView entries = (ListView) main.findViewById(R.id.list_slidermenu);
		// performItemClick needs a row view, and the adapter's getView builds one for position 8
		// without the list being laid out.
		entries.performItemClick(entries.getAdapter().getView(8, null, entries), 8, 8);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TakeTheTour.class.getName(), next.getComponent().getClassName());

		TakeTheTour tour = (TakeTheTour) Phone.start(next);
		ViewPager pages = (ViewPager) tour.findViewById(R.id.initial_view_pager);
		assertEquals(5, pages.getAdapter().getCount());
		ImageView first = (ImageView) pages.getChildAt(0).findViewById(R.id.imageView);
		// The page image loads asynchronously, so its drawable is awaited.
		assertTrue(Phone.until(() -> first.getDrawable() != null));

		// Index 3, the fourth page, still hides the button; only index 4, the last of five, shows
		// it.
		pages.setCurrentItem(3);
		assertEquals(View.GONE, tour.findViewById(R.id.btngetStarted).getVisibility());
		pages.setCurrentItem(4);
		assertEquals(View.VISIBLE, tour.findViewById(R.id.btngetStarted).getVisibility());
		assertEquals(View.GONE, tour.findViewById(R.id.titlesLayout).getVisibility());
		tour.findViewById(R.id.btngetStarted).performClick();
		assertTrue(tour.isFinishing());
	}
}
