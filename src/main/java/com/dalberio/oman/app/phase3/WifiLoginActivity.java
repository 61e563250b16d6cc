/*
 * Shows a branded Wi-Fi login screen whose colours, help texts and images come from the company
 * details map returned by AppDelegate.getWifiCompanyDetails, and lets the user pick one of three
 * login options. onCreate styles the views from that map and, when no "get_country" result is
 * cached, starts GetCountrytask. onClick records the chosen option in selectedOption, and the
 * connect button runs processRequest, which asks for READ_PHONE_STATE through Dexter when it is
 * missing and otherwise calls processReq. processReq either starts GetImsiMobile for option 1 or
 * opens WifiLoginMobileOtpActivity for options 2 and 3. Async results come back through
 * onTaskCompleted, which caches successful maps with AppDelegate.setCallMap.
 */
package com.dalberio.oman.app.phase3;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.wifi.GetCountrytask;
import com.velrador.network.wifi.GetImsiMobile;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.MainActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.HashMap;

public class WifiLoginActivity extends Activity implements View.OnClickListener, OnTaskCompleted, PermInterface {
    ImageView compBodyLay;  //to display company background image
    LinearLayout compHeaderLay;
    ImageView companyLogo;
    TextView tv_titletextSubcat;
    ImageView radio1;//omantel sim login
    ImageView radio2;//other number login
    ImageView radio3;//OTP login
    /**
     * Holds 1, 2 or 3 as set by onClick and is read by processReq and onTaskCompleted; starting at
     * 1 means a connect tap with no choice made follows the option-1 path.
     */
    int selectedOption = 1;

    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Built in createPermissionListeners and passed to Dexter in processRequest for
     * READ_PHONE_STATE, whatever its name suggests.
     */
    private PermissionListener locationPermissionListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_login);
        compBodyLay = (ImageView) findViewById(R.id.compBodyLay);
        compHeaderLay = (LinearLayout) findViewById(R.id.compHeaderLay);
        companyLogo = (ImageView) findViewById(R.id.compHeaderImg);
        tv_titletextSubcat = (TextView) findViewById(R.id.tv_titletextSubcat);
        // Runs before any click listener is attached, so locationPermissionListener is already set
        // when processRequest can first use it.
        createPermissionListeners();
        radio1 = (ImageView) findViewById(R.id.radio1);
        radio2 = (ImageView) findViewById(R.id.radio2);
        radio3 = (ImageView) findViewById(R.id.radio3);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);

        findViewById(R.id.btnLeft111).setOnClickListener(this);
        findViewById(R.id.btnLeft211).setOnClickListener(this);
        findViewById(R.id.btnLeft311).setOnClickListener(this);

        // Without the company map every compMap.get below would throw, so the screen closes and
        // returns before any styling or network call.
        if (AppDelegate.getWifiCompanyDetails(this) == null) {
            finish();
            return;
        }
        HashMap<String, String> compMap = AppDelegate.getWifiCompanyDetails(this);
        // The country lookup runs only when no cached result exists; onTaskCompleted stores it
        // under the same "get_country" key, so later openings skip the request.
        if (AppDelegate.getCallMap(this, "get_country") == null)
            new GetCountrytask(this, this).execute("");

        findViewById(R.id.iv_backarrow).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);

        findViewById(R.id.connectBtn).setOnClickListener(this);


        String panelClr = compMap.get("panel_color");
        String panelTextColor;
        // The OTP row shows only when "opt_login_allowed" equals "yes" in any letter case; a
        // missing key or any other value hides it.
        if (compMap.get("opt_login_allowed") != null && compMap.get("opt_login_allowed").equalsIgnoreCase("yes"))
            findViewById(R.id.btnLeft311).setVisibility(View.VISIBLE);
        else findViewById(R.id.btnLeft311).setVisibility(View.GONE);
        // Each message is parsed as HTML; when its key is missing the text is cleared to empty
        // rather than left at the layout default.
        if (compMap.get("M1") != null)//msg1 will be for the subscriber
            ((TextView) findViewById(R.id.subs_help)).setText(Html.fromHtml(compMap.get("M1")));
        else ((TextView) findViewById(R.id.subs_help)).setText("");
        if (compMap.get("M2") != null)//msg2 will be for the new users
            ((TextView) findViewById(R.id.non_subs_help)).setText(Html.fromHtml(compMap.get("M2")));
        else ((TextView) findViewById(R.id.non_subs_help)).setText("");
        if (compMap.get("M4") != null)//msg4 will be for OTP login
            ((TextView) findViewById(R.id.otp_help)).setText(Html.fromHtml(compMap.get("M4")));
        else ((TextView) findViewById(R.id.otp_help)).setText("");
        // "button_back_color" must be a colour string that Color.parseColor accepts, such as
        // "#1A2B3C", or onCreate throws here. The same holds for panel_color and button_text_color
        // below.
        if (compMap.get("M5") != null) {//msg5 is the wifi help text
            ((TextView) findViewById(R.id.wifi_help)).setText(Html.fromHtml(compMap.get("M5")));
            ((TextView) findViewById(R.id.wifi_help)).setTextColor(Color.parseColor(compMap.get("button_back_color")));
        } else ((TextView) findViewById(R.id.wifi_help)).setText("");


        // setBackground a few lines down replaces this plain colour with a gradient drawable built
        // from the same panel colour.
        compHeaderLay.setBackgroundColor(Color.parseColor(panelClr));
        tv_titletextSubcat.setText(compMap.get("business_owner"));
        String backgroundImageUrl = compMap.get("backgorund_image");
        String logoImageUrl = compMap.get("logoUrl");
        // Loading is asynchronous; the header flag decides whether a successful load stretches the
        // image (false) or keeps the layout's scale type (true).
        getImages(backgroundImageUrl, compBodyLay, false);  //get the background image
        getImages(logoImageUrl, companyLogo, true);   //get the logo image

        compHeaderLay.setBackground(AppDelegate.getGradientDrawable(0, panelClr));//set background color
        panelTextColor = compMap.get("panel_text_color");
        findViewById(R.id.btnLeft1).setBackground(AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0, panelClr));
        findViewById(R.id.btnLeft2).setBackground(AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0, panelClr));
        findViewById(R.id.btnLeft3).setBackground(AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0, panelClr));

        findViewById(R.id.btnLeft11).setBackground(AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100, "#ffffff", 5, panelClr));
        findViewById(R.id.btnLeft21).setBackground(AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100, "#ffffff", 5, panelClr));
        findViewById(R.id.btnLeft31).setBackground(AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100, "#ffffff", 5, panelClr));
        findViewById(R.id.connectBtn).setBackground(AppDelegate.getGradientDrawable(100, compMap.get("button_back_color")));

        ((Button) findViewById(R.id.connectBtn)).setTextColor(Color.parseColor(compMap.get("button_text_color")));

    }

    @Override
    public void onClick(View view) {
        // Each radio image and its row button map to the same option, and every option branch sets
        // exactly one radio to ic_on and the other two to ic_off.
        switch (view.getId()) {
            case R.id.radio1:
            case R.id.btnLeft111:
                selectedOption = 1;
                radio1.setImageResource(R.drawable.ic_on);
                radio2.setImageResource(R.drawable.ic_off);
                radio3.setImageResource(R.drawable.ic_off);
                break;
            case R.id.radio2:
            case R.id.btnLeft211:
                selectedOption = 2;
                radio1.setImageResource(R.drawable.ic_off);
                radio2.setImageResource(R.drawable.ic_on);
                radio3.setImageResource(R.drawable.ic_off);
                break;
            case R.id.radio3:
            case R.id.btnLeft311:
                selectedOption = 3;
                radio3.setImageResource(R.drawable.ic_on);
                radio2.setImageResource(R.drawable.ic_off);
                radio1.setImageResource(R.drawable.ic_off);
                break;
            case R.id.connectBtn:
                processRequest();
                break;
            case R.id.iv_backarrow:
                finish();
                break;
            case R.id.iv_report:
                startActivity(new Intent(this, WifiReportProblemActivity.class));
                break;
            case R.id.iv_home:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and removes the
                // activities above it; finish also closes this screen.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }

    }

    /**
     * Returns true only when a stored IMSI exists and does not start with "42203"; a null IMSI
     * always gives false.
     */
    boolean verifyOmanTelSim() {
        return AppDelegate.getOmanTelSimIMSI(this) != null && !AppDelegate.getOmanTelSimIMSI(this).startsWith("42203");
    }

    void processRequest() {
        // When the permission is already granted, processReq runs at once. Otherwise Dexter is
        // asked only if no request is in progress, so repeated connect taps during a pending
        // request are ignored.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (!Dexter.isRequestOngoing()) {
                // The check is posted to the UI thread so it runs there regardless of which thread
                // called processRequest.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dexter.checkPermissionOnSameThread(locationPermissionListener, Manifest.permission.READ_PHONE_STATE);
                    }
                });
            }
        } else {
            processReq();
        }

    }

    void processReq() {
        // Option 1 needs both a check by verifyOmanTelSim and a network connection. Only then is
        // the login method saved and the IMSI lookup started; either failure shows a toast and
        // stops.
        if (selectedOption == 1) {
            if (verifyOmanTelSim()) {
                if (!MyUtility.isOnline(this))
                    Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
                else {
                    AppSharedPreference.getInstance(this).setLoginMethod("omantel");
                    // The result returns in onTaskCompleted as WIFI_GET_IMSI_MOBILE, and only a
                    // "0" result code moves on to WifiLoginMobileOtpActivity.
                    new GetImsiMobile(this, this, AppDelegate.getOmanTelSimIMSI(this)).execute("");
                }
            } else
                Toast.makeText(this, "Non Oman tel sim", Toast.LENGTH_SHORT).show();

        } else if (selectedOption == 2) {
            // Options 2 and 3 skip the network check and open the next screen directly; the
            // "option" extra tells that screen which path was chosen.
            AppSharedPreference.getInstance(this).setLoginMethod("other");
            Intent intent = new Intent(WifiLoginActivity.this, WifiLoginMobileOtpActivity.class);
            intent.putExtra("option", selectedOption);
            startActivity(intent);
        } else if (selectedOption == 3) {
            AppSharedPreference.getInstance(this).setLoginMethod("otp");
            Intent intent = new Intent(WifiLoginActivity.this, WifiLoginMobileOtpActivity.class);
            intent.putExtra("option", selectedOption);
            startActivity(intent);
        }
    }

    /**
     * Uses the application-wide ImageLoader with in-memory caching. The view is reset before
     * loading and the image is scaled exactly in ARGB_8888. A failed load sets FIT_CENTER, while a
     * successful non-header load sets FIT_XY so the background fills the view.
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

    /**
     * Dispatches on the request type the task reports; a null result in either branch is treated
     * as no connectivity.
     */
    @Override
    public void onTaskCompleted(Object result, RequestObject object) {

        switch (object) {

            case WIFI_COUNTRY:
                if (result != null) {
                    HashMap<String, String> bean = (HashMap<String, String>) result;
                    AppDelegate.setCallMap(this, bean, "get_country");
                } else
                    AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.connect_internet);

                break;
            case WIFI_GET_IMSI_MOBILE:
                if (result != null) {
                    HashMap<String, String> map = (HashMap<String, String>) result;
                    if (map != null) {
                        // The trimmed "resultcode" decides the outcome: "0", including " 0 ",
                        // caches the map under "getImsiMobile" and opens the OTP screen. Codes
                        // 555, 554 and 557 show the server's "error" text, and any other code
                        // shows a generic retry message. A missing resultcode also falls to the
                        // last branch and shows the "error" value.
                        if (map.get("resultcode") != null && map.get("resultcode").trim().equalsIgnoreCase("0")) {
                            AppDelegate.setCallMap(this, map, "getImsiMobile");
                            Intent intent = new Intent(WifiLoginActivity.this, WifiLoginMobileOtpActivity.class);
                            intent.putExtra("option", selectedOption);
                            startActivity(intent);
                        } else if (map != null && map.get("resultcode") != null && (!map.get("resultcode").trim().equalsIgnoreCase("555") && !map.get("resultcode").trim().equalsIgnoreCase("554")
                                && !map.get("resultcode").trim().equalsIgnoreCase("557")))
                            AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.plz_try_again);
                        else
                            AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), map.get("error"));
                    }
                } else
                    AppDelegate.showErrorDialog(this, getString(R.string.wifi_text), R.string.connect_internet);
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the soft keyboard stays hidden when the user returns from a
        // following screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * CompositePermissionListener forwards each Dexter callback to both listeners.
     * SamplePermissionListener receives this activity, and the denied listener shows a dialog with
     * the app_perm message and an OK button.
     */
    private void createPermissionListeners() {
        PermissionListener dialogOnDeniedPermissionListener =
                DialogOnDeniedPermissionListener.Builder.withContext(this)
                        .withTitle("App permission")
                        .withMessage(getString(R.string.app_perm))
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.drawable.app_icon)
                        .build();
        PermissionListener feeddbackViewPermissionListener = new SamplePermissionListener(this);
        locationPermissionListener =
                new CompositePermissionListener(feeddbackViewPermissionListener,
                        dialogOnDeniedPermissionListener);
    }

    /**
     * The Ok button continues the pending request and Cancel cancels it, so each choice resolves
     * the permission token.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPermissionRationale(final PermissionToken token) {
        LovelyStandardDialog lovelyStandardDialog = new LovelyStandardDialog(this);
        lovelyStandardDialog.setTopColorRes(R.color.app_orange)
                .setButtonsColorRes(R.color.app_blue)
                .setIcon(R.drawable.logo_oman)
                .setTitle(R.string.app_name)
                .setMessage("In order to use Wifi services, you will need to grant phone permission.")
                .setPositiveButton("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        token.continuePermissionRequest();
                    }
                })
                .setNegativeButton("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        token.cancelPermissionRequest();
                    }
                }).show();
    }

    /**
     * Continues the login with whatever option is selected at the moment the permission is
     * granted.
     */
    @Override
    public void showPermissionGranted(String permName) {
        processReq();
    }

    /**
     * Nothing happens here on denial; the explanatory dialog comes from
     * dialogOnDeniedPermissionListener in the composite listener.
     */
    @Override
    public void showPermissionDenied(String permissionName, boolean permanentlyDenied) {
    }

}
