/*
 * Posts one notification that shows the given text in expanded form, plays the app's bundled
 * sound, opens MainActivity when tapped and dismisses itself after the tap.
 */
package com.dalberio.oman.app.phase4;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.MainActivity;

import java.util.Random;

public class NotificationCenter {

    public static void sendNotification(Context context, String text) {
        // Get Context and Uri to any Sound
        Context vContext = context;
        Uri mUri = Uri.parse("android.resource://"
                + vContext.getPackageName() + "/" + R.raw.notification_sound);

        NotificationManager mNotifyManager = (NotificationManager) vContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(vContext);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(text);
        bigText.setBigContentTitle(context.getResources().getString(R.string.app_name));
        mBuilder.setStyle(bigText);

        Class<?> previousTapedAction = MainActivity.class;
        Intent notificationIntent = new Intent(vContext,
                previousTapedAction);
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the launcher's intent for MainActivity.
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place.
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(vContext, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notice = mBuilder
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("eeZee")
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle("eeZee")
                .setSound(mUri)
                .setContentText(text).build();
        // The id is random from 0 to 999, so separate calls usually show separate notifications;
        // when two ids match, the newer notification replaces the older one.
        mNotifyManager.notify(new Random().nextInt(1000), notice);

    }
}
