/*
 * Registers a new account, either from the form (email, password, mobile and an optional referral
 * code) or through Facebook or Google sign-in. Each request is built as XML by XMLCreater and run
 * by a network task, which reports back through onTaskCompleted keyed by RequestObject. A social
 * click connects the API, and the completion callback looks the user up by email. The lookup then
 * sends an OTP, registers with the stored number, or asks MobileNumber for one, whose reply
 * arrives in onActivityResult. A referral code accepted by VERIFY_REF sets isRefValid and refCode,
 * which each registration path reads to pick registerWithCode over register. Unverified mobiles go
 * on to OtpActivity and verified ones to MainActivity.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.ProfileBean;
import com.velrador.network.CheckValidOffers;
import com.velrador.network.GetUserTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RegisterUserTask;
import com.velrador.network.RequestObject;
import com.velrador.network.SendOTPTask;
import com.velrador.network.VerifyReferralCode;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.google.android.gms.common.SignInButton;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.lib.FacebookApi;
import com.dalberio.oman.app.phase2.lib.FbUser;
import com.dalberio.oman.app.phase2.lib.GUser;
import com.dalberio.oman.app.phase2.lib.GooglePlusApi;
import com.dalberio.oman.app.phase2.lib.StatusMessageCodes;
import com.dalberio.oman.app.phase2.model.OfferValidDate;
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

/**
 * Acts as the click handler, the callback for every network task it starts, the Facebook and
 * Google listener, and the permission UI for GET_ACCOUNTS.
 */
public class RegisterActivity extends ActionBarActivity implements View.OnClickListener,
        OnTaskCompleted, FacebookApi.FacebookAppListener, GooglePlusApi.GooglePlusListener, PermInterface {
    /**
     * Form inputs bound in onCreate and read by verifyCode, register and registerAr.
     */
    EditText referralCode, pswd, confPswd, mobile;
    AutoCompleteEmailEditText email;
    /**
     * Device id read from AppSharedPreference in onCreate; it goes into every registration and OTP
     * request and is passed to OtpActivity.
     */
    String deviceid;
    /**
     * Set from the "detail" extra and false when there are no extras. It picks which home button
     * shows, makes back simply finish, and is forwarded to LoginActivity.
     */
    boolean fromDetail;
    /**
     * Country code text. Its "+" is stripped before use in requests, so "+12" is sent as "12".
     */
    TextView counrtyCode;

    /**
     * Captured from the field each time verifyCode sends a request, or taken from MobileNumber's
     * result. It is sent only while isRefValid is true.
     */
    String refCode;
    /**
     * Set from the VERIFY_REF response or from MobileNumber's result. It is cleared when a
     * Facebook or Google sign-in starts, so a code checked on the form is not carried into a
     * social registration.
     */
    boolean isRefValid = false;

    /**
     * One progress dialog shared by all flows; each show replaces the reference. It is dismissed
     * in onFbCompleted, onGpCompleted and the REGISTER_GP result.
     */
    private ProgressDialog dialogBox;
    /**
     * Read once in onCreate. "english" in any case selects register(), and any other value selects
     * registerAr(); it is also sent in registration and OTP requests.
     */
    private String langPref;
    /**
     * Profile fields saved just before an OTP is requested, so the SEND_OTP result can forward
     * them to OtpActivity.
     */
    String appUserId = "";
    String ccode = "";
    String mobileNo = "";
    String securityCode = "";

    Button refeBtn;

    //Facebook
    FacebookApi facebookApi;
    /**
     * Flow flags. isfbclicked and isGpclicked mark which sign-in the user started, and isFbStarted
     * stops onFbCompleted from starting a second lookup. All are cleared when a step fails or a
     * registration request is sent.
     */
    boolean isfbclicked, isGpclicked,isFbStarted = false;
    /**
     * Captured from the APIs when sign-in completes. onActivityResult needs at least one of them
     * to be non-null before it continues a registration.
     */
    FbUser fbUser;
    GUser gUser;
    private SignInButton btnSignIn;
    private GooglePlusApi googlePlusAPi;
    /**
     * Composite listener built by createPermissionListeners and handed to Dexter when the Google
     * button is pressed without GET_ACCOUNTS.
     */
    private PermissionListener accountsPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);
        ActionBar bar = getSupportActionBar();
        // Only the custom view set just below is shown in the action bar.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setBackgroundDrawable(new ColorDrawable(
                Color.parseColor("#0e529f")));
        bar.setCustomView(R.layout.login_reg_actionbar);
        ((TextView) findViewById(R.id.mytitle))
                .setText(R.string.register);
        findViewById(R.id.iv_home_cl).setOnClickListener(this);
        findViewById(R.id.iv_home_back).setOnClickListener(this);
        findViewById(R.id.fb_in_button).setOnClickListener(this);

        // Read before any click, because onClick compares it without a null check.
        langPref = AppSharedPreference.getInstance(RegisterActivity.this).getLangPref();

        // Without extras fromDetail keeps its default false, so the close button shows and back
        // returns to MainActivity.
        if (getIntent().getExtras() != null)
            fromDetail = getIntent().getExtras().getBoolean("detail");

        // When opened from a detail screen the back arrow replaces the home/close icon; both
        // buttons call onBackPressed.
        if (fromDetail) {
            findViewById(R.id.iv_home_cl).setVisibility(View.GONE);
            findViewById(R.id.iv_home_back).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_home_cl).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_home_back).setVisibility(View.GONE);
        }

        // Must run before the Google button can be clicked, because that click passes
        // accountsPermissionListener to Dexter.
        createPermissionListeners();

        // Check valid dates for Referral
        new CheckValidOffers(RegisterActivity.this, this)
                .execute("");

        // The referral field and button live inside refLayout, which the CHECK_OFFER result
        // reveals only when the offer dates are valid.
        referralCode = (EditText) findViewById(R.id.referralCode);
        refeBtn = (Button) findViewById(R.id.refeBtn);
        email = (AutoCompleteEmailEditText) findViewById(R.id.email);
        pswd = (EditText) findViewById(R.id.password);
        confPswd = (EditText) findViewById(R.id.confirmPswd);
        mobile = (EditText) findViewById(R.id.phoneNo);

        btnSignIn = (SignInButton) this.findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);

        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.refeBtn).setOnClickListener(this);

        counrtyCode = (TextView) findViewById(R.id.countryCode);
        findViewById(R.id.email_sign_in_button).setOnClickListener(this);
        findViewById(R.id.gp_in_button).setOnClickListener(this);


        // Facebook
        facebookApi = new FacebookApi(this, savedInstanceState, true, this);
        // Resumed right after construction; onResume resumes it again on later returns to the
        // screen.
        facebookApi.resume();
        // Device ID
        deviceid = AppSharedPreference.getInstance(RegisterActivity.this)
                .getUserDeviceId();

        // Google results arrive in onGpCompleted through the listener set on the next line.
        googlePlusAPi = new GooglePlusApi(this, true);
        googlePlusAPi.setGooglePlusListener(this);



    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, so toasts and dialogs are not
        // covered by it.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.email_sign_in_button:
                if (!MyUtility.isOnline(this)) {
                    Toast.makeText(RegisterActivity.this,
                            R.string.connect_internet, Toast.LENGTH_SHORT).show();
                } else {
                    // Both variants run the same checks. register() marks each failing field,
                    // while registerAr() shows only the first error as a toast.
                    if (langPref.equalsIgnoreCase("english")) {
                        register();
                    } else {
                        registerAr();

                    }

                }
                break;

            case R.id.sign_in_button:
                // The detail flag is forwarded, and this screen finishes so that back from login
                // does not return here.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                if (fromDetail)
                    loginIntent.putExtra("detail", true);
                startActivity(loginIntent);
                finish();
                break;

            // Home Navigation
            case R.id.iv_home_cl:
                onBackPressed();
                break;
            // Home back button press
            case R.id.iv_home_back:
                onBackPressed();
                break;

            case R.id.fb_in_button:
                if (!MyUtility.isOnline(this)) {
                    Toast.makeText(RegisterActivity.this, R.string.connect_internet,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The referral flag is reset here; a code can still return from MobileNumber
                    // if the lookup sends the user there.
                    isRefValid = false;
                    isfbclicked = true;
                    // This dialog is cancelable, unlike the ones shown in loginWithFb and
                    // loginWithGp while a registration request runs.
                    dialogBox = ProgressDialog.show(this, "",
                            getResources().getString(R.string.Please_wait));
                    dialogBox.setCancelable(true);
                    // The outcome is delivered to onFbCompleted, which acts only because
                    // isfbclicked was just set.
                    facebookApi.connect();

                }

                break;

            case R.id.refeBtn:
                verifyCode();
                break;

            case R.id.gp_in_button:

                if (!MyUtility.isOnline(this)) {
                    Toast.makeText(RegisterActivity.this, R.string.connect_internet,
                            Toast.LENGTH_SHORT).show();
                } else {

                    // Without GET_ACCOUNTS, Dexter asks for it. On grant showPermissionGranted
                    // runs the same steps as the else branch; a denial changes no flag, because
                    // none was set on this path.
                    if (ContextCompat.checkSelfPermission(
                            RegisterActivity.this,
                            Manifest.permission.GET_ACCOUNTS)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Skipped while Dexter already has a request open, so a double tap does
                        // not start a second request.
                        if (!Dexter.isRequestOngoing()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // checkPermissionOnSameThread is posted to the UI thread, so
                                    // the listener callbacks that show dialogs run there.
                                    Dexter.checkPermissionOnSameThread(accountsPermissionListener, Manifest.permission.GET_ACCOUNTS);
                                }
                            });

                        }

                    }else{
                        isRefValid = false;
                        isGpclicked = true;
                        dialogBox = ProgressDialog.show(this, "",
                                getResources().getString(R.string.Please_wait));
                        dialogBox.setCancelable(true);
                        // Connect comes first, then sign-in; the result arrives in onGpCompleted,
                        // and a sign-in activity result is routed back through onActivityResult
                        // with RC_SIGN_IN.
                        googlePlusAPi.connect();
                        googlePlusAPi.signInWithGplus();
                    }

                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // From a detail screen, back just closes. Otherwise MainActivity is brought forward with
        // CLEAR_TOP, which removes any activities stacked above it.
        if (fromDetail) {
            finish();
        } else {

            Intent mainIntent = new Intent(RegisterActivity.this,
                    MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }

        super.onBackPressed();

    }

    /**
     * Any menu item, including the action bar home item, behaves like back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Checks the referral code, the mobile number and the email in that order and reports only the
     * first failure; an empty code with an empty mobile shows just refCode_empty. The reply is
     * handled under VERIFY_REF.
     */
    public void verifyCode() {
        boolean isError = false;
        String errMsg = "";

        if (referralCode.getText().toString().isEmpty()) {
            errMsg = getString(R.string.refCode_empty);
            isError = true;
        } else if (mobile.getText().toString().isEmpty()) {
            errMsg = getString(R.string.enter_mobile_number);
            isError = true;
        } else if (mobile.getText().toString().length() != 8) {
            errMsg = getString(R.string.enter_mobile_valid_mobile_number);
            isError = true;
        } else if (!AppDelegate.isValidEmail(email.getText().toString())) {

            errMsg = getString(R.string.invalid_email);
            isError = true;
        }

        if (!isError)
        {
            // Validation passes before connectivity is checked, so offline users only see the
            // connection toast once their input is valid.
            if (!MyUtility.isOnline(this)) {
                Toast.makeText(RegisterActivity.this,
                        R.string.connect_internet, Toast.LENGTH_SHORT).show();
            }else {
                // Captured at request time, so editing the field after a successful check still
                // registers with the code that was verified.
                refCode = referralCode.getText().toString();
                String xmlinput = XMLCreater
                        .verifyRef(referralCode.getText().toString(),
                                counrtyCode.getText().toString().replace("+", ""), mobile
                                        .getText().toString());
                new VerifyReferralCode(xmlinput, this, RegisterActivity.this)
                        .execute("");
            }
        }else{
            Toast.makeText(RegisterActivity.this, errMsg, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Runs the same rules as register() but as one chain that stops at the first failure and shows
     * it as a toast.
     */
    public void registerAr() {
        boolean isError = false;
        String errMsg ="";

        if (!AppDelegate.isValidEmail(email.getText().toString())) {
            errMsg = getString(R.string.invalid_email);
            isError = true;
        } else if (pswd.getText().toString().isEmpty()) {
            errMsg = getString(R.string.pswd_empty);
            isError = true;
        } else if (!pswd.getText().toString().matches("[A-Za-z0-9]+")) {
            errMsg = getString(R.string.alphanumeric_password);
            isError = true;
        } else if (pswd.getText().toString().contains(" ")) {
            errMsg = getString(R.string.pswd_space);
            isError = true;
        } else if (pswd.getText().toString().length() < 4) {
            errMsg = getString(R.string.pswd_length);
            isError = true;
        } else if (!pswd.getText().toString()
                .equals(confPswd.getText().toString())) {
            errMsg = getString(R.string.password_didnot_match);
            isError = true;
        } else if (mobile.getText().toString().isEmpty()) {
            errMsg = getString(R.string.enter_mobile_number);
            isError = true;
        } else if (mobile.getText().toString().length() != 8) {
            errMsg =getString(R.string.enter_mobile_valid_mobile_number);
            isError = true;

        }

        if (!isError) {
            if (!MyUtility.isOnline(this)) {
                Toast.makeText(RegisterActivity.this,
                        R.string.connect_internet, Toast.LENGTH_SHORT).show();
            } else {
                // The plain request is built first and replaced only when a verified code is held.
                // "Normal" marks a form registration, so the social id, name and image fields stay
                // empty.
                String xmlinput = XMLCreater.register(deviceid, email.getText()
                                .toString(), pswd.getText().toString(),
                        counrtyCode.getText().toString().replace("+", ""), mobile
                                .getText().toString(), "Normal", "", "", "", "", "",langPref);
                // With Referral Code
                if (isRefValid)
                    xmlinput = XMLCreater.registerWithCode(deviceid, email.getText()
                                    .toString(), pswd.getText().toString(),
                            counrtyCode.getText().toString().replace("+", ""), mobile
                                    .getText().toString(), "Normal", "", "", "", "", "",langPref,refCode);

                // The reply is handled under REGISTER in onTaskCompleted.
                new RegisterUserTask(xmlinput, RequestObject.REGISTER, this,
                        this).execute("");
            }

        } else {
            Toast.makeText(RegisterActivity.this, errMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Email, password and mobile are checked as separate groups, so each failing field shows its
     * own error at once. Within the password group only the first failing rule is shown.
     */
    public void register() {
        boolean isError = false;
        if (!AppDelegate.isValidEmail(email.getText().toString())) {
            email.setError(getString(R.string.invalid_email));
            isError = true;
        }
        // Rules in order: not empty, letters and digits only, no space, at least 4 characters,
        // equal to the confirmation. The confirmation error is set on confPswd, not on pswd.
        if (pswd.getText().toString().isEmpty()) {
            pswd.setError(getString(R.string.pswd_empty));
            isError = true;
        } else if (!pswd.getText().toString().matches("[A-Za-z0-9]+")) {
            pswd.setError(getString(R.string.alphanumeric_password));
            isError = true;
        }else if (pswd.getText().toString().contains(" ")) {
            pswd.setError(getString(R.string.pswd_space));
            isError = true;
        } else if (pswd.getText().toString().length() < 4) {
            pswd.setError(getString(R.string.pswd_length));
            isError = true;
        }else if (!pswd.getText().toString()
                .equals(confPswd.getText().toString())) {
            confPswd.setError(getString(R.string.password_didnot_match));
            isError = true;
        }

        if (mobile.getText().toString().isEmpty()) {
            mobile.setError(getString(R.string.enter_mobile_number));
            isError = true;
        } else if (mobile.getText().toString().length() != 8) {
            mobile.setError(getString(R.string.enter_mobile_valid_mobile_number));
            isError = true;

        }

        // When input fails, nothing else happens here; the field errors set above are the only
        // feedback.
        if (!isError) {
            if (!MyUtility.isOnline(this)) {
                Toast.makeText(RegisterActivity.this,
                        R.string.connect_internet, Toast.LENGTH_SHORT).show();
            } else {
                // The request is built the same way as in registerAr, including the switch to
                // registerWithCode while isRefValid is true.
                String xmlinput = XMLCreater.register(deviceid, email.getText()
                                .toString(), pswd.getText().toString(),
                        counrtyCode.getText().toString().replace("+", ""), mobile
                                .getText().toString(), "Normal", "", "", "", "", "",langPref);
                // With Referral Code
                if (isRefValid)
                    xmlinput = XMLCreater.registerWithCode(deviceid, email.getText()
                                    .toString(), pswd.getText().toString(),
                            counrtyCode.getText().toString().replace("+", ""), mobile
                                    .getText().toString(), "Normal", "", "", "", "", "",langPref,refCode);

                new RegisterUserTask(xmlinput, RequestObject.REGISTER, this,
                        this).execute("");
            }

        }
    }

    private void hideKeyboard() {

        // If no view has focus there is no window token to use, so nothing is done.
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


        }
    }

    @Override
    public void onTaskCompleted(Object result, RequestObject requestObject) {

        // Each task started by this activity reports here with its RequestObject. Any result may
        // be null, and every case checks for that first.
        switch (requestObject) {
            case REGISTER:
                if (result != null) {
                    String resStr = (String) result;

                    // The raw reply is searched for "SUCCESS" before parsing, so an unparsed
                    // failure reply never reaches AdXMLParser.
                    if (resStr.contains("SUCCESS")) {
                        ProfileBean profileBean = new AdXMLParser(RegisterActivity.this)
                                .getProfile(resStr);

                        // A code other than "0" is shown through the string resource named "err_"
                        // plus the code; code 7, for example, looks up "err_7".
                        if (!profileBean.getCode().equalsIgnoreCase("0")) {
                            String errorMsg = MyUtility.getStringResourceByName(RegisterActivity.this,
                                    "err_" + profileBean.getCode());
                            Toast.makeText(RegisterActivity.this, errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // For an unverified mobile the user goes to OtpActivity. The country
                            // code and mobile sent come from the form fields, while the id and
                            // security code come from the reply.
                            if (profileBean.getIsMobileVerified()
                                    .equalsIgnoreCase("N")) {
                                appUserId = profileBean.getId();
                                ccode = profileBean.getCountryCode();
                                mobileNo = profileBean.getMobileNo();
                                securityCode = profileBean.getSecurityCode();
                                final Intent intent = new Intent(
                                        RegisterActivity.this, OtpActivity.class);
                                intent.putExtra("appUserDeviceId", deviceid);
                                intent.putExtra("appUserId", profileBean.getId());
                                intent.putExtra("ccode", counrtyCode.getText()
                                        .toString().replace("+", ""));
                                intent.putExtra("mobile", mobile.getText()
                                        .toString());
                                intent.putExtra("securityCode",
                                        profileBean.getSecurityCode());
                                startActivity(intent);
                                finish();
                            } else {
                                // When the mobile is already verified the user goes straight to
                                // MainActivity.
                                Intent mainIntent = new Intent(RegisterActivity.this,
                                        MainActivity.class);
                                startActivity(mainIntent);
                                finish();

                            }

                        }

                    } else if (resStr.contains("USER_ALREADY_EXITS")) {
                        // An existing account is reported through the same "err_" lookup. Any
                        // other reply without SUCCESS shows nothing.
                        String errorMsg = MyUtility.getStringResourceByName(RegisterActivity.this,
                                "err_" + StatusMessageCodes.USER_ALREADY_EXITS);
                        Toast.makeText(RegisterActivity.this, errorMsg,
                                Toast.LENGTH_SHORT).show();
                    }

                }

                break;

            // Uses the profile fields saved in GETUSERFB or GETUSERGP just before the OTP request
            // was sent.
            case SEND_OTP:
                if (result != null) {
                    final Intent intent = new Intent(RegisterActivity.this,
                            OtpActivity.class);
                    intent.putExtra("appUserDeviceId", deviceid);
                    intent.putExtra("appUserId", appUserId);
                    intent.putExtra("ccode", ccode);
                    intent.putExtra("mobile", mobileNo);
                    intent.putExtra("securityCode", securityCode);
                    startActivity(intent);
                    finish();
                }

                break;
            // Lookup of a Facebook user by email. A known, unverified user gets an OTP and a
            // verified one is registered with the stored number. Any other reply opens
            // MobileNumber under request code 999.
            case GETUSERFB:

                if (result != null) {
                    String resStr = (String) result;

                    if (resStr.contains("SUCCESS")) {
                        ProfileBean profileBean = new AdXMLParser(RegisterActivity.this)
                                .getProfile(resStr);

                        if (profileBean.getIsMobileVerified()
                                .equalsIgnoreCase("N")) {

                            appUserId = profileBean.getId();
                            ccode = profileBean.getCountryCode();
                            mobileNo = profileBean.getMobileNo();
                            securityCode = profileBean.getSecurityCode();

                            String req = XMLCreater.sendVerificationCode(deviceid,
                                    profileBean.getId(),
                                    profileBean.getMobileNo(),
                                    profileBean.getCountryCode(),langPref);
                            new SendOTPTask(req, RegisterActivity.this, RegisterActivity.this)
                                    .execute("");

                        } else {
                            loginWithFb(profileBean.getMobileNo(), profileBean.getCountryCode());
                        }

                    } else {

                        Intent intent = new Intent(this, MobileNumber.class);
                        startActivityForResult(intent, 999);
                    }

                } else {
                    // A null reply ends the Facebook flow, so the next click and callback can
                    // start a fresh lookup.
                    isfbclicked = false;
                    isFbStarted = false;
                }

                break;
            // Same branching as GETUSERFB for a Google user. A null reply leaves the flags
            // unchanged.
            case GETUSERGP:

                if (result != null) {
                    String resStr = (String) result;
                    if (resStr.contains("SUCCESS")) {
                        ProfileBean profileBean = new AdXMLParser(RegisterActivity.this)
                                .getProfile(resStr);

                        if (profileBean.getIsMobileVerified()
                                .equalsIgnoreCase("N")) {

                            appUserId = profileBean.getId();
                            ccode = profileBean.getCountryCode();
                            mobileNo = profileBean.getMobileNo();
                            securityCode = profileBean.getSecurityCode();

                            String req = XMLCreater.sendVerificationCode(deviceid,
                                    profileBean.getId(),
                                    profileBean.getMobileNo(),
                                    profileBean.getCountryCode(),langPref);
                            new SendOTPTask(req, RegisterActivity.this, RegisterActivity.this)
                                    .execute("");

                        } else {
                            loginWithGp(profileBean.getMobileNo(), profileBean.getCountryCode());
                        }

                    } else {

                        Intent intent = new Intent(this, MobileNumber.class);
                        startActivityForResult(intent, 999);
                    }

                }

                break;

            // Handles the registration reply for both Facebook and Google, since loginWithFb and
            // loginWithGp both send REGISTER_GP. The dialog is dismissed first, whatever the
            // reply.
            case REGISTER_GP:
                if (dialogBox != null && dialogBox.isShowing())
                    dialogBox.dismiss();
                if (result != null) {
                    String resStr = (String) result;
                    if (resStr.contains("SUCCESS")) {
                        ProfileBean bean = new AdXMLParser(this).getProfile(resStr);
                        // A reply that parses to null, or to a code other than "0", falls to the
                        // error toast below.
                        if (bean != null && bean.getCode().equals("0")) {

                            if (bean.getIsMobileVerified().equalsIgnoreCase("N")) {
                                final Intent intent = new Intent(this, OtpActivity.class);
                                // The device id is read again from preferences here instead of
                                // using the deviceid field.
                                intent.putExtra("appUserDeviceId", AppSharedPreference
                                        .getInstance(getApplicationContext())
                                        .getUserDeviceId());
                                intent.putExtra("appUserId", bean.getId());
                                intent.putExtra("ccode", bean.getCountryCode());
                                intent.putExtra("mobile", bean.getMobileNo());
                                intent.putExtra("securityCode", bean.getSecurityCode());
                                startActivity(intent);
                                finish();
                            } else {
                                // For a verified mobile the user id and profile are stored before
                                // MainActivity starts.
                                AppSharedPreference.getInstance(
                                        getApplicationContext())
                                        .setAppUserId(bean.getId());
                                AppSharedPreference.getInstance(RegisterActivity.this).setProfileBean(bean);
                                Intent mainIntent = new Intent(this,
                                        MainActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        } else {
                            String errorMsg = bean == null ? getString(R.string.plz_try_again)
                                    : MyUtility.getStringResourceByName(RegisterActivity.this, "err_" + bean.getCode());
                            Toast.makeText(RegisterActivity.this, errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {
                    // A null reply clears all three flags, so either sign-in can be retried from
                    // the start.
                    isfbclicked = false;
                    isFbStarted = false;
                    isGpclicked = false;
                }
                break;

            case VERIFY_REF:
                if (result != null) {
                    String resStr = (String) result;
                    // Only a successful, non-rejected verification marks the code as usable
                    isRefValid = !resStr.contains("<code>32</code>") && !resStr.contains("<code>33</code>")
                            && resStr.contains("SUCCESS");
                    // Rejection codes are checked before SUCCESS, so a reply containing both shows
                    // the invalid-code toast.
                    if (resStr.contains("<code>32</code>") || resStr.contains("<code>33</code>")) {
                        Toast.makeText(RegisterActivity.this,
                                getResources().getString(R.string.invalid_ref),
                                Toast.LENGTH_SHORT).show();
                    } else if (resStr.contains("SUCCESS")) {
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.valid_ref), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(RegisterActivity.this,
                                getResources().getString(R.string.plz_try_again),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this,
                            getResources().getString(R.string.plz_try_again),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            // The reply is an OfferValidDate. The referral section appears only when its flag
            // equals "true" in any case; otherwise it keeps the layout's visibility.
            case CHECK_OFFER:
                if (result != null) {
                    OfferValidDate res = (OfferValidDate) result;

                    if (res.getIsValidDates().equalsIgnoreCase(
                            "true")) {
                        findViewById(R.id.refLayout).setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }

    }

    // Facebook Support
    @Override
    public void onFbCompleted(boolean value) {
        // The dialog is dismissed on every callback, even one this activity ignores.
        if (dialogBox != null && dialogBox.isShowing())
            dialogBox.dismiss();

        // Acts only after a Facebook click and before a lookup has begun. isFbStarted is set
        // first, so a later callback cannot start a second lookup.
        if (isfbclicked && !isFbStarted) {
            if (value) {
                isFbStarted = true;
                fbUser = facebookApi.getFbUser();
                String email = fbUser.getEmail();
                // The existing profile is looked up by the Facebook email, and the reply comes
                // back as GETUSERFB.
                String xmlinput = XMLCreater.getUserProfile(email);
                new GetUserTask(xmlinput, RequestObject.GETUSERFB, this,
                        RegisterActivity.this).execute("");

            } else {
                isfbclicked = false;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request code 999 is MobileNumber's reply. Its extras carry the mobile, country code and
        // any referral code it verified.
        if (requestCode == 999) {
            // With no data, or with no social user, the flow is abandoned and all flags are
            // cleared.
            if (data != null && (gUser != null || fbUser != null)) {
                isRefValid = data.getExtras().getBoolean("isRefValid");
                refCode = data.getExtras().getString("refCode");
                String mobileNumber = data.getExtras().getString("mobile");
                String countryCode = data.getExtras().getString("ccode");
                // Facebook is chosen only when both Facebook flags are still set; every other case
                // continues with Google.
                if (isfbclicked && isFbStarted)
                    loginWithFb(mobileNumber, countryCode);
                else
                    loginWithGp(mobileNumber, countryCode);
            } else {
                isFbStarted = false;
                isfbclicked = false;
                isGpclicked = false;
            }
        } else if (requestCode == GooglePlusApi.RC_SIGN_IN) {
            // Google sign-in results are passed to GooglePlusApi with only the result code; all
            // other codes go to the Facebook API.
            googlePlusAPi.ActivityReslutCallback(resultCode);
        } else
            facebookApi.activityResultcallback(requestCode, resultCode, data);

    }

    /**
     * Registers the Google user with a mobile number from the lookup reply or from MobileNumber.
     * It does nothing when gUser is null.
     */
    public void loginWithGp(final String mobileNumber, final String ccode) {
        if (gUser != null) {
            dialogBox = ProgressDialog.show(this, "",
                    getResources().getString(R.string.Please_wait));
            // Not cancelable, unlike the sign-in dialog; REGISTER_GP dismisses it.
            dialogBox.setCancelable(false);
            String xmlinput;

            String fName = gUser.getPersonName();
            String image = gUser.getPersonPhotoUrl();
            String email = gUser.getEmail();
            // The last two characters of the photo URL are replaced by 400, so "…abc50" becomes
            // "…abc400".
            image = image.substring(0, image.length() - 2) + 400;
            // For Google, the account id fills the eighth argument and the seventh stays empty;
            // loginWithFb uses the reverse.
            xmlinput = XMLCreater.register(deviceid, email, "",
                    ccode, mobileNumber, "GOOGLEPLUS", "",
                    gUser.getId(), fName, image, "",langPref);

            // With Referral Code
            if (isRefValid)
                xmlinput = XMLCreater.registerWithCode(deviceid, email, "",
                        ccode, mobileNumber, "GOOGLEPLUS", "",
                        gUser.getId(), fName, image, "",langPref,refCode);

            // The auth type is saved as soon as the request is sent, before its reply arrives.
            new RegisterUserTask(xmlinput, RequestObject.REGISTER_GP,
                    this, this).execute("");
            AppSharedPreference.getInstance(this).saveUserAuthType("APP_USER_GP");
            // Cleared once the request is sent; the REGISTER_GP result does not read it.
            isGpclicked = false;
        }
    }

    /**
     * Registers the Facebook user with the given number, or clears both Facebook flags when fbUser
     * is null.
     */
    public void loginWithFb(final String mobileNumber, final String ccode) {
        if (fbUser != null) {
            dialogBox = ProgressDialog.show(this, "",
                    getResources().getString(R.string.Please_wait));
            dialogBox.setCancelable(false);
            String xmlinput;
            String email = fbUser.getEmail();

            // The Facebook id goes in the seventh argument and the eighth stays empty, with first
            // name, picture and last name after it.
            xmlinput = XMLCreater.register(deviceid, email, "", ccode,
                    mobileNumber, "FACEBOOK", fbUser.getId(), "",
                    fbUser.getFirstName(), fbUser.getProfilePic(),
                    fbUser.getLastName(),langPref);
            // With Referral Code
            if (isRefValid)
                xmlinput = XMLCreater.registerWithCode(deviceid, email, "", ccode,
                        mobileNumber, "FACEBOOK", fbUser.getId(), "",
                        fbUser.getFirstName(), fbUser.getProfilePic(),
                        fbUser.getLastName(), langPref,refCode);

            new RegisterUserTask(xmlinput, RequestObject.REGISTER_GP,
                    this, this).execute("");
            AppSharedPreference.getInstance(RegisterActivity.this)
                    .saveUserAuthType("APP_USER_FACEBOOK");

            // Both flags are cleared once the request is sent, so a new Facebook click can start
            // over.
            isfbclicked = false;
            isFbStarted = false;

        } else {
            isfbclicked = false;
            isFbStarted = false;
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Facebook API saves its own state alongside the activity's.
        facebookApi.onSaveInstanceState(outState);
    }

    protected void onResume() {
        super.onResume();
        // Resumes the Facebook session each time the screen comes back.
        if (facebookApi != null)
            facebookApi.resume();
    }

    //Google plus
    @Override
    public void onGpCompleted(boolean value) {
        if (dialogBox != null && dialogBox.isShowing())
            dialogBox.dismiss();

        // gUser is taken from the API before value is checked, so it is set even when sign-in
        // failed.
        if (isGpclicked) {
            gUser = googlePlusAPi.getgUser();
            if (value) {
                String email = gUser.getEmail();
                // The existing profile is looked up by the Google email, and the reply comes back
                // as GETUSERGP.
                String xmlinput = XMLCreater.getUserProfile(email);
                new GetUserTask(xmlinput, RequestObject.GETUSERGP, this,
                        RegisterActivity.this).execute("");

            } else {
                isGpclicked = false;
            }
        }

    }

    protected void onStart() {
        super.onStart();
        if (googlePlusAPi != null) {
        }
    }

    protected void onStop() {
        super.onStop();
        // The Google client is disconnected only when connected, so stopping the screen before
        // sign-in is a no-op.
        if (googlePlusAPi != null && googlePlusAPi.isConnected()) {
            googlePlusAPi.disconnect();
        }
    }
    /**
     * Combines two listeners, so each Dexter result reaches both SamplePermissionListener and a
     * denial dialog that shows the app_perm message.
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
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showPermissionRationale(final PermissionToken token) {
        // OK continues the pending Dexter request through the token, and Cancel ends it. One of
        // the two must be called for the request to finish.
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
    @Override
    public void showPermissionGranted(String permission) {
        // Repeats the granted branch of the Google click: it clears the referral flag, marks
        // Google as started, shows the dialog, then connects and signs in.
        isRefValid = false;
        isGpclicked = true;
        dialogBox = ProgressDialog.show(this, "",
                getResources().getString(R.string.Please_wait));

        dialogBox.setCancelable(true);
        googlePlusAPi.connect();
        googlePlusAPi.signInWithGplus();

    }
    /**
     * Nothing is reset on denial, because isGpclicked was never set on the path that asks for the
     * permission.
     */
    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {

    }
}
