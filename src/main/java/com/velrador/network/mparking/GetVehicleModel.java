/*
 * Posts the caller's request to the vehicle-model API and passes the response text to
 * AdXMLParser.getVehicleModels.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetVehicleModel extends NetworkCallTask {

    public GetVehicleModel(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset, boolean isEdit) {
        // isEdit changes only the tag, GET_VEH_MODEL_EDIT instead of GET_VEH_MODEL; the URL,
        // request and parsing stay the same, so only the tag tells the two cases apart.
        super(activity, requset, MyUtility.getVehicleModelApi,
                true, isEdit ? RequestObject.GET_VEH_MODEL_EDIT : RequestObject.GET_VEH_MODEL, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        return new AdXMLParser(activity).getVehicleModels(response);
    }
}
