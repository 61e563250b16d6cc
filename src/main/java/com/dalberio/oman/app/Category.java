/*
 * Shows one level of the category tree from a SubcategoryBean passed in the launching intent, with
 * separate pagers for the most-visited and the other categories, and offers a search box. Child
 * screens are fetched through NetworkCall requests built from shared-preference values, and the
 * onSuccess methods take the results and open SubCategory, CampaignList or SearchCampaignList. The
 * title field acts as a breadcrumb: setTitile appends a segment to it and onResume trims it back
 * to its first segment. The parent field is the last appended segment and serves as the key for
 * category rows in the local database.
 */
package com.dalberio.oman.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.adapters.MostVisitedPagerAdapter;
import com.dalberio.database.DatabaseManager;
import com.dalberio.fragments.Fragment_mostvisited_category;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Category extends FragmentActivity implements View.OnTouchListener {
	/**
	 * This is the top pager, built with adapter mode 0. setPage selects it when pageid is 0.
	 */
	ViewPager mViewPager;
	ViewPager mViewPagerOther;
	/**
	 * Breadcrumb text, taken at first from the "title" extra. It may hold several segments joined
	 * by " > " or " < ".
	 */
	private String title;
	/**
	 * Holds only the most recent segment given to setTitile, and is used as the database key in
	 * onSuccessMostvisited and verifyCategoryRecord.
	 */
	private String parent;
	MostVisitedPagerAdapter mmostvisitedpageradapter;
	SubcategoryBean bean;
	private String langPref;
	private AppTypeFace apptypeface;

	EditText txtSearch;

	/**
	 * The separator is " > " when MyUtility.getLanguage is true (the English case in setFont) and
	 * " < " otherwise. For example, title "Food" with s "Cafes" becomes "Food > Cafes" and parent
	 * becomes "Cafes", and each further call appends another segment.
	 */
	public void setTitile(String s) {
		String s1;
		if (MyUtility.getLanguage(this))
			s1 = " > ";
		else
			s1 = " < ";
		if (MyUtility.getSavedSharedPreferences("lang", getApplicationContext()).equalsIgnoreCase("Arabic"))
			AppSharedPreference.getInstance(getApplicationContext()).setSubTitle(title + " > " + s);
		else
			AppSharedPreference.getInstance(getApplicationContext()).setSubTitle(title + " > " + s);
		parent = s;
		// The saved subtitle always uses " > ", while this local title uses the separator that
		// matches the language.
		title += s1 + s;
	}

	@Override
	protected void onResume() {

		mViewPagerOther.getCurrentItem();
		mViewPager.getCurrentItem();

		// Cut the title back to its first part
		if ( title.contains(" > ")  || title.contains(" < ") ){

			String s1 = "";
		if (title.contains(" > "))
			s1 = " > ";
		else
			s1 = " < ";
		title = title.substring(0,title.indexOf(s1));
		}

		// A false language flag loads "ar" and a true flag loads "en". The locale is set as the
		// JVM default and applied to the base context's resources before super.onResume, so
		// strings loaded afterwards follow it.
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

		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		super.onResume();
	}

	/**
	 * Rounds up, so a partial pixel never gets lost. For example, 7dp at density 1.5 is 10.5,
	 * which gives 11, and 10dp at density 1.5 gives exactly 15.
	 */
	public static int convertDpToPixel(float dp, float density) {
		return (int) Math.ceil(dp * density);
	}

	boolean isBackPressed;

	@Override
	public void onBackPressed() {

		isBackPressed = true;
		isLoadingNeed = false;
		// CLEAR_TOP removes any activities stacked above an existing MainActivity in the task.
		// This screen is then finished explicitly.
		Intent mainIntent = new Intent(Category.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		isBackPressed = false;

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.subcategory);

		// finish() does not end this method, so the setup below still runs while offline and still
		// needs the intent extras.
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
			finish();
		}
		findViewById(R.id.rootView).setOnTouchListener(this);

		// The intent must carry a "subcategory" SubcategoryBean and a "title" string. If there are
		// no extras at all, b is null and the next line throws.
		Bundle b = getIntent().getExtras();
		bean = (SubcategoryBean) b.get("subcategory");
		title = b.getString("title");
		setFont();
		((TextView) findViewById(R.id.tv_titletextSubcat)).setText(title);
		txtSearch = (EditText) findViewById(R.id.tv_search);
		findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isBackPressed = true;
				onBackPressed();
				
			}
		});

		// When both lists are empty the screen goes back to MainActivity, but the rest of onCreate
		// still executes.
		if (bean.getMostvisitedbeans().size() == 0 && bean.getOthervisitedbeans().size() == 0)
			onBackPressed();

		// An empty list hides its section header. A non-empty list has each category's name saved
		// in shared preferences together with "c" plus its id, so id 12 pairs with "c12".
		if (bean.getMostvisitedbeans().size() == 0)
			findViewById(R.id.tv_mostvisitedSubcat).setVisibility(View.GONE);
		else {
			List<CategoryBean> list = bean.getMostvisitedbeans();
			for (CategoryBean b2 : list) {
				MyUtility.saveSharedPreferences(b2.getCategoryName(), "c" + b2.getId(), this);
			}
		}

		if (bean.getOthervisitedbeans().size() == 0)
			findViewById(R.id.tv_othersSubcat).setVisibility(View.GONE);
		else {
			List<CategoryBean> list = bean.getOthervisitedbeans();
			for (CategoryBean b2 : list) {
				MyUtility.saveSharedPreferences(b2.getCategoryName(), "c" + b2.getId(), this);
			}
		}
		// Both pagers share the same bean. The third argument, 0 or 1, is the same page id that
		// setPage uses to tell them apart.
		mmostvisitedpageradapter = new MostVisitedPagerAdapter(getSupportFragmentManager(), bean, 0, getApplicationContext(), this);

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(mmostvisitedpageradapter);

		mViewPagerOther = (ViewPager) findViewById(R.id.viewPagerOther);
		mViewPagerOther.setAdapter(new MostVisitedPagerAdapter(getSupportFragmentManager(), bean, 1, getApplicationContext(), this));
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});

		// Any edit, as well as a tap on the field, makes the cursor visible again after onTouch
		// has hidden it.
		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				txtSearch.setCursorVisible(true);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				txtSearch.setCursorVisible(true);

			}

			@Override
			public void afterTextChanged(Editable s) {
				txtSearch.setCursorVisible(true);

			}
		});

		txtSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtSearch.setCursorVisible(true);

			}
		});

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				txtSearch.setCursorVisible(true);
				// Only the Done action starts a search, and only when the text is non-empty. Text
				// made only of spaces still counts as non-empty. Returning false leaves the event
				// unconsumed, so the default editor handling still happens.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					txtSearch.setCursorVisible(false);
					String name = txtSearch.getText().toString();

					if (!name.isEmpty()) {
						getSearchCampaignList(name);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Checks connectivity first, then asks the "getmostvisitedcategory" method for children of the
	 * campaign id stored in preferences, sending the device id, app user id and language
	 * preference with it.
	 */
	public void getMostVisitedCategory() {
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
		} else {
			RequestBean requset = new RequestBean();
			requset.setType("SubCategory");
			requset.setLoadingMessage(getResources().getString(R.string.Loading));
			requset.setLoader(true);
			requset.setActivity(this);
			requset.setContext(this);
			String userdeviceid = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
			String appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
			langPref = AppSharedPreference.getInstance(this).getLangPref();
			String CategoryId = AppSharedPreference.getInstance(getApplicationContext()).getCampaignId();

			String xmlinput = XMLCreater.getMostVisitedXml(CategoryId, userdeviceid, appUserId, langPref);
			requset.setXmlinput(xmlinput);
			requset.setMethodName("getmostvisitedcategory");

			newt = new NetworkCall(requset);
			newt.execute("");
		}
	}

	/**
	 * Holds only the most recently started request; each new call replaces the reference.
	 */
	private NetworkCall newt;

	/**
	 * Builds the same request as getMostVisitedCategory but calls "getcampaignlist", and it does
	 * not check connectivity first.
	 */
	public void getCampaignList() {
		RequestBean requset = new RequestBean();
		requset.setType("SubCategory");
		requset.setLoadingMessage(getResources().getString(R.string.Loading));
		requset.setLoader(true);
		requset.setActivity(this);
		requset.setContext(this);

		String userdeviceid = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
		String appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
		langPref = AppSharedPreference.getInstance(this).getLangPref();
		String CategoryId = AppSharedPreference.getInstance(getApplicationContext()).getCampaignId();

		String xmlinput = XMLCreater.getCampaignList(CategoryId, userdeviceid, appUserId, langPref);
		requset.setXmlinput(xmlinput);
		requset.setMethodName("getcampaignlist");

		newt = new NetworkCall(requset);
		newt.execute("");
	}

	/**
	 * Sends the typed keyword in place of a stored category id.
	 */
	public void getSearchCampaignList(String name) {
		RequestBean requset = new RequestBean();
		requset.setType("SubCategory");
		requset.setLoadingMessage(getResources().getString(R.string.Loading));
		requset.setLoader(true);
		requset.setActivity(this);
		requset.setContext(this);

		String userdeviceid = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
		String appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
		langPref = AppSharedPreference.getInstance(this).getLangPref();
		String xmlinput = XMLCreater.getSearchCampaignList(name, userdeviceid, appUserId, langPref);
		requset.setXmlinput(xmlinput);
		requset.setMethodName("getSearchCampaignlist");

		newt = new NetworkCall(requset);
		newt.execute("");
	}

	/**
	 * Merges both lists and writes them under the current parent, but only when
	 * verifyCategoryRecord finds no rows yet, so repeated visits do not insert them again.
	 * Afterwards it opens SubCategory with the bean and the breadcrumb.
	 */
	public void onSuccessMostvisited(SubcategoryBean bean) {
		Fragment_mostvisited_category.isClicked = false;
		List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
		categorylist.addAll(bean.getMostvisitedbeans());
		categorylist.addAll(bean.getOthervisitedbeans());
		if (!verifyCategoryRecord()) {
		DatabaseManager dm = new DatabaseManager(this);
		dm.open();
		try {
			// A failed insert is printed and ignored, and the flow still continues to open
			// SubCategory.
			dm.putCategoryRecord(categorylist, parent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor c = dm.getCategoryRecord(parent);
		c.getCount();
		c.close();
		dm.close();

		}

		Intent intent = new Intent(this, SubCategory.class);
		intent.putExtra("subcategory", bean);
		// When the flag is false, every '>' becomes '<', so "A > B" is passed on as "A < B".
		if (!MyUtility.getLanguage(this))
			title = title.replace('>', '<');
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Opens CampaignList with request code 11 whenever the featured list is non-null, even if it
	 * is empty. A null bean or a null list shows "no data found" instead.
	 */
	public void onSuccessMostvisited(CampaignListBean bean) {
		Fragment_mostvisited_category.isClicked = false;
		if(bean!=null){
			if( bean.getFeaturedlist() != null) {
			Intent intent = new Intent(this, CampaignList.class);
			intent.putExtra("title", title);
			intent.putExtra("bean", bean);
			startActivityForResult(intent, 11);
		}else 
			Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
		}else 
			Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike the overload above, this one requires a non-empty featured list. The keyword is read
	 * before the field is cleared, and the field ends up empty on every path.
	 */
	public void onSuccessSearchMostvisited(CampaignListBean bean) {
		if (bean != null) {
			if (bean.getFeaturedlist() != null && bean.getFeaturedlist().size() != 0) {
				Intent intent = new Intent(this, SearchCampaignList.class);
				intent.putExtra("title", title);
				intent.putExtra("bean", bean);
				intent.putExtra("keyword", txtSearch.getText().toString());
				txtSearch.setText("");
				startActivityForResult(intent, 11);
			} else {
				txtSearch.setText("");
				Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
			}
		} else {
			txtSearch.setText("");
			Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Moves one page forward or back from position. For example, position 2 with isaddpos false
	 * goes to 1, and true goes to 3. A pageid of 0 moves the top pager and any other value moves
	 * the lower one.
	 */
	public void setPage(int position,int pageid,boolean isaddpos)
	{int x=0;
	if(isaddpos)
		x=position+1;
	else
		x=position-1;
	if(pageid==0){
		mViewPager.setCurrentItem(x);
	}else
		mViewPagerOther.setCurrentItem(x );
	}
	/**
	 * Results from the child screens started with request code 11 receive no handling here beyond
	 * the default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Uses Gothic bold when MyUtility.getLanguage is true and Tahoma bold otherwise, applied to
	 * the title and both section headers.
	 */
	private void setFont() {

		apptypeface = AppTypeFace.getAppTypeface(this);
		Typeface typefacebold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold(); 
		
		boolean isENG = MyUtility.getLanguage(getApplicationContext());
		((TextView) findViewById(R.id.tv_titletextSubcat)).setTypeface(isENG?typefacebold:typefacetahomabold);
		((TextView) findViewById(R.id.tv_mostvisitedSubcat)).setTypeface(isENG?typefacebold:typefacetahomabold);
		((TextView) findViewById(R.id.tv_othersSubcat)).setTypeface(isENG?typefacebold:typefacetahomabold);
		
	}
	
	/**
	 * Attached to the root view, so a touch anywhere outside the field hides the search cursor.
	 * Returning false lets the touch continue on to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (txtSearch != null && txtSearch.isCursorVisible()) {
			txtSearch.setCursorVisible(false);
		}

		return false;
	}

	
	/**
	 * Returns true when at least one row exists for parent. It opens and closes its own database
	 * connection, separate from any other connection.
	 */
	public boolean verifyCategoryRecord() {
		DatabaseManager dm = new DatabaseManager(this);
		dm.open();
		Cursor c = dm.getCategoryRecord(parent);
		int count = c.getCount();
		c.close();
		dm.close();
		if (count > 0) // Record Exists, No need to Add
			return true;
		else
			// Record not exist, So put into Database
			return false;
	}

	private static boolean isLoadingNeed = false;

	/**
	 * The sort mode comes from the first element alone. "MostVisited", matched case-sensitively,
	 * sorts by ascending display order. Anything else sorts by hits and then reverses the list, so
	 * hits 5, 20, 8 become 20, 8, 5.
	 */
	void sortCampaignList(List<CategoryBean> list) {

		if (list == null || list.size() == 0)
			return;
		boolean isMostVisted = list.get(0).getSortedBy().equals("MostVisited");
		if (isMostVisted)
			Collections.sort(list, new Compareable());
		else {
			Collections.sort(list, new NoOfHitsSort());
			Collections.reverse(list);
		}
	}

	/**
	 * Parses display order as an int on every comparison, so a non-numeric value throws
	 * NumberFormatException in the middle of the sort.
	 */
	class Compareable implements Comparator<CategoryBean> {
		@Override
		public int compare(CategoryBean b1, CategoryBean b2) {
			int int1 = Integer.parseInt(b1.getDisplayOrder());
			int int2 = Integer.parseInt(b2.getDisplayOrder());
			return (int1 - int2);
		}
	}

	/**
	 * Sorts by ascending hit count, and sortCampaignList reverses the result to put the highest
	 * count first. A non-numeric hit count throws NumberFormatException.
	 */
	class NoOfHitsSort implements Comparator<CategoryBean> {
		@Override
		public int compare(CategoryBean b1, CategoryBean b2) {

			int int1 = Integer.parseInt(b1.getNoOfHits());
			int int2 = Integer.parseInt(b2.getNoOfHits());
			return (int1 - int2);
		}
	}
}
