package com.aldavio.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsContentObserverTest {

	// the SMS inbox: answers with the newest message first
	public static class Inbox extends ContentProvider {
		static String where;
		static String[] args;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			where = selection;
			args = selectionArgs;
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Your Wi-Fi access code is 482913" });
			cursor.addRow(new Object[] { "Your Wi-Fi access code is 110022" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void newestCodeFromTheInboxGoesToTheListener() {
		Robolectric.buildContentProvider(Inbox.class).create("sms");
		final List<String> received = new ArrayList<String>();
		SmsContentObserver observer = new SmsContentObserver(new Handler(Looper.getMainLooper()),
				RuntimeEnvironment.getApplication(), new String[] { "Wi-Fi" }, new ReceiveListener() {
					@Override
					public void onReceived(String message) {
						received.add(message);
					}
				});

		observer.registerSMSObserver();
		Uri inbox = Uri.parse("content://sms/inbox");
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(inbox, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		assertEquals("482913", received.get(0));
		assertEquals("%Wi-Fi%", Inbox.args[0]);
		assertTrue(Inbox.where.contains("date >"));

		observer.unregisterSMSObserver();
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(inbox, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
	}
}
