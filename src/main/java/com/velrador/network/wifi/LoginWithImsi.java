package com.velrador.network.wifi;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalberio.oman.app.phase2.AppDelegate;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class LoginWithImsi extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private RequestObject requestObject;
    private String accessCode;
    private String loginMethod;

    public LoginWithImsi(Activity activity, OnTaskCompleted onTaskCompleted,
            RequestObject requestObject, String accessCode, String loginMethod) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
        this.requestObject = requestObject;
        this.accessCode = accessCode;
        this.loginMethod = loginMethod;
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Object doInBackground(String... arg0) {
        String mode = requestObject == RequestObject.LOGIN_WITH_IMSI_OTHER ? "other"
                : requestObject == RequestObject.LOGIN_WITH_IMSI_ACCESS_CODE ? "access_code" : "same";
        return WifiGateway.get(MyUtility.wifi_login_with_imsiAPi + WifiGateway.mac(activity)
                + WifiGateway.param("imsi", AppDelegate.getOmanTelSimIMSI(activity))
                + WifiGateway.param("login_method", loginMethod)
                + WifiGateway.param("mode", mode)
                + WifiGateway.param("access_code", accessCode));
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
