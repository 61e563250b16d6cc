/*
 * Exercises the parking vehicle and parking history stores through their data sources on a
 * Robolectric context. Records read back newest first with each field intact, only tickets whose
 * end time lies ahead count as active, and deleteAllData empties the history.
 */
package com.dalberio.database;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalberio.oman.app.phase4.model.ParkingHistory;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

@RunWith(RobolectricTestRunner.class)
public class ParkingDataSourceTest {

	@Test
	public void vehiclesAreStoredAndReadBackNewestFirst() {
		// This source is used without open(), unlike the history source below.
		VehicleDataSource vehicles = new VehicleDataSource(RuntimeEnvironment.getApplication());
		vehicles.createParkingVehicle(vehicle("12345", "A"));
		vehicles.createParkingVehicle(vehicle("777", "B"));
		List<ParkingVehicle> read = vehicles.getAllParkingVehicle();
		assertEquals(2, read.size());
		// The vehicle inserted last, plate 777, comes back first.
		assertEquals("777", read.get(0).getPlateNumber());
		assertEquals("B", read.get(0).getCode());
		assertEquals("Muscat", read.get(0).getSource());
		assertEquals("Private", read.get(0).getType());
		assertEquals("12345", read.get(1).getPlateNumber());
	}

	@Test
	public void parkingHistoryIsStoredAndOnlyUnexpiredTicketsAreActive() {
		ParkingHistoryDataSource history = new ParkingHistoryDataSource(RuntimeEnvironment.getApplication());
		history.open();
		// One hour in milliseconds.
		long hour = 3600 * 1000L;
		// T1 ended an hour ago and T2 ends two hours from now, so only T2 may be active; both
		// times lie well clear of the minute precision the stored text keeps.
		history.createParkingHistory(ticket("T1", "12345", new Date(System.currentTimeMillis() - hour)));
		history.createParkingHistory(ticket("T2", "777", new Date(System.currentTimeMillis() + 2 * hour)));
		List<ParkingHistory> all = history.getAllParkingHistory();
		assertEquals(2, all.size());
		// T2, inserted after T1, is first in the full list as well.
		assertEquals("T2", all.get(0).getTicket());
		assertEquals("777", all.get(0).getPlateNumber());
		assertEquals("Z3", all.get(0).getZone());
		assertEquals("Parked 2 hours", all.get(0).getMsg());
		List<ParkingHistory> active = history.getAllActiveTicket();
		assertEquals(1, active.size());
		assertEquals("T2", active.get(0).getTicket());
		history.deleteAllData();
		assertEquals(0, history.getAllParkingHistory().size());
	}

	private static ParkingVehicle vehicle(String plate, String code) {
		ParkingVehicle vehicle = new ParkingVehicle();
		vehicle.setPlateNumber(plate);
		vehicle.setCode(code);
		vehicle.setSource("Muscat");
		vehicle.setType("Private");
		return vehicle;
	}

	private static ParkingHistory ticket(String ticket, String plate, Date end) {
		// Times are stored as text on a 12-hour clock with an AM/PM marker and only minute
		// precision; Locale.US keeps the marker in English whatever the default locale is.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy hh:mmaa", Locale.US);
		ParkingHistory history = new ParkingHistory();
		history.setTicket(ticket);
		history.setPlateNumber(plate);
		// The start lies two hours before the end, matching the ticket's message.
		history.setStartTime(format.format(new Date(end.getTime() - 7200 * 1000L)));
		history.setEndTime(format.format(end));
		history.setSource("Muscat");
		history.setZone("Z3");
		history.setMsg("Parked 2 hours");
		return history;
	}
}
