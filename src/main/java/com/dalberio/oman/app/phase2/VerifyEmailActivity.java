/*
 * Asks the server to send a verification mail to an address passed in as the "email" extra, which
 * is shown read-only. The button click hides the keyboard, checks the address and builds an XML
 * request from the device id, address and stored language preference. VerifyEmailTask sends the
 * request and reports back through onTaskCompleted. A reply containing "SUCCESS" shows a toast and
 * returns to LoginActivity; any other reply is parsed for a status code that selects a localized
 * error string. Every back path leads to LoginActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.VerifyEmailTask;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.StatusCode;
import com.dalberio.parser.AdXMLParser;

public class VerifyEmailActivity extends ActionBarActivity implements View.OnClickListener, OnTaskCompleted{

	EditText email;
	Button verifyEmail;
	/**
	 * Read once in onCreate and sent with each verification request, so a later preference change
	 * is not picked up until the screen is recreated.
	 */
	private String langPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_email);
		ActionBar actionBar = getSupportActionBar();
        // Only the custom view is displayed, so login_reg_actionbar replaces the default title and
        // home affordances.
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#0e529f")));
        actionBar.setCustomView(R.layout.login_reg_actionbar);
        this.langPref = AppSharedPreference.getInstance(this).getLangPref();
        
        ((TextView)findViewById(R.id.mytitle)).setText(R.string.verify_email_title);
        findViewById(R.id.iv_home_cl).setVisibility(View.GONE);
        findViewById(R.id.iv_home_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_home_back).setOnClickListener(this);
        
        
        email = (EditText) findViewById(R.id.email);
        // Requires the starting intent to carry extras with an "email" string; the field is then
        // disabled so the address sent is the one received.
        email.setText(getIntent().getExtras().getString("email"));
        email.setEnabled(false);
        verifyEmail = (Button) findViewById(R.id.email_forgot_button);
        verifyEmail.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The keyboard is dismissed before dispatching, for either button.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.email_forgot_button:
			requestVerification();
			break;
		case R.id.iv_home_back: {
			onBackPressed();
			break;
		}
		default:
			break;
		}
	}
	
	public void requestVerification() {
		// The address is still validated even though the user cannot edit it; an invalid one only
		// sets an inline error and sends nothing.
		if(AppDelegate.isValidEmail(email.getText().toString())){
			String req = XMLCreater.verifyEmail(AppSharedPreference
					.getInstance(this).getUserDeviceId(), email.getText().toString(), langPref);
			// The activity is passed twice, once as VerifyEmailActivity.this and once as this, and
			// its onTaskCompleted receives the result.
			new VerifyEmailTask(req, VerifyEmailActivity.this, this).execute("");
		}else{
			email.setError(getString(R.string.invalid_email));
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the up button, is treated as back.
		onBackPressed();
		return true;
	}
	
	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so back always opens LoginActivity and closes this
		// screen instead of returning to whatever started it.
		Intent mainIntent = new Intent(VerifyEmailActivity.this, LoginActivity.class);
		startActivity(mainIntent);
		finish();
	}

	private void hideKeyboard() {
		// Only when some view has focus
		View view = this.getCurrentFocus();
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
			case VERIFY_EMAIL:
				// A null result ends the handling with no message shown.
				if(result != null){
					String resString = (String)result;
					// Success is detected by a substring match on the raw response text, not by
					// parsing it.
					if (resString.contains("SUCCESS")) {
						Toast.makeText(this.getApplicationContext(), R.string.verify_email, Toast.LENGTH_LONG).show();
						onBackPressed();
					}else{
						StatusCode statusCode = AdXMLParser.getStatusCode((String)result);
						// The message is looked up by resource name, so a status code of 12 looks
						// up "err_12".
						String errorMsg = MyUtility.getStringResourceByName(this, "err_"+statusCode.getCode());
						Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	
}
