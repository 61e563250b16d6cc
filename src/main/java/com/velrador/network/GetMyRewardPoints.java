/*
 * Requests the app user's reward points by posting the stored XML input to one endpoint and
 * returns the parsed points as a string. The second constructor shows a progress dialog
 * immediately. onPostExecute dismisses it and reports the value tagged REWARDS_POINTS unless the
 * activity is finishing.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalberio.parser.AdXMLParser;

public class GetMyRewardPoints extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;

    public GetMyRewardPoints(Activity activity,
                             OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    public GetMyRewardPoints(String requset, Activity activity,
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
        // Defaults to "0", which is what the callback gets when getRewardPoints throws.
        String points = "0";
        try {
            points = getRewardPoints(request);
        } catch (Exception e) {

        }
        return points;
    }

    public String getRewardPoints(String xmlinput) {

        String items = NetworkConnection
                .networkHit(
                        xmlinput,
                        "https://campaigns.example/api/webresources/AppUserResource/getRewardPointByAppUserId",
                        activity);
        // "0" is also returned when the network call yields null; otherwise the result is whatever
        // the parser extracts.
        String code = "0";
        if (items != null) {
            AdXMLParser parser = new AdXMLParser(activity);
            code = parser.getMyRewardPoints(items);
        }
        return code;

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result,
                    RequestObject.REWARDS_POINTS);
    }
}
