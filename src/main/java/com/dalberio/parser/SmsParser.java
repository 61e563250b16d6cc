/*
 * Parses a parking confirmation SMS into a ParkingHistory and, only when that succeeds, uploads it
 * as XML, sets an expiry alarm and an earlier reminder alarm, then sends a local broadcast and a
 * notification. With the no-argument constructor msg stays null, so parseMsg does nothing.
 */
package com.dalberio.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velrador.network.XMLCreater;
import com.velrador.network.mparking.AddParkingHistoryTask;
import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase4.NotificationCenter;
import com.dalberio.oman.app.phase4.ParkingAlarmManager;
import com.dalberio.oman.app.phase4.model.ParkingHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SmsParser {

    Context context;
    String service, msg;

    public SmsParser() {

    }

    public SmsParser(Context context, String service, String msg) {
        this.service = service;
        this.context = context;
        this.msg = msg;
    }

    public void parseMsg() {



        ParkingHistory parkingHistory = parseShjMessage(context, msg);

        if (parkingHistory != null) {

            String USER_ID = AppSharedPreference.getInstance(context).getAppUserId();

            String historyXML = XMLCreater.createParkingHistory(parkingHistory, USER_ID);
            AddParkingHistoryTask historyTask = new AddParkingHistoryTask(context, historyXML);
            historyTask.execute("");



            ParkingAlarmManager parkingAlarmManager = new ParkingAlarmManager(context, parkingHistory);

            // End times must look like 25/03/19 04:30PM, a 12-hour clock with AM/PM right after
            // the minutes; Locale.US makes the AM/PM parsing independent of the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mmaa", Locale.US);
            Date endDate = null;

            try {
                endDate = sdf.parse(parkingHistory.getEndTime());
                Calendar calExp = Calendar.getInstance();
                calExp.setTime(endDate);
                int EXP_ID = generateId();
                parkingAlarmManager.setExpiryAlarms(calExp, EXP_ID, msg);
                AppDelegate.setAlarmData(context, EXP_ID, parkingHistory, false);




                int REM_ID = generateId();
                calExp = Calendar.getInstance();
                calExp.setTime(endDate);
                // The reminder time is worked out in milliseconds: with 600000 and an end of
                // 04:30PM, the reminder is set for 04:20PM.
                calExp.setTimeInMillis(calExp.getTimeInMillis() - AppDelegate.getAlarmTime(context));

                parkingAlarmManager.setExpiryAlarms(calExp, REM_ID, "REM"+msg);
                AppDelegate.setAlarmData(context, REM_ID, parkingHistory, true);

            } catch (ParseException e) {
                e.printStackTrace();
            }


            final Intent intent = new Intent("custom-event-name");
            intent.putExtra("message", "This is my message!");
            LocalBroadcastManager.getInstance(
                    context).sendBroadcast(intent);

            NotificationCenter nc = new NotificationCenter();



                nc.sendNotification(context, msg);

        }
    }

    /**
     * Math.random() times 9000 truncates to 0..8999, so results run from 1000 to 9999; each call
     * is independent, so two ids may be equal.
     */
    public int generateId() {

        return (int) (Math.random() * (9999 - 1000 + 1)) + 1000;
    }






    /**
     * Returns null when a marker is missing or a split lacks a part, because the resulting index
     * exception is caught; the first occurrence of each marker is used.
     */
    private ParkingHistory parseShjMessage(Context context, String msg) {

        ParkingHistory parkingHistory = null;
        try {
            parkingHistory = new ParkingHistory();
            // Newlines become spaces so that the space-based splits below see the date and the
            // time as separate tokens.
            msg = msg.replaceAll("\n", " ");
            int start_car, start_ticket, start_parking, start_from, start_upto;

            start_car = msg.indexOf("Car No");
            start_ticket = msg.indexOf("Ticket no");
            start_parking = msg.indexOf("The parking");
            start_from = msg.indexOf("from");
            start_upto = msg.indexOf("up to");
            String carNo = msg.substring(start_car, start_ticket);
            String ticketNo = msg.substring(start_ticket, start_parking);
            String startTime = msg.substring(start_from, start_upto);
            String endTime = msg.substring(start_upto);

            // Text after the first colon is kept untrimmed, so leading and trailing spaces stay in
            // the plate and the ticket.
            parkingHistory.setPlateNumber(carNo.split(":")[1]);
            parkingHistory.setTicket(ticketNo.split(":")[1]);
            parkingHistory.setStartTime(startTime.split(" ")[1] + " " + startTime.split(" ")[2]);
            // Tokens 2 and 3 of "up to ..." are the date and time, just as tokens 1 and 2 of "from
            // ..." are.
            parkingHistory.setEndTime(endTime.split(" ")[2] + " " + endTime.split(" ")[3]);
            parkingHistory.setSmsFrom("" + context.getResources().getInteger(R.integer.oman_sms_number));
            parkingHistory.setMsg(msg);
            parkingHistory.setSource("Muscat");

        } catch (Exception e) {
            e.printStackTrace();
            parkingHistory = null;
        }
        return parkingHistory;
    }
}
