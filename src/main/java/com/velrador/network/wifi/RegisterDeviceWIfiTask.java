package com.velrador.network.wifi;

import android.R;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.dalberio.oman.app.phase2.AppDelegate;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

import java.util.HashMap;

public class RegisterDeviceWIfiTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    OnTaskCompleted onTaskCompleted = null;

    public RegisterDeviceWIfiTask(Activity activity, OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    @Override
    protected Object doInBackground(String... arg0) {
        HashMap<String, String> company = AppDelegate.getWifiCompanyDetails(activity);
        String url = MyUtility.wifi_register_device
                .replace("#pswd", WifiGateway.encode(company.get("api_password")))
                .replace("#device_id", WifiGateway.encode(MyUtility.getUniqueDeviceID(activity)))
                .replace("#build_brand", WifiGateway.encode(Build.BRAND))
                .replace("#build_model", WifiGateway.encode(Build.MODEL))
                .replace("#vlan_id", WifiGateway.encode(company.get("vlan_id")));
        return NetworkConnection.networkJson(url);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.REGISTER_WIFI_DEVICE);
    }
}
