/*
 * Looks up a user through the findByUsername path under the verification base URL; the caller
 * chooses the RequestObject that tags the result.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class GetUserTask extends NetworkCallTask {

    public GetUserTask(String requset, RequestObject requestObject,
            Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + "findByUsername",
                true, requestObject, onTaskCompleted);
    }
}
