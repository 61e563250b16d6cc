/*
 * Sends a referral-code check to MyUtility.VERIFY_REF, used on its own rather than appended to the
 * verification base URL, and tags the outcome VERIFY_REF.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class VerifyReferralCode extends NetworkCallTask {

    public VerifyReferralCode(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFY_REF,
                true, RequestObject.VERIFY_REF, onTaskCompleted);
    }
}
