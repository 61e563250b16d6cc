/*
 * Robolectric tests of the campaign map screen, opened with a list of campaign ids. They check
 * that markers come out nearest first from a fixed position. They check that a marker's info
 * window leads to that campaign's detail page, then to its own map, then to directions. They also
 * check that a refresh, or a tap while offline, keeps each marker on its campaign. Both tests
 * build the screen through open, which sets the position and the stored category before the
 * activity starts.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.Marker;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CampaignMapJobTest {

	@Test
	public void markersOfTheListNearestFirstAndTheInfoWindowOpensTheDetailAndItsMap() throws Exception {
		CampaignMap map = open("1", "2", "11");
		// The ids go in as "1", "2", "11", but the markers come back in another order; here the
		// list order is nearness to the fixed position.
		assertEquals("[Al Khuwair, Qurum, Al Mawaleh]", titles(map.markersList));

		map.markersList.get(1).showInfoWindow();
		assertEquals("Qurum", AppSteps.clickInfoWindow(map));
		// The intent started by the info-window tap carries the campaign id in its "id" extra; "2"
		// is the campaign titled Qurum.
		Intent detail = Phone.settle(map);
		assertEquals("2", detail.getStringExtra("id"));

		Activity page = Phone.start(detail);
		AppSteps.idle();
		page.findViewById(R.id.dp_map).performClick();
		// The detail page's map button starts MyMapActivity, which shows the same campaign as a
		// single pin.
		Activity pins = Phone.start(Phone.settle(page));
		assertEquals(MyMapActivity.class, pins.getClass());
		AppSteps.idle();
		assertEquals("Qurum", AppSteps.clickInfoWindow(pins));
		Intent directions = Phone.settle(pins);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// saddr is the position set in open and daddr the campaign's own coordinates, so the route
		// runs from the user to Qurum.
		assertTrue(directions.getDataString().endsWith("saddr=23.59,58.42&daddr=23.614,58.475"));
	}

	@Test
	public void aPartOfTheListAndARefreshKeepEachMarkerOnItsCampaignAndAnOfflineTapLetsGo() throws Exception {
		CampaignMap map = open("2", "11");
		// After the refresh the markers are rebuilt, and index 0 must now be Qurum with id "2",
		// not whatever campaign held that index before.
		map.findViewById(R.id.refresh).performClick();
		AppSteps.idle();
		assertEquals("[Qurum, Al Mawaleh]", titles(map.markersList));
		map.markersList.get(0).showInfoWindow();
		assertEquals("Qurum", AppSteps.clickInfoWindow(map));
		assertEquals("2", Phone.settle(map).getStringExtra("id"));

		// Offline, the tap on Al Mawaleh must not leave a progress dialog showing on the map.
		AppSteps.offline();
		map.markersList.get(1).showInfoWindow();
		assertEquals("Al Mawaleh", AppSteps.clickInfoWindow(map));
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}

	/** The map of Restaurants & Cafes for the campaigns named, seen from Muscat. */
	private static CampaignMap open(String... campaignIds) throws Exception {
		// The position and the "catID" preference must be in place before the screen starts, since
		// it reads them while loading.
		AppSteps.start();
		AppSteps.at(23.59, 58.42);
		MyUtility.saveSharedPreferences("catID", "101", AppSteps.app());
		CampaignMap map = (CampaignMap) Phone.start(new Intent(AppSteps.app(), CampaignMap.class)
				.putExtra("list", new ArrayList<String>(Arrays.asList(campaignIds))).putExtra("title", "Restaurants & Cafes"));
		AppSteps.idle();
		return map;
	}

	/**
	 * Joins the marker titles in list order in List.toString form, e.g. "[Qurum, Al Mawaleh]", so
	 * one assert checks both names and order.
	 */
	private static String titles(List<Marker> markers) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : markers)
			titles.add(m.getTitle());
		return titles.toString();
	}
}
