/*
 * Asks the gateway for a Wi-Fi security code, sending the user's details as query parameters after
 * the MAC.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetSecurityCode extends WifiGateway {

    private String params;

    public GetSecurityCode(Activity activity, OnTaskCompleted onTaskCompleted,
            String mobileNo, String userName, String email, String userId,
            String country, String loginMethod) {
        super(activity, true, RequestObject.GET_WIFI_CODE, onTaskCompleted);
        // the country arrives as "Oman : 968"
        String countryCode = country.contains(" : ")
                ? country.substring(country.indexOf(" : ") + 3) : country;
        // Built once here and only appended in url(); a null field becomes an empty value such as
        // &email=.
        params = param("mobile_no", mobileNo)
                + param("country_code", countryCode.trim())
                + param("username", userName)
                + param("email", email)
                + param("user_id", userId)
                + param("login_method", loginMethod);
    }

    @Override
    protected String url() {
        return MyUtility.wifiGetSecurityCodeAPi + mac(activity) + params;
    }
}
