/*
 * Shows one category's campaigns in a pull-to-refresh list with pinned sections, and lets the user
 * mark the category as a favourite, search, open the map and open a campaign's detail page.
 * onCreate builds the row list from the campaign list passed in the intent, hands it to
 * FeaturedlistAdapter and wires every control. Later reloads from getCampaignList and the
 * adapter's search filter both replace the rows. Network requests are built as XML strings and run
 * on plain worker threads, and their results return to the UI thread through runOnUiThread or
 * View.post. onResume fixes the locale from the language flag and then reloads both the favourites
 * and the campaign list. getCampaignAround50KM reduces map locations to the nearest one per
 * campaign and merges them with a distance cache kept in shared preferences under keys g0 to g99.
 */
package com.dalberio.oman.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CategoryBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.dalberio.adapters.FeaturedlistAdapter;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShowPDFActivity extends Activity {

    /**
     * The rows the adapter shows: index 0 is null, then the featured campaigns sorted by display
     * order, then a marker bean whose brand name is "otherssss", then the other campaigns sorted
     * the same way. The search listeners replace this reference with the adapter's filtered
     * result.
     */
    List<CampaignBean> beans;
    /**
     * The number of featured campaigns, passed to the adapter with the rows so it can find where
     * the featured section ends.
     */
    int featureCount;
    FeaturedlistAdapter featuredlistadapter;
    /**
     * The current campaign list. It starts as the intent extra, and getCampaignList replaces it
     * only when a fetch returns a non-null result.
     */
    CampaignListBean bean;
    private PullToRefreshPinnedSectionListView featuredlist;
    private String title;
    private EditText search;
    /**
     * The ids of the user's favourite categories, built by getfavouriteList on a worker thread. It
     * stays null until a response arrives, and the favourite click does nothing locally until
     * then.
     */
    ArrayList<String> favouriteList;

    /**
     * Reads the title and bean extras, builds the rows and attaches all listeners. When the bean
     * or its featured list is missing, it only shows a no-data toast and finishes.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campaign_list);

        Bundle b = getIntent().getExtras();
        // The title extra must be present, because every later branch calls methods on it.
        title = b.getString("title");


        // Event screens and the favourites screen hide the favourite toggle.
        if (title.contains(getString(R.string.Event)) || title.contains(getString(R.string.favourites))) {
            findViewById(R.id.tv_favorite).setVisibility(View.GONE);
        }


        String parent = title;

        // parent is the category name sent as <name> in the stored favourite XML. With the English
        // flag and " > " separators it keeps the text after the last ">" and skips the following
        // space, so "Food > Pizza" gives lastIndexOf 5, plus 2 is 7, which yields "Pizza".
        if (MyUtility.getLanguage(getApplicationContext()) && title.contains(">")) {
            parent = title.substring(title.lastIndexOf(">") + 2);
        } else if (title.contains("<")) {
            parent = title.substring(0, title.indexOf("<") - 2);
        }

        // A non-empty "title_" preference is appended to the title with a separator that matches
        // the language. The preference is cleared after the adapter is built, so the suffix
        // applies to only one opening.
        String s = MyUtility.getSavedSharedPreferences("title_", this);
        if (!s.equals("")) {
            final String s1;
            if (MyUtility.getLanguage(ShowPDFActivity.this))
                s1 = " > ";
            else
                s1 = " < ";

            title = title + s1 + s;
        }


        bean = (CampaignListBean) b.get("bean");


        if (bean != null && bean.getFeaturedlist() != null) {

            // The leading null row pairs with the item click, which subtracts one from the
            // position and ignores null rows.
            beans = new ArrayList<>();
            beans.add(null);

            List<CampaignBean> mv = bean.getFeaturedlist();
            // The sort works in place on the bean's own lists. Compareable parses display order as
            // an int, so the values must be numeric strings.
            Collections.sort(mv, new Compareable());
            beans.addAll(mv);

            featureCount = mv.size();

            // The marker row separates the featured campaigns from the others. The item click
            // ignores any row with this brand name.
            CampaignBean beansss = new CampaignBean();
            beansss.setBrandName("otherssss");
            beansss.setBrandNameAr("otherssss");

            beansss.setPromotionText("otherssss");
            beansss.setPromotionTextAr("otherssss");

            beans.add(beansss);

            List<CampaignBean> ov = bean.getOthercampaignlist();
            if (ov != null) {
                Collections.sort(ov, new Compareable());
                beans.addAll(ov);
            }


            // The user id, device id and language preference are embedded in every request this
            // screen builds.
            final String appUserDeviceId = AppSharedPreference.getInstance(
                    getApplicationContext()).getUserDeviceId();
            final String appUserId = AppSharedPreference.getInstance(getApplicationContext())
                    .getAppUserId();
            final String langPref = AppSharedPreference.getInstance(this).getLangPref();

            // catid is read once here and keys the "fav" + catid preference in both branches of
            // the favourite click.
            String catid = MyUtility.getSavedSharedPreferences("catID", this);

            // This body, unlike the one sent to the server, includes <name>. It is stored in
            // preferences when the category is favourited.
            final String InputXml = "<?xml version='1.0' encoding='UTF-8'?><categoryRequest> <categoryId>"
                    + MyUtility.getSavedSharedPreferences("catID", this)
                    + "</categoryId> <appUserId>"
                    + appUserId
                    + "</appUserId> <appUserDeviceId>"
                    + appUserDeviceId
                    + "</appUserDeviceId> <langPref>"
                    + langPref
                    + "</langPref> <name>"
                    + parent
                    + "</name>"
                    + "</categoryRequest>";

            getfavouriteList();

            // Each click toggles the category in favouriteList, swaps the icon, shows a toast and
            // updates the stored preference, then posts to the save or remove endpoint chosen by
            // that toggle. url is a field of the listener, so it keeps its value between clicks.
            findViewById(R.id.tv_favorite).setOnClickListener(new View.OnClickListener() {

                String url = "";

                @Override
                public void onClick(View v) {
                    if (!MyUtility.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // The local toggle needs the list view, the loaded favourites and a saved
                    // category id.
                    if (featuredlist != null && favouriteList != null && MyUtility.getSavedSharedPreferences("catID", ShowPDFActivity.this) != null) {


                        if (favouriteList.contains(MyUtility.getSavedSharedPreferences("catID", ShowPDFActivity.this))) {
                            url = "https://www.promo-portal.example/api/webresources/CategoryResource/removeFromFavorite";

                            ((ImageView) findViewById(R.id.tv_favorite)).setImageResource(R.drawable.remfav);
                            favouriteList.remove(MyUtility.getSavedSharedPreferences("catID", ShowPDFActivity.this));

                            Toast.makeText(getApplicationContext(), getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                            MyUtility.deleteSharedPreferences("fav" + catid, ShowPDFActivity.this);
                        } else {
                            url = "https://www.promo-portal.example/api/webresources/CategoryResource/saveToFavorite";

                            ((ImageView) findViewById(R.id.tv_favorite)).setImageResource(R.drawable.addfav);
                            favouriteList.add(MyUtility.getSavedSharedPreferences("catID", ShowPDFActivity.this));

                            Toast.makeText(getApplicationContext(), getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                            // Every & is replaced with "and" before storing, so "Food & Drink" is
                            // saved as "Food and Drink".
                            MyUtility.saveSharedPreferences("fav" + catid, InputXml.replace("&", "and"), ShowPDFActivity.this);
                        }

                    }

                    // The request runs off the UI thread, and its response is ignored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {


                            NetworkConnection.networkHit(
                                    "<?xml version='1.0' encoding='UTF-8'?><categoryRequest> <categoryId>"
                                            + MyUtility.getSavedSharedPreferences("catID", ShowPDFActivity.this)
                                            + "</categoryId> <appUserId>"
                                            + appUserId
                                            + "</appUserId> <appUserDeviceId>"
                                            + appUserDeviceId
                                            + "</appUserDeviceId> <langPref>"
                                            + langPref
                                            + "</langPref>"
                                            + "</categoryRequest>", url, ShowPDFActivity.this);

                        }
                    }).start();


                }
            });


            Animation pulse = AnimationUtils.loadAnimation(this, R.anim.map_anim);


            findViewById(R.id.iv_map_cl).startAnimation(pulse);
            findViewById(R.id.iv_map_cl).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Collects the id of every non-null row, which includes the marker row, and
                    // passes them with the title to CampaignMap.
                    ArrayList<String> campaignId = new ArrayList<>();
                    for (CampaignBean b : beans
                            ) {
                        if (b != null)
                            campaignId.add(b.getId());
                    }
                    startActivity(new Intent(ShowPDFActivity.this, CampaignMap.class).putExtra("list", campaignId).putExtra("title", title));
                }
            });

            findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyUtility.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        getCampaignList(true);
                    }
                }
            });

            findViewById(R.id.iv_home_cl).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // CLEAR_TOP returns to an existing MainActivity below this one and removes the
                    // activities above it; finish also closes this screen.
                    startActivity(new Intent(ShowPDFActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();

                }
            });

            // Clearing "title_" here keeps the suffix from being appended again on the next
            // opening.
            MyUtility.saveSharedPreferences("title_", "", this);
            featuredlistadapter = new FeaturedlistAdapter(ShowPDFActivity.this, beans, title, featureCount);


            final SearchView searchview = (SearchView) findViewById(R.id.sv_search);

            featuredlist = (PullToRefreshPinnedSectionListView) findViewById(R.id.lv_featured);

            featuredlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh(PullToRefreshBase refreshView) {
                    // When offline, onRefreshComplete is called at once so the pull indicator
                    // stops. Otherwise getCampaignList calls it after the rows are rebuilt.
                    if (MyUtility.isOnline(ShowPDFActivity.this)) {
                        getCampaignList(true);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_LONG)
                                .show();
                        featuredlist.onRefreshComplete();
                    }
                }
            });

            search = (EditText) findViewById(R.id.tv_search);
            // The cursor stays hidden until the user types.
            search.setCursorVisible(false);
            featuredlist.setAdapter(featuredlistadapter);

            boolean lang = MyUtility.getLanguage(getApplicationContext());

            AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
            Typeface typefaceregular = apptypeface.getTypeFaceGothicRegular();
            Typeface typefacebold = apptypeface.getTypeFaceGothicBold();

            // Without the English flag, every "<" separator is shown as ">".
            if (!MyUtility.getLanguage(getApplicationContext())) {
                title = title.replace("<", ">");
            }

            ((TextView) findViewById(R.id.tv_titleCampaignList)).setText(title);

            Typeface typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
            Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
            // The English flag selects the Gothic fonts; otherwise the Tahoma fonts are used.
            search.setTypeface(lang ? typefaceregular : typefacetahoma);
            ((TextView) findViewById(R.id.tv_titleCampaignList)).setTypeface(lang ? typefacebold : typefacetahomabold);

            findViewById(R.id.iv_backCampaign).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Listen to search query text change
            searchview
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {

                            // A non-empty query filters the adapter with the lowercased query
                            // text. An empty query only hides the cursor. Returning false leaves
                            // the SearchView's default handling in place.
                            String text = searchview.getQuery().toString().toLowerCase(Locale.getDefault());
                            if (newText.equals("")) {
                                search.setCursorVisible(false);
                            } else {

                                beans = featuredlistadapter.filter(text);
                                search.setCursorVisible(true);

                            }
                            return false;
                        }

                    });


            // Listening to tag search text change
            final TextView tv = (TextView) findViewById(R.id.no_result);
            // Every edit filters the adapter again. When nothing matches, the list is swapped for
            // the no_result view.
            search.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    search.setCursorVisible(true);
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    // beans now holds the filtered rows, so item click positions index into the
                    // filtered list.
                    beans = featuredlistadapter.filter(text);


                    if (beans.size() == 0) {
                        featuredlist.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        featuredlist.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    }
                }
            });


            featuredlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int pos;


                    // Both branches set pos to position - 1. With two featured campaigns the rows
                    // are [null, F1, F2, marker, O1], so position 2 gives pos 1 (F1), and position
                    // 4 gives pos 3, the marker, which the check below ignores.
                    if (position > featureCount + 1 && featureCount != 0)
                        pos = position - 1;
                    else
                        pos = position - 1;


                    if (pos == -1 || beans.get(pos) == null || beans.get(pos).getBrandName().equals("otherssss"))
                        return;


                    // The dialog is shown on the UI thread before the worker starts, and the
                    // worker dismisses it through runOnUiThread.
                    final ProgressDialog ringProgressDialog = ProgressDialog.show(ShowPDFActivity.this, "",
                            getString(R.string.Please_wait));

                    final int i = pos;


                    new Thread(new Runnable() {
                        public void run() {


                            Log.v("campaign ID ", "==>" + beans.get(i).getId() + "==>" + appUserId + "==>" + langPref);
                            // When offline, DetailPage opens only if a "getCampaignDetail" + id
                            // preference holds a cached detail; otherwise a toast is shown.
                            if (!MyUtility.isOnline(ShowPDFActivity.this)) {


                                if (MyUtility.getSavedSharedPreferences("getCampaignDetail" + beans.get(i).getId(), ShowPDFActivity.this).equals("")) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_LONG)
                                                    .show();

                                        }

                                    });
                                } else {
                                    // Request code 2 is the one onActivityResult checks for.
                                    startActivityForResult(new Intent(ShowPDFActivity.this, DetailPage.class).putExtra("id", beans.get(i).getId()).putExtra("title", title), 2);
                                }


                            } else {

                                final String response = NetworkConnection
                                        .networkHit(
                                                "<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
                                                        + beans.get(i)
                                                        .getId()
                                                        + "</campaignId> <appUserId>"
                                                        + appUserId
                                                        + "</appUserId> <appUserDeviceId>"
                                                        + appUserDeviceId
                                                        + "</appUserDeviceId> <langPref>"
                                                        + langPref
                                                        + "</langPref>"
                                                        + "</campaignRequest>",
                                                "https://www.promo-portal.example/api/webresources/CampaignResource/getCampaignDetail",
                                                ShowPDFActivity.this);


                                // A null response or one containing <code>1</code> counts as no
                                // data: a toast is shown, the dialog is dismissed, the list is
                                // reloaded with a dialog, and the method returns before the likes,
                                // reviews and hit counter.
                                if (response == null || response.contains("<code>1</code>")) {

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            Toast.makeText(getApplicationContext(), R.string.no_data_found, Toast.LENGTH_LONG)
                                                    .show();


                                            if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                                                ringProgressDialog.dismiss();
                                            }
                                            getCampaignList(true);

                                        }

                                    });

                                    return;
                                }


                                // Likes and reviews are fetched one after the other on the same
                                // thread and passed to DetailPage as raw strings.
                                final String likeResponse = NetworkConnection
                                        .networkHit(
                                                "<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
                                                        + beans.get(i)
                                                        .getId()
                                                        + "</campaignId> <appUserId>"
                                                        + appUserId
                                                        + "</appUserId> <appUserDeviceId>"
                                                        + appUserDeviceId
                                                        + "</appUserDeviceId> <langPref>"
                                                        + langPref
                                                        + "</langPref>"
                                                        + "</campaignRequest>",
                                                "https://www.promo-portal.example/api/webresources/LikesResource/getCampaignLikes",
                                                ShowPDFActivity.this);


                                final String reviewResponse = NetworkConnection
                                        .networkHit(
                                                "<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
                                                        + beans.get(i)
                                                        .getId()
                                                        + "</campaignId> <appUserId>"
                                                        + appUserId
                                                        + "</appUserId> <appUserDeviceId>"
                                                        + appUserDeviceId
                                                        + "</appUserDeviceId> <langPref>"
                                                        + langPref
                                                        + "</langPref>"
                                                        + "</campaignRequest>",
                                                "https://www.promo-portal.example/api/webresources/ReviewResource/getCampaignReview",
                                                ShowPDFActivity.this);


                                startActivityForResult(new Intent(ShowPDFActivity.this, DetailPage.class).putExtra("id", beans.get(i).getId()).putExtra("title", title).putExtra("response", response).putExtra("likeResponse", likeResponse).putExtra("reviewResponse", reviewResponse), 2);


                            }


                            // Both the offline path and the successful online path reach this
                            // dismissal.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // stop dialog if it is showing

                                    if (ringProgressDialog != null
                                            && ringProgressDialog.isShowing()) {
                                        ringProgressDialog.dismiss();
                                    }

                                }
                            });


                            // The hit counter request is sent on both the offline and online
                            // paths. Only the failed-detail branch returns before it.
                            NetworkConnection.networkHit(
                                    "<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
                                            + beans.get(i).getId()
                                            + "</campaignId> <appUserId>"
                                            + appUserId
                                            + "</appUserId> <appUserDeviceId>"
                                            + appUserDeviceId
                                            + "</appUserDeviceId> <langPref>"
                                            + langPref
                                            + "</langPref>"
                                            + "</campaignRequest>",
                                    "https://www.promo-portal.example/api/webresources/HitsResource/addNoOfHitsCampaign"
                                    , ShowPDFActivity.this);
                        }
                    }).start();
                }
            });

        } else {

            Toast.makeText(getApplicationContext(), getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Any touch that starts outside the focused search field clears its focus and hides the
     * keyboard. The raw coordinates and the global visible rectangle are both in screen space. The
     * event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (search.isFocused()) {
                Rect outRect = new Rect();
                search.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    search.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Evicts the current campaigns' thumbnails from the image loader's memory and disk caches so
     * they load again, then fetches the list on a worker thread and rebuilds the rows on the UI
     * thread. isRefresh decides whether a progress dialog is shown; onResume passes false.
     */
    void getCampaignList(boolean isRefresh) {

        final ProgressDialog ringProgressDialog;
        if (isRefresh)
            ringProgressDialog = ProgressDialog.show(this, "", getString(R.string.Please_wait));
        else ringProgressDialog = null;

        ImageLoader loader = ((MainApplication) getApplication())
                .getImageLoader();
        List<CampaignBean> m = bean.getFeaturedlist();
        List<CampaignBean> o = bean.getOthercampaignlist();

        if (m != null) {
            for (CampaignBean b : m
                    ) {
                // Only beans with a company id are evicted. The cache key is the media path plus
                // the thumbnail.
                if (b != null && b.getCompanyId() != null) {

                    String x;
                    x = "https://www.promo-portal.example/portal/images/media/"
                            + b.getThumbnail();

                    MemoryCacheUtils.removeFromCache(x, loader.getMemoryCache());
                    DiskCacheUtils.removeFromCache(x, loader.getDiskCache());
                }
            }
        }


        if (o != null) {
            for (CampaignBean b : o
                    ) {
                if (b != null && b.getCompanyId() != null) {

                    String x;
                    x = "https://www.promo-portal.example/portal/images/media/"
                            + b.getThumbnail();

                    MemoryCacheUtils.removeFromCache(x, loader.getMemoryCache());
                    DiskCacheUtils.removeFromCache(x, loader.getDiskCache());
                }
            }
        }


        final String appUserDeviceId = AppSharedPreference.getInstance(
                getApplicationContext()).getUserDeviceId();
        final String appUserId = AppSharedPreference.getInstance(getApplicationContext())
                .getAppUserId();
        final String langPref = AppSharedPreference.getInstance(this).getLangPref();

        // Event screens use the fixed MyUtility.EventId instead of the saved category id.
        final String catID = title.contains(getString(R.string.Event)) ? MyUtility.EventId : MyUtility.getSavedSharedPreferences("catID", this);
        final String xmlinput = XMLCreater.getCampaignList(catID, appUserDeviceId, appUserId, langPref);

        new Thread(new Runnable() {
            public void run() {

                NetworkCall newt = new NetworkCall(ShowPDFActivity.this);
                CampaignListBean result = newt.getcampaignlist(xmlinput);
                // A null result keeps the previous bean, so the rows are rebuilt from the old
                // data.
                if (result != null)
                    bean = result;

                runOnUiThread(new Runnable() {
                    public void run() {


                        // Finishing requires both lists to be empty and the others list to be
                        // non-null. The rebuild below still runs afterwards.
                        if (bean.getFeaturedlist().size() == 0 && bean.getOthercampaignlist() != null && bean.getOthercampaignlist().size() == 0)
                            finish();
                        // The rows are rebuilt in the same layout as in onCreate: a null row,
                        // sorted featured campaigns, the marker, then the sorted others.
                        beans.clear();
                        beans.add(null);

                        List<CampaignBean> mv = bean.getFeaturedlist();
                        Collections.sort(mv, new Compareable());
                        beans.addAll(mv);

                        featureCount = mv.size();

                        CampaignBean beansss = new CampaignBean();
                        beansss.setBrandName("otherssss");
                        beansss.setBrandNameAr("otherssss");

                        beansss.setPromotionText("otherssss");
                        beansss.setPromotionTextAr("otherssss");

                        beans.add(beansss);

                        List<CampaignBean> ov = bean.getOthercampaignlist();
                        if (ov != null) {
                            Collections.sort(ov, new Compareable());
                            beans.addAll(ov);
                        }


                        // A new adapter is set instead of notifying the old one, so filtering
                        // starts again from the fresh rows.
                        featuredlistadapter = new FeaturedlistAdapter(ShowPDFActivity.this, beans, title, featureCount);
                        featuredlist.setAdapter(featuredlistadapter);

                        featuredlist.onRefreshComplete();
                        // Clearing the text fires afterTextChanged, which filters with an empty
                        // string and restores the visibility of the list and the no_result view.
                        search.setText("");


                        if (ringProgressDialog != null
                                && ringProgressDialog.isShowing()) {
                            ringProgressDialog.dismiss();
                        }

                    }
                });

            }
        }).start();

    }


    /*
     * Sorts campaigns by display order, ascending
     */
    class Compareable implements Comparator<CampaignBean> {

        /**
         * Orders campaigns by the difference of their parsed display orders, so "3" and "10" give
         * -7 and 3 comes first.
         */
        @Override
        public int compare(CampaignBean lhs, CampaignBean rhs) {
            return Integer.parseInt(lhs.getDisplayOrder()) - Integer.parseInt(rhs.getDisplayOrder());
        }


    }


    /**
     * Fetches the favourite categories on a worker thread, replaces favouriteList with their ids
     * and sets the favourite icon through View.post. A null response leaves both the list and the
     * icon unchanged.
     */
    private void getfavouriteList() {

        final ImageView imageView = (ImageView) findViewById(R.id.tv_favorite);
        final String appUserDeviceId = AppSharedPreference.getInstance(
                getApplicationContext()).getUserDeviceId();
        final String appUserId = AppSharedPreference.getInstance(getApplicationContext())
                .getAppUserId();
        final String langPref = AppSharedPreference.getInstance(this).getLangPref();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final String response = NetworkConnection
                        .networkHit(
                                "<?xml version='1.0' encoding='UTF-8'?><categoryRequest> <appUserId>"
                                        + appUserId
                                        + "</appUserId> <appUserDeviceId>"
                                        + appUserDeviceId
                                        + "</appUserDeviceId> <langPref>"
                                        + langPref
                                        + "</langPref>"
                                        + "</categoryRequest>",
                                "https://www.promo-portal.example/api/webresources/CategoryResource/getFavoriteList",
                                ShowPDFActivity.this);


                if (response == null)
                    return;

                AdXMLParser parser = new AdXMLParser(ShowPDFActivity.this);
                ArrayList<CategoryBean> beanlist = parser.getFavouriteCategoryList(response, ShowPDFActivity.this);


                // A new list is assigned on each load, not cleared and refilled.
                favouriteList = new ArrayList<>();
                for (int i = 0; i < beanlist.size(); i++) {

                    favouriteList.add(beanlist.get(i).getId());
                }

                // addfav marks a saved category id that is among the favourites; remfav marks one
                // that is not.
                if (favouriteList.contains(MyUtility.getSavedSharedPreferences("catID", ShowPDFActivity.this))) {

                    imageView.post(new Runnable() {

                        @Override
                        public void run() {

                            imageView.setImageResource(R.drawable.addfav);
                        }
                    });

                } else {
                    imageView.post(new Runnable() {

                        @Override
                        public void run() {

                            imageView.setImageResource(R.drawable.remfav);
                        }
                    });
                }

            }
        }).start();
    }


    /**
     * The first back press clears a non-empty search and hides the cursor. The next press
     * finishes.
     */
    @Override
    public void onBackPressed() {

        if (search.length() != 0) {
            search.setText("");
            search.setCursorVisible(false);
        } else
            finish();

    }

    /**
     * Sets the locale from the language flag (false gives "ar", true gives "en") on the base
     * context's resources, so later getString calls use that language. It then clears the search
     * and reloads the favourites and the list without a dialog. super.onResume runs last.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {

        Configuration config = new Configuration();
        if (!MyUtility.getLanguage(getApplicationContext())) {
            String languageToLoad = "ar";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
        } else {
            String languageToLoad = "en";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
        }

        getBaseContext()
                .getResources()
                .updateConfiguration(
                        config,
                        getBaseContext().getResources().getDisplayMetrics());

        search.setText("");

        getfavouriteList();

        getCampaignList(false);

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When DetailPage returns RESULT_OK for request 2, the list reloads with a dialog and a
        // network-error toast is shown.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            getCampaignList(true);
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Returns an empty list when there is no location or it is exactly (0, 0). Otherwise it keeps
     * the nearest location of each campaign, sorts by distance, caps at 100 and drops ids that are
     * already cached. It then either merges the cache and returns, or writes the result to the
     * cache.
     */
    @SuppressLint("UseSparseArrays")
    private synchronized ArrayList<CampaignMapBean> getCampaignAround50KM(List<CampaignMapBean> list3) {


        if (MainApplication.mLocation == null || (MainApplication.mLocation.getLatitude() == 0.0 && MainApplication.mLocation.getLongitude() == 0.0))
            return new ArrayList<>();

        ArrayList<CampaignMapBean> list2 = new ArrayList<>();
        ArrayList<Float> floats = new ArrayList<Float>();

        HashMap<String, ArrayList<CampaignMapBean>> hashMap = new HashMap<>();


        ArrayList<String> ids = new ArrayList<>();


        for (CampaignMapBean b : list3
                ) {

            // The ids are collected without duplicates, in the order they first appear.
            if (!ids.contains(b.getCampaignId()))
                ids.add(b.getCampaignId());

        }


        for (int i = 0; i < ids.size(); i++) {


            ArrayList<CampaignMapBean> list = new ArrayList<>();

            for (CampaignMapBean b : list3
                    ) {

                if (ids.get(i).equals(b.getCampaignId())) {

                    list.add(b);
                }

            }

            hashMap.put(ids.get(i), list);

        }


        // hashMap has one key per unique id, so its size equals ids.size().
        for (int i = 0; i < hashMap.size(); i++) {

            ArrayList<CampaignMapBean> list = hashMap.get(ids.get(i));


            // Starting at Integer.MAX_VALUE lets the first location of each campaign become its
            // nearest.
            double distance = Integer.MAX_VALUE;
            CampaignMapBean bean = null;
            for (CampaignMapBean b : list
                    ) {
                float results[] = new float[1];
                // Commas are stripped from the coordinate strings before parsing. results[0] is in
                // metres and is divided by 1000 to give kilometres, so 2500 m becomes 2.5.
                Location.distanceBetween(MainApplication.mLocation
                                .getLatitude(), MainApplication.mLocation
                                .getLongitude(), Double.parseDouble(b.getLatitude()
                                .replaceAll(",", "")), Double.parseDouble(b.getLongitude()
                                .replaceAll(",", "")),
                        results);
                floats.add(results[0] / 1000);
                double re = results[0] / 1000;

                if (distance > re) {
                    bean = b;
                    distance = re;
                }
                if (b.getCampaignId().equals("185")) {
                }

                // Every location gets its distance set, not only the nearest one.
                b.setDistanceFromUser(re);
            }

            if (bean != null) {
                list2.add(bean);
            }

        }


        // floats is non-empty exactly when at least one location was measured.
        if (floats.size() != 0) {


            Collections.sort(list2, new Compare());

            // The loop keeps removing index 100 until the size is 100, so 103 entries take three
            // removals.
            for (int i = 100; i < list2.size(); ) {
                list2.remove(i);
            }

            // Cached entries are read from g0 upward until the first empty one. Each has the form
            // distance-id-lat-lon-radius, and live entries whose id appears in the cache are
            // removed.
            for (int i = 0; i < 100; i++) {


                String data = MyUtility.getSavedSharedPreferences("g" + i, ShowPDFActivity.this);
                if (data.equals(""))
                    break;
                String[] d = data.split("-");
                String s = d[1];


                for (int j = 0; j < list2.size(); j++) {
                    if (list2.get(j).getCampaignId().equals(s)) {
                        list2.remove(j);
                    }
                }


            }


            // The English-locale "#.00" pattern always writes two decimals, so 2.5 becomes "2.50"
            // and 0.5 becomes ".50".
            DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            nf.applyPattern("#.00");
            // When g0 exists, the cached entries are added back, the list is sorted and capped
            // again and then returned, and the cache is not rewritten.
            if (!MyUtility.getSavedSharedPreferences("g0", ShowPDFActivity.this).equals("")) {
                for (int i = 0; i < 100; i++) {


                    String data = MyUtility.getSavedSharedPreferences("g" + i, ShowPDFActivity.this);
                    if (data.equals(""))
                        break;


                    CampaignMapBean bean = new CampaignMapBean();


                    String[] d = data.split("-");
                    bean.setCampaignId(d[1]);
                    bean.setDistanceFromUser(Double.parseDouble((d[0])));
                    bean.setLatitude(d[2]);
                    bean.setLongitude(d[3]);
                    bean.setMapRadius(d[4]);


                    list2.add(bean);

                }

                Collections.sort(list2, new Compare());

                for (int i = 100; i < list2.size(); ) {
                    list2.remove(i);
                }

                return list2;
            }


            // With no cache, the entries are stored in distance order as g0, g1 and so on.
            int x = 0;
            for (CampaignMapBean b : list2
                    ) {


                MyUtility.saveSharedPreferences("g" + x, nf.format(b.getDistanceFromUser()) + "-" + b.getCampaignId() + "-" + b.getLatitude() + "-" + b.getLongitude() + "-" + b.getMapRadius(), ShowPDFActivity.this);

                x++;
            }


            return list2;


        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Orders map beans by ascending distance from the user, using Double.compare.
     */
    class Compare implements Comparator<CampaignMapBean> {

        @Override
        public int compare(CampaignMapBean lhs, CampaignMapBean rhs) {


            return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());

        }
    }


}
