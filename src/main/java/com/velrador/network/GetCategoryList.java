/*
 * Loads two category lists, most visited and others, and returns them in one SubcategoryBean with
 * a status code. When the device is offline it reads the last saved copies of both responses
 * instead of calling the network. When it is online and both calls succeed, it saves those
 * responses as the new copies. The RequestBean constructor takes the activity and loader flag from
 * the request, onPreExecute refreshes the activity from it, and onPostExecute dismisses the dialog
 * and reports the result tagged CATEGORY unless the activity is finishing.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velrador.bean.CategoryBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.AdXMLParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class GetCategoryList extends AsyncTask<String, R.integer, Object>
        implements NetworkException {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private RequestBean request;

    public GetCategoryList(Activity activity,
                           OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    /**
     * With a null request only the callback is set, so activity stays null and doInBackground
     * reads its input from the first execute argument.
     */
    public GetCategoryList(RequestBean requset,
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
        } else

        {
            Log.e("Network call", "no request parameter found");
        }

    }

    @Override
    protected Object doInBackground(String... arg0) {

        // The request's XML input takes precedence; the execute arguments are read only when no
        // request was given.
        String xmlinput = request != null ? request.getXmlinput() : arg0[0];
        return getmostvisitedcategory(xmlinput,activity);
    }

    /**
     * Returns null only when offline and both saved copies read back as null; every other path
     * returns a bean whose code is "0" or "-1".
     */
    public SubcategoryBean getmostvisitedcategory(String xmlinput,
                                                  Context context) {
        String mostvisitedRCategoryResponseXml;
        String othersCatResponseXml;
        // offline: fall back to the last responses that were saved
        if (!MyUtility.isOnline( activity)) {
            mostvisitedRCategoryResponseXml = MyUtility
                    .getSavedSharedPreferences("mostVisitedRCategoryResponseXml_bck", activity);
            othersCatResponseXml = MyUtility.getSavedSharedPreferences("othersCat_bck",
                    activity);
            // If only one copy is saved, the method goes on with that one and the missing list
            // stays empty.
            if (mostvisitedRCategoryResponseXml == null && othersCatResponseXml == null) {
                return null;
            }
        } else {
            mostvisitedRCategoryResponseXml = NetworkConnection
                    .networkHit(
                            xmlinput,
                            "https://www.campaigns.example/api/webresources/CategoryResource/getMostVisitedCategoryList",
                            activity);
            othersCatResponseXml = NetworkConnection
                    .networkHit(
                            xmlinput,
                            "https://www.campaigns.example/api/webresources/CategoryResource/getOtherCategoryList",
                            activity);
            // Saving only when both calls succeed keeps the two cached copies from the same round;
            // a partial success leaves the earlier pair in place.
            if (mostvisitedRCategoryResponseXml != null
                    && othersCatResponseXml != null) {
                MyUtility.saveSharedPreferences("mostVisitedRCategoryResponseXml_bck",
                        mostvisitedRCategoryResponseXml, activity);
                MyUtility.saveSharedPreferences("othersCat_bck", othersCatResponseXml,
                        activity);
            }
        }
        // Starts empty, so a missing response yields an empty list rather than null.
        List<CategoryBean> mostVisitedBeanList = new ArrayList<CategoryBean>();
        SubcategoryBean subBean = new SubcategoryBean();
        if (mostvisitedRCategoryResponseXml != null) {
            mostVisitedBeanList = AdXMLParser.getmostvisited(
                    mostvisitedRCategoryResponseXml, context);
        }
        List<CategoryBean> otherVisitedBeanList = new ArrayList<CategoryBean>();
        if (othersCatResponseXml != null) {

            otherVisitedBeanList = AdXMLParser.getmostvisited(
                    othersCatResponseXml, context);
        }

        // A missing response alone leaves an empty list and still gives code "0". Both lists are
        // null only if the parser returns null for both. Example: offline with only the others
        // copy saved gives an empty most visited list, the parsed others list and code "0".
        if (mostVisitedBeanList == null && otherVisitedBeanList == null) {
            subBean.setCode("-1");
        } else {
            subBean.setMostvisitedbeans(mostVisitedBeanList);
            subBean.setOthervisitedbeans(otherVisitedBeanList);

            subBean.setCode("0");

        }

        return subBean;

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {

        // The activity is taken again here because onPreExecute runs on the UI thread just before
        // the background work starts.
        if (request != null)
            activity = request.getActivity();
        if (activity != null) {
        }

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
        // A finishing activity gets no callback, though the dialog has already been dismissed.
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result,RequestObject.CATEGORY);
    }
}
