/*
 * Loads home banner items as JSON from one of two endpoints, chosen by the app language, and
 * returns them as a Banner. The constructor shows a progress dialog at once. doInBackground
 * swallows any exception and returns null in that case. onPostExecute dismisses the dialog and
 * reports the result tagged BANNERAPI while the activity is still active.
 */
package com.velrador.network;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrador.bean.Banner;
import com.velrador.bean.BannerItem;
import com.velrador.utilities.MyUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHomeBannerData extends AsyncTask<String, R.integer, Banner> {

    private Activity activity;
    private ProgressDialog dialogBox;
    OnTaskCompleted onTaskCompleted = null;

    public GetHomeBannerData(Activity activity,
                             OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
        this.activity = activity;
        dialogBox = ProgressDialog.show(activity, "",
                activity.getResources().getString(com.dalberio.oman.app.R.string.Please_wait));
        dialogBox.show();
    }

    @Override
    protected Banner doInBackground(String... arg0) {
        Banner banner = null;
        try {
             banner = getBannerItem();
        } catch (Exception e) {

        }
        return banner;
    }

    public Banner getBannerItem() {

        String items;

        // A true language flag picks the first endpoint; false picks the other one.
        if(MyUtility.getLanguage(activity.getApplicationContext())) {
            items = NetworkConnection.networkJson("https://campaigns.example/api/banner_home.jsp");
        } else {
            items = NetworkConnection.networkJson("https://campaigns.example/api/banner_home_ar.jsp");
        }

        // A null response gives a null Banner, which the callback receives as it is.
        if (items == null) {
            return null;
        } else {

            Banner banner = parse(items);
            return banner;
        }

    }

    /**
     * Expects an object with a "Banner" array whose entries each have "campaignId" and "image"
     * strings. Example: with three entries where the second lacks "image", getString throws on it
     * and the loop stops, so the banner holds only the first item.
     */
    public Banner parse(String jsonLine) {
        Banner banner = new Banner();
        List<BannerItem> bannerItems = new ArrayList<BannerItem>();

        try {
            JSONObject jobj = new JSONObject(jsonLine);

            JSONArray banners = jobj.getJSONArray("Banner");
            for (int i = 0; i < banners.length(); i++) {
                BannerItem item = new BannerItem();
                JSONObject itemJson = banners.getJSONObject(i);

                String campaignId = itemJson.getString("campaignId");
                String image = itemJson.getString("image");

                item.setCampaignId(campaignId);
                item.setImage(image);

                bannerItems.add(item);

            }

        } catch (Exception e) { // keep the items parsed before the error

        }
        // The list is set even when empty, so a Banner returned from here always carries a list.
        banner.setBannerItems(bannerItems);
        return banner;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Banner result) {
        super.onPostExecute(result);
        // The dialog is dismissed only while the activity is not finishing.
        if (!activity.isFinishing() && dialogBox != null
                && dialogBox.isShowing()) {
            dialogBox.dismiss();
        }
        if (!activity.isFinishing())
            onTaskCompleted.onTaskCompleted(result, RequestObject.BANNERAPI);
    }
}
