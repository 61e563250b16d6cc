/*
 * Fetches the notification list by posting an XML request to one endpoint and parsing the response
 * into NotificationItem objects. The second constructor stores the request and shows a progress
 * dialog immediately. With the first constructor the request is null, so the input comes from the
 * first execute argument. onPostExecute dismisses any dialog and passes the list tagged
 * NOTIFICATION_LIST to the callback unless the activity is finishing.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalberio.oman.app.phase2.model.NotificationItem;
import com.dalberio.parser.AdXMLParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class GetNotificationList extends AsyncTask<String, R.integer, Object>
        implements NetworkException {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;

    public GetNotificationList(Activity activity,
                               OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    public GetNotificationList(String requset, Activity activity,
                               OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        this.request = requset;
        this.activity = activity;
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();

    }

    @Override
    protected Object doInBackground(String... arg0) {
        // The stored request wins; execute arguments are read only when it is null, and then at
        // least one must be passed.
        return getNotificationItems(request != null ? request : arg0[0]);
    }

    public List<NotificationItem> getNotificationItems(String xmlinput) {

        String items = NetworkConnection
                .networkHit(
                        xmlinput,
                        "https://www.campaigns.example/api/webresources/NotificationResource/getNotificationByAppUserDeviceId",
                        activity);
        // Starts as an empty list, so a null response gives an empty list rather than null; a
        // non-null response yields whatever the parser returns.
        List<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
        if (items != null) {
            notificationItems = AdXMLParser.getNotificationItems(items, activity);
        }
        return notificationItems;

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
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
            onTaskCompleted.onTaskCompleted(result,
                    RequestObject.NOTIFICATION_LIST);
    }
}
