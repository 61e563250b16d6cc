/*
 * Second registration step. It reads the mobile number and country code from the intent and sends
 * them with the typed PIN as a validation request. On success it requests the profile for that
 * mobile number. A profile with code "0" is saved and leads to MainActivity; any other opens Form
 * with the profile to fill in. The activity finishes after routing.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.bean.NumberValidationBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;

public class CodeVerification extends Activity {

	private String mobile, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.code_verification);
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
		findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pin = ((EditText) findViewById(R.id.pin)).getText().toString();
				// The first argument to getValidate is passed as an empty string.
				send("numbervalidation", XMLCreater.getValidate("", mobile, code, pin));
			}
		});
	}

	private void send(String method, String xml) {
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setContext(this);
		request.setMethodName(method);
		request.setLoader(true);
		request.setXmlinput(xml);
		new NetworkCall(request).execute();
	}

	public void onSuccessResponse(NumberValidationBean bean) {
		// The validation bean is not read; reaching here is enough to chain the profile lookup.
		send("getprofilebymobile", XMLCreater.registrationXml(mobile));
	}

	public void onSuccess(ProfileBean profile) {
		// The constant comes first so a null code does not throw; null falls through to Form.
		if ("0".equals(profile.getCode())) {
			AppSharedPreference.getInstance(this).setProfileBean(profile);
			// CLEAR_TOP removes any activities above an existing MainActivity.
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			startActivity(new Intent(this, Form.class).putExtra("fillprofile", profile));
		}
		finish();
	}
}
