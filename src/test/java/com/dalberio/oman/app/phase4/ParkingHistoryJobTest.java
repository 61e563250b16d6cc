/*
 * Stores one parking record for user 9401 through the same network call the app uses. It then
 * opens the parking tabs, switches to history and expects the list to show exactly that record.
 * The text helper reads the string of a TextView in a list row.
 */
package com.dalberio.oman.app.phase4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingHistory;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ParkingHistoryJobTest {

	@Test
	public void historyTabListsTheUsersParkings() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// This id matches the user id passed with the record below.
		AppSharedPreference.getInstance(app).setAppUserId("9401");
		ParkingHistory parking = new ParkingHistory();
		parking.setTicket("5501");
		parking.setPlateNumber("4321");
		parking.setCode("B");
		parking.setSmsFrom("90091");
		parking.setSource("Muscat");
		parking.setStartTime("05/06/25 10:00AM");
		parking.setEndTime("05/06/25 11:00AM");
		NetworkConnection.networkHit(XMLCreater.createParkingHistory(parking, "9401"), MyUtility.createVehicleParkingHistory, app);

		Activity tabs = Phone.start(new Intent(app, MparkingTabActivity.class));
		tabs.findViewById(R.id.tabHistory).performClick();
		Phone.settle(tabs);
		ListView list = (ListView) tabs.findViewById(R.id.historylistView);
		// Exactly one row, which is the record stored above.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("5501", text(row, R.id.textTicket));
		// The plate text joins the number and code after a leading space: 4321 and B give " 4321
		// B".
		assertEquals(" 4321 B", text(row, R.id.textPlate));
		// The time column shows the end time, not the start time.
		assertEquals("05/06/25 11:00AM", text(row, R.id.textTime));
		// The empty-history message is a sibling of the list and stays hidden while there is a
		// record.
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.textViewNoHistory).getVisibility());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
