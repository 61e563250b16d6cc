package com.velrador.network;

import android.R;
import android.app.Activity;
import android.os.AsyncTask;

import com.dalberio.oman.app.phase2.model.OfferValidDate;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.AdXMLParser;

public class CheckValidOffers extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    OnTaskCompleted onTaskCompleted = null;

    public CheckValidOffers(Activity activity, OnTaskCompleted onTaskCompleted) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
    }

    @Override
    protected Object doInBackground(String... arg0) {
        String response = NetworkConnection.networkHit("", MyUtility.CHECK_OFFER, activity);
        OfferValidDate offerValidDate = null;
        try {
            offerValidDate = new AdXMLParser(activity).checkValidDates(response);
        } catch (Exception e) {

        }
        return offerValidDate;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.CHECK_OFFER);
    }
}
