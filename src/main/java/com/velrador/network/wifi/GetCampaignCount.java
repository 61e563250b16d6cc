/*
 * Fetches campaign and promotion counts with an empty request, then reads four tags from the root
 * element of the XML answer into a CampaignCount.
 */
package com.velrador.network.wifi;

import android.app.Activity;

import com.dalberio.parser.XmlParser;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

import org.w3c.dom.Element;

public class GetCampaignCount extends NetworkCallTask {

    public GetCampaignCount(Activity activity, OnTaskCompleted onTaskCompleted) {
        // Unlike the vehicle tasks, this one passes false for the loader flag.
        super(activity, "", MyUtility.campaignCountAPI,
                false, RequestObject.CAMPAIGN_COUNT, onTaskCompleted);
    }

    @Override
    protected Object parse(String response) throws Exception {
        // This is a case-sensitive substring test anywhere in the text: an answer without SUCCESS
        // gives a null result and skips XML parsing entirely.
        if (!response.contains("SUCCESS"))
            return null;
        XmlParser parser = new XmlParser();
        Element e = parser.getDomElement(response).getDocumentElement();
        CampaignCount count = new CampaignCount();
        count.setTotalPermotion(parser.getValue(e, "totalPermotion"));
        count.setTotalCampaign(parser.getValue(e, "totalCampaign"));
        count.setTotalPromotionAr(parser.getValue(e, "totalPromotionAr"));
        count.setTotalCampaignAr(parser.getValue(e, "totalCampaignAr"));
        return count;
    }
}
