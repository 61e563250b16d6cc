/*
 * Sends the coupon-save request to the saveCampaignCoupen path under COUPAN_RES and tags the
 * outcome SAVE_COUPON; the reply goes through the inherited parse.
 */
package com.velrador.network;

import android.app.Activity;

import com.velrador.utilities.MyUtility;

public class SaveCampaignCoupanTask extends NetworkCallTask {

    public SaveCampaignCoupanTask(String requset, Activity activity,
            OnTaskCompleted onTaskCompleted) {
        super(activity, requset, MyUtility.COUPAN_RES + MyUtility.saveCampaignCoupen,
                true, RequestObject.SAVE_COUPON, onTaskCompleted);
    }
}
