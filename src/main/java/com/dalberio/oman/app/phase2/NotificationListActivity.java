/*
 * Shows the user's notifications fetched from the server and lets the user switch notifications on
 * or off. onCreate picks an English or Arabic layout, wires navigation and starts the list
 * request. Toggling the switch starts an update request, and the replies to both kinds of request
 * arrive in onTaskCompleted. The saved NotificationEnabled preference sets the switch's initial
 * state, and it is rewritten only after the server reports success. The back arrow, the home icon
 * and system back all return to MainActivity with CLEAR_TOP.
 */
package com.dalberio.oman.app.phase2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.velrador.network.GetNotificationList;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.UpdateNotifyTask;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.DetailPage;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.adapter.NotificationListAdapter;
import com.dalberio.oman.app.phase2.model.NotificationItem;
import com.dalberio.typeface.AppTypeFace;

import java.util.List;

/**
 * List of notifications
 *
 */
public class NotificationListActivity extends ActionBarActivity implements OnTaskCompleted,
        AdapterView.OnItemClickListener {
    ListView list_social;
    /**
     * Filled by the NOTIFICATION_LIST reply and indexed by list position in onItemClick; null
     * until that reply arrives.
     */
    List<NotificationItem> nList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the layout holds its own title text and back and home
        // icons.
        getSupportActionBar().hide();

        // Both bold faces are loaded up front; the title uses Gothic when getLanguage is true and
        // Tahoma otherwise.
        AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
        Typeface tfGothicBold = apptypeface.getTypeFaceGothicBold();
        Typeface tfTahomaBold = apptypeface.getTypeFaceTahomaBold();

        if (MyUtility.getLanguage(this)) {// english
            setContentView(R.layout.activity_noti_list);
        } else {// arabic
            setContentView(R.layout.activity_noti_list_ar);
        }

        findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing MainActivity forward and drops the screens above it
                // instead of stacking another copy.
                startActivity(new Intent(NotificationListActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

        Switch notificationSwitch = (Switch) findViewById(R.id.sv_langToggleHome);
        // The stored state is applied before the listener is attached, so restoring it does not
        // send an update request.
        notificationSwitch.setChecked(AppSharedPreference.getInstance(this)
                .getBoolean("NotificationEnabled"));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends the request only; the preference changes when the reply confirms it, so a
                // failed call leaves the stored value as it was.
                callNotify(isChecked);

            }
        });

        ((TextView) findViewById(R.id.tv_titletextSubcat)).setText(getResources().getString(
                R.string.notification_text));
        ((TextView) findViewById(R.id.tv_titletextSubcat))
                .setTypeface(MyUtility.getLanguage(getApplicationContext()) ? tfGothicBold
                        : tfTahomaBold);

        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationListActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

        list_social = (ListView) findViewById(R.id.list_social);
        list_social.setOnItemClickListener(this);

        String appUserDeviceId =
                AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
        String appUserId =
                AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
        String lang =
                AppSharedPreference.getInstance(getApplicationContext()).getLangPref();
        // The request carries the stored user id, device id and language preference; the reply
        // comes back as NOTIFICATION_LIST.
        String xmlInputs =
                XMLCreater.notificationItems(appUserId, appUserDeviceId, lang);
        new GetNotificationList(xmlInputs, this, NotificationListActivity.this)
                .execute("");

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(NotificationListActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        super.onBackPressed();
    }


    @Override
    public void onTaskCompleted(Object result, RequestObject requestObject) {

        switch (requestObject) {


            case NOTIFICATION_LIST:
                if (result != null) {
                    nList = (List<NotificationItem>) result;
                    // An empty or null list leaves the list view and the no_notification view as
                    // the layout set them.
                    if (nList.size() > 0) {
                        NotificationListAdapter adapter =
                                new NotificationListAdapter(getApplicationContext(), nList);
                        list_social.setAdapter(adapter);
                        list_social.setVisibility(View.VISIBLE);
                        findViewById(R.id.no_notification).setVisibility(View.GONE);
                    }
                }
                break;

            case UPDATE_NOTIFY_ON:
                // Both update replies are plain strings; a null reply, or one without SUCCESS,
                // leaves the preference untouched.
                if (result != null && ((String) result).contains("SUCCESS")) {
                    AppSharedPreference.getInstance(this).writeBoolean(
                            "NotificationEnabled", true);
                }

                break;

            case UPDATE_NOTIFY_OFF:
                if (result != null && ((String) result).contains("SUCCESS")) {
                    AppSharedPreference.getInstance(this).writeBoolean(
                            "NotificationEnabled", false);
                }
                break;
        }

    }

    private void callNotify(boolean flag) {
        String xmlInputs =
                XMLCreater.updateNotify(
                        AppSharedPreference.getInstance(this).getUserDeviceId(), flag);
        // The RequestObject the reply reports, UPDATE_NOTIFY_ON or UPDATE_NOTIFY_OFF, decides
        // which value onTaskCompleted saves.
        new UpdateNotifyTask(flag, xmlInputs, this, this).execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Items with campaign id 0 open nothing. Otherwise the id is sent as a string, so 42
        // becomes "42", along with the promotions title and noti set to true.
        if (nList != null && nList.size() > 0) {
            if (nList.get(position).getCampaignId() != 0) {
                Intent notificationIntent =
                        new Intent(this, DetailPage.class).putExtra("id",
                                "" + nList.get(position).getCampaignId())
                                .putExtra("title", getResources().getString(R.string.promotions))
                                .putExtra(
                                        "noti", true);
                startActivity(notificationIntent);
            }
        }

    }


}
