/*
 * Shows one level of a category tree as a two-column grid and sends each tap to a web page, a
 * deeper category level or a campaign list. onCreate fills beanlist from the SubcategoryBean
 * extra, most-visited entries first, and pads it to an even length; the grid click handler reads
 * that list by position. A tapped category with another parent id is logged to the server on a
 * background thread, stored in shared preferences and added to the breadcrumb title. Then
 * getMostVisitedCategory or getCampaignList sends a RequestBean through NetworkCall, and the
 * onSuccessMostvisited overloads open the next screen. The static flags isLoadingNeed and
 * isCampaignListOpen carry state between instances and decide in onResume whether to reload the
 * grid and trim the title.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.adapters.SubCategoryAdapter;
import com.dalberio.database.DatabaseManager;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;
import java.util.List;

public class SubCategory extends Activity {

    /**
     * Holds the NetworkCall last started by getMostVisitedCategory or getCampaignList.
     */
    private NetworkCall newt;
    private SubcategoryBean bean;
    List<CategoryBean> beanlist = new ArrayList();
    /**
     * Breadcrumb path passed to the next screen. Segments are joined with " > " in English and " <
     * " otherwise, and onResume removes the last one after a campaign list closes.
     */
    private String title;
    /**
     * Static, so it is shared by every SubCategory instance. The first onResume after it is false
     * only sets it to true; later resumes reload the grid. onBackPressed resets it, so the screen
     * underneath skips one reload when it comes back.
     */
    private static boolean isLoadingNeed = false;
    private String id;
    private String parent;
    private Resources res;
    private AppTypeFace apptypeface;
    private String langPref;
    /**
     * True when a null cell was added to make the grid even. The click handler then ignores the
     * last position, which has no bean.
     */
    boolean isAdded;
    SubCategoryAdapter gridviewcustomadapter;

    /**
     * Set just before a campaign list is opened. onResume uses it to drop the breadcrumb segment
     * added for that tap, then clears it.
     */
    private static boolean isCampaignListOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.subcategory_level2);
        res = getResources();
        Bundle b = this.getIntent().getExtras();
        title = b.getString("title");
        apptypeface = AppTypeFace.getAppTypeface(SubCategory.this);
        if (MyUtility.getLanguage(this)) {
        } else {
            // Replaces every ">" so a path received as "A > B" reads "A < B" when the language is
            // not English.
            title = title.replace(">", "<");
        }
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        apptypeface.getTypeFaceGothicBold();
        Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
        ((TextView) this.findViewById(R.id.tv_titlesubCatLevel2)).setTypeface(typefacetahomabold);
        ((TextView) this.findViewById(R.id.tv_titlesubCatLevel2)).setText(AppSharedPreference.getInstance(getApplicationContext()).getSubTitle());

        bean = (SubcategoryBean) b.get("subcategory");
        // Most-visited entries go first, so they fill the top cells of the grid.
        beanlist.addAll(bean.getMostvisitedbeans());
        beanlist.addAll(bean.getOthervisitedbeans());
        // current size of your array
        int size = beanlist.size();
        // pad an odd-sized list with an empty cell for the two-column grid
        if (size % 2 != 0) {
            // Example: 5 categories get a null sixth cell, giving 3 full rows of two. The adapter
            // receives this padded list.
            beanlist.add(null);
            isAdded = true;
        } else {
            isAdded = false;
        }

        GridView grid = (GridView) this.findViewById(R.id.gv_items);
        gridviewcustomadapter = new SubCategoryAdapter(SubCategory.this, (ArrayList<CategoryBean>) beanlist, SubCategory.this);
        grid.setAdapter(gridviewcustomadapter);

        findViewById(R.id.iv_backSubcatLevel2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SubCategory.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                SubCategory.this.finish();
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id2) {

                // Skips only the padding cell. With 5 beans and a null, the count is 6 and
                // position 5 is ignored. Calling getParentId on that null would throw.
                if (!((adapterView.getCount() - 1 == position) && isAdded)) {
                    // Entries under this fixed parent id are links, not browsable categories. They
                    // open a page and skip the hit logging, preference writes and title change
                    // below.
                    if (beanlist.get(position).getParentId().equalsIgnoreCase("1034")) {
                        // The display name is chosen by getLanguage, but the URL below is chosen
                        // by getLangPref.
                        if (AppSharedPreference.getInstance(getApplicationContext()).getLanguage().equalsIgnoreCase("English")) {
                            parent = beanlist.get(position).getCategoryName();
                        } else {
                            parent = beanlist.get(position).getCategoryNameAr();
                        }
                        Intent i = new Intent(SubCategory.this, WebViewActivity.class);
                        i.putExtra("sname", parent);
                        // One category, matched by English name ignoring case, opens a fixed page
                        // in an external browser instead of WebViewActivity, so the prepared
                        // intent i is dropped.
                        if (beanlist.get(position).getCategoryName().equalsIgnoreCase("Muscat Airport")) {
                            String url22 = "https://www.omanairports.co.om/FlightArrivals.aspx?MID=8&SMID=55&Slide=True";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url22));
                            startActivity(intent);
                        } else {
                            if (AppSharedPreference.getInstance(SubCategory.this).getLangPref().equalsIgnoreCase("English")) {
                                i.putExtra("url", beanlist.get(position).getCatUrl());
                            } else {
                                i.putExtra("url", beanlist.get(position).getCatUrlAr());
                            }
                            startActivity(i);
                        }
                    } else {
                        // Records the hit off the main thread, because networkHit does network
                        // I/O. The screen change below goes ahead without waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //insert category hits on background thread using network hit.
                                String appUserDeviceId, appUserId, langPrefId;
                                appUserDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
                                appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
                                langPrefId = AppSharedPreference.getInstance(getApplicationContext()).getLangPref();
                                // The XML is built by plain concatenation. Values are inserted as
                                // they are, so they must not contain markup characters.
                                String xmlinput = "<?" + "xml version='1.0' encoding='UTF-8'?><categoryRequest> " +
                                        "<categoryId>" + beanlist.get(position).getId() + "</categoryId> " +
                                        "<appUserDeviceId>" + appUserDeviceId + "</appUserDeviceId> " +
                                        "<appUserId>" + appUserId + "</appUserId> " +
                                        "<langPref>" + langPrefId + "</langPref></categoryRequest>";
                                NetworkConnection.networkHit(xmlinput,
                                        "https://www.catalog-service.example/api/webresources/HitsResource/addNoOfHitsCategory",
                                        SubCategory.this);
                            }
                        }).start();


                        if (AppSharedPreference.getInstance(getApplicationContext()).getLanguage().equalsIgnoreCase("English")) {
                            parent = beanlist.get(position).getCategoryName();
                        } else {
                            parent = beanlist.get(position).getCategoryNameAr();
                        }

                        // The image URL is the saved "category_url" prefix followed by the bean's
                        // image path.
                        String url = MyUtility.getSavedSharedPreferences("category_url", SubCategory.this) + beanlist.get(position).getImage_url();
                        MyUtility.saveSharedPreferences("default_image_url", url, SubCategory.this);
                        MyUtility.saveSharedPreferences("catID", beanlist.get(position).getId(), SubCategory.this);
                        String name = beanlist.get(position).getCategoryName();
                        // Stores an entry keyed by the English category name, with the id prefixed
                        // by "c" as its value.
                        MyUtility.saveSharedPreferences(name, "c" + beanlist.get(position).getId(), SubCategory.this);
                        MyUtility.saveSharedPreferences("catname", beanlist.get(position).getCategoryName(), SubCategory.this);
                        String sign;
                        if (MyUtility.getLanguage(SubCategory.this)) {
                            sign = " > ";
                        } else {
                            sign = " < ";
                        }
                        // Example: "Home" plus "Food" becomes "Home > Food" in English or "Home <
                        // Food" otherwise. onResume can later cut it back at the last separator.
                        title = title + sign + parent;

                        // getCampaignList reads this value back to build its request.
                        AppSharedPreference.getInstance(getApplicationContext()).setCampaignId(beanlist.get(position).getId());

                        // noOfInnerCategory must be a numeric string, or parseInt throws. A
                        // positive count means there is a deeper level; zero or less leads
                        // straight to the campaign list.
                        if (Integer.parseInt(beanlist.get(position).getNoOfInnerCategory()) > 0) {

                            if (!MyUtility.isOnline(SubCategory.this)) {
                                Toast.makeText(getApplicationContext(), res.getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                            } else if (!MyUtility.isOnline(SubCategory.this)) {
                                List<CategoryBean> mostvisited = new ArrayList<CategoryBean>();
                                List<CategoryBean> others = new ArrayList<CategoryBean>();
                                SubcategoryBean subcategorybean = new SubcategoryBean();
                                DatabaseManager dm = new DatabaseManager(SubCategory.this);
                                dm.open();
                                Cursor cursor = dm.getCategoryRecord(parent);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        int rownum = cursor.getCount();
                                        for (int i = 0; i < rownum; i++) {
                                            if (cursor.getString(cursor.getColumnIndexOrThrow("isMostVisited")).equalsIgnoreCase("Y")) {
                                                CategoryBean bean = new CategoryBean();
                                                bean.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("categoryName")));
                                                bean.setCategoryNameAr(cursor.getString(cursor.getColumnIndexOrThrow("categoryNameAr")));
                                                bean.setDisplayOrder(cursor.getString(cursor.getColumnIndexOrThrow("displayOrder")));
                                                bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                                                bean.setIsMostVisited(cursor.getString(cursor.getColumnIndexOrThrow("isMostVisited")));
                                                bean.setIsParent(cursor.getString(cursor.getColumnIndexOrThrow("isParent")));
                                                bean.setNoOfHits(cursor.getString(cursor.getColumnIndexOrThrow("noOfHits")));
                                                bean.setParentId(cursor.getString(cursor.getColumnIndexOrThrow("parentId")));
                                                bean.setUpdatedBy(cursor.getString(cursor.getColumnIndexOrThrow("updateBy")));
                                                bean.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("updatedDate")));
                                                bean.setNoOfCampaign(cursor.getString(cursor.getColumnIndexOrThrow("noOfCampaign")));
                                                bean.setNoOfInnerCategory(cursor.getString(cursor.getColumnIndexOrThrow("noOfInnerCategory")));
                                                mostvisited.add(bean);
                                            } else if (cursor.getString(cursor.getColumnIndexOrThrow("isMostVisited")).equalsIgnoreCase("N")) {
                                                CategoryBean bean = new CategoryBean();
                                                bean.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("categoryName")));
                                                bean.setCategoryNameAr(cursor.getString(cursor.getColumnIndexOrThrow("categoryNameAr")));
                                                bean.setDisplayOrder(cursor.getString(cursor.getColumnIndexOrThrow("displayOrder")));
                                                bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                                                bean.setIsMostVisited(cursor.getString(cursor.getColumnIndexOrThrow("isMostVisited")));
                                                bean.setIsParent(cursor.getString(cursor.getColumnIndexOrThrow("isParent")));
                                                bean.setNoOfHits(cursor.getString(cursor.getColumnIndexOrThrow("noOfHits")));
                                                bean.setParentId(cursor.getString(cursor.getColumnIndexOrThrow("parentId")));
                                                bean.setUpdatedBy(cursor.getString(cursor.getColumnIndexOrThrow("updateBy")));
                                                bean.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("updatedDate")));
                                                bean.setNoOfCampaign(cursor.getString(cursor.getColumnIndexOrThrow("noOfCampaign")));
                                                bean.setNoOfInnerCategory(cursor.getString(cursor.getColumnIndexOrThrow("noOfInnerCategory")));
                                                others.add(bean);
                                            }
                                            cursor.moveToNext();
                                        }
                                    }
                                }
                                subcategorybean.setMostvisitedbeans(mostvisited);
                                subcategorybean.setOthervisitedbeans(others);
                                onSuccessMostvisited(subcategorybean);
                                MyUtility.toast(SubCategory.this, res.getString(R.string.connect_internet));
                            } else {
                                // getMostVisitedCategory reads this field to build its request, so
                                // it must be set first.
                                id = beanlist.get(position).getId();
                                getMostVisitedCategory();
                            }
                        } else {
                            getCampaignList();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Only a return from a campaign list removes the last segment. Example: "A > B > C"
        // becomes "A > B", undoing the append made for that tap.
        if ((title.contains(" > ") || title.contains(" < ")) && isCampaignListOpen) {
            String sign;
            if (MyUtility.getLanguage(SubCategory.this)) {
                sign = " > ";
            } else {
                sign = " < ";
            }
            title = title.substring(0, title.lastIndexOf(sign));
        }
        isCampaignListOpen = false;
        // Offline, or on the first resume after isLoadingNeed was cleared, the method only arms
        // the flag; the next resume while online triggers a reload.
        if (!MyUtility.isOnline(SubCategory.this) || !isLoadingNeed) {
            isLoadingNeed = true;
        } else {
            String appUserDeviceId, appUserId, langPrefId;
            appUserDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
            appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
            langPrefId = AppSharedPreference.getInstance(this).getLangPref();
            // The category id comes from the "categoryyid" preference, not from this screen's id
            // field.
            final String CategoryId = MyUtility.getSavedSharedPreferences("categoryyid", this);
            final String xmlinput = XMLCreater.getMostVisitedXml(CategoryId, appUserDeviceId, appUserId, langPrefId);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkCall t = new NetworkCall(SubCategory.this);
                    // Overwrites the bean field on the worker thread. The grid is changed only
                    // inside runOnUiThread, because adapters must be notified on the main thread.
                    bean = t.getmostvisitedcategory(xmlinput, getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the call returns null, the current grid is left as it is.
                            if (bean != null) {
                                try {
                                    // Refills beanlist in place and repeats the padding from
                                    // onCreate, so isAdded matches the new size before the adapter
                                    // is told.
                                    beanlist.clear();
                                    beanlist.addAll(bean.getMostvisitedbeans());
                                    beanlist.addAll(bean.getOthervisitedbeans());
                                    int size = beanlist.size();
                                    if (size % 2 != 0) {
                                        beanlist.add(null);
                                        isAdded = true;
                                    } else {
                                        isAdded = false;
                                    }
                                    gridviewcustomadapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

            }).start();

        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Clears the shared flag so the screen shown next skips one reload, as described at
        // isLoadingNeed.
        isLoadingNeed = false;
        super.onBackPressed();
    }

    /**
     * Requests the next category level for the id field. If offline, it only shows a toast. The
     * request is marked as "SubCategoryLevel2" with a loading message, and runs through
     * NetworkCall.execute.
     */
    private void getMostVisitedCategory() {
        if (!MyUtility.isOnline(SubCategory.this)) {
            Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
        } else {

            RequestBean requset = new RequestBean();
            requset.setType("SubCategoryLevel2");
            requset.setLoadingMessage(getResources().getString(R.string.Loading));
            requset.setLoader(true);
            requset.setActivity(this);
            requset.setContext(this);
            String appUserId, username;

            // The request here uses the saved user id and user name, not the device id and app
            // user id that onResume sends.
            appUserId = MyUtility.getappUserId(this, "appUserid");
            username = MyUtility.getUserName(this, "username");
            langPref = AppSharedPreference.getInstance(this).getLangPref();
            String xmlinput = XMLCreater.getMostVisitedXml(id, appUserId, username, langPref);
            requset.setXmlinput(xmlinput);
            requset.setMethodName("getmostvisitedcategory");
            newt = new NetworkCall(requset);
            newt.execute("");
        }
    }

    /**
     * Opens a new SubCategory for the fetched level and passes on the title that already holds the
     * tapped name, so the breadcrumb grows by one level per screen.
     */
    public void onSuccessMostvisited(SubcategoryBean bean) {
        List<CategoryBean> categorylist = new ArrayList<CategoryBean>();

        categorylist.addAll(bean.getMostvisitedbeans());
        categorylist.addAll(bean.getOthervisitedbeans());

        Intent intent = new Intent(this, SubCategory.class);
        intent.putExtra("subcategory", bean);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Sets isCampaignListOpen before starting CampaignList, so that when this screen resumes, the
     * segment added for the tap is removed.
     */
    public void onSuccessMostvisited(CampaignListBean bean) {
        Intent intent = new Intent(this, CampaignList.class);
        intent.putExtra("title", title);
        intent.putExtra("bean", bean);
        isCampaignListOpen = true;
        startActivity(intent);
    }

    /**
     * Loads the campaigns for the category saved by setCampaignId in the click handler. If
     * offline, it only shows a toast. It uses the same request setup as getMostVisitedCategory,
     * with method name "getcampaignlist".
     */
    void getCampaignList() {
        if (!MyUtility.isOnline(SubCategory.this)) {
            Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
        } else {

            RequestBean requset = new RequestBean();
            requset.setType("SubCategoryLevel2");
            requset.setLoadingMessage(getResources().getString(R.string.Loading));
            requset.setLoader(true);
            requset.setActivity(this);
            requset.setContext(this);
            String appUserDeviceId, appUserId;
            appUserDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
            appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
            langPref = AppSharedPreference.getInstance(this).getLangPref();
            String CategoryId = AppSharedPreference.getInstance(getApplicationContext()).getCampaignId();
            String xmlinput = XMLCreater.getCampaignList(CategoryId, appUserDeviceId, appUserId, langPref);
            requset.setXmlinput(xmlinput);
            requset.setMethodName("getcampaignlist");
            newt = new NetworkCall(requset);
            newt.execute("");
        }
    }
}
