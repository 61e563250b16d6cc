/*
 * Lists earlier polls other than the one currently shown, so the user can open any of their
 * results. onCreate starts a background request to the previous-poll resource, caching successful
 * responses under "Previous_bck" and using that cache when the network returns null. The screen
 * closes with a toast when there is neither response nor cache, when the response carries
 * "<code>1</code>", or when fewer than two questions parse. Otherwise MyAdapter drops the current
 * poll and lists the rest. Tapping a row opens PollReviewActivity with a bean assembled by getItem
 * and the "hideButton" flag, so that screen skips its own fetch.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.PollOptionBean;
import com.velrador.bean.PollQuestionBean;
import com.velrador.bean.PollResultBean;
import com.velrador.network.NetworkConnection;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;

public class PreviousPollQuestion extends Activity {

	private AppTypeFace apptypeface;
	/**
	 * The id of the poll the caller was displaying. MyAdapter compares it against question ids and
	 * option poll ids to exclude that poll.
	 */
	String pollId;
	private Typeface typefacebold;
	private Typeface typefacetahomabold;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.previous_poll_question);
		pollId = getIntent().getStringExtra("pollId");

		apptypeface = AppTypeFace.getAppTypeface(this.getApplicationContext());
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();

		((TextView) findViewById(R.id.tv_titlepollreview))
				.setTypeface(MyUtility
						.getLanguage(this.getApplicationContext()) ? typefacebold
						: typefacetahomabold);
		final ListView lv = (ListView) findViewById(R.id.list);
		final String appUserDeviceId = AppSharedPreference.getInstance(
				this.getApplicationContext()).getUserDeviceId();
		final String appUserId = AppSharedPreference
				.getInstance(this.getApplicationContext()).getAppUserId();
		final String langPref = AppSharedPreference.getInstance(
				PreviousPollQuestion.this).getLangPref();

		findViewById(R.id.iv_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PreviousPollQuestion.this,
						MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});

		findViewById(R.id.iv_backarrow).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});

		// The dialog is indeterminate and cannot be cancelled, so it stays until one of the
		// background paths dismisses it.
		final ProgressDialog progress = ProgressDialog.show(
				PreviousPollQuestion.this, "",
				getString(R.string.Please_wait), true, false);
		progress.show();
		new Thread(new Runnable() {

			@Override
			public void run() {

				String response_local = null;
				String response_offline = MyUtility.getSavedSharedPreferences(
						"Previous_bck", getApplicationContext());
				String response = NetworkConnection
						.networkHit(
								"<?xml version='1.0' encoding='UTF-8'?>"
										+ "<pollsRequest> <appUserId>"
										+ appUserId
										+ "</appUserId> <appUserDeviceId>"
										+ appUserDeviceId
										+ "</appUserDeviceId> <langPref>"
										+ langPref + "</langPref>"
										+ "</pollsRequest>",
										"https://www.pollhost.example/api/webresources/PollResource/getPreviousPoll",
										PreviousPollQuestion.this);

				// A null response with a non-empty cache uses the cache, and that path skips the
				// code-1 check. A null response with no cache dismisses, toasts and closes the
				// screen.
				if (response == null && !response_offline.equals("")) {
					response_local = response_offline;
				} else {
					if (response == null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (progress != null && progress.isShowing()) {
									progress.dismiss();
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.connect_internet),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
						finish();
						return;
					}

					// A response containing "<code>1</code>" is treated as no previous polls
					// available. Such responses are never saved as the cache.
					if (response.contains("<code>1</code>")) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (progress != null && progress.isShowing()) {
									progress.dismiss();
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.not_avalaible),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
						finish();
						return;
					}

					MyUtility.saveSharedPreferences("Previous_bck", response,
							getApplicationContext());
					response_local = response;
				}

				final AdXMLParser adXMLParser = new AdXMLParser(
						PreviousPollQuestion.this);
				final PollResultBean bean = adXMLParser
						.getPollList(response_local);
				// At least two questions are required because the adapter removes the current
				// poll. That leaves at least one row when the current poll is among the results.
				if (bean == null || bean.getQuestions().size() < 2) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (progress != null && progress.isShowing()) {
								progress.dismiss();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.not_avalaible),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
					finish();
					return;
				}

				// Posting to the ListView runs the dismissal and adapter setup on the UI thread,
				// after the adapter's constructor has removed the current poll.
				lv.post(new Runnable() {

					@Override
					public void run() {
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
						}
						lv.setAdapter(new MyAdapter(bean));
					}
				});
			}
		}).start();

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItem builds a fresh bean holding only this question's options and texts.
				// "hideButton" makes PollReviewActivity render that bean directly and hide its own
				// previous-results button.
				MyAdapter adapter = (MyAdapter) lv.getAdapter();
				startActivity(new Intent(PreviousPollQuestion.this,
						PollReviewActivity.class).putExtra("bean",
								(PollResultBean) adapter.getItem(position)).putExtra(
										"hideButton", "true"));
			}
		});
	}

	/**
	 * Lists the questions of a previous-poll response and turns each one into a PollResultBean
	 * when tapped. It relies on options linking to questions through a matching poll id.
	 */
	class MyAdapter extends BaseAdapter {

		ArrayList<PollOptionBean> optionBeans;
		ArrayList<PollQuestionBean> pollQuestionBeans;

		public MyAdapter(PollResultBean bean) {
			optionBeans = bean.getOptions();
			pollQuestionBeans = bean.getQuestions();

			// Leave out the poll that is currently shown
			for (PollQuestionBean question : pollQuestionBeans) {
				if (question.getId().equals(pollId)) {
					pollQuestionBeans.remove(question);
					break;
				}
			}
			// Walks backwards so that removing an index does not shift the options still to be
			// checked. Every option of the current poll is removed.
			for (int i = optionBeans.size() - 1; i >= 0; i--) {
				if (optionBeans.get(i).getPollId().equals(pollId)) {
					optionBeans.remove(i);
				}
			}
		}

		@Override
		public int getCount() {
			return pollQuestionBeans.size();
		}

		@Override
		public Object getItem(int index) {
			PollResultBean bean = new PollResultBean();
			ArrayList<PollOptionBean> list = new ArrayList<PollOptionBean>();

			// Filters the remaining options by the tapped question's id. Each call scans all
			// options and returns a new bean, and no id is set on it.
			for (PollOptionBean o : optionBeans) {
				if (o.getPollId().equals(pollQuestionBeans.get(index).getId()))
					list.add(o);
			}

			bean.setOptions(list);
			bean.setPollQuestion(pollQuestionBeans.get(index).getPollQuestion());
			bean.setPollQuestionAr(pollQuestionBeans.get(index)
					.getPollQuestionAr());
			return bean;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			apptypeface = AppTypeFace
					.getAppTypeface(PreviousPollQuestion.this);
			apptypeface.getTypeFaceGothicRegular();

			// Reuses a recycled row when the ListView supplies one, and inflates the English or
			// Arabic layout only when it does not.
			View v = convertView;
			if (v == null) {
				LayoutInflater ly = getLayoutInflater();
				v = MyUtility.getLanguage(getApplicationContext()) ? ly
						.inflate(R.layout.poll_list_items, parent, false) : ly
						.inflate(R.layout.poll_list_items_arabic, parent, false);
			}

			TextView questionNo = ((TextView) v.findViewById(R.id.question_no));
			TextView question = ((TextView) v.findViewById(R.id.question));
			question.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefacebold
					: typefacetahomabold);
			int number = position + 1;
			// Pads one-digit numbers with a leading zero: position 0 shows "01", position 8 shows
			// "09", and position 9 shows "10".
			questionNo.setText(number > 9 ? number + "" : "0" + number);

			question.setText(MyUtility.getLanguage(getApplicationContext()) ? pollQuestionBeans
					.get(position).getPollQuestion()
					: pollQuestionBeans.get(position).getPollQuestionAr());

			return v;
		}
	}
}
