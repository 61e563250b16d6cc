/*
 * One test of the Category screen's tiles, built from the categories of "0". It checks tile names
 * and their count circles. Tapping a most visited tile must open CampaignList with that category's
 * featured and other campaigns, and raise its hit count on the server by one. It runs
 * GetCategoryList with only the screen and a no-op callback. It also checks that a tile in the
 * other pager opens its own category when the most visited tile at the same place has been
 * renamed.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.GetCategoryList;
import com.velrador.network.XMLCreater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MostVisitedCategoryJobTest {

	@Test
	public void aTileCountsItsCampaignsAndOpensTheirListCountingTheVisit() throws Exception {
		AppSteps.start();
		SubcategoryBean promotions = AppSteps.categories("0");
		// The hit count is read before the tap so the check below is relative.
		int hits = Integer.parseInt(promotions.getMostvisitedbeans().get(0).getNoOfHits());
		Category screen = (Category) Phone.start(new Intent(AppSteps.app(), Category.class)
				.putExtra("subcategory", promotions).putExtra("title", "Promotions"));
		AppSteps.idle();
		View most = screen.findViewById(R.id.viewPager);
		assertEquals("Restaurants & Cafes", text(most, R.id.tv_fragMost1));
		// Circles 1 and 3 show the counts of the first and third tiles, here 3 and 1.
		assertEquals("3", text(most, R.id.tv_circle1));
		assertEquals("1", text(most, R.id.tv_circle3));

		most.findViewById(R.id.iv_fragMost1).performClick();
		Intent list = Phone.settle(screen);
		assertEquals(CampaignList.class.getName(), list.getComponent().getClassName());
		// Only the end of the title is checked; the part before " > " comes from the screen's own
		// title.
		assertTrue(list.getStringExtra("title").endsWith(" > Restaurants & Cafes"));
		CampaignListBean campaigns = (CampaignListBean) list.getSerializableExtra("bean");
		assertEquals("Al Bustan Grill", campaigns.getFeaturedlist().get(0).getBrandName());
		assertEquals("Karak House", campaigns.getOthercampaignlist().get(0).getBrandName());

		// The categories are fetched again after the tap, so the raised hit count comes from the
		// server.
		CategoryBean restaurants = AppSteps.categories("0").getMostvisitedbeans().get(0);
		assertEquals("Restaurants & Cafes", restaurants.getCategoryName());
		assertEquals(String.valueOf(hits + 1), restaurants.getNoOfHits());

		// built with the screen alone, the task takes its request from execute()
		SubcategoryBean fetched = (SubcategoryBean) new GetCategoryList(screen, (r, t) -> { }).execute(
				XMLCreater.getMostVisitedXml("0", "", "", "English")).get();
		// get() waits for the task, whose result is the parsed SubcategoryBean; the empty callback
		// keeps the task from driving any screen.
		assertEquals("Restaurants & Cafes", fetched.getMostvisitedbeans().get(0).getCategoryName());

		// A tile of the other pager opens its own category, whatever the most visited tile at its place is.
		SubcategoryBean withPark = AppSteps.categories("0");
		// The first most visited tile is renamed "Park"; if the other pager read names by position
		// from this list, its first tile would open "Park" and not Automotive.
		withPark.getMostvisitedbeans().get(0).setCategoryName("Park");
		Category again = (Category) Phone.start(new Intent(AppSteps.app(), Category.class)
				.putExtra("subcategory", withPark).putExtra("title", "Promotions"));
		AppSteps.idle();
		View other = again.findViewById(R.id.viewPagerOther);
		assertEquals("Automotive", text(other, R.id.tv_fragMost1));
		other.findViewById(R.id.iv_fragMost1).performClick();
		Intent automotive = Phone.settle(again);
		assertEquals(CampaignList.class.getName(), automotive.getComponent().getClassName());
		assertTrue(automotive.getStringExtra("title").endsWith(" > Automotive"));
	}

	/**
	 * Reads a tile's text inside the given pager.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
