/*
 * Shows a form for reporting a Wi-Fi problem, sends it to the server and shows the reply. onCreate
 * closes the screen at once when AppDelegate has no Wi-Fi company details. Otherwise it wires the
 * buttons and loads the company background image through the application's shared ImageLoader.
 * Submit runs the checks in processRequest and, if they pass, starts a LogComplain task with this
 * activity as its callback. onTaskCompleted then shows either an error or the server's info text,
 * and confirming the success dialog closes the screen.
 */
package com.dalberio.oman.app.phase3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.wifi.LogComplain;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

import vn.tiki.widgets.AutoCompleteEmailEditText;

public class WifiReportProblemActivity extends Activity implements
		View.OnClickListener, OnTaskCompleted {

	/**
	 * Filled with the company background image; the loading listener in getImages changes its
	 * scale type.
	 */
	ImageView compBodyLay;
	EditText username, country;
	EditText mobileNumber, probDesc;
	AutoCompleteEmailEditText emailid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_report_problem);
		findViewById(R.id.tv_text_powered).setVisibility(View.GONE);

		compBodyLay = (ImageView) findViewById(R.id.compBodyLay);
		// Closes the screen before any listener is set when no company details exist; the return
		// stops the rest of onCreate from running.
		if (null == AppDelegate.getWifiCompanyDetails(this)) {
			finish();
			return;
		}

		mobileNumber = (EditText) findViewById(R.id.mobileNumber);
		username = (EditText) findViewById(R.id.username);
		emailid = (AutoCompleteEmailEditText) findViewById(R.id.emailid);
		country = (EditText) findViewById(R.id.country);
		probDesc = (EditText) findViewById(R.id.probDesc);

		findViewById(R.id.iv_backarrow).setOnClickListener(this);
		findViewById(R.id.iv_home).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.submitBtn).setOnClickListener(this);

		// The key is looked up exactly as spelled here, so it must match the key under which the
		// company details were stored.
		String backgroundImage = AppDelegate
				.getWifiCompanyDetails(this).get("backgorund_image");
		getImages(backgroundImage, compBodyLay, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back arrow and Cancel share one path and close the form without sending anything.
		case R.id.iv_backarrow:
		case R.id.cancelBtn:
			finish();
			break;
		case R.id.submitBtn:
			processRequest();
			break;
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity, and finish
		// also closes this screen.
		case R.id.iv_home:
			startActivity(new Intent(this, MainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only a zero-length text counts as empty, so a field holding just spaces passes.
	 */
	boolean isEditTextEmpty(EditText edit) {
		return edit.getText().toString().isEmpty();
	}

	String getEditTextValue(EditText edit) {

		return edit.getText().toString();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast: connectivity,
	 * mobile number, email present, description, then email format. With no network and an empty
	 * mobile number, only the connection toast appears. Name and country are optional and are sent
	 * as typed, even if empty.
	 */
	void processRequest() {
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT)
					.show();
		} else if (isEditTextEmpty(mobileNumber)) {
			Toast.makeText(this, R.string.mobile_no_enter, Toast.LENGTH_SHORT)
					.show();
		} else if (isEditTextEmpty(emailid)) {
			Toast.makeText(this, R.string.enter_email, Toast.LENGTH_SHORT)
					.show();
		} else if (isEditTextEmpty(probDesc)) {
			Toast.makeText(this, R.string.enter_problem_desc,
					Toast.LENGTH_SHORT).show();
		} else if (!MyUtility.isEmailValid(emailid.getText().toString())) {
			Toast.makeText(this, R.string.valid_email, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Form values go through the constructor in the order name, country, email, mobile,
			// description, and the result comes back through onTaskCompleted.
			new LogComplain(this, getEditTextValue(username),
					getEditTextValue(country), getEditTextValue(emailid),
					getEditTextValue(mobileNumber), getEditTextValue(probDesc),
					this).execute("");
		}
	}

	/**
	 * Loads url into imageView asynchronously, with memory caching, the view cleared before
	 * loading and exact scaling. On failure the view switches to FIT_CENTER. On success it
	 * switches to FIT_XY, unless isProfileImage is true, in which case the layout's scale type is
	 * kept.
	 */
	void getImages(String url, final ImageView imageView,
			final boolean isProfileImage) {
		MainApplication application = (MainApplication) getApplication();
		ImageLoader imageLoader = application.getImageLoader();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		imageLoader.displayImage(url, imageView, defaultOptions,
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
						if (!isProfileImage)
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * A null result is treated as a connection problem. For WIFI_REPORT_PROBLEM the result is a
	 * String map whose resultcode, trimmed and compared ignoring case, must equal 0. For example,
	 * " 0 " succeeds and shows the info text, while "1" or a missing code shows the try-again
	 * dialog.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskCompleted(Object obj, RequestObject reqObjectType) {
		if (obj == null) {
			AppDelegate.showErrorDialog(this,
					getString(R.string.wifi_text), R.string.connect_internet);
		} else {
			switch (reqObjectType) {
			case WIFI_REPORT_PROBLEM:
				if (obj != null) {
					HashMap<String, String> hashMap = (HashMap<String, String>) obj;
					if (hashMap == null
							|| hashMap
									.get("resultcode") == null
							|| !hashMap
									.get("resultcode")
									.trim().equalsIgnoreCase("0")) {
						AppDelegate.showErrorDialog(this,
								getString(R.string.wifi_text),
								R.string.plz_try_again);
					} else {
						AppDelegate.showInfoOkDialog(this,
								getString(R.string.wifi_text),
								hashMap.get("info"), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The screen closes only after the user acknowledges the
										// success message.
										finish();
									}
								}, null, false);

					}
				} else {
					AppDelegate.showErrorDialog(this,
							getString(R.string.wifi_text),
							R.string.plz_try_again);
				}
				break;

			default:
				break;
			}
		}
	}

}
