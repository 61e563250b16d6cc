/*
 * Registers the device with the Wi-Fi gateway by filling placeholders in a URL template, and
 * returns the raw response text instead of WifiGateway's key-value map.
 */
package com.velrador.network.wifi;

import android.app.Activity;
import android.os.Build;

import com.dalberio.oman.app.phase2.AppDelegate;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

import java.util.HashMap;

public class RegisterDeviceWIfiTask extends WifiGateway {

    public RegisterDeviceWIfiTask(Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, false, RequestObject.REGISTER_WIFI_DEVICE, onTaskCompleted);
    }

    @Override
    protected String url() {
        HashMap<String, String> company = AppDelegate.getWifiCompanyDetails(activity);
        // Each value is URL-encoded before substitution, so a # inside it becomes %23 and cannot
        // create a placeholder for a later replace; a brand such as "My Phone" goes in as
        // My+Phone.
        return MyUtility.wifi_register_device
                .replace("#pswd", encode(company.get("api_password")))
                .replace("#device_id", encode(MyUtility.getUniqueDeviceID(activity)))
                .replace("#build_brand", encode(Build.BRAND))
                .replace("#build_model", encode(Build.MODEL))
                .replace("#vlan_id", encode(company.get("vlan_id")));
    }

    // the gateway answers this one in plain text
    @Override
    protected Object doInBackground(String... arg0) {
        return NetworkConnection.networkJson(url());
    }
}
