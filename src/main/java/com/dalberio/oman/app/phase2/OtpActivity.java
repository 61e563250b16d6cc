/*
 * Verifies the user's mobile number with a one-time password sent by the server. The user ids,
 * security code, mobile number and country code arrive as Intent extras. After a 100 ms delay the
 * OTP input, verify and resend controls are made visible, and a three-minute countdown keeps
 * Resend disabled. Send and verify requests run as tasks whose replies come back to
 * onTaskCompleted. That method restarts the countdown after a successful send, and after a
 * successful verification it stores the profile and opens MainActivity. Leaving without verifying
 * clears the stored profile bean.
 */
package com.dalberio.oman.app.phase2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.ProfileBean;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.SendOTPTask;
import com.velrador.network.VerifyOTPTask;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.StatusCode;
import com.dalberio.parser.AdXMLParser;

/**
 * OTP verification screen for user
 */
public class OtpActivity extends ActionBarActivity implements View.OnClickListener,
		OnTaskCompleted {
	private EditText mobile, otp;
	private TextView textViewOtpText;
	private Button verifyOtp;
	private Button resendOtp;
	private TextView countryCode, timerValue,noOtpText;
	String securityCode, appUserId, appUserDeviceId;
	/**
	 * Counts OTP sends including the first. Starting at 1 allows two resends: presses move it to 2
	 * and then 3, and the third press only shows otp_count_error.
	 */
	int counter = 1;
	
	private boolean blink;
	/**
	 * Durations in milliseconds: 180000 for the resend countdown and 100 for the delay before the
	 * OTP controls appear.
	 */
	private long totalTimeCountInMilliseconds = 180 * 1000, timeBlinkInMilliseconds = 30 * 1000,totalTimeCountInMillisecondsforVerify = 100;
	/**
	 * Holds whichever timer is running; both start methods overwrite it, and it is cancelled on
	 * resend and on successful verification.
	 */
	CountDownTimer cdt;
	LinearLayout verifyLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otp);
		

		ActionBar bar = getSupportActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#0e529f")));
		bar.setCustomView(R.layout.login_reg_actionbar);
		((TextView) findViewById(R.id.mytitle)).setText(R.string.verify_otp_title);
	    findViewById(R.id.iv_home_cl).setVisibility(View.VISIBLE);;
	    findViewById(R.id.iv_home_back).setVisibility(View.GONE);
	    findViewById(R.id.iv_home_cl).setOnClickListener(
				this);

		mobile = (EditText) findViewById(R.id.mobile);
		otp = (EditText) findViewById(R.id.otp);
		timerValue = (TextView) findViewById(R.id.timerValue);
		textViewOtpText = (TextView) findViewById(R.id.textViewOtpText);
		verifyLayout = (LinearLayout) findViewById(R.id.verifyLayout);
		noOtpText=(TextView) findViewById(R.id.texxt);
		resendOtp = (Button) findViewById(R.id.resendOtp);
		verifyOtp = (Button) findViewById(R.id.verifyOtp);
		countryCode = (TextView) findViewById(R.id.countryCode);

		resendOtp.setOnClickListener(this);

		resendOtp.setEnabled(false);

		verifyOtp.setOnClickListener(this);
		



		// getExtras() is read without a null check, so this screen must be started with these
		// extras in its Intent.
		appUserDeviceId = getIntent().getExtras().getString("appUserDeviceId");
		appUserId = getIntent().getExtras().getString("appUserId");
		securityCode = getIntent().getExtras().getString("securityCode");

		securityCode = getIntent().getExtras().getString("securityCode");
		mobile.setText(getIntent().getExtras().getString("mobile"));
		// The plus is added for display and stripped again before every request.
		countryCode.setText("+"+getIntent().getExtras().getString("ccode"));
		

		

		
		// Only the short verify timer starts here; its onFinish shows the OTP controls and starts
		// the three-minute resend countdown.
		startVerifyTimer();
		


	}

	/** Method to start the countdowntimer upto 3 min */
	private void startTimer() {
		cdt = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				// Remaining time is shown as mm:ss, with the label rebuilt every 500 ms tick; for
				// example 125400 ms left gives 125 seconds, shown as "02:05".
				long seconds = leftTimeInMilliseconds / 1000;

				if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
				}

				resendOtp.setText(getResources().getString(R.string.resend)
						+ " ("
						+ String.format("%02d", seconds / 60)
						+ ":"
						+ String.format("%02d", seconds % 60) + ")");

			}

			@Override
			public void onFinish() {
				// Resend becomes usable again, turned blue, only when the countdown completes.
				resendOtp.setEnabled(true);
				resendOtp.setText(getResources().getString(R.string.resend));
				resendOtp.setBackground(getResources().getDrawable(
						R.drawable.roundblue));

			}
		}.start();

	}

	private void startVerifyTimer() {
		cdt = new CountDownTimer(totalTimeCountInMillisecondsforVerify, 500) {

			@Override
			public void onTick(long leftTimeInMilliseconds) {

			}

			@Override
			public void onFinish() {
				noOtpText.setVisibility(View.VISIBLE);
				verifyLayout.setVisibility(View.GONE);
				textViewOtpText.setVisibility(View.VISIBLE);
				verifyOtp.setEnabled(true);
				verifyOtp.setVisibility(View.VISIBLE);
				otp.setVisibility(View.VISIBLE);
				resendOtp.setVisibility(View.VISIBLE);

				startTimer();

			}
		}.start();

	}

	
	
	@Override
    public void onBackPressed() {
		
		// Clears the stored profile bean before returning to MainActivity, as the home icon does
		// too.
		AppSharedPreference.getInstance(OtpActivity.this).setProfileBean(null);
		Intent mainIntent = new Intent(OtpActivity.this, MainActivity.class);
		startActivity(mainIntent);
		finish();


	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action bar's own, is handled as a back press.
		onBackPressed();
		return true;
	}

	@Override
	public void onClick(View v) {

		// Connectivity is checked before the view id, so offline every click, the home icon
		// included, only shows the toast.
		if (!MyUtility.isOnline(OtpActivity.this)) {
			Toast.makeText(getApplicationContext(),
					R.string.connect_internet, Toast.LENGTH_LONG).show();

		} else {

			String mobileNo = mobile.getText().toString();
			String countryCodes = countryCode.getText().toString()
					.replace("+", "");

			hideKeyboard();

			switch (v.getId()) {

			case R.id.sendOtp:
				String req = XMLCreater.sendVerificationCode(appUserDeviceId,
						appUserId, mobileNo, countryCodes, AppSharedPreference
								.getInstance(OtpActivity.this).getLangPref());

				new SendOTPTask(req, this, OtpActivity.this).execute("");
				break;

			case R.id.verifyOtp:

				// With an English preference an empty OTP is flagged inline on the field; any
				// other language goes to verifyAr, which shows a toast instead and sends the same
				// request.
				if(AppSharedPreference.getInstance(OtpActivity.this).getLangPref().equalsIgnoreCase("english"))
				verify();
				else {
					
					verifyAr();
				}
				break;

			case R.id.resendOtp:
				if (counter != 3) {
					counter++;
					otp.setVisibility(View.VISIBLE);
					String req1 = XMLCreater.sendVerificationCode(
							appUserDeviceId, appUserId, mobileNo,
							countryCodes, AppSharedPreference.getInstance(
									OtpActivity.this).getLangPref());
					new SendOTPTask(req1, this, OtpActivity.this).execute("");
					// The running countdown is cancelled here; a new one starts only when the
					// SEND_OTP reply reports success.
					if (cdt != null) {
						cdt.cancel();
					}
				} else {
					Toast.makeText(this,
							getString(R.string.otp_count_error), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.iv_home_cl:
				AppSharedPreference.getInstance(OtpActivity.this).setProfileBean(null);
				Intent mainIntent = new Intent(OtpActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
				break;

			}
		}

	}

	public void verify() {

		if (otp.getText().toString().isEmpty()) {

			otp.setError(getString(R.string.please_enter_otp));

		} else {

			String req = XMLCreater.validateVerificationCode(appUserDeviceId,
					appUserId, mobile.getText().toString(), countryCode.getText()
							.toString().replace("+", ""), otp.getText().toString());

			new VerifyOTPTask(req, this, OtpActivity.this).execute("");

		}

	}
	
	public void verifyAr() {

		if (otp.getText().toString().isEmpty()) {

			Toast.makeText(this, R.string.please_enter_otp,
					Toast.LENGTH_SHORT).show();

		} else {

			String req = XMLCreater.validateVerificationCode(appUserDeviceId,
					appUserId, mobile.getText().toString(), countryCode.getText()
							.toString().replace("+", ""), otp.getText().toString());

			new VerifyOTPTask(req, this, OtpActivity.this).execute("");

		}

	}

	private void hideKeyboard() {
		View view = OtpActivity.this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) OtpActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		
		// A null reply to either request is reported as a connectivity problem.
		if (result != null) {
			switch (requestObject) {
			case SEND_OTP:
			
				String resStr = (String) result;
				if (resStr.contains("SUCCESS")) {
										// After a successful send, Resend is disabled and greyed,
										// Verify is enabled, and the three-minute countdown
										// restarts.
										resendOtp.setEnabled(false);
					resendOtp.setBackground(getResources().getDrawable(
							R.drawable.roundgrey));
					verifyOtp.setEnabled(true);
					verifyOtp.setBackground(getResources().getDrawable(
							R.drawable.roundblue));
					Toast.makeText(getApplicationContext(), R.string.otp_success,
							Toast.LENGTH_SHORT).show();
					startTimer();
				} else {
				StatusCode	 statusCode = AdXMLParser.getStatusCode(resStr);
					// The error text is a string resource looked up by name, so a status code of
					// 12 reads the resource err_12.
					String errorMsg = MyUtility.getStringResourceByName(
							OtpActivity.this, "err_" + statusCode.getCode());
					Toast.makeText(OtpActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();

				}
				break;

			case VERIFY_OTP:

				ProfileBean bean = (ProfileBean) result;
				// Code "0" marks success; any other code is shown through the matching err_
				// resource, as for send errors.
				if (bean.getCode().equalsIgnoreCase("0")) {
					if (cdt != null) {
						cdt.cancel();
					}
					// The returned id replaces the stored app user id before the profile is saved
					// and MainActivity is opened.
					AppSharedPreference.getInstance(OtpActivity.this).setAppUserId(bean.getId());
					AppSharedPreference.getInstance(OtpActivity.this).setProfileBean(bean);
					Toast.makeText(getApplicationContext(), R.string.otp_verify,
							Toast.LENGTH_SHORT).show();

					

					Intent mainIntent = new Intent(OtpActivity.this, MainActivity.class);
					startActivity(mainIntent);
					finish();
				} else {
					String errorMsg = MyUtility.getStringResourceByName(
							OtpActivity.this, "err_" + bean.getCode());
					Toast.makeText(OtpActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();

				}
				break;
				
			}
		}else{
			Toast.makeText(getApplicationContext(),
					R.string.connect_internet, Toast.LENGTH_LONG).show();
		}

	}

}
