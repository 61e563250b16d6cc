/*
 * Calls the get_country URL, authenticating with the api_password saved in AppDelegate's Wi-Fi
 * company details instead of the MAC.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.dalberio.oman.app.phase2.AppDelegate;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class GetCountrytask extends WifiGateway {

    public GetCountrytask(Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, true, RequestObject.WIFI_COUNTRY, onTaskCompleted);
    }

    @Override
    protected String url() {
        // A missing api_password gives null, which encode turns into an empty value.
        return MyUtility.get_country + encode(
                AppDelegate.getWifiCompanyDetails(activity).get("api_password"));
    }
}
