/*
 * Profile form used both to fill in a new profile and to edit one. LoadLists fetches the choice
 * lists and, when a profile is present, the user's interest ids. It then fills the spinners and
 * gender labels and hands the data to EditForm. Interest changes are sent as soon as the dialog is
 * confirmed. The rest of the profile is sent by submitProfile, as an update or as a new profile
 * depending on the static MyUtility.isProfileEdit flag. A returned profile is saved and the screen
 * goes back to MainActivity.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;
import com.velrador.bean.AgeGroupBean;
import com.velrador.bean.GenderListBean;
import com.velrador.bean.InterestBean;
import com.velrador.bean.NationalityBean;
import com.velrador.bean.NumberValidationBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.RequestBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import java.util.ArrayList;
import java.util.List;

public class Form extends Activity {

	private ProfileBean bean;
	private Spinner ageGroup, languageSelect, nationality;
	private List<InterestBean> interests = new ArrayList<InterestBean>();
	private List<String> interestIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.form);
		// Uses "editprofile" when present, else "fillprofile". If neither extra exists, bean is
		// null and LoadLists skips the user's interests.
		bean = (ProfileBean) getIntent().getSerializableExtra(
				getIntent().hasExtra("editprofile") ? "editprofile" : "fillprofile");

		ageGroup = (Spinner) findViewById(R.id.age_group);
		languageSelect = (Spinner) findViewById(R.id.LanguageSelect);
		nationality = (Spinner) findViewById(R.id.Nationality);
		// Each spinner holds a single "-" until LoadLists replaces its adapter.
		ageGroup.setAdapter(new Custom_adapter(this, new String[]{"-"}));
		nationality.setAdapter(new Custom_adapter(this, new String[]{"-"}));
		languageSelect.setAdapter(new Custom_adapter(this, new String[]{MyUtility.ENGLISH, MyUtility.ARABIC}));

		new LoadLists().execute();

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitProfile();
			}
		});
		findViewById(R.id.tv_interest).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickInterests();
			}
		});
	}

	private String name(String english, String arabic) {
		// A true language flag picks the English text.
		return MyUtility.getLanguage(this) ? english : arabic;
	}

	/**
	 * Shows only loaded interests whose id is selected, in list order; a selected id with no
	 * loaded interest is not shown.
	 */
	private void showInterests() {
		List<String> names = new ArrayList<String>();
		for (InterestBean interest : interests)
			if (interestIds.contains(interest.getId()))
				names.add(name(interest.getName(), interest.getNameAr()));
		((TextView) findViewById(R.id.tv_interest)).setText(getString(R.string.interests) + ": " + TextUtils.join(", ", names));
	}

	private void pickInterests() {
		// Both dialog listeners capture this array. Toggles change only it, and only OK copies it
		// into interestIds, so Cancel keeps the previous selection.
		final boolean[] checked = new boolean[interests.size()];
		String[] names = new String[interests.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = name(interests.get(i).getName(), interests.get(i).getNameAr());
			checked[i] = interestIds.contains(interests.get(i).getId());
		}
		new AlertDialog.Builder(this).setTitle(R.string.interests)
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilt from scratch so unchecked interests drop out.
						interestIds = new ArrayList<String>();
						for (int i = 0; i < checked.length; i++)
							if (checked[i])
								interestIds.add(interests.get(i).getId());
						showInterests();
						RequestBean request = new RequestBean();
						request.setActivity(Form.this);
						request.setContext(Form.this);
						request.setMethodName("updateinterest");
						// Ids are comma-joined, for example "3,7,12", and bean must be non-null to
						// supply its id.
						request.setXmlinput(XMLCreater.updateInterst(AppSharedPreference.getInstance(Form.this).getUserDeviceId(),
								TextUtils.join(",", interestIds), bean.getId()));
						new NetworkCall(request).execute();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	// the choices (nationality and age group by position = id, gender, interests) and the user's interests, then the profile
	private class LoadLists extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute, which runs after it on the UI
		 * thread.
		 */
		private List<NationalityBean> nations;
		private List<AgeGroupBean> ages;
		private List<GenderListBean> genders;

		private String hit(String op, String xml) {
			String reply = NetworkConnection.networkHit(xml, MyUtility.VERIFICATION_URL + op, Form.this);
			// A null reply becomes a minimal XML element, so the parsers always receive a string.
			return reply == null ? "<none/>" : reply;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Requests run one after another on the worker thread; interests and interestIds are
			// replaced outright.
			nations = AdXMLParser.getNationalityList(hit(MyUtility.GET_NATIONALITY, ""));
			ages = AdXMLParser.getAgeGroup(hit(MyUtility.AGE_GROUP_LIST, ""));
			genders = AdXMLParser.getgenderlist(hit(MyUtility.GET_GENDER_LIST, ""));
			interests = AdXMLParser.getAreaOfInterest(hit(MyUtility.AREA_OF_INTEREST, ""));
			if (bean != null)
				interestIds = AdXMLParser.getUserAreaOfInterest(hit(MyUtility.USER_INTEREST, XMLCreater.getUserProfile(bean.getUsername())));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			List<String> names = new ArrayList<String>();
			// "-" at position 0 keeps position equal to id, so the third nationality sits at
			// position 3 and is sent as "3".
			names.add("-");
			for (NationalityBean n : nations)
				names.add(name(n.getName(), n.getNamear()));
			nationality.setAdapter(new Custom_adapter(Form.this, names.toArray(new String[0])));
			names = new ArrayList<String>();
			names.add("-");
			for (AgeGroupBean a : ages)
				names.add(name(a.getName(), a.getNameAr()));
			ageGroup.setAdapter(new Custom_adapter(Form.this, names.toArray(new String[0])));
			for (GenderListBean g : genders)
				((RadioButton) findViewById(g.getId().equals("1") ? R.id.male : R.id.female)).setText(name(g.getGenderType(), g.getGenderTypeAr()));
			showInterests();
			// Created after the spinners receive their loaded adapters, so they already hold the
			// real lists when fillProfile runs.
			final EditForm editForm = new EditForm(Form.this, bean, nations, ages);
			editForm.fillProfile();
			findViewById(R.id.next2).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					editForm.enableViews();
					new ViewFlipper(Form.this).flipit();
				}
			});
		}
	}

	private void submitProfile() {
		// The selected position is sent as the id, so leaving "-" sends "0".
		String ageGroupId = String.valueOf(ageGroup.getSelectedItemPosition());
		String nationalityId = String.valueOf(nationality.getSelectedItemPosition());
		String firstName = ((EditText) findViewById(R.id.firstname)).getText().toString();
		String lastName = ((EditText) findViewById(R.id.lastname)).getText().toString();
		// An empty string when neither button is checked.
		String gender = ((RadioButton) findViewById(R.id.male)).isChecked() ? "1"
				: ((RadioButton) findViewById(R.id.female)).isChecked() ? "2" : "";

		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setContext(this);
		request.setMethodName("submitprofile");
		request.setLoader(true);
		// An update sends no country code or language; a new profile sends both, with the language
		// as the spinner's current text.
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
		// A validation response resends the whole profile.
		submitProfile();
	}

	public void onSuccessResponse(ProfileBean profile) {
		AppSharedPreference.getInstance(this).setProfileBean(profile);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Cleared on leaving so the next Form opened from elsewhere submits a new profile unless
		// the flag is set again.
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
			// getPosition returns -1 for an unknown value; clamping it selects the first item
			// instead.
			return Math.max(getPosition(langPref), 0);
		}
	}
}
