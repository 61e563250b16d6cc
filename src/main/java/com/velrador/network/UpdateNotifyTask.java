/*
 * Sends a notification-setting update to the same endpoint either way; enable only decides whether
 * the listener receives UPDATE_NOTIFY_ON or UPDATE_NOTIFY_OFF.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class UpdateNotifyTask extends NetworkCallTask {

    public UpdateNotifyTask(boolean enable, String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.UPDATE_NOTIFY,
                true, enable ? RequestObject.UPDATE_NOTIFY_ON : RequestObject.UPDATE_NOTIFY_OFF, onTaskCompleted);
    }
}
