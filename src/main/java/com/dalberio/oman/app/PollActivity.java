/*
 * Shows one poll passed in through the intent, builds one tappable row per option, and lets the
 * user pick an option and submit a vote. The chosen option's id lives in pollOptionId: the row
 * click handler sets it, onResume clears it along with the row highlights, and validate checks it
 * before voting. A worker thread started in onCreate decides whether the previous-poll button is
 * visible. addPoll posts the vote on another worker thread and, when the reply carries a zero
 * code, marks the poll as voted in shared preferences and opens the results screen. The language
 * flag picks English or Arabic text, layouts, fonts and drawables throughout.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.PollResultBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;

public class PollActivity extends Activity {
	boolean isPrevPoll;

	/**
	 * Id of the poll on screen; sent with the vote, passed to the previous-poll screen and used to
	 * build the preference key that marks the poll as voted.
	 */
	private String pollId;

	private PollResultBean bean;
	private AppTypeFace apptypeface;

	/**
	 * Shown while the vote request runs and dismissed on the UI thread in both the failure and the
	 * success branch.
	 */
	private ProgressDialog ringProgressDialog;

	/**
	 * Id of the selected option; null means nothing is chosen, which makes validate refuse the
	 * vote.
	 */
	private String pollOptionId;

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back to this screen resets every option row to the unselected drawable and clears
		// the choice, so the user must pick again before voting.
		if (viewlist != null) {
			for (int i = 0; i < viewlist.size(); i++) {
				boolean language = MyUtility.getLanguage(PollActivity.this);
				viewlist.get(i).setBackgroundResource(
						language ? R.drawable.topics
								: R.drawable.topics_inverted);
			}
			pollOptionId = null;
		}
	}

	/**
	 * Option rows in the same order as bean.getOptions(), so a row's index is its option's index;
	 * the row click handler relies on this to map a tapped view to an option id.
	 */
	ArrayList<View> viewlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.poll);

		if (!MyUtility.isOnline(PollActivity.this)) {
			Toast.makeText(PollActivity.this, R.string.connect_internet,
					Toast.LENGTH_SHORT).show();
			finish();
		}
		Bundle b = getIntent().getExtras();
		// The caller must put the poll under the "bean" extra; its options list decides how many
		// rows are built below.
		bean = (PollResultBean) b.get("bean");
		pollId = bean.getId();
		viewlist = new ArrayList<View>();
		apptypeface = AppTypeFace.getAppTypeface(this);
		Typeface typefaceregular = apptypeface.getTypeFaceGothicRegular();
		Typeface typefacetahoma = apptypeface.getTypeFaceTahomaRegular();

		// True selects the English question, Gothic fonts and the plain layouts and drawables;
		// false selects the Arabic text, Tahoma fonts and the _ar or inverted resources.
		final boolean language = MyUtility.getLanguage(PollActivity.this);
		if (language) {

			((TextView) findViewById(R.id.tv_pollquestion)).setText(bean
					.getPollQuestion());
			((TextView) findViewById(R.id.tv_pollquestion))
					.setTypeface(typefaceregular);
		} else {
			((TextView) findViewById(R.id.tv_pollquestion)).setText(bean
					.getPollQuestionAr());
			((TextView) findViewById(R.id.tv_pollquestion))
					.setTypeface(typefacetahoma);
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_options);
		layout.removeAllViews();
		layout.removeAllViewsInLayout();
		final int number_of_options = bean.getOptions().size();
		// Runs after the question's typeface was set above, so the question ends up with the bold
		// face rather than the regular one.
		setfont();
		final String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		final String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		final String langPref = AppSharedPreference.getInstance(PollActivity.this)
				.getLangPref();

		// Shows the "previous poll" button only when more than one poll exists
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request body is built by joining the user id, device id and language
				// preference into the XML string as they are.
				String xmlinput = "<?xml version='1.0' encoding='UTF-8'?><pollsRequest> <appUserId>"
						+ appUserId
						+ "</appUserId> <appUserDeviceId>"
						+ appUserDeviceId
						+ "</appUserDeviceId> <langPref>"
						+ langPref + "</langPref></pollsRequest>";
				String url = "https://www.api-host.example/api/webresources/PollResource/getPreviousPoll";
				String res = NetworkConnection.networkHit(xmlinput,
						url, PollActivity.this);
				// Every branch changes the button through runOnUiThread because this code runs on
				// a worker thread. It is hidden on a null reply, a reply without "<code>0</code>",
				// or a null parse result.
				if(res==null){
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							findViewById(R.id.bt_pre).setVisibility(View.GONE);
							
						}
					});
				}
				else if (res != null) {
					if (!res.contains("<code>0</code>")) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								findViewById(R.id.bt_pre).setVisibility(View.GONE);
								
							}
						});

					}

					else {

						AdXMLParser adXMLParser = new AdXMLParser(
								PollActivity.this);
						// This local bean shadows the field; it holds the list of polls from the
						// reply, not the poll on screen.
						PollResultBean bean = adXMLParser.getPollList(res);
						if(bean==null){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									findViewById(R.id.bt_pre).setVisibility(View.GONE);
									
								}
							});
							
						}
						else if(bean!=null){
						// A reply listing 3 polls makes the button visible; one listing 1 poll
						// hides it.
						int no_of_poll=bean.getQuestions().size();
						if(no_of_poll>1){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									findViewById(R.id.bt_pre).setVisibility(View.VISIBLE);
									
								}
							});
							
						}
						else{
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									findViewById(R.id.bt_pre).setVisibility(View.GONE);
									
								}
							});
							
						}
						}
						
					}
				}
			}
		}).start();

		findViewById(R.id.bt_pre).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyUtility.isOnline(PollActivity.this)) {
					Toast.makeText(PollActivity.this, R.string.connect_internet,
							Toast.LENGTH_SHORT).show();
				} else {
					// Opens the previous-poll screen with the current poll id, using request code
					// 1.
					startActivityForResult(
							new Intent(PollActivity.this,
									PreviousPollQuestion.class).putExtra(
									"pollId", pollId), 1);
				}

			}
		});
		for (int i = 0; i < number_of_options; i++) {
			View v;
			if (language) {
				v = LayoutInflater.from(this).inflate(R.layout.poll_option,
						null);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(35));
				v.setLayoutParams(lp);

			} else {
				v = LayoutInflater.from(this).inflate(R.layout.poll_option_ar,
						null);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(35));
				v.setLayoutParams(lp);
			}
			viewlist.add(v);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The tapped row gets the filled drawable and its index picks the option id;
					// all other rows go back to the unselected drawable. For example, tapping the
					// third row sets pollOptionId to options.get(2).getId().
					for (int i = 0; i < viewlist.size(); i++) {
						if (arg0 == viewlist.get(i)) {
							arg0.setBackgroundResource(language ? R.drawable.filled
									: R.drawable.filled_inverted);
							pollOptionId = bean.getOptions().get(i).getId();
						} else if (arg0 != viewlist.get(i)) {
							viewlist.get(i)
									.setBackgroundResource(
											language ? R.drawable.topics
													: R.drawable.topics_inverted);
						}

					}

				}
			});

			String optiontext = bean.getOptions().get(i).getOptiontext();
			String arabic_text = bean.getOptions().get(i).getOptiontextAr();
			TextView text = (TextView) v.findViewById(R.id.tv_optiontext);
			// Picks the typeface by reading the language preference again rather than using the
			// captured flag.
			text.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefaceregular
					: typefacetahoma);
			text.setText(language ? optiontext : arabic_text);
			layout.addView(v);

		}

		findViewById(R.id.bt_vote).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A vote needs a selected option and then a stored profile; without a profile the
				// login screen opens and nothing is sent, so the user taps vote again after
				// logging in.
				if (validate()) {
					if (AppSharedPreference.getInstance(
							PollActivity.this.getApplicationContext())
							.getProfileBean() == null) {
						openLoginDialog();

					} else {
						addPoll();
					}
				}

			}
		});
		findViewById(R.id.ll).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the results screen for this poll without voting, passing "hideButton" as
				// the string "true".
				startActivity(new Intent(PollActivity.this,
						PollReviewActivity.class).putExtra("bean", bean)
						.putExtra("hideButton", "true"));

			}
		});

		findViewById(R.id.iv_backarrow).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
						// MainActivity instance; the home icon and the back key do the same.
						startActivity(new Intent(PollActivity.this,
								MainActivity.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP));
						PollActivity.this.finish();
					}
				});
		findViewById(R.id.iv_home).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PollActivity.this, MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				PollActivity.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(PollActivity.this, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		PollActivity.this.finish();
		super.onBackPressed();
	}

	private void addPoll() {

		if (!MyUtility.isOnline(PollActivity.this)) {
			toast(getString(R.string.connect_internet));
		} else {

			String appUserId = AppSharedPreference.getInstance(
					getApplicationContext()).getAppUserId();
			String appUserDeviceId = AppSharedPreference.getInstance(
					getApplicationContext()).getUserDeviceId();
			String langPref = AppSharedPreference.getInstance(PollActivity.this)
					.getLangPref();
			// pollOptionId is non-null here because the vote button calls validate before addPoll.
			final String xmlinput = XMLCreater.addPoll(appUserDeviceId,
					appUserId, langPref, pollId, pollOptionId);
			ringProgressDialog = ProgressDialog.show(this, "",
					getString(R.string.Please_wait));

			ringProgressDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String res = NetworkConnection.networkHit(xmlinput,
							"https://www.api-host.example/api/webresources/PollResource/addPollOption",
							PollActivity.this);
					// Success is recognised only by "<code>0</code>" in the reply. A null reply or
					// any other code dismisses the dialog, shows a retry toast and returns,
					// leaving the screen and the selection unchanged.
					if (res == null || !res.contains("<code>0</code>")) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ringProgressDialog.dismiss();
								toast(getString(R.string.plz_try_again));
							}
						});
						return;
					}
					// Marks the poll as voted under the key pollId + "pollid"; for poll "17" the
					// key is "17pollid" with the value "poll".
					MyUtility.saveSharedPreferences(pollId + "pollid", "poll",
							getApplicationContext());
					Intent intent = new Intent(PollActivity.this,
							PollReviewActivity.class);
					// Passes the field bean, the poll that was just voted on, not a poll list.
					intent.putExtra("bean", bean);
					startActivity(intent);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (ringProgressDialog != null
									&& ringProgressDialog.isShowing()) {

								ringProgressDialog.dismiss();

							}

						}
					});
					// Closes this screen once the results screen has been started and the dialog
					// dismissal has been posted.
					PollActivity.this.finish();
				}
			}).start();

		}

	}

	/**
	 * Applies bold Gothic or bold Tahoma, chosen by the language preference, to the title and the
	 * question.
	 */
	private void setfont() {
		apptypeface = AppTypeFace.getAppTypeface(this);

		Typeface typefacebold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
		((TextView) findViewById(R.id.tv_titlepoll))
				.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefacebold
						: typefacetahomabold);

		((TextView) findViewById(R.id.tv_pollquestion))
		.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefacebold
				: typefacetahomabold);
	}

	void toast(String s) {
		Toast.makeText(PollActivity.this, s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows the "vote options" toast and returns false when no option is selected; otherwise
	 * returns true.
	 */
	boolean validate() {
		boolean valid = true;
		if (pollOptionId == null) {
			toast(PollActivity.this.getString(R.string.voteoptions));
			valid = false;

		}
		return valid;
	}

	/**
	 * Multiplies by the screen density and rounds: 35dp at density 2.0 gives 70px, and at 1.5 it
	 * gives 52.5, rounded to 53.
	 */
	private int dpToPx(int dp) {
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * Launches CustomDialogClass as an activity; no result is read back, so the vote waits for the
	 * user's next tap.
	 */
	public void openLoginDialog() {

		Intent intent = new Intent(PollActivity.this, CustomDialogClass.class);
		startActivity(intent);

	}
}
