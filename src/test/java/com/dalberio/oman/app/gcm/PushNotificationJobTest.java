/*
 * Sends GCM-style push broadcasts to the app and checks the notification it posts. A campaign id
 * with an image gives a notification carrying a picture, which opens DetailPage for that campaign
 * with the noti flag set. Campaign id 0 gives a text notification that opens SplashScreen. The
 * loop pushes two campaigns in turn, once without an image and once with one, and each
 * notification must still open its own campaign. push clears the notifications first so exactly
 * one is present afterwards; open fires its content intent and returns the activity intent it
 * started.
 */
package com.dalberio.oman.app.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.net.ContentHandler;
import java.time.Duration;
import java.net.URLConnection;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.DetailPage;
import com.dalberio.oman.app.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {

	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager manager = app.getSystemService(NotificationManager.class);

	@Test
	public void aPushShowsANotificationThatOpensTheCampaignOrTheApp() throws Exception {
		Backend.start();
		// An executor of Runnable::run makes async tasks run on the thread that submits them, so
		// the image download finishes within the looper idle in push.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// as on the phone, where URL.getContent() of an image is its stream (the JVM's would decode it with AWT)
		URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
			@Override
			public Object getContent(URLConnection c) throws java.io.IOException {
				return c.getInputStream();
			}
		});

		Notification picture = push(new Intent().putExtra("msg", "Muscat Nights Festival starts this week!")
				.putExtra("campaignId", "8").putExtra("imageUrl", "festival.jpg"));
		assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
		Intent campaign = open(picture);
		assertEquals(DetailPage.class.getName(), campaign.getComponent().getClassName());
		assertEquals("8", campaign.getStringExtra("id"));
		assertTrue(campaign.getBooleanExtra("noti", false));

		Notification text = push(new Intent().putExtra("msg", "New summer offers are waiting for you.").putExtra("campaignId", "0"));
		assertEquals("New summer offers are waiting for you.", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SplashScreen.class.getName(), open(text).getComponent().getClassName());

		// two campaigns pushed one after the other: each notification opens its own
		for (String image : new String[] { null, "festival.jpg" }) {
			Notification older = push(new Intent().putExtra("msg", "Festival").putExtra("campaignId", "8").putExtra("imageUrl", image));
			// Advances the main looper clock by one second between the two pushes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Notification newer = push(new Intent().putExtra("msg", "Grill").putExtra("campaignId", "1").putExtra("imageUrl", image));
			// The newer one is opened first. Opening the older one afterwards must still yield 8,
			// so posting the second did not change the first's extras.
			assertEquals("1", open(newer).getStringExtra("id"));
			assertEquals("8", open(older).getStringExtra("id"));
		}
	}

	// delivered as GCM does: an ordered broadcast to the app's package, for holders of its C2D_MESSAGE permission
	Notification push(Intent extras) {
		// Cancelling everything first lets the size-1 check below count only this push.
		manager.cancelAll();
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("sound", "default").putExtras(extras), app.getPackageName() + ".permission.C2D_MESSAGE");
		// Idling the main looper lets the ordered broadcast reach the receiver and the
		// notification get posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		return shadowOf(manager).getAllNotifications().get(0);
	}

	/**
	 * Sending the PendingIntent starts an activity, whose intent is then read from the
	 * application's shadow.
	 */
	Intent open(Notification n) throws Exception {
		n.contentIntent.send();
		return shadowOf(app).getNextStartedActivity();
	}
}
