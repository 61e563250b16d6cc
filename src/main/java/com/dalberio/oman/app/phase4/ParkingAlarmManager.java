/*
 * Schedules and cancels wake-up alarms that send a broadcast to AlarmBroadcastReceiver at a given
 * wall-clock time. Each alarm is keyed by its request code, which goes into the intent's data URI
 * and action as well as the PendingIntent. cancelAlarms rebuilds the same intent from that code so
 * the system can match and cancel the alarm.
 */
package com.dalberio.oman.app.phase4;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalberio.oman.app.phase4.model.ParkingHistory;

import java.util.Calendar;

public class ParkingAlarmManager {
    Context context;
    ParkingHistory parkingHistory;

    public ParkingAlarmManager(Context context, ParkingHistory parkingHistory) {
        this.context = context;
        this.parkingHistory = parkingHistory;
    }


    public void setExpiryAlarms(Calendar targetCal, Integer requestCode, String msg) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra("msg", msg);
        // Data and action make intents for different codes unequal under Intent.filterEquals, so
        // each code gets its own PendingIntent; extras such as msg play no part in that match.
        intent.setData(Uri.parse("custom://" + requestCode));
        intent.setAction(String.valueOf(requestCode));

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With flags 0, an existing PendingIntent for the same code is reused with its old extras,
        // so a new msg for that code is not delivered.
        PendingIntent displayIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        manager.set(AlarmManager.RTC_WAKEUP,
                targetCal.getTimeInMillis(), displayIntent);
    }

    /**
     * Schedules the same way as setExpiryAlarms, but the intent carries no msg extra.
     */
    public void setPreExpiryAlarms(Calendar targetCal, Integer requestCode) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setData(Uri.parse("custom://" + requestCode));
        intent.setAction(String.valueOf(requestCode));

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent displayIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        manager.set(AlarmManager.RTC_WAKEUP,
                targetCal.getTimeInMillis(), displayIntent);
    }

    public void cancelAlarms(Integer requestCode) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setData(Uri.parse("custom://" + requestCode));
        intent.setAction(String.valueOf(requestCode));

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent displayIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        manager.cancel(displayIntent);
    }
}
