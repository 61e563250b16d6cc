package com.velrador.network.wifi;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class VerifySecurityCode extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String securityCode;
    private String loginMethod;

    public VerifySecurityCode(Activity activity, OnTaskCompleted onTaskCompleted,
            String securityCode, String loginMethod) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
        this.securityCode = securityCode;
        this.loginMethod = loginMethod;
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return WifiGateway.get(MyUtility.verify_security_codeApi + WifiGateway.mac(activity)
                + WifiGateway.param("security_code", securityCode)
                + WifiGateway.param("login_method", loginMethod));
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.GET_WIFI_VERIFY_CODE);
    }
}
