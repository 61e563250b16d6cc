/*
 * Sends the code the user entered, with the login method, to the gateway's verification API after
 * the MAC, and gives the answer as WifiGateway's map.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class VerifySecurityCode extends WifiGateway {

    private String securityCode;
    private String loginMethod;

    public VerifySecurityCode(Activity activity, OnTaskCompleted onTaskCompleted,
            String securityCode, String loginMethod) {
        super(activity, true, RequestObject.GET_WIFI_VERIFY_CODE, onTaskCompleted);
        // Both values are stored raw and encoded only in url(), so a null code is sent as an empty
        // value.
        this.securityCode = securityCode;
        this.loginMethod = loginMethod;
    }

    @Override
    protected String url() {
        return MyUtility.verify_security_codeApi + mac(activity)
                + param("security_code", securityCode)
                + param("login_method", loginMethod);
    }
}
