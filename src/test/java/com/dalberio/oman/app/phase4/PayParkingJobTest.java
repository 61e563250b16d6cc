/*
 * Pays for parking by SMS and checks that the operator's reply is handled. A vehicle is added for
 * user 9301 through the network call, and every permission the manifest requests is granted. Once
 * confirmed, the pay button on the tabs screen texts the plate and code to 90091. A reply is then
 * broadcast as a received SMS, built as a raw PDU by pdu. The reply must produce a notification
 * with its text, two scheduled alarms and the ticket in the server-side parking history.
 */
package com.dalberio.oman.app.phase4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PayParkingJobTest {

	@Test
	public void paysByTextMessageAndRecordsTheOperatorsConfirmation() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSharedPreference.getInstance(app).setAppUserId("9301");
		NetworkConnection.networkHit(XMLCreater.addVehicle("777", "K", "1", "2", "9301"), MyUtility.addVehiclesApi, app);
		// granted at install, as the manifest asks
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);

		Activity tabs = Phone.start(new Intent(app, MparkingTabActivity.class));
		Phone.settle(tabs);
		// The vehicle pager shows the vehicle added above.
		assertEquals("777", ((TextView) tabs.findViewById(R.id.vehiclePager).findViewById(R.id.plateNumber)).getText().toString());
		tabs.findViewById(R.id.payParking).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("90091", sent.getDestinationAddress());
		assertEquals("777 K", sent.getText());
		// The vehicle being paid for is remembered in ParkingPref before any reply arrives.
		assertEquals("777", ParkingPref.getInstance(app).getParkingVehicle().getPlateNumber());

		String reply = "Car No:777 K Ticket no:4711 The parking is valid from 05/06/25 10:00AM up to 05/06/25 12:00PM";
		// Carries one PDU in the pdus extra with the 3gpp format, which is the shape of a
		// received-SMS intent.
		app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu("90091", reply) }).putExtra("format", "3gpp"));
		Phone.settle(tabs);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(reply, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The count of two matches the reminder and expiry alarms that the alarm test checks one
		// by one.
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		String history = NetworkConnection.networkHit(XMLCreater.fetchParkingHistory("9301"), MyUtility.fetchVehicleParkingHistory, app);
		// The whole history reply is the failure message, so a mismatch shows what the server
		// returned.
		assertTrue(history, history.contains("<ticketNo>4711</ticketNo><carPlateNo>777 K</carPlateNo>"));
	}

	// an SMS-DELIVER PDU in the GSM 7-bit alphabet, as the radio hands it over
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0);
		b.write(4);
		// The address length counts digits, not bytes: 5 for 90091.
		b.write(from.length());
		b.write(0x81);
		// An odd digit count is padded with F so the digits pair up.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		// Writes each pair swapped, second digit as the high nibble: 90091F gives 0x09, 0x90 and
		// 0xF1.
		for (int i = 0; i < digits.length(); i += 2)
			b.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		b.write(new byte[] { 0, 0, 0x52, 0x60, 0x50, 0x01, 0, 0, 0x61 }, 0, 9);
		// The user-data length is the number of characters, not the number of packed bytes.
		b.write(text.length());
		// Packs each character's code as seven bits into a running buffer, where n counts the
		// buffered bits. Each full byte is written out and shifted away. Eight characters take 56
		// bits, which is seven bytes.
		int bits = 0, n = 0;
		for (char c : text.toCharArray())
			for (bits |= c << n, n += 7; n >= 8; n -= 8, bits >>= 8)
				b.write(bits);
		// Leftover bits, fewer than eight, go out as one last partly filled byte. For example, 10
		// characters give 70 bits, which is eight full bytes and 6 bits over.
		if (n > 0)
			b.write(bits);
		return b.toByteArray();
	}
}
