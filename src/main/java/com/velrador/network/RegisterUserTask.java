package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.utilities.MyUtility;

public class RegisterUserTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;
    private RequestObject requestObject;

    public RegisterUserTask(String requset, RequestObject requestObject,
            Activity activity, OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        this.request = requset;
        this.requestObject = requestObject;
        this.activity = activity;
        // social sign-ins keep the caller's own dialog up until the reply
        if (requestObject == RequestObject.REGISTER) {
            dialogBox = ProgressDialog.show(activity, "",
                    activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
            dialogBox.show();
        }
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return NetworkConnection.networkHit(request,
                MyUtility.VERIFICATION_URL + MyUtility.CREATE_NEW_USER, activity);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, requestObject);
    }
}
