/*
 * Requests a password reset for an email address. A click on the send button hides the keyboard
 * and checks that the field is filled, holds a valid address and that the device is online. It
 * then builds an XML request from the stored device id, the email and the language preference, and
 * runs ForgotPasswordTask with this activity as its listener. onTaskCompleted handles the reply:
 * on SUCCESS it confirms and leaves, and otherwise it maps the reply's status code to a localized
 * error string. forgetPswd and forgetPswdAr make the same checks and the same request, and differ
 * only in how they report problems.
 */
package com.dalberio.oman.app.phase2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.ForgotPasswordTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.StatusCode;
import com.dalberio.parser.AdXMLParser;

import vn.tiki.widgets.AutoCompleteEmailEditText;

public class ForgotPasswordActivity extends ActionBarActivity implements
		View.OnClickListener, OnTaskCompleted {

	AutoCompleteEmailEditText email;
	/**
	 * Set from the "detail" extra, and false when the intent has no extras. When true, leaving
	 * goes to MainActivity instead of just closing.
	 */
	boolean fromDetail;
	private String langPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_forgotpassword);

		ActionBar myActionBar = getSupportActionBar();
		myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#0e529f")));
		myActionBar.setCustomView(R.layout.login_reg_actionbar);
		
		AppSharedPreference pref = AppSharedPreference.getInstance(this);
		// Read once here; onClick compares it with "english", and both request builders send it
		// with the request.
		langPref = pref.getLangPref();

		((TextView) findViewById(R.id.mytitle))
				.setText(R.string.forgot_pswd_title);
		findViewById(R.id.iv_home_cl).setVisibility(View.GONE);
		findViewById(R.id.iv_home_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_home_back).setOnClickListener(this);

		if (getIntent().getExtras() != null) {
			fromDetail = getIntent().getExtras().getBoolean("detail");
		}

		email = (AutoCompleteEmailEditText) findViewById(R.id.email);

		findViewById(R.id.email_forgot_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, including the back icon, before the view id is examined.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.email_forgot_button:

			// English shows errors on the field, other languages as toasts
			if(langPref.equalsIgnoreCase("english")){
			forgetPswd();
			}else{
				forgetPswdAr();
			}


			break;
		case R.id.iv_home_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: empty field, then email format, then connectivity. Each failure stops
	 * at the first problem, and a request is sent only when all three pass.
	 */
	public void forgetPswd() {
		if (email.getText().toString().isEmpty()) {
			email.setError(getString(R.string.please_enter_username));

		} else if (AppDelegate.isValidEmail(email.getText().toString())) {

			if (!MyUtility.isOnline(this)) {

				Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();

			} else {

				AppSharedPreference prefs = AppSharedPreference
						.getInstance(this);
				String req = XMLCreater.forgotPassword(
						prefs.getUserDeviceId(), email.getText().toString(),langPref);

				ForgotPasswordTask pswdTask = new ForgotPasswordTask(req,
						ForgotPasswordActivity.this, this);
				// The empty string is the task's only argument; because this activity is passed as
				// the listener, onTaskCompleted handles the FORGOT_PSWD result.
				pswdTask.execute("");

			}
		} else
			email.setError(getString(R.string.invalid_email));
	}
	
	/**
	 * Mirrors forgetPswd step for step, using toasts in place of errors on the field.
	 */
	public void forgetPswdAr() {
		if (email.getText().toString().isEmpty()) {
			Toast.makeText(this,R.string.please_enter_username, Toast.LENGTH_SHORT).show();

		} else if (AppDelegate.isValidEmail(email.getText().toString())) {
			

			if (!MyUtility.isOnline(this)) {

				Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
	
			} else {

				AppSharedPreference prefs = AppSharedPreference
						.getInstance(this);
				String req = XMLCreater.forgotPassword(
						prefs.getUserDeviceId(), email.getText().toString(),langPref);

				ForgotPasswordTask pswdTask = new ForgotPasswordTask(req,
						ForgotPasswordActivity.this, this);
				pswdTask.execute("");

			}
		} else
		Toast.makeText(this,R.string.invalid_email, Toast.LENGTH_SHORT).show();

		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// When opened with detail set to true, leaving goes to MainActivity; otherwise the screen
		// just closes.
		if (fromDetail) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		} else {
			finish();
		}
	}

	/*
	 * function hides virtual keyboard
	 */
	private void hideKeyboard() {

		View view = this.getCurrentFocus();
		// getCurrentFocus is null when no view holds focus, and then there is no window token to
		// hide the keyboard from.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		switch (requestObject) {
		case FORGOT_PSWD:

			// A null result is reported as a connection problem, with the same message as the
			// offline check.
			if (result != null) {
				String response = (String)result;
				// Any reply text containing SUCCESS counts as success. After the toast,
				// onBackPressed applies the same fromDetail routing as the back button.
				if(response.contains("SUCCESS")) {
					Toast.makeText(this, R.string.pswd_sent,Toast.LENGTH_SHORT).show();
					onBackPressed();
				} else {
					StatusCode statusCode = AdXMLParser.getStatusCode(response);
					// The error text is looked up by resource name: a status code of 12 looks up
					// the string named err_12.
					String errorMsg = MyUtility.getStringResourceByName(this,"err_" + statusCode.getCode());
					Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.connect_internet,Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}
}
