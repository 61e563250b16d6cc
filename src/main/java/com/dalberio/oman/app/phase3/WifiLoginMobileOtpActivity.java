/*
 * Drives a Wi-Fi login screen in one of three modes chosen by the "option" intent extra. Mode 1
 * logs in with the SIM-linked number, or jumps to the success screen when the company details
 * allow it; mode 2 requests a one-time code for a typed mobile number and then verifies it; mode 3
 * logs in with an access code. onCreate reads the company details map from AppDelegate to show or
 * hide form rows and to colour the screen, and the connect button calls processRequest, which
 * starts a network task. Each task reports back through onTaskCompleted with a result map and its
 * RequestObject type, and in mode 2 the isOtpSent flag, set there on a sent code, switches the
 * same button from sending to verifying.
 */
package com.dalberio.oman.app.phase3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.wifi.GetSecurityCode;
import com.velrador.network.wifi.LoginWithImsi;
import com.velrador.network.wifi.VerifySecurityCode;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.MainActivity;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.aldavio.scar.SmsContentObserver;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener for the back, home, report, connect and country-code views,
 * OnTaskCompleted to receive each network task's result, and PermInterface.
 */
public class WifiLoginMobileOtpActivity extends Activity implements
		View.OnClickListener, OnTaskCompleted,PermInterface {

	ImageView compBodyLay;
	ImageView companyLogo;
	LinearLayout compHeaderLay;

	TextView otptext1;
	TextView tv_titletextSubcat;
	TextView otptext2;
	TextView tnctext;

	EditText otpBox, mobileNumber, userName, emailid, userId;
	TextView countryCode;
	TextView timerValue;
	CheckBox tnc;

	/**
	 * Holds the result map of the last code request that took the manual-entry path in
	 * onTaskCompleted.
	 */
	HashMap<String, String> smsbean;
	/**
	 * Mode from the "option" extra: 1, 2 and 3 select the flows in processRequest and onCreate; 0
	 * is the default when the extra is absent.
	 */
	int selectedOption = 0;
	SmsContentObserver smsObserver;
	/**
	 * Countdown created by startTimer once a code has been sent; onDestroy cancels it so it stops
	 * ticking after the screen is gone.
	 */
	CountDownTimer cdt;
	/**
	 * Countdown length in milliseconds, assigned in startTimer.
	 */
	private long timeBlinkInMilliseconds = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_login_mobile_otp);

		// Nearly every later step reads the company details map, and the country dialog reads the
		// get_country map, so the screen closes when either is missing; the return keeps the rest
		// of onCreate from using them.
		if (AppDelegate.getWifiCompanyDetails(this) == null || AppDelegate.getCallMap(this,
				"get_country") == null) {
			finish();
			return;
		}

		createPermissionListeners();

		// getIntExtra yields 0 when the launching intent carries no "option" extra.
		selectedOption = getIntent().getIntExtra("option", 0);
		if (selectedOption == 0) {
			finish();
		}

		compBodyLay = (ImageView) findViewById(R.id.compBodyLay);
		compHeaderLay = (LinearLayout) findViewById(R.id.compHeaderLay);
		companyLogo = (ImageView) findViewById(R.id.compHeaderImg);
		tv_titletextSubcat=(TextView) findViewById(R.id.tv_titletextSubcat);

		otptext1 = (TextView) findViewById(R.id.otptxt1);
		otptext2 = (TextView) findViewById(R.id.otptxt2);

		timerValue = (TextView) findViewById(R.id.timerValue);
		countryCode = (TextView) findViewById(R.id.countryCode);

		tnc = (CheckBox) findViewById(R.id.tnc);
		tnctext = (TextView) findViewById(R.id.tnctext);
		// Wraps the label text from the layout in a link; from Android N on the flags form of
		// Html.fromHtml is used, because the one-argument form is deprecated there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			tnctext.setText(Html
					.fromHtml("<a href='https://www.operator.example/customer-agreement'>"
							+ tnctext.getText().toString() + "</a>",
							Html.FROM_HTML_MODE_LEGACY));
		} else {
			tnctext.setText(Html
					.fromHtml("<a href='https://www.operator.example/customer-agreement'>"
							+ tnctext.getText().toString() + "</a>"));
		}
		// Tapping the label opens the agreement page in whatever app handles ACTION_VIEW for the
		// link.
		tnctext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://www.operator.example/customer-agreement";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		// opt_login_allowed becomes true only when the key is present and equals "yes" ignoring
		// case; a missing key or any other value leaves it false.
		if (AppDelegate.getWifiCompanyDetails(this).get("opt_login_allowed") != null
				&& AppDelegate.getWifiCompanyDetails(this).get("opt_login_allowed")
						.equalsIgnoreCase("yes"))
			opt_login_allowed = true;

		mobileNumber = (EditText) findViewById(R.id.mobileNumber);
		otpBox = (EditText) findViewById(R.id.otpBox);
		userName = (EditText) findViewById(R.id.userName);
		emailid = (EditText) findViewById(R.id.emailId);
		userId = (EditText) findViewById(R.id.userId);

		// Default country text; in modes 2 and 3 the country dialog can replace it, and
		// GetSecurityCode receives the whole text as shown.
		countryCode.setText("Oman : 968");

		// In mode 1 the terms row appears only when the success shortcut is off. If an earlier
		// getImsiMobile result is stored in AppDelegate, its mobile_no fills and locks the mobile
		// field and row btnLeft611 is hidden.
		if (selectedOption == 1) {
			if (!opt_login_allowed)
				findViewById(R.id.tncLayout).setVisibility(View.VISIBLE);

			if (AppDelegate.getCallMap(this, "getImsiMobile") != null) {
				mobileNumber.setEnabled(false);
				mobileNumber.setText(AppDelegate.getCallMap(this,
						"getImsiMobile").get("mobile_no"));
				findViewById(R.id.btnLeft611).setVisibility(View.GONE);
				countryCode.setText("Oman : 968");
			}
		} else {
			// Only modes 2 and 3 make the country text clickable and get the send-OTP label; mode
			// 3 relabels the button again below.
			countryCode.setOnClickListener(this);
			((Button) findViewById(R.id.connectBtn)).setText(R.string.send_otp);
		}

		// email_enabled and username_enabled are dereferenced without a null check, so the company
		// details map must hold both keys. The flags set here are what verifyEntry checks.
		if (AppDelegate.getWifiCompanyDetails(this).get("email_enabled")
				.equalsIgnoreCase("y")) {
			findViewById(R.id.btnLeft411).setVisibility(View.VISIBLE);
			isEmailEnabled = true;
		} else {
			isEmailEnabled = false;
			findViewById(R.id.btnLeft411).setVisibility(View.GONE);
		}

		if (AppDelegate.getWifiCompanyDetails(this).get("username_enabled")
				.equalsIgnoreCase("y")) {
			isUserNameEnabled = true;
			findViewById(R.id.btnLeft311).setVisibility(View.VISIBLE);
		} else {
			isUserNameEnabled = false;
			findViewById(R.id.btnLeft311).setVisibility(View.GONE);
		}

		// The user-id row appears only in mode 2 with uam_type "Voucher"; because &&
		// short-circuits, uam_type is read only in mode 2.
		if (selectedOption == 2
				&& AppDelegate.getWifiCompanyDetails(this).get("uam_type")
						.equalsIgnoreCase("Voucher")) {
			isVoucher = true;
			findViewById(R.id.btnLeft511).setVisibility(View.VISIBLE);
		} else {
			isVoucher = false;
			findViewById(R.id.btnLeft511).setVisibility(View.GONE);
		}

		// Mode 3 turns the code field into a plain-text access code entry, shows the terms row and
		// row btnLeft211, and hides rows btnLeft111 and btnLeft611.
		if (selectedOption == 3) {
			findViewById(R.id.tncLayout).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.connectBtn))
					.setText(R.string.connect_text);
			findViewById(R.id.btnLeft111).setVisibility(View.GONE);
			findViewById(R.id.btnLeft611).setVisibility(View.GONE);
			findViewById(R.id.btnLeft211).setVisibility(View.VISIBLE);
			otpBox.setHint(R.string.enter_access_code);
			otpBox.setInputType(InputType.TYPE_CLASS_TEXT);
		} else
			findViewById(R.id.btnLeft211).setVisibility(View.GONE);

		findViewById(R.id.iv_backarrow).setOnClickListener(this);
		findViewById(R.id.iv_home).setOnClickListener(this);
		findViewById(R.id.iv_report).setOnClickListener(this);
		findViewById(R.id.connectBtn).setOnClickListener(this);

		// panel_color must be a string Color.parseColor accepts, such as "#RRGGBB", or the parse
		// calls below throw and onCreate fails.
		String panelClr = AppDelegate.getWifiCompanyDetails(this).get("panel_color");
		compHeaderLay
				.setBackground(AppDelegate.getGradientDrawable(0, panelClr));

		tnc.setTextColor(Color.parseColor(panelClr));
		otptext1.setTextColor(Color.parseColor(panelClr));
		otptext2.setTextColor(Color.parseColor(panelClr));
		tv_titletextSubcat.setText(AppDelegate.getWifiCompanyDetails(this).get("business_owner"));

		// Only the body image is stretched to the view once loaded; the logo passes isHeader true
		// and keeps its layout scale type (see getImages).
		String backgroundImageUrl = AppDelegate.getWifiCompanyDetails(this).get("backgorund_image");
		String logoUrl = AppDelegate.getWifiCompanyDetails(this).get("logoUrl");
		getImages(backgroundImageUrl, compBodyLay, false);
		getImages(logoUrl, companyLogo, true);

		// Replaces the panel_color text colour set on the checkbox a few lines above with
		// panel_text_color.
		tnc.setTextColor(Color.parseColor(AppDelegate.getWifiCompanyDetails(
				this).get("panel_text_color")));
		String panelTextColor = AppDelegate.getWifiCompanyDetails(this).get(
				"panel_text_color");

		// The six btnLeft views get the same panel-colour drawable with arguments 100, 100, 0, 0;
		// btnLeft11 to btnLeft61 below get a stroked drawable with arguments 100, 100, 100, 100,
		// "#ffffff", 5 and the panel colour.
		findViewById(R.id.btnLeft1).setBackground(
				AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0,
						panelClr));
		findViewById(R.id.btnLeft2).setBackground(
				AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0,
						panelClr));
		findViewById(R.id.btnLeft3).setBackground(
				AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0,
						panelClr));
		findViewById(R.id.btnLeft4).setBackground(
				AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0,
						panelClr));
		findViewById(R.id.btnLeft5).setBackground(
				AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0,
						panelClr));
		findViewById(R.id.btnLeft6).setBackground(
				AppDelegate.getGradientDrawableByCorner(this, 100, 100, 0, 0,
						panelClr));

		findViewById(R.id.btnLeft11).setBackground(
				AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100,
						"#ffffff", 5, panelClr));
		findViewById(R.id.btnLeft21).setBackground(
				AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100,
						"#ffffff", 5, panelClr));
		findViewById(R.id.btnLeft31).setBackground(
				AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100,
						"#ffffff", 5, panelClr));
		findViewById(R.id.btnLeft41).setBackground(
				AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100,
						"#ffffff", 5, panelClr));
		findViewById(R.id.btnLeft51).setBackground(
				AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100,
						"#ffffff", 5, panelClr));
		findViewById(R.id.btnLeft61).setBackground(
				AppDelegate.getGradientDrawableByStroke(100, 100, 100, 100,
						"#ffffff", 5, panelClr));

		// The connect button's background and text colours come from button_back_color and
		// button_text_color.
		findViewById(R.id.connectBtn).setBackground(
				AppDelegate.getGradientDrawable(
						100,
						AppDelegate.getWifiCompanyDetails(this).get(
								"button_back_color")));
		((Button) findViewById(R.id.connectBtn)).setTextColor(Color
				.parseColor(AppDelegate.getWifiCompanyDetails(this).get(
						"button_text_color")));

	}

	/**
	 * Cancels the countdown and detaches the SMS observer when either is set, clearing the
	 * observer reference afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cdt != null)
			cdt.cancel();
		if (smsObserver != null) {
			smsObserver.unregisterSMSObserver();
			smsObserver = null;
		}
	}

	/**
	 * Dispatches on view id; the country-code view is registered as a click target only outside
	 * mode 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backarrow:
			finish();
			break;

		case R.id.countryCode:
			openCountryDialog();
			break;

		case R.id.connectBtn:
			processRequest();
			break;

		case R.id.iv_report:
			startActivity(new Intent(this, WifiReportProblemActivity.class));
			break;

		case R.id.iv_home:
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and removes
			// the activities above it, and this screen finishes as well.
			startActivity(new Intent(this, MainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Lists each get_country entry as "key : value" in a searchable dialog; a pick writes that
	 * text into countryCode in the same shape as the "Oman : 968" default.
	 */
	private void openCountryDialog() {
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.select_dialog_item);
		String title = "";

		for (Map.Entry<String, String> entry : AppDelegate.getCallMap(this,
				"get_country").entrySet()) {
			arrayAdapter.add(entry.getKey() + " : "
					+ entry.getValue());
		}

		// String.compareTo is case-sensitive natural order, so uppercase keys sort before
		// lowercase ones.
		arrayAdapter.sort(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		// Only the negative (Cancel) button uses this listener, and it just dismisses the dialog.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		builder.setTitle(title);
		View convertView = (View) inflater.inflate(R.layout.dialog_list, null);
		EditText input = (EditText) convertView.findViewById(R.id.searchText);

		final AlertDialog alertDialog;
		ListView listView;
		builder.setView(convertView);
		builder.setNegativeButton(R.string.cancel, dialogClickListener);

		listView = (ListView) convertView.findViewById(R.id.searchListView);
		listView.setAdapter(arrayAdapter);

		// The dialog is built before the item listener is attached so the listener can capture it
		// and dismiss it after a pick.
		alertDialog = builder.create();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int which, long id) {
				// Reads the item through the list view rather than a saved list, so while a search
				// filter is active the position maps to the filtered row.
				String selectedFromList = (String) (listView
						.getItemAtPosition(which));
				countryCode.setText(selectedFromList);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		// Each change in the search text reruns ArrayAdapter's filter, which keeps items whose
		// whole text or any space-separated word starts with the query, ignoring case; typing "om"
		// keeps "Oman : 968".
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				arrayAdapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Validates the send-code form in a fixed order and stops at the first failure with a toast:
	 * email present and then well-formed (only if enabled), user name (if enabled), mobile number
	 * (always), user id (voucher only). With email enabled and both email and mobile empty, only
	 * the enter-email toast appears.
	 */
	boolean verifyEntry() {
		if (isEmailEnabled && emailid.getText().toString().isEmpty()) {
			Toast.makeText(this, R.string.enter_email, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (isEmailEnabled
				&& !MyUtility.isEmailValid(emailid.getText().toString())) {
			Toast.makeText(this, R.string.valid_email, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (isUserNameEnabled && userName.getText().toString().isEmpty()) {
			Toast.makeText(this, R.string.username_enter, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (mobileNumber.getText().toString().isEmpty()) {
			Toast.makeText(this, R.string.enter_mobile_number,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (isVoucher && userId.getText().toString().isEmpty()) {
			Toast.makeText(this, R.string.userid_enter, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Returns the field text, or null when the EditText has no Editable; the results go straight
	 * into GetSecurityCode.
	 */
	String getEditTextValue(EditText ed) {
		if (ed.getText() != null)
			return ed.getText().toString();
		else
			return null;
	}

	/**
	 * Set in onCreate from the company details and read by verifyEntry.
	 */
	boolean isEmailEnabled = false;
	boolean isUserNameEnabled = false;
	boolean isVoucher = false;

	/**
	 * Runs the connect-button action for the current mode, and every request it starts reports
	 * back through onTaskCompleted. Mode 1 sends LoginWithImsi or, with the shortcut allowed,
	 * opens WifiLoginSuccessActivity with no request. Mode 2 validates and calls GetSecurityCode
	 * until isOtpSent, then needs the terms ticked and a code before calling VerifySecurityCode.
	 * Mode 3 needs the terms and an access code, then sends it through LoginWithImsi.
	 */
	void processRequest() {
		if (selectedOption == 1) {
			if (!opt_login_allowed)
				new LoginWithImsi(this, this, RequestObject.LOGIN_WITH_IMSI_SAME,
						null, AppSharedPreference.getInstance(this)
							.getLoginMethod()).execute("");
			else {
				Intent i = new Intent(this, WifiLoginSuccessActivity.class);
				startActivity(i);
				finish();
			}
		}

		if (selectedOption == 2) {
			if (isOtpSent) {
				if (!tnc.isChecked()) {
					Toast.makeText(this, R.string.accept_terms,
							Toast.LENGTH_SHORT).show();
				} else if (otpBox.getText().toString().isEmpty()) {
					Toast.makeText(this, R.string.please_enter_otp,
							Toast.LENGTH_SHORT).show();
				} else {
					// The online check runs after the input checks, so input problems are reported
					// first; the return leaves without starting a request.
					if (!MyUtility.isOnline(this)) {
						Toast.makeText(this, R.string.connect_internet,
								Toast.LENGTH_SHORT).show();
						return;
					}
					new VerifySecurityCode(this, this, otpBox.getText()
							.toString(), AppSharedPreference.getInstance(this)
							.getLoginMethod()).execute("");
				}
			} else {
				if (verifyEntry()) {
					if (!MyUtility.isOnline(this)) {
						Toast.makeText(this, R.string.connect_internet,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Sends the raw field values, nulls included, and the full country text such
					// as "Oman : 968".
					new GetSecurityCode(this, this, getEditTextValue(mobileNumber),
							getEditTextValue(userName),
							getEditTextValue(emailid),
							getEditTextValue(userId), countryCode.getText()
									.toString(), AppSharedPreference.getInstance(this).getLoginMethod()).execute("");
				}
			}
		}

		if (selectedOption == 3) {
			if (!tnc.isChecked()) {
				Toast.makeText(this, R.string.accept_terms, Toast.LENGTH_SHORT)
						.show();
			} else if (otpBox.getText().toString().isEmpty()) {
				Toast.makeText(this, R.string.enter_access_code,
						Toast.LENGTH_SHORT).show();

			} else {
				if (!MyUtility.isOnline(this)) {
					Toast.makeText(this, R.string.connect_internet,
							Toast.LENGTH_SHORT).show();
					return;
				}
				new LoginWithImsi(this, this,
						RequestObject.LOGIN_WITH_IMSI_ACCESS_CODE, otpBox.getText()
								.toString(), AppSharedPreference.getInstance(this)
									.getLoginMethod()).execute("");
			}
		}
	}

	/**
	 * Becomes true when a code request returns on the manual-entry path; from then on mode 2's
	 * button verifies instead of sending. Nothing in this class resets it.
	 */
	boolean isOtpSent = false;

	/**
	 * Loads a URL into the view through the application's shared ImageLoader, cached in memory and
	 * cleared before loading. On failure the view uses FIT_CENTER; on success only non-header
	 * views switch to FIT_XY and stretch to fill the view.
	 */
	void getImages(String imageUrl, ImageView imageView, boolean isHeader) {
		MainApplication application = (MainApplication) getApplication();
		ImageLoader imageLoader = application.getImageLoader();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		imageLoader.displayImage(imageUrl, imageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if(!isHeader)
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Handles each network task's result. A null result shows the connect-internet error whatever
	 * the type. Otherwise the result is cast to a string map and its trimmed resultcode decides
	 * the outcome: "0" stores the map in AppDelegate under a per-flow key and opens
	 * WifiLoggedInActivity with option "1", "3" or "4". Other codes show a try-again error, except
	 * that code requests give 201 and 202 their own messages.
	 */
	@Override
	public void onTaskCompleted(Object result, RequestObject serviceType) {
		if (result == null) {
			AppDelegate.showErrorDialog(this, getString(R.string.wifi_text),
					R.string.connect_internet);
		} else {

			switch (serviceType) {
			case LOGIN_WITH_IMSI_SAME:
				if (result != null) {
					HashMap<String, String> bean = (HashMap<String, String>) result;
					if (bean != null && bean.get(("resultcode")) != null
							&& bean.get(("resultcode")).trim()
									.equalsIgnoreCase("0")) {
						AppDelegate.setCallMap(this, bean, "loginWIthImsi");
						Intent i = new Intent(this, WifiLoggedInActivity.class);
						i.putExtra("option", "1");
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					} else {
						AppDelegate.showErrorDialog(this,
								getString(R.string.wifi_text),
								R.string.plz_try_again);
					}
				} else {
					AppDelegate.showErrorDialog(this,
							getString(R.string.wifi_text),
							R.string.plz_try_again);
				}
				break;

			case GET_WIFI_CODE:
				if (result != null) {
					HashMap<String, String> bean = (HashMap<String, String>) result;

					// A response without resultcode falls through to the try-again error at the
					// end of this case.
					if (bean != null && bean.get(("resultcode")) != null) {
						if (bean != null && bean.get(("resultcode")) != null
								&& bean.get(("resultcode")).trim()
										.equalsIgnoreCase("201")) {
							// 201 shows the quota message and 202 the blocked message.
							AppDelegate.showErrorDialog(this,
									getString(R.string.wifi_text),
									R.string.quota);
						} else if (bean != null
								&& bean.get(("resultcode")) != null
								&& bean.get(("resultcode")).trim()
										.equalsIgnoreCase("202")) {
							AppDelegate.showErrorDialog(this,
									getString(R.string.wifi_text),
									R.string.blocked);
						} else if (bean != null
								&& bean.get(("resultcode")) != null
								&& bean.get(("resultcode")).trim()
										.equalsIgnoreCase("0")
								&& bean.get("directLogin").trim()
										.equalsIgnoreCase("yes")) {
							// Direct login: verify the returned code right away
							AppDelegate.setCallMap(this, bean,
									"getSecurityCode");

							// Passes the returned security_code to VerifySecurityCode, whose
							// result arrives as GET_WIFI_VERIFY_CODE, so no code is typed. This
							// branch reads directLogin without a null check, so a "0" response
							// must include it.
							new VerifySecurityCode(this, this, bean.get("security_code").trim(), 
									AppSharedPreference.getInstance(this).getLoginMethod())
									.execute("");
						} else {
							// Every other resultcode lands here, including "0" with directLogin
							// not "yes". The form switches to verify mode: code entry and terms
							// rows show, the entry rows hide, the button reads verify, and the
							// countdown starts.
							smsbean = bean;
							AppDelegate.setCallMap(this, bean,
									"getSecurityCode");
							findViewById(R.id.tncLayout).setVisibility(
									View.VISIBLE);
							// From here processRequest takes the verify path, and the mobile field
							// is locked.
							isOtpSent = true;
							mobileNumber.setEnabled(false);
							((Button) findViewById(R.id.connectBtn))
									.setText(R.string.verify);
							findViewById(R.id.btnLeft211).setVisibility(
									View.VISIBLE);
							findViewById(R.id.btnLeft111).setVisibility(
									View.GONE);
							findViewById(R.id.btnLeft311).setVisibility(
									View.GONE);
							findViewById(R.id.btnLeft411).setVisibility(
									View.GONE);
							findViewById(R.id.btnLeft511).setVisibility(
									View.GONE);
							findViewById(R.id.btnLeft611).setVisibility(
									View.GONE);
							findViewById(R.id.otptxt1).setVisibility(
									View.VISIBLE);
							findViewById(R.id.otptxt2).setVisibility(
									View.VISIBLE);

							startTimer();

						}
					} else {
						AppDelegate.showErrorDialog(this,
								getString(R.string.wifi_text),
								R.string.plz_try_again);
					}
				}
				break;

			case GET_WIFI_VERIFY_CODE:
				if (result != null) {
					HashMap<String, String> bean = (HashMap<String, String>) result;

					if (bean != null && bean.get(("resultcode")) != null
							&& bean.get(("resultcode")).trim()
									.equalsIgnoreCase("0")) {
						AppDelegate
								.setCallMap(this, bean, "verifySecurityCode");
						Intent i = new Intent(this, WifiLoggedInActivity.class);
						i.putExtra("option", "3");
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					} else {
						AppDelegate.showErrorDialog(this,
								getString(R.string.wifi_text),
								R.string.plz_try_again);
					}
				}
				break;

			case LOGIN_WITH_IMSI_ACCESS_CODE:
				if (result != null) {
					HashMap<String, String> bean = (HashMap<String, String>) result;
					if (bean != null && bean.get(("resultcode")) != null
							&& bean.get(("resultcode")).trim()
									.equalsIgnoreCase("0")) {
						AppDelegate.setCallMap(this, bean,
								"loginWIthAccessCode");
						Intent i = new Intent(this, WifiLoggedInActivity.class);
						i.putExtra("option", "4");
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					} else {
						AppDelegate.showErrorDialog(this,
								getString(R.string.wifi_text),
								R.string.plz_try_again);
					}
				}
				break;

			default:
				break;
			}}
	}

	/**
	 * True when the company detail opt_login_allowed is "yes"; in mode 1 it keeps the terms row
	 * hidden and makes the connect button skip the network request.
	 */
	boolean opt_login_allowed = false;

	// Shows a 3 minute countdown while waiting for the OTP
	private void startTimer() {
		// The countdown runs for 180 × 1000 = 180000 ms and ticks every 500 ms, so the display
		// refreshes twice a second.
		timerValue.setVisibility(View.VISIBLE);

		timeBlinkInMilliseconds = 180;
		timeBlinkInMilliseconds *= 1000;

		cdt = new CountDownTimer(timeBlinkInMilliseconds, 500) {
			@Override
			public void onTick(long leftTimeInMilliseconds) {
				// Splits the remaining time into hours, minutes and seconds but shows only minutes
				// and seconds, which suffices because the start is under an hour. With 125300 ms
				// left: 125 s, 0 h, 2 min, 5 s, shown as "02:05".
				long seconds = leftTimeInMilliseconds / 1000;

				int hours = (int) seconds / 3600;
				int remainder = (int) seconds - hours * 3600;
				int mins = remainder / 60;
				remainder = remainder - mins * 60;
				int secs = remainder;

				if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
				}

				timerValue.setText(String.format("%02d", mins) + ":"
						+ String.format("%02d", secs));
			}

			@Override
			public void onFinish() {
				// On expiry the timer text hides and the no-OTP error dialog is shown on the UI
				// thread.
				timerValue.setVisibility(View.GONE);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppDelegate.showErrorDialog(
								WifiLoginMobileOtpActivity.this,
								getString(R.string.wifi_text),
								R.string.no_otp_text);

					}
				});

			}
		}.start();
	}

	@NonNull
	private LocalBroadcastManager localBroadcastManager;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}

	};

	private void registerReceiver() {
	}

	private void unRegisterReceiver() {
		if (localBroadcastManager != null)
			localBroadcastManager.unregisterReceiver(broadcastReceiver);

	}

	@Override
	protected void onResume() {
		registerReceiver();
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterReceiver();
	}

	private PermissionListener locationPermissionListener;

	/**
	 * Combines two Dexter listeners into locationPermissionListener; the composite forwards each
	 * permission callback to SamplePermissionListener, built with this activity, and to a listener
	 * that shows a dialog with the app_perm message on denial.
	 */
	private void createPermissionListeners() {
		PermissionListener dialogOnDeniedPermissionListener = DialogOnDeniedPermissionListener.Builder
				.withContext(this)
				.withTitle("App permission")
				.withMessage(
						getString(R.string.app_perm))
				.withButtonText(android.R.string.ok).withIcon(R.drawable.app_icon
				).build();

		PermissionListener feedbackViewPermissionListener = new SamplePermissionListener(
				this);
		locationPermissionListener = new CompositePermissionListener(
				feedbackViewPermissionListener,
				dialogOnDeniedPermissionListener);
	}

	/**
	 * Explains why SMS permission is needed; OK resumes the pending Dexter request with
	 * continuePermissionRequest and Cancel ends it with cancelPermissionRequest.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void showPermissionRationale(final PermissionToken token) {
		new LovelyStandardDialog(this)
				.setTopColorRes(R.color.app_orange)
				.setButtonsColorRes(R.color.app_blue)
				.setIcon(R.drawable.logo_oman).setTitle(R.string.app_name)
				.setMessage("In order to use Wifi services, you will need to grant sms permission.")
				.setPositiveButton("Ok", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						token.continuePermissionRequest();
					}
				}).setNegativeButton("Cancel", new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						token.cancelPermissionRequest();
					}
				}).show();
	}

	/**
	 * Granted and denied callbacks take no action on this screen.
	 */
	@Override
	public void showPermissionGranted(String permission) {
	}

	@Override
	public void showPermissionDenied(String permission,
			boolean isPermanentlyDenied) {
	}

}
