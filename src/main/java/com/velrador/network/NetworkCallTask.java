package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public class NetworkCallTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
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
            dialogBox = ProgressDialog.show(activity, "",
                    activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
            dialogBox.show();
        }
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return NetworkConnection.networkHit(request, url, activity);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, requestObject);
    }
}
