/*
 * Sends the given IMSI with the device MAC to the IMSI-mobile API; the URL ends in &imsi= followed
 * by the encoded value, and the answer is WifiGateway's key-value map.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetImsiMobile extends WifiGateway {

    private String imsi;

    public GetImsiMobile(Activity activity, OnTaskCompleted onTaskCompleted, String imsi) {
        super(activity, true, RequestObject.WIFI_GET_IMSI_MOBILE, onTaskCompleted);
        this.imsi = imsi;
    }

    @Override
    protected String url() {
        return MyUtility.getImsiMobileApi + mac(activity) + param("imsi", imsi);
    }
}
