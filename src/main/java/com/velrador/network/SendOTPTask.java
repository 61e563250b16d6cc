/*
 * Sends the caller's request to the send-verification path under the verification base URL and
 * tags the outcome SEND_OTP for the listener.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class SendOTPTask extends NetworkCallTask {

    public SendOTPTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.SEND_VERIFICATION,
                true, RequestObject.SEND_OTP, onTaskCompleted);
    }
}
