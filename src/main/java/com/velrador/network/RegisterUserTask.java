package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class RegisterUserTask extends NetworkCallTask {

    public RegisterUserTask(String requset, RequestObject requestObject,
            Activity activity, OnTaskCompleted onTaskCompleted) {
        // social sign-ins keep the caller's own dialog up until the reply
        super(activity, requset, MyUtility.VERIFICATION_URL + MyUtility.CREATE_NEW_USER,
                requestObject == RequestObject.REGISTER, requestObject, onTaskCompleted);
    }
}
