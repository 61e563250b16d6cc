/*
 * Feeds a parking SMS straight to SmsParser and follows the notifications and alarms it produces.
 * The parked period runs from the current minute for one hour. The SMS text is shown at once, then
 * a reminder alarm and an expiry alarm each post their own notification. fire moves the main
 * looper to each alarm's time before firing it, and texts collects the text of every posted
 * notification.
 */
package com.dalberio.oman.app.phase4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dalberio.oman.app.Backend;
import com.dalberio.parser.SmsParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ParkingAlarmJobTest {

	@Test
	public void reminderAndExpiryNotificationsFireAtTheirTimes() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		SimpleDateFormat time = new SimpleDateFormat("dd/MM/yy hh:mmaa", Locale.US);
		// Rounds down to a whole minute because the SMS time format keeps only hours and minutes,
		// so the parsed times equal now and end exactly. For example, 10:07:42.500 becomes
		// 10:07:00.000, and end becomes 11:07:00.000.
		long now = System.currentTimeMillis() / 60000 * 60000, end = now + 60 * 60000;
		String sms = "Car No:777 K Ticket no:4711 The parking is valid from " + time.format(now) + " up to " + time.format(end);

		new SmsParser(app, "90091", sms).parseMsg();
		NotificationManager shown = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notes = shadowOf(shown);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(List.of(sms), texts(notes));

		// Clears the shown notifications so that each later check sees only what the next alarm
		// posts.
		shown.cancelAll();
		ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
		// The first alarm is the reminder, due fifteen minutes before the end; its text is the SMS
		// prefixed with REM.
		assertEquals(end - 15 * 60000, reminder.triggerAtTime);
		fire(alarms, reminder);
		assertEquals(List.of("REM" + sms), texts(notes));
		shown.cancelAll();
		ScheduledAlarm expiry = alarms.peekNextScheduledAlarm();
		assertEquals(end, expiry.triggerAtTime);
		fire(alarms, expiry);
		assertEquals(List.of(sms), texts(notes));
		// Once the expiry has fired, no alarm is left scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	// the platform sends the alarm's intent once the clock reaches its time
	static void fire(ShadowAlarmManager alarms, ScheduledAlarm alarm) {
		// Idles the main looper for the gap between now and the alarm's time, so the clock has
		// reached the due time when the alarm is fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.triggerAtTime - System.currentTimeMillis()));
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> texts(ShadowNotificationManager notes) {
		// Every notification must carry EXTRA_TEXT, or toString on the missing value throws.
		return notes.getAllNotifications().stream().map(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
				.collect(Collectors.toList());
	}
}
