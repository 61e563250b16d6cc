/*
 * Runs the app's home screen: seven tiles, a language switch, an about-us popup, an auto-rotating
 * banner and two count badges. onCreateView inflates the layout, wires the listeners and calls
 * langCheck, which applies the saved language to the locale. It then rebuilds the tile list with
 * fillList and relabels the screen with setTexts, which also starts the banner and campaign-count
 * requests. Results of every async task come back through onTaskCompleted, tagged with a
 * RequestObject, and either update the view or open another activity. Tile taps go through
 * onClick, which turns a view id into an index into item and dispatches on that entry's id string.
 * The fields item, title, banner and rootView are shared by these paths, and fillList must have
 * run before any tap because onClick indexes item by position.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.Banner;
import com.velrador.bean.BannerItem;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.CustomHomeGrid;
import com.velrador.bean.PollResultBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.GetCampaignList;
import com.velrador.network.GetCategoryList;
import com.velrador.network.GetHomeBannerData;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.network.wifi.CampaignCount;
import com.velrador.network.wifi.GetCampaignCount;
import com.velrador.network.wifi.GetCompanyDetails;
import com.velrador.network.wifi.RegisterDeviceWIfiTask;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.database.DatabaseManager;
import com.dalberio.oman.app.CampaignList;
import com.dalberio.oman.app.Category;
import com.dalberio.oman.app.CirclePageIndicator;
import com.dalberio.oman.app.FavouriteListActivity;
import com.dalberio.oman.app.PageIndicator;
import com.dalberio.oman.app.PollActivity;
import com.dalberio.oman.app.PollReviewActivity;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.onChangeActionBarLang;
import com.dalberio.oman.app.phase3.WifiLoggedInActivity;
import com.dalberio.oman.app.phase3.WifiLoginActivity;
import com.dalberio.oman.app.phase4.MparkingTabActivity;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rampo.updatechecker.UpdateChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the click listener for the tiles and as the callback target handed to each async
 * task it starts.
 */
public class HomeFragment extends Fragment implements OnClickListener,
		OnTaskCompleted {
	private AppTypeFace apptypeface;
	private Typeface typefacebold;
	private Typeface typefacetahomabold;
	/**
	 * Tile entries in a fixed order (promotions, event, favourites, poll, wifi, parking,
	 * services); onClick's positions 0 to 6 depend on the order fillList adds them in.
	 */
	private ArrayList<CustomHomeGrid> item;
	public static boolean callP = false;
	private String categoryId;
	/**
	 * Label of the last tile handled, saved before a request starts. It is static, so all
	 * instances share it, and the CATEGORY and CAMPAIGN results and verifyCategoryRecord read it
	 * later.
	 */
	private static String title;
	/**
	 * About-us source for the current language, read from the about_us_eng or about_us_arb
	 * preference. It is passed to MyUtility.getString and is also loaded straight into the WebView
	 * as a URL when nothing is cached.
	 */
	private String about_us;
	private ProgressDialog ringProgressDialog;
	private Switch lang_toggle;
	private DisplayImageOptions options;
	private ImageLoader loader;
	PageIndicator mIndicator;
	TextView promotion_circle, event_circle;
	
	/**
	 * Set in onAttach and used as the context almost everywhere; the fragment lifecycle attaches
	 * before onCreateView, so it is set by the time the view is built.
	 */
	Activity mactivity;
	public onChangeActionBarLang actionBarLang;
	
	/**
	 * Stays null until a BANNERAPI result arrives and setupBanner runs.
	 */
	Banner banner = null;
	ViewPager mPager;
	/**
	 * Created in onCreateView and scheduled only in setupBanner, so the banner rotates only after
	 * banner data has loaded.
	 */
	Timer swipeTimer;
	
	public CustomPagerAdapter mAdapter;
	ImageView wifiImg;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mactivity = activity;
	}
	/**
	 * Created with the fragment and so bound to the thread that constructs it. The timer thread
	 * posts Update here so that navigateNext does not run on the timer thread.
	 */
	Handler handler = new Handler();
	Runnable Update = new Runnable()
	{
		
		@Override
		public void run() {
		
			navigateNext();
		}
	};
	int NUM_PAGES=5;
	/**
	 * Index of the next banner page; navigateNext uses it and then increments it, and resets it to
	 * 0 when it reaches the banner item count.
	 */
	int currentPage=0;
	
	/**
	 * Must be called before a successful ChangeLang result arrives, because onTaskCompleted calls
	 * onChangeLanguage on this field without checking it.
	 */
	public void setActionBarLang(onChangeActionBarLang actionBarLang)
	{
		this.actionBarLang = actionBarLang;
		
	}
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with attachToRoot false; the framework adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.home21, container,
				false);
		item = new ArrayList<CustomHomeGrid>();
		wifiImg=((ImageView)rootView.findViewById(R.id.wifiImg));
		// A true result means English here: it picks the English about-us key and the owifi image,
		// and false picks the Arabic ones.
		boolean lang=MyUtility.getLanguage(mactivity.getApplicationContext());
		if(lang)
		{
			about_us =MyUtility.getSavedSharedPreferences("about_us_eng", mactivity.getApplicationContext());
		wifiImg.setImageResource(R.drawable.owifi);
		}
		else
		{
			wifiImg.setImageResource(R.drawable.owifi_ar);
			about_us =MyUtility.getSavedSharedPreferences("about_us_arb", mactivity.getApplicationContext());
		}
		
		// Image options for the banner pages: cached in memory and on disk, views reset before
		// loading, images downsampled by powers of two and decoded as ARGB_8888.
		options = new DisplayImageOptions.Builder()

		.cacheInMemory(true).resetViewBeforeLoading(true)

		.displayer(new SimpleBitmapDisplayer())

		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)

		.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Config.ARGB_8888).build();

		loader = ImageLoader.getInstance();

		promotion_circle=(TextView)rootView.findViewById(R.id.promotion_circle);
		event_circle=(TextView)rootView.findViewById(R.id.event_circle);

		UpdateChecker uc =new  UpdateChecker(getActivity());
		uc.start();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String abt=MyUtility.getString(mactivity.getApplicationContext(), about_us);
				
				if(MyUtility.getLanguage(mactivity.getApplicationContext()))
				{
					
					
					MyUtility.saveSharedPreferences("aboutsaveden",abt, mactivity);
				}
				else
				{
					
					
					MyUtility.saveSharedPreferences("aboutsavedar", abt, mactivity);
				}
			}
		});
		apptypeface = AppTypeFace.getAppTypeface(mactivity);
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
	
	
	
		
		
		// Stores a fixed label under the Event preference key on every view creation.
		MyUtility.saveSharedPreferences("Event", "حدث", mactivity);

		apptypeface = AppTypeFace
				.getAppTypeface(mactivity);
		Typeface typefaceregular = apptypeface.getTypeFaceGothicRegular();
		apptypeface.getTypeFaceGothicBold();
		lang_toggle = (Switch) rootView.findViewById(R.id.sv_langToggleHome);
		// The switch is set before its listener is attached further down. This call and the
		// setChecked calls inside langCheck therefore do not send a language request when the view
		// is created.
		lang_toggle.setChecked(true);
		((TextView) rootView.findViewById(R.id.tv_english_home))
				.setTextColor(Color.parseColor("#f8a710"));
		((TextView) rootView.findViewById(R.id.tv_english_home))
				.setTypeface(typefaceregular);

		((TextView) rootView.findViewById(R.id.tv_arabic_home))
				.setTypeface(apptypeface.getTypeFaceTahomaRegular());

		// Must come after rootView, wifiImg, lang_toggle and the typeface fields are assigned,
		// because langCheck calls setTexts, which reads all of them.
		langCheck();

		// Encodes the literal with the platform default charset and decodes it as UTF-8. Android's
		// default charset is UTF-8, so the label text stays the same.
		try {
			((TextView) rootView.findViewById(R.id.tv_arabic_home))
					.setText(new String("العربية".getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		
		// The about-us popup shows the cached HTML for the current language when there is some.
		// Otherwise, if the device is online, it loads the about_us source directly and caches it
		// in the background for the next time.
		rootView.findViewById(R.id.iv_abt).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				final WebView wv = new WebView(mactivity);
				
				String about ="";
				if(MyUtility.getLanguage(mactivity.getApplicationContext()))
				{
					
					
					about=MyUtility.getSavedSharedPreferences("aboutsaveden",mactivity.getApplicationContext());
				}
				else
				{
					
					
					about=MyUtility.getSavedSharedPreferences("aboutsavedar", mactivity.getApplicationContext());
				}
				// An empty saved value counts as nothing cached and sends control to the online or
				// offline branch below.
				if (!about.equals("")) {
					wv.setBackgroundColor(Color.TRANSPARENT);
					// A transparent background and a software layer let the WebView blend into the
					// dialog.
					wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					
					// Loads the cached markup as an HTML string with no base URL, so relative
					// links in it have nothing to resolve against.
					wv.loadDataWithBaseURL(null, about, "text/html", "UTF-8", null);
					// Returning true after loadUrl keeps links that are tapped inside this same
					// WebView.
					wv.setWebViewClient(new WebViewClient() {

						  public boolean shouldOverrideUrlLoading(WebView view, String url) {
							  view.loadUrl(url);
							  return true;
						  }
						});
				}
				else
				{
					// When the device is offline with nothing cached, a toast is shown and the
					// method returns before the dialog is built.
					if (!MyUtility.isOnline(mactivity.getApplicationContext())) {
						toast(getString(R.string.connect_internet));
						return;
					} else {
						// nothing cached yet: fetch it in the background and show the page directly
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Fetches the content through MyUtility.getString and stores it
								// under the key for the language that is current when the thread
								// runs.
								String abt=MyUtility.getString(mactivity.getApplicationContext(), about_us);
								
								if(MyUtility.getLanguage(mactivity.getApplicationContext()))
								{
									
									
									MyUtility.saveSharedPreferences("aboutsaveden", abt, mactivity);
								}
								else
								{
							
									
									MyUtility.saveSharedPreferences("aboutsavedar", abt, mactivity);
								}
							}
						}).start();
						wv.setBackgroundColor(Color.TRANSPARENT);
						wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						wv.loadUrl(about_us);
						wv.setWebViewClient(new WebViewClient() {

							  public boolean shouldOverrideUrlLoading(WebView view, String url) {
								  view.loadUrl(url);
								  return true;
							  }
							});
					
					} 
				}
				
				// The Close button's listener is empty; AlertDialog dismisses itself when a dialog
				// button is pressed.
				AlertDialog.Builder alert = new AlertDialog.Builder(mactivity);
				alert.setTitle(getString(R.string.about_us));
				alert.setPositiveButton(getString(R.string.close),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int whichButton) {

							}
						});
				alert.setView(wv);
				alert.show();
				
			}
		});

		
		
		// Toggling only asks the server to change the language. The checked state maps to English
		// and the unchecked state to Arabic, and the local locale and label changes wait for the
		// ChangeLang result in onTaskCompleted.
		lang_toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String appUserDeviceId = AppSharedPreference.getInstance(
						mactivity).getUserDeviceId();

				String req = "<?xml version='1.0' encoding='UTF-8'?><appUserRequest>"
						+ "<appUserDevice> <id>"
						+ appUserDeviceId
						+ "</id> <langPref>"
						+ (isChecked ? "English" : "Arabic")
						+ "</langPref></appUserDevice></appUserRequest>";

				String url = "https://backend.example/api/webresources/AppUserResource/updateLangPref";

				// The result returns to onTaskCompleted tagged RequestObject.ChangeLang.
				new NetworkCallTask(mactivity, req, url, true,
						RequestObject.ChangeLang, HomeFragment.this).execute("");

			}
		});

		// All seven tiles share this fragment's onClick, which tells them apart by view id.
		rootView.findViewById(R.id.bg_promotion).setOnClickListener(this);
		rootView.findViewById(R.id.bg_government).setOnClickListener(this);
		rootView.findViewById(R.id.bg_poll).setOnClickListener(this);
		rootView.findViewById(R.id.bg_favorites).setOnClickListener(this);
		rootView.findViewById(R.id.bg_wifi).setOnClickListener(this);
		rootView.findViewById(R.id.bg_mparking).setOnClickListener(this);
		rootView.findViewById(R.id.bg_services).setOnClickListener(this);
		
		swipeTimer = new Timer();
		
		
		
		return rootView;
		
	}
	
	/**
	 * Moves the banner one page forward with animation. For example, with 3 items, pages 0, 1 and
	 * 2 are shown; currentPage then equals 3 and is reset, so the next tick shows page 0 again.
	 * This relies on banner being non-null, which holds because it is scheduled only from
	 * setupBanner.
	 */
	public void navigateNext()
	{
		// wrap back to the first banner after the last one
		if (currentPage == banner.getBannerItems().size()) {
	        currentPage = 0;
	    }
	    mPager .setCurrentItem(currentPage++, true);
	}
	
	/**
	 * Called when a BANNERAPI result arrives. It builds the pager adapter from the banner items,
	 * links the circle indicator to the pager, and schedules page turns starting after 1000 ms and
	 * repeating every 3000 ms. Nothing happens when there is no banner or it has no item list.
	 */
	public void setupBanner()
	{
		if(banner!=null && banner.getBannerItems()!=null)
		{
			mAdapter = new CustomPagerAdapter(getActivity(),banner.getBannerItems());
			mPager = (ViewPager)rootView.findViewById(R.id.viewPager);
			mPager.setAdapter(mAdapter);
			
			mIndicator = (CirclePageIndicator)rootView.findViewById(R.id.titles);
			
			
			
			mIndicator.setViewPager(mPager);
			swipeTimer.schedule(new TimerTask() {
		        @Override
		        public void run() {
		        	handler.post(Update);
		        }
		    }, 1000, 3000);
		}
		
		
		
	}
	/**
	 * One pager page per banner item. Each page is inflated on demand and its image is loaded
	 * through the fragment's getImage.
	 */
	public class CustomPagerAdapter extends PagerAdapter {

		  private Context mContext;
		 List<BannerItem> bannerItems;

		  public CustomPagerAdapter(Context context,List<BannerItem> bannerItems) {
		    mContext = context;
		    this.bannerItems = bannerItems;
		  }

		  @Override
		  public Object instantiateItem(ViewGroup collection, int position) {

		    LayoutInflater inflater = LayoutInflater.from(mContext);
		    // The page is inflated without attaching it, then added to the collection by hand and
		    // returned as its own key. That is why isViewFromObject can compare by identity.
		    ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.take_tour_item, collection, false);
		    ImageView imageView =(ImageView)layout.findViewById(R.id.imageView);
		    getImage(imageView, bannerItems.get(position).getImage());
		    collection.addView(layout);
		    return layout;
		  }

		  @Override
		  public void destroyItem(ViewGroup collection, int position, Object view) {
		    // Removes the same view that instantiateItem returned as the key for this position.
		    collection.removeView((View) view);
		  }

		  @Override
		  public int getCount() {
		    return bannerItems.size();
		  }

		  @Override
		  public boolean isViewFromObject(View view, Object object) {
		    return view == object;
		  }

		}

	
	/**
	 * Applies the language stored under the lang preference. The value Arabic, matched ignoring
	 * case, selects the ar locale and the unchecked switch; any other value, including none,
	 * selects en, checks the switch and records English as langPref. The locale is applied to the
	 * base context's resources before fillList and setTexts read strings.
	 */
	private void langCheck() {

		if (MyUtility
				.getSavedSharedPreferences("lang",mactivity.getApplicationContext())
				.equalsIgnoreCase("Arabic")) {

			
			final String languageToLoad = "ar";
			wifiImg.setImageDrawable(getActivity().getDrawable(R.drawable.owifi_ar));
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			DisplayMetrics outMetrics = new DisplayMetrics();
			mactivity.getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);

			mactivity.getBaseContext()
					.getResources()
					.updateConfiguration(
							config,
							mactivity.getBaseContext().getResources()
									.getDisplayMetrics());
			// Keeps the switch showing Arabic. On the first call from onCreateView no listener is
			// attached yet, so no request is sent.
			lang_toggle.setChecked(false);
			((TextView) rootView.findViewById(R.id.tv_english_home))
					.setTextColor(Color.parseColor("#FFFFFF"));
			((TextView) rootView.findViewById(R.id.tv_arabic_home))
					.setTextColor(Color.parseColor("#f8a710"));
			fillList();
			setTexts(false);

		} else {
			// Only the English branch writes langPref, so an install with no saved language ends
			// up with English sent in later requests.
			AppSharedPreference.getInstance(mactivity).setLangPref("English");
			final String languageToLoad = "en";
			wifiImg.setImageDrawable(getActivity().getDrawable(R.drawable.owifi));
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			DisplayMetrics outMetrics = new DisplayMetrics();
			mactivity.getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);

			lang_toggle.setChecked(true);
			mactivity.getBaseContext()
					.getResources()
					.updateConfiguration(
							config,
							mactivity.getBaseContext().getResources()
									.getDisplayMetrics());
			fillList();
			setTexts(true);

		}
	}

	void toast(String message) {
		Toast.makeText(mactivity, message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rebuilds the seven tile entries with labels in the current locale. Their ids are "0",
	 * MyUtility.EventId, "2", "3", MyUtility.FreeWifi, "5" and "6", which are the strings onClick
	 * dispatches on. The list is cleared first so repeated language changes do not add duplicates.
	 */
	private void fillList() {
		if (item.size() > 0)
			item.clear();
		item.add(new CustomHomeGrid(getString(R.string.promotions),
				R.drawable.promotions, "0"));
		item.add(new CustomHomeGrid(getString(R.string.Event),
				R.drawable.event_new, MyUtility.EventId));
		item.add(new CustomHomeGrid(getString(R.string.favorite),
				R.drawable.favorites, "2"));
		item.add(new CustomHomeGrid(getString(R.string.poll),
				R.drawable.poll, "3"));
			
				item.add(new CustomHomeGrid(getString(R.string.wifi_text),
						R.drawable.poll, MyUtility.FreeWifi));
			
				item.add(new CustomHomeGrid(getString(R.string.mParkingtext),
						R.drawable.poll, "5"));
					
		
				item.add(new CustomHomeGrid(getString(R.string.servicetext),
						R.drawable.poll, "6"));
	}

	/**
	 * Relabels every tile in upper case and sets the footer, with the current year from Calendar
	 * appended, and the wifi image for the given language. It then starts the banner and
	 * campaign-count requests and picks the tile typefaces, so both requests run again on every
	 * language change.
	 */
	private void setTexts(boolean en) {

		((TextView) rootView.findViewById(R.id.tv_footer_text_home))
				.setText(getString(R.string.logotext));
		((TextView) rootView.findViewById(R.id.bg_tv_promotion)).setText(getString(R.string.promotions).toUpperCase());
		((TextView) rootView.findViewById(R.id.bg_tv_government)).setText(getString(R.string.Event).toUpperCase());
		((TextView) rootView.findViewById(R.id.bg_tv_favorites)).setText(getString(R.string.favourites).toUpperCase());
		((TextView) rootView.findViewById(R.id.bg_tv_poll)).setText(getString(R.string.poll).toUpperCase());
		((TextView) rootView.findViewById(R.id.bg_tv_wifi)).setText(getString(R.string.wifi_text).toUpperCase());
		((TextView) rootView.findViewById(R.id.bg_tv_mparking)).setText(getString(R.string.mParkingtext).toUpperCase());
		((TextView) rootView.findViewById(R.id.bg_tv_services)).setText(getString(R.string.servicetext).toUpperCase());
		// Guards against a layout that has no powered-by view.
		if(rootView.findViewById(R.id.tv_text_powered)!=null)
			((TextView) rootView.findViewById(R.id.tv_text_powered)).setText(getString(R.string.powered_by));
		
		Calendar c = Calendar.getInstance(); 
		if (en) {
			((TextView) rootView.findViewById(R.id.tv_footer_text_home1))
			.setText(getString(R.string.logotext)+c.get(Calendar.YEAR));
			wifiImg.setImageDrawable(getActivity().getDrawable(R.drawable.owifi));
			
		} else {
			wifiImg.setImageDrawable(getActivity().getDrawable(R.drawable.owifi_ar));
			((TextView) rootView.findViewById(R.id.tv_footer_text_home1))
			.setText(getString(R.string.logotext_ar)+" "+c.get(Calendar.YEAR)+" ");
			
		}
		
		// The banner result comes back as BANNERAPI and feeds setupBanner; the count result comes
		// back as CAMPAIGN_COUNT.
		new GetHomeBannerData(getActivity(), this).execute("");
		
		new GetCampaignCount(getActivity(),this).execute("");
		
		((TextView) rootView.findViewById(R.id.bg_tv_promotion)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		((TextView) rootView.findViewById(R.id.bg_tv_government)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		((TextView) rootView.findViewById(R.id.bg_tv_favorites)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		((TextView) rootView.findViewById(R.id.bg_tv_poll)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		((TextView) rootView.findViewById(R.id.bg_tv_wifi)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		((TextView) rootView.findViewById(R.id.bg_tv_mparking)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		((TextView) rootView.findViewById(R.id.bg_tv_services)).setTypeface(MyUtility.getLanguage(mactivity)?typefacebold:typefacetahomabold);
		
	}

	/**
	 * Turns the tapped view's id into an index into item, then branches on that entry's id rather
	 * than on the view. For example, bg_poll gives position 3, item 3 has id "3", and getPoll
	 * runs. An unknown view id leaves position at 0 and is handled like promotions.
	 */
	@Override
	public void onClick(View v) {
		int position = 0;
		switch (v.getId()) {
		case R.id.bg_promotion:
			position = 0;
			break;
		case R.id.bg_government:
			position = 1;
			break;
		case R.id.bg_favorites:
			position = 2;
			break;
		case R.id.bg_poll:
			position = 3;
			break;
		case R.id.bg_wifi:
			position = 4;
			break;
		case R.id.bg_mparking:
			position = 5;
			break;
		case R.id.bg_services:
			position = 6;
			break;
		default:
			break;
		}
		// Kept in a field because the event branch passes it on to getCampaignList.
		categoryId = item.get(position).getId();

		
		
		// Promotions ask for the most-visited categories with category id "0"; the reply arrives
		// as a CATEGORY result.
		if (item.get(position).getId().equalsIgnoreCase("0")) {
			
			
			title = item.get(position).getText();
			AppSharedPreference.getInstance(mactivity).setTitle(title);
			MyUtility.isFavourite = false;
			
			getMostVisitedCategory("0");
			
		} 
		
		else if (item.get(position).getId().equalsIgnoreCase("5")) {
			
			
			// Parking needs a saved profile; without one the user is sent to CustomDialogClass
			// instead.
			if(AppSharedPreference.getInstance(mactivity)
					.getProfileBean() == null)
			{
				Intent intent = new Intent(mactivity,
						CustomDialogClass.class);
				if(isAdded())
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mactivity,
						MparkingTabActivity.class);
				
				
				startActivity(intent);
			}
			
		} 
		else if (item.get(position).getId().equalsIgnoreCase("6")) {
			
			
			title = item.get(position).getText();
			AppSharedPreference.getInstance(mactivity).setTitle(title);
			MyUtility.isFavourite = false;
			
			
			// Services reuse the same most-visited request, with category id "1".
			getMostVisitedCategory("1");
			
		} 
		
		else if (item.get(position).getId().equalsIgnoreCase("50")) {
			
			
			title = item.get(position).getText();
			AppSharedPreference.getInstance(mactivity).setTitle(title);
			if (!MyUtility.isOnline(mactivity) && !verifyCategoryRecord()) {
				Toast.makeText(
						mactivity.getApplicationContext(),
						R.string.connect_internet,
						Toast.LENGTH_SHORT).show();
			} else if (!MyUtility.isOnline(mactivity) && verifyCategoryRecord()){
			}

		}else if (item.get(position).getId().equalsIgnoreCase("2")) {
			
			// Favourites also need a saved profile before the list is fetched.
			if(AppSharedPreference.getInstance(mactivity)
					.getProfileBean() == null)
			{
				Intent intent = new Intent(mactivity,
						CustomDialogClass.class);
				if(isAdded())
				startActivity(intent);
			}
			else
			{
				title = item.get(position).getText();
				AppSharedPreference.getInstance(mactivity).setTitle(title);
				getfavouriteList();
			}
			
		} else if (item.get(position).getId().equalsIgnoreCase("3")) {
			
			title = item.get(position).getText();
			AppSharedPreference.getInstance(mactivity).setTitle(title);
			getPoll();
		} else if (item.get(position).getId().equalsIgnoreCase(MyUtility.EventId)) {
			
			// The event tile saves its category id and name to preferences, sets
			// MyUtility.isFavourite to true and requests the campaign list, which comes back as
			// CAMPAIGN.
			title = item.get(position).getText();
			AppSharedPreference.getInstance(mactivity).setTitle(title);
			MyUtility.saveSharedPreferences("catID", MyUtility.EventId, mactivity.getApplicationContext());MyUtility.saveSharedPreferences("catname", "government", mactivity.getApplicationContext());
			MyUtility.isFavourite = true;
			
			
			getCampaignList(categoryId);
		}
		
		else if (item.get(position).getId().equalsIgnoreCase(MyUtility.FreeWifi)) {
			// Wi-Fi needs a connection; the company details arrive as GET_COMPANY_DETAILS.
			if (!MyUtility.isOnline(getActivity())) {
				Toast.makeText(getActivity(),
						R.string.connect_internet,
						Toast.LENGTH_SHORT).show();
			} else {
				getCompanyDetailsTask();
			}
			
			
		}

	}

	
	/**
	 * Reports whether the local category table holds any rows stored under the current title.
	 */
	private boolean verifyCategoryRecord() {
		DatabaseManager dm = new DatabaseManager(mactivity);
		dm.open();
		Cursor c = dm.getCategoryRecord(title);
		return c.getCount() > 0;
	}

	
	/**
	 * Builds a type "M" request with a loading message, using XML from XMLCreater with the given
	 * category id, the device id, the user id and the language preference, and runs it as
	 * getmostvisitedcategory. The parsed SubcategoryBean arrives in onTaskCompleted as CATEGORY.
	 */
	private void getMostVisitedCategory(String catid) {
		if (!MyUtility.isOnline(mactivity)) {
			Toast.makeText(mactivity,
					R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {

			RequestBean requset = new RequestBean();
			requset.setType("M");
			requset.setContext(mactivity.getApplicationContext());
			requset.setLoadingMessage(getResources().getString(
					R.string.Loading));
			requset.setLoader(true);
			requset.setActivity(mactivity);
			String categoryId=catid;
			String appUserDeviceId = AppSharedPreference.getInstance(
					mactivity.getApplicationContext()).getUserDeviceId();
			String appUserId = AppSharedPreference
					.getInstance(mactivity.getApplicationContext()).getAppUserId();
			String xmlinput = XMLCreater.getMostVisitedXml(categoryId,
					appUserDeviceId, appUserId, AppSharedPreference
					.getInstance(mactivity).getLangPref());
			requset.setXmlinput(xmlinput);
			requset.setMethodName("getmostvisitedcategory");
			new GetCategoryList(requset, this)
					.execute("");

		}
	}

	/**
	 * Starts the company-details task when online; its HashMap result is handled under
	 * GET_COMPANY_DETAILS.
	 */
	public void getCompanyDetailsTask() {
		if (!MyUtility.isOnline(mactivity)) {
			Toast.makeText(mactivity,
					R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {
			new GetCompanyDetails(getActivity(),this).execute("");
		} 
	}
	
		
		
	
	/**
	 * Same pattern as getMostVisitedCategory, but with type Government and the getcampaignlist
	 * method; the CampaignListBean arrives as CAMPAIGN.
	 */
	public void getCampaignList(String categoryId) {
		if (!MyUtility.isOnline(mactivity)) {
			Toast.makeText(mactivity,
					R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {

			RequestBean requset = new RequestBean();
			requset.setType("Government");
			requset.setLoadingMessage(getResources().getString(
					R.string.Loading));
			requset.setLoader(true);
			requset.setActivity(mactivity);
			requset.setContext(mactivity);
			String appUserDeviceId = AppSharedPreference.getInstance(
					mactivity.getApplicationContext()).getUserDeviceId();
			String appUserId = AppSharedPreference
					.getInstance(mactivity.getApplicationContext()).getAppUserId();
			String langPref = AppSharedPreference.getInstance(
					mactivity.getApplicationContext()).getLangPref();

			String xmlinput = XMLCreater.getCampaignList(categoryId,
					appUserDeviceId, appUserId, langPref);

			requset.setXmlinput(xmlinput);
			requset.setMethodName("getcampaignlist");
			new GetCampaignList(requset, this)
					.execute("");

		}
	}

	/**
	 * Shows a progress dialog on the calling thread, then fetches the poll on a worker thread. It
	 * falls back to the saved copy under Poll_bck, and every UI change, including closing the
	 * dialog, is posted back with runOnUiThread.
	 */
	private void getPoll() {
		if (!MyUtility.isOnline(mactivity)) {
			Toast.makeText(mactivity,
					R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {
			mactivity.getSharedPreferences(
					"MyPreference", Context.MODE_PRIVATE);

			final String appUserDeviceId = AppSharedPreference.getInstance(
					mactivity.getApplicationContext()).getUserDeviceId();
			final String appUserId = AppSharedPreference
					.getInstance(mactivity.getApplicationContext()).getAppUserId();

			final String langPref = AppSharedPreference.getInstance(
					mactivity).getLangPref();
			final String xmlinput = XMLCreater.getPoll(appUserDeviceId,
					appUserId, langPref);
			ringProgressDialog = ProgressDialog.show(mactivity, "",
					getString(R.string.Please_wait));
			ringProgressDialog.show();

			new Thread(new Runnable() {

				public void run() {
					AdXMLParser parser = new AdXMLParser(mactivity);
					
					String response_offline="";

					
					// The cached copy is read before the network call so it is at hand if the call
					// returns null.
					response_offline = MyUtility.getSavedSharedPreferences("Poll_bck",	mactivity.getApplicationContext());
							
					
					String response = NetworkConnection
							.networkHit(
									xmlinput,
									"https://www.backend.example/api/webresources/PollResource/getPoll",
									mactivity);
					
					
					
					
					// Outcomes: a null response with a non-empty cache uses the cache. A null
					// response with no cache, or an empty-string response, shows the connection
					// toast, closes the dialog and ends the thread.
					if(response==null || response.equals(""))
					{
						// fall back to the last saved poll only when there was no answer at all
						if(response==null && !response_offline.equalsIgnoreCase("")){
							response=response_offline;
						}
						else
						{
							mactivity.runOnUiThread(new Runnable() {
							public void run() {
									Toast.makeText(
											mactivity.getApplicationContext(),
											R.string.connect_internet,
											Toast.LENGTH_SHORT).show();
								}
							});
							mactivity.runOnUiThread(new Runnable() {
								public void run() {
										if (ringProgressDialog != null
												&& ringProgressDialog.isShowing()) {
											ringProgressDialog.dismiss();
										}
									}
								});
							return;
						}
							
					}		
					else
					{
						
						// Each non-empty response replaces the cached copy.
						MyUtility.saveSharedPreferences("Poll_bck",	response,mactivity.getApplicationContext());
					}

					// A response containing <code>1</code> or DATA_NOT_FOUND means there is no
					// poll, so the user gets a toast and the dialog closes.
					if (response.contains("<code>1</code>")
							|| response.contains("DATA_NOT_FOUND")) {
						mactivity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										mactivity.getApplicationContext(),
										R.string.poll_not_avalaible,
										Toast.LENGTH_SHORT).show();
								if (ringProgressDialog != null
										&& ringProgressDialog.isShowing()) {
									ringProgressDialog.dismiss();
								}

							}
						});
					} else {
						// Connectivity is checked again here. A reply taken from the cache
						// therefore leads on only if the device reports being online at this
						// point.
						if (!MyUtility.isOnline(mactivity)) {
							mactivity.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											mactivity,
											R.string.connect_internet,
											Toast.LENGTH_SHORT).show();
									if (ringProgressDialog != null
											&& ringProgressDialog.isShowing()) {
										ringProgressDialog.dismiss();
									}
								}
							});
						} else {
							PollResultBean bean = parser.getPoll(response);
							
							MyUtility.getSavedSharedPreferences(bean.getId()+"pollid", mactivity.getApplicationContext());

							// Defaults to the voting screen; the loop below may replace this
							// intent.
							Intent intent = new Intent(mactivity,
									PollActivity.class);
							// a user who already voted gets the review screen instead
							if(bean.getOptionloglist()!=null && bean.getOptionloglist().size()>0){
							// Any option log entry whose user id matches the current user,
							// ignoring case, switches to PollReviewActivity with already set to
							// true. For example, with 3 log entries where the second matches, the
							// review screen is opened.
							for (int i = 0; i < bean.getOptionloglist().size(); i++) {
								if (bean.getOptionloglist()
										.get(i)
										.getAppUserId()
										.equalsIgnoreCase(
												appUserId)) {
									intent = new Intent(
											mactivity,
											PollReviewActivity.class)
											.putExtra("already",
													"true");
									
								}
							}
							}
							intent.putExtra("bean", bean);
							mactivity.runOnUiThread(new Runnable() {
								public void run() {

									if (ringProgressDialog != null
											&& ringProgressDialog.isShowing()) {
										ringProgressDialog.dismiss();
									}

								}
							});
							if(isAdded())
							{
							startActivity(intent);
							mactivity.runOnUiThread(new Runnable() {
								public void run() {

									if (ringProgressDialog != null
											&& ringProgressDialog.isShowing()) {
										ringProgressDialog.dismiss();
									}

								}
							});
							}
						}

					}
				}
			}).start();

		}

	}
	
	
	/**
	 * Fetches the favourites list on a worker thread, caching each non-null response under
	 * favourites_bck and falling back to that cache when the network call returns null.
	 */
	private void getfavouriteList() {
		

		if (!MyUtility.isOnline(mactivity)) {
			Toast.makeText(mactivity,
					R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread(
					new Runnable() {
						// As a field initializer of the Runnable, this dialog is shown on the
						// calling thread when the Runnable is built, before the worker thread
						// starts.
						final ProgressDialog ringProgressDialog = ProgressDialog
								.show(mactivity, "",
										getString(R.string.Please_wait));
						public void run() {
							String response_offline="";
							response_offline = MyUtility.getSavedSharedPreferences("favourites_bck",	mactivity.getApplicationContext());
							String appUserDeviceId = AppSharedPreference
									.getInstance(
											mactivity.getApplicationContext())
									.getUserDeviceId();
							String appUserId = AppSharedPreference
									.getInstance(mactivity.getApplicationContext())
									.getAppUserId();
							String langPref = AppSharedPreference.getInstance(
									mactivity.getApplicationContext())
									.getLangPref();
							
							// The request body carries the user id, the device id and the language
							// preference as plain XML elements.
							String data = "<?xml version='1.0' encoding='UTF-8'?>"
									+ "<categoryRequest> <appUserId>"
									+ appUserId
									+ "</appUserId> <appUserDeviceId>"
									+ appUserDeviceId
									+ "</appUserDeviceId> <langPref>"
									+ langPref + "</langPref>"
									+ "</categoryRequest>";
							String response = NetworkConnection
									.networkHit(
											data,
											"https://www.backend.example/api/webresources/CategoryResource/getFavoriteList",
											mactivity);
							
							// Only null counts as failure here; an empty string is cached and
							// passed on like a real reply.
							if(response==null)
							{
								
								if(!response_offline.equals(""))
								{
									response=response_offline;
								}
								
								else
								{
									mactivity.runOnUiThread(new Runnable() {
										public void run() {
												Toast.makeText(
														mactivity.getApplicationContext(),
														R.string.connect_internet,
														Toast.LENGTH_SHORT).show();
												ringProgressDialog.dismiss();
										}
									});
									return;
									
								}
								
									
							}
							else{
								MyUtility.saveSharedPreferences("favourites_bck", response, mactivity.getApplicationContext());
							}
							
							mactivity.runOnUiThread(new Runnable() {
								public void run() {
									if (ringProgressDialog != null
											&& ringProgressDialog.isShowing()) {
										ringProgressDialog.dismiss();
									}
								}
							});
							int size = 10;
							// When offline, a reply that does not begin with an XML declaration
							// ends the thread after a long connection toast.
							if (!MyUtility.isOnline(mactivity)) {
								AdXMLParser parser = new AdXMLParser(
										mactivity);
								if (response != null && !response.startsWith("<?xml")) {

									mactivity.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(
													mactivity.getApplicationContext(),
													R.string.connect_internet,
													Toast.LENGTH_LONG).show();
										}
									});

									parser.getFavouriteCategoryList(response,mactivity.getApplicationContext()).size();
									return;
								}
							}
							// A reply containing <code>1</code> shows the no-favourites dialog;
							// any other non-null reply is handed as raw text to
							// FavouriteListActivity.
							if ((response != null && response.contains("<code>1</code>")) || size == 0) {
								mactivity.runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog ad = new AlertDialog.Builder(
												mactivity)
												.setMessage(
														getString(R.string.fav_not_available))
												.setPositiveButton(
														R.string.Ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
															}
														})
												.create();
										ad.show();
									}
								});
							} else {
								if (response != null) {
									Intent intent = new Intent(mactivity,FavouriteListActivity.class);
									
									
									intent.putExtra("response", response);
									if (isAdded())
										startActivity(intent);
								}
							}
						}
					}).start();

		}

		
	}

	

	/**
	 * Single callback for every task this fragment starts; the RequestObject tag picks the branch,
	 * and each branch casts result to the type that task produces.
	 */
	@Override
	public void onTaskCompleted(Object result,
			RequestObject requestObject) {
		switch (requestObject) {
		// On success the saved language is flipped: Arabic becomes English, and anything else
		// becomes Arabic. The flip updates about_us, langPref, lang, the locale, the action bar,
		// the label colours, the tile list and the screen texts. On a null result, langCheck
		// restores the screen to the saved language.
		case ChangeLang:
			if(result!=null)
			{
				
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			mactivity.getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);
			// Decides from the saved preference, not from the switch state, so the switch and the
			// stored language change together only here.
			if (MyUtility
					.getSavedSharedPreferences("lang", mactivity.getApplicationContext())
					.equalsIgnoreCase("Arabic")) {
				final String languageToLoad = "en"; 
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				about_us=MyUtility.getSavedSharedPreferences("about_us_eng", mactivity.getApplicationContext());
				AppSharedPreference.getInstance(mactivity).setLangPref("English");
				MyUtility
				.saveSharedPreferences("lang", "English",mactivity.getApplicationContext());
				mactivity.getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								mactivity.getBaseContext().getResources()
										.getDisplayMetrics());
				actionBarLang.onChangeLanguage(true);
				((TextView) rootView.findViewById(R.id.tv_english_home))
						.setTextColor(Color.parseColor("#f8a710"));
				((TextView) rootView.findViewById(R.id.tv_arabic_home))
						.setTextColor(Color.parseColor("#FFFFFF"));
				fillList();
				AppSharedPreference.getInstance(mactivity).setLanguage(
						"English");
				setTexts(true);

			} else {
				
				final String languageToLoad = "ar"; 
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				about_us=MyUtility.getSavedSharedPreferences("about_us_arb", mactivity.getApplicationContext());
				AppSharedPreference.getInstance(mactivity).setLangPref("Arabic");
				MyUtility
				.saveSharedPreferences("lang", "Arabic", mactivity.getApplicationContext());
				mactivity.getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								mactivity.getBaseContext().getResources()
										.getDisplayMetrics());
				actionBarLang.onChangeLanguage(false);
				((TextView) rootView.findViewById(R.id.tv_english_home))
						.setTextColor(Color.parseColor("#FFFFFF"));
				((TextView) rootView.findViewById(R.id.tv_arabic_home))
						.setTextColor(Color.parseColor("#f8a710"));
				
				
				fillList();
				AppSharedPreference.getInstance(mactivity).setLanguage(
						"Arabic");
				setTexts(false);

			}
			}
			else
				langCheck();
				break;

		// Merges the most-visited and other-visited lists, replaces the category table's contents
		// with them under the current title, and then opens Category with the bean and title.
		// Deleting first means the table holds only the latest reply.
		case CATEGORY:
			if (result != null) {
				SubcategoryBean bean = (SubcategoryBean) result;
						List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
				categorylist.addAll(bean.getMostvisitedbeans());
				categorylist.addAll(bean.getOthervisitedbeans());
				DatabaseManager dm = new DatabaseManager(
						mactivity);
				dm.open();
				try {

					dm.delete("category");
					
					// A failed insert is printed and otherwise ignored, so Category still opens.
					dm.putCategoryRecord(categorylist, title);

				} catch (Exception e) {
					e.printStackTrace();
				}
				dm.getCategoryRecord(title)
						.getCount();
				AppSharedPreference.getInstance(
						mactivity.getApplicationContext()).getLanguage();

				if (bean != null && bean.getMostvisitedbeans() != null && bean.getOthervisitedbeans() != null) {
					Intent intent = new Intent(mactivity,Category.class);
					intent.putExtra("subcategory", bean);
					intent.putExtra("title", title);
					if (isAdded() && this.mactivity != null)
						startActivity(intent);
				}
			}
			break;
		case CAMPAIGN:
			if (result != null) {
				CampaignListBean cbean = (CampaignListBean) result;
				// Empty featured and other lists count the same as no result, giving the no-event
				// toast.
				if (cbean == null || (cbean.getFeaturedlist().isEmpty() && cbean.getOthercampaignlist().isEmpty())) {
					Toast.makeText(getActivity(), getString(R.string.no_event_text), Toast.LENGTH_SHORT).show();
				}
				else{
					Intent eintent = new Intent(mactivity,
							CampaignList.class);
					// Replaces each occurrence of the letters and with an ampersand, so a title
					// such as Events and News is shown as Events & News.
					String title_new=title.replace("and", "&");
					eintent.putExtra("title", title_new);
					eintent.putExtra("bean", cbean);
					if (isAdded())
						startActivity(eintent);
				}
			}

			else
				Toast.makeText(getActivity(), getString(R.string.no_event_text), Toast.LENGTH_SHORT)
					.show();

			break;
		// Stores the details through AppDelegate. If the reply has an api_password and no Wi-Fi
		// device id is saved yet, it starts device registration, whose result comes back as
		// REGISTER_WIFI_DEVICE. A resultcode of 0 with logged_in or mac_relogined set to yes opens
		// WifiLoggedInActivity with option 2. A resultcode of 0 with logged_in set to no opens
		// WifiLoginActivity. A resultcode of 0 with any other values opens nothing, and any other
		// resultcode shows an error dialog.
		case GET_COMPANY_DETAILS:
			if(result!=null)
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> bean = (HashMap<String, String>)result;
				AppDelegate.setWifiCompanyDetails(getActivity(), bean);
				
				if(bean.containsKey("api_password"))
				 {
					 if(AppSharedPreference.getInstance(getActivity()).getWIFIDeviceId().equals(""))
						 new RegisterDeviceWIfiTask(getActivity(),this).execute("");
					 
				 }				
					Intent eintent = null;
					if(bean!=null && bean.get("resultcode")!=null && bean.get("resultcode").trim().equalsIgnoreCase("0")){
					if((bean.get("logged_in")!=null && bean.get("logged_in").equalsIgnoreCase("yes"))||
							(bean.get("mac_relogined")!=null && bean.get("mac_relogined").equalsIgnoreCase("yes"))){
						eintent = new Intent(mactivity,
								WifiLoggedInActivity.class);
						eintent.putExtra("option", "2");
					}else if("no".equalsIgnoreCase(bean.get("logged_in"))){
						
						eintent = new Intent(mactivity,
								WifiLoginActivity.class);
					}
					}
					else{
						AppDelegate.showErrorDialog(getActivity(), getString(R.string.wifi_text),
								getString(R.string.omantel_net_error));
					}
					
						if (isAdded() && eintent!=null) {
							
							startActivity(eintent);
						}
			}
			else
			{
				AppDelegate.showErrorDialog(getActivity(), getString(R.string.wifi_text),R.string.omantel_net_error);
				
			}
			break;
			// Shows both badges with the English or Arabic totals, chosen by langPref, and hides
			// both when there is no result.
			case CAMPAIGN_COUNT:if(result!=null){
				CampaignCount campaignCount = (CampaignCount)result;
				promotion_circle.setVisibility(View.VISIBLE);
				event_circle.setVisibility(View.VISIBLE);
				if(AppSharedPreference.getInstance(getActivity()).getLangPref().equalsIgnoreCase("english")){
				promotion_circle.setText(""+campaignCount.getTotalPermotion());
				event_circle.setText(""+campaignCount.getTotalCampaign());
				}else{
					promotion_circle.setText(""+campaignCount.getTotalPromotionAr());
					event_circle.setText(""+campaignCount.getTotalCampaignAr());
					
				}
				
			}else{
				promotion_circle.setVisibility(View.GONE);
				event_circle.setVisibility(View.GONE);
			}break;
			// A null result leaves the pager unset and the timer unscheduled.
			case BANNERAPI:
				if(result!=null){
				banner =	(Banner)result;
				setupBanner();
				}
				break;
			
			// Stores the whole reply text as the Wi-Fi device id when it contains Success. Because
			// the company-details branch registers only while that id is empty, a stored value
			// stops later registrations.
			case REGISTER_WIFI_DEVICE:
				if(result!=null){
				String data = result.toString();
				if(data!=null && data.contains("Success"))
				{
					AppSharedPreference.getInstance(getActivity()).setWifiDeviceId(data);	
				}
				}break;
			
		}

	}

	/**
	 * Loads the URL into the view through Universal Image Loader using the shared options; of the
	 * listener's callbacks, only completion does anything.
	 */
	public void getImage(final ImageView imageviewItem, String imageUrl) {
		
		
		loader.displayImage(imageUrl, imageviewItem,
				options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					// Square or portrait images, such as 400×400, keep the scale type from the
					// layout; an 800×400 image is stretched with FIT_XY.
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// stretch landscape banners to fill the slot
						if(loadedImage.getWidth()>loadedImage.getHeight())
							imageviewItem.setScaleType(ScaleType.FIT_XY);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

}
