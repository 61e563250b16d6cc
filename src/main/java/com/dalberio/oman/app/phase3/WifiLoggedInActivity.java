/*
 * Shows the active Wi-Fi session, styled from the company details AppDelegate stores: header
 * color, title, background, logo, and text and button colors. The intent extra option picks which
 * stored map holds the session data. From that map the screen shows a countdown of time_left, the
 * remaining volume and the expiry date, each only when present and nonzero. Logout asks for
 * confirmation and then runs LogoutWifi with this activity as listener. On result code 0,
 * onTaskCompleted returns to MainActivity.
 */
package com.dalberio.oman.app.phase3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.wifi.LogoutWifi;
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

public class WifiLoggedInActivity extends Activity implements View.OnClickListener, OnTaskCompleted{
	ImageView companyLogo, compBodyLay;
	LinearLayout compHeaderLay;
	HashMap<String,String> map,loginMap;
	TextView timerValue,volLeft,expiryOn,tv_titletextSubcat,uBaltext;
	CountDownTimer cdt;
	String option=null;
	/**
	 * Session length in milliseconds, set once in startTimer.
	 */
	private long timeBlinkInMilliseconds = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_logged_in);
		compBodyLay = (ImageView) findViewById(R.id.compBodyLay);
		compHeaderLay = (LinearLayout) findViewById(R.id.compHeaderLay);
		companyLogo = (ImageView) findViewById(R.id.compHeaderImg);
		tv_titletextSubcat = (TextView) findViewById(R.id.tv_titletextSubcat);
		timerValue = (TextView) findViewById(R.id.timerValue);
		volLeft = (TextView) findViewById(R.id.volLeft);
		expiryOn = (TextView) findViewById(R.id.expiryOn);
		uBaltext = (TextView) findViewById(R.id.uBaltext);
		// The launching intent must carry extras; a missing option ends the activity before any
		// listener or view is set up.
		option = getIntent().getExtras().getString("option");
		if(option == null) {
			this.finish();
			return;
		}
		findViewById(R.id.iv_backarrow).setOnClickListener(this);
		findViewById(R.id.iv_home).setOnClickListener(this);
		findViewById(R.id.iv_report).setOnClickListener(this);
		findViewById(R.id.logoutBtn).setOnClickListener(this);

		// Without stored company details there is nothing to style the screen from, so the
		// activity closes.
		if(AppDelegate.getWifiCompanyDetails(this) == null) {
			this.finish();
			return;
		}
		map = AppDelegate.getWifiCompanyDetails(this);
		// Options 1, 3 and 4 read the stored response of the named login call, while option 2
		// reuses the company details map itself; only these four values set loginMap.
		if(option.equalsIgnoreCase("1")) loginMap=AppDelegate.getCallMap(WifiLoggedInActivity.this, "loginWIthImsi");
		else if(option.equalsIgnoreCase("2")) loginMap=AppDelegate.getWifiCompanyDetails(WifiLoggedInActivity.this);
		else if(option.equalsIgnoreCase("3")) loginMap=AppDelegate.getCallMap(WifiLoggedInActivity.this, "verifySecurityCode");
		else if(option.equalsIgnoreCase("4")) loginMap=AppDelegate.getCallMap(WifiLoggedInActivity.this, "loginWIthAccessCode");


		// Every color read from the map must be a string that Color.parseColor accepts, such as
		// "#RRGGBB", or it throws.
		String panelClr = map.get("panel_color");
		compHeaderLay.setBackgroundColor(Color.parseColor(panelClr));
		tv_titletextSubcat.setText(map.get("business_owner"));
		String backgroundImage = map.get("backgorund_image");
		String logoUrl = map.get("logoUrl");

		getImages(backgroundImage,compBodyLay,false);
		getImages(logoUrl,companyLogo,true);
		// This gradient replaces the solid background set just before it, so the header shows a
		// gradient built from the same panel color.
		compHeaderLay.setBackground(AppDelegate.getGradientDrawable(0,panelClr));
		((TextView)findViewById(R.id.texxt)).setTextColor(Color.parseColor(map.get("panel_text_color")));
		((TextView)findViewById(R.id.timerValue)).setTextColor(Color.parseColor(map.get("panel_text_color")));
		uBaltext.setTextColor(Color.parseColor(map.get("panel_text_color")));
		findViewById(R.id.logoutBtn).setBackground(AppDelegate.getGradientDrawable(100,map.get("button_back_color")));
		((Button)findViewById(R.id.logoutBtn)).setTextColor(Color.parseColor(map.get("button_text_color")));

		// time_left holds seconds; the timer appears only when the value is present, non-empty and
		// not "0".
		if(loginMap.get("time_left")!=null && !loginMap.get("time_left").isEmpty() && !loginMap.get("time_left").trim().equalsIgnoreCase("0")){
			timerValue.setVisibility(View.VISIBLE);
			startTimer();
		}

		// A value Double cannot parse hides the view again, and a valid one is shown in Double
		// form, so "12" appears as "12.0"; only the exact text "0.0" counts as no volume.
		if(loginMap.get("volume_left")!=null && !loginMap.get("volume_left").isEmpty() && !loginMap.get("volume_left").trim().equalsIgnoreCase("0.0")) {
			try {
				volLeft.setVisibility(View.VISIBLE);
				Double vol = Double.valueOf(loginMap.get("volume_left"));
				volLeft.setText(vol + "");
			}catch (Exception e){
				volLeft.setVisibility(View.GONE);
			}
		}
		if(loginMap.get("expiry_date")!=null && !loginMap.get("expiry_date").isEmpty()){
			expiryOn.setVisibility(View.VISIBLE);
			expiryOn.setText(loginMap.get("expiry_date"));
		}

	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP reuses a MainActivity already in the task and drops the activities above it,
		// and finishing here also removes this screen.
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_backarrow:
				// Unlike back and home, this branch does not finish this activity itself.
				startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			case R.id.logoutBtn:
				AppDelegate.showInfoOkDialog(WifiLoggedInActivity.this, getString(R.string.wifi_text),getString(R.string.logout_text), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm checks connectivity before starting the logout task; the second
						// listener gives cancel no further action.
						if (!MyUtility.isOnline(WifiLoggedInActivity.this))
							Toast.makeText(WifiLoggedInActivity.this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
						else
							new LogoutWifi(WifiLoggedInActivity.this, WifiLoggedInActivity.this).execute("");
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, true);

				break;
			case R.id.iv_report:
				startActivity(new Intent(this, WifiReportProblemActivity.class));
				break;
			case R.id.iv_home:
				startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				this.finish();
				break;
		}
	}

	/**
	 * Loads an image URL through the application's shared ImageLoader, caching it in memory and
	 * clearing the view before loading. A failed load switches to FIT_CENTER. A loaded body image
	 * is stretched with FIT_XY, while the header logo keeps the layout's scale type.
	 */
	void getImages(String imageUrl, ImageView imageView, final boolean isHeader){
		MainApplication application = (MainApplication)getApplication();
		ImageLoader mImageLoader = application.getImageLoader();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		mImageLoader.displayImage(imageUrl, imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) { }
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(!isHeader) ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);}
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
		});

	}

	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		switch (requestObject) {
			case WIFI_LOGOUT:
				if(result !=null){
					HashMap<String,String> bean = (HashMap) result;
					if(bean !=null && bean.get("resultcode")!=null && bean.get("resultcode").trim().equalsIgnoreCase("0")){
						startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						this.finish();
					}else
						AppDelegate.showErrorDialog(this,getString(R.string.wifi_text) , R.string.plz_try_again);
				}else
					AppDelegate.showErrorDialog(this,getString(R.string.wifi_text) , R.string.connect_internet);

				break;

			default:
				break;
		}
	}

	/**
	 * Turns time_left seconds into milliseconds and ticks every 500 ms, so the display changes at
	 * least once per second. For example, 3725 seconds left splits into 1 hour and a remainder of
	 * 125, then 2 minutes and 5 seconds, shown as 01:02:05.
	 */
	private void startTimer() {
		timeBlinkInMilliseconds = Long.valueOf(loginMap.get("time_left"));
		timeBlinkInMilliseconds = timeBlinkInMilliseconds * 1000;
		cdt = new CountDownTimer(timeBlinkInMilliseconds, 500) {
			@Override
			public void onTick(long leftTimeInMilliseconds) {
				long seconds = leftTimeInMilliseconds / 1000;
				int hrs = (int) seconds / 3600;
				int remainder = (int) seconds - hrs * 3600;
				int mins = remainder / 60;
				remainder = remainder - mins * 60;
				int secs = remainder;
				if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {

				}
				// Each part is zero-padded to two digits; hours have no cap, so 100 hours prints
				// as 100.
				timerValue.setText(String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));


			}
			@Override
			public void onFinish() {
			}
		};
		cdt.start();
	}

}
