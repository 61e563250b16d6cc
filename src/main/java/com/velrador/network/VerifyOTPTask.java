/*
 * Submits a code for validation under the verification base URL, tagged VERIFY_OTP, and overrides
 * parse so the reply is read by AdXMLParser.getProfile, built with the task's activity.
 */
package com.velrador.network;

import android.app.Activity;

import com.dalberio.parser.AdXMLParser;
import com.velrador.utilities.MyUtility;

public class VerifyOTPTask extends NetworkCallTask {

    public VerifyOTPTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.VALIDATE_CODE,
                true, RequestObject.VERIFY_OTP, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        return new AdXMLParser(activity).getProfile(response);
    }
}
