/*
 * Runs the sign-in screen: email and password login, or social sign-in through FacebookApi or
 * GooglePlusApi. Each path builds an XML request with XMLCreater and runs an async task, and every
 * reply comes back through onTaskCompleted, keyed by RequestObject. For a social sign-in, the
 * provider callback looks up the account by email. A verified account registers through
 * loginWithFb or loginWithGp. An unverified account gets a one-time code and goes on to
 * OtpActivity. An unknown account opens MobileNumber, and its result returns through
 * onActivityResult. The click flags, profile fields and dialogBox are shared across these
 * callbacks, and the flags are reset when a step fails or returns nothing.
 */
package com.dalberio.oman.app.phase2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.ProfileBean;
import com.velrador.network.GetUserTask;
import com.velrador.network.LoginUserTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RegisterUserTask;
import com.velrador.network.RequestObject;
import com.velrador.network.SendOTPTask;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.google.android.gms.common.SignInButton;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.lib.FacebookApi;
import com.dalberio.oman.app.phase2.lib.FbUser;
import com.dalberio.oman.app.phase2.lib.GUser;
import com.dalberio.oman.app.phase2.lib.GooglePlusApi;
import com.dalberio.oman.app.phase2.model.StatusCode;
import com.dalberio.oman.app.phase3.PermInterface;
import com.dalberio.oman.app.phase3.SamplePermissionListener;
import com.dalberio.parser.AdXMLParser;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import vn.tiki.widgets.AutoCompleteEmailEditText;

public class LoginActivity extends ActionBarActivity implements View.OnClickListener, FacebookApi.FacebookAppListener,CompoundButton.OnCheckedChangeListener,GooglePlusApi.GooglePlusListener, OnTaskCompleted, PermInterface {
	AutoCompleteEmailEditText email;
	EditText pswd;
	private SignInButton btnSignIn;
	CheckBox showPswd;
	String deviceid;
	private GooglePlusApi googlePlusAPi;
	FacebookApi facebookApi;
	/**
	 * Set when the Facebook button is pressed, so onFbCompleted acts only on a sign-in the user
	 * started; cleared on failure and after the registration request.
	 */
	boolean isfbclicked;
    /**
     * Set before the profile lookup so a repeated onFbCompleted cannot start a second one;
     * onActivityResult also reads it to choose the Facebook path over the Google one.
     */
    boolean isFbStarted = false;
    /**
     * Comes from the MobileNumber result and makes loginWithFb and loginWithGp send the
     * referral-code request instead of the plain one.
     */
    boolean isRefValid = false;
    /**
     * These four fields are filled from the profile just before a SEND_OTP request and are read
     * back in the SEND_OTP case to build the OtpActivity intent.
     */
    String appUserId = "";
    String ccode = "";
    String mobile = "";
    String securityCode = "";
    boolean isGpclicked;

	/**
	 * Set from the provider APIs; onActivityResult continues only when at least one of them is
	 * non-null.
	 */
	FbUser fbUser;
	GUser gUser;
	/**
	 * Read from the "detail" extra; it decides whether back simply closes this screen or opens
	 * MainActivity.
	 */
	boolean fromDetail;
	/**
	 * One dialog shared by all flows; dismissed in onFbCompleted, onGpCompleted and the
	 * REGISTER_GP reply.
	 */
	private ProgressDialog dialogBox;
    /**
     * "english" (any case) picks login(), any other value picks loginAr(); the value is also sent
     * in every request.
     */
    private String langPref;
    String refCode;
    /**
     * Built in onCreate before any click can pass it to Dexter.
     */
    private PermissionListener accountsPermissionListener;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	    ActionBar bar = getSupportActionBar();
	    bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    bar.setBackgroundDrawable( new ColorDrawable( Color.parseColor("#0e529f") ) );
		bar.setCustomView(R.layout.login_reg_actionbar);
		((TextView) findViewById(R.id.mytitle)).setText(R.string.signin);
	    langPref = AppSharedPreference.getInstance(this).getLangPref();
		findViewById(R.id.fb_in_button).setOnClickListener(this);
		// With no extras, fromDetail stays false.
		if(getIntent().getExtras()!=null)
		fromDetail = getIntent().getExtras().getBoolean("detail");
		if (fromDetail) {
			findViewById(R.id.iv_home_cl).setVisibility(View.GONE);
			findViewById(R.id.iv_home_back).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.iv_home_cl).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_home_back).setVisibility(View.GONE);
		}
        // Must run before the Google button can be tapped, because the permission request in
        // onClick uses the listener it builds.
        createPermissionListeners();

		findViewById(R.id.iv_home_cl).setOnClickListener(this);
		findViewById(R.id.iv_home_back).setOnClickListener(this);
		email = (AutoCompleteEmailEditText) findViewById(R.id.email);
		pswd = (EditText) findViewById(R.id.password);
		showPswd = (CheckBox) findViewById(R.id.showPswd);
		btnSignIn = (SignInButton) findViewById(R.id.btn_sign_in);
		btnSignIn.setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		googlePlusAPi= new GooglePlusApi(this, true);
		googlePlusAPi.setGooglePlusListener(this);
		// FacebookApi gets the saved state here, so the state written in onSaveInstanceState is
		// restored.
		facebookApi = new FacebookApi(this, savedInstanceState, true, this);
        facebookApi.resume();
		// Cached for the social registration requests; login() reads the id fresh instead.
		deviceid = AppSharedPreference.getInstance(LoginActivity.this).getUserDeviceId();
		showPswd.setOnCheckedChangeListener(this);
		findViewById(R.id.forgotPassword).setOnClickListener(this);
		findViewById(R.id.email_sign_in_button).setOnClickListener(this);
		findViewById(R.id.gp_in_button).setOnClickListener(this);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgotPassword:
			Intent intent=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.email_sign_in_button:
			if(!MyUtility.isOnline(LoginActivity.this)){
	    		Toast.makeText(LoginActivity.this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
	    	}
	    	else{
				hideKeyboard();
				// English shows an error on each bad field; the other language shows one toast for
				// the first problem.
				if (langPref.equalsIgnoreCase("english")) {
					login();
				} else {
					loginAr();
				}
	    	}
			break;			
		case R.id.fb_in_button:
	    	if(!MyUtility.isOnline(LoginActivity.this)){
	    		Toast.makeText(LoginActivity.this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
	    	}
	    	else{
	    		// Cleared so a referral result from an earlier attempt does not carry over into
	    		// this sign-in.
	    		isRefValid = false;
	    		isfbclicked = true;
				// Cancelable, so the user can close it if the provider never calls back;
				// onFbCompleted dismisses it otherwise.
				dialogBox = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.Please_wait));
				dialogBox.setCancelable(true);
				facebookApi.connect();
	    	}
			break;
		case R.id.gp_in_button:

			if(!MyUtility.isOnline(LoginActivity.this)){
				Toast.makeText(LoginActivity.this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
			}
			else{

				// Without the accounts permission, ask for it first; sign-in continues in showPermissionGranted
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
					// Skips the request while Dexter already has one pending, so taps do not stack
					// permission prompts.
					if (!Dexter.isRequestOngoing()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Dexter.checkPermissionOnSameThread(accountsPermissionListener, Manifest.permission.GET_ACCOUNTS);
							}
						});
					}
				}
				else {
					// Same steps as showPermissionGranted, taken directly when the permission is
					// already held.
					isRefValid = false;
					isGpclicked = true;
					dialogBox = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.Please_wait));
					dialogBox.setCancelable(true);
					googlePlusAPi.connect();
					googlePlusAPi.signInWithGplus();
				}
			}
			break;
		case R.id.register_button:
			// Forwards the detail flag so the register screen can return the same way, then
			// finishes so login leaves the back stack.
			Intent regIntent = new Intent(this, RegisterActivity.class);
			if (fromDetail) {
				regIntent.putExtra("detail", true);
			}
			startActivity(regIntent);
			finish();
			break;
		case R.id.iv_home_cl:
			onBackPressed();
			break;
		case R.id.iv_home_back:
			onBackPressed();
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		// From a detail screen, closing returns to it; otherwise MainActivity is opened explicitly
		// before closing.
		if (fromDetail) {
			finish();
		} else {
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
	
	/**
	 * Checks every field so both can show errors at once; for example, an empty password gets
	 * pswd_empty and "abc" gets pswd_length. A valid form sends a register request of type "LOGIN"
	 * with the social fields left empty, and the reply arrives in the LOGIN case of
	 * onTaskCompleted.
	 */
	public void login() {
		boolean isError = false;
		if (!AppDelegate.isValidEmail(email.getText().toString())) {
			email.setError(getString(R.string.invalid_email));
			isError = true;
		}
		if (pswd.getText().toString().isEmpty()) {
			pswd.setError(getString(R.string.pswd_empty));
			isError = true;
		} else if (pswd.getText().toString().length() < 4) {
			pswd.setError(getString(R.string.pswd_length));
			isError = true;
		}
		if (!isError) {
			if (!MyUtility.isOnline(LoginActivity.this)) {
				Toast.makeText(LoginActivity.this, R.string.connect_internet, Toast.LENGTH_SHORT)
						.show();
			} else {
				String req = XMLCreater.register(
						AppSharedPreference.getInstance(this).getUserDeviceId(),
						email.getText().toString(), pswd.getText().toString(),
                        "", "", "LOGIN", "", "", "", ""
						, "",langPref);
				new LoginUserTask(req, LoginActivity.this, this)
						.execute("");
			}
		}
	}
	
	/**
	 * Unlike login(), this stops at the first failed check and shows its message as a single toast
	 * instead of field errors.
	 */
	public void loginAr() {
		boolean isError = false;
		String errMsg="";
		if (!AppDelegate.isValidEmail(email.getText().toString())) {
			errMsg= getString(R.string.invalid_email);
			isError = true;
		} else if (pswd.getText().toString().isEmpty()) {
			errMsg= getString(R.string.pswd_empty);
			isError = true;
		} else if (pswd.getText().toString().length() < 4) {
			errMsg = getString(R.string.pswd_length);
			isError = true;
		}
		if (!isError) {
			if (!MyUtility.isOnline(LoginActivity.this)) {
				Toast.makeText(LoginActivity.this, R.string.connect_internet, Toast.LENGTH_SHORT)
						.show();
			} else {
				String req = XMLCreater.register(
						AppSharedPreference.getInstance(this).getUserDeviceId(),
						email.getText().toString(), pswd.getText().toString(),
						"", "", "LOGIN", "", "", "", ""
						, "",langPref);
				new LoginUserTask(req, LoginActivity.this, this)
						.execute("");
			}
		}else{
			Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT)
			.show();
				
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked masks the password; checked shows it as plain text.
		if (!isChecked) {
			pswd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			pswd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
	}

	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Always dismisses the progress dialog, but goes on only for a sign-in started from this
	 * screen. Success looks up the account by the Google email with GETUSERGP; failure clears the
	 * flag so the next tap starts over.
	 */
	@Override
	public void onGpCompleted(boolean value) {
		if(dialogBox!= null && dialogBox.isShowing())
			dialogBox.dismiss();
		if(isGpclicked){
			gUser = googlePlusAPi.getgUser();
			if(value){ 
					String email = gUser.getEmail();
					String xmlinput = XMLCreater.getUserProfile(email);
                    new GetUserTask(xmlinput,RequestObject.GETUSERGP,LoginActivity.this,LoginActivity.this).execute("");
			} else {
				isGpclicked=false;
		    }
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
    	if(googlePlusAPi!=null){
    	}
    }

    @Override
    protected void onStop() {
        super.onStop();
    	// Disconnects the Google client when the screen leaves view; tapping the button calls
    	// connect() again.
    	if(googlePlusAPi!=null)
    	{
        if (googlePlusAPi.isConnected()) {
        	googlePlusAPi.disconnect();
        }
    	}
    }
	
	@Override
	public void onFbCompleted(boolean value) {
		if(dialogBox!= null && dialogBox.isShowing())
		dialogBox.dismiss();
     // Acts only on a user-started sign-in that has not already begun its profile lookup.
     if(isfbclicked && !isFbStarted)
     {     
		if (value) {
				isFbStarted = true;
				fbUser = facebookApi.getFbUser();
				String email = fbUser.getEmail();
				String xmlinput = XMLCreater.getUserProfile(email);
                new GetUserTask(xmlinput,RequestObject.GETUSERFB,LoginActivity.this,LoginActivity.this).execute("");
           } else {
           	isfbclicked=false;
           }
     }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 999 is the request code used when GETUSERGP or GETUSERFB starts MobileNumber.
		if (requestCode == 999) {
			// Without data or a captured social user, for example when the user backs out, all
			// sign-in flags are reset.
			if(data != null && (gUser != null || fbUser != null)){
            isRefValid = data.getExtras().getBoolean("isRefValid");
            refCode = data.getExtras().getString("refCode");
            String mobileNumber = data.getExtras().getString("mobile");
            String countryCode = data.getExtras().getString("ccode");
            // Takes the Facebook path only when both Facebook flags are still set; anything else
            // goes to loginWithGp, which does nothing if gUser is null.
            if (isfbclicked && isFbStarted) {
                loginWithFb(mobileNumber, countryCode);
            } else {
                loginWithGp(mobileNumber, countryCode);
            }
           } else {
               isFbStarted = false;
               isfbclicked = false;
			   isGpclicked = false;
		   }
		} else if (requestCode == GooglePlusApi.RC_SIGN_IN) {
			googlePlusAPi.ActivityReslutCallback(resultCode);
		}else{
			facebookApi.activityResultcallback(requestCode, resultCode, data);
		}
	
	}
	
	/**
	 * Registers or logs in the Google user with the given mobile number. It does nothing when no
	 * Google user was captured, and the reply is handled in the REGISTER_GP case.
	 */
	public void loginWithGp(String mobileNumber, String ccode) {
		if (gUser != null) {
			dialogBox = ProgressDialog.show(LoginActivity.this, "",
					getResources().getString(R.string.Please_wait));
			dialogBox.setCancelable(false);
			String personName = gUser.getPersonName();
			String personPhotoUrl = gUser.getPersonPhotoUrl();
			String email = gUser.getEmail();
			// Replaces the last two characters with "400"; for example "…photo.jpg?sz=50" becomes
			// "…photo.jpg?sz=400". The URL must have at least two characters.
			personPhotoUrl = personPhotoUrl.substring(0,
					personPhotoUrl.length() - 2)
					+ "400";
			String xmlinput = XMLCreater.register(deviceid, email, "", ccode, mobileNumber, "GOOGLEPLUS",
					"", gUser.getId(), personName, personPhotoUrl, "",langPref);
            if (isRefValid) { //register with referral code
                xmlinput = XMLCreater.registerWithCode(deviceid,
                        email, "", ccode, mobileNumber, "GOOGLEPLUS", "", gUser.getId(), personName, personPhotoUrl, ""
						, langPref,refCode);
            }
			new RegisterUserTask(xmlinput, RequestObject.REGISTER_GP,
					LoginActivity.this, LoginActivity.this).execute("");
			// The auth type is stored as soon as the request is sent, before the server replies.
			AppSharedPreference.getInstance(this).saveUserAuthType(
					"APP_USER_GP");
		}
	}
	
	/**
	 * Same as loginWithGp for the Facebook user, with the Facebook id in the other id slot and
	 * first and last names split. It is tagged REGISTER_GP, so both social registrations share one
	 * reply handler, and the Facebook flags are cleared either way.
	 */
	public void loginWithFb( String mobileNumber, String ccode) {
		if (fbUser != null) {
			dialogBox = ProgressDialog.show(LoginActivity.this, "",
					getResources().getString(R.string.Please_wait));
			dialogBox.setCancelable(false);
			String email = fbUser.getEmail();
			String xmlinput = XMLCreater.register(deviceid, email, "", ccode, mobileNumber,
					"FACEBOOK", fbUser.getId(), "", fbUser.getFirstName(),
					fbUser.getProfilePic(), fbUser.getLastName(),langPref);
            if(isRefValid) { //register with referral code
                xmlinput = XMLCreater.registerWithCode(deviceid,
                        email, "", ccode, mobileNumber, "FACEBOOK", fbUser.getId(), "",
                        fbUser.getFirstName(), fbUser.getProfilePic(), fbUser.getLastName()
                        , langPref, refCode);
            }
			new RegisterUserTask(xmlinput, RequestObject.REGISTER_GP,
					LoginActivity.this, LoginActivity.this).execute("");
			AppSharedPreference.getInstance(this).saveUserAuthType(
					"APP_USER_FACEBOOK");
            isfbclicked=false;
            isFbStarted = false;
		}
		else{
            isfbclicked=false;
            isFbStarted = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets FacebookApi save its state, which onCreate passes back to its constructor.
		facebookApi.onSaveInstanceState(outState);
	}
	
	 @Override
	 protected void onResume() {
         super.onResume();
		 if(facebookApi!=null)
		 facebookApi.resume();
	 }
	
	/**
	 * Routes each async reply by its RequestObject. A null result resets every social flag, so the
	 * next tap starts a new sign-in.
	 */
	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		
		// Read once here for the OTP request and for the SEND_OTP intent.
		String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
       if(result!= null)
       {
		switch (requestObject) {
		case LOGIN: {
			String resStr = (String) result;
			// Success is detected by the substring "SUCCESS" anywhere in the raw reply.
			if (resStr.contains("SUCCESS")) {
				AppSharedPreference.getInstance(this).saveUserAuthType(
						"APP_USER_EMAIL");
				AdXMLParser parser=new AdXMLParser(this);
				ProfileBean profileBean = parser.getProfile(resStr);
				// An unverified mobile keeps the profile values in the fields and requests a code;
				// the SEND_OTP case then uses those fields.
				if (profileBean.getIsMobileVerified().equalsIgnoreCase("N")) {
					appUserId = profileBean.getId();
					ccode = profileBean.getCountryCode();
					mobile = profileBean.getMobileNo();
					securityCode = profileBean.getSecurityCode();
					String req1 = XMLCreater.sendVerificationCode(
							appUserDeviceId, profileBean.getId(),
							profileBean.getMobileNo(),
							profileBean.getCountryCode(),langPref);
					new SendOTPTask(req1, this, this).execute("");
				} else {
					// A verified user is stored as the current user, with the full profile, before
					// MainActivity opens.
					AppSharedPreference.getInstance(
							getApplicationContext()).setAppUserId(
							profileBean.getId());
					AppSharedPreference.getInstance(this).setProfileBean(profileBean);
					Intent mainIntent = new Intent(this, MainActivity.class);
					startActivity(mainIntent);
					finish();
				}
			} else {
				//Return Errormessage string
				StatusCode statusCode = AdXMLParser.getStatusCode(resStr);
				// The reply's status code picks a string resource named "err_" plus the code; for
				// example, code 5 looks up err_5.
				String errorMsg = MyUtility.getStringResourceByName(this,
						"err_" + statusCode.getCode());
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// The OTP reply's content is not checked; the intent uses the fields saved by the case
		// that sent the request.
		case SEND_OTP: {
			Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
			intent.putExtra("appUserDeviceId", appUserDeviceId);
			intent.putExtra("appUserId", appUserId);
			intent.putExtra("ccode", ccode);
			intent.putExtra("mobile", mobile);
			intent.putExtra("securityCode", securityCode);
			startActivity(intent);
			finish();
			break;
		}
		// A found account is either sent a code or registered with its stored mobile number; a
		// lookup without "SUCCESS" asks for a mobile number through MobileNumber, whose result
		// returns as request 999.
		case GETUSERGP: {
			String resStr = (String) result;
			if (resStr.contains("SUCCESS")) {
				
				AdXMLParser parser=new AdXMLParser(this);
				ProfileBean profileBean = parser.getProfile(resStr);
				if (profileBean.getIsMobileVerified().equalsIgnoreCase("N")) {
					appUserId = profileBean.getId();
					ccode = profileBean.getCountryCode();
					mobile = profileBean.getMobileNo();
					securityCode = profileBean.getSecurityCode();
					String req1 = XMLCreater.sendVerificationCode(
							appUserDeviceId, profileBean.getId(),
							profileBean.getMobileNo(),
							profileBean.getCountryCode(),langPref);
					new SendOTPTask(req1, this, this).execute("");
				} else {
					loginWithGp(profileBean.getMobileNo(), profileBean.getCountryCode());
				}
			}
			else{
                Intent intent = new Intent(LoginActivity.this, MobileNumber.class);
                startActivityForResult(intent, 999);
			}
			break;
		}
		case GETUSERFB: {
			String resStr = (String) result;
			if (resStr.contains("SUCCESS")) {
				AdXMLParser parser=new AdXMLParser(this);
				ProfileBean profileBean = parser.getProfile(resStr);
				if (profileBean.getIsMobileVerified().equalsIgnoreCase("N")) {
					appUserId = profileBean.getId();
					ccode = profileBean.getCountryCode();
					mobile = profileBean.getMobileNo();
					securityCode = profileBean.getSecurityCode();
					String req1 = XMLCreater.sendVerificationCode(
							appUserDeviceId, profileBean.getId(),
							profileBean.getMobileNo(),
							profileBean.getCountryCode(),langPref);
					new SendOTPTask(req1, this, this).execute("");
				} else {
					loginWithFb(profileBean.getMobileNo(), profileBean.getCountryCode());
				}
			}
			else{
                Intent intent = new Intent(LoginActivity.this, MobileNumber.class);
                startActivityForResult(intent, 999);
			}
			break;
		}
		// Handles the replies of both loginWithGp and loginWithFb and dismisses their
		// non-cancelable dialog. Profile code "0" counts as success; any other code is shown
		// through its err_ string.
		case REGISTER_GP: {
			if(dialogBox!=null && dialogBox.isShowing())
				dialogBox.dismiss();
			String res = (String) result;
			if (res.contains("SUCCESS")) {
				//parse xml
				AdXMLParser parser=new AdXMLParser(this);
				ProfileBean profileBean = parser.getProfile(res);
				if (profileBean != null) {
					if (profileBean.getCode().equals("0")) {
						if (profileBean.getIsMobileVerified().equalsIgnoreCase(
								"N")) {
							//show activity to enter verification code
							Intent intent = new Intent(LoginActivity.this,
									OtpActivity.class);
							// This branch passes the values straight from the profile rather than
							// through the fields used by SEND_OTP.
							intent.putExtra("appUserDeviceId",
									AppSharedPreference.getInstance(
											getApplicationContext())
											.getUserDeviceId());
							intent.putExtra("appUserId", profileBean.getId());
							intent.putExtra("ccode",
									profileBean.getCountryCode());
							intent.putExtra("mobile", profileBean.getMobileNo());
							intent.putExtra("securityCode",
									profileBean.getSecurityCode());
							startActivity(intent);
							finish();
						} else {
							AppSharedPreference.getInstance(
									getApplicationContext()).setAppUserId(
									profileBean.getId());
							AppSharedPreference.getInstance(this).setProfileBean(profileBean);
							Intent mainIntent = new Intent(this, MainActivity.class);
							startActivity(mainIntent);
							finish();
						}
					} else {
						String errorMsg = MyUtility.getStringResourceByName(this,
								"err_" + profileBean.getCode());
						Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
		}
       }
       else{
		    isfbclicked=false;
		    isFbStarted = false;
       	    isGpclicked=false;
       }

	}

    /**
     * The composite listener passes each permission event to both SamplePermissionListener and a
     * dialog that appears when the permission is denied.
     */
    private void createPermissionListeners() {
        PermissionListener dialogOnDeniedPermissionListener =
                DialogOnDeniedPermissionListener.Builder.withContext(this)
                        .withTitle("App permission")
                        .withMessage(getString(R.string.app_perm))
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.drawable.app_icon)
                        .build();
        PermissionListener feedbackViewPermissionListener = new SamplePermissionListener(this);
        accountsPermissionListener =
                new CompositePermissionListener(feedbackViewPermissionListener,
                        dialogOnDeniedPermissionListener);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showPermissionRationale(final PermissionToken token) {

        // Ok resumes the paused Dexter request and Cancel cancels it, so the request is always
        // finished one way or the other.
        new LovelyStandardDialog(this)
                .setTopColorRes(R.color.app_orange)
                .setButtonsColorRes(R.color.app_blue)
                .setIcon(R.drawable.logo_oman)
                .setTitle(R.string.app_name)
                .setMessage("In order to show distance, you will need to grant accounts permission.")
                .setPositiveButton("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        token.continuePermissionRequest();
                    }

                })
                .setNegativeButton("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }
    /**
     * Starts the Google sign-in exactly as a tap does when the permission is already held; the
     * permission name is not checked.
     */
    @Override
    public void showPermissionGranted(String permission) {

        isRefValid = false;
        isGpclicked = true;
        dialogBox = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.Please_wait));
        dialogBox.setCancelable(true);
        googlePlusAPi.connect();
        googlePlusAPi.signInWithGplus();
    }

    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
    }

}
