/*
 * Turns each received broadcast into a notification carrying the intent's "msg" extra, sent
 * through a new NotificationCenter.
 */
package com.dalberio.oman.app.phase4;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

   //Notification references
    private static NotificationManager manager;
    public static int notificationID = 1;
    @Override
    public void onReceive(Context context, Intent intent) {

      show(context, intent); 
    }

	
    private void show(Context context, Intent intent) {
        // Expects extras holding a "msg" string; if either is missing, a NullPointerException is
        // thrown here or at toString.
        CharSequence message = intent.getExtras().getString("msg");
      NotificationCenter center = new NotificationCenter();
      center.sendNotification(context, message.toString());
}
}
