package com.velrador.network.wifi;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class LogComplain extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String params;

    public LogComplain(Activity activity, String username, String country,
            String email, String mobileNo, String problem,
            OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
        params = WifiGateway.param("username", username)
                + WifiGateway.param("country", country)
                + WifiGateway.param("email", email)
                + WifiGateway.param("mobile_no", mobileNo)
                + WifiGateway.param("problem", problem);
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return WifiGateway.get(MyUtility.log_complain + WifiGateway.mac(activity) + params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.WIFI_REPORT_PROBLEM);
    }
}
