/*
 * First registration step. It sends the typed mobile number and country code as a
 * "numberverification" request and, on success, opens CodeVerification with those two values.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.velrador.bean.NumberVerificationBean;
import com.velrador.bean.RequestBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.XMLCreater;

public class RegisterPhoneNumber extends Activity {

	public static String selected_item;
	private EditText countryCode, mobileNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_phone_number);
		countryCode = (EditText) findViewById(R.id.countryCode);
		mobileNumber = (EditText) findViewById(R.id.mobileNumber);
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RequestBean request = new RequestBean();
				request.setActivity(RegisterPhoneNumber.this);
				request.setContext(RegisterPhoneNumber.this);
				request.setMethodName("numberverification");
				request.setLoader(true);
				// The fields are read when Next is tapped.
				request.setXmlinput(XMLCreater.registrationXml(mobileNumber.getText().toString(),
						countryCode.getText().toString(), "YOUR_APP_KEY"));
				new NetworkCall(request).execute();
			}
		});
	}

	public void onSuccessResponse(NumberVerificationBean bean) {
		// The extras are read again from the fields and named "mobile" and "code" as
		// CodeVerification expects.
		startActivity(new Intent(this, CodeVerification.class)
				.putExtra("mobile", mobileNumber.getText().toString())
				.putExtra("code", countryCode.getText().toString()));
		// Finishing here keeps Back on the next screen from returning to this one.
		finish();
	}
}
