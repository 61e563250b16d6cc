package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.bean.ProfileBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.AdXMLParser;

public class VerifyOTPTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;

    public VerifyOTPTask(String requset, Activity activity,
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
        String response = NetworkConnection.networkHit(request,
                MyUtility.VERIFICATION_URL + MyUtility.VALIDATE_CODE, activity);
        ProfileBean bean = null;
        if (response != null) {
            try {
                bean = new AdXMLParser(activity).getProfile(response);
            } catch (Exception e) {

            }
        }
        return bean;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.VERIFY_OTP);
    }
}
