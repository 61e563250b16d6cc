/*
 * Sends the caller's request string to the vehicles API and turns the response text into whatever
 * AdXMLParser.getParkingVehicle returns, reported under the FETCH_VEHICLE tag.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class FetchVehicleTask extends NetworkCallTask {

    public FetchVehicleTask(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset) {
        super(activity, requset, MyUtility.getVehiclesApi,
                true, RequestObject.FETCH_VEHICLE, onTaskCompleted);
    }

    /**
     * A new AdXMLParser is built from the task's activity for each response, and any exception it
     * throws propagates out of parse.
     */
    @Override
    protected Object parse(String response) throws Exception {
        return new AdXMLParser(activity).getParkingVehicle(response);
    }
}
