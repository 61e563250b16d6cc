/*
 * Joins the bodies of all parts of an incoming SMS, in array order, into one text and passes it to
 * SmsParser. The sender address is taken from the first part alone.
 */
package com.dalberio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dalberio.parser.SmsParser;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        StringBuilder msg = new StringBuilder();
        for (SmsMessage part : parts)
            msg.append(part.getMessageBody());
        new SmsParser(context, parts[0].getOriginatingAddress(), msg.toString()).parseMsg();
    }
}
