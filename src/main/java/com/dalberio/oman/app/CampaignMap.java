/*
 * Shows the locations of one category's campaigns as markers on a Google map, and opens a detail
 * screen when a marker's info window is tapped. onCreate picks the layout by language, starts a
 * background download of the category image, asks for the map asynchronously and, when a profile
 * is stored, fetches the user's favourites. onMapReady either starts a Dexter location-permission
 * check or calls getMapCampaignList; the permission-granted callback and the refresh button also
 * call it. The list result comes back through onTaskCompleted, which hands it to initilizeMap;
 * that keeps each campaign's nearest location and adds one marker per kept location whose id is in
 * the intent's list. markersList and the local markerBeans are filled in step, so a tapped
 * marker's index finds its bean.
 */
package com.dalberio.oman.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CategoryBean;
import com.velrador.network.GetCampaignMapList;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.velrador.utilities.ScalingUtilities;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase3.PermInterface;
import com.dalberio.oman.app.phase3.SamplePermissionListener;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimerTask;

public class CampaignMap extends Activity implements View.OnClickListener, OnTaskCompleted, OnMapReadyCallback, PermInterface {
    /**
     * Category image drawn inside each marker. The thread started in onCreate writes it and
     * initilizeMap reads or replaces it, so it may still be null when the map is drawn; a bundled
     * drawable is then used.
     */
    Bitmap bitmap;
    /**
     * Category ids the user has marked as favourite. A GET_FAV result replaces the whole list, and
     * the favourite button adds or removes the current category in place.
     */
    ArrayList<String> favouriteList;
    /**
     * Flipped on every BlinkSchedule run to track whether the first marker is currently visible.
     */
    boolean isMarkerShowing = false;
    /**
     * Markers added by initilizeMap, in the same order as its markerBeans list; both are cleared
     * and rebuilt together, so an index in one is valid in the other.
     */
    ArrayList<Marker> markersList = new ArrayList<Marker>();
    /**
     * Last campaign list delivered through onTaskCompleted.
     */
    ArrayList<CampaignMapBean> mapBeans;
    private ArrayList<CategoryBean> beanlist;
    private GoogleMap googleMap;
    String appUserDeviceId, appUserId, langPref;
    URL url;
    BitmapFactory.Options options;
    String favurl = "";
    /**
     * Ids read from the intent's "list" extra on each getMapCampaignList call; only campaigns
     * whose id is in it get a marker.
     */
    ArrayList<String> campaignIds;
    /**
     * Built in createPermissionListeners during onCreate, which is before onMapReady can pass it
     * to Dexter.
     */
    private PermissionListener locationPermissionListener;

    /**
     * Registered in onStart and unregistered in onStop for location-provider changes; onReceive
     * has an empty body, so those broadcasts change nothing here.
     */
    private BroadcastReceiver m_gpsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The intent is expected to carry "title", because it is searched with contains below and
        // shown as the screen title.
        String title = getIntent().getStringExtra("title");

        options = new BitmapFactory.Options();
        // With inScaled off, images are decoded at their stored pixel size, with no scaling for
        // screen density.
        options.inScaled = false;

        // These ids and the language preference are read once and sent with every request this
        // screen makes.
        appUserDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
        appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
        langPref = AppSharedPreference.getInstance(CampaignMap.this).getLangPref();

        // A true result selects the default layout and a false one the Arabic layout; the same
        // flag later picks the location-name field and the title font.
        if (MyUtility.getLanguage(CampaignMap.this)) {
            setContentView(R.layout.campaign_map);
        } else {
            setContentView(R.layout.campaign_map_ar);
        }

        // Runs before getMapAsync so that locationPermissionListener exists by the time onMapReady
        // needs it.
        createPermissionListeners();
        MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady on the main thread; until then googleMap is
        // null and initilizeMap does nothing.
        fm.getMapAsync(this);

        // The favourite button is hidden when the title contains either the Event or the
        // favourites string.
        if (title.contains(getString(R.string.Event)) || title.contains(getString(R.string.favourites))) {
            findViewById(R.id.tv_favorite).setVisibility(View.GONE);
        }
        // Starts empty so the favourite button has a list to work with before the GET_FAV response
        // arrives.
        favouriteList = new ArrayList<String>();

        // Network reads cannot run on the main thread, so the image download has its own thread.
        // If it fails, the exception is only printed, bitmap stays null and initilizeMap falls
        // back to a bundled drawable.
        new Thread(new Runnable() {

            public void run() {
                try {

                    // The Event category downloads a fixed image URL; every other category uses
                    // the URL saved under "default_image_url".
                    if (MyUtility.getSavedSharedPreferences("catID", CampaignMap.this).equals(MyUtility.EventId)) {
                        url = new URL("https://www.adportal.example/portal/images/category/Event_normal_xhdpi.png");

                        bitmap = BitmapFactory.decodeStream(url.openConnection()
                                .getInputStream(), null, options);
                    } else {
                        url = new URL(MyUtility.getSavedSharedPreferences("default_image_url", getApplicationContext()));
                        bitmap = BitmapFactory.decodeStream(url.openConnection()
                                .getInputStream(), null, options);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        boolean language = MyUtility.getLanguage(getApplicationContext());
        TextView tv_title = (TextView) findViewById(R.id.tv_titleCampaignList);
        tv_title.setText(title);
        AppTypeFace apptypeface = AppTypeFace.getAppTypeface(CampaignMap.this);
        Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
        Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
        // The Gothic bold face is used when the language flag is true and Tahoma bold when it is
        // false.
        tv_title.setTypeface(language ? typeFaceGothicBold : typefacetahomabold);

        // Favourites are fetched only when a profile is stored; otherwise favouriteList stays
        // empty and the button routes to the login dialog.
        if (AppSharedPreference.getInstance(getApplicationContext()).getProfileBean() != null) {
            getfavouriteList();
        }

        // All five buttons are routed to onClick, which switches on the view id.
        findViewById(R.id.iv_backCampaign).setOnClickListener(this);
        findViewById(R.id.iv_home_cl).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        findViewById(R.id.iv_list).setOnClickListener(this);
        findViewById(R.id.tv_favorite).setOnClickListener(this);


    }

    /**
     * Builds a new bitmap the size and config of the background, draws the background at the
     * origin, then draws the second image offset by half the size difference in each direction.
     * For example, a 72x72 ring and a 57x57 icon give an offset of (72-57)/2 = 7 px, using integer
     * division. A larger inner image gives a negative offset and is clipped at the edges.
     */
    public Bitmap createImageInImageCenter(Bitmap backgroundBitmap, Bitmap bitmapToDrawInTheCenter) {
        Bitmap resultBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
                backgroundBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
        canvas.drawBitmap(bitmapToDrawInTheCenter, (backgroundBitmap.getWidth() - bitmapToDrawInTheCenter.getWidth())
                / 2, (backgroundBitmap.getHeight() - bitmapToDrawInTheCenter.getHeight()) / 2, new Paint());
        return resultBitmap;

    }

    /**
     * @param list of Campaign having campaignId,lat and lon
     * @return the nearest location of each campaign, sorted by distance from the user
     */
    ArrayList<CampaignMapBean> getCampaignAround50KM(ArrayList<CampaignMapBean> list) {
        // Stays empty, and is returned empty, when there is no usable location or the input list
        // is empty.
        ArrayList<CampaignMapBean> around50KmCamp = new ArrayList<CampaignMapBean>();

        // A location exactly at (0,0) is treated as unknown, like a null location; in both cases
        // the user is asked to enable location and an empty list is returned.
        if (MainApplication.mLocation != null && (MainApplication.mLocation.getLatitude() != 0 || MainApplication.mLocation.getLongitude() != 0)) {
            around50KmCamp = new ArrayList<CampaignMapBean>();
            ArrayList<Float> distance = new ArrayList<Float>();
            HashMap<String, ArrayList<CampaignMapBean>> map = new HashMap<>();

            // Collects the distinct campaign ids in the order they first appear; a duplicate id is
            // added only once.
            ArrayList<String> campaignIds = new ArrayList<>();
            for (CampaignMapBean mapBean : list) {
                if (!campaignIds.contains(mapBean.getCampaignId()))
                    campaignIds.add(mapBean.getCampaignId());
            }

            // Groups all locations of each campaign under its id, so one campaign with several
            // branches becomes one list.
            for (int j = 0; j < campaignIds.size(); j++) {
                ArrayList<CampaignMapBean> mapBeans = new ArrayList<>();
                for (CampaignMapBean mapBean : list) {
                    if (campaignIds.get(j).equals(mapBean.getCampaignId())) {
                        mapBeans.add(mapBean);
                    }
                }
                map.put(campaignIds.get(j), mapBeans);
            }

            // map holds exactly one entry per id in campaignIds, so its size bounds this index,
            // and the groups are visited in first-seen order.
            for (int i = 0; i < map.size(); i++) {
                ArrayList<CampaignMapBean> mapBeans = map.get(campaignIds.get(i));
                // Starting above any real distance in km makes the first location of each group
                // the initial nearest.
                double previousDist = Integer.MAX_VALUE;
                CampaignMapBean cmapBean = null;
                for (CampaignMapBean mapBean : mapBeans) {
                    float[] results = new float[1];
                    // distanceBetween writes the distance in metres into results[0]; dividing by
                    // 1000 gives km. Non-numeric coordinates make parseDouble throw, which reaches
                    // the catch in initilizeMap.
                    Location.distanceBetween(MainApplication.mLocation.getLatitude(), MainApplication.mLocation.getLongitude(),
                            Double.parseDouble(mapBean.getLatitude()), Double.parseDouble(mapBean.getLongitude()), results);
                    // Every computed distance is collected, but only the size is used below, to
                    // tell whether any location was measured.
                    distance.add(results[0] / 1000);

                    double current = results[0] / 1000;

                    // The comparison is strict, so when two locations are equally far the earlier
                    // one in the list is kept.
                    if (previousDist > current) {
                        previousDist = current;
                        cmapBean = mapBean;
                    }

                    // Every location gets its distance stored, not only the nearest; Compare sorts
                    // on this value.
                    mapBean.setDistanceFromUser(results[0] / 1000);

                }
                if (cmapBean != null)
                    around50KmCamp.add(cmapBean);
            }

            // distance is empty only when the input list was empty, so the user is told no
            // campaign locations were found.
            if (distance.size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.camp_loc_not_found, Toast.LENGTH_LONG).show();
                around50KmCamp = new ArrayList<CampaignMapBean>();
            } else {
                // Ascending sort, so index 0 is the closest campaign. For example, campaign A at 3
                // km and 8 km and campaign B at 5 km give [A at 3 km, B at 5 km].
                Collections.sort(around50KmCamp, new Compare());
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.enable_loc), Toast.LENGTH_LONG).show();
            around50KmCamp = new ArrayList<CampaignMapBean>();
        }
        return around50KmCamp;
    }

    /**
     * Redraws all markers from a fresh campaign list; while googleMap is null nothing happens. Any
     * exception is printed and reported with the connect-to-internet toast.
     */
    void initilizeMap(final ArrayList<CampaignMapBean> beanlist1, final ArrayList<String> campaignIds) {

        try {
            if (googleMap != null) {
                // Map markers and markersList are cleared together so the index alignment with
                // markerBeans starts over.
                googleMap.clear();
                markersList.clear();
                // The ring image is decoded to fit within 72x72 px.
                Bitmap circularboundary = ScalingUtilities.decodeResource(this.getResources(), R.drawable.circular, 72, 72,
                        ScalingUtilities.ScalingLogic.FIT);

                // The Event category always uses the bundled event drawable, replacing any
                // downloaded image; other categories keep a downloaded image and fall back to the
                // "other" drawable only when the download has not filled bitmap.
                if (MyUtility.getSavedSharedPreferences("catID", getApplicationContext()).equalsIgnoreCase(MyUtility.EventId)) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event11, options);
                } else if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.other, options);
                }

                int boundaryWidth = circularboundary.getWidth();
                int boundaryHeight = circularboundary.getHeight();
                // The icon area is 15 px smaller than the ring in each dimension, so the ring
                // stays visible around it; a 72x72 ring gives a 57x57 icon.
                int boundaryIconWidth = boundaryWidth - 15;
                int boundaryIconHeight = boundaryHeight - 15;

                Bitmap circularBoundaryWithIcon = ScalingUtilities.createScaledBitmap(bitmap, boundaryIconWidth, boundaryIconHeight,
                        ScalingUtilities.ScalingLogic.FIT);

                // The combined image is built once and one BitmapDescriptor is shared by every
                // marker.
                Bitmap b = createImageInImageCenter(circularboundary, circularBoundaryWithIcon);
                boolean language = MyUtility.getLanguage(CampaignMap.this);
                // One entry per campaign, its nearest location, sorted nearest first.
                ArrayList<CampaignMapBean> mapBeans = getCampaignAround50KM(beanlist1);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(b);
                final ArrayList<CampaignMapBean> markerBeans = new ArrayList<CampaignMapBean>();
                for (CampaignMapBean mapBean : mapBeans) {
                    // Only campaigns listed in campaignIds get a marker, and each marker's bean is
                    // appended to markerBeans at the same moment.
                    if (campaignIds.contains(mapBean.getCampaignId())) {
                        String citiName;
                        if (language) {
                            citiName = mapBean.getLocationName();
                        } else {
                            citiName = mapBean.getLocationNameAr();
                        }
                        // The title is the location name up to its last '.', e.g. "City
                        // Centre.ABC" becomes "City Centre". A name with no '.' makes substring
                        // throw, which the outer catch handles. The snippet carries the contact
                        // number for PopupAdapter.
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(mapBean.getLatitude()),
                                        Double.parseDouble(mapBean.getLongitude())))
                                .title(citiName.substring(0, citiName.lastIndexOf(".")))
                                .snippet(mapBean.getContactNo())
                                .icon(icon);
                        markersList.add(googleMap.addMarker(markerOptions));
                        markerBeans.add(mapBean);

                    }
                }

                // The info window uses the custom layout from PopupAdapter instead of the default
                // bubble.
                googleMap.setInfoWindowAdapter(new PopupAdapter(getLayoutInflater()));

                // Centres at zoom 12 on the first entry of mapBeans, the nearest campaign overall,
                // even if that campaign was left out of the markers by the id filter.
                if (mapBeans.size() > 0) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom
                            (new LatLng(Double.parseDouble(mapBeans.get(0).getLatitude()),
                                    Double.parseDouble(mapBeans.get(0).getLongitude())), 12));
                }

                // Tapping an info window loads that campaign's details and opens DetailPage.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(final Marker markerClicked) {

                        // The dialog is dismissed on every path that finds the tapped marker:
                        // directly when offline, or from the worker thread through runOnUiThread.
                        final ProgressDialog ringProgressDialog = ProgressDialog.show(CampaignMap.this, "",
                                getString(R.string.Please_wait));

                        // Linear search by marker id; index i is valid in markerBeans because both
                        // lists were filled in the same order.
                        for (int i = 0; i < markersList.size(); i++) {
                            if (markersList.get(i).getId().equals(markerClicked.getId())) {
                                final CampaignMapBean bean = markerBeans.get(i);
                                // When offline at tap time, the dialog is dismissed and nothing
                                // else happens; the cached-detail branch below runs only if
                                // connectivity drops between this check and the one on the worker
                                // thread.
                                if (MyUtility.isOnline(CampaignMap.this)) {
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {

                                            // Checked again on the worker thread, where the
                                            // blocking requests run.
                                            if (MyUtility.isOnline(CampaignMap.this)) {
                                                String campaign_request = "<?xml version='1.0' encoding='UTF-8'?>" +
                                                        "<campaignRequest>" +
                                                        " <campaignId>" + bean.getCampaignId() + "</campaignId>" +
                                                        " <appUserId>" + appUserId + "</appUserId>" +
                                                        " <appUserDeviceId>" + appUserDeviceId + "</appUserDeviceId>" +
                                                        " <langPref>" + langPref + "</langPref>" +
                                                        "</campaignRequest>";

                                                // Blocking call on this worker thread; the response
                                                // is raw XML.
                                                String response = NetworkConnection.networkHit(campaign_request, "https://www.adportal.example/api/webresources/CampaignResource/getCampaignDetail", CampaignMap.this);

                                                // A null response or one containing code 1 means no
                                                // data: the user is told, the dialog is closed, and
                                                // the return skips the likes, reviews and hit-count
                                                // requests.
                                                if (response == null || response.contains("<code>1</code>")) {
                                                    CampaignMap.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(CampaignMap.this.getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                                                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                                                ringProgressDialog.dismiss();
                                                            }
                                                        }
                                                    });
                                                    return;
                                                }

                                                // The likes and reviews requests send the same body
                                                // as the detail request; their responses are passed
                                                // on as they are, including null.
                                                String campaign_like = "<?xml version='1.0' encoding='UTF-8'?>" +
                                                        "<campaignRequest>" +
                                                        " <campaignId>" + bean.getCampaignId() + "</campaignId>" +
                                                        " <appUserId>" + appUserId + "</appUserId>" +
                                                        " <appUserDeviceId>" + appUserDeviceId + "</appUserDeviceId>" +
                                                        " <langPref>" + langPref + "</langPref>" +
                                                        "</campaignRequest>";

                                                String likeResponse = NetworkConnection.networkHit(campaign_like, "https://www.adportal.example/api/webresources/LikesResource/getCampaignLikes", CampaignMap.this);

                                                String campaign_review = "<?xml version='1.0' encoding='UTF-8'?>" +
                                                        "<campaignRequest>" +
                                                        " <campaignId>" + bean.getCampaignId() + "</campaignId>" +
                                                        " <appUserId>" + appUserId + "</appUserId>" +
                                                        " <appUserDeviceId>" + appUserDeviceId + "</appUserDeviceId>" +
                                                        " <langPref>" + langPref + "</langPref>" +
                                                        "</campaignRequest>";

                                                String reviewResponse = NetworkConnection.networkHit(campaign_review, "https://www.adportal.example/api/webresources/ReviewResource/getCampaignReview", CampaignMap.this);


                                                // DetailPage receives the three raw responses as
                                                // extras and is started with request code 2.
                                                CampaignMap.this.startActivityForResult(new Intent(CampaignMap.this, DetailPage.class)
                                                        .putExtra("id", bean.getCampaignId())
                                                        .putExtra("title", getIntent().getStringExtra("title"))
                                                        .putExtra("response", response)
                                                        .putExtra("likeResponse", likeResponse)
                                                        .putExtra("reviewResponse", reviewResponse), 2);
                                            } else {

                                                // Offline fallback: details cached in preferences
                                                // under "getCampaignDetail" plus the campaign id.
                                                // When nothing is cached, a toast is shown;
                                                // otherwise DetailPage is opened without response
                                                // extras.
                                                if (MyUtility.getSavedSharedPreferences("getCampaignDetail" + bean.getCampaignId(), CampaignMap.this).equals("")) {
                                                    CampaignMap.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(CampaignMap.this.getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                } else {
                                                    CampaignMap.this.startActivityForResult(new Intent(CampaignMap.this, DetailPage.class)
                                                            .putExtra("id", bean.getCampaignId())
                                                            .putExtra("title", getIntent().getStringExtra("title")), 2);
                                                }
                                            }
                                            // Dismissal is posted to the UI thread because dialogs
                                            // must be touched there, and it happens after the
                                            // detail screen has been started.
                                            CampaignMap.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                                        ringProgressDialog.dismiss();
                                                    }
                                                }
                                            });
                                            // Records a view of the campaign after the detail
                                            // screen is started; the response is ignored.
                                            String campaign_hit = "<?xml version='1.0' encoding='UTF-8'?>" + "<campaignRequest>" +
                                                    " <campaignId>" + bean.getCampaignId() + "</campaignId>" +
                                                    " <appUserId>" + appUserId + "</appUserId>" +
                                                    " <appUserDeviceId>" + appUserDeviceId + "</appUserDeviceId>" +
                                                    " <langPref>" + langPref + "</langPref>" +
                                                    "</campaignRequest>";

                                            NetworkConnection.networkHit(campaign_hit, "https://www.adportal.example/api/webresources/HitsResource/addNoOfHitsCampaign", CampaignMap.this);
                                        }
                                    }).start();

                                } else {
                                    ringProgressDialog.dismiss();
                                }
                            }
                        }
                    }
                });

                if (googleMap == null) {
                    Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a category name to a drawable id. Four names are matched ignoring case; any other name
     * is lower-cased and looked up as a drawable name, so "Food" looks for "food". getIdentifier
     * returns 0 when no such drawable exists.
     */
    int getResouceId(String key) {

        int id = 0;

        id = key.equalsIgnoreCase("automotive") ? R.drawable.automotive : key.equalsIgnoreCase("banking & insurance") ?
                R.drawable.banking_insurance : key.equalsIgnoreCase("events") ? R.drawable.calender :
                key.equalsIgnoreCase("Jewellary &Watches") ? R.drawable.watches :
                        getResources().getIdentifier(key.toLowerCase(), "drawable", getPackageName());

        return id;

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregisterReceiver in onStop, so each start and stop registers and removes
        // the receiver once.
        registerReceiver(m_gpsChangeReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(m_gpsChangeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the campaign id filter again from the intent, builds the list request for the saved
     * category and runs it with this activity as the callback; the list comes back in
     * onTaskCompleted's GetCampaignMap case.
     */
    void getMapCampaignList() {
        campaignIds = getIntent().getStringArrayListExtra("list");
        String catID = MyUtility.getSavedSharedPreferences("catID", this);
        String req = XMLCreater.getCampaignList(catID, appUserDeviceId, appUserId, langPref);
        new GetCampaignMapList(req, this, true, this).execute("");
    }

    /**
     * The response is handled in the GET_FAV case of onTaskCompleted.
     */
    private void getfavouriteList() {
        new NetworkCallTask(this, XMLCreater.getFavList(appUserId, appUserDeviceId, langPref),
                "https://www.adportal.example/api/webresources/CategoryResource/getFavoriteList", false, RequestObject.GET_FAV, this).execute("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_cl:
                // CLEAR_TOP removes any screens above an existing MainActivity; finishing here
                // also removes this screen.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case R.id.refresh:
                // Fetches the list again, and initilizeMap clears and redraws all markers.
                getMapCampaignList();
                break;

            case R.id.iv_backCampaign:
                finish();
                break;

            // Toggles the current category as a favourite. Without a profile the login dialog
            // opens; when offline only a toast is shown.
            case R.id.tv_favorite:

                String catid = MyUtility.getSavedSharedPreferences("catID", this);
                if (AppSharedPreference.getInstance(getApplicationContext()).getProfileBean() == null) {
                    Intent i = new Intent(this, CustomDialogClass.class);
                    startActivity(i);
                } else {
                    if (!MyUtility.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        String InputXml = XMLCreater.favoriteOperation(appUserId, appUserDeviceId, MyUtility.getSavedSharedPreferences("catID", this), langPref);

                        // The icon, favouriteList, the stored "fav" preference and the toast are
                        // all updated before the request is sent, and its outcome does not undo
                        // them. Removal deletes the stored entry; adding stores the request XML
                        // with "&" replaced by "and".
                        if (favouriteList != null && MyUtility.getSavedSharedPreferences("catID", this) != null) {
                            if (favouriteList.contains(catid)) {
                                favurl = "https://www.adportal.example/api/webresources/CategoryResource/removeFromFavorite";
                                ((ImageView) findViewById(R.id.tv_favorite)).setImageResource(R.drawable.remfav);
                                favouriteList.remove(catid);
                                Toast.makeText(getApplicationContext(), getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                                MyUtility.deleteSharedPreferences("fav" + catid, this);
                            } else {
                                favurl = "https://www.adportal.example/api/webresources/CategoryResource/saveToFavorite";
                                ((ImageView) findViewById(R.id.tv_favorite)).setImageResource(R.drawable.addfav);
                                favouriteList.add(catid);
                                Toast.makeText(getApplicationContext(), getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                                MyUtility.saveSharedPreferences("fav" + catid, InputXml.replace("&", "and"), this);
                            }
                        }
                        // Sent to whichever endpoint was chosen above, remove or save.
                        new NetworkCallTask(this, InputXml, favurl, true, RequestObject.FAV_OPERATION, this).execute("");
                    }
                }
                break;

            case R.id.iv_list:
                // The list button closes the map and returns to the previous screen.
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onTaskCompleted(Object result, RequestObject requestObject) {
        // Results that are null are ignored, so a failed request leaves the map and favourites as
        // they were.
        if (result != null) {
            switch (requestObject) {
                case GetCampaignMap:
                    // Unchecked cast; a GetCampaignMap result is expected to be a list of
                    // CampaignMapBean.
                    mapBeans = (ArrayList<CampaignMapBean>) result;
                    initilizeMap(mapBeans, campaignIds);
                    break;

                case GET_FAV:
                    AdXMLParser newParser = new AdXMLParser(this);
                    String response = (String) result;
                    beanlist = newParser.getFavouriteCategoryList(response, this);
                    // Replaces the whole list with the server's ids, discarding any toggles made
                    // before this response arrived.
                    favouriteList = new ArrayList<String>();
                    for (int i = 0; i < beanlist.size(); i++) {
                        favouriteList.add(beanlist.get(i).getId());
                    }

                    if (favouriteList.contains(MyUtility.getSavedSharedPreferences("catID", this))) {
                        final ImageView imageView = ((ImageView) findViewById(R.id.tv_favorite));
                        // post runs the icon change on the UI thread through the view's message
                        // queue.
                        imageView.post(new Runnable() {
                            public void run() {
                                imageView.setImageResource(R.drawable.addfav);
                            }
                        });
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // Stored first so that initilizeMap, reached later through the list callback, has a map to
        // draw on.
        googleMap = map;
        if (ContextCompat.checkSelfPermission(CampaignMap.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // A check is started only when Dexter has no request in progress. Its result goes to
            // the composite listener, and a grant reaches showPermissionGranted, which loads the
            // list.
            if (!Dexter.isRequestOngoing()) {
                CampaignMap.this.runOnUiThread(new Runnable() {

                    public void run() {
                        Dexter.checkPermissionOnSameThread(locationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);

                    }
                });
            }
        } else {
            // Permission is already held, so the list is loaded directly.
            getMapCampaignList();

        }
    }

    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * The composite listener passes every permission event to both listeners: the feedback
     * listener wraps this activity, which implements PermInterface, and the other shows an
     * explanatory dialog when the permission is denied.
     */
    private void createPermissionListeners() {

        PermissionListener dialogOnDeniedPermissionListener = DialogOnDeniedPermissionListener.Builder
                .withContext(CampaignMap.this)
                .withTitle("App permission")
                .withMessage(getString(R.string.app_perm))
                .withButtonText(android.R.string.ok)
                .withIcon(R.drawable.app_icon)
                .build();

        PermissionListener feedbackViewPermissionListener = new SamplePermissionListener(this);

        locationPermissionListener = new CompositePermissionListener(
                feedbackViewPermissionListener,
                dialogOnDeniedPermissionListener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPermissionRationale(final PermissionToken token) {
        // Ok lets Dexter go on to the system permission prompt; Cancel ends the request.
        new LovelyStandardDialog(this)
                .setTopColorRes(R.color.app_orange)
                .setButtonsColorRes(R.color.app_blue)
                .setIcon(R.drawable.logo_oman)
                .setTitle(R.string.app_name)
                .setMessage("In order to show distance, you will need to grant location permission.")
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
                })
                .show();
    }

    @Override
    public void showPermissionGranted(String permission) {
        // The list is loaded only once location permission is granted, because initilizeMap sorts
        // campaigns by distance from the user.
        getMapCampaignList();
    }


    /**
     * Nothing is requested on denial, so the map shows no campaign markers until refresh is
     * tapped.
     */
    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
    }

    /**
     * Builds the whole info window from the infowindow layout; being static, it keeps no reference
     * to the activity. The language flag is read once, in the constructor.
     */
    private static class PopupAdapter implements GoogleMap.InfoWindowAdapter {
        LayoutInflater inflater = null;
        boolean lang;

        PopupAdapter(LayoutInflater inflater) {
            lang = MyUtility.getLanguage(inflater.getContext());
            this.inflater = inflater;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View popup = inflater.inflate(R.layout.infowindow, null, false);

            TextView tv_title = (TextView) popup.findViewById(R.id.title);
            tv_title.setText(marker.getTitle());

            TextView tv_snippet = (TextView) popup.findViewById(R.id.snippet);
            // A missing or empty snippet hides the line; otherwise the text is aligned left for
            // the true language flag and right for the false one.
            if (marker.getSnippet() == null || marker.getSnippet().equals("")) {
                tv_snippet.setVisibility(View.GONE);
            } else {
                if (lang) {
                    tv_snippet.setGravity(Gravity.LEFT);
                } else {
                    tv_snippet.setGravity(Gravity.RIGHT);
                }
                tv_snippet.setText(marker.getSnippet());
                tv_snippet.setVisibility(View.VISIBLE);
            }
            return (popup);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null is fine here because getInfoWindow already supplies the complete
            // window, so this method is not used for it.
            return (null);
        }
    }

    class Compare implements Comparator<CampaignMapBean> {
        @Override
        public int compare(CampaignMapBean lhs, CampaignMapBean rhs) {

            // Orders by the km distance stored in getCampaignAround50KM, nearest first.
            return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
        }
    }

    /**
     * Each run toggles the first marker's visibility on the UI thread, where map markers must be
     * changed. It expects markersList to hold at least one marker; get(0) on an empty list throws.
     */
    class BlinkSchedule extends TimerTask {
        @Override
        public void run() {

            CampaignMap.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (isMarkerShowing) {
                        isMarkerShowing = false;
                        markersList.get(0).setVisible(false);

                    } else {
                        markersList.get(0).setVisible(true);
                        isMarkerShowing = true;
                    }

                }
            });
        }
    }
}
