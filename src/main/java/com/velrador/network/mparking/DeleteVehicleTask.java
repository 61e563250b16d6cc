/*
 * Sends a delete-vehicle request to deleteVehiclesApi, used as the whole URL, and tags the outcome
 * DELETE_VEHICLE; the request string comes last here, unlike the parent package's tasks.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class DeleteVehicleTask extends NetworkCallTask {

    public DeleteVehicleTask(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset) {
        super(activity, requset, MyUtility.deleteVehiclesApi,
                true, RequestObject.DELETE_VEHICLE, onTaskCompleted);
    }
}
