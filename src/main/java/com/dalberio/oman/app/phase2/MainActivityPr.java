/*
 * Runs the app's main screen: a navigation drawer whose menu titles and item dispatch depend on
 * whether a stored profile exists and on the layout direction picked in onChangeLanguage. Picking
 * a drawer position either swaps a fragment into the frame container or starts a network fetch, a
 * worker thread or another activity; the fetches post their UI work back through runOnUiThread.
 * Async list tasks report back through onTaskCompleted, which opens the category or campaign
 * screens and finishes this one. onCreate must build the menu before the first displayView call,
 * because displayView reads navMenuTitles for the title. The location client connects in onStart
 * and disconnects in onStop.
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
import com.dalberio.oman.app.phase2.fragments.AboutUsFragment;
import com.dalberio.oman.app.phase2.fragments.ContactUsFragment;
import com.dalberio.oman.app.phase2.fragments.HomeFragment;
import com.dalberio.oman.app.phase2.fragments.MyRewardsPointFragment;
import com.dalberio.oman.app.phase2.fragments.ReferFriendFragment;
import com.dalberio.oman.app.phase2.fragments.TermsFragment;
import com.dalberio.oman.app.phase2.lib.FacebookApi;
import com.dalberio.oman.app.phase2.lib.GooglePlusApi;
import com.dalberio.oman.app.phase2.model.NavDrawerItem;
import com.dalberio.parser.AdXMLParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivityPr extends ActionBarActivity implements
		LoginCompleted, FragmentChanged, OnTaskCompleted,
		onChangeActionBarLang, FacebookApi.FacebookAppListener,
		GooglePlusApi.GooglePlusListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Keys in the "pref" preferences file under which getRegistrationId looks for the stored push
	 * token and the app versionCode it was stored with.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Static, so these outlive any one activity instance; the two onSuccessMostvisited overloads
	 * assign the first two, and nothing here assigns pollResultBean.
	 */
	public static CampaignListBean campaignListBean;
	public static SubcategoryBean subcategoryBean;
	public static PollResultBean pollResultBean;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;

	/**
	 * Static menu title, set by the fetch branches of displayView and displayViewAfterLogin and
	 * read later by onTaskCompleted and onSuccessMostvisited to label the category records and the
	 * next screen.
	 */
	private static String title;
	/**
	 * Progress dialog shown by sendDeviceID on the UI thread and dismissed from the worker
	 * thread's posted runnables.
	 */
	ProgressDialog dialog;

	// used to store app title
	private CharSequence mDrawerTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	/**
	 * Gravity.LEFT for the left-to-right action bar, Gravity.RIGHT for the other one; set by
	 * onChangeLanguage, it picks the drawer side, the menu title array and the side the drawer
	 * opens from.
	 */
	int gravity = Gravity.LEFT;
	/**
	 * isHome tells onBackPressed whether the home fragment is on screen; isLoggedIn picks both the
	 * menu arrays and which of the two position switches handles a drawer pick.
	 */
	boolean isHome = true, isLoggedIn = false;
	private NewNetworkCall newt;
	/**
	 * Read once in onCreate; getPoll, getfavouriteList and getCampaignList read the preference
	 * again instead of using this copy.
	 */
	private String langPref;
	public GoogleApiClient mGoogleApiClient;
	FacebookApi facebookApi;
	GooglePlusApi googlePlusApi;
	public static String responseFavorite = null;
	/**
	 * Shared by getUserprofile and getPoll; getfavouriteList declares its own dialog of the same
	 * name inside its Runnable, which hides this field there.
	 */
	private ProgressDialog ringProgressDialog;
	/**
	 * Passed to GoogleCloudMessaging.register on the worker thread in sendDeviceID when no valid
	 * stored token exists.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String regid;
	AtomicInteger msgId = new AtomicInteger();
	GoogleCloudMessaging gcm;

	/**
	 * Steps run in this order: find the drawer views, install the action bar and menu, detect
	 * login from the stored profile, reconnect the social client, build the location client and
	 * drawer toggle, show the first screen, then register the device if no device id is stored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainp2);

		// >>>AutoUpdate
		AppUpdater appUpdater = new AppUpdater(this);
		// Starts the AppUpdater library's update check with its default settings.
		appUpdater.start();
		// << END AUTOUPDATE

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		// Must follow both findViewById calls, because onChangeLanguage sets mDrawerList's layout
		// gravity and calls createSideMenu, which fills navMenuTitles for the setTitle call in
		// displayView.
		onChangeLanguage(true);
		langPref = AppSharedPreference.getInstance(MainActivityPr.this)
				.getLangPref();

		// A stored profile bean is what counts as being logged in; without one the logged-out menu
		// and dispatch switch are used.
		if (AppSharedPreference.getInstance(getApplicationContext())
				.getProfileBean() != null) {
			isLoggedIn = true;
			String auth = AppSharedPreference.getInstance(this)
					.getUserAuthType();
			// FB Auth
			if (auth != null && auth.equals("APP_USER_FACEBOOK")) {
				facebookApi = new FacebookApi(this, savedInstanceState, false,
						this);
				facebookApi.connect();
			}
			if (auth != null && auth.equals("APP_USER_GP")) {
				googlePlusApi = new GooglePlusApi(this, true);
				googlePlusApi.setGooglePlusListener(this);
				googlePlusApi.connect();
				googlePlusApi.signInWithGplus();
			}

		} else {
			isLoggedIn = false;
		}

		// Google Play Services for Location
		if (mGoogleApiClient == null) {
			// To connect with Google Play Services and request location
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
		}

		// The drawer titles come from createSideMenu, which sets both mTitle and mDrawerTitle to
		// the activity title; invalidateOptionsMenu makes the framework call onPrepareOptionsMenu
		// again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.menu_icon, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				setTitle(mTitle);
				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to hide action bar icons
				invalidateOptionsMenu();
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// The home item toggles the drawer on the side held in gravity, yet the method
				// returns false, so the activity's onOptionsItemSelected goes on to its own
				// switch.
				if (item != null && item.getItemId() == android.R.id.home) {
					if (mDrawerLayout.isDrawerOpen(gravity))
						mDrawerLayout.closeDrawer(gravity);
					else
						mDrawerLayout.openDrawer(gravity);
				}
				return false;
			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only a fresh start picks the first screen here; onResume calls the same dispatch with
		// position 0 on every resume anyway.
		if (savedInstanceState == null) {
			if (isLoggedIn)
				displayViewAfterLogin(0);
			else
				displayView(0);
		}
		// An empty stored "appUserDeviceId" means the device has not been registered yet; offline,
		// the activity closes with a toast, online it starts registration.
		if (MyUtility
				.getSavedSharedPreferences("appUserDeviceId", MainActivityPr.this).equals("")) {
			if (!MyUtility.isOnline(this)) {
				finish();
				Toast.makeText(MainActivityPr.this, R.string.connect_internet,
						Toast.LENGTH_LONG).show();
			} else {
				sendDeviceID();
			}
		}
	}



	/**
	 * Reads this package's versionCode; the NameNotFoundException cannot be recovered from, so it
	 * is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns the stored token, or "" when none is stored or when it was stored under another
	 * versionCode, so an app update forces a new registration. Example: stored version 12 with
	 * current version 13 gives "". A missing version reads as Integer.MIN_VALUE, which no positive
	 * versionCode equals.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i("agmc ", "Registration not found.");
			return "";
		}
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = MainActivityPr.getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("abcc", "App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		// The context argument is not used; the activity's own "pref" file is opened.
		return getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/**
	 * regid stays null when the Play Services check fails, is "" when no valid token is stored,
	 * and otherwise holds the stored token; the worker thread branches on these three cases.
	 */
	private void sendDeviceID() {
		if (PlayServicesUtils.checkGooglePlaySevices(MainActivityPr.this)) {
			gcm = GoogleCloudMessaging.getInstance(MainActivityPr.this);
			regid = getRegistrationId(getApplicationContext());
		}

		// Modal and not cancellable, so the user waits until a worker-thread branch dismisses it
		// or the activity finishes.
		dialog = ProgressDialog.show(MainActivityPr.this, "",getString(R.string.Please_wait), true, false);
		new Thread(new Runnable() {
			public void run() {
				// Only an empty regid asks for a new token; a null regid skips straight to the
				// final else, which shows the no-connection toast and finishes the activity.
				if (regid != null && regid.isEmpty()) {
					try {
						if (gcm == null) {
							gcm = GoogleCloudMessaging
									.getInstance(MainActivityPr.this);
						}
						regid = gcm.register(SENDER_ID);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed registration still dismisses the dialog and sends the language
						// request, then ends the thread without posting device details.
						MainActivityPr.this.runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								MyUtility.hitLangService(langPref,
										MainActivityPr.this);
							}
						});
						return;

					}
				}

				if (regid != null && !regid.isEmpty()) {

					// Falls back to a random UUID when the helper returns null or an empty string.
					String unique_ID = MyUtility
							.getUniqueDeviceID(MainActivityPr.this);
					if (unique_ID == null || unique_ID.equals("")) {
						unique_ID = UUID.randomUUID().toString();
					}

					String appUserDeviceId = unique_ID;
					String devicetype = "android";
					String tokenId = regid;
					Log.v("gcmid", "===>token received");

					// Values are joined into the request text as they are, with no XML escaping;
					// langPref and notification are fixed to English and Y here whatever the
					// stored preference is.
					String xml = "<?xml version='1.0' encoding='UTF-8'?>"
							+ "<appUserRequest>" + "<appUserDevice>"
							+ "<deviceType>" + devicetype + "</deviceType> "
							+ "<deviceId>" + appUserDeviceId + "</deviceId>"
							+ "<buildBrand>" + Build.BRAND + "</buildBrand>"
							+ "<buildDevice>" + Build.DEVICE + "</buildDevice>"
							+ "<buildDisplay>" + Build.DISPLAY
							+ "</buildDisplay>" + "<buildManufacturer>"
							+ Build.MANUFACTURER + "</buildManufacturer>"
							+ "<buildModel>" + Build.MODEL + "</buildModel>"
							+ "<buildVersionCodes>" + Build.VERSION.SDK_INT
							+ "</buildVersionCodes>" + "<buildProduct>"
							+ Build.PRODUCT + "</buildProduct>"
							+ "<deviceToken>" + tokenId + "</deviceToken>"
							+ "<langPref>English</langPref>"
							+ "<notification>Y</notification>"
							+ "</appUserDevice>" + "<key>YOUR_API_KEY</key>"
							+ "</appUserRequest>";

					String url = "https://www.service-host.example/api/webresources/AppUserResource/registerDevice";

					String res = NetworkConnection.networkHit(xml, url, MainActivityPr.this);

					AdXMLParser xmlparser = new AdXMLParser(MainActivityPr.this);

					// A null response skips parsing, but the dialog is still dismissed below.
					if (res != null) {
						xmlparser.getUserInfo(res, MainActivityPr.this);
					}

					MainActivityPr.this.runOnUiThread(new Runnable() {
						public void run() {
							// Any exception from dismiss is swallowed, so the worker thread ends
							// quietly.
							if (dialog != null && dialog.isShowing()) {
								try {
									dialog.dismiss();
								} catch (Exception e) {

								}
							}
						}
					});
				}
				else {

					// Reached when regid is null or still empty, which includes a Play Services
					// check that failed.
					MainActivityPr.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MainActivityPr.this,
									R.string.connect_internet,
									Toast.LENGTH_LONG).show();
							finish();
						}
					});
				}

			}
		}).start();
	}

	/**
	 * Queues a category request of type "M" with category id "0"; this activity goes to the task
	 * as its OnTaskCompleted listener, and the CATEGORY branch of onTaskCompleted opens the
	 * category screen.
	 */
	private void getMostVisitedCategory() {
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(MainActivityPr.this, R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {

			RequestBean requset = new RequestBean();
			requset.setType("M");
			requset.setContext(getApplicationContext());
			requset.setLoadingMessage(getResources()
					.getString(R.string.Loading));
			requset.setLoader(true);
			requset.setActivity(MainActivityPr.this);
			String categoryId = "0";

			String appUserDeviceId = AppSharedPreference.getInstance(
					getApplicationContext()).getUserDeviceId();

			String appUserId = AppSharedPreference.getInstance(
					getApplicationContext()).getAppUserId();
			String xmlinput = XMLCreater.getMostVisitedXml(categoryId,
					appUserDeviceId, appUserId, langPref);
			requset.setXmlinput(xmlinput);
			requset.setMethodName("getmostvisitedcategory");

			new GetCategoryList(requset, MainActivityPr.this)
					.execute("");
		}
	}

	/**
	 * Fetches the profile on a worker thread; response code "0" opens Form with the bean as
	 * "fillprofile", any other parsed result shows the no-connection toast, and the dialog is
	 * dismissed in every case, including a null response.
	 */
	private void getUserprofile() {
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(MainActivityPr.this, R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {
			if (!MyUtility.isOnline(MainActivityPr.this)) {
				toast((getString(R.string.connect_internet)));
			} else {
				String xmlinput = XMLCreater.getUserProfile(AppSharedPreference.getInstance(
						getApplicationContext()).getAppUserId());

				ringProgressDialog = ProgressDialog.show(
						MainActivityPr.this, "",getString(R.string.Please_wait));
				ringProgressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						String response = NetworkConnection.networkHit(xmlinput,
								"https://www.service-host.example/api/webresources/AppUserResource/findByUsername",
								MainActivityPr.this);
						AdXMLParser xmlparser = new AdXMLParser(MainActivityPr.this);
						if (response != null) {
							ProfileBean bean = xmlparser.getProfile(response);
							if (bean != null && bean.getCode().equals("0")) {
								Intent intent = new Intent(
										MainActivityPr.this,
										Form.class);
								intent.putExtra("fillprofile", bean);
								// startActivity is called from the worker thread here, before the
								// dismiss runnable is posted.
								startActivity(intent);
							} else {

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(getApplicationContext(),
												R.string.connect_internet,
												Toast.LENGTH_SHORT).show();
									}
								});

							}

						}
						runOnUiThread(new Runnable() {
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
	 * Fetches the current poll on a worker thread, falling back to the response cached under
	 * "Poll_bck", then opens either the voting screen or the review screen.
	 */
	private void getPoll() {
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(MainActivityPr.this, R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
		} else {
			getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
			String appUserDeviceId = AppSharedPreference.getInstance(
					getApplicationContext()).getUserDeviceId();
			String appuserId = AppSharedPreference.getInstance(
					getApplicationContext()).getAppUserId();

			String langPref = AppSharedPreference.getInstance(
					MainActivityPr.this).getLangPref();
			String xmlinput = XMLCreater.getPoll(appUserDeviceId, appuserId,
					langPref);

			ringProgressDialog = ProgressDialog.show(
					MainActivityPr.this, "",getString(R.string.Please_wait));
			ringProgressDialog.show();

			new Thread(new Runnable() {
				public void run() {
					AdXMLParser xmlparser = new AdXMLParser(MainActivityPr.this);
					String response_offline = MyUtility
							.getSavedSharedPreferences("Poll_bck",
									getApplicationContext());
					String response = NetworkConnection.networkHit(xmlinput,
							"https://www.service-host.example/api/webresources/PollResource/getPoll",
							MainActivityPr.this);
					// Only a null response uses the cache; an empty response, or a null one with
					// no cache, shows a toast and ends. Example: response "" with a cache stored
					// skips the first test, fails the second, and returns without opening
					// anything.
					if (response == null && !response_offline.equalsIgnoreCase("")) {
						response = response_offline;
					} else if (response == null || response.equals("")) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										R.string.connect_internet,
										Toast.LENGTH_SHORT).show();
							}
						});
						runOnUiThread(new Runnable() {
							public void run() {
								if (ringProgressDialog != null
										&& ringProgressDialog.isShowing()) {
									ringProgressDialog.dismiss();
								}
							}
						});
						return;
					} else {
						// Each non-empty fresh response replaces the cached copy, so the fallback
						// is the last successful fetch.
						MyUtility.saveSharedPreferences("Poll_bck", response,
								getApplicationContext());
					}

					// A response carrying code 1 or DATA_NOT_FOUND means no poll is open, which
					// the else branch reports as not available.
					if (!response.contains("<code>1</code>")
							&& !response.contains("DATA_NOT_FOUND")) {

						PollResultBean polls = xmlparser.getPoll(response);
						MyUtility.getSavedSharedPreferences(
								polls.getId() + "pollid",
								getApplicationContext());
						Intent intent = new Intent(MainActivityPr.this,
								PollActivity.class);

						// users who already voted are sent to the review screen
						for (int i = 0; i < polls.getOptionloglist().size(); i++) {
							if (polls.getOptionloglist().get(i).getAppUserId()
									.equalsIgnoreCase(appuserId)) {
								intent = new Intent(
										MainActivityPr.this,
										PollReviewActivity.class).putExtra(
										"already", "true");
							}
						}
						intent.putExtra("bean", polls);
						runOnUiThread(new Runnable() {
							public void run() {

								if (ringProgressDialog != null
										&& ringProgressDialog.isShowing()) {
									ringProgressDialog.dismiss();
								}
							}
						});
						startActivity(intent);
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										R.string.not_avalaible,
										Toast.LENGTH_SHORT).show();

								if (ringProgressDialog != null
										&& ringProgressDialog.isShowing()) {
									ringProgressDialog.dismiss();
								}
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Loads the favourites on a worker thread with the same network-then-cache fallback as
	 * getPoll, under "favourites_bck", then opens the list screen or shows an empty-list alert.
	 */
	private void getfavouriteList() {
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(MainActivityPr.this, R.string.connect_internet,Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {

				// A field initializer of the anonymous Runnable, so the dialog is created on the
				// calling UI thread when the Runnable is built, before start().
				ProgressDialog ringProgressDialog = ProgressDialog.show(MainActivityPr.this, "",getString(R.string.Please_wait));

				public void run() {
					String response_offline = MyUtility.getSavedSharedPreferences("favourites_bck", getApplicationContext());
					String appUserDeviceId = AppSharedPreference.getInstance(
							getApplicationContext()).getUserDeviceId();
					String appUserId = AppSharedPreference.getInstance(
							getApplicationContext()).getAppUserId();
					String langPref = AppSharedPreference.getInstance(
							getApplicationContext()).getLangPref();
					String response = NetworkConnection
							.networkHit(
									"<?xml version='1.0' encoding='UTF-8'?><categoryRequest> "
											+ "<appUserId>"
											+ appUserId
											+ "</appUserId> "
											+ "<appUserDeviceId>"
											+ appUserDeviceId
											+ "</appUserDeviceId> "
											+ "<langPref>"
											+ langPref
											+ "</langPref>"
											+ "</categoryRequest>",
									"https://www.service-host.example/api/webresources/CategoryResource/getFavoriteList",
									MainActivityPr.this);

					/**
					 * if the request failed, fall back to the previously
					 * saved response
					 */
					if ((response == null) && !response_offline.equals("")) {
						// Only a null response falls back; an empty string from the service is not
						// treated as a failure and is saved as the new cached value by the last
						// branch.
						response = response_offline;
					} else if (response == null) {
						MainActivityPr.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										R.string.connect_internet,
										Toast.LENGTH_SHORT).show();
								ringProgressDialog.dismiss();
							}
						});
						return;
					} else {
						MyUtility.saveSharedPreferences("favourites_bck", response,getApplicationContext());
					}
					MainActivityPr.this.runOnUiThread(new Runnable() {
						public void run() {

							if (ringProgressDialog != null
									&& ringProgressDialog.isShowing()) {
								ringProgressDialog.dismiss();
							}
						}
					});
					int size = 10;
					// When the device is offline at this point, a response that does not begin
					// with an XML declaration shows the no-connection toast and ends without
					// opening the list.
					if (!MyUtility.isOnline(MainActivityPr.this)) {
						AdXMLParser xmlparser = new AdXMLParser(MainActivityPr.this);
						if ((response != null) && !response.startsWith("<?xml")) {
							MainActivityPr.this.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(),R.string.connect_internet,Toast.LENGTH_LONG).show();
								}
							});
							xmlparser.getFavouriteCategoryList(response,
									getApplicationContext()).size();
							return;
						}
					}
					// Because of operator precedence, the test is (response not null and
					// containing code 1) or size equal to 0; code 1 shows an alert that no
					// favourites are available.
					if ((response != null)
							&& response.contains("<code>1</code>") || size == 0) {
						MainActivityPr.this.runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog ad = new AlertDialog.Builder(
										MainActivityPr.this)
										.setMessage(R.string.fav_not_available)
										.setPositiveButton(R.string.Ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}
												}).create();

								ad.show();
							}
						});

					} else if (response != null) {
						// The raw response string goes to the list screen, and this activity
						// finishes, so back does not return here.
						Intent intent = new Intent(MainActivityPr.this,
								FavouriteListActivity.class);
						intent.putExtra("response", response);
						startActivity(intent);
						finish();
					}
				}
			}).start();
		}

	}

	/**
	 * Merges the most-visited and other-visited lists, replaces the "category" table's rows with
	 * them under the current static title, and keeps the bean in the static field only when both
	 * lists are non-null; database errors are printed and ignored.
	 */
	public void onSuccessMostvisited(SubcategoryBean bean) {
		if (bean != null) {
			List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
			categorylist.addAll(bean.getMostvisitedbeans());
			categorylist.addAll(bean.getOthervisitedbeans());
			DatabaseManager dm = new DatabaseManager(this);
			dm.open();
			try {
				dm.delete("category");
				dm.putCategoryRecord(categorylist, title);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Cursor c = dm.getCategoryRecord(title);
			c.getCount();
			AppSharedPreference.getInstance(
					getApplicationContext()).getLanguage();

			if (bean != null && bean.getMostvisitedbeans() != null
					&& bean.getOthervisitedbeans() != null)
				subcategoryBean = bean;

		}

	}

	/**
	 * Builds a merged local list that is not used afterwards and keeps the bean in the static
	 * field when its featured list is non-null.
	 */
	public void onSuccessMostvisited(CampaignListBean bean) {

		List<CampaignBean> categorylist = new ArrayList<CampaignBean>();
		categorylist.addAll(bean.getFeaturedlist());
		categorylist.addAll(bean.getOthercampaignlist());

		if (bean != null && bean.getFeaturedlist() != null)
			campaignListBean = bean;

	}

	void toast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Queues a campaign request of type "Government" for the given category; this activity is the
	 * task's listener, and the CAMPAIGN branch of onTaskCompleted opens the campaign list.
	 */
	public void getCampaignList(String categoryId) {

		RequestBean requset = new RequestBean();
		requset.setType("Government");
		requset.setLoadingMessage(getResources().getString(R.string.Loading));
		requset.setLoader(true);
		requset.setActivity(MainActivityPr.this);
		requset.setContext(this);
		String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();

		String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		String langPref = AppSharedPreference.getInstance(getApplicationContext())
				.getLangPref();
		String xmlinput = XMLCreater.getCampaignList(categoryId,
				appUserDeviceId, appUserId, langPref);
		requset.setXmlinput(xmlinput);
		requset.setMethodName("getcampaignlist");

		new GetCampaignList(requset, MainActivityPr.this).execute("");
	}

	protected void onDestroy() {
		// Stops the location service when the activity is destroyed; stopService has no effect if
		// the service is not running.
		stopService(new Intent(this, LocationFinder.class));
		Log.v("stop ed", "===>stop ed");
		super.onDestroy();
	}

	/***** Google Location Methods ***/
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// The last location is read only when fine location permission is granted; it can be null
		// and is stored as is in the application-wide field.
		if (ContextCompat.checkSelfPermission(MainActivityPr.this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			MainApplication.mLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
		}
	}

	/**
	 * Called when the client is temporarily in a disconnected state. This can
	 * happen if there is a problem with the remote service (e.g. the service
	 * crashes while the client is connected).
	 */
	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * Called when there was an error connecting the client to the service.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle your other action bar items...
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Opens the login prompt as its own activity; used where a feature needs a stored profile.
	 */
	public void openLoginDialog() {
		Intent intent = new Intent(MainActivityPr.this, CustomDialogClass.class);
		startActivity(intent);
	}

	/**
	 * Dispatch for logged-out users: positions must match the order of the logged-out menu arrays.
	 * Fragment positions (0 and 10 to 13) swap the content; the others start a fetch, a thread or
	 * an activity.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			HomeFragment homeFragment = new HomeFragment();
			homeFragment.setActionBarLang(this);
			fragment = homeFragment;
			break;
		case 1:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				// Every network-backed position checks connectivity first and returns before any
				// state is changed.
				return;
			}

			title = getString(R.string.promotions);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
			MyUtility.isFavourite = false;
			getMostVisitedCategory();
			break;
		case 2:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			// The event category is saved as "catID" and "catname" before the fetch, and
			// isFavourite is set true, unlike the promotions branch.
			String categoryId = MyUtility.EventId;
			title = getString(R.string.Event);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
			MyUtility.saveSharedPreferences("catID", MyUtility.EventId,
					getApplicationContext());
			MyUtility.saveSharedPreferences("catname", "government",
					getApplicationContext());
			MyUtility.isFavourite = true;
			getCampaignList(categoryId);
			break;
		case 3:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}
			// Favourites need a stored profile; without one the login prompt opens instead.
			if (AppSharedPreference.getInstance(getApplicationContext())
					.getProfileBean() == null) {
				openLoginDialog();
			} else {
				title = getString(R.string.favorite);
				AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
				getfavouriteList();
			}
			break;
		case 4:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			title = getString(R.string.poll);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
			getPoll();
			break;
		case 5: {
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}
			Intent noti = new Intent(MainActivityPr.this,
					NotificationListActivity.class);
			startActivity(noti);
			finish();
			break;
		}
		case 6: {
			Intent loginIntent = new Intent(MainActivityPr.this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			break;
		}
		case 7: {
			Intent regIntent = new Intent(MainActivityPr.this, RegisterActivity.class);
			startActivity(regIntent);
			finish();
			break;
		}
		case 8: {
			Intent intent = new Intent(MainActivityPr.this,
					ForgotPasswordActivity.class);
			intent.putExtra("detail", true);
			startActivity(intent);
			finish();
			break;
		}
		case 9: {
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}
			Intent intents = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalberio.oman.app&hl=en"));
			startActivity(intents);
			break;
		}
		case 10:
			fragment = new ReferFriendFragment();
			break;
		case 11:
			fragment = new ContactUsFragment();
			break;
		case 12:
			fragment = new AboutUsFragment();
			break;
		case 13:
			fragment = new TermsFragment();
			break;
		case 14:
			startActivity(new Intent(MainActivityPr.this, TakeTheTour.class));
			break;
		case 15:
			 // Request code 150 comes back to onActivityResult, which has no branch for it and
			 // passes it to facebookApi when that client exists.
			 startActivityForResult(
			 new Intent(MainActivityPr.this,
			 ReportProblem.class).putExtra(
			 "id", "0"),
			 150);
			 break;

		default:
			break;
		}

		// Only fragment positions reach the selection and title update; the others leave fragment
		// null and log in the else branch without touching the drawer.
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
			// position indexes navMenuTitles, so the fragment positions must lie inside the
			// current menu array.
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Sends a plain-text share whose referral code is the stored profile's id; without a stored
	 * profile it opens the login prompt.
	 */
	void referAFriend() {

		if (AppSharedPreference.getInstance(getApplicationContext())
				.getProfileBean() == null) {
			openLoginDialog();
		} else {

			String text = "Refer SmartOman app to your friend & collect points."
					+ " Check My Reward Points to get more info on how to redeem "
					+ "your points. " + "Your referral code is "
					+ AppSharedPreference.getInstance(getApplicationContext())
							.getProfileBean().getId();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(sharingIntent,
					getString(R.string.share_via)));

		}
	}

	/**
	 * Dispatch for logged-in users: the positions differ from displayView's, with profile edit at
	 * 6, rewards at 9 and logout at 14, and must match the order of the logged-in menu arrays.
	 */
	private void displayViewAfterLogin(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		switch (position) {
		case 0:
			HomeFragment homeFragment = new HomeFragment();
			homeFragment.setActionBarLang(this);
			fragment = homeFragment;
			break;
		case 1:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}
			title = getString(R.string.promotions);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
			MyUtility.isFavourite = false;
			getMostVisitedCategory();
			break;
		case 2:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			String categoryId = MyUtility.EventId;
			title = getString(R.string.Event);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
			MyUtility.saveSharedPreferences("catID", MyUtility.EventId,
					getApplicationContext());
			MyUtility.saveSharedPreferences("catname", "government",
					getApplicationContext());
			MyUtility.isFavourite = true;
			getCampaignList(categoryId);
			break;
		case 3:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}
			title = getString(R.string.favorite);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);

			getfavouriteList();

			break;
		case 4:
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			title = getString(R.string.poll);
			AppSharedPreference.getInstance(MainActivityPr.this).setTitle(title);
			getPoll();

			break;
		case 5: {
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			Intent noti = new Intent(MainActivityPr.this,NotificationListActivity.class);
			startActivity(noti);
			finish();
			break;
		}

		case 6: {
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			ProfileBean pbean = AppSharedPreference.getInstance(
					MainActivityPr.this).getProfileBean();
			// A stored profile with code "0" opens Form in edit mode; a stored profile with any
			// other code shows the no-connection toast; with no stored profile the profile is
			// fetched first.
			if (pbean != null) {
				if (pbean != null && pbean.getCode() != null
						&& pbean.getCode().equals("0")) {
					MyUtility.isProfileEdit = true;
					Intent intent = new Intent(MainActivityPr.this,
							Form.class);
					intent.putExtra("editprofile", AppSharedPreference
							.getInstance(MainActivityPr.this)
							.getProfileBean());
					startActivity(intent);
					finish();
				} else
					Toast.makeText(MainActivityPr.this,
							R.string.connect_internet, Toast.LENGTH_LONG)
							.show();
			} else
				getUserprofile();
			break;
		}
		case 7: {
			if (!MyUtility.isOnline(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_LONG).show();
				return;
			}

			Intent intents = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalberio.oman.app&hl=en"));
			startActivity(intents);
			break;
		}
		case 8:
			fragment = new ReferFriendFragment();
			break;
		case 9:
			fragment = new MyRewardsPointFragment();
			break;
		case 10:
			fragment = new ContactUsFragment();
			break;
		case 11:
			fragment = new AboutUsFragment();
			break;
		case 12:
			fragment = new TermsFragment();
			break;
		case 13:
			startActivity(new Intent(MainActivityPr.this, TakeTheTour.class));
			break;
		case 14:
			// Logout runs only after the user confirms; "no" closes the dialog with no effect.
			new AlertDialog.Builder(MainActivityPr.this)
					.setTitle(getString(R.string.logout))
					.setMessage(getString(R.string.logout_text))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// The device id is read before the other resets and written
									// back after clearPreference, so the value present before
									// logout is the one left stored.
									String auid = AppSharedPreference.getInstance(MainActivityPr.this.getApplicationContext()).getUserDeviceId();
									AppSharedPreference.getInstance(MainActivityPr.this.getApplicationContext()).setProfileBean(null);
									AppSharedPreference.getInstance(MainActivityPr.this.getApplicationContext()).setAppUserId("0");
									AppSharedPreference.getInstance(MainActivityPr.this.getApplicationContext()).writeBoolean("NotificationEnabled", true);
									MyUtility.saveSharedPreferences("first_login", "yes",
											MainActivityPr.this.getApplicationContext());
									MyUtility.saveSharedPreferences("favourites_bck","",MainActivityPr.this.getApplicationContext());
									//Reset AuthType
									AppSharedPreference.getInstance(MainActivityPr.this).saveUserAuthType(null);
									AppSharedPreference.fbfriendlist=null;
									AppSharedPreference.gpfriendlist=null;
									// Errors from clearing either social session are swallowed so
									// the rest of the logout still runs.
									try {
										if(facebookApi!=null) {
											facebookApi.clear();
										}
										if(googlePlusApi!=null){
											googlePlusApi.disconnect();
										}
									}catch(Exception e){

									}
									MyUtility.clearPreference(MainActivityPr.this.getApplicationContext());
									// The language is reset to English in three separate stores,
									// so every reader sees the same value after logout.
									AppSharedPreference.getInstance(MainActivityPr.this).setLanguage("English");
									AppSharedPreference.getInstance(MainActivityPr.this.getApplicationContext()).setLangPref("English");
									MyUtility.saveSharedPreferences("lang", "English",
											MainActivityPr.this.getApplicationContext());
									AppSharedPreference.getInstance(MainActivityPr.this.getApplicationContext()).setUserDeviceId(auid);
									// Restarting at the splash screen and finishing this activity
									// rebuilds everything from the logged-out state.
									Intent intent = new Intent(MainActivityPr.this,SplashScreen.class);

									MainActivityPr.this.startActivity(intent);
									MainActivityPr.this
											.finish();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		case 15:
			 startActivityForResult(new Intent(MainActivityPr.this,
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

	/**
	 * Writes the title into the custom action bar's TextView, so onChangeLanguage must have
	 * installed that custom view before any call.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		TextView actionTitle = (TextView) findViewById(R.id.mytitle);
		actionTitle.setText(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	/**
	 * Rebuilds the menu for the new login state; the content already on screen stays until the
	 * next pick.
	 */
	@Override
	public void loginTaskCompleted(boolean flag) {
		isLoggedIn = flag;
		createSideMenu();
	}

	/**
	 * Fills the drawer from the title array chosen by login state and gravity and from the icon
	 * array chosen by login state alone, so both arrays must list items in the same order.
	 */
	void createSideMenu() {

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
				navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			else
				navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items_ar);
			navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons);
		}

		navDrawerItems = new ArrayList<NavDrawerItem>();
		// adding nav drawer items to array
		for (int i = 0; i < navMenuTitles.length; i++) {
			// A title equal to "Notification", ignoring case, gets the three-argument
			// NavDrawerItem with true; getResourceId returns -1 for a position past the end of the
			// icon array.
			if (navMenuTitles[i].equalsIgnoreCase("Notification"))
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1), true));
			else
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
		}
		// Recycle the typed array
		navMenuIcons.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(this,
				getApplicationContext(), navDrawerItems, gravity);
		mDrawerList.setAdapter(adapter);

	}

	/**
	 * Called back by fragments to move to a drawer position, using the same dispatch as a drawer
	 * tap.
	 */
	@Override
	public void fragementChanged(int position) {
		if (isLoggedIn)
			displayViewAfterLogin(position);
		else
			displayView(position);
	}

	/**
	 * Handles results from the list tasks; the CAMPAIGN and CATEGORY branches start their screens
	 * and finish this activity.
	 */
	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		switch (requestObject) {
		case CAMPAIGN:
			if (result != null) {
				CampaignListBean bean = (CampaignListBean) result;
				Intent eintent = new Intent(MainActivityPr.this,CampaignList.class);
				// Example: a title of "Sports and Events" is shown as "Sports & Events" on the
				// campaign screen.
				String title_new = title.replace("and", "&");
				eintent.putExtra("title", title_new);
				eintent.putExtra("home", true);
				eintent.putExtra("bean", bean);
				startActivity(eintent);
				finish();

			}

			break;
		case CATEGORY:
			if (result != null) {
				SubcategoryBean bean = (SubcategoryBean) result;
				List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
				categorylist.addAll(bean.getMostvisitedbeans());
				categorylist.addAll(bean.getOthervisitedbeans());
				// Same table refresh as onSuccessMostvisited: old "category" rows are deleted and
				// the merged lists stored under the current title before the category screen
				// opens.
				DatabaseManager dm = new DatabaseManager(this);
				dm.open();

				try {
					dm.delete("category");
					dm.putCategoryRecord(categorylist, title);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Cursor c = dm.getCategoryRecord(title);
				c.getCount();
				AppSharedPreference.getInstance(
						getApplicationContext()).getLanguage();

				// The screen opens only when both lists are non-null.
				if (bean != null && bean.getMostvisitedbeans() != null
						&& bean.getOthervisitedbeans() != null) {
					Intent intent = new Intent(MainActivityPr.this,Category.class);
					intent.putExtra("subcategory", bean);
					intent.putExtra("title", title);
					startActivity(intent);
					finish();
				}
			}
			break;
		case POLL:
			if (result != null) {
				PollResultBean bean = (PollResultBean) result;
			}
			break;
		case FAVORITE:
			if (result != null) {
				String resul = (String) result;
			}
			break;

		default:

			break;
		}

	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Closes the drawer before dispatching, so a tap that only starts a fetch still closes it.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// display view for selected nav drawer item
			mDrawerLayout.closeDrawers();
			if (isLoggedIn)
				displayViewAfterLogin(position);
			else
				displayView(position);

		}
	}

	/**
	 * true gives the left-to-right action bar and a left drawer, false the other layout and a
	 * right drawer; the menu is rebuilt at the end so its title array matches the new gravity.
	 */
	@Override
	public void onChangeLanguage(boolean lang) {

		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			// Replaces the standard title and home icon with the custom layout only.
			mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
			mActionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			mActionBar.setHomeButtonEnabled(false);
			if (lang) {
				gravity = Gravity.LEFT;
				mActionBar.setCustomView(R.layout.homeactionbar);
				
			} else {
				gravity = Gravity.RIGHT;
				mActionBar.setCustomView(R.layout.homeactionbar_ar);
			
			}
			// This local variable hides the static title field; it resets the action bar text to
			// the home title.
			TextView title = (TextView) findViewById(R.id.mytitle);
			title.setText(R.string.home_title);

			findViewById(R.id.ivDrawer).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							mDrawerLayout.closeDrawers();

							boolean drawerOpen = mDrawerLayout
									.isDrawerOpen(mDrawerList);
							if (drawerOpen)
								mDrawerLayout.closeDrawers();
							else
								mDrawerLayout.openDrawer(gravity);
						}

					});
		}
		// The drawer list's gravity is changed even when there is no action bar, so the drawer
		// still moves sides.
		DrawerLayout.LayoutParams params = (android.support.v4.widget.DrawerLayout.LayoutParams) mDrawerList
				.getLayoutParams();
		params.gravity = gravity;
		createSideMenu();
	}

	/**
	 * Back first closes an open drawer, then returns any non-home screen to position 0, and only
	 * on the home fragment leaves the activity.
	 */
	@Override
	public void onBackPressed() {

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		if (drawerOpen)
			mDrawerLayout.closeDrawers();
		else {
			if (!isHome)
				fragementChanged(0);
			else {
				super.onBackPressed();
			}
		}

	}

	/*** Google Plus settings ***/

	@Override
	public void onGpCompleted(boolean value) {

	}

	/*** Facebook settings ***/

	@Override
	public void onFbCompleted(boolean value) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sign-in result is passed to googlePlusApi, which onCreate creates only for the
		// "APP_USER_GP" auth type; every other request code goes to facebookApi when it exists.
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
		// Lets the Facebook helper save its session state along with the activity's.
		if (facebookApi != null)
			facebookApi.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (facebookApi != null)
			facebookApi.resume();

		// Each resume, including a return from any screen started here, shows the home fragment
		// again through position 0.
		if (isLoggedIn)
			displayViewAfterLogin(0);
		else
			displayView(0);

	}

	@Override
	protected void onStart() {
		// The location client connects before super.onStart and disconnects before super.onStop,
		// so it is connected only while the activity is started.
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
