/*
 * Shows a category's campaigns in a pull-to-refresh list with pinned sections, and lets the user
 * sort, search, favourite the category, open a map, or open one campaign's detail page. onCreate
 * builds the rows from the CampaignListBean passed in the intent and then starts a network reload.
 * The result of that reload comes back through onTaskCompleted, which rebuilds the rows in the
 * same layout. Opening a campaign chains three requests (detail, likes, reviews) through
 * onTaskCompleted before DetailPage starts with request code 2. A result from DetailPage can
 * trigger another reload.
 */
package com.dalberio.oman.app;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.RequestBean;
import com.velrador.network.GetCampaignList;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.dalberio.adapters.FeaturedlistAdapter;
import com.dalberio.oman.app.phase2.CustomDialogClass;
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

import org.joda.time.DateTime;

public class CampaignList extends Activity implements OnClickListener,OnRefreshListener, OnQueryTextListener, android.widget.AdapterView.OnItemClickListener, OnTaskCompleted {

   /**
    * Pull-to-refresh list. Its refresh spinner is stopped in the CAMPAIGN branch of
    * onTaskCompleted, or directly in onRefresh when the device is offline.
    */
   private PullToRefreshPinnedSectionListView featuredlist;
    
   /**
    * Ids of the user's favourite categories. It stays null until the GET_FAV response arrives, and
    * that request is only sent when a profile exists.
    */
   ArrayList<String> favouriteList;
   
   private String title;
   
   /**
    * camapignId holds the campaign being opened across the detail, likes and reviews requests.
    * detailsRes and likeRes hold the earlier responses so all three can be passed to DetailPage
    * together.
    */
   String camapignId=null,likeRes,reviewRes,detailsRes,parent;
   
   FeaturedlistAdapter featuredlistadapter;
   
   private EditText search;
   
   SearchView searchview;
   Spinner sorting_;
   
   /**
    * Row data in the order the list shows it: a null first strip, the featured campaigns, a
    * sentinel bean named "otherssss" as the second strip, then the other campaigns.
    * setListAdapters and the search filters replace it with the adapter's data.
    */
   List<CampaignBean> beans;
   /**
    * Last campaign response. The spinner and refresh paths rebuild beans from this object.
    */
   CampaignListBean bean;
   
   String langPref;
   /**
    * Progress dialog, created only for user-started loads and detail opening. It stays null on the
    * first silent load, so every dismiss first checks for null.
    */
   ProgressDialog ringProgressDialog;
   
   TextView tvNoResult;
   
   /**
    * Set from the "home" extra. It makes back navigation return to MainActivity rather than just
    * closing this screen.
    */
   boolean fromHome;
   
   /**
    * Endpoint for the next favourite request, chosen in onClick by whether the category is already
    * a favourite.
    */
   String  url="";
   
   ImageView favImageView;
   
   /**
    * Number of featured rows placed between the two strips. It is passed to the adapter and
    * recomputed whenever beans is rebuilt.
    */
   int featureCount;
   
  String catid,appUserDeviceId,appUserId;
  
	/**
	 * Filters the list as the user types in the search field. An empty result hides the list and
	 * shows the no-result text.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			search.setCursorVisible(true);
			String text = search.getText().toString().toLowerCase(Locale.getDefault());
			// The adapter returns the filtered rows, and beans is replaced with them so that
			// clicks and the map button index the visible data.
			beans=featuredlistadapter.filter(text); 
			if(beans.size()==0){
				featuredlist.setVisibility(View.GONE);
				tvNoResult.setVisibility(View.VISIBLE);
			}
			else{
				featuredlist.setVisibility(View.VISIBLE);
				tvNoResult.setVisibility(View.GONE);
			}
		}
	};
   

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campaign_list);


		// Offline: the screen closes at once, and none of the fields below are set.
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(this,R.string.connect_internet,Toast.LENGTH_SHORT).show();
			finish();
		} else {
			favImageView=(ImageView)findViewById(R.id.tv_favorite);
			Bundle b=getIntent().getExtras();
			title=b.getString("title");
			
			// Event and favourites screens hide the favourite toggle.
			if(title.contains(getString(R.string.Event)) || title.contains(getString(R.string.favourites))){
				findViewById(R.id.tv_favorite).setVisibility(View.GONE);
			}
		
			if(getIntent().getExtras()!=null)
				fromHome =getIntent().getExtras().getBoolean("home");
	
			parent=title;
			// getLanguage true means English, as onResume shows. For English titles such as "Food
			// > Pizza", this keeps the text after the last ">" plus its space, giving "Pizza".
			// Otherwise it cuts the title two characters before the first "<".
			if(MyUtility.getLanguage(getApplicationContext()) && title.contains(">"))
			parent=title.substring(title.lastIndexOf(">")+2);	
			else
			if(title.contains("<"))
			parent=title.substring(0,title.indexOf("<")-2);	
			
			// A category title saved under "title_" is appended after the language's separator,
			// unless the title already contains it. The preference is cleared further down so it
			// is used only once.
			String s=MyUtility.getSavedSharedPreferences("title_", this);
			if(!s.equals("")){
				String sign;
				if(MyUtility.getLanguage(this))
					sign=" > ";
				else
					sign=" < ";
				
			if(!title.contains(s))	
				title+=sign+s;
			else
				title+=sign;	
			}
	
		// Without a bean carrying a featured list, the screen shows "no data" and closes.
		bean=(CampaignListBean)b.get("bean");
		if(bean!=null && bean.getFeaturedlist()!=null){
			
	
		// make one empty strip
		
		beans = new ArrayList<CampaignBean>();
		// The null entry becomes the first section strip. onItemClick skips its position.
		beans.add(null);
		
		List<CampaignBean> mv = bean.getFeaturedlist();
		// Flag 0 sorts by display order, descending, matching the spinner's first entry.
		mv=filterByData(mv,0);
		beans.addAll(mv);
		
		featureCount=mv.size();
		
		
		// Sentinel row that marks the second strip. onItemClick recognises it by this brand name
		// and does not open it. The name is 9 characters long, so it passes the length check in
		// setListAdapters.
		CampaignBean beansss=new CampaignBean();
		beansss.setBrandName("otherssss");
		beansss.setBrandNameAr("otherssss");
		beansss.setPromotionText("otherssss");
		beansss.setPromotionTextAr("otherssss");
		// make 2nd empty strip
		beans.add(beansss);
		
		List<CampaignBean> ov = bean.getOthercampaignlist();
		if (ov!=null){
			ov=filterByData(ov,0);
			beans.addAll(ov);
		}
		
		appUserDeviceId=AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
		appUserId=AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
		langPref=AppSharedPreference.getInstance(this).getLangPref();
		 catid=MyUtility.getSavedSharedPreferences("catID", this);

		// The favourite list is only fetched for a logged-in profile. Otherwise favouriteList
		// stays null.
		if(AppSharedPreference.getInstance(getApplicationContext()).getProfileBean()!=null)
		getfavouriteList();
		findViewById(R.id.tv_favorite).setOnClickListener(this);
		 Animation anim= AnimationUtils.loadAnimation(this, R.anim.map_anim);
		 findViewById(R.id.iv_map_cl).startAnimation(anim); 
		findViewById(R.id.iv_map_cl).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.iv_home_cl).setOnClickListener(this);
		findViewById(R.id.iv_backCampaign).setOnClickListener(this);
		
		// Clears the carried-over title segment so a later screen does not append it again.
		MyUtility.saveSharedPreferences("title_", "", this);

		searchview = (SearchView) findViewById(R.id.sv_search);
		featuredlist = (PullToRefreshPinnedSectionListView) findViewById(R.id.lv_featured);
		featuredlist.setOnRefreshListener(this);
		sorting_=(Spinner)findViewById(R.id.sorting);
		search = (EditText)findViewById(R.id.tv_search);
		search.setCursorVisible(false);
		setListAdapters(beans) ;
		
		boolean lang = MyUtility.getLanguage(getApplicationContext());
    	AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
    	apptypeface.getTypeFaceGothicRegular();
    	Typeface typefacegothicbold = apptypeface.getTypeFaceGothicBold();
    		
    	if(!MyUtility.getLanguage(getApplicationContext()))
    	title=title.replace("<", ">");
    	
    	apptypeface.getTypeFaceTahomaRegular();
    	Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
		
    	((TextView) findViewById(R.id.tv_titleCampaignList)).setText(title);
		((TextView) findViewById(R.id.tv_titleCampaignList)).setTypeface(!lang?typefacetahomabold:typefacegothicbold);
		
		searchview.setOnQueryTextListener(this);
		
		tvNoResult=(TextView)findViewById(R.id.no_result);
		search.addTextChangedListener(textWatcher);

		// Listener of the featured list
		
		featuredlist.setOnItemClickListener(this);
		
		// Silent reload, with no dialog. It evicts cached thumbnails and asks the server for fresh
		// data.
		getCampaignList(false);
		// Spinner position is used directly as the filterByData flag: 0 display order, 1 newest, 2
		// popular, 3 top. Each selection rebuilds beans from the last response in the strip
		// layout.
		sorting_.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parentView, View view,
					int position, long id) {
				
				beans = new ArrayList<CampaignBean>();
				beans.add(null);
				
				((TextView) parentView.getChildAt(0)).setTextColor(0xFFFFFFFF);
				List<CampaignBean> mv = bean.getFeaturedlist();
				mv=filterByData(mv,position);
				beans.addAll(mv);
				
				featureCount=mv.size();
				
				
				CampaignBean beansss=new CampaignBean();
				beansss.setBrandName("otherssss");
				beansss.setBrandNameAr("otherssss");
				beansss.setPromotionText("otherssss");
				beansss.setPromotionTextAr("otherssss");
				// make 2nd empty strip
				beans.add(beansss);
				
				List<CampaignBean> ov = bean.getOthercampaignlist();
				if (ov!=null){
					ov=filterByData(ov,position);
					beans.addAll(ov);
				}
				setListAdapters(beans);		
			}
			
			
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}} );
		}		
		else 
		{
			Toast.makeText(getApplicationContext(), getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
			finish();
		}
			
	}
	}

	/**
	 * Keeps a non-null campaign only if its brand name for the current language has at least two
	 * characters. Null strips are kept unchanged. The adapter is then rebuilt, and beans takes the
	 * adapter's data.
	 */
	private void setListAdapters(List<CampaignBean> clist) {
	List<CampaignBean> ccList=new ArrayList<CampaignBean>();
	for(CampaignBean cb:clist){
		if(cb!=null)
		if(MyUtility.getLanguage(getApplicationContext())){
		if(cb.getBrandName() !=null &&  cb.getBrandName().length()>=2)
		ccList.add(cb);
		}
		else{
		if(cb.getBrandNameAr()!=null &&  cb.getBrandNameAr().length()>=2)
		ccList.add(cb);
		}
		else
		ccList.add(cb);
	}
		featuredlistadapter = new FeaturedlistAdapter(this,ccList,title,featureCount);
		featuredlist.setAdapter(featuredlistadapter);
		beans = featuredlistadapter.getData();
		
	}

	/**
	 * A tap outside the focused search field clears its focus and hides the keyboard. The event is
	 * still passed on normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& search.isFocused()) {
			Rect outRect = new Rect();
			search.getGlobalVisibleRect(outRect);
			if (!outRect.contains((int) event.getRawX(),
					(int) event.getRawY())) {
				search.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(event);
	} 

	/**
	 * isRefresh chooses between a visible "please wait" dialog and a silent load. In both cases
	 * the dialog is dismissed when the CAMPAIGN result or a null result arrives.
	 */
	void getCampaignList(boolean isRefresh){
		if(isRefresh)
		ringProgressDialog=ProgressDialog.show(this, "", getString(R.string.Please_wait));
		else
		ringProgressDialog=null;  
		
		MainApplication application = (MainApplication) getApplication();
        ImageLoader loader = application.getImageLoader();
		
		List<CampaignBean> m = bean.getFeaturedlist();
		
		List<CampaignBean> o = bean.getOthercampaignlist();
		
		
		// Evicts each campaign's thumbnail from the image loader's memory and disk caches, so the
		// reloaded list fetches images again. Entries without a company id are skipped.
		if(m!=null)
		for(CampaignBean b:m){
			if(b!=null)
			if(b.getCompanyId()!=null){
			String x="https://www.adportal.example/portal/images/media/"+b.getThumbnail();
			
            MemoryCacheUtils.removeFromCache(x, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(x, loader.getDiskCache());
			}
		}
		
		if(o!=null)
		for(CampaignBean b:o){
			if(b!=null)
			if(b.getCompanyId()!=null){
			String x="https://www.adportal.example/portal/images/media/"+b.getThumbnail();
			
            MemoryCacheUtils.removeFromCache(x, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(x, loader.getDiskCache());
			}
		}
		
		// Event screens use the fixed event id. All other screens use the category id saved under
		// "catID".
		getCampaignList(title.contains(getString(R.string.Event))?MyUtility.EventId:MyUtility.getSavedSharedPreferences("catID", this));
	}
	/**
	 * Builds the campaign-list XML from the category, device, user and language, and runs
	 * GetCampaignList. The response reaches onTaskCompleted as CAMPAIGN.
	 */
	public void getCampaignList(String Categoryid)
	{


		RequestBean requset=new RequestBean();
		requset.setActivity(this);
		requset.setContext(this);
		String xmlinput= XMLCreater.getCampaignList(Categoryid, appUserDeviceId, appUserId,langPref);
		requset.setXmlinput(xmlinput);
		
	new GetCampaignList(requset, this).execute("");
	}	
    /**
     * Requests the favourite categories. The response is handled as GET_FAV.
     */
    private void getfavouriteList() {
    	new NetworkCallTask(this, XMLCreater.getFavList(appUserId, appUserDeviceId, langPref), "https://www.adportal.example/api/webresources/CategoryResource/getFavoriteList", false, RequestObject.GET_FAV, this).execute("");
	}

	/**
	 * The first back press only clears a non-empty search. The next one leaves, going back to
	 * MainActivity with CLEAR_TOP if the screen was opened from home.
	 */
	@Override
	public void onBackPressed() {
		if (search.length() != 0) {
			search.setText("");
			search.setCursorVisible(false);
		} else {
			if(fromHome){
				startActivity(new Intent(this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
			else	
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		// Forces the app locale to Arabic or English according to the saved language, before the
		// screen resumes.
		Configuration config = new Configuration();
		if (!MyUtility.getLanguage(getApplicationContext())) 
		{
			String languageToLoad = "ar";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
		}
		else{
			String languageToLoad = "en";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
		}
		
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		// Clearing the search fires the text watcher, which refilters with an empty string and so
		// restores the full list.
		search.setText("");
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is used for DetailPage launches. An OK result reloads the list with the
		// dialog showing.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			
				getCampaignList(true);
				Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
		} 
	}
/**
 * Sorts the given list in place and returns that same list. Flags 0, 2 and 3 sort ascending and
 * then reverse, giving a descending order. Flag 1 is already newest first. Any other flag leaves
 * the order unchanged.
 */
public List<CampaignBean> filterByData(List<CampaignBean> clist,int flag){
	
	switch(flag){
	
	case 0:// display order
		Collections.sort(clist, new Compareable());
		Collections.reverse(clist);
		break;
	case 1:// newest
		Collections.sort(clist, new CompareableByDate());
		break;
	case 2:// popular
		Collections.sort(clist, new CompareableByViewCount());
		Collections.reverse(clist);
		break;
	case 3:// top
		Collections.sort(clist, new CompareableByHit());
		Collections.reverse(clist);
		break;
		default:
			
	}
	
	
	return clist;
		
	
}
/**
 * Groups the location entries by campaign id and keeps each campaign's nearest point to the stored
 * location. Each entry's distance in km is stored on it. Result is sorted nearest first and capped
 * at 100. Positions saved under "g0".."g99" are merged in from preferences, or written there when
 * none exist. A missing location, or latitude and longitude both 0, gives an empty list.
 */
private synchronized ArrayList<CampaignMapBean> getCampaignAround50KM( List<CampaignMapBean> list3){
	ArrayList<CampaignMapBean> mapBeans = null;
	
	if(MainApplication.mLocation!=null){
		if (MainApplication.mLocation.getLatitude()!=0 || MainApplication.mLocation.getLongitude()!=0 ) {
			mapBeans = new ArrayList<CampaignMapBean>();
			
			ArrayList<Float> floats =new ArrayList<Float>();
			
			HashMap<String,ArrayList<CampaignMapBean>> hashMap = new HashMap<String, ArrayList<CampaignMapBean>>();
			
			ArrayList<String> ids = new ArrayList<String>();
			
			// Collects the distinct campaign ids in first-seen order. The next loop reads the
			// groups back in that same order.
			for (CampaignMapBean mapBean : list3) {
				if (!ids.contains(mapBean.getCampaignId())) {	
					ids.add(mapBean.getCampaignId());
				}
			}
			for (int i = 0; i < ids.size(); i++) {
				ArrayList<CampaignMapBean> list2 = new ArrayList<CampaignMapBean>();
				for (CampaignMapBean mapBean : list3) {
					if (ids.get(i).equals(mapBean.getCampaignId())) {
						
						list2.add(mapBean);
					}
				}
				hashMap.put(ids.get(i), list2);
			}
			
			for (int i = 0; i < hashMap.size(); i++) {
				ArrayList<CampaignMapBean> list = hashMap.get(ids.get(i));
				
				double distance = Integer.MAX_VALUE;
				CampaignMapBean bean = null;
				for (CampaignMapBean mapBean : list) {
					float[] results = new float[1];

					// Commas are stripped before parsing the coordinates. distanceBetween returns
					// metres, so 2500 m is stored as 2.5 km.
					Location.distanceBetween(MainApplication.mLocation.getLatitude(),MainApplication.mLocation.getLongitude(),
											Double.parseDouble(mapBean.getLatitude().replaceAll(",","")), Double.parseDouble(mapBean.getLongitude().replaceAll(",","")), results);
						
						floats.add(results[0]/1000);
						double re=results[0]/1000;
						 if(distance>re) {
							distance=re;
							bean=mapBean;
						} 
						 if(mapBean.getCampaignId().equals("185")){
							 
						 }
						 mapBean.setDistanceFromUser(re);
				}
				if (bean!=null) {
					
					mapBeans.add(bean);
				}
			}
			
			if(floats.size()!=0){
				Collections.sort(mapBeans, new Compare());
				
				// keep only the 100 nearest
				int iii=100;
				// Removing index 100 repeatedly trims the sorted list to its 100 nearest entries.
				while(iii<mapBeans.size()){
					mapBeans.remove(iii);
			} 
				
				
				// positions saved earlier are kept in preferences and loaded from there
				
				for(int x=0;x<100;x++){
					// Each saved entry has the form distance-id-latitude-longitude-radius. Field 1
					// is the campaign id, and campaigns already saved are dropped from the fresh
					// list.
					String data=MyUtility.getSavedSharedPreferences("g"+x, this);
					if(data.equals("")) break;
					String id=data.split("-")[1];
					for(int b=0;b<mapBeans.size();b++){
						if(mapBeans.get(b).getCampaignId().equals(id))
							mapBeans.remove(b);
					}
				}
				
				NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
				DecimalFormat decimalFormat = (DecimalFormat)nf;
				// Distances are saved with two decimals in English digits, so 2.5 becomes "2.50".
				// Double.parseDouble can read this back later.
				decimalFormat.applyPattern("#.00");
				
				// With no saved entries yet, the current nearest list is written to preferences.
				// Otherwise the saved entries are parsed, added, re-sorted and capped at 100.
				if(MyUtility.getSavedSharedPreferences("g0", this).equals("")){
					int z=0;
					for(CampaignMapBean bbb:mapBeans){
						MyUtility.saveSharedPreferences("g"+z, decimalFormat.format(bbb.getDistanceFromUser())+"-"+bbb.getCampaignId()+"-"+bbb.getLatitude()+"-"+bbb.getLongitude()+"-"+bbb.getMapRadius(), this);
						z++;
					}
				}
				
				else{
					for(int x=0;x<100;x++){
						String data=MyUtility.getSavedSharedPreferences("g"+x, this);
						if(data.equals("")) break;
						CampaignMapBean cmb= new CampaignMapBean();
						String[] parts= data.split("-");
						cmb.setCampaignId(parts[1]);
						cmb.setDistanceFromUser(Double.parseDouble(parts[0]));
						cmb.setLatitude(parts[2]);
						cmb.setLongitude(parts[3]);
						cmb.setMapRadius(parts[4]);
						
						mapBeans.add(cmb);
					}
					
					Collections.sort(mapBeans, new Compare());
					iii=100;
					while(iii<mapBeans.size()){
						mapBeans.remove(iii);
				} 
					
					return mapBeans;
				}
				
			}else{
				mapBeans = new ArrayList<CampaignMapBean>();
			}
			
			
		}else{
			
			mapBeans = new ArrayList<CampaignMapBean>();
		}
	}else{
		
		mapBeans = new ArrayList<CampaignMapBean>();
	}
	return mapBeans;
}






/**
 * Orders map entries by their stored distance, nearest first.
 */
class Compare implements Comparator<CampaignMapBean> {

    @Override
    public int compare(CampaignMapBean lhs,
            CampaignMapBean rhs) {
        return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
    }
}
public void openLoginDialog(){
	Intent intent = new Intent(this,CustomDialogClass.class);
	startActivity(intent);
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_home_cl:
		startActivity(new Intent(this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		break;

	// Passes the ids of all non-null rows, including the sentinel's, and the title to the map
	// screen.
	case R.id.iv_map_cl:
		ArrayList<String> campaignId= new ArrayList<String>();
		  for(CampaignBean b:beans){
			  if(b!=null)
				  campaignId.add(b.getId());
				  }
		startActivity(new Intent(this,CampaignMap.class).putExtra("list",campaignId)
				.putExtra("title", title));
		
		break;
		
	case R.id.refresh:
		if (!MyUtility.isOnline(getApplicationContext())) 
		{
			Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
		}
		else{
		getCampaignList(true);
		}
		
		break;
	case R.id.iv_backCampaign:
		onBackPressed();
		break;
	// Without a profile, the login dialog opens instead. Otherwise the category's membership in
	// favouriteList decides whether to remove or save it. The icon, the local list and the
	// "fav"+catid preference are updated before the request is sent.
	case R.id.tv_favorite:
			if(AppSharedPreference.getInstance(getApplicationContext()).getProfileBean()==null ){
				Intent intent = new Intent(this,CustomDialogClass.class);
				startActivity(intent);
			}
			else{
			if (!MyUtility.isOnline(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), getString(R.string.connect_internet), Toast.LENGTH_SHORT)
						.show();
			} else {
				String InputXml =XMLCreater.favoriteOperation(appUserId, appUserDeviceId,MyUtility.getSavedSharedPreferences("catID", this), langPref);
				if(favouriteList!=null)
				if(MyUtility.getSavedSharedPreferences("catID", this)!=null){
				if(favouriteList.contains(MyUtility.getSavedSharedPreferences("catID", this))){
					url=		"https://www.adportal.example/api/webresources/CategoryResource/removeFromFavorite";
					((ImageView)findViewById(R.id.tv_favorite)).setImageResource(R.drawable.remfav);
					favouriteList.remove(MyUtility.getSavedSharedPreferences("catID", this));
					Toast.makeText(getApplicationContext(), getString(R.string.removed_fav), Toast.LENGTH_SHORT)
					.show();
					MyUtility.deleteSharedPreferences("fav"+catid, this);
				}
				else{
					url=	"https://www.adportal.example/api/webresources/CategoryResource/saveToFavorite";
					((ImageView)findViewById(R.id.tv_favorite)).setImageResource(R.drawable.addfav);
					favouriteList.add(MyUtility.getSavedSharedPreferences("catID", this));
					Toast.makeText(getApplicationContext(), getString(R.string.added_to_fav), Toast.LENGTH_SHORT)
					.show();
					// The favourite request XML is stored with "&" replaced by "and".
					MyUtility.saveSharedPreferences("fav"+catid,InputXml.replace("&", "and"), this);
				}
				}
				new NetworkCallTask(this, InputXml,url, true, RequestObject.FAV_OPERATION, this).execute("");
			}
			}
		break;
	}
	
}
/**
 * Pull-to-refresh: when offline, the spinner is stopped here. Otherwise it stops once the CAMPAIGN
 * result arrives.
 */
@Override
public void onRefresh(PullToRefreshBase refreshView) {

	if(!MyUtility.isOnline(this)){
		Toast.makeText(getApplicationContext(),R.string.connect_internet, Toast.LENGTH_LONG).show();
		featuredlist.onRefreshComplete();
	}
	else{
		getCampaignList(true);
	}
}
@Override
public boolean onQueryTextSubmit(String query) {
	return false;
}
/**
 * Filters by the SearchView query. An empty query only hides the cursor and does not refilter.
 * Returning false lets the SearchView keep its default handling.
 */
@Override
public boolean onQueryTextChange(String newText) {
	String text = searchview.getQuery().toString().toLowerCase(Locale.getDefault());
	if(newText.equals(""))
		search.setCursorVisible(false);
	else{
	beans=featuredlistadapter.filter(text); 
	search.setCursorVisible(true);
	}
	return false;
}

/**
 * Both branches subtract one from the clicked position, so position 3 gives index 2, the second
 * featured campaign. Index 0 is the null first strip and is ignored.
 */
@Override
public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
	
	int pos;
	
	if(position>featureCount+1 && featureCount!=0)
		pos=position-1;
	else
		pos=position-1;
	
	if(pos!=0 ){
		
	
		camapignId=beans.get(pos).getId();
		// The hit is recorded for every non-zero index, including the sentinel, before the
		// sentinel check below.
		new NetworkCallTask(this,
				XMLCreater.hitResource(appUserId, appUserDeviceId, beans.get(pos).getId(), langPref)
				, "https://www.adportal.example/api/webresources/HitsResource/addNoOfHitsCampaign",
				false, RequestObject.ADD_NO_OF_HITS_CAMP, this).execute("");
		
		if(pos!=-1)
		if(null!=beans.get(pos) && !beans.get(pos).getBrandName().equals("otherssss")){
			// Online: the detail, likes and reviews requests run one after another through
			// onTaskCompleted. Offline: DetailPage opens only if a detail response for this id was
			// cached under "getCampaignDetail" plus the id.
			if (MyUtility.isOnline(this)) {
				ringProgressDialog=ProgressDialog.show(this, "", getString(R.string.Please_wait));
				new NetworkCallTask(this,
						XMLCreater.getCampaignDetail(appUserId, appUserDeviceId, camapignId, langPref)
						, "https://www.adportal.example/api/webresources/CampaignResource/getCampaignDetail",
						false, RequestObject.GET_CAMPAIGN_DETAIL, this).execute("");
			}
			else{
				if(!MyUtility.getSavedSharedPreferences("getCampaignDetail"+beans.get(pos).getId(), this).equals("")){
					startActivityForResult(new Intent(this,DetailPage.class)
					.putExtra("id", beans.get(pos).getId())
					.putExtra("title", title), 2);
				}
			}
		}
	}
	}


@Override
public void onTaskCompleted(Object result, RequestObject requestObject) {
	// A null result from any request only closes the progress dialog.
	if(result!=null){
		switch (requestObject) {
		case CAMPAIGN:
			if(ringProgressDialog!=null && ringProgressDialog.isShowing()){
				ringProgressDialog.dismiss();
			}
			// When both lists come back empty, finish is requested, but the rebuild below still
			// runs.
			bean=  (CampaignListBean)result;
			
			if(bean.getFeaturedlist().size()==0 &&bean.getOthercampaignlist()!=null && bean.getOthercampaignlist().size()==0){
			finish();	
			}
			
			// make one empty strip
			
			beans.clear();
			beans.add(null);
			
			List<CampaignBean> mv = bean.getFeaturedlist();
			// The rebuild uses the spinner's current position, so the user's sort survives a
			// refresh.
			mv=filterByData(mv,sorting_.getSelectedItemPosition());
			beans.addAll(mv);
			
			featureCount=mv.size();
			
			
			CampaignBean beansss=new CampaignBean();
			beansss.setBrandName("otherssss");
			beansss.setBrandNameAr("otherssss");
			beansss.setPromotionText("otherssss");
			beansss.setPromotionTextAr("otherssss");
			// make 2nd empty strip
			beans.add(beansss);
			
			List<CampaignBean> ov = bean.getOthercampaignlist();
			if (ov!=null){
				ov=filterByData(ov,sorting_.getSelectedItemPosition());
				beans.addAll(ov);
			}
			
			setListAdapters(beans);
			featuredlist.onRefreshComplete();
			search.setText("");
			break;

		case GET_CAMPAIGN_DETAIL:
		String response=(String) result;
		// A response containing "<code>1</code>" is treated as "no data": the user is told and the
		// list reloads. Any other response is kept and the likes request follows.
		if(response!=null && !response.contains("<code>1</code>")){
			detailsRes=response;
			new NetworkCallTask(this,
					XMLCreater.getCampaignLikes(appUserId, appUserDeviceId, camapignId, langPref)
					, "https://www.adportal.example/api/webresources/LikesResource/getCampaignLikes",
					false, RequestObject.GET_CAMPAIGN_LIKE, this).execute("");
		}
		else{
			Toast.makeText(getApplicationContext(),R.string.no_data_found, Toast.LENGTH_LONG).show();
			if(ringProgressDialog!=null && ringProgressDialog.isShowing()){
				ringProgressDialog.dismiss();
			}
			getCampaignList(true);
		}
			break;

		case GET_CAMPAIGN_LIKE:
		likeRes=(String)result;
			// The reviews endpoint is sent the same XML that getCampaignLikes builds for the likes
			// request.
			new NetworkCallTask(this,
			XMLCreater.getCampaignLikes(appUserId, appUserDeviceId, camapignId, langPref)
			, "https://www.adportal.example/api/webresources/ReviewResource/getCampaignReview",
			false, RequestObject.GET_CAMPAIGN_REVIEWS, this).execute("");
			break;
			
		case GET_CAMPAIGN_REVIEWS:
			if(ringProgressDialog!=null && ringProgressDialog.isShowing()){
				ringProgressDialog.dismiss();
			}
			
			reviewRes=(String)result;
			// Launched with request code 2, so the result is handled by onActivityResult.
			startActivityForResult(new Intent(this,DetailPage.class)
			.putExtra("id", camapignId).putExtra("title", title)
			.putExtra("response", detailsRes).
			putExtra("likeResponse", likeRes).
			putExtra("reviewResponse", reviewRes), 2);
			
			
			
			
			break;	
			
			
		case GET_FAV:
			
	    	// Rebuilds favouriteList from the parsed category ids. The icon shows addfav when the
	    	// current category is a favourite and remfav when it is not. Posting to the image view
	    	// runs the change on the UI thread.
	    	AdXMLParser parser = new AdXMLParser(this);
	    	List<CategoryBean> beanlist=parser.getFavouriteCategoryList((String)result,this);
	   	 	favouriteList =new ArrayList<String>();
			for(int i=0;i<beanlist.size();i++)
			{
			favouriteList.add(beanlist.get(i).getId());
			}
			if(favouriteList.contains(MyUtility.getSavedSharedPreferences("catID", this)))
			{
				favImageView.post(new Runnable() {
				    @Override
				    public void run() {
				    	favImageView.setImageResource(R.drawable.addfav);
				    }
				});
			}
			else
			{
				favImageView.post(new Runnable() {
				    @Override
				    public void run() {
				    	favImageView.setImageResource(R.drawable.remfav);
				    }
				});
			}
				
			
			
			break;
		
		default:
			break;
		}
	}
	else 
	{
		if(ringProgressDialog!=null && ringProgressDialog.isShowing()){
			ringProgressDialog.dismiss();
		}
	}
	
	
	
}

/**
 * Compares display orders as integers, ascending. A non-numeric display order throws from
 * Integer.parseInt.
 */
class Compareable implements Comparator<CampaignBean> {
	// feature order 0

    public int compare(CampaignBean another,CampaignBean another1) {
        return new Integer(Integer.parseInt(another.getDisplayOrder())).compareTo(Integer.parseInt(another1.getDisplayOrder()));
    }
}

/**
 * Puts later creation times first. Equal times compare as 0.
 */
class CompareableByDate implements Comparator<CampaignBean> {
	// feature order 1

    public int compare(CampaignBean a,CampaignBean b) {
    	
    	DateTime aa =new DateTime(a.getCreatedOn());
    	DateTime bb =new DateTime(b.getCreatedOn());

    	 return aa.isAfter(bb)?-1:aa.isBefore(bb)?1:0;
    }
}

/**
 * Compares like counts in the current language, ascending, and filterByData reverses the result.
 * If the first value fails to parse, both stay 0. If only the second fails, the first keeps its
 * parsed value and the second is treated as 0.
 */
class CompareableByViewCount implements Comparator<CampaignBean> {
	

	// feature order 2
    public int compare(CampaignBean a,CampaignBean b) {
    	if(!MyUtility.getLanguage(getApplicationContext())){
    		Long a1=(long) 0;
    		Long b1=(long) 0;
    		
    		try{
			a1=Long.parseLong(a.getLikesArb());
    	   	b1=Long.parseLong(b.getLikesArb());
    	} catch (Exception e1) {
			e1.printStackTrace();
		}
       	 return a1.compareTo(b1);
    	}
    	else{
    		
    		Long a1=(long) 0;
    		Long b1=(long) 0;
    		
    		try{
			a1=Long.parseLong(a.getLikesEng());
    	   	b1=Long.parseLong(b.getLikesEng());
    	} catch (Exception e1) {
			e1.printStackTrace();
		}
       	 return a1.compareTo(b1);
    		
    	}
    }
    
}
/**
 * Compares hit counts in the current language, ascending, with the same parse fallback as the like
 * comparator. filterByData reverses the result to put the top entries first.
 */
class CompareableByHit implements Comparator<CampaignBean> {
	// feature order 3

    public int compare(CampaignBean a,CampaignBean b) {
    	if(!MyUtility.getLanguage(getApplicationContext())){
    		Long a1=(long) 0;
    		Long b1=(long) 0;
    		
    		try{
			a1=Long.parseLong(a.getNoOfHitsAr());
    	   	b1=Long.parseLong(b.getNoOfHitsAr());
    	} catch (Exception e1) {
			e1.printStackTrace();
		}
       	 return a1.compareTo(b1);
    	}
    	else{
    		
    		Long a1=(long) 0;
    		Long b1=(long) 0;
    		
    		try{
			a1=Long.parseLong(a.getNoOfHits());
    	   	b1=Long.parseLong(b.getNoOfHits());
    	} catch (Exception e1) {
			e1.printStackTrace();
		}
       	 return a1.compareTo(b1);
    		
    	}
    }
    
}

}
