/*
 * Runs the app's home screen. On creation it applies the saved language to the locale, the logo
 * position, the tile labels and the fonts. If no app user id is stored, it registers the device
 * with a push token and the server. It then wires four tiles and a language switch. A tile click
 * goes through onClick, which maps the view to a slot in the item list that fillList builds, then
 * dispatches on that slot's id to a request method. The static title set on each click is later
 * read by the onSuccessMostvisited overloads and by verifyCategoryRecord, so a click must happen
 * before those run.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.CustomHomeGrid;
import com.velrador.bean.PollResultBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.LocationFinder;
import com.velrador.utilities.MyUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalberio.database.DatabaseManager;
import com.dalberio.fragments.Fragment_mostvisited_category;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Home extends Activity implements View.OnClickListener {

	/**
	 * Progress dialog shown for the whole device registration in sendDeviceID. It is dismissed
	 * from the UI thread when the worker thread ends or registration fails.
	 */
	ProgressDialog dialog;
	GoogleCloudMessaging gcm;
	/**
	 * Sender id passed to GoogleCloudMessaging.register when no usable token is stored.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String regid;
	/**
	 * Key of the stored push token inside the "pref" preferences file that getGCMPreferences
	 * returns.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code handed to the Play services error dialog when the user can fix the problem.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	AtomicInteger msgId = new AtomicInteger();
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Tile model in a fixed order, so that positions 0 to 3 in onClick match the promotion, event,
	 * favourites and poll views. It is rebuilt by fillList on every language change.
	 */
	private ArrayList<CustomHomeGrid> item;
	/**
	 * Language preference read once in onCreate and used by getMostVisitedCategory and by the
	 * registration failure path. The toggle handler reads a fresh local copy and does not update
	 * this field.
	 */
	private String langPref;

	private String categoryId;
	/**
	 * Static label of the last clicked tile. It doubles as the key for category rows in the local
	 * database and as the title passed to the next screen.
	 */
	private static String title;
	/**
	 * Stored about-us value for the current language. It is loaded as a URL, and passed to
	 * MyUtility.getString, when no cached about text exists.
	 */
	private String about_us;

	private ProgressDialog ringProgressDialog;
	/**
	 * Most recent NetworkCall started by getMostVisitedCategory or getCampaignList.
	 */
	private NetworkCall newt;

	private Typeface typefacebold;
	private Typeface typefacetahomabold;
	private AppTypeFace apptypeface;
	private Switch lang_toggle;

	/**
	 * Returns the installed versionCode. A missing package is rethrown unchecked, since the app is
	 * querying its own package.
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
	 * Returns true only when Play services is available. On a recoverable error it shows the
	 * resolution dialog, otherwise it finishes the activity; both cases return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		boolean v = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("abcc", "This device is not supported.");
				finish();
			}
			v = false;
		}
		return v;

	}

	/**
	 * Returns the stored push token, or an empty string if none is stored or if it was saved under
	 * a different versionCode. An empty result makes sendDeviceID request a new token.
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
		// A missing version entry reads as Integer.MIN_VALUE, which differs from a normal
		// versionCode, so a token without a version is treated as stale.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("abcc", "App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		// The context argument is not used. Every call reads the activity's private "pref" file.
		return getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/**
	 * Obtains a push token if needed, then posts device details and the token to the
	 * registerDevice endpoint on a background thread, keeping a blocking dialog up meanwhile. The
	 * response is given to AdXMLParser.getUserInfo.
	 */
	private void sendDeviceID() {

		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(getApplicationContext());
		}

		// Indeterminate and not cancelable, so the user cannot leave it while the worker thread
		// runs.
		dialog = ProgressDialog.show(this, "",
				getString(R.string.Please_wait), true, false);

		new Thread(new Runnable() {

			@Override
			public void run() {

				// regid is still null here when checkPlayServices failed, or empty when no valid
				// token was stored. Either way a new token is requested.
				if (regid == null || regid.isEmpty()) {

					try {
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(Home.this);
						}
						// register blocks on the network, which is why this whole method body runs
						// off the UI thread.
						regid = gcm.register(SENDER_ID);

					} catch (Exception e) {
						// On a failed registration the dialog is closed and the language
						// preference is still sent, and the device is not registered on this run.
						e.printStackTrace();
						// registration failed
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								dialog.dismiss();

								MyUtility.hitLangService(langPref, Home.this);
							}
						});
						return;
					}
				}

				// Registration returned without a usable token: the user is told to connect and
				// the activity finishes.
				if (regid == null || regid.isEmpty()) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(Home.this, R.string.connect_internet,
									Toast.LENGTH_LONG).show();
							finish();

						}
					});

					return;
				}

				String android_id = MyUtility.getUniqueDeviceID(Home.this);

				// Fallback when no device id is available. A new random UUID is made on each call,
				// so it is not stable across registrations.
				if (android_id == null || android_id.equals("")) {
					android_id = UUID.randomUUID().toString();
				}

				String tokenId = regid;

				Log.v("gcmid", "===>" + tokenId);

				String devicetype = "android";
				// Request body is built by string concatenation. It always reports English as the
				// language and notifications as enabled, whatever the saved preference.
				String inputPeram = "<?xml version='1.0' encoding='UTF-8'?><appUserRequest>"
						+ "<appUserDevice>"
						+ "<deviceType>"
						+ devicetype
						+ "</deviceType> "
						+ "<deviceId>"
						+ android_id
						+ "</deviceId>"
						+ "<buildBrand>"
						+ Build.BRAND
						+ "</buildBrand>"
						+ "<buildDevice>"
						+ Build.DEVICE
						+ "</buildDevice>"
						+ "<buildDisplay>"
						+ Build.DISPLAY
						+ "</buildDisplay>"
						+ "<buildManufacturer>"
						+ Build.MANUFACTURER
						+ "</buildManufacturer>"
						+ "<buildModel>"
						+ Build.MODEL
						+ "</buildModel>"
						+ "<buildVersionCodes>"
						+ Build.VERSION.SDK_INT
						+ "</buildVersionCodes>"
						+ "<buildProduct>"
						+ Build.PRODUCT
						+ "</buildProduct>"
						+ "<deviceToken>"
						+ tokenId
						+ "</deviceToken>"
						+ "<langPref>English</langPref>"
						+ "<notification>Y</notification>"
						+ "</appUserDevice>"
						+ "<key>YOUR_API_KEY</key></appUserRequest>";

				String res = NetworkConnection
						.networkHit(
								inputPeram,
								"https://www.server.example/api/webresources/AppUserResource/registerDevice",
								Home.this);

				AdXMLParser adXMLParser = new AdXMLParser(Home.this);

				// A null response, which the code treats as no server answer, skips parsing, but
				// the dialog is still dismissed below.
				if (res != null) {
					adXMLParser.getUserInfo(res, Home.this);
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Dismiss is guarded and any exception from it is swallowed, so closing
						// the dialog cannot crash the callback.
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}
				});

			}

		}).start();
	}

	/**
	 * Order matters here: setContentView must come before any findViewById, and lang_toggle must
	 * be assigned before langCheck, which unchecks it and calls fillList. fillList must run before
	 * any tile click, because onClick indexes the item list.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		item = new ArrayList<CustomHomeGrid>();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		langPref = AppSharedPreference.getInstance(this).getLangPref();

		setContentView(R.layout.home2);

		// Copies the stored user and device ids into static globals read elsewhere in the app.
		AppSharedPreference.APP_USER_ID_Global = AppSharedPreference
				.getInstance(getApplicationContext()).getAppUserId();
		AppSharedPreference.APP_USER_DEVICE_ID_Global = AppSharedPreference
				.getInstance(getApplicationContext()).getUserDeviceId();

		// getLanguage returning true selects the English about-us value, and false the Arabic one.
		boolean lang = MyUtility.getLanguage(getApplicationContext());

		if (lang)
			about_us = MyUtility.getSavedSharedPreferences("about_us_eng",
					getApplicationContext());

		else
			about_us = MyUtility.getSavedSharedPreferences("about_us_arb",
					getApplicationContext());

		new Thread(new Runnable() {
			@Override
			public void run() {

				String s = MyUtility.getString(getApplicationContext(),
						about_us);

				if (MyUtility.getLanguage(getApplicationContext()))
					MyUtility.saveSharedPreferences("aboutsaveden", s, Home.this);
				else
					MyUtility.saveSharedPreferences("aboutsavedar", s, Home.this);

			}
		});

		apptypeface = AppTypeFace.getAppTypeface(this);
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
		// Stores a fixed string under the "Event" key each time the screen is created.
		MyUtility.saveSharedPreferences("Event", "حدث", Home.this);  
		apptypeface = AppTypeFace.getAppTypeface(this);
		Typeface typefaceregular = apptypeface
				.getTypeFaceGothicRegular();

		apptypeface.getTypeFaceGothicBold();
		lang_toggle = (Switch) findViewById(R.id.sv_langToggleHome);

		// The switch starts checked, which stands for English. For Arabic, langCheck unchecks it
		// before the change listener is attached, so that change does not trigger the language
		// handler.
		lang_toggle.setChecked(true);
		((TextView) findViewById(R.id.tv_english_home)).setTextColor(Color
				.parseColor("#f8a710"));
		((TextView) findViewById(R.id.tv_english_home))
				.setTypeface(typefaceregular);
		((TextView) findViewById(R.id.tv_arabic_home))
				.setTypeface(apptypeface.getTypeFaceTahomaRegular());

		langCheck();
		// On Android the default charset is UTF-8, so encoding and decoding with UTF-8 returns the
		// same text.
		try {
			((TextView) findViewById(R.id.tv_arabic_home)).setText(new String(
					"العربية".getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// An empty stored appUserId means this device has not registered yet. Registration needs
		// the network, so offline the screen closes with a toast.
		if (MyUtility.getSavedSharedPreferences("appUserId", Home.this).equals(
				"")) {

			if (!MyUtility.isOnline(this)) {
				finish();
				Toast.makeText(this, R.string.connect_internet,
						Toast.LENGTH_LONG).show();
				return;
			}

			sendDeviceID();
		}

		// Shows the about-us dialog. Cached HTML for the current language is preferred. If none is
		// cached, a fetch is started to fill the cache for the next time, and the stored about_us
		// value is loaded directly as a URL.
		findViewById(R.id.iv_abt).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View arg0) {
						final WebView wv = new WebView(Home.this);

						String about = "";

						if (MyUtility.getLanguage(getApplicationContext()))
							about = MyUtility.getSavedSharedPreferences(
									"aboutsaveden", getApplicationContext());
						else
							about = MyUtility.getSavedSharedPreferences(
									"aboutsavedar", getApplicationContext());

						// Empty cache for the current language, such as on first use or after a
						// language switch: the network is required.
						if (about.equals("")) {
							if (!MyUtility.isOnline(getApplicationContext())) {
								toast(getString(R.string.connect_internet));
								return;
							}
							new Thread(new Runnable() {
								@Override
								public void run() {

									String s = MyUtility.getString(
											getApplicationContext(), about_us);

									if (MyUtility
											.getLanguage(getApplicationContext()))
										MyUtility.saveSharedPreferences(
												"aboutsaveden", s, Home.this);
									else
										MyUtility.saveSharedPreferences(
												"aboutsavedar", s, Home.this);

								}
							}).start();
							// Transparent background and software rendering for the WebView
							// embedded in the dialog.
							wv.setBackgroundColor(0);

							wv.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE,
									null);
							wv.loadUrl(about_us);
							// Links are loaded inside the same WebView instead of being handed to
							// another app.
							wv.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return true;
								}
							});
						} else {

							wv.setBackgroundColor(0);

							wv.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE,
									null);
							// Cached about text is rendered as inline HTML, without a network
							// request.
							wv.loadData(about, "text/html", "UTF-8");

							wv.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return true;
								}
							});
						}

						AlertDialog.Builder alert = new AlertDialog.Builder(
								Home.this);
						alert.setTitle(getString(R.string.about_us));
						// The close button has an empty handler; the builder's default behavior
						// dismisses the dialog.
						alert.setPositiveButton(getString(R.string.close),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								});
						alert.setView(wv);
						alert.show();
					}
				});

		// Flips the language using the saved "lang" value, not isChecked: any value other than
		// Arabic switches to Arabic, and Arabic switches to English. Each branch updates the
		// locale, the about-us value, the logo alignment, the preferences and the tile text, then
		// the new preference is sent to the server.
		lang_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						DisplayMetrics outMetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(
								outMetrics);

						if (!MyUtility.getSavedSharedPreferences("lang",
								getApplicationContext())
								.equalsIgnoreCase("Arabic")) {
							// Locale.setDefault together with updateConfiguration makes later
							// getString calls resolve Arabic resources.
							String languageToLoad = "ar";
							Locale locale = new Locale(languageToLoad);
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;

							about_us = MyUtility.getSavedSharedPreferences(
									"about_us_arb", getApplicationContext());

							// Moves the logo to the right edge, vertically centered, with 20dp
							// side margins and a 5dp top margin converted to pixels for this
							// screen density.
							RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
									RelativeLayout.TRUE);
							params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

							params1.leftMargin = Fragment_mostvisited_category
									.convertDpToPixel(20, outMetrics.density);

							params1.rightMargin = Fragment_mostvisited_category
									.convertDpToPixel(20, outMetrics.density);

							params1.topMargin = Fragment_mostvisited_category
									.convertDpToPixel(5, outMetrics.density);

							ImageView imageView = ((ImageView) findViewById(R.id.ivlogo));

							imageView.setPadding(3, 3, 3, 3);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);

							imageView.setLayoutParams(params1);

							AppSharedPreference.getInstance(Home.this)
									.setLangPref("Arabic");

							MyUtility.saveSharedPreferences("lang", "Arabic",
									getApplicationContext());
							// The configuration must be updated before fillList and setTexts,
							// because both read labels with getString in the new locale.
							getBaseContext()
									.getResources()
									.updateConfiguration(
											config,
											getBaseContext().getResources()
													.getDisplayMetrics());
							((TextView) findViewById(R.id.tv_english_home))
									.setTextColor(Color.parseColor("#FFFFFF"));
							((TextView) findViewById(R.id.tv_arabic_home))
									.setTextColor(Color.parseColor("#f8a710"));
							fillList();
							AppSharedPreference.getInstance(Home.this)
									.setLanguage("Arabic");
							setTexts();

						} else {
							// English branch: same steps as the Arabic one, with the logo aligned
							// to the left edge and the highlight colors swapped.
							String languageToLoad = "en";
							Locale locale = new Locale(languageToLoad);
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;

							about_us = MyUtility.getSavedSharedPreferences(
									"about_us_eng", getApplicationContext());

							RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
									RelativeLayout.TRUE);
							params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
							params1.leftMargin = Fragment_mostvisited_category
									.convertDpToPixel(20, outMetrics.density);

							params1.rightMargin = Fragment_mostvisited_category
									.convertDpToPixel(20, outMetrics.density);

							params1.topMargin = Fragment_mostvisited_category
									.convertDpToPixel(5, outMetrics.density);

							ImageView imageView = ((ImageView) findViewById(R.id.ivlogo));

							imageView.setScaleType(ImageView.ScaleType.FIT_XY);

							imageView.setLayoutParams(params1);
							imageView.setPadding(3, 3, 3, 3);
							AppSharedPreference.getInstance(Home.this)
									.setLangPref("English");

							MyUtility.saveSharedPreferences("lang", "English",
									getApplicationContext());
							getBaseContext()
									.getResources()
									.updateConfiguration(
											config,
											getBaseContext().getResources()
													.getDisplayMetrics());

							((TextView) findViewById(R.id.tv_english_home))
									.setTextColor(Color.parseColor("#f8a710"));
							((TextView) findViewById(R.id.tv_arabic_home))
									.setTextColor(Color.parseColor("#FFFFFF"));
							fillList();

							AppSharedPreference.getInstance(Home.this)
									.setLanguage("English");
							setTexts();

						}

						// Reads back the preference just written in the branch above and sends it
						// to the server.
						String langPref = AppSharedPreference.getInstance(Home.this)
								.getLangPref();
						MyUtility.hitLangService(langPref, Home.this);
					}
				});
		// All four tiles share this activity's onClick, which tells them apart by view id.
		findViewById(R.id.bg_promotion).setOnClickListener(this);

		findViewById(R.id.bg_government).setOnClickListener(this);

		findViewById(R.id.bg_poll).setOnClickListener(this);

		findViewById(R.id.bg_favorites).setOnClickListener(this);
	}

	/**
	 * Queues a NetworkCall of type "M" for the most-visited categories. It passes category "0" and
	 * the langPref field captured in onCreate, and shows a loader. The result is handled by
	 * NetworkCall, not here.
	 */
	private void getMostVisitedCategory() {


		RequestBean requset = new RequestBean();
		requset.setType("M");
		requset.setContext(getApplicationContext());
		requset.setLoadingMessage(getResources().getString(R.string.Loading));
		requset.setLoader(true);
		requset.setActivity(Home.this);

		String categoryId = "0";

		String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();

		String xmlinput = XMLCreater.getMostVisitedXml(categoryId,
				appUserDeviceId, appUserId, langPref);

		requset.setXmlinput(xmlinput);
		requset.setMethodName("getmostvisitedcategory");

		newt = new NetworkCall(requset);
		newt.execute(new String[] { "" });


	}

	/**
	 * Fetches the user profile on a background thread and, when a response arrives, opens Form in
	 * profile-edit mode with the parsed bean. The home screen finishes afterwards whether or not a
	 * response came back.
	 */
	private void getUserprofile()

	{

		if (!MyUtility.isOnline(this)) {
			toast(getString(R.string.connect_internet));
			return;
		}

		String username = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		final String xmlinput = XMLCreater.getUserProfile(username);
		// ProgressDialog.show already displays the dialog; the dialog is kept in the field so the
		// worker thread can dismiss it.
		ringProgressDialog = ProgressDialog.show(this, "",
				getString(R.string.Please_wait));
		ringProgressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				String response = NetworkConnection
						.networkHit(
								xmlinput,
								"https://www.server.example/api/webresources/AppUserResource/findByUsername",
								Home.this);

				if (response != null) {
					AdXMLParser parser = new AdXMLParser(Home.this);
					ProfileBean bean = parser.getProfile(response);
					// Global flag set before launching Form, so that Form opens in edit mode.
					MyUtility.isProfileEdit = true;
					Intent intent = new Intent(Home.this, Form.class);
					intent.putExtra("editprofile", bean);
					startActivity(intent);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						if (ringProgressDialog != null
								&& ringProgressDialog.isShowing()) {
							ringProgressDialog.dismiss();
						}
					}

				});
				finish();
			}

		}).start();
	}

	/**
	 * Loads the current poll, falling back to a cached copy stored under "Poll_bck". It then opens
	 * PollActivity, or PollReviewActivity if this device has already answered.
	 */
	private void getPoll() {
		getSharedPreferences("MyPreference", android.content.Context.MODE_PRIVATE);

		// Despite its name, appUserId holds the user device id. This value is the one matched
		// against each option log's app user id below.
		final String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();

		final String username = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();

		final String langPref = AppSharedPreference.getInstance(this)
				.getLangPref();
		final String xmlinput = XMLCreater
				.getPoll(appUserId, username, langPref);

		ringProgressDialog = ProgressDialog.show(this, "",
				getString(R.string.Please_wait));
		ringProgressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				AdXMLParser parser = new AdXMLParser(Home.this);
				String response_offline = MyUtility
						.getSavedSharedPreferences("Poll_bck",
								getApplicationContext());
				response = NetworkConnection.networkHit(xmlinput,
						"https://www.server.example/api/webresources/PollResource/getPoll",
						Home.this);
				// A null network response with a cache uses the cache. Otherwise a null or empty
				// response shows a toast and stops. For example, an empty string "" with a cache
				// present still reaches the toast, because only null selects the cache. Any other
				// response replaces the cache.
				if (response == null && !response_offline.equalsIgnoreCase("")) {
					// fall back to the cached poll
					response = response_offline;
				} else {

					if (response == null || response.equals("")) {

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
					}
					MyUtility.saveSharedPreferences("Poll_bck", response,
							getApplicationContext());
				}

				// A response carrying code 1 or DATA_NOT_FOUND means there is no poll to show.
				if (response.contains("<code>1</code>")
						|| response.contains("DATA_NOT_FOUND")) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									R.string.not_avalaible, Toast.LENGTH_SHORT)
									.show();
							if (ringProgressDialog != null
									&& ringProgressDialog.isShowing()) {
								ringProgressDialog.dismiss();
							}
						}
					});
					return;
				} else {
					PollResultBean bean = parser.getPoll(response);

					MyUtility.getSavedSharedPreferences(bean
							.getId() + "pollid", getApplicationContext());

					Intent intent = new Intent(Home.this, PollActivity.class);
					// If any option log's app user id matches this device id, the target becomes
					// the review screen with already=true. The loop does not stop early, so later
					// matches rebuild the same intent.
					for (int i = 0; i < bean.getOptionloglist().size(); i++) {
						if (bean.getOptionloglist().get(i).getAppUserId()
								.equalsIgnoreCase(appUserId)) {
							intent = new Intent(Home.this,
									PollReviewActivity.class).putExtra(
									"already", "true");
						}
					}

					intent.putExtra("bean", bean);

					runOnUiThread(new Runnable() {
						public void run() {
							if (ringProgressDialog != null
									&& ringProgressDialog.isShowing()) {
								ringProgressDialog.dismiss();
							}
						}
					});

					// Started from the worker thread after the dismiss has been posted to the UI
					// thread.
					startActivity(intent);
				}

			}

		}).start();
	}

	/**
	 * Fetches the favourite categories, falling back to the "favourites_bck" cache when the
	 * network returns null. On success it opens FavouriteListActivity with the raw XML response.
	 */
	private void getfavouriteList() {

		new Thread(new Runnable() {

			// This field initializer runs when the Runnable is constructed on the calling UI
			// thread, so the dialog appears before the worker thread starts.
			final ProgressDialog ringProgressDialog = ProgressDialog.show(
					Home.this, "", getString(R.string.Please_wait));

			@Override
			public void run() {

				String response = null;

				String response_offline = MyUtility.getSavedSharedPreferences(
						"favourites_bck", getApplicationContext());
				String appUserDeviceId = AppSharedPreference.getInstance(
						getApplicationContext()).getUserDeviceId();
				String appUserId = AppSharedPreference.getInstance(
						getApplicationContext()).getAppUserId();
				String langPref = AppSharedPreference.getInstance(
						getApplicationContext()).getLangPref();

				// Request body is assembled by string concatenation from the stored ids and the
				// language preference.
				String inputPeram = "<?xml version='1.0' encoding='UTF-8'?><categoryRequest>"
						+ " <appUserId>"
						+ appUserId
						+ "</appUserId>"
						+ " <appUserDeviceId>"
						+ appUserDeviceId
						+ "</appUserDeviceId>"
						+ " <langPref>"
						+ langPref
						+ "</langPref></categoryRequest>";

				response = NetworkConnection
						.networkHit(
								inputPeram,
								"https://www.server.example/api/webresources/CategoryResource/getFavoriteList",
								Home.this);

				// Unlike getPoll, only null selects the cache here: an empty network response is
				// saved as the new cache.
				if (response == null && !response_offline.equals("")) {

					response = response_offline;
				}

				else {

					if (response == null) {

						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										R.string.connect_internet,
										Toast.LENGTH_SHORT).show();
								ringProgressDialog.dismiss();
							}
						});
						return;
					}
					MyUtility.saveSharedPreferences("favourites_bck", response,
							getApplicationContext());
				}

				runOnUiThread(new Runnable() {
					public void run() {
						if (ringProgressDialog != null
								&& ringProgressDialog.isShowing()) {
							ringProgressDialog.dismiss();
						}
					}
				});

				int x = 10;

				// When offline and the response does not begin with an XML declaration, the user
				// is told to connect. The response is still parsed, the result is not used, and
				// the method returns without opening a screen.
				if (!MyUtility.isOnline(Home.this)) {
					AdXMLParser parser = new AdXMLParser(Home.this);

					if (response != null && !response.startsWith("<?xml")) {

						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										R.string.connect_internet, Toast.LENGTH_LONG)
										.show();
							}
						});
						parser.getFavouriteCategoryList(response,
								getApplicationContext()).size();
						return;

					}
				}

				// Code 1 in the response means no favourites exist, and an alert says so instead
				// of opening the list.
				if ((response != null && response.contains("<code>1</code>"))
						|| x == 0) {
					runOnUiThread(new Runnable() {
						public void run() {

							AlertDialog ad = new AlertDialog.Builder(Home.this)
									.setMessage(
											getString(R.string.fav_not_available))
									.setPositiveButton(R.string.Ok,
											new android.content.DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

												}

											}).create();
							ad.show();

						}

					});
				} else {

					if (response != null) {

						Intent intent = new Intent(Home.this,
								FavouriteListActivity.class);

						intent.putExtra("response", response);
						startActivity(intent);
					}

				}

			}

		}).start();
	}

	/**
	 * Handles a most-visited result: it merges the most-visited and other-visited categories and
	 * replaces the local category table with them under the current title. It then opens Category
	 * with the bean and title. Database errors are logged, and navigation still proceeds.
	 */
	public void onSuccessMostvisited(SubcategoryBean bean) {

		if (bean != null) {
			List<CategoryBean> categorylist = new ArrayList<CategoryBean>();
			categorylist.addAll(bean.getMostvisitedbeans());
			categorylist.addAll(bean.getOthervisitedbeans());

			DatabaseManager dm = new DatabaseManager(this);
			dm.open();
			try {
				// Clearing the table first keeps only the latest result, so verifyCategoryRecord
				// reflects this response alone.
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
					&& bean.getOthervisitedbeans() != null) {
				Intent intent = new Intent(Home.this, Category.class);
				intent.putExtra("subcategory", bean);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		}
	}

	/**
	 * Handles a campaign list result. When isFavourite was set by the event tile, the flag is
	 * reset and CampaignList opens with "and" in the title replaced by "&"; for example, "Food and
	 * Drink" becomes "Food & Drink". Otherwise Category opens when the featured list is present.
	 */
	public void onSuccessMostvisited(CampaignListBean bean) {
		if (MyUtility.isFavourite) {
			MyUtility.isFavourite = false;
			Intent intent = new Intent(Home.this, CampaignList.class);
			String title_new = title.replace("and", "&");
			intent.putExtra("title", title_new);
			intent.putExtra("bean", bean);

			startActivity(intent);
		} else {
			List<CampaignBean> categorylist = new ArrayList<CampaignBean>();
			categorylist.addAll(bean.getFeaturedlist());
			categorylist.addAll(bean.getOthercampaignlist());
			if (bean != null && bean.getFeaturedlist() != null) {
				Intent intent = new Intent(Home.this, Category.class);
				intent.putExtra("subcategory", bean);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		}
	}

	void toast(String s) {
		Toast.makeText(Home.this, s, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {

		// Stops the LocationFinder service when the home screen is destroyed.
		stopService(new Intent(this, LocationFinder.class));
		Log.v("stop ed", "===>stop ed");

		super.onDestroy();
	}

	/**
	 * True when the local database holds at least one category row stored under the current title.
	 */
	private boolean verifyCategoryRecord() {
		DatabaseManager dm = new DatabaseManager(this);
		dm.open();
		Cursor c = dm.getCategoryRecord(title);
		int records = c.getCount();
		if (records > 0)
			return true;
		else {
			return false;
		}
	}

	/**
	 * Rebuilds the four tiles in onClick's position order with ids "0", MyUtility.EventId, "2" and
	 * "3". Labels come from getString, so they follow the current locale. Clearing first keeps the
	 * list at four entries across repeated language changes.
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

	}

	/**
	 * Sets the footer to the logo text followed by the current calendar year, and sets the four
	 * tile labels in upper case. Gothic bold is used when getLanguage is true, and Tahoma bold
	 * otherwise.
	 */
	private void setTexts() {
		Calendar calendar = Calendar.getInstance();
		((TextView) findViewById(R.id.tv_footer_text_home))
				.setText(getString(R.string.logotext)
						+ calendar.get(Calendar.YEAR));

		// ----------------------------------Strings are
		// Set----------------------------------------------------

		((TextView) findViewById(R.id.bg_tv_promotion)).setText(getString(
				R.string.promotions).toUpperCase());

		((TextView) findViewById(R.id.bg_tv_government)).setText(getString(
				R.string.Event).toUpperCase());

		((TextView) findViewById(R.id.bg_tv_favorites)).setText(getString(
				R.string.favourites).toUpperCase());

		((TextView) findViewById(R.id.bg_tv_poll)).setText(getString(
				R.string.poll).toUpperCase());

		((TextView) findViewById(R.id.bg_tv_promotion))
				.setTypeface(MyUtility.getLanguage(this) ? typefacebold
						: typefacetahomabold);
		((TextView) findViewById(R.id.bg_tv_government))
				.setTypeface(MyUtility.getLanguage(this) ? typefacebold
						: typefacetahomabold);
		((TextView) findViewById(R.id.bg_tv_favorites))
				.setTypeface(MyUtility.getLanguage(this) ? typefacebold
						: typefacetahomabold);
		((TextView) findViewById(R.id.bg_tv_poll))
				.setTypeface(MyUtility.getLanguage(this) ? typefacebold
						: typefacetahomabold);
	}

	/**
	 * Applies the saved language at startup. For Arabic it sets the locale and moves the logo
	 * right, as the toggle handler does, but saves no preferences. Any other value resets the
	 * language preference to English. Both paths rebuild the tiles and their text.
	 */
	private void langCheck() {

		String lang = MyUtility.getSavedSharedPreferences("lang",
				getApplicationContext());
		if (lang.equalsIgnoreCase("Arabic")) {

			Locale locale = new Locale("ar");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params1.leftMargin = Fragment_mostvisited_category
					.convertDpToPixel(20, outMetrics.density);

			params1.rightMargin = Fragment_mostvisited_category
					.convertDpToPixel(20, outMetrics.density);

			params1.topMargin = Fragment_mostvisited_category
					.convertDpToPixel(5, outMetrics.density);

			ImageView imageView = ((ImageView) findViewById(R.id.ivlogo));

			imageView.setPadding(3, 3, 3, 3);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			imageView.setLayoutParams(params1);

			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
			// Runs before the change listener is attached in onCreate, so unchecking here only
			// updates the switch.
			lang_toggle.setChecked(false);
			((TextView) findViewById(R.id.tv_english_home)).setTextColor(Color
					.parseColor("#FFFFFF"));
			((TextView) findViewById(R.id.tv_arabic_home)).setTextColor(Color
					.parseColor("#f8a710"));
			fillList();
			setTexts();

		} else {

			AppSharedPreference.getInstance(Home.this).setLangPref("English");

			fillList();
			setTexts();
		}
	}

	/**
	 * Maps the clicked view to a tile position; an unknown view id keeps position 0. It then
	 * dispatches on that tile's id. Ids "0", "50", "2" and "3" are tested before
	 * MyUtility.EventId, so an equal earlier id would take precedence.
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
		}

		// Saved in the field so that the event branch can pass it to getCampaignList.
		categoryId = item.get(position).getId();

		if (item.get(position).getId().equalsIgnoreCase("0")) {

			title = item.get(position).getText();

			AppSharedPreference.getInstance(Home.this).setTitle(title);
			MyUtility.isFavourite = false;
			getMostVisitedCategory();
		}

		else if (item.get(position).getId().equalsIgnoreCase("50")) {

			title = item.get(position).getText();

			AppSharedPreference.getInstance(Home.this).setTitle(title);

			// Offline with no cached rows for this title shows a toast. Online, or with no cached
			// rows, the profile is fetched. For example, offline with cached rows matches neither
			// branch, and nothing happens.
			if (!MyUtility.isOnline(Home.this) && !verifyCategoryRecord()) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_SHORT).show();
			} else if (MyUtility.isOnline(Home.this) || !verifyCategoryRecord()) {
				getUserprofile();
			}
		}

		else if (item.get(position).getId().equalsIgnoreCase("2")) {

			title = item.get(position).getText();
			AppSharedPreference.getInstance(Home.this).setTitle(title);
			getfavouriteList();
		}

		else if (item.get(position).getId().equalsIgnoreCase("3")) {
			title = item.get(position).getText();
			AppSharedPreference.getInstance(Home.this).setTitle(title);
			getPoll();
		}

		else if (item.get(position).getId().equalsIgnoreCase(MyUtility.EventId)) {
			title = item.get(position).getText();
			AppSharedPreference.getInstance(Home.this).setTitle(title);
			MyUtility.saveSharedPreferences("catID", MyUtility.EventId, getApplicationContext());
			MyUtility.saveSharedPreferences("catname", "government", getApplicationContext());
			// Marks the coming campaign result as the event path, so that
			// onSuccessMostvisited(CampaignListBean) opens CampaignList.
			MyUtility.isFavourite = true;
			getCampaignList(categoryId);
		}

	}

	/**
	 * Queues a NetworkCall of type "Government" for the campaigns of the given category, with a
	 * loader. Unlike getMostVisitedCategory, it reads the language preference fresh from storage.
	 */
	public void getCampaignList(String Categoryid) {

		RequestBean requset = new RequestBean();
		requset.setType("Government");
		requset.setLoadingMessage(getResources().getString(R.string.Loading));
		requset.setLoader(true);
		requset.setActivity(this);
		requset.setContext(this);

		String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		String langPref = AppSharedPreference.getInstance(
				getApplicationContext()).getLangPref();

		String xmlinput = XMLCreater.getCampaignList(Categoryid,
				appUserDeviceId, appUserId, langPref);

		requset.setXmlinput(xmlinput);
		requset.setMethodName("getcampaignlist");

		newt = new NetworkCall(requset);
		newt.execute(new String[] { "" });

	}
}
