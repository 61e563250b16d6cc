package com.velrador.network;

import android.R;
import android.app.Activity;
import android.os.AsyncTask;

import com.velrador.bean.SocialBeanList;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.AdXMLParser;

public class GetSocialLikesTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    OnTaskCompleted onTaskCompleted = null;
    private String request;
    private RequestObject requestObject;

    public GetSocialLikesTask(String requset, RequestObject requestObject,
            Activity activity, OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        this.request = requset;
        this.requestObject = requestObject;
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(String... arg0) {
        String response = NetworkConnection.networkHit(request,
                MyUtility.LIKE_RES + MyUtility.SOCIAL_LIKES, activity);
        SocialBeanList beans = null;
        if (response != null) {
            try {
                beans = AdXMLParser.getSocialBeanList(response);
            } catch (Exception e) {

            }
        }
        return beans;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, requestObject);
    }
}
