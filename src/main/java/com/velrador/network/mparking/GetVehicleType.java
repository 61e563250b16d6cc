/*
 * Calls the vehicle-type API with an empty request string and passes the response text to
 * AdXMLParser.getVehicleTypes.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetVehicleType extends NetworkCallTask {

    public GetVehicleType(Activity activity, OnTaskCompleted onTaskCompleted,
            boolean isEdit) {
        // The request is always empty here; isEdit only swaps the tag to GET_VEH_TYPE_EDIT,
        // leaving the URL and parsing unchanged.
        super(activity, "", MyUtility.getVehicleTypeApi,
                true, isEdit ? RequestObject.GET_VEH_TYPE_EDIT : RequestObject.GET_VEH_TYPE, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        return new AdXMLParser(activity).getVehicleTypes(response);
    }
}
