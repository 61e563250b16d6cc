/*
 * Sends the caller's request to the VERIFYEMAIL path under the verification base URL and tags the
 * outcome VERIFY_EMAIL.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class VerifyEmailTask extends NetworkCallTask {

    public VerifyEmailTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.VERIFYEMAIL,
                true, RequestObject.VERIFY_EMAIL, onTaskCompleted);
    }
}
