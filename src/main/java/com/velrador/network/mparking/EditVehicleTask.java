/*
 * Sends an edit-vehicle request to editVehiclesApi, used as the whole URL, and tags the outcome
 * EDIT_VEHICLE; the request string comes last here, unlike the parent package's tasks.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class EditVehicleTask extends NetworkCallTask {

    public EditVehicleTask(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset) {
        super(activity, requset, MyUtility.editVehiclesApi,
                true, RequestObject.EDIT_VEHICLE, onTaskCompleted);
    }
}
