/*
 * Fetches campaign map entries in the background by posting one request string to two endpoints,
 * featured and others, then merges the parsed results into one list. The second constructor stores
 * the request and can show a progress dialog at once, and doInBackground uses only that stored
 * request. onPostExecute runs on the UI thread, dismisses any dialog and passes the result tagged
 * GetCampaignMap to the callback unless the activity is finishing.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.bean.CampaignMapBean;
import com.dalberio.parser.AdXMLParser;

import java.util.ArrayList;

public class GetCampaignMapList extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;

    public GetCampaignMapList(Activity activity,
                              OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }
    public GetCampaignMapList(String requset, Activity activity,boolean loader,
                              OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        this.activity = activity;
        this.request = requset;
        if (loader) {
            dialogBox = ProgressDialog.show(activity, "",
                    activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
            dialogBox.show();
        }
    }

    @Override
    protected Object doInBackground(String... arg0) {
        // Execute arguments are ignored here; with the two-argument constructor the request stays
        // null and is passed on as null.
        return getcampaignlist(request);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the worker thread; both network calls are made in sequence before anything is
     * parsed.
     */
    public ArrayList<CampaignMapBean> getcampaignlist(String xmlinput) {

        String responseOthers = NetworkConnection
                .networkHit(xmlinput,
                        "https://www.campaigns.example/api/webresources/CampaignResource/getOthersCampaignMapList",
                        activity);
        String responseFeatured = NetworkConnection
                .networkHit(xmlinput,
                        "https://www.campaigns.example/api/webresources/CampaignResource/getFeaturedCampaignMapList",
                        activity);

        // Stays null unless both responses arrived, so the callback receives null when either call
        // returns null.
        ArrayList<CampaignMapBean> mapBeans = null;
        if (responseOthers != null && responseFeatured != null) {

            AdXMLParser parser = new AdXMLParser(activity);
            // Featured entries come first and the others are appended after them, so the merged
            // list keeps that order.
            mapBeans = parser.getCampaignMapBeans(responseFeatured);
            mapBeans.addAll(parser.getCampaignMapBeans(responseOthers));
        }
        return mapBeans;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result,
                    RequestObject.GetCampaignMap);
    }
}
