/*
 * Request task for the offer check, built on NetworkCallTask with an empty request string, the
 * CHECK_OFFER URL and the flag set to false; its parse override hands the reply text to
 * AdXMLParser.checkValidDates, built with the task's activity.
 */
package com.velrador.network;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.utilities.MyUtility;

public class CheckValidOffers extends NetworkCallTask {

    public CheckValidOffers(Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, "", MyUtility.CHECK_OFFER,
                false, RequestObject.CHECK_OFFER, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        return new AdXMLParser(activity).checkValidDates(response);
    }
}
