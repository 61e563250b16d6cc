package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.utilities.MyUtility;

public class VerifyEmailTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;

    public VerifyEmailTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        this.request = requset;
        this.activity = activity;
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return NetworkConnection.networkHit(request, MyUtility.VERIFICATION_URL + MyUtility.VERIFYEMAIL, activity);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.VERIFY_EMAIL);
    }
}
