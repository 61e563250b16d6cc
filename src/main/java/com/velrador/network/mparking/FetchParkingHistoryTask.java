/*
 * Sends a parking-history query to fetchVehicleParkingHistory, tagged FETCH_PARKING_HISTORY, and
 * overrides parse so the reply text goes to AdXMLParser.getParkingHistory, built with the task's
 * activity. That parser's return value becomes what parse returns, in place of the inherited
 * parse.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class FetchParkingHistoryTask extends NetworkCallTask {

    public FetchParkingHistoryTask(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset) {
        super(activity, requset, MyUtility.fetchVehicleParkingHistory,
                true, RequestObject.FETCH_PARKING_HISTORY, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        return new AdXMLParser(activity).getParkingHistory(response);
    }
}
