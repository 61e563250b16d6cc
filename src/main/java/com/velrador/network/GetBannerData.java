/*
 * Variant of GetHomeBannerData that loads banners from MyUtility.bannerAPi with an HTTP GET.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.bean.Banner;
import com.velrador.utilities.MyUtility;

public class GetBannerData extends GetHomeBannerData {

    public GetBannerData(Activity activity, OnTaskCompleted onTaskCompleted) {
        super(activity, onTaskCompleted);
    }

    @Override
    public Banner getBannerItem() {
        // networkJson yields null on any failure or non-2xx status; that null is returned as is
        // instead of being parsed.
        String items = NetworkConnection.networkJson(MyUtility.bannerAPi);
        return items == null ? null : parse(items);
    }
}
