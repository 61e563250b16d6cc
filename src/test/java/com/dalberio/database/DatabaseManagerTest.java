/*
 * Checks on a Robolectric context that DatabaseManager stores a campaign with its brand name,
 * category id and company id in the columns brandname, cat_id and id, and that two putSmartOman
 * calls with the same key leave the later value readable.
 */
package com.dalberio.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velrador.bean.CampaignBean;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void aCampaignIsStoredWithItsCategoryAndAPropertyReadsItsLatestValue() {
		DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
		CampaignBean campaign = new CampaignBean();
		campaign.setBrandName("Karak House");
		campaign.setCategoryId("101");
		campaign.setCompanyId("12");
		dm.putCampaignRecord(campaign);
		Cursor cursor = dm.getCampaignRecord();
		// One row only, because Robolectric gives each test a fresh application and its own
		// database.
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Karak House", cursor.getString(cursor.getColumnIndexOrThrow("brandname")));
		assertEquals("101", cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
		// The company id is the value read from the column named "id".
		assertEquals("12", cursor.getString(cursor.getColumnIndexOrThrow("id")));
		cursor.close();

		dm.putSmartOman("ssid", "first");
		dm.putSmartOman("ssid", "second");
		// A second write with the same key replaces the first value rather than adding a second
		// one that would be read instead.
		assertEquals("second", dm.getSmartOmanProp("ssid"));
	}
}
