/*
 * Cancels all notifications this app has posted, using the static context, which must be set
 * before the call or it throws NullPointerException.
 */
package com.dalberio.oman.app.gcm;

import android.app.NotificationManager;
import android.content.Context;

public class GCMIntentService {

	public static Context context;

	public static void RemoveNotificationIcon() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
