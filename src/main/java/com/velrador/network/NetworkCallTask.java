/*
 * Sends one request string to a URL through NetworkConnection off the main thread, optionally
 * showing a progress dialog from construction until the reply, and hands the result with its
 * RequestObject tag to OnTaskCompleted. Subclasses override parse to turn the reply into a bean; a
 * null reply and a parse exception both reach the callback as null.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * The execute() arguments are not read here; request and URL come from the constructor.
 */
public class NetworkCallTask extends AsyncTask<String, R.integer, Object> {

    protected Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;
    private String url;
    private RequestObject requestObject;

    public NetworkCallTask(Activity activity, String requset, String url,
                           boolean loader, RequestObject requestObject,
                           OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.request = requset;
        this.url = url;
        this.requestObject = requestObject;
        this.onTaskCompleted = onTaskCompleted;
        if (loader) {
            // The dialog is created in the constructor, so the task has to be built on the main
            // thread.
            dialogBox = ProgressDialog.show(activity, "",
                    activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
            dialogBox.show();
        }
    }

    @Override
    protected Object doInBackground(String... arg0) {
        String response = NetworkConnection.networkHit(request, url, activity);
        if (response == null)
            return null;
        try {
            return parse(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // the raw reply, unless the task reads it into its bean
    protected Object parse(String response) throws Exception {
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        // The dialog is dismissed first in every case, but a finishing activity gets no callback
        // at all, so callers cannot count on hearing back.
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, requestObject);
    }
}
