/*
 * Second step of the Wi-Fi login, styled from the same company details map as WifiLoginActivity.
 * The user chooses between LOGIN_WITH_IMSI_SAME and LOGIN_WITH_IMSI_OTHER and must accept the
 * terms before connecting. processRequest checks the network and the terms checkbox, then starts
 * LoginWithImsi with accessType and the login method saved in AppSharedPreference. onTaskCompleted
 * handles the outcome: a SAME success caches the map and opens WifiLoggedInActivity. An OTHER
 * success swaps form1 for form2 to show the returned access code and sets accesscodeGend, which
 * changes what the back arrow does.
 */
package com.dalberio.oman.app.phase3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.wifi.LoginWithImsi;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class WifiLoginSuccessActivity extends Activity implements View.OnClickListener, OnTaskCompleted {
    ImageView compBodyLay;
    LinearLayout compHeaderLay;
    ImageView companyLogo;
    ImageView radio1;
    ImageView radio2;
    TextView tv_titletextSubcat;
    LinearLayout form1;
    LinearLayout form2;
    TextView accessCode;
    /**
     * Passed to LoginWithImsi as the request type; onTaskCompleted switches on these same two
     * values. The default keeps a connect tap without a choice on the SAME path.
     */
    RequestObject accessType = RequestObject.LOGIN_WITH_IMSI_SAME;
    CheckBox tnc;
    /**
     * Becomes true only after a successful LOGIN_WITH_IMSI_OTHER result and is never reset, so
     * from then on the back arrow returns to MainActivity.
     */
    boolean accesscodeGend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_login_success);
        compBodyLay = (ImageView) findViewById(R.id.compBodyLay);
        compHeaderLay = (LinearLayout) findViewById(R.id.compHeaderLay);
        companyLogo = (ImageView) findViewById(R.id.compHeaderImg);
        form1 = (LinearLayout) findViewById(R.id.form1);
        form2 = (LinearLayout) findViewById(R.id.form2);
        accessCode = (TextView) findViewById(R.id.accessCode);
        tv_titletextSubcat = (TextView) findViewById(R.id.tv_titletextSubcat);
        tnc = (CheckBox) findViewById(R.id.tnc);

        // Every styling step below reads the company map, so the screen closes before any of them
        // when it is absent.
        if (AppDelegate.getWifiCompanyDetails(this) == null) {
            finish();
            return;
        }
        radio1 = (ImageView) findViewById(R.id.radio1);
        radio2 = (ImageView) findViewById(R.id.radio2);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        findViewById(R.id.btnLeft111).setOnClickListener(this);
        findViewById(R.id.btnLeft211).setOnClickListener(this);

        findViewById(R.id.iv_backarrow).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);
        findViewById(R.id.connectBtn).setOnClickListener(this);
        // Each key is read with a fresh getWifiCompanyDetails call. panel_color, panel_text_color,
        // button_back_color and button_text_color must all parse with Color.parseColor, or
        // onCreate throws.
        String panelClr = AppDelegate.getWifiCompanyDetails(this).get("panel_color");
        String panelTextColor;
        compHeaderLay.setBackgroundColor(Color.parseColor(panelClr));
        tv_titletextSubcat.setText(AppDelegate.getWifiCompanyDetails(this).get("business_owner"));
        String backgroundImageUrl = AppDelegate.getWifiCompanyDetails(this).get("backgorund_image");
        String logoImageUrl = AppDelegate.getWifiCompanyDetails(this).get("logoUrl");
        getImages(backgroundImageUrl, compBodyLay, false);  //get the background image
        getImages(logoImageUrl, companyLogo, true);   //get the logo image

        compHeaderLay.setBackground(AppDelegate.getGradientDrawable(0, panelClr));//set background color
        accessCode.setTextColor(Color.parseColor(AppDelegate.getWifiCompanyDetails(this).get("panel_text_color")));
        panelTextColor = AppDelegate.getWifiCompanyDetails(this).get("panel_text_color");
        findViewById(R.id.btnLeft1).setBackground(AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0, panelClr));
        findViewById(R.id.btnLeft2).setBackground(AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0, panelClr));

        findViewById(R.id.btnLeft11).setBackground(AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100, "#ffffff", 5, panelClr));
        findViewById(R.id.btnLeft21).setBackground(AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100, "#ffffff", 5, panelClr));
        findViewById(R.id.connectBtn).setBackground(AppDelegate.getGradientDrawable(100, AppDelegate.getWifiCompanyDetails(this).get("button_back_color")));
        ((Button) findViewById(R.id.connectBtn)).setTextColor(Color.parseColor(AppDelegate.getWifiCompanyDetails(this).get("button_text_color")));
    }

    @Override
    public void onClick(View view) {
        // Only accessType and the radio images change on selection; nothing is sent until the
        // connect button is tapped.
        switch (view.getId()) {
            case R.id.radio1:
            case R.id.btnLeft111:
                accessType = RequestObject.LOGIN_WITH_IMSI_SAME;
                radio1.setImageResource(R.drawable.ic_on);
                radio2.setImageResource(R.drawable.ic_off);
                break;
            case R.id.radio2:
            case R.id.btnLeft211:
                accessType = RequestObject.LOGIN_WITH_IMSI_OTHER;
                radio1.setImageResource(R.drawable.ic_off);
                radio2.setImageResource(R.drawable.ic_on);
                break;
            case R.id.connectBtn:
                processRequest();
                break;
            case R.id.iv_backarrow:
                // After an access code has been shown, going back clears the stack to MainActivity
                // instead of returning to the previous login screen.
                if (accesscodeGend) {
                    startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else
                    finish();
                break;
            case R.id.iv_report:
                startActivity(new Intent(this, WifiReportProblemActivity.class));
                break;
            case R.id.iv_home:
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }

    }

    /**
     * Checks run in order: network first, then the terms checkbox, and only when both pass is the
     * task started. The login method comes from AppSharedPreference, where
     * WifiLoginActivity.processReq stores it.
     */
    void processRequest() {
        if (!MyUtility.isOnline(this))
            Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
        else if (!tnc.isChecked()) {
            Toast.makeText(this, R.string.accept_terms, Toast.LENGTH_SHORT).show();
        } else new LoginWithImsi(this, this, accessType, null, AppSharedPreference.getInstance(this).getLoginMethod()).execute("");
    }

    /**
     * Same loading rules as in WifiLoginActivity: on failure the view gets FIT_CENTER, and on
     * success only non-header images are stretched with FIT_XY.
     */
    void getImages(String imgUrl, final ImageView iv, final boolean header) {
        MainApplication application = (MainApplication) getApplication();
        ImageLoader imageLoader = application.getImageLoader();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        imageLoader.displayImage(imgUrl, iv, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ImageView iv = (ImageView) view;
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageView iv = (ImageView) view;
                if (!header) {

                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

    }

    @Override
    public void onTaskCompleted(Object result, RequestObject object) {
        // A null result ends handling here with the connectivity dialog, so the switch below only
        // ever sees a non-null result.
        if (result == null) {
            AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.connect_internet);
            return;
        }
        switch (object) {
            case LOGIN_WITH_IMSI_SAME:
                if (result != null) {
                    HashMap<String, String> bean = (HashMap<String, String>) result;
                    // Only a trimmed "resultcode" of "0" counts as success. The map is cached
                    // under "loginWIthImsi", and WifiLoggedInActivity opens with option "1" as a
                    // string and CLEAR_TOP before this screen finishes. A missing or non-zero code
                    // shows the retry dialog.
                    if (bean != null && bean.get("resultcode") != null && bean.get("resultcode").trim().equalsIgnoreCase("0")) {
                        AppDelegate.setCallMap(this, bean, "loginWIthImsi");
                        Intent intent = new Intent(this, WifiLoggedInActivity.class);
                        intent.putExtra("option", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else
                        AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.plz_try_again);
                } else
                    AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.plz_try_again);
                break;
            case LOGIN_WITH_IMSI_OTHER:
                if (result != null) {
                    HashMap<String, String> bean = (HashMap<String, String>) result;
                    // On success the screen stays open: form1 is hidden and form2 shows the
                    // "access_code" value from the response.
                    if (bean != null && bean.get("resultcode") != null && bean.get("resultcode").trim().equalsIgnoreCase("0")) {
                        accesscodeGend = true;
                        form1.setVisibility(View.GONE);
                        form2.setVisibility(View.VISIBLE);
                        accessCode.setText(bean.get("access_code"));

                    } else
                        AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.plz_try_again);
                } else
                    AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.plz_try_again);
                break;
        }


    }
}
