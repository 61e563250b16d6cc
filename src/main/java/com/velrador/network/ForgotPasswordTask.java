/*
 * Sends the caller's request string to the forgot-password path under the verification base URL,
 * tagged FORGOT_PSWD for the listener; it keeps the inherited parse.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class ForgotPasswordTask extends NetworkCallTask {

    public ForgotPasswordTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.FORGOTPSWD,
                true, RequestObject.FORGOT_PSWD, onTaskCompleted);
    }
}
