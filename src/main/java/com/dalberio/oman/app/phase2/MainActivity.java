/*
 * Main navigation screen: a side drawer whose entries depend on whether a stored profile exists,
 * where each tap either swaps a fragment into frame_container or starts another activity. onCreate
 * reads the stored profile and language, reconnects the matching social sign-in helper, and builds
 * the action bar and drawer through onChangeLanguage and createSideMenu. It also creates the
 * location client and, when no device id is saved yet, registers the device for push messages on a
 * worker thread. Several helpers post XML to web services on plain threads, keep the last good
 * response in shared preferences as an offline fallback, and post progress-dialog dismissals back
 * with runOnUiThread. Async task results come back through onTaskCompleted, which stores
 * categories in the local database or opens the next screen.
 */
package com.dalberio.oman.app.phase2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.PollResultBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.GetCampaignList;
import com.velrador.network.GetCategoryList;
import com.velrador.network.NetworkConnection;
import com.velrador.network.NewNetworkCall;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.LocationFinder;
import com.velrador.utilities.MyUtility;
import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.location.LocationServices;
import com.dalberio.database.DatabaseManager;
import com.dalberio.oman.app.CampaignList;
import com.dalberio.oman.app.Category;
import com.dalberio.oman.app.FavouriteListActivity;
import com.dalberio.oman.app.Form;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.PollActivity;
import com.dalberio.oman.app.PollReviewActivity;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.ReportProblem;
import com.dalberio.oman.app.SplashScreen;
import com.dalberio.oman.app.TakeTheTour;
import com.dalberio.oman.app.phase2.adapter.NavDrawerListAdapter;
import com.dalberio.oman.app.phase2.fragments.ContactUsFragment;
import com.dalberio.oman.app.phase2.fragments.HomeFragment;
import com.dalberio.oman.app.phase2.fragments.MyRewardsPointFragment;
import com.dalberio.oman.app.phase2.fragments.ReferFriendFragment;
import com.dalberio.oman.app.phase2.lib.FacebookApi;
import com.dalberio.oman.app.phase2.lib.GooglePlusApi;
import com.dalberio.oman.app.phase2.model.NavDrawerItem;
import com.dalberio.parser.AdXMLParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the listener interfaces so fragments, the login flow, async network tasks, the social
 * sign-in helpers and the location client can all call back into this one activity.
 */
public class MainActivity extends ActionBarActivity implements LoginCompleted,
        FragmentChanged, OnTaskCompleted, onChangeActionBarLang, FacebookApi.FacebookAppListener, GooglePlusApi.GooglePlusListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Titles of the current drawer entries, chosen in createSideMenu from login state and gravity.
     * Both display methods index this array with the drawer position to set the title, so the case
     * numbers in their switch statements must stay aligned with these resource arrays.
     */
    private String[] navMenuTitles;
    /**
     * Icon resources for the drawer entries, read by index alongside navMenuTitles and recycled as
     * soon as the items are built.
     */
    private TypedArray navMenuIcons;
    private ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Process-wide holder for the most-visited result, set by onSuccessMostvisited only when both
     * visited lists are non-null.
     */
    public static SubcategoryBean subcategoryBean;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    public static PollResultBean pollResultBean;
    private CharSequence mTitle;
    private NavDrawerListAdapter adapter;
    /**
     * Process-wide holder set by the campaign overload of onSuccessMostvisited when the bean has a
     * featured list.
     */
    public static CampaignListBean campaignListBean;
    /**
     * Side the drawer opens from: LEFT with the default action bar, RIGHT with the Arabic one, as
     * set in onChangeLanguage. createSideMenu also uses it to pick between the default and Arabic
     * title arrays.
     */
    int gravity = Gravity.LEFT;
    /**
     * True while HomeFragment is the displayed fragment; onBackPressed uses it to return to home
     * before leaving the activity.
     */
    boolean isHome = true;
    public static String responseFavorite = null;
    /**
     * Chooses which drawer layout and which display method are used. It is set from the stored
     * profile in onCreate and from loginTaskCompleted.
     */
    boolean isLoggedIn = false;
    /**
     * Language read once in onCreate; used for the most-visited request and for the language call
     * after a failed push registration.
     */
    private String langPref;
    /**
     * Used as the key when category records are written and read back, and as the title extra for
     * the Category screen.
     */
    private static String title;
    private NewNetworkCall newt;
    /**
     * Progress dialog shared by getPoll and getUserprofile; their worker threads dismiss it
     * through runOnUiThread because dialogs must be touched on the UI thread.
     */
    private ProgressDialog ringProgressDialog;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GooglePlusApi googlePlusApi;
    FacebookApi facebookApi;
    /**
     * GCM sender ID (project number).
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Push messaging client, obtained in sendDeviceID either after the Play Services check or
     * lazily inside the worker thread.
     */
    GoogleCloudMessaging gcm;

    AtomicInteger msgId = new AtomicInteger();

    /**
     * Push registration id. It stays null when the Play Services check fails, and an empty string
     * means a fresh registration is needed.
     */
    String regid;

    /**
     * Key of the cached registration id in the private "pref" file.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Key of the versionCode stored next to the registration id; getRegistrationId compares it
     * with the installed version.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Non-cancelable dialog shown while sendDeviceID runs, separate from ringProgressDialog.
     */
    ProgressDialog dialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainp2);

        // Starts the AppUpdater library's check for a newer version of the app before the rest of
        // the screen is set up.
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.start();


        // Both views must be found before onChangeLanguage runs, because it edits the drawer
        // list's layout params and createSideMenu attaches the adapter to it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        langPref = AppSharedPreference.getInstance(MainActivity.this)
                .getLangPref();
        // A stored profile is what marks the user as logged in. Without one, every later drawer
        // tap goes to displayView instead of displayViewAfterLogin.
        ProfileBean profileBean = AppSharedPreference.getInstance(
                getApplicationContext()).getProfileBean();

        if (profileBean != null) {
            isLoggedIn = true;
            String auth = AppSharedPreference.getInstance(MainActivity.this)
                    .getUserAuthType();
            // The stored auth type decides which social helper is rebuilt. The other helper stays
            // null, and the null checks in onActivityResult, onSaveInstanceState, onResume and
            // logout rely on that.
            if (auth != null && auth.equals("APP_USER_FACEBOOK")) {
                facebookApi = new FacebookApi(MainActivity.this,
                        savedInstanceState, false, this);
                facebookApi.connect();
            }
            if (auth != null && auth.equals("APP_USER_GP")) {
                // This helper connects and starts sign-in at once; its result returns through
                // onActivityResult with GooglePlusApi.RC_SIGN_IN.
                googlePlusApi = new GooglePlusApi(MainActivity.this, true);
                googlePlusApi.setGooglePlusListener(this);
                googlePlusApi.connect();
                googlePlusApi.signInWithGplus();
            }
        } else {
            isLoggedIn = false;
        }

        // Passing true selects the left-to-right action bar and LEFT gravity, then builds the
        // drawer. This call must come after isLoggedIn is set, because createSideMenu picks the
        // logged-in or guest arrays from it.
        onChangeLanguage(true);

        // The location client is built once here, connected in onStart and disconnected in onStop.
        // onConnected copies the last known location once it connects.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.drawable.menu_icon, /* nav drawer image to replace 'Up' caret */
                R.string.app_name, /* "open drawer" description for accessibility */
                R.string.app_name /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                // Restores the title of the current screen when the drawer closes.
                setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                // Shows the drawer title while the drawer is open.
                setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            // This override belongs to the toggle itself. MainActivity.onOptionsItemSelected calls
            // it first, and because it returns false in every case, the activity's own switch
            // still runs afterward.
            public boolean onOptionsItemSelected(MenuItem item) {
                if (item != null && item.getItemId() == android.R.id.home) {
                    if (mDrawerLayout.isDrawerOpen(gravity)) {
                        mDrawerLayout.closeDrawer(gravity);
                    } else {
                        mDrawerLayout.openDrawer(gravity);
                    }
                }
                return false;
            }
        };
        // Registers the toggle so the drawer open and close callbacks above update the title.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Runs only on a fresh start. onResume calls the same display methods again, so the home
        // entry is shown on every resume anyway.
        if (savedInstanceState == null) {
            if (isLoggedIn)
                displayViewAfterLogin(0);
            else
                displayView(0);

        }

        // An empty saved device id means this device has not been registered yet. When offline,
        // the activity finishes with a toast; when online, sendDeviceID registers it in the
        // background.
        if (MyUtility.getSavedSharedPreferences("appUserDeviceId", this)
                .equals("")) {
            if (!MyUtility.isOnline(this)) {
                finish();
                Toast.makeText(this, R.string.connect_internet,
                        Toast.LENGTH_LONG).show();
            } else
                sendDeviceID();

        }

    }

    /**
     * Returns the cached push id, or an empty string when none is stored or the stored versionCode
     * differs from the installed one. An empty string makes sendDeviceID register again. Example:
     * stored version 5 and installed version 6 give "", so a new id is requested.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("agmc ", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("abcc", "App version changed.");
            return "";
        }

        return registrationId;
    }

    /**
     * The push id and its app version both live in the activity's private preferences file named
     * "pref".
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences("pref", MODE_PRIVATE);
    }

    /**
     * Reads the installed versionCode. The app's own package is expected to be found, so a lookup
     * failure is rethrown as an unchecked exception.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers this device with the backend. It gets a push id, either cached or newly
     * registered, posts the device details as XML, and has AdXMLParser read the reply. The
     * blocking work runs on a plain thread and every UI step is posted back with runOnUiThread.
     * The modal dialog stays up until the thread reaches one of its endings.
     */
    private void sendDeviceID() {

        // Check device for Play Services APK. If check succeeds, proceed with
        // GCM registration.
        if (PlayServicesUtils.checkGooglePlaySevices(MainActivity.this)) {
            // Only a successful Play Services check fills gcm and regid here; otherwise regid
            // stays null.
            gcm = GoogleCloudMessaging.getInstance(MainActivity.this);
            regid = getRegistrationId(getApplicationContext());
        }
        // Shown indeterminate and not cancelable (the last two arguments), so the user cannot
        // dismiss it while the registration runs.
        dialog = ProgressDialog.show(MainActivity.this, "",
                getString(R.string.Please_wait), true, false);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only an empty id triggers a new registration. A null id skips both this block
                // and the upload and reaches the else branch, which shows the connection toast and
                // finishes the activity.
                if (regid != null && regid.isEmpty()) {
                    try {
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging
                                    .getInstance(MainActivity.this);
                        }
                        // register blocks on network I/O, which is why it runs on this worker
                        // thread.
                        regid = gcm.register(SENDER_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If registration throws, the dialog is dismissed and the language service
                        // is called instead, and the thread returns without uploading any device
                        // details.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                MyUtility.hitLangService(langPref,
                                        MainActivity.this);
                            }
                        });
                        return;
                    }
                }
                if (regid != null && !regid.isEmpty()) {
                    // When no unique device id is available, a random UUID is used. It is not
                    // stored here, so each such call produces a different id.
                    String id = MyUtility.getUniqueDeviceID(MainActivity.this);
                    if (id == null || id.equals("")) {
                        id = UUID.randomUUID().toString();
                    }
                    String tokenId = regid;
                    Log.v("gcmid", "===>" + tokenId);
                    String devicetype = "android";
                    // Device fields are concatenated directly into the request body. The language
                    // is sent as English and notifications as enabled, whatever langPref holds.
                    String xml = "<?xml version='1.0' encoding='UTF-8'?><appUserRequest>"
                            + "<appUserDevice><deviceType>" + devicetype
                            + "</deviceType> <deviceId>" + id
                            + "</deviceId><buildBrand>" + Build.BRAND
                            + "</buildBrand><buildDevice>" + Build.DEVICE
                            + "</buildDevice><buildDisplay>" + Build.DISPLAY
                            + "</buildDisplay><buildManufacturer>"
                            + Build.MANUFACTURER
                            + "</buildManufacturer><buildModel>" + Build.MODEL
                            + "</buildModel><buildVersionCodes>"
                            + Build.VERSION.SDK_INT
                            + "</buildVersionCodes><buildProduct>"
                            + Build.PRODUCT + "</buildProduct><deviceToken>"
                            + tokenId
                            + "</deviceToken><langPref>English</langPref>"
                            + "<notification>Y</notification></appUserDevice>"
                            + "<key>API_KEY_PLACEHOLDER</key></appUserRequest>";
                    // Posts the XML to the register-device endpoint. A null reply skips parsing
                    // but still reaches the dismissal below.
                    String res = NetworkConnection
                            .networkHit(
                                    xml,
                                    "https://api.portal.example/api/webresources/AppUserResource/registerDevice",
                                    MainActivity.this);
                    AdXMLParser adXMLParser = new AdXMLParser(MainActivity.this);
                    if (res != null) {
                        // Parses the registration reply with this activity as the context.
                        adXMLParser.getUserInfo(res, MainActivity.this);
                    }
                    MainActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Dismisses only a dialog that still exists and is showing. Any
                            // exception thrown by dismiss is ignored.
                            if (dialog != null && dialog.isShowing()) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });

                } else {
                    // No push id was obtained: a connection toast is shown and the activity
                    // finishes.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this,
                                    R.string.connect_internet,
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
        });
        th.start();
    }

    /**
     * Builds a request of type "M" for the getmostvisitedcategory method with category id "0" and
     * the stored user ids. It runs it through GetCategoryList with this activity as the
     * OnTaskCompleted listener, which shows a loader because setLoader(true).
     */
    private void getMostVisitedCategory() {
        if (!MyUtility.isOnline(MainActivity.this))
            Toast.makeText(MainActivity.this, R.string.connect_internet,
                    Toast.LENGTH_SHORT).show();
        else {
            RequestBean requset = new RequestBean();
            requset.setType("M");
            requset.setContext(getApplicationContext());
            requset.setLoadingMessage(getResources()
                    .getString(R.string.Loading));
            requset.setLoader(true);
            requset.setActivity(MainActivity.this);
            String categoryId = "0";
            String appUserDeviceId = AppSharedPreference.getInstance(
                    getApplicationContext()).getUserDeviceId();
            String appUserId = AppSharedPreference
                    .getInstance(getApplicationContext()).getAppUserId();
            String xmlinput = XMLCreater.getMostVisitedXml(categoryId,
                    appUserDeviceId, appUserId, langPref);
            requset.setXmlinput(xmlinput);
            requset.setMethodName("getmostvisitedcategory");
            new GetCategoryList(requset, this).execute("");
        }
    }

    /**
     * Fetches the current poll on a worker thread, falling back to the last response cached under
     * "Poll_bck". It then opens PollActivity, or PollReviewActivity with already=true when this
     * user has already answered.
     */
    private void getPoll() {
        if (!MyUtility.isOnline(MainActivity.this))
            Toast.makeText(MainActivity.this, R.string.connect_internet,
                    Toast.LENGTH_SHORT).show();
        else {
            getSharedPreferences("MyPreference", MODE_PRIVATE);
            String appUserDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
            String appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
            // Re-reads the language instead of using the field, so a change made since onCreate is
            // sent.
            String langPref = AppSharedPreference.getInstance(MainActivity.this).getLangPref();
            String xmlinput = XMLCreater.getPoll(appUserDeviceId, appUserId, langPref);
            ringProgressDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.Please_wait));
            ringProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String res = null;
                    AdXMLParser parser = new AdXMLParser(MainActivity.this);
                    String response_offline = MyUtility.getSavedSharedPreferences("Poll_bck", getApplicationContext());
                    res = NetworkConnection.networkHit(xmlinput, "https://api.portal.example/api/webresources/PollResource/getPoll", MainActivity.this);
                    PollResultBean bean = null;
                    // Decides the response in order. A null reply with a non-empty cache uses the
                    // cache and saves nothing. A null or empty reply otherwise shows a toast,
                    // dismisses the dialog and stops. Any other reply is saved as the new cache.
                    // Example: an empty string from the network with a cache present still stops,
                    // because only null falls back to the cache.
                    if (res == null && !response_offline.equalsIgnoreCase("")) {
                        res = response_offline;
                    } else {
                        if (res == null || res.equals("")) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_SHORT).show();
                                }
                            });
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                        ringProgressDialog.dismiss();
                                    }
                                }
                            });
                            return;
                        }
                        MyUtility.saveSharedPreferences("Poll_bck", res, getApplicationContext());
                    }
                    // A code 1 element or DATA_NOT_FOUND anywhere in the XML means no poll; the
                    // not_avalaible toast is shown and nothing opens.
                    if (res.contains("<code>1</code>") || res.contains("DATA_NOT_FOUND")) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.not_avalaible, Toast.LENGTH_SHORT).show();
                                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                    ringProgressDialog.dismiss();
                                }
                            }
                        });
                        return;
                    } else
                        bean = parser.getPoll(res);
                    MyUtility.getSavedSharedPreferences(bean.getId() + "pollid", getApplicationContext());
                    Intent intent = new Intent(MainActivity.this, PollActivity.class);
                    // Scans every option-log entry; any entry whose app user id equals this user's
                    // id (ignoring case) switches the target to the review screen. Later matches
                    // just rebuild the same intent.
                    for (int i = 0; i < bean.getOptionloglist().size(); i++) {
                        if (bean.getOptionloglist().get(i).getAppUserId().equalsIgnoreCase(appUserId)) {
                            intent = new Intent(MainActivity.this, PollReviewActivity.class).putExtra("already", "true");

                        }
                    }
                    // The parsed bean travels as an intent extra. The dialog dismissal is posted
                    // to the UI thread, while startActivity itself is called from the worker
                    // thread.
                    intent.putExtra("bean", bean);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                ringProgressDialog.dismiss();
                            }
                        }
                    });
                    startActivity(intent);
                }
            }).start();
        }
    }

    /**
     * Fetches the profile for the stored user id on a worker thread. It is reached from the
     * edit-profile drawer entry when no profile is stored. A parsed profile with code "0" opens
     * Form with the fillprofile extra. Any other parsed result shows the connection toast. A null
     * response shows nothing, but the dialog is still dismissed.
     */
    private void getUserprofile() {
        if (!MyUtility.isOnline(MainActivity.this))
            Toast.makeText(MainActivity.this, R.string.connect_internet,
                    Toast.LENGTH_SHORT).show();
        else {
            if (!MyUtility.isOnline(this)) {
                toast(getString(R.string.connect_internet));

            } else {
                final String xmlinput = XMLCreater
                        .getUserProfile(AppSharedPreference.getInstance(
                        getApplicationContext()).getAppUserId());
                ringProgressDialog = ProgressDialog.show(this, "",
                        getString(R.string.Please_wait));
                ringProgressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String response = null;
                        response = NetworkConnection
                                .networkHit(
                                        xmlinput,
                                        "https://api.portal.example/api/webresources/AppUserResource/findByUsername",
                                        MainActivity.this);

                        AdXMLParser parser = new AdXMLParser(MainActivity.this);
                        if (response != null) {
                            ProfileBean bean = parser.getProfile(response);
                            // Code "0" is the success marker; the bean goes to Form so the user
                            // can complete the profile.
                            if (bean != null && bean.getCode().equals("0")) {
                                Intent intent = new Intent(MainActivity.this,
                                        Form.class);
                                intent.putExtra("fillprofile", bean);
                                startActivity(intent);
                            } else {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                R.string.connect_internet,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ringProgressDialog != null
                                        && ringProgressDialog.isShowing()) {
                                    ringProgressDialog.dismiss();
                                }
                            }
                        });

                    }
                }).start();
            }
        }
    }

    /**
     * Loads the favourites list on a worker thread with the same cache pattern as getPoll, using
     * "favourites_bck". A usable response opens FavouriteListActivity with the raw XML and
     * finishes this activity. A code 1 response shows a not-available alert instead.
     */
    private void getfavouriteList() {
        if (!MyUtility.isOnline(MainActivity.this))
            Toast.makeText(MainActivity.this, R.string.connect_internet,
                    Toast.LENGTH_SHORT).show();
        else {
            Thread th = new Thread(new Runnable() {
                // This is a field initializer of the anonymous Runnable, so the dialog is shown on
                // the calling UI thread when the Runnable is built, before the thread starts. It
                // shadows the activity's ringProgressDialog.
                final ProgressDialog ringProgressDialog = ProgressDialog.show(MainActivity.this, "",
                        getString(R.string.Please_wait));

                @Override
                public void run() {
                    String response_offline = MyUtility.getSavedSharedPreferences("favourites_bck", getApplicationContext());

                    String appUserDeviceId = AppSharedPreference
                            .getInstance(getApplicationContext()).getUserDeviceId();
                    String appUserId = AppSharedPreference.getInstance(getApplicationContext())
                            .getAppUserId();
                    String langPref = AppSharedPreference.getInstance(getApplicationContext())
                            .getLangPref();
                    String input = "<?xml version='1.0' encoding='UTF-8'?><categoryRequest>"
                            + " <appUserId>"
                            + appUserId
                            + "</appUserId>"
                            + " <appUserDeviceId>"
                            + appUserDeviceId
                            + "</appUserDeviceId>"
                            + " <langPref>"
                            + langPref
                            + "</langPref></categoryRequest>";
                    String response = "";
                    response = NetworkConnection
                            .networkHit(
                                    input,
                                    "https://api.portal.example/api/webresources/CategoryResource/getFavoriteList",
                                    MainActivity.this);
                    // Unlike getPoll, only null counts as failure here. An empty response is kept
                    // and saved as the new cache.
                    if (response == null && !response_offline.equals("")) {
                        response = response_offline;
                    } else {
                        if (response == null) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_SHORT).show();
                                    ringProgressDialog.dismiss();
                                }
                            });
                            return;
                        } else
                            MyUtility.saveSharedPreferences("favourites_bck", response, getApplicationContext());
                    }

                    // The dialog is dismissed before the response is examined, so each later
                    // branch runs without it.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                ringProgressDialog.dismiss();
                            }
                        }
                    });


                    // Because size stays 10, the not-available alert below is reached only through
                    // a response containing code 1.
                    int size = 10;
                    // If connectivity has dropped in the meantime and the response does not start
                    // with an XML declaration, a connection toast is shown and the method stops
                    // after parsing.
                    if (!MyUtility.isOnline(MainActivity.this)) {
                        AdXMLParser parser = new AdXMLParser(MainActivity.this);
                        if (response != null && !response.startsWith("<?xml")) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_LONG).show();
                                }
                            });
                            parser.getFavouriteCategoryList(response, getApplicationContext()).size();
                            return;
                        }
                    }

                    // The alert has a single OK button whose listener does nothing, so tapping it
                    // only closes the dialog.
                    if ((response != null && response.contains("<code>1</code>"))
                            || size == 0) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog ad = new AlertDialog.Builder(MainActivity.this)
                                        .setMessage(getString(R.string.fav_not_available))
                                        .setPositiveButton(R.string.Ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                    }
                                                }).create();
                                ad.show();
                            }
                        });
                    } else {
                        // Passes the response as a string extra and finishes this activity, whose
                        // onDestroy then stops LocationFinder.
                        if (response != null) {
                            Intent intent = new Intent(MainActivity.this,
                                    FavouriteListActivity.class);
                            intent.putExtra("response", response);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

            });
            th.start();

        }
    }

    /**
     * Merges the most-visited and other-visited categories into one list. It deletes the category
     * table before inserting, so the table holds only this response. Insert failures are printed
     * and otherwise ignored. The bean is published statically only when both lists are non-null.
     */
    public void onSuccessMostvisited(SubcategoryBean subcategoryBean) {
        if (subcategoryBean != null) {

            List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
            categorylist.addAll(subcategoryBean.getMostvisitedbeans());
            categorylist.addAll(subcategoryBean.getOthervisitedbeans());

            DatabaseManager dm = new DatabaseManager(this);
            dm.open();
            try {
                dm.delete("category");
                // Records are stored under the static title, the same key getCategoryRecord reads
                // back below.
                dm.putCategoryRecord(categorylist, MainActivity.title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cursor c = dm.getCategoryRecord(title);
            c.getCount();

            AppSharedPreference
                    .getInstance(getApplicationContext()).getLanguage();

            if (subcategoryBean != null
                    && subcategoryBean.getMostvisitedbeans() != null
                    && subcategoryBean.getOthervisitedbeans() != null) {
                MainActivity.subcategoryBean = subcategoryBean;

            }
        }
    }

    /**
     * Campaign counterpart of the method above: it stores the bean in the static field when its
     * featured list is non-null.
     */
    public void onSuccessMostvisited(CampaignListBean campaignListBean) {
        List<CampaignBean> categorylist = new ArrayList<CampaignBean>();
        categorylist.addAll(campaignListBean.getFeaturedlist());
        categorylist.addAll(campaignListBean.getOthercampaignlist());

        if (campaignListBean != null && campaignListBean.getFeaturedlist() != null) {
            MainActivity.campaignListBean = campaignListBean;
        }
    }

    void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    public GoogleApiClient mGoogleApiClient;

    /**
     * Requests the campaigns of one category through GetCampaignList with this activity as the
     * listener. The request carries the category id, the stored user and device ids, and the
     * current language. The CAMPAIGN branch of onTaskCompleted opens the list from a non-null
     * result.
     */
    public void getCampaignList(String categoryId) {
        RequestBean requset = new RequestBean();
        requset.setType("Government");
        requset.setLoadingMessage(getResources().getString(
                R.string.Loading));
        requset.setLoader(true);
        requset.setActivity(this);
        requset.setContext(this);
        String appUserDeviceId = AppSharedPreference.getInstance(
                getApplicationContext()).getUserDeviceId();
        String appUserId = AppSharedPreference.getInstance(
                getApplicationContext()).getAppUserId();
        String langPref = AppSharedPreference.getInstance(
                getApplicationContext()).getLangPref();

        String xmlinput = XMLCreater.getCampaignList(categoryId, appUserDeviceId,
                appUserId, langPref);
        requset.setXmlinput(xmlinput);
        requset.setMethodName("getcampaignlist");
        new GetCampaignList(requset, this).execute("");
    }

    @Override
    protected void onDestroy() {
        // Runs every time this activity is destroyed, including after the many menu paths that
        // call finish() to open another screen.
        stopService(new Intent(MainActivity.this, LocationFinder.class));
        Log.v("stop ed", "===>stop ed");
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The last known fused location is copied into MainApplication.mLocation only when fine
        // location permission is already granted; otherwise the stored value is left unchanged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MainApplication.mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }


    /**
     * Drawer row taps close the drawers and route the row index through the logged-in or guest
     * switch, so row order must match the case numbers there.
     */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            mDrawerLayout.closeDrawers();
            if (isLoggedIn)
                displayViewAfterLogin(position);
            else {
                displayView(position);

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated. Returning true still lets the empty menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Offers the tap to the drawer toggle first. The toggle's override above returns false, so
        // the switch below still runs.
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;

        switch (item.getItemId()) {
            // The settings item is consumed without any action.
            case R.id.action_settings:

                break;


            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the login prompt, which is implemented as the activity CustomDialogClass.
     */
    public void openLoginDialog() {
        Intent intent = new Intent(
                MainActivity.this,
                CustomDialogClass.class);
        startActivity(intent);
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     */
    private void displayView(int position) {
        // update the main content by replacing fragmentsactivi
        Fragment fragment = null;
        // Guest positions: 0 home, 1 notifications, 2 login, 3 register, 4 forgot password, 5
        // store rating, 6 share app, 7 contact, 8 tour, 9 report a problem. They must stay aligned
        // with the guest title array, because the same index picks the title below.
        switch (position) {
            case 0:
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setActionBarLang(this);
                fragment = homeFragment;
                break;
            case 1:// Notification
                // Needs connectivity; when offline it returns before any screen or title changes.
                if (!MyUtility.isOnline(MainActivity.this)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.connect_internet, Toast.LENGTH_LONG).show();
                    return;
                }
                Intent noti = new Intent(MainActivity.this, NotificationListActivity.class);
                startActivity(noti);
                finish();
                break;
            case 2:// login
                // Login, register and forgot-password each replace this activity by finishing it
                // after starting the new screen.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;
            case 3:
                Intent regIntent = new Intent(this, RegisterActivity.class);
                startActivity(regIntent);
                finish();

                break;
            case 4:// forgot password
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                intent.putExtra("detail", true);
                startActivity(intent);
                finish();

                break;
            case 5:
                //Rate us
                if (MyUtility.isOnline(MainActivity.this)) {
                    // Opens the store listing with ACTION_VIEW. When offline, only a toast is
                    // shown.
                    Intent intents = new Intent("android.intent.action.VIEW");
                    intents.setData(
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dalberio.oman.app&hl=en"));
                    startActivity(intents);
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.connect_internet,
                            Toast.LENGTH_LONG).show();
                    return;

                }
                break;
            case 6:
                //Share App
                fragment = new ReferFriendFragment();
                break;
            case 7:
                //Contact us
                fragment = new ContactUsFragment();
                break;
            case 8:
                //Take tour
                startActivity(new Intent(this, TakeTheTour.class));
                break;
            case 9:
                //Report a problem
                startActivityForResult(new Intent(this,
                        ReportProblem.class).putExtra("id", "0"), 150);
                break;
            default:
                break;
        }

        // Only the fragment branches reach the transaction. Branches that start another activity
        // leave fragment null and land in the logging branch.
        if (fragment != null) {
            if (fragment instanceof HomeFragment)
                isHome = true;
            else
                isHome = false;

            // The fragment replaces the current one without a back stack entry. Back navigation is
            // instead handled in onBackPressed through isHome.
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment).commit();

            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // Index into the titles built by createSideMenu; a position beyond that array would
            // throw here.
            setTitle(navMenuTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Without a stored profile, opens the login prompt. Otherwise it shares a plain-text message
     * ending with the profile id as the referral code, through a chooser titled share_via.
     */
    void referAFriend() {
        if (AppSharedPreference.getInstance(getApplicationContext())
                .getProfileBean() == null) {
            openLoginDialog();
        } else {
            String shareBody = "Refer SmartOman app to your friend & collect points. Check My Reward Points to get more info on how to redeem your points. Your referral code is "
                    + AppSharedPreference
                    .getInstance(getApplicationContext())
                    .getProfileBean().getId();
            Intent sharingIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    shareBody);
            startActivity(Intent.createChooser(sharingIntent,
                    getString(R.string.share_via)));
        }

    }

    private void displayViewAfterLogin(int position) {
        // update the main content by replacing fragmentsactivi
        Fragment fragment = null;
        // Logged-in positions: 0 home, 1 notifications, 2 edit profile, 3 store rating, 4 refer a
        // friend, 5 reward points, 6 contact, 7 tour, 8 logout, 9 report a problem. They must
        // match the logged-in title array for the same reason as in displayView.
        switch (position) {
            case 0:
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setActionBarLang(this);
                fragment = homeFragment;
                break;
            case 1:
                if (!MyUtility.isOnline(MainActivity.this)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.connect_internet, Toast.LENGTH_LONG).show();
                    return;
                }
                Intent noti = new Intent(MainActivity.this, NotificationListActivity.class);
                startActivity(noti);
                finish();
                break;
            case 2:// EDt Profile
                // Editing needs connectivity. A stored profile with code "0" opens Form in edit
                // mode, a stored profile with any other code shows the connection toast, and no
                // stored profile fetches one through getUserprofile.
                if (!MyUtility.isOnline(MainActivity.this)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.connect_internet, Toast.LENGTH_LONG).show();
                    return;
                }
                ProfileBean pbean = AppSharedPreference.getInstance(this)
                        .getProfileBean();
                if (pbean != null) {
                    if (pbean != null && pbean.getCode() != null
                            && pbean.getCode().equals("0")) {
                        // The static edit flag is set before Form starts; the stored profile goes
                        // along as the editprofile extra.
                        MyUtility.isProfileEdit = true;
                        Intent intent = new Intent(MainActivity.this, Form.class);
                        intent.putExtra("editprofile", AppSharedPreference.getInstance(MainActivity.this).getProfileBean());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.connect_internet,
                                Toast.LENGTH_LONG).show();
                    }
                } else
                    getUserprofile();
                break;
            case 3:
                //Rate us
                if (MyUtility.isOnline(MainActivity.this)) {
                    Intent intents = new Intent("android.intent.action.VIEW");
                    intents.setData(
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dalberio.oman.app&hl=en"));
                    startActivity(intents);
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.connect_internet,
                            Toast.LENGTH_LONG).show();
                    return;

                }
                break;
            case 4:
                //Refer Friend
                fragment = new ReferFriendFragment();

                break;
            case 5:
                //My Rewards Point
                fragment = new MyRewardsPointFragment();
                break;
            case 6:
                //Contact us
                fragment = new ContactUsFragment();
                break;
            case 7:
                //Take Tour
                startActivity(new Intent(this, TakeTheTour.class));
                break;
            case 8:// Logout
                // Logout asks for confirmation; tapping No only closes the dialog.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getString(R.string.logout))
                        .setMessage(getString(R.string.logout_text))
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // The device id is read before the stored data is reset
                                        // and written back at the end, so it survives the logout.
                                        String auid = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
                                        AppSharedPreference
                                                .getInstance(
                                                        getApplicationContext())
                                                .setProfileBean(null);
                                        AppSharedPreference.getInstance(
                                                getApplicationContext())
                                                .setAppUserId("0");
                                        AppSharedPreference.getInstance(
                                                getApplicationContext())
                                                .writeBoolean(
                                                        "NotificationEnabled",
                                                        true);
                                        // Resets first_login and empties the favourites cache, so
                                        // the next user neither gets the first-login handling
                                        // skipped nor sees the previous user's favourites offline.
                                        MyUtility.saveSharedPreferences("first_login", "yes", getApplicationContext());
                                        MyUtility.saveSharedPreferences("favourites_bck", "", getApplicationContext());
                                        AppSharedPreference.getInstance(MainActivity.this).saveUserAuthType(null);
                                        AppSharedPreference.fbfriendlist = null;
                                        AppSharedPreference.gpfriendlist = null;
                                        // Ends whichever social session exists. Any exception is
                                        // swallowed so the rest of the logout still runs.
                                        try {
                                            if (facebookApi != null) {
                                                facebookApi.clear();
                                            }
                                            if (googlePlusApi != null) {
                                                googlePlusApi.disconnect();
                                            }
                                        } catch (Exception e) {
                                        }
                                        // After the general clear, the language is set back to
                                        // English in all three places it is read from.
                                        MyUtility.clearPreference(getApplicationContext());
                                        AppSharedPreference.getInstance(MainActivity.this).setLanguage("English");
                                        AppSharedPreference.getInstance(getApplicationContext()).setLangPref("English");
                                        MyUtility.saveSharedPreferences("lang", "English", getApplicationContext());
                                        AppSharedPreference.getInstance(getApplicationContext()).setUserDeviceId(auid);
                                        // Restarts from the splash screen and finishes this
                                        // activity, so it is rebuilt with no stored profile.
                                        Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // do nothing

                                    }
                                }).show();
                break;

            case 9:// Report a problem
                startActivityForResult(new Intent(this,
                        ReportProblem.class).putExtra("id", "0"), 150);
                break;

            default:
                break;
        }

        if (fragment != null) {
            if (fragment instanceof HomeFragment)
                isHome = true;
            else
                isHome = false;

            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment).commit();

            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            setTitle(navMenuTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle keeps the value so the drawer-close callback can restore it; the visible text is
        // written into the mytitle view rather than the standard title.
        mTitle = title;
        TextView mytitle = (TextView) findViewById(R.id.mytitle);
        mytitle.setText(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Calling syncState here aligns the drawer indicator with the restored open or closed
        // state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle can update its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void loginTaskCompleted(boolean login) {
        // Rebuilds the drawer entries for the new login state; the fragment on screen is not
        // changed here.
        isLoggedIn = login;
        createSideMenu();
    }

    /**
     * Picks titles by login state and gravity, where RIGHT uses the _ar arrays, and icons by login
     * state only. It then builds one NavDrawerItem per title and installs a fresh click listener
     * and adapter. An icon slot with no resource yields -1.
     */
    @SuppressWarnings("deprecation")
    void createSideMenu() {
        // Both the screen title and the drawer title start from the activity's own title on every
        // rebuild.
        mTitle = mDrawerTitle = getTitle();

        if (isLoggedIn) {
            if (gravity == Gravity.LEFT)
                navMenuTitles = getResources().getStringArray(
                        R.array.nav_drawer_items_login);
            else
                navMenuTitles = getResources().getStringArray(
                        R.array.nav_drawer_items_login_ar);
            navMenuIcons = getResources().obtainTypedArray(
                    R.array.nav_drawer_icons_login);
        } else {
            if (gravity == Gravity.LEFT)
                navMenuTitles = getResources().getStringArray(
                        R.array.nav_drawer_items);
            else
                navMenuTitles = getResources().getStringArray(
                        R.array.nav_drawer_items_ar);
            navMenuIcons = getResources().obtainTypedArray(
                    R.array.nav_drawer_icons);
        }

        navDrawerItems = new ArrayList<NavDrawerItem>();
        for (int i = 0; i < navMenuTitles.length; i++) {
            // A title equal to "Notification", ignoring case, gets the extra true flag. The match
            // is by text, so it depends on the title string in the chosen array.
            if (navMenuTitles[i].equalsIgnoreCase("Notification"))
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[i],
                        navMenuIcons.getResourceId(i, -1), true));
            else
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[i],
                        navMenuIcons.getResourceId(i, -1)));
        }
        // TypedArray must be recycled after use. A new one is obtained on each call, so it is
        // never read after this line.
        navMenuIcons.recycle();
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        adapter = new NavDrawerListAdapter(this, getApplicationContext(),
                navDrawerItems, gravity);
        mDrawerList.setAdapter(adapter);
    }

    @Override
    public void fragementChanged(int position) {
        if (isLoggedIn)
            displayViewAfterLogin(position);
        else
            displayView(position);
    }


    @Override
    public void onTaskCompleted(Object respose_object,
                                RequestObject requestObject) {
        // Dispatches on the kind of request that completed. A null result is ignored in every
        // branch.
        switch (requestObject) {
            case CAMPAIGN:
                if (respose_object != null) {
                    CampaignListBean bean = (CampaignListBean) respose_object;
                    Intent eintent = new Intent(this, CampaignList.class);
                    // The current title has "and" replaced with "&" for the campaign screen.
                    // Example: "Health and Safety" becomes "Health & Safety".
                    String title_new = mTitle.toString().replace("and", "&");
                    eintent.putExtra("title", title_new);
                    eintent.putExtra("home", true);
                    eintent.putExtra("bean", bean);
                    startActivity(eintent);
                    // Finishing here means returning from the campaign list does not come back to
                    // this instance.
                    finish();
                }
                break;
            case CATEGORY:

                // Stores the categories the same way as onSuccessMostvisited, then opens Category
                // with the bean and title when both lists are present, finishing this activity.
                if (respose_object != null) {
                    SubcategoryBean bean = (SubcategoryBean) respose_object;


                    List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
                    categorylist.addAll(bean.getMostvisitedbeans());
                    categorylist.addAll(bean.getOthervisitedbeans());

                    DatabaseManager dm = new DatabaseManager(this);
                    dm.open();
                    try {
                        dm.delete("category");
                        dm.putCategoryRecord(categorylist, MainActivity.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Cursor c = dm.getCategoryRecord(title);
                    c.getCount();

                    AppSharedPreference
                            .getInstance(getApplicationContext()).getLanguage();

                    if (bean != null && bean.getMostvisitedbeans() != null
                            && bean.getOthervisitedbeans() != null) {
                        Intent intent = new Intent(MainActivity.this,
                                Category.class);
                        intent.putExtra("subcategory", bean);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        finish();

                    }
                }
                break;
            case POLL:

                if (respose_object != null) {
                    PollResultBean bean = (PollResultBean) respose_object;
                }
                break;
            case FAVORITE:
                if (respose_object != null) {
                    String response = (String) respose_object;
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onChangeLanguage(boolean isChange) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));

            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            bar.setHomeButtonEnabled(false);
            if (isChange) {
                gravity = Gravity.LEFT;
                bar.setCustomView(R.layout.homeactionbar);
            } else {

                gravity = Gravity.RIGHT;
                bar.setCustomView(R.layout.homeactionbar_ar);

            }
            TextView mytitle = (TextView) findViewById(R.id.mytitle);
            // Each language switch resets the visible title to the home title.
            mytitle.setText(R.string.home_title);
            // The drawer button in the custom bar toggles the drawer on the side chosen by
            // gravity.
            findViewById(R.id.ivDrawer).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDrawerLayout.closeDrawers();
                    boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
                    if (drawerOpen) {
                        mDrawerLayout.closeDrawers();
                    } else {
                        mDrawerLayout.openDrawer(gravity);
                    }

                }
            });

        }
        // Runs even when there is no action bar. It moves the drawer list to the chosen side by
        // editing its existing layout params, then rebuilds the entries so titles match that side.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerList
                .getLayoutParams();
        params.gravity = gravity;
        createSideMenu();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to the home entry when another fragment
        // is shown, and only from home leaves the activity.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        if (drawerOpen) {
            mDrawerLayout.closeDrawers();
        } else if (!isHome)
            fragementChanged(0);
        else
            super.onBackPressed();
    }

    @Override
    public void onGpCompleted(boolean flag) {

    }

    @Override
    public void onFbCompleted(boolean flag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google+ path uses RC_SIGN_IN; all other request codes, including 150 from the
        // report screen, go to facebookApi when it exists. The superclass is not called.
        if (requestCode == GooglePlusApi.RC_SIGN_IN) {
            googlePlusApi.ActivityReslutCallback(resultCode);
        } else {
            if (facebookApi != null)
                facebookApi.activityResultcallback(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the Facebook helper save its session state with the activity's.
        if (facebookApi != null)
            facebookApi.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the Facebook helper, then shows position 0. This means returning from any
        // launched screen resets the content to home, and a fresh start shows home twice, once
        // from onCreate and once here.
        if (facebookApi != null) {
            facebookApi.resume();
        }
        if (isLoggedIn)
            displayViewAfterLogin(0);
        else
            displayView(0);
    }

    @Override
    protected void onStart() {
        // Connecting here and disconnecting in onStop keeps the location client active only while
        // the activity is visible.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }
}
