package com.velrador.network.wifi;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetSecurityCode extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String params;

    public GetSecurityCode(Activity activity, OnTaskCompleted onTaskCompleted,
            String mobileNo, String userName, String email, String userId,
            String country, String loginMethod) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
        // the country arrives as "Oman : 968"
        String countryCode = country.contains(" : ")
                ? country.substring(country.indexOf(" : ") + 3) : country;
        params = WifiGateway.param("mobile_no", mobileNo)
                + WifiGateway.param("country_code", countryCode.trim())
                + WifiGateway.param("username", userName)
                + WifiGateway.param("email", email)
                + WifiGateway.param("user_id", userId)
                + WifiGateway.param("login_method", loginMethod);
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return WifiGateway.get(MyUtility.wifiGetSecurityCodeAPi
                + WifiGateway.mac(activity) + params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.GET_WIFI_CODE);
    }
}
