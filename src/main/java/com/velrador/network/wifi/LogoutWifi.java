/*
 * Logs the device out of the Wi-Fi gateway; the request carries only the encoded MAC after the
 * logout URL, so nothing else identifies the user.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class LogoutWifi extends WifiGateway {

    public LogoutWifi(Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, true, RequestObject.WIFI_LOGOUT, onTaskCompleted);
    }

    @Override
    protected String url() {
        return MyUtility.auth_logout + mac(activity);
    }
}
