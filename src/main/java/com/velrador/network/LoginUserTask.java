/*
 * Sends a login request to the same create-new-user endpoint that RegisterUserTask uses, but tags
 * the result LOGIN so the listener can tell the two apart.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class LoginUserTask extends NetworkCallTask {

    public LoginUserTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.CREATE_NEW_USER,
                true, RequestObject.LOGIN, onTaskCompleted);
    }
}
