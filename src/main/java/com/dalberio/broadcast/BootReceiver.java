/*
 * Runs when a broadcast arrives and rebuilds a list of campaign map entries from shared
 * preferences saved under the keys "g0", "g1" and so on. Each stored value is a dash-separated
 * record that is split and copied field by field into a CampaignMapBean.
 */
package com.dalberio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrador.bean.CampaignMapBean;
import com.velrador.utilities.MyUtility;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<CampaignMapBean> listMapCampaign = new ArrayList<CampaignMapBean>();

        // An empty "g0" means nothing was saved, so the loop is skipped and the list stays empty.
        if (!MyUtility.getSavedSharedPreferences("g0", context).equals("")) {
            int i = 0;
            // Reads at most 100 keys, "g0" through "g99", and stops at the first key whose value
            // is empty.
            for (; i < 100; i++) {
                String value = MyUtility.getSavedSharedPreferences("g"
                        + i, context);

                if (value.equals("")) {
                    break;
                }

                // stored as "distance-campaignId-latitude-longitude-radius"
                CampaignMapBean campaignMapBean = new CampaignMapBean();
                // For example, "1.5-42-23.6-58.5-500" yields distance 1.5, id "42", latitude
                // "23.6", longitude "58.5" and radius "500".
                String[] arrayCampaign = value.split("-");

                campaignMapBean.setCampaignId(arrayCampaign[1]);
                // A record with fewer than five fields throws ArrayIndexOutOfBoundsException, and
                // a distance that is not numeric throws NumberFormatException.
                campaignMapBean.setDistanceFromUser(Double.parseDouble(arrayCampaign[0]));
                campaignMapBean.setLatitude(arrayCampaign[2]);
                campaignMapBean
                        .setLongitude(arrayCampaign[3]);
                campaignMapBean
                        .setMapRadius(arrayCampaign[4]);

                listMapCampaign.add(campaignMapBean);
            }
        }
    }
}
