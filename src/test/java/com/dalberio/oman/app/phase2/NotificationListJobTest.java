/*
 * Registers a device with notifications on, opens NotificationListActivity and checks its list,
 * its switch and where taps lead. AdXMLParser.getUserInfo parses the registration reply into the
 * app's preferences before the screen starts. The later direct request reads its user id, device
 * id and language from those preferences. The wait ends only once the adapter is set and the
 * NotificationEnabled preference reads false. Tapping row 1 starts nothing, while row 0 opens
 * DetailPage with id "8".
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.DetailPage;
import com.dalberio.oman.app.R;
import com.dalberio.parser.AdXMLParser;
import com.velrador.network.GetNotificationList;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class NotificationListJobTest {

	@Test
	public void theListShowsTheNotificationsOpensACampaignAndTurnsNotificationsOff() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		new AdXMLParser(null).getUserInfo(NetworkConnection.networkHit("<appUserRequest><appUserDevice><deviceId>notification-list-device</deviceId>"
				+ "<notification>Y</notification></appUserDevice></appUserRequest>",
				"https://api.portal.example/api/webresources/AppUserResource/registerDevice", app), app);

		Activity screen = Phone.start(new Intent(app, NotificationListActivity.class));
		// In this layout the notification switch carries the sv_langToggleHome id.
		Switch notify = screen.findViewById(R.id.sv_langToggleHome);
		// The switch is turned off before the wait, which then also requires NotificationEnabled
		// to be false.
		notify.setChecked(false);
		ListView list = screen.findViewById(R.id.list_social);
		assertTrue(Phone.until(() -> list.getAdapter() != null && !AppSharedPreference.getInstance(app).getBoolean("NotificationEnabled")));
		assertEquals(2, list.getAdapter().getCount());
		AppSharedPreference pref = AppSharedPreference.getInstance(app);
		// The task's result is read with get() and cast to a List, so this count comes from the
		// request itself rather than from the adapter checked above.
		assertEquals(2, ((List<?>) new GetNotificationList(screen, (r, t) -> { }).execute(
				XMLCreater.notificationItems(pref.getAppUserId(), pref.getUserDeviceId(), pref.getLangPref())).get()).size());
		assertEquals("Muscat Nights Festival starts this week!",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notiText)).getText().toString());
		// Row 1 must start no activity, unlike row 0 below.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		Intent campaign = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailPage.class.getName(), campaign.getComponent().getClassName());
		assertEquals("8", campaign.getStringExtra("id"));
	}
}
