package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.Marker;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CampaignMapJobTest {

	@Test
	public void markersOfTheListNearestFirstAndTheInfoWindowOpensTheDetailAndItsMap() throws Exception {
		AppSteps.start();
		AppSteps.at(23.59, 58.42);
		MyUtility.saveSharedPreferences("catID", "101", AppSteps.app());
		CampaignMap map = (CampaignMap) Phone.start(new Intent(AppSteps.app(), CampaignMap.class)
				.putExtra("list", new ArrayList<String>(Arrays.asList("1", "2", "11"))).putExtra("title", "Restaurants & Cafes"));
		AppSteps.idle();
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.markersList)
			titles.add(m.getTitle());
		assertEquals("[Al Khuwair, Qurum, Al Mawaleh]", titles.toString());

		map.markersList.get(1).showInfoWindow();
		assertEquals("Qurum", AppSteps.clickInfoWindow(map));
		Intent detail = Phone.settle(map);
		assertEquals("2", detail.getStringExtra("id"));

		Activity page = Phone.start(detail);
		AppSteps.idle();
		page.findViewById(R.id.dp_map).performClick();
		Activity pins = Phone.start(Phone.settle(page));
		assertEquals(MyMapActivity.class, pins.getClass());
		AppSteps.idle();
		assertEquals("Qurum", AppSteps.clickInfoWindow(pins));
		Intent directions = Phone.settle(pins);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertTrue(directions.getDataString().endsWith("saddr=23.59,58.42&daddr=23.614,58.475"));
	}
}
