/*
 * Shows the user's favourite categories in a three-column drag-and-drop grid and lets them open or
 * remove one. The favourites XML comes from an intent extra or the favourites_bck preference
 * cache; getCategory parses it, sorts it by display order and passes it to setDragDrop, whose grid
 * positions match beanlist indexes. Tapping an item requests its campaign list, and
 * onSuccessMostvisited opens CampaignList with the result. Deleting an item calls
 * removeFromFavorite on a worker thread, after which getFav refetches and recaches the list and
 * getCategory rebuilds the grid; onResume runs getFav on every resume but the first after
 * onCreate.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.FavoriteCategoryBean;
import com.velrador.bean.RequestBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.pocketmagic.android.ccdyngridview.DeleteZone;
import net.pocketmagic.android.ccdyngridview.DragController;
import net.pocketmagic.android.ccdyngridview.DynGridView;
import net.pocketmagic.android.ccdyngridview.DynGridViewAdapter;
import net.pocketmagic.android.ccdyngridview.DynGridViewItemData;

public class FavouriteListActivity extends  Activity
        implements DynGridView.DynGridViewListener {
    DynGridView grid;
    private DynGridViewAdapter m_gridviewAdapter;
    /**
     * Sorted favourite categories; index i here is grid position i, which onItemClick and
     * onItemDeleted rely on.
     */
    ArrayList<CategoryBean> beanlist;
    private String Categoryid;
    private NetworkCall newt;
    private AppTypeFace apptypeface;
    String category_id;
    /**
     * Favourites XML shared by getCategory and getFav; getFav overwrites it from its worker thread
     * before getCategory reparses it.
     */
    private String response;
    private  String title ;
    /**
     * True for the English layout and false for Arabic, read once in onCreate.
     */
    boolean language=true;

    /**
     * Maps a few category names to fixed drawables and otherwise looks up a drawable named after
     * the lowercased text, so "Events" gives calender and "Fashion" would look up "fashion";
     * getIdentifier returns 0 when no such drawable exists.
     */
    int getResouceId(String icon)
    {
        if(icon.equalsIgnoreCase("Jewellary andWatches"))
            return R.drawable.fashion;
        else  if(icon.equalsIgnoreCase("Banking & Insurance"))
            return  R.drawable.banking_insurance;
        else  if(icon.equalsIgnoreCase("Events"))
            return  R.drawable.calender;

        else  if(icon.equalsIgnoreCase("event_new"))
            return   R.drawable.event_new;

        return this.getResources().getIdentifier(icon.toLowerCase(), "drawable", this.getPackageName());
    }
    /**
     * Rounds dips times screen density to the nearest pixel: at density 1.5, 80 dips give 120.5,
     * cast to 120.
     */
    public int convertDipToPixels(float dips) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }
ArrayList<FavoriteCategoryBean> list;
    /**
     * Builds one grid item per category and wires the grid for dragging; it sets the adapter, so
     * it must run on the UI thread.
     */
    void setDragDrop(DynGridView gv, ArrayList<CategoryBean> list) {

        ArrayList<DynGridViewItemData> itemList;
        itemList = new ArrayList<DynGridViewItemData>();
        int px = convertDipToPixels(80);
        String name;
        for (int i = 0; i < list.size(); i++) {

            // The label comes from the English or Arabic name according to the current language.
            if (MyUtility.getLanguage(getApplicationContext()))
                name = list.get(i).getCategoryName();
            else
                name = list.get(i).getCategoryNameAr();
            // "and" becomes "&", with a trailing space for names starting "Jewellary", so
            // "Jewellary andWatches" reads "Jewellary & Watches"; every occurrence of those
            // letters is replaced, not only the whole word.
            if (name.contains("and"))

            {
                if (name.startsWith("Jewellary"))

                    name = name.replaceAll("and", "& ");
                else
                    name = name.replaceAll("and", "&");
            }

            // Each item gets the campaign count text for the current language, an 80-dip square
            // size, 5-dip padding, an image URL made of the default_url preference plus the
            // category's image path, and its list index as id.
            DynGridViewItemData item = new DynGridViewItemData(MyUtility.getLanguage(getApplicationContext()) ? list.get(i).getNoOfCampaign() : list.get(i).getNoOfCampaignAr(),
                    name,
                    px,
                    px,
                    convertDipToPixels(5), 0, 0, 0, true, true,
                    MyUtility.getSavedSharedPreferences("default_url", getApplicationContext()) + list.get(i).getImage_url(),i);
            itemList.add(item);

        }

        m_gridviewAdapter = new DynGridViewAdapter(this, itemList);
        gv.setAdapter(m_gridviewAdapter);
        // Three columns; the R.id.delete view becomes the grid's delete view and a DragController
        // turns dragging on while swipes stay off, so items are moved by dragging, with removals
        // reported to onItemDeleted.
        gv.setNumColumns(3);
        gv.setSelection(2);
        gv.setDynGridViewListener(this);
        DeleteZone delete = (DeleteZone) findViewById(R.id.delete);
        gv.setDeleteView(delete);
        DragController dragController = new DragController(this);
        gv.setDragController(dragController);
        gv.getDragController().setDragEnabled(true);
        gv.setSwipeEnabled(false);



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the coming first resume as already covered by this load, so onResume skips getFav
        // once.
        isOnCreate = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        language = MyUtility.getLanguage(this);
        // finish() does not return from onCreate, so the rest of the setup below still runs when
        // offline.
        if (!MyUtility.isOnline(this)) {
            Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
            finish();
        }

        // English and Arabic use separate layouts.
        if (language)
            setContentView(R.layout.favourite_list);
        else
            setContentView(R.layout.favourite_list_ar);

        response = getIntent().getStringExtra("response");
        apptypeface = AppTypeFace.getAppTypeface(this);
        Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
        Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
        TextView tv_titletextfav = ((TextView) findViewById(R.id.tv_titletextfav));
        // Tahoma Bold for Arabic, Gothic Bold otherwise.
        tv_titletextfav.setTypeface(!MyUtility.getLanguage(getApplicationContext()) ? typefacetahomabold : typeFaceGothicBold);
        grid = (DynGridView) findViewById(R.id.gridView_fav);
        list = new ArrayList<FavoriteCategoryBean>();
        // The back arrow and home icon both start MainActivity with CLEAR_TOP, which removes
        // activities stacked above an existing MainActivity, and then close this screen.
        findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startActivity(new Intent(FavouriteListActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();

            }
        });
        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startActivity(new Intent(FavouriteListActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();


            }
        });
        // isOnCreate was set a few lines above, so the initial list is loaded here from the intent
        // extra or the cache.
        if (isOnCreate)
            getCategory();
    }


    /**
     * The back key behaves like the home icon instead of popping the stack, landing on
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(FavouriteListActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }


    /**
     * Asks the getcampaignlist service for the category's campaigns with a loading indicator; the
     * request XML carries the category id plus the device id, user id and language preference from
     * AppSharedPreference.
     */
    public void getCampaignList(String Categoryid) {
        RequestBean requset = new RequestBean();
        requset.setType("SubCategory");
        requset.setLoadingMessage(getResources().getString(R.string.Loading));
        requset.setLoader(true);
        requset.setActivity(this);
        requset.setContext(this);

        String appUserDeviceId = AppSharedPreference.getInstance(
                getApplicationContext()).getUserDeviceId();
        String appUserId = AppSharedPreference.getInstance(
                getApplicationContext()).getAppUserId();
        String langPref = AppSharedPreference
                .getInstance(FavouriteListActivity.this).getLangPref();
        String xmlinput = XMLCreater.getCampaignList(
                Categoryid, appUserDeviceId, appUserId, langPref);
        requset.setXmlinput(xmlinput);
        requset.setMethodName("getcampaignlist");
        newt = new NetworkCall(requset);
        newt.execute("");

    }


    /**
     * Clears the favourite flag set in onItemClick and opens CampaignList under request code 11;
     * the title built in onItemClick gets "and" replaced by "&", as the grid labels do.
     */
    public void onSuccessMostvisited(CampaignListBean bean) {
        MyUtility.isFavourite = false;

        Intent intent = new Intent(FavouriteListActivity.this, CampaignList.class);
        String title_new = title.replace("and", "&");
        intent.putExtra("title", title_new);
        intent.putExtra("bean", bean);
        startActivityForResult(intent, 11);
    }



    @Override
    public void onItemClick(View v, int position, int id) {
        // isClicked ignores further taps until onResume clears it, so a quick double tap sends
        // only one request.
        if (!isClicked) {
            isClicked = true;
            Categoryid = beanlist.get(position).getId();
            // An empty id falls back to MyUtility.EventId.
            if(Categoryid.equals(""))
                Categoryid = MyUtility.EventId;
            // Saves the chosen id under catID, maps the category name to "c" plus the id (id "7"
            // stores "c7"), and stores the category_url preference plus image path as
            // default_image_url.
            MyUtility.saveSharedPreferences("catID", Categoryid, getApplicationContext());
            MyUtility.saveSharedPreferences(beanlist.get(position).getCategoryName(), "c" + Categoryid, getApplicationContext());
            MyUtility.saveSharedPreferences("default_image_url", MyUtility.getSavedSharedPreferences("category_url", getApplicationContext()) + beanlist.get(position).getImage_url(), getApplicationContext());

            String categoryName = beanlist.get(position).getCategoryName();
            String arname = beanlist.get(position).getCategoryNameAr();

            // The title is the favourites string, " > ", then the Arabic or English name.
            title =   getString(R.string.favourites) +" > "+( !MyUtility.getLanguage(getApplicationContext())? arname : categoryName);




            MyUtility.isFavourite=true;
            getCampaignList(Categoryid);
        }
    }

    @Override
    public void onItemFavClick(View v, int positionForView, int id) {

    }


    boolean isClicked;

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragStop() {

    }

    @Override
    public void onItemsChanged(int positionOne, int positionTwo) {

    }
    /**
     * The item's fav entry is removed from MyPreference at once, before the server replies; the
     * request runs on a worker thread while a non-cancelable progress dialog covers the screen.
     */
    @Override
    public void onItemDeleted(final int position, int id) {
        final ProgressDialog dialog = ProgressDialog.show(this,
                "", getString(R.string.Please_wait), true, false);
        CategoryBean bean = beanlist.get(position);
        String favId = "fav" + bean.getId();
        // Held in a field so the worker thread can read the id.
        category_id = bean.getId();

        SharedPreferences mSharedPreference = getSharedPreferences("MyPreference", MODE_PRIVATE);

        mSharedPreference.edit().remove(favId).commit();

        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "https://www.adportal.example/api/webresources/CategoryResource/removeFromFavorite";
                String appUserDeviceId = AppSharedPreference.getInstance(
                        getApplicationContext()).getUserDeviceId();
                String appUserId = AppSharedPreference.getInstance(
                        getApplicationContext()).getAppUserId();
                String langPref = AppSharedPreference
                        .getInstance(FavouriteListActivity.this).getLangPref();
                String xmlcreator = "<?xml version='1.0' encoding='UTF-8'?>"
                        + "<categoryRequest> " + "<categoryId>" + category_id
                        + "</categoryId> " + "<appUserId>" + appUserId
                        + "</appUserId> " + "<appUserDeviceId>" + appUserDeviceId
                        + "</appUserDeviceId> " + "<langPref>" + langPref + "</langPref>"
                        + "</categoryRequest>";
                // Blocking network call, kept off the UI thread; position is final so the log
                // below can still index beanlist.
                final String response = NetworkConnection.networkHit(xmlcreator, url,
                        FavouriteListActivity.this);

                Log.v("repsossss", beanlist.get(position).getId()+"==>" + response);
                FavouriteListActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Back on the UI thread: offline shows a toast, a DATA_NOT_FOUND reply
                        // does nothing more, and every other reply, null included, refetches the
                        // list and confirms the removal.
                        dialog.dismiss();
                        if (!MyUtility.isOnline(getApplicationContext())) {
                            Toast.makeText(FavouriteListActivity.this,
                                    getString(R.string.connect_internet),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if(response != null && response.contains("DATA_NOT_FOUND"))
                        {

                        }

                        else {
                            getFav();
                            String text = getString(R.string.removed_fav);
                            Toast.makeText(FavouriteListActivity.this,
                                    text, Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            }
        }).start();
    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeDown() {

    }

    /**
     * For Arabic, mirrors the header: logo to the right, home icon as a 25-dip square on the left,
     * back arrow on the right with a 20-pixel margin and the Arabic arrow image; at density 2.0, x
     * is 50 pixels.
     */
    private void langCheck() {
        float scale = getResources().getDisplayMetrics().density;
        int x = (int) (25 * scale + 0.5f);
        if (AppSharedPreference.getInstance(FavouriteListActivity.this)
                .getLanguage().equalsIgnoreCase("arabic")) {
            RelativeLayout.LayoutParams align = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            align.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            align.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            findViewById(R.id.ivlogo).setLayoutParams(align);

            RelativeLayout.LayoutParams layoutParams_imageview = new RelativeLayout.LayoutParams(
                    x, x);
            layoutParams_imageview.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams_imageview
                    .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            findViewById(R.id.iv_home).setLayoutParams(layoutParams_imageview);

            layoutParams_imageview = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_imageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams_imageview
                    .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams_imageview.setMargins(0, 0, 20, 0);


            findViewById(R.id.iv_backarrow).setLayoutParams(layoutParams_imageview);
            ((ImageView) findViewById(R.id.iv_backarrow)).setImageResource(R.drawable.arrow_arabic);


        }

    }


    /**
     * A non-empty response is cached under favourites_bck; otherwise the cached copy is used, and
     * if that is empty too a toast shows and the screen leaves through onBackPressed.
     */
    private void getCategory() {
        if (response != null && !response.equalsIgnoreCase("")) {
            MyUtility.saveSharedPreferences("favourites_bck",response,getApplicationContext());
        } else {
            // In this branch response is null or empty, so only the cache test decides.
            if (response != null && !response.equalsIgnoreCase("") || MyUtility.getSavedSharedPreferences("favourites_bck",getApplicationContext()).equalsIgnoreCase("")) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();


                    }
                });
                onBackPressed();
                return;
            }
            response = MyUtility.getSavedSharedPreferences("favourites_bck",getApplicationContext());
        }
        AdXMLParser parser = new AdXMLParser(this);
        // Text not starting with an XML declaration is treated as a failed fetch and the grid is
        // left unchanged.
        if (!response.startsWith("<?xml"))
            Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_LONG).show();
        else {


            beanlist = parser
                    .getFavouriteCategoryList(response, getApplicationContext());

            // Sorted by display order before the grid is built, so item positions and beanlist
            // indexes agree.
            Collections.sort(beanlist, new Compareable());
            // onBackPressed starts MainActivity and finishes, but execution continues to the grid
            // update below.
            if(beanlist.size() == 0)
            {
                onBackPressed();
            }


            // runOnUiThread runs the task at once when already on the UI thread, which holds for
            // both callers of this method.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setDragDrop(grid, beanlist);


                }
            });


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-allows item taps after returning from CampaignList; the first resume after onCreate
        // is skipped since the list was just loaded, and later ones call getFav.
        isClicked = false;
        if (isOnCreate)
            isOnCreate = false;
        else
            getFav();


    }

    /**
     * Static, so the flag is shared by every instance of this activity.
     */
    private static boolean isOnCreate = true;

    /**
     * Fetches the favourites list on a worker thread with user id, device id and language, falls
     * back to the cache on a null reply, and caches any reply received.
     */
    private void getFav() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "https://www.adportal.example/api/webresources/CategoryResource/getFavoriteList";
                String response_offline = MyUtility.getSavedSharedPreferences("favourites_bck",getApplicationContext());
                String appUserDeviceId = AppSharedPreference.getInstance(
                        getApplicationContext()).getUserDeviceId();
                String appUserId = AppSharedPreference.getInstance(
                        getApplicationContext()).getAppUserId();
                String langPref = AppSharedPreference
                        .getInstance(getApplicationContext()).getLangPref();
                String xmlcreator = "<?xml version='1.0' encoding='UTF-8'?>"
                        + "<categoryRequest> <appUserId>" + appUserId
                        + "</appUserId> " + "<appUserDeviceId>" + appUserDeviceId
                        + "</appUserDeviceId> " + "<langPref>" + langPref + "</langPref>" +
                        "</categoryRequest>";
               response = NetworkConnection.networkHit(xmlcreator, url,
                        FavouriteListActivity.this);

                if (response == null && response_offline != null)
                    response = response_offline;
                else if (response != null)
                    MyUtility.saveSharedPreferences("favourites_bck", response, getApplicationContext());
                else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();


                        }
                    });
                }
                // A reply containing <code>1</code> leaves the screen; otherwise getCategory
                // reparses response on the UI thread.
                if (response.contains("<code>1</code>"))
                    {
                    onBackPressed();
                    return;
                }
                else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            getCategory();


                        }
                    });
                }
            }
        }).start();
    }
/**
 * Orders categories ascending by integer display order: "2" against "5" gives -3, so "2" comes
 * first; a non-numeric order makes parseInt throw NumberFormatException.
 */
class Compareable implements Comparator<CategoryBean>
{

    @Override
    public int compare(CategoryBean first, CategoryBean second) {
    return Integer.parseInt(first.getDisplayOrder())-Integer.parseInt(second.getDisplayOrder());
    }

}
}
