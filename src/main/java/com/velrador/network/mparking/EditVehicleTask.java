package com.velrador.network.mparking;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;

public class EditVehicleTask extends AsyncTask<String, R.integer, Object> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;
    private String request;

    public EditVehicleTask(Activity activity, OnTaskCompleted onTaskCompleted,
            String requset) {
        this.activity = activity;
        this.onTaskCompleted = onTaskCompleted;
        this.request = requset;
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Object doInBackground(String... arg0) {
        return NetworkConnection.networkHit(request, MyUtility.editVehiclesApi, activity);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialogBox != null && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.EDIT_VEHICLE);
    }
}
