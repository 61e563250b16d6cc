package com.velrador.network.wifi;

import android.R;
import android.app.Activity;
import android.os.AsyncTask;

import com.dalberio.parser.XmlParser;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

import org.w3c.dom.Element;

public class GetCampaignCount extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    OnTaskCompleted onTaskCompleted = null;

    public GetCampaignCount(Activity activity, OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    @Override
    protected Object doInBackground(String... arg0) {
        String response = NetworkConnection.networkHit("", MyUtility.campaignCountAPI, activity);
        if (response == null || !response.contains("SUCCESS"))
            return null;
        try {
            XmlParser parser = new XmlParser();
            Element e = parser.getDomElement(response).getDocumentElement();
            CampaignCount count = new CampaignCount();
            count.setTotalPermotion(parser.getValue(e, "totalPermotion"));
            count.setTotalCampaign(parser.getValue(e, "totalCampaign"));
            count.setTotalPromotionAr(parser.getValue(e, "totalPromotionAr"));
            count.setTotalCampaignAr(parser.getValue(e, "totalCampaignAr"));
            return count;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.CAMPAIGN_COUNT);
    }
}
