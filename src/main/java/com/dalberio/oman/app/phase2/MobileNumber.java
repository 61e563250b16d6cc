/*
 * Collects a mobile number and an optional referral code and returns them to the calling screen as
 * an activity result. On creation it asks the server whether offers are running, and it reveals
 * the referral section only if they are. The referral button checks the code online and records
 * the outcome in isRefValid, which Publish passes back. Cancel, back and Publish all finish with
 * the same result code, and only Publish attaches an Intent.
 */
package com.dalberio.oman.app.phase2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.CheckValidOffers;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.VerifyReferralCode;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.OfferValidDate;
import com.dalberio.typeface.AppTypeFace;

/**
 * Mobile Number Screen to Confirm before Publishing
 */
public class MobileNumber extends Activity implements OnTaskCompleted {
	EditText referralCode, mobileNumber;
	TextView countryCode;
	Button refeBtn;
	/**
	 * Result code used for every exit; callers tell cancel from publish by whether the data Intent
	 * is null.
	 */
	final Integer REQ = 999;
	/**
	 * Set only by the VERIFY_REF reply and read when Publish builds its result; stays false unless
	 * the server confirmed the code.
	 */
	boolean isRefValid=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mobile_number);

		setFont();
		
		// Check from server
		new CheckValidOffers(MobileNumber.this, this).execute("");

		referralCode = (EditText) findViewById(R.id.referralCode);
		refeBtn = (Button) findViewById(R.id.refeBtn);

		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(REQ, null);
						MobileNumber.this.finish();

					}
				});

		mobileNumber = (EditText) findViewById(R.id.phoneNo);
		countryCode = (TextView) findViewById(R.id.countryCode);
		findViewById(R.id.publish).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isError = false;

						// Exactly 8 characters are accepted; "1234567" or "123456789" gets the
						// invalid-number error on the field itself, and no result is sent.
						if (mobileNumber.getText().toString().isEmpty()) {
							mobileNumber.setError(getString(R.string.enter_mobile_number));
							isError = true;
						} else if (mobileNumber.getText().toString().length() != 8) {
							mobileNumber.setError(getString(R.string.enter_mobile_valid_mobile_number));
							isError = true;
						}

						if (!isError) {
							Intent resultIntent = new Intent();
							resultIntent.putExtra("isRefValid", isRefValid);
							resultIntent.putExtra("refCode", referralCode.getText().toString());
							resultIntent.putExtra("mobile", mobileNumber.getText().toString());
							// The leading plus is stripped, so a country code shown as "+12" is
							// returned as "12".
							resultIntent.putExtra("ccode",
									((TextView) findViewById(R.id.countryCode)).getText().toString()
											.replace("+", ""));

							setResult(REQ, resultIntent);
							MobileNumber.this.finish();
						}

					}
				});

		refeBtn.setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								verifyCode();
							}
						});

	}

	/**
	 * verify referral
	 */
	public void verifyCode() {

		// Unlike Publish, problems here are shown in a toast, and the referral code is checked
		// first, so an empty code is reported even when the number is also wrong.
		boolean isError = false;
		
		String errMsg = "";

		if (referralCode.getText().toString().isEmpty()) {
			errMsg = getString(R.string.refCode_empty);
			isError = true;
		}
		else if (mobileNumber.getText().toString().isEmpty()) {
			errMsg = getString(R.string.enter_mobile_number);
			isError = true;
		} else if (mobileNumber.getText().toString().length() != 8) {
			errMsg = getString(R.string.enter_mobile_valid_mobile_number);
			isError = true;
		}

		if (!isError) {
			// Offline, no request is made and isRefValid keeps its previous value.
			if (!MyUtility.isOnline(MobileNumber.this)) {
				Toast.makeText(MobileNumber.this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
			} else {

				String xmlinput = XMLCreater.verifyRef(referralCode.getText().toString(), countryCode.getText()
						.toString().replace("+", ""), mobileNumber.getText().toString());
				new VerifyReferralCode(xmlinput, MobileNumber.this, this).execute("");
			}
		} else {
			Toast.makeText(MobileNumber.this, errMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks Gothic when getLanguage returns true and Tahoma otherwise, and applies it to the
	 * title, the phone field and both buttons.
	 */
	private void setFont() {
		Typeface tfGothicRegular = null;
		Typeface tfTahomaRegular = null;

		AppTypeFace apptypeface = AppTypeFace.getAppTypeface(MobileNumber.this);
		tfGothicRegular = apptypeface.getTypeFaceGothicRegular();
		tfTahomaRegular = apptypeface.getTypeFaceTahomaRegular();

		((TextView) findViewById(R.id.textView1)).setTypeface(MyUtility.getLanguage(getApplicationContext()) ? tfGothicRegular
				: tfTahomaRegular);
		((EditText) findViewById(R.id.phoneNo)).setTypeface(MyUtility.getLanguage(getApplicationContext()) ? tfGothicRegular
				: tfTahomaRegular);
		((TextView) findViewById(R.id.cancel)).setTypeface(MyUtility.getLanguage(getApplicationContext()) ? tfGothicRegular
				: tfTahomaRegular);
		((TextView) findViewById(R.id.publish)).setTypeface(MyUtility.getLanguage(getApplicationContext()) ? tfGothicRegular
				: tfTahomaRegular);

	}

	@Override
	public void onBackPressed() {
		setResult(REQ, null);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		switch (requestObject) {

		case VERIFY_REF:
			if (result != null) {

				String response = (String) result;
				// Cleared before each parse so an earlier success is not carried over when the new
				// reply is an error; a null reply skips this and leaves the flag as it was.
				isRefValid=false;
				// Codes 32 and 33 are checked before SUCCESS, so a reply carrying either is
				// treated as invalid even if it also contains SUCCESS.
				if (response.contains("<code>32</code>") || response.contains("<code>33</code>")) {
					Toast.makeText(MobileNumber.this,
							getResources().getString(R.string.invalid_ref), Toast.LENGTH_SHORT)
							.show();

				} else if (response.contains("SUCCESS")) {
					isRefValid=true;
					Toast.makeText(
							MobileNumber.this,
							getResources()
									.getString(R.string.valid_ref), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MobileNumber.this,
							getResources().getString(R.string.plz_try_again), Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(MobileNumber.this,
						getResources().getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
			}
			break;

		case CHECK_OFFER:
			if (result != null) {
				OfferValidDate res = (OfferValidDate) result;
				// This is the only place the referral layout is shown; a null result, or any value
				// other than "true" in any letter case, leaves it as the layout defines.
				if (res.getIsValidDates().equalsIgnoreCase("true")) {
					findViewById(R.id.refLayout).setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
}
