/*
 * End-to-end tests of the campaign list screens, driven through Robolectric against the backend
 * that AppSteps.start launches. The first test walks the featured and other sections of
 * CampaignList: their order, the sort spinner, search with pinned section strips, and the tap that
 * opens DetailPage and counts a hit. The other two check that CampaignList and ShowPDFActivity
 * close with a toast when the bean has no featured list or the phone is offline, and that
 * ShowPDFActivity replaces its adapter and stays open while requests fail. rows and pinned read
 * the adapter behind the list's header wrapper.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalberio.adapters.FeaturedlistAdapter;
import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.network.GetFavoriteList;
import com.velrador.network.GetPollList;
import com.velrador.network.XMLCreater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CampaignListJobTest {

	@Test
	public void featuredAndOtherSectionsSortFilterAndOpenTheDetailCountingTheHit() throws Exception {
		AppSteps.start();
		CampaignList screen = (CampaignList) Phone.start(new Intent(AppSteps.app(), CampaignList.class)
				.putExtra("title", "Promotions > Restaurants & Cafes").putExtra("bean", AppSteps.campaigns("101")));
		AppSteps.idle();
		// The ListView is the first child of the lv_featured container, not the container itself.
		ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.lv_featured)).getChildAt(0);
		// Rows are the featured strip (a null entry), the featured campaign, the others' strip
		// named "otherssss", then the two other campaigns.
		assertEquals("[null, Al Bustan Grill, otherssss, Shuwa Corner, Karak House]", rows(list));

		((Spinner) screen.findViewById(R.id.sorting)).setSelection(3);
		AppSteps.idle();
		// Sort option 3 swaps only the two other campaigns; the featured section keeps its place.
		assertEquals("[null, Al Bustan Grill, otherssss, Karak House, Shuwa Corner]", rows(list));

		((EditText) screen.findViewById(R.id.tv_search)).setText("shuwa");
		// "shuwa" drops the featured strip with its campaign, keeping the others' strip and the
		// match despite the lower case.
		assertEquals("[otherssss, Shuwa Corner]", rows(list));
		// Only the section strips stay pinned, wherever a search leaves them.
		((EditText) screen.findViewById(R.id.tv_search)).setText("h");
		// "h" matches Karak House and Shuwa Corner but not Al Bustan Grill.
		assertEquals("[otherssss, Karak House, Shuwa Corner]", rows(list));
		// The strip is still pinned at index 0 of the filtered rows, and no campaign is pinned.
		assertEquals("[true, false, false]", pinned(list));
		((EditText) screen.findViewById(R.id.tv_search)).setText("");
		// With the search cleared both strips are pinned again, at indexes 0 and 2.
		assertEquals("[true, false, true, false, false]", pinned(list));

		// Click positions count one leading row ahead of the adapter data, so position 4 is data
		// index 3, Karak House after the sort.
		list.performItemClick(null, 4, 0);
		Intent detail = Phone.settle(screen);
		assertEquals(DetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertTrue(detail.getStringExtra("response").contains("<brandName>Karak House</brandName>"));
		int hits = Integer.parseInt(screen.bean.getOthercampaignlist().get(0).getNoOfHits());
		// The intent's count must be one above that of the bean's first other campaign, so opening
		// the detail counts a hit.
		assertTrue(detail.getStringExtra("response").contains("<noOfHits>" + (hits + 1) + "</noOfHits>"));

		// A category with no featured campaigns: after a sort, the tapped campaign opens.
		CampaignList travel = (CampaignList) Phone.start(new Intent(AppSteps.app(), CampaignList.class)
				.putExtra("title", "Promotions > Travel & Hotels").putExtra("bean", AppSteps.campaigns("103")));
		AppSteps.idle();
		((Spinner) travel.findViewById(R.id.sorting)).setSelection(1);
		AppSteps.idle();
		ListView others = (ListView) ((ViewGroup) travel.findViewById(R.id.lv_featured)).getChildAt(0);
		// This category has no featured campaign, so the rows begin with the others' strip.
		assertEquals("[otherssss, Khareef Tours]", rows(others));
		// With no featured strip, a search keeps the others' strip and the match.
		((EditText) travel.findViewById(R.id.tv_search)).setText("khareef");
		// The others' strip survives a search as well, next to the single match.
		assertEquals("[otherssss, Khareef Tours]", rows(others));
		((EditText) travel.findViewById(R.id.tv_search)).setText("");
		others.performItemClick(null, 2, 0);
		// Position 2 is data index 1, Khareef Tours, whose id is 5.
		assertEquals("5", Phone.settle(travel).getStringExtra("id"));

		// the list tasks built with the screen alone take their request from execute()
		String request = XMLCreater.getCampaignList("101", "", "", "English");
		// get() blocks until the background work ends; with the inline executor set by
		// AppSteps.start it has already run, so the no-op callback is never awaited.
		CampaignListBean favourites = (CampaignListBean) new GetFavoriteList(screen, (r, t) -> { }).execute(request).get();
		assertEquals("Al Bustan Grill", favourites.getFeaturedlist().get(0).getBrandName());
		// GetPollList reads the same reply into a CampaignListBean, here checked through its other
		// list.
		CampaignListBean polls = (CampaignListBean) new GetPollList(screen, (r, t) -> { }).execute(request).get();
		assertEquals("Karak House", polls.getOthercampaignlist().get(0).getBrandName());
	}

	@Test
	public void withoutAFeaturedListOrOfflineTheScreenClosesWithItsMessage() throws Exception {
		AppSteps.start();
		// A failed load hands over a bean without a featured list.
		CampaignList failed = open(CampaignList.class, new Intent(AppSteps.app(), CampaignList.class)
				.putExtra("title", "Promotions > Restaurants & Cafes").putExtra("bean", new CampaignListBean()));
		assertTrue(failed.isFinishing());
		assertEquals(failed.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

		// The campaigns are fetched before going offline, so only the screen's own connectivity
		// check sees no connection.
		CampaignListBean campaigns = AppSteps.campaigns("101");
		AppSteps.offline();
		CampaignList offline = open(CampaignList.class, new Intent(AppSteps.app(), CampaignList.class)
				.putExtra("title", "Promotions > Restaurants & Cafes").putExtra("bean", campaigns));
		assertTrue(offline.isFinishing());
		assertEquals(offline.getString(R.string.connect_internet), ShadowToast.getTextOfLatestToast());
	}

	/** Starts the screen as a phone does: one that finishes in onCreate is not started nor resumed. */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).create();
		if (!screen.get().isFinishing())
			screen.start().resume();
		return screen.get();
	}

	@Test
	public void theListAsShownForAPdfClosesWithoutFeaturedCampaignsAndOutlivesAFailedNetwork() throws Exception {
		AppSteps.start();
		CampaignListBean none = AppSteps.campaigns("101");
		// Only the featured list is removed; the other campaigns stay in the bean.
		none.setFeaturedlist(null);
		Activity empty = open(ShowPDFActivity.class,
				new Intent(AppSteps.app(), ShowPDFActivity.class).putExtra("title", "Promotions").putExtra("bean", none));
		assertTrue(empty.isFinishing());
		assertEquals(empty.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

		Intent open = new Intent(AppSteps.app(), ShowPDFActivity.class).putExtra("title", "Promotions").putExtra("bean", AppSteps.campaigns("101"));
		// From here the screen's own requests fail while the activity is built.
		AppSteps.network(false);
		ActivityController<ShowPDFActivity> controller = Robolectric.buildActivity(ShowPDFActivity.class, open).create();
		// The adapter as left by onCreate, kept to detect below that the resumed screen replaces
		// it.
		FeaturedlistAdapter shown = controller.get().featuredlistadapter;
		ShowPDFActivity screen = controller.start().resume().visible().get();
		boolean refreshed = Phone.until(() -> screen.featuredlistadapter != shown);
		// The network is restored before the assertion, so a failure here does not leave later
		// tests offline.
		AppSteps.network(true);
		assertTrue(refreshed);
		// The favourite button is pressed after the failed requests; the screen has to stay open.
		screen.findViewById(R.id.tv_favorite).performClick();
		assertFalse(screen.isFinishing());
	}

	private static String pinned(ListView list) {
		// The list carries a header row, so its adapter is the wrapper; the FeaturedlistAdapter
		// sits inside it.
		FeaturedlistAdapter adapter = (FeaturedlistAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<Boolean> pins = new ArrayList<Boolean>();
		for (int i = 0; i < adapter.getCount(); i++)
			pins.add(adapter.isItemViewTypePinned(adapter.getItemViewType(i)));
		return pins.toString();
	}

	private static String rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (CampaignBean c : ((FeaturedlistAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData())
			names.add(c == null ? null : c.getBrandName());
		return names.toString();
	}
}
