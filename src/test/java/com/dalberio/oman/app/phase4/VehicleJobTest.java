/*
 * Takes one vehicle for user 9201 through its whole life. It is added in AddVehicle with plate,
 * code, type and model. The same plate and code are then refused. Opened from the vehicles tab,
 * the vehicle gets a new plate and type, and the server record is checked. It is deleted through a
 * fresh VehicleListAdapter's delete image, after which a swipe on the old row is confirmed and the
 * empty-list message must show. pick chooses a name in the latest dialog list. saveAndConfirm
 * presses next, confirms the saved dialog and expects the screen to finish.
 */
package com.dalberio.oman.app.phase4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.MyUtility;
import com.velrador.utilities.AppSharedPreference;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class VehicleJobTest {

	/**
	 * Read when the test object is built, once the runner has set up the application.
	 */
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reassigned each time vehicles reopens the parking screen, so later checks use the newest
	 * screen.
	 */
	Activity tabs;

	@Test
	public void addSeeChangeAndDeleteAVehicle() throws Exception {
		Backend.start();
		AppSharedPreference.getInstance(app).setAppUserId("9201");
		tabs = Phone.start(new Intent(app, MparkingTabActivity.class));
		tabs.findViewById(R.id.addVehicles).performClick();
		// The add button starts AddVehicle, and the intent that settle returns is started here.
		Activity add = Phone.start(Phone.settle(tabs));

		add.findViewById(R.id.next).performClick();
		// Pressing next on an empty form is refused first for the missing plate number.
		assertEquals(app.getString(R.string.please_enter_plate_number), ShadowToast.getTextOfLatestToast());
		type(add, R.id.plateNo, "12345");
		type(add, R.id.plateCode, "AB");
		add.findViewById(R.id.vehicleType).performClick();
		Phone.settle(add);
		// Settling first lets the type dialog appear before pick reads its list.
		pick("Car");
		add.findViewById(R.id.vehicleModel).performClick();
		Phone.settle(add);
		pick("Nissan Patrol");
		saveAndConfirm(add);

		// Only plate and code are filled, yet the screen answers vehicle_already, so the duplicate
		// check comes before type and model are needed.
		add = Phone.start(new Intent(app, AddVehicle.class));
		type(add, R.id.plateNo, "12345");
		type(add, R.id.plateCode, "AB");
		add.findViewById(R.id.next).performClick();
		Phone.settle(add);
		assertEquals(app.getString(R.string.vehicle_already), ShadowToast.getTextOfLatestToast());

		ListView list = vehicles();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("12345", ((TextView) list.getChildAt(0).findViewById(R.id.plateNumber)).getText().toString());
		assertEquals("AB", ((TextView) list.getChildAt(0).findViewById(R.id.plateCode)).getText().toString());
		// Tapping the row opens the edit screen, filled in with the stored type and model.
		list.getChildAt(0).performClick();
		Activity edit = Phone.start(Phone.settle(tabs));
		Phone.settle(edit);
		assertEquals("Car", ((EditText) edit.findViewById(R.id.vehicleType)).getText().toString());
		assertEquals("Nissan Patrol", ((EditText) edit.findViewById(R.id.vehicleModel)).getText().toString());
		type(edit, R.id.plateNo, "54321");
		edit.findViewById(R.id.vehicleType).performClick();
		Phone.settle(edit);
		pick("Motorcycle");
		// Choosing a new type empties the model field.
		assertEquals("", ((EditText) edit.findViewById(R.id.vehicleModel)).getText().toString());
		saveAndConfirm(edit);
		// Reads back the server's record rather than the screen, so the check covers what was
		// actually saved.
		String stored = NetworkConnection.networkHit(XMLCreater.fetchVehicle("9201"), MyUtility.getVehiclesApi, app);
		assertTrue(stored.contains("<vehicleTypeId>2<") && !stored.contains("<vehicleModelId>2<"));

		list = vehicles();
		View row = list.getChildAt(0);
		assertEquals("54321", ((TextView) row.findViewById(R.id.plateNumber)).getText().toString());

		// the adapter's delete image removes the vehicle once confirmed
		ParkingVehicle vehicle = new ParkingVehicle();
		// Takes the text of an id element out of the whole reply, and (?s) lets .* cross newlines.
		// Because the leading .* is greedy, the last id wins when there are several. With no id
		// element at all, the string is left unchanged.
		vehicle.setId(stored.replaceAll("(?s).*<id>([^<]*)</id>.*", "$1"));
		// A one-element array lets the listener lambda set a flag the test can read.
		boolean[] reloaded = {false};
		// The adapter gets a vehicle that has only its id set, and its listener flips reloaded.
		new VehicleListAdapter(tabs, List.of(vehicle), 0, obj -> reloaded[0] = true).getView(0, null, list).findViewById(R.id.delImg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the listener has run, then expects the deleted plate to be gone from the
		// server.
		assertTrue(Phone.until(() -> reloaded[0]));
		assertFalse(NetworkConnection.networkHit(XMLCreater.fetchVehicle("9201"), MyUtility.getVehiclesApi, app).contains("54321"));
		// The swipe goes down at x 10, then moves and lifts at the row's right edge, and every
		// event is stamped with the same time t.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 10 : row.getWidth(), 10, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(tabs);
		// With no vehicles left, the list is hidden and the empty message is shown.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.textViewNoHistory).getVisibility());
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	// chooses a name in the open type or model list
	static void pick(String name) {
		// Clicks every position whose item equals name. A name that is missing clicks nothing.
		ListView names = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.searchListView);
		for (int i = 0; i < names.getCount(); i++)
			if (names.getItemAtPosition(i).equals(name))
				names.performItemClick(null, i, i);
	}

	static void saveAndConfirm(Activity screen) throws Exception {
		screen.findViewById(R.id.next).performClick();
		Phone.settle(screen);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the saved dialog, then idles so the posted work runs and the screen finishes.
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	// the vehicle list of the reopened parking screen, once loaded
	ListView vehicles() throws Exception {
		// Starts a fresh parking screen on every call, so the list shows the changes made since
		// the last one.
		tabs = Phone.start(new Intent(app, MparkingTabActivity.class));
		tabs.findViewById(R.id.tabVehicles).performClick();
		Phone.settle(tabs);
		return (ListView) tabs.findViewById(R.id.example_lv_list);
	}
}
