/*
 * Logs in to Wi-Fi with the SIM IMSI from AppDelegate, read when url() runs; the tag passed in
 * picks the mode that is sent.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.dalberio.oman.app.phase2.AppDelegate;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class LoginWithImsi extends WifiGateway {

    /**
     * This is kept as well as passed to super because url() needs it to choose the mode.
     */
    private RequestObject requestObject;
    private String accessCode;
    private String loginMethod;

    public LoginWithImsi(Activity activity, OnTaskCompleted onTaskCompleted,
            RequestObject requestObject, String accessCode, String loginMethod) {
        super(activity, true, requestObject, onTaskCompleted);
        this.requestObject = requestObject;
        this.accessCode = accessCode;
        this.loginMethod = loginMethod;
    }

    @Override
    protected String url() {
        // The mode is "other" for LOGIN_WITH_IMSI_OTHER, "access_code" for
        // LOGIN_WITH_IMSI_ACCESS_CODE and "same" for any other tag; access_code is always sent,
        // and is empty when null.
        return MyUtility.wifi_login_with_imsiAPi + mac(activity)
                + param("imsi", AppDelegate.getOmanTelSimIMSI(activity))
                + param("login_method", loginMethod)
                + param("mode", requestObject == RequestObject.LOGIN_WITH_IMSI_OTHER ? "other"
                        : requestObject == RequestObject.LOGIN_WITH_IMSI_ACCESS_CODE ? "access_code" : "same")
                + param("access_code", accessCode);
    }
}
