/*
 * Plain AsyncTask that posts a parking-history record to createVehicleParkingHistory in the
 * background, outside the NetworkCallTask path the other parking tasks take.
 */
package com.velrador.network.mparking;

import android.R;
import android.content.Context;
import android.os.AsyncTask;

import com.velrador.network.NetworkConnection;
import com.velrador.utilities.MyUtility;

public class AddParkingHistoryTask extends AsyncTask<String, R.integer, Object> {

    private Context context;
    private String request;

    public AddParkingHistoryTask(Context context, String requset) {
        this.context = context;
        this.request = requset;
    }

    @Override
    protected Object doInBackground(String... arg0) {
        // Ignores the execute arguments and sends the request given to the constructor; the result
        // is the reply text, or null on failure.
        return NetworkConnection.networkHit(request, MyUtility.createVehicleParkingHistory, context);
    }
}
