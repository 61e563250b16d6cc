/*
 * Sends an add-vehicle request to addVehiclesApi, used as the whole URL, and tags the outcome
 * ADD_VEHICLE; this constructor takes the request string last, unlike the tasks in the parent
 * package.
 */
package com.velrador.network.mparking;

import android.app.Activity;

import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class AddVehicleTask extends NetworkCallTask {

    public AddVehicleTask(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset) {
        super(activity, requset, MyUtility.addVehiclesApi,
                true, RequestObject.ADD_VEHICLE, onTaskCompleted);
    }
}
