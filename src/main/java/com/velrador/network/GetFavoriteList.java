/*
 * Fetches featured and other campaign lists by posting the same XML input to two endpoints. It
 * then builds a CampaignListBean holding both lists, their combined map entries and a status code.
 * Fresh responses are cached in shared preferences under keys suffixed with the saved category ID,
 * and when either call returns null both cached responses for that category are used instead. The
 * RequestBean constructor can show a progress dialog, and onPostExecute dismisses it and hands the
 * result tagged CAMPAIGN to the callback unless the activity is finishing.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.RequestBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.AdXMLParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class GetFavoriteList extends AsyncTask<String, R.integer, Object>
        implements NetworkException {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private RequestBean request;

    public GetFavoriteList(Activity activity, OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    /**
     * With a null request only the callback is set; activity stays null and the input must come
     * from the first execute argument.
     */
    public GetFavoriteList(RequestBean requset,
                           OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        if (requset != null) {
            this.request = requset;
            this.activity = requset.getActivity();
            if (requset.isLoader()) {
                dialogBox = ProgressDialog.show(activity, "",
                        activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
                dialogBox.show();
            }
        } else {
            Log.e("Network call", "no request parameter found");
        }
    }

    @Override
    protected Object doInBackground(String... arg0) {

        // The request's XML input wins over the execute arguments, which are read only when no
        // request exists.
        String xmlinput = request != null ? request.getXmlinput() : arg0[0];
        return getcampaignlist(xmlinput);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {

        // The activity is read again on the UI thread right before doInBackground begins.
        if (request != null)
            activity = request.getActivity();
        if (activity != null) {
        }

    }

    /**
     * Returns null only when a live call failed and the cached featured response for this category
     * is empty. Every other path returns a bean with code "0" or "-1".
     */
    public CampaignListBean getcampaignlist(String xmlinput) {
        CampaignListBean bean = new CampaignListBean();
        String featuredlistResponseXml = NetworkConnection
                .networkHit(
                        xmlinput,
                        "https://www.campaigns.example/api/webresources/CampaignResource/getFeaturedCampaignList",
                        activity);
        String OtherCampaignlistResponseXml = NetworkConnection
                .networkHit(
                        xmlinput,
                        "https://www.campaigns.example/api/webresources/CampaignResource/getOtherCampaignList",
                        activity);
        // The same category ID builds both the save and the fallback keys, so caches are kept per
        // category. With catID "7" the keys become featuredlistResponseXml_bck7 and
        // OtherCampaignlistResponseXml_bck7.
        String catID = MyUtility.getSavedSharedPreferences("catID", activity);

        // cache fresh responses per category; otherwise fall back to the cached ones
        if (featuredlistResponseXml != null
                && OtherCampaignlistResponseXml != null) {
            MyUtility.saveSharedPreferences(
                    "featuredlistResponseXml_bck" + catID,
                    featuredlistResponseXml, activity);
            MyUtility.saveSharedPreferences("OtherCampaignlistResponseXml_bck"
                    + catID, OtherCampaignlistResponseXml, activity);
        } else {
            // The decision to fall back rests on the featured cache alone; the other cached
            // response is read as stored.
            if (MyUtility
                    .getSavedSharedPreferences("featuredlistResponseXml_bck"
                            + catID, activity).equals("")) {
                return null;
            }
            featuredlistResponseXml = MyUtility
                    .getSavedSharedPreferences("featuredlistResponseXml_bck"
                            + catID, activity);
            OtherCampaignlistResponseXml = MyUtility
                    .getSavedSharedPreferences(
                            "OtherCampaignlistResponseXml_bck" + catID,
                            activity);
        }
        List<CampaignBean> featuredlist = new ArrayList<CampaignBean>();
        // Counts how many of the two parses threw; each failure also writes its exception message
        // to the status, so when both fail the second message is the one kept.
        int errorCount = 0;
        try {
            featuredlist = AdXMLParser
                    .getcampaignlist(featuredlistResponseXml);
        } catch (Exception e) {
            errorCount++;
            bean.setStatus(e.getMessage());
        }
        List<CampaignBean> othercampaignlist = new ArrayList<CampaignBean>();
        try {
            othercampaignlist = AdXMLParser
                    .getcampaignlist(OtherCampaignlistResponseXml);
        } catch (Exception e) {
            errorCount++;
            bean.setStatus(e.getMessage());
        }
        // Code "-1" only when both parses threw. Example: featured parses but other throws, so
        // errorCount is 1, the other list stays empty, the code is "0" and the status holds the
        // other list's exception message.
        if (errorCount == 2) {
            bean.setCode("-1");
        } else {
            // Map entries come from a second parse of the raw XML, with featured entries placed
            // before the other ones.
            List<CampaignMapBean> beans = AdXMLParser
                    .getCampaignMapBeansFromCampaignList(featuredlistResponseXml);
            beans.addAll(AdXMLParser
                    .getCampaignMapBeansFromCampaignList(OtherCampaignlistResponseXml));
            bean.setMapBeans(beans);
            bean.setFeaturedlist(featuredlist);
            bean.setOthercampaignlist(othercampaignlist);
            bean.setCode("0");
        }
        return bean;
    }

    @Override
    public void onUnsupportedEncodingException(
            UnsupportedEncodingException eUEnE) {

    }

    @Override
    public void onClientProtocolException(ClientProtocolException eCPE) {

    }

    @Override
    public void onIOException(IOException eIO) {

    }

    @Override
    public void onParseException(ParseException ePE) {

    }

    @Override
    public void onJSONException(JSONException eJSON) {

    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.CAMPAIGN);
    }
}
