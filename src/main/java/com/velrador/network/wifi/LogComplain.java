/*
 * Reports a user's problem to the gateway: username, country, email, mobile number and problem
 * text follow the MAC as encoded query parameters.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class LogComplain extends WifiGateway {

    private String params;

    public LogComplain(Activity activity, String username, String country,
            String email, String mobileNo, String problem,
            OnTaskCompleted onTaskCompleted) {
        super(activity, true, RequestObject.WIFI_REPORT_PROBLEM, onTaskCompleted);
        // Unlike GetSecurityCode, the country is sent whole, without cutting out a code after " :
        // ".
        params = param("username", username)
                + param("country", country)
                + param("email", email)
                + param("mobile_no", mobileNo)
                + param("problem", problem);
    }

    @Override
    protected String url() {
        return MyUtility.log_complain + mac(activity) + params;
    }
}
