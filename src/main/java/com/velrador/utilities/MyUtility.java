/*
 * Static helpers shared across the app: endpoint URL constants, typed reads and writes to one
 * private SharedPreferences file named MyPreference, input validators for email, phone and text,
 * and small network, formatting and date utilities. Every preference helper opens that same file,
 * so values written by any overload or by storeSyncDate are visible to the getters, and
 * clearPreference erases all of them. getString blocks the calling thread on the network, while
 * hitLangService starts its own thread. Several public static mutable fields act as process-wide
 * flags that any class can read or change, and they are not persisted.
 */
package com.velrador.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.velrador.network.NetworkConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated, and every
 * member is used statically.
 */
public final class MyUtility {

	private MyUtility() {
		
	}

	/**
	 * Base addresses here end in a slash, so an operation name can be appended directly.
	 */
	public static final String PHOTO_URL = "https://www.adplatform.example/adplatform/images/userphoto/";
	public static final String BASE_URL = "https://www.adplatform.example/api/webresources/UtilResource/";
	public static final String CAMPAIGN_CATEGORIES = "https://www.adplatform.example/api/webresources/CampaignResource/";
	public static final String COUPAN_RES = "https://www.adplatform.example/api/webresources/CoupenResource/";
	/**
	 * These three are not final and have no initializer, so they read as null until some code
	 * assigns them.
	 */
	public static String CATEGORY_URL;
	public static String MEDIA_URL;
	public static String COUPON_URL;
	public static final String VERIFICATION_URL = "https://www.adplatform.example/api/webresources/AppUserResource/";
	public static final String VERIFICATION_CATEGORIES = "https://www.adplatform.example/api/webresources/CategoryResource/";
	
	/**
	 * Constants like this hold only an operation name that a caller joins to a resource base such
	 * as BASE_URL or VERIFICATION_URL. Others, such as CHECK_OFFER, already hold a full URL, so
	 * joining one of those to a base gives a malformed address.
	 */
	public static final String SEND_VERIFICATION = "sendVerificationCode";
	public static final String CHECK_OFFER = "https://adplatform.example/api/webresources/AppUserResource/getOfferDate";
	public static final String GET_COUPAN_LIST = "getCampaignCoupenList"; 
	public static final String GET_VERIFICATION_CODE = "getVerificationCode";
	public static final String VALIDATE_CODE = "validateVerificationCode";
	public static final String VERIFYEMAIL = "sendVerificationEmail";
	public static final String CREATE_NEW_USER = "createAppUser";
	public static final String USER_INTEREST = "getAreaOfInterestListById";
	public static final String SEARCH_CAMPAIGN_LIST = "searchCampaignListByKeyword";
	public static final String UPDATE_INTEREST = "updateAreaOfInterest";
	public static final String OTHER_CAMPAIGN_LIST = "getOtherCampaignList";
	public static final String CAMPAIGN_DETAIL = "getCampaignDetail";
	public static final String GET_CAMPAIGN_REVIEW = "getCampaignReview";
	public static final String AREA_OF_INTEREST = "getAreaOfInterestList";
	public static final String SOCIAL_LIKES = "getSocialFriendsList";
	public static final String ADD_LIKE = "addCampaignLikes";
	public static final String FORGOTPSWD = "forgetPwd";
	public static final String GET_CAMPAIGN_LIKE = "getCampaignLikes";
	public static final String UPDATE_PROFILE = "updateAppUser";
	public static final String UPLOAD_PHOTO = "uploadPhoto";
	public static final String baseUrl = "uploadPhoto";
	public static final String GETCOUNTRY = "getCountryList";
	public static final String GET_GENDER_LIST = "getGenderList";
	public static final String GET_NATIONALITY = "getNationalityList";
	public static final String AGE_GROUP_LIST = "getAgeGroupList";
	/**
	 * Built at class load by joining VERIFICATION_URL, which ends in a slash, with the operation
	 * name.
	 */
	public static final String VERIFY_REF = VERIFICATION_URL + "findByReferId";
	public static final String MY_REWARDS = "https://adplatform.example/api/webresources/AppUserResource/getRewardPointByAppUserId";
	public static final String NOTIFICATION_ITEMS = "https://www.adplatform.example/api/webresources/NotificationResource/getNotificationByAppUserDeviceId";
	public static final String UPDATE_NOTIFY = "updateNotificationByDevice";
	public static final String GET_PROFILE_BY_MOBILE = "findByMobileNo";
	public static final String bannerAPi = "https://adplatform.example/api/banner.jsp";
	public static final String homeBannerAPi = "https://adplatform.example/api/banner_home.jsp";
	public static final String homeBannerAPiAr = "https://adplatform.example/api/banner_home_ar.jsp";
	/**
	 * The gateway URLs end with an empty query value such as client_mac=, so the caller appends
	 * the value straight onto the string.
	 */
	public static final String wifiGetCompanyAPi = "https://wifigateway.example/wifi/api/wifigateway.jsp?op=device_status&os_type=Android&client_mac=";
	public static final String getImsiMobileApi = "https://wifigateway.example/wifi/api/wifigateway.jsp?op=get_imsi_mobile&os_type=Android&client_mac=";
	public static final String wifi_login_with_imsiAPi = "https://wifigateway.example/wifi/api/wifigateway.jsp?op=login_with_imsi&os_type=Android&client_mac=";
	public static final String wifiGetSecurityCodeAPi = "https://wifigateway.example/wifi/api/wifigateway.jsp?op=security_code&os_type=Android&client_mac=";
	public static final String wifiDomain = "https://wifigateway.example";
	public static final String verify_security_codeApi = "https://wifigateway.example/wifi/api/wifigateway.jsp?op=verify_security_code&os_type=Android&client_mac=";
	public static final String auth_logout ="https://wifigateway.example/wifi/api/wifigateway.jsp?op=auth_logout&os_type=Android&client_mac=";
	public static final String get_country = "https://wifigateway.example/wifi/api/wifigateway.jsp?op=get_country&os_type=Android&api_password=";
	public static final String log_complain= "https://wifigateway.example/wifi/api/wifigateway.jsp?op=log_complain&os_type=Android&client_mac=";
	/**
	 * Unlike the others, this template carries tokens starting with # that a caller must replace
	 * with real values before the request is sent.
	 */
	public static final String wifi_register_device= "https://wifigateway.example/wifi/api/wifigateway.jsp?op=register_device&api_password=#pswd&os_type=Android&device_id=#device_id&device_type=android&build_brand=#build_brand&build_model=#build_model&vlan_id=#vlan_id";

	public static final String getVehicleTypeApi = "https://adplatform.example/api/webresources/VehicleResource/getVehicleTypeList";
	public static final String getVehicleModelApi= "https://adplatform.example/api/webresources/VehicleResource/getVehicleModelList";
	public static final String addVehiclesApi= "https://adplatform.example/api/webresources/VehicleResource/addVehicle";
	public static final String getVehiclesApi= "https://adplatform.example/api/webresources/VehicleResource/fetchVehicle";
	public static final String editVehiclesApi= "https://adplatform.example/api/webresources/VehicleResource/editVehicle";
	public static final String deleteVehiclesApi= "https://adplatform.example/api/webresources/VehicleResource/deleteVehicle";
	public static final String fetchVehicleParkingHistory= "https://adplatform.example/api/webresources/VehicleResource/fetchVehicleParkingHistory";
    public static final String createVehicleParkingHistory= "https://adplatform.example/api/webresources/VehicleResource/createVehicleParkingHistory";

	public static final String Hits_Resource = "https://www.adplatform.example/api/webresources/HitsResource/";
	public static final String LIKE_RES = "https://www.adplatform.example/api/webresources/LikesResource/";
	public static final String ReviewResource = "https://www.adplatform.example/api/webresources/ReviewResource/";
	public static final String addNoOfHitsCampaign = "addNoOfHitsCampaign";
	public static final String saveCampaignCoupen = "saveCampaignCoupen";
	public static final String GET_OTHER_CATEGORIES = "getOtherCategoryList";
	public static final String GET_MOST_VISITED = "getMostVisitedCategoryList";
	public static final String GetFeaturedCampaignMapList = "getFeaturedCampaignMapList";
	public static final String GetOthersCampaignMapList = "getOthersCampaignMapList";
	public static final String GetFavoriteList = "getFavoriteList";
	public static final String FEATURED_CAMPAIGN_LIST = "getFeaturedCampaignList";
	public static final String SEARCH_KEYWORD_MAP = "getCampaignMaptListByKeyword";
	public static final String campaignCountAPI ="https://adplatform.example/api/webresources/UtilResource/getCampaignPermotionTotal";
	
	public static final String TERMS = "file:///android_asset/Docs/ISmartOMAN_Terms_Of_Service.pdf";
	public static final String TERMS_PATH = "/oman/ISmartOMAN_Terms_Of_Service.pdf";
	public static final String POLICY_PATH = "/oman/iSmartOman_Privacy_Policy.pdf";

	public static final String EMAIL_PATTERN =
			"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
					+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	public static String EventId = "23";
	public static String FreeWifi = "230";
	public static boolean FLAG = true;

	/**
	 * Compiles EMAIL_PATTERN on every call and requires the whole string to match. A null email
	 * throws NullPointerException, whereas isEmailValid returns false for null.
	 */
	public static boolean validate(final String email) {

		final Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		final Matcher matcher = pattern.matcher(email);
		return matcher.matches();

	}


	public final static boolean isOnline(Context aContext) {
		boolean is3g, isWifi;
		final ConnectivityManager manager;
		manager = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		/*
		 * Network info may be missing on devices without that radio
		 */
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		is3g = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

		// Only the mobile and Wi-Fi network types are checked, so a device online solely through
		// another transport gets false. A network that is still connecting counts as online.
		if ((is3g || isWifi)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * An absent key and a key whose stored value is the text NA both yield NA, so callers test
	 * against that string rather than null. getUserName, getCountryCode and getMobileNumber repeat
	 * this same lookup with the same default.
	 */
	public final static String getappUserId(final Context aContext,
			final String aRaw) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		// Reading a key that was stored with a non-string type throws ClassCastException here.
		if (!rnmPref.getString(aRaw, "NA").equals("NA")) {
			return rnmPref.getString(aRaw, "NA");
		} else {
			return "NA";
		}

	}

	/**
	 * Method to get user name
	 */
	public final static String getUserName(final Context aContext,
                                           final String aRaw) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		if (!rnmPref.getString(aRaw, "NA").equals("NA")) {
			return rnmPref.getString(aRaw, "NA");
		} else {
			return "NA";
		}
	}

	/**
	 * Gets country code.
	 *
	 * @param aContext the a context
	 * @param aRaw     the a raw
	 * @return the country code
	 */
	public final static String getCountryCode(final Context aContext,
									  final String aRaw) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		if (!rnmPref.getString(aRaw, "NA").equals("NA")) {
			return rnmPref.getString(aRaw, "NA");
		} else {
			return "NA";
		}
	}


	public final static String getMobileNumber(final Context aContext,
									   final String aRaw) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		if (!rnmPref.getString(aRaw, "NA").equals("NA")) {
			return rnmPref.getString(aRaw, "NA");
		} else {
			return "NA";
		}
	}

	/**
	 * Returns the platform's per-device ANDROID_ID setting and does not touch any preference.
	 */
	public final static String getUniqueDeviceID(final Context aContext) {

		return Settings.Secure.getString(aContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * commit writes to disk synchronously before returning, so a read right afterwards sees the
	 * value, and the boolean result of commit is ignored. The int, Float and long overloads share
	 * one key namespace, so a key must be read back with the getter that matches its stored type.
	 */
	public static void saveSharedPreferences(final String tag,
			final String input, final Context aContext) {
		SharedPreferences rnmPref;
		Editor final_register_Prefsend;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		final_register_Prefsend = rnmPref.edit();
		final_register_Prefsend.putString(tag, input).commit();
	}
	
	public static void deleteSharedPreferences(final String tag,
			final Context aContext) {
		SharedPreferences rnmPref;
		Editor final_register_Prefsend;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		final_register_Prefsend = rnmPref.edit();
		final_register_Prefsend.remove(tag).commit();
	}

	/**
	 * Returns an empty string for a missing key, whereas getappUserId and its siblings return NA.
	 */
	public static String getSavedSharedPreferences(final String tag,
			final Context aContext) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		return rnmPref.getString(tag, "");
	}

	public static void saveSharedPreferences(final String tag, final int input,
			final Context aContext) {
		SharedPreferences rnmPref;
		Editor final_register_Prefsend;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		final_register_Prefsend = rnmPref.edit();
		final_register_Prefsend.putInt(tag, input).commit();
	}

	/**
	 * Takes a boxed Float, so passing null throws NullPointerException when the value is unboxed
	 * for putFloat.
	 */
	public static void saveSharedPreferences(final String tag,
			final Float input, final Context aContext) {
		SharedPreferences rnmPref;
		Editor final_register_Prefsend;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		final_register_Prefsend = rnmPref.edit();
		final_register_Prefsend.putFloat(tag, input).commit();
	}

	/**
	 * A missing key gives 0, which cannot be told apart from a stored 0. The float getter behaves
	 * the same way with 0.0f.
	 */
	public static int getIntSavedSharedPreferences(final String tag,
			final Context aContext) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		return rnmPref.getInt(tag, 0);
	}

	public static float getFloatSavedSharedPreferences(final String tag,
			final Context aContext) {
		SharedPreferences rnmPref;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		return rnmPref.getFloat(tag, 0.0f);
	}

	/**
	 * A value stored here must be read back with getLong, as fetchSyncDate does, because getInt on
	 * a long entry throws ClassCastException.
	 */
	public static void saveSharedPreferences(final String tag, final long input,
			final Context aContext) {
		SharedPreferences rnmPref;
		Editor final_register_Prefsend;
		rnmPref = aContext.getSharedPreferences("MyPreference",
				Context.MODE_PRIVATE);
		final_register_Prefsend = rnmPref.edit();
		final_register_Prefsend.putLong(tag, input).commit();
	}

	/**
	 * Uses Android's built-in email pattern, which accepts a different set of addresses than
	 * EMAIL_PATTERN.
	 */
	public static boolean isEmailValid(final String email) {
		if (email == null) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static final int CAMERA_REQ_CODE = 25;
	public static final int GALLERY_REQ_CODE = 30;

	public static boolean isProfileUpdate = false;
	public static boolean isProfileEdit = false;

	public static boolean isVerifiedAutomatically = false;

	/**
	 * Each regex must match the whole string, and the first match wins. For example 123 456 7890
	 * passes the second check, while 1234567890 fails all four because ten digits need separators.
	 * A null number throws NullPointerException.
	 */
	public static boolean validatePhoneNumber(String phoneNo)
	{  // validate phone numbers of format "12345678"
		if (phoneNo.matches("\\d{8}")) return true;
		// validating phone number with -, . or spaces
		else if(phoneNo.matches("\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}")) return true;
		// validating phone number with extension length from 3 to 5
		else if(phoneNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}")) return true;
		// validating phone number where area code is in braces ()
		else if(phoneNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}")) return  true;
		// return false if nothing matches the input
		else return false;
	}

	/**
	 * Toast.makeText needs a thread with a Looper, normally the main thread.
	 */
	public static void toast(Context context, String TextToDisplay) {
		Toast.makeText(context,TextToDisplay, Toast.LENGTH_LONG).show();  
	}

	public static boolean isFavourite = false;

    /**
     * spanStart and spanEnd are paired by index, so spanEnd needs at least as many entries, and
     * each pair must lie inside text. With text Hello World, spanStart {0}, spanEnd {5} and
     * Typeface.BOLD, only Hello is styled. SPAN_EXCLUSIVE_INCLUSIVE gives the style to text later
     * inserted at a span's end, but not to text inserted at its start.
     */
    public static SpannableStringBuilder formatText(String text, int[] spanStart, int[] spanEnd, int style)
	{
		SpannableStringBuilder ss = new SpannableStringBuilder(text);
		for(int index = 0; index<spanStart.length;index++)
			ss.setSpan(new StyleSpan(style), spanStart[index], spanEnd[index], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return ss;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes either
	 * stream, so the caller must close both.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
	{
		// Any exception ends the loop without reaching the caller, so the output may hold only the
		// bytes written before the failure.
		try{
		final int buffer_size=1024;

			byte[] bytes=new byte[buffer_size];
			for(;;)
			{
			  int count=is.read(bytes, 0, buffer_size);
			  if(count==-1)
			      break;
			  os.write(bytes, 0, count);
			}
		}
		catch(Exception ignored)
		{
		}
    }
	
	
	/**
	 * Removes every key in MyPreference at once, including syncDate and all the values the getters
	 * above read.
	 */
	public final static void clearPreference(final Context aContext) {
		SharedPreferences rnmPref;
		Editor final_register_Prefsend;
		rnmPref = aContext.getSharedPreferences("MyPreference",
                Context.MODE_PRIVATE);
		final_register_Prefsend = rnmPref.edit();
		final_register_Prefsend.clear().commit();

	}
	
	/**
	 * True when the language stored by AppSharedPreference equals English in any letter case, so
	 * english also counts. Any other value, such as ARABIC, gives false.
	 */
	public final static boolean getLanguage(final Context aContext) {
		return AppSharedPreference.getInstance(aContext).getLanguage().equalsIgnoreCase("English");
	}
	
	public static final String ENGLISH = "English";
	public static final String ARABIC = "Arabic";
	public static boolean isEnglish = true;
	public static boolean isResend = false;
	
	/**
	 * Blocks on the network, so it must run off the main thread, where Android throws
	 * NetworkOnMainThreadException, which these catch blocks do not handle.
	 */
	public static String getString(Context _context, String url) {
		String result = "";

		try {
			// The inner catch swallows ClientProtocolException, a subclass of IOException,
			// silently. Other IOExceptions reach the outer catch and are printed, and in both
			// cases result stays empty.
			try {
				URL url2 = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) url2
						.openConnection();

				if (urlConnection != null) {
					InputStream in = urlConnection.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = reader.readLine()) != null) {
						// Lines are rejoined with newline endings, and the final trim drops the
						// trailing one.
						sb.append(line + "\n");
					}

					in.close();
					reader.close();

					result = sb.toString();
					result = result.trim();
				}
			} catch (ClientProtocolException e) {
			}

		} catch (IOException e) {
			// HttpURLConnection raises IOException from getInputStream for error responses, so a
			// failed request returns the empty string.
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Starts a new thread on every call and returns at once. The response is only logged, so the
	 * caller never learns whether the update succeeded, and two quick calls may reach the server
	 * in either order.
	 */
	public static void hitLangService(final String langPref , final Activity context) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userDeviceId = AppSharedPreference.getInstance(context).getUserDeviceId();
				// The device id and langPref are concatenated verbatim, so characters such as < or
				// & in them change the XML structure.
				String xml = "<?xml version='1.0' encoding='UTF-8'?>"+
				"<appUserRequest>"+
				"<appUserDevice>" +
				" <id>"+userDeviceId+"</id> <langPref>"+langPref+"</langPref>"+
				"</appUserDevice>"+
				"</appUserRequest>";
				
				String langUpdateService = "https://adplatform.example/api/webresources/AppUserResource/updateLangPref" ;
				//created request and add parameters
				String response  = NetworkConnection.networkHit(xml, langUpdateService, context);
				Log.v("lang response", "==>"+response);
			}
		}).start();
	}
	
	public static boolean isAlreadyRated = false;
	
	/**
	 * getIdentifier returns 0 when no string resource has that name, and getString(0) then throws
	 * Resources.NotFoundException. For example, aString app_name resolves to R.string.app_name.
	 */
	public static String getStringResourceByName(Activity context, String aString) {
		  String packageName = context.getPackageName();
		  int resId = context.getResources().getIdentifier(aString, "string", packageName);
		  return context.getString(resId);
		}
	
	public static String convertToXMlEntity(String string) {
        // The ampersand must be replaced first, because otherwise the & in &lt; and the other
        // entities would be escaped again, giving &amp;lt;. For example a<b & 'c' becomes a&lt;b
        // &amp; &apos;c&apos;. Null input throws NullPointerException.
        string = string.replace("&", "&amp;");
        string = string.replace("<", "&lt;");
        string = string.replace(">", "&gt;");
        string = string.replace("\"", "&quot;");
        String text = string.replace("'", "&apos;");
        return text;
	}
	
	/**
	 * Null or empty input counts as valid. Each UTF-16 char must be a letter in any script, a
	 * digit, a space or one of the listed symbols. For example John_2 passes, a+b fails on the
	 * plus, and an emoji fails because its surrogate chars are not letters.
	 */
	public static boolean isAlpha(String name) {
		boolean result = true;
		String symbols = "/*!@#$%^&*()\"{}_[]\u2019|\\?/<>,.";
	    if(name==null || name.length() <= 0){
	    	return result;
	    }
		char[] chars = name.toCharArray();

	    for (char c : chars) {
	        if(!Character.isLetter(c)) {
	        	if (c == ' ' || Character.isDigit(c) || symbols.contains(String.valueOf(c))) {
	        		continue;
	        	} else {
	        		return false;
	        	}
	        }
	    }

	    return result;
	}
	
	/**
	 * Each check looks at the whole string, so a string that mixes a char only isAlpha accepts
	 * with a char only isArabic accepts fails both and returns false.
	 */
	public static boolean hasNoEmoticons(String str) {
		return (isAlpha(str) || isArabic(str));
	}
 
	/**
	 * Null or empty input counts as valid, and so does a string of only spaces, since trimming
	 * leaves nothing for the loop.
	 */
	public static boolean isArabic(String str) {
		if (str == null || str.length() <= 0) {
			return true;
		}

		str = str.trim();
		str = str.replaceAll(" ", "");

		// Inclusive code point ranges; a code point passes if it lies in any one of them.
		int[][] arabic = { { 0x0600, 0x06FF }, 
				{ 0xFE70, 0xFEFF },
				{ 0x0020, 0x200A } };

		// Steps by code point and advances two chars for a surrogate pair, so an emoji such as
		// U+1F600 is tested as one value. That value lies above every range, so the method returns
		// false.
		for (int i = 0; i < str.length(); ) {
			int codePoint = str.codePointAt(i);

			boolean isArabic = false;
			for (int k = 0; k < arabic.length; k++) {
				if (codePoint >= arabic[k][0]) {
					if (codePoint <= arabic[k][1]) {
						isArabic = true;
						break;
					}
				}
			}

			if (!isArabic) {
				return false;
			}
			i += Character.charCount(codePoint);
		}

		return true;
	}
	
	/**
	 * Stores epoch milliseconds under syncDate, the same key fetchSyncDate reads. A null date
	 * throws NullPointerException.
	 */
	public static void storeSyncDate(Context context ,Date date) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("MyPreference",
                Context.MODE_PRIVATE);
	    Editor editor = sharedpreferences.edit();
	    editor.putLong("syncDate", date.getTime());
	    editor.commit();
	}
	
	/**
	 * Returns 0 when nothing was stored, which getDays then treats as the start of the epoch.
	 */
	public static Long fetchSyncDate(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("MyPreference",
                Context.MODE_PRIVATE);
		return sharedpreferences.getLong("syncDate", 0);
	}
	
	/**
	 * Counts whole days with Joda's daysBetween in the default time zone and drops partial days,
	 * so 10:00 on one day to 09:00 two days later gives 1. The result is negative when endDate is
	 * the earlier one.
	 */
	public static int getDays(Long startDate, Date endDate) {
		DateTime start = new DateTime(startDate);
		DateTime end = new DateTime(endDate);
		int days = Days.daysBetween(start, end).getDays();
		return days;
	}
	
	/**
	 * Parses a timestamp whose zone is an offset such as +0400 and reformats it as a two-digit
	 * day, a full English month name and a four-digit year. The output uses the device time zone,
	 * so 01:00+0400 is 21:00 UTC on the previous day, and a UTC device prints that previous day.
	 * Any parse failure, including null input, prints the trace and returns an empty string.
	 */
	public static String getDateForRewaredRefer(String dateString){
		String formattedDate="";
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);
			Date date = sdf .parse(dateString);
			sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
			formattedDate = sdf.format(date);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return formattedDate;
	}
}
