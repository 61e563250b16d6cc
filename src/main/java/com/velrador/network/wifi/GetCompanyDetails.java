/*
 * Asks the Wi-Fi gateway for company details, identifying the device only by its encoded Wi-Fi MAC
 * appended straight after the base URL; the JSON answer comes back as WifiGateway's flat map.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetCompanyDetails extends WifiGateway {

    public GetCompanyDetails(Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, true, RequestObject.GET_COMPANY_DETAILS, onTaskCompleted);
    }

    @Override
    protected String url() {
        return MyUtility.wifiGetCompanyAPi + mac(activity);
    }
}
