package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.bean.AgeGroupBean;
import com.velrador.bean.NationalityBean;
import com.velrador.bean.NumberValidationBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import java.util.ArrayList;

public class Form extends Activity {

	private ProfileBean bean;
	private Spinner ageGroup, languageSelect, nationality;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.form);
		bean = (ProfileBean) getIntent().getSerializableExtra(
				getIntent().hasExtra("editprofile") ? "editprofile" : "fillprofile");

		ageGroup = (Spinner) findViewById(R.id.age_group);
		languageSelect = (Spinner) findViewById(R.id.LanguageSelect);
		nationality = (Spinner) findViewById(R.id.Nationality);
		ageGroup.setAdapter(new Custom_adapter(this, new String[]{"-"}));
		nationality.setAdapter(new Custom_adapter(this, new String[]{"-"}));
		languageSelect.setAdapter(new Custom_adapter(this, new String[]{MyUtility.ENGLISH, MyUtility.ARABIC}));

		final EditForm editForm = new EditForm(this, bean, new ArrayList<NationalityBean>(), new ArrayList<AgeGroupBean>());
		editForm.fillProfile();

		findViewById(R.id.next2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editForm.enableViews();
				new ViewFlipper(Form.this).flipit();
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitProfile();
			}
		});
	}

	private void submitProfile() {
		String ageGroupId = String.valueOf(ageGroup.getSelectedItemPosition());
		String nationalityId = String.valueOf(nationality.getSelectedItemPosition());
		String firstName = ((EditText) findViewById(R.id.firstname)).getText().toString();
		String lastName = ((EditText) findViewById(R.id.lastname)).getText().toString();
		String gender = ((RadioButton) findViewById(R.id.male)).isChecked() ? "1"
				: ((RadioButton) findViewById(R.id.female)).isChecked() ? "2" : "";

		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setContext(this);
		request.setMethodName("submitprofile");
		request.setLoader(true);
		if (MyUtility.isProfileEdit) {
			request.setXmlinput(XMLCreater.updateProfile(bean.getId(), ageGroupId, bean.getEmailId(), firstName,
					lastName, bean.getMobileNo(), nationalityId, bean.getUsername(), gender));
		} else {
			request.setXmlinput(XMLCreater.getProfile(bean.getId(), ageGroupId, bean.getEmailId(), firstName, gender,
					lastName, bean.getMobileNo(), bean.getCountryCode(), nationalityId, "", bean.getUsername(),
					(String) languageSelect.getSelectedItem()));
		}
		new NetworkCall(request).execute();
	}

	public void onSuccessResponse(NumberValidationBean bean) {
		submitProfile();
	}

	public void onSuccessResponse(ProfileBean profile) {
		AppSharedPreference.getInstance(this).setProfileBean(profile);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		MyUtility.isProfileEdit = false;
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	public static class Custom_adapter extends ArrayAdapter<String> {

		public Custom_adapter(Context context, String[] items) {
			super(context, android.R.layout.simple_spinner_item, items);
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		public int getPos(String langPref) {
			return Math.max(getPosition(langPref), 0);
		}
	}
}
