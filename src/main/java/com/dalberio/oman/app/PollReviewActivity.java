/*
 * Shows the result of one poll as a list of coloured percentage bars, with each option's share of
 * the total vote count. onCreate either renders a PollResultBean passed in the intent or calls
 * getPoll, which fetches the current poll on a background thread and falls back to a cached copy.
 * showData sorts the options, builds one inflated row per option through setProgressText and
 * round, and then nudges one percentage so the column sums closer to 100. In the fetch path it
 * also asks the server for earlier polls to decide whether the previous-results button shows. That
 * button opens PreviousPollQuestion, and onActivityResult re-renders any bean sent back from it.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.PollOptionBean;
import com.velrador.bean.PollResultBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PollReviewActivity extends Activity {

	/**
	 * Builds a two-layer drawable for a progress bar. The bottom layer is a ClipDrawable around a
	 * filled shape in the button colour, so its visible width follows the drawable level. The top
	 * layer is a border drawn with a 4-pixel stroke in the title colour. The first shape's paint
	 * is set to a transparent fill and then changed to stroke on the same Paint, so only the
	 * stroke settings remain.
	 */
	public static Drawable createDrawable(Context context) {
		ShapeDrawable shape = new ShapeDrawable();
		shape.getPaint().setStyle(Paint.Style.FILL);
		shape.getPaint().setColor(
				context.getResources().getColor(android.R.color.transparent));

		// Create a ShapeDrawable for the border
		shape.getPaint().setStyle(Paint.Style.STROKE);
		shape.getPaint().setStrokeWidth(4);
		shape.getPaint().setColor(context.getResources().getColor(R.color.title));

		ShapeDrawable shapeD = new ShapeDrawable();
		shapeD.getPaint().setStyle(Paint.Style.FILL);
		shapeD.getPaint().setColor(context.getResources().getColor(R.color.button));

	    Drawable progress = new ClipDrawable(shapeD, Gravity.LEFT,
	            ClipDrawable.HORIZONTAL);
	    Drawable[] arD = {progress, shape};
	    LayerDrawable layerDrawable = new LayerDrawable(arD);
	    return layerDrawable;
	}

	/**
	 * Orders options by poll id parsed as an integer, for example "2" before "10". A non-numeric
	 * id makes parseInt throw NumberFormatException.
	 */
	class Sort implements Comparator<PollOptionBean> {
		@Override
		public int compare(PollOptionBean lhs, PollOptionBean rhs) {
			return Integer.parseInt(lhs.getPollId())
					- Integer.parseInt(rhs.getPollId());
		}

	}
	private AppTypeFace apptypeface;
	private Typeface typefacebold;
	private Typeface typefaceregular;
	private Typeface typefacetahoma;
	private Typeface typefacetahomabold;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		apptypeface = AppTypeFace.getAppTypeface(getApplicationContext());
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefaceregular = apptypeface.getTypeFaceGothicRegular();
		typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();

		setContentView(R.layout.poll_review);
		// The "already" extra only needs to be present; its value is never read. When present it
		// reveals the banner and gives it the bold face for the current language.
		if (getIntent().getStringExtra("already") != null) {
			findViewById(R.id.already_poll).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.already_poll))
					.setTypeface(MyUtility
							.getLanguage(getApplicationContext()) ? typefacebold
							: typefacetahomabold);
		}

		findViewById(R.id.iv_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PollReviewActivity.this,
						MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		findViewById(R.id.iv_backarrow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});


		((TextView) findViewById(R.id.tv_titlepollreview)).setTypeface(MyUtility
				.getLanguage(getApplicationContext()) ? typefacebold
						: typefacetahomabold);

		// The presence of "hideButton" means the caller has already put a ready PollResultBean
		// under "bean", as PreviousPollQuestion does, so no fetch is needed.
		if (getIntent().getStringExtra("hideButton") != null) {
			PollResultBean bean = (PollResultBean) getIntent()
					.getSerializableExtra("bean");
			showData(bean);

		} else {

			getPoll();
		}
	}

	/**
	 * Rebuilds the result rows from scratch, so it can be called again with another bean, as
	 * onActivityResult does. A null bean closes the screen.
	 */
	void showData(PollResultBean bean) {

		if (bean == null) {
			finish();
		} else {
			LinearLayout l = (LinearLayout) findViewById(R.id.pollresult);
			l.removeAllViews();
			l.removeAllViewsInLayout();

			ArrayList<PollOptionBean> list = bean.getOptions();
			// Sorts the bean's own option list in place, so the row order, colour cycle and
			// percentage nudge all follow ascending poll id.
			Collections.sort(list, new Sort());

			((Button) findViewById(R.id.pr_previous_result)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefaceregular
							: typefacetahoma);

			final String appUserDeviceId = AppSharedPreference.getInstance(
					getApplicationContext()).getUserDeviceId();
			final String appUserId = AppSharedPreference.getInstance(
					getApplicationContext()).getAppUserId();
			final String langPref = AppSharedPreference
					.getInstance(PollReviewActivity.this).getLangPref();

			if (getIntent().getStringExtra("hideButton") != null) {
				findViewById(R.id.pr_previous_result).setVisibility(View.GONE);
			} else {
				// Decides in the background whether the previous-results button shows. It stays
				// hidden on a null response, on a response without "<code>0</code>", on an
				// unparsable list, or when one or no question comes back. This matches
				// PreviousPollQuestion, which closes unless at least two questions are available.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String xmlinput = "<?xml version='1.0' encoding='UTF-8'?>"
								+ "<pollsRequest> <appUserId>"
								+ appUserId
								+ "</appUserId> <appUserDeviceId>"
								+ appUserDeviceId
								+ "</appUserDeviceId> <langPref>"
								+ langPref
								+ "</langPref>" + "</pollsRequest>";

						String response = NetworkConnection.networkHit(
								xmlinput,
								"https://www.pollhost.example/api/webresources/PollResource/getPreviousPoll",
								PollReviewActivity.this);
						if (response == null) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									findViewById(R.id.pr_previous_result)
											.setVisibility(View.GONE);
								}
							});
						} else if (response != null) {
							if (!response.contains("<code>0</code>")) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										findViewById(R.id.pr_previous_result)
												.setVisibility(View.GONE);
									}
								});
							} else {
								AdXMLParser adXMLParser = new AdXMLParser(
										PollReviewActivity.this);

								PollResultBean bean = adXMLParser
										.getPollList(response);
								if (bean == null) {

									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											findViewById(
													R.id.pr_previous_result)
													.setVisibility(View.GONE);
										}
									});
								} else {
									if (bean.getQuestions().size() > 1) {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												findViewById(
														R.id.pr_previous_result)
														.setVisibility(
																View.VISIBLE);
											}
										});
									} else {

										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												findViewById(
														R.id.pr_previous_result)
														.setVisibility(
																View.GONE);
											}
										});
									}
								}
							}
						}
					}
				}).start();
			}
			// Request code 1 is the value onActivityResult checks. The extra carries the id of the
			// bean shown here, so the next screen can leave that poll out of its list.
			findViewById(R.id.pr_previous_result).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(
									PollReviewActivity.this,
									PreviousPollQuestion.class).putExtra(
									"pollId", bean.getId()), 1);

						}
					});

			((TextView) findViewById(R.id.poll_question)).setText(MyUtility
					.getLanguage(getApplicationContext()) ? bean
					.getPollQuestion() : bean.getPollQuestionAr());
			((TextView) findViewById(R.id.poll_question)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefaceregular
							: typefacetahoma);
			// maxRating is the total vote count, the sum of every option's count in the current
			// language. For example, counts 1, 1 and 4 give 6. When every count is zero, each row
			// takes the votes == 0 branch of setProgressText, so no division by this total
			// happens.
			int maxRating = 0;
			boolean lang = MyUtility.getLanguage(PollReviewActivity.this);
			for (PollOptionBean b : list) {
				maxRating = maxRating
						+ Integer.parseInt(lang ? b.getOptionCount() : b
								.getOptionCountAr());
			}

			lang = MyUtility.getLanguage(PollReviewActivity.this);
			for (int i = 0; i < list.size(); i++) {
				View v = null;
				// English and Arabic use different row layouts. Both must contain the progress,
				// poll_option and poll_percentage ids.
				v = MyUtility.getLanguage(PollReviewActivity.this) ? LayoutInflater
						.from(PollReviewActivity.this).inflate(
								R.layout.poll_result, null, false)
								: LayoutInflater.from(PollReviewActivity.this)
								.inflate(R.layout.poll_result_ar, null, false);
								ProgressBar bar = ((ProgressBar) v
										.findViewById(R.id.progress));
								TextView optionText = ((TextView) v
										.findViewById(R.id.poll_option));
								TextView percentageText = ((TextView) v
										.findViewById(R.id.poll_percentage));
								optionText.setTypeface(MyUtility
										.getLanguage(getApplicationContext()) ? typefaceregular
												: typefacetahoma);
								percentageText.setTypeface(MyUtility
										.getLanguage(getApplicationContext()) ? typefaceregular
												: typefacetahoma);

								// Colours repeat every four rows: rows 0 to 3 get blue, red, green
								// and orange, and row 4 gets blue again. Each colour has a
								// separate Arabic drawable.
								switch (i % 4) {
								case 0:
									bar.setProgressDrawable(getResources().getDrawable(
											lang ? R.drawable.progress_blue
													: R.drawable.progress_blue_ar));
									break;
								case 1:
									bar.setProgressDrawable(getResources().getDrawable(
											lang ? R.drawable.progress_red
													: R.drawable.progress_red_ar));
									break;
								case 2:
									bar.setProgressDrawable(getResources().getDrawable(
											lang ? R.drawable.progress_green
													: R.drawable.progress_green_ar));
									break;
								case 3:
									bar.setProgressDrawable(getResources().getDrawable(
											lang ? R.drawable.progress_orange
													: R.drawable.progress_orange_ar));
									break;
								}
								setProgressText(lang, maxRating, bar,
										lang ? Integer.parseInt(list.get(i).getOptionCount())
												: Integer.parseInt(list.get(i)
														.getOptionCountAr()), percentageText);
								optionText.setText(lang ? list.get(i).getOptiontext() : list.get(i)
										.getOptiontextAr());
								l.addView(v);

								// After the last row, nudge one non-zero percentage so the total reaches 100
								if (i == list.size() - 1) {
									int totalPercentage = 0;
									for (int j = 0; j < list.size(); j++) {
										View child = l.getChildAt(j);
										TextView percentage = (TextView) child
												.findViewById(R.id.poll_percentage);
										String percentagemodify = percentage.getText()
												.toString().replaceAll("%", "").trim();
										totalPercentage = totalPercentage
												+ Integer.parseInt(percentagemodify);
									}
									for (int j = 0; j < list.size(); j++) {
										if (totalPercentage == 0) {
											return;
										} else if (totalPercentage > 100) {

											View child = l.getChildAt(j);
											TextView percentage = (TextView) child
													.findViewById(R.id.poll_percentage);

											String percentagemodify = percentage.getText()
													.toString().replaceAll("%", "").trim();

											if (percentagemodify.equalsIgnoreCase("0")) {
												continue;
											} else {
												int p = Integer.parseInt(percentagemodify) - 1;
												percentage.setText(p + "%");
												break;
											}

										} else if (totalPercentage < 100) {
											View child = l.getChildAt(j);
											TextView percentage = (TextView) child
													.findViewById(R.id.poll_percentage);

											String percentagemodify = percentage.getText()
													.toString().replaceAll("%", "").trim();

											if (percentagemodify.equalsIgnoreCase("0")) {
												continue;
											} else {
												int p = Integer.parseInt(percentagemodify) + 1;
												percentage.setText(p + "%");
												break;
											}
										}
									}

								}

			}
		}
	}

	/**
	 * Sets the bar on a 0 to 100 scale and writes the rounded share as text. For English the bar
	 * shows the integer share. For the other language it shows 100 minus that share. For example,
	 * 1 vote of 3 gives progress 33, or 67, and the text "33%". Zero votes give progress 0, or
	 * 100, and "0%".
	 */
	private void setProgressText(boolean lang, int maxRating, ProgressBar bar,
			int votes, TextView percentageText) {
		bar.setMax(100);
		if (votes == 0) {
			if (lang) {
				bar.setProgress(0);
			} else {
				bar.setProgress(100);
			}
			percentageText.setText(0 + "%");
		} else {
			if (lang) {
				bar.setProgress((votes * 100) / maxRating);
			} else {
				bar.setProgress(100 - ((votes * 100) / maxRating));
			}
			double d = ((double) (votes * 100) / maxRating);
			percentageText.setText(round(d) + "%");
		}
	}

	/**
	 * Rounds half away from zero using the magnitude's fractional part. For example, 33.33 becomes
	 * 33, 16.67 becomes 17, and -2.5 becomes -3. The result is cast to int, so values beyond the
	 * int range do not survive.
	 */
	private int round(double d) {
		double dAbs = Math.abs(d);
		int i = (int) dAbs;
		double result = dAbs - (double) i; // Puts the decimal portion < 1
		if (result < 0.5)
			if (d < 0) {
				return -i;
			} else {
				return i;
			}
		else
			if (d < 0) {
				return -(i + 1);
			} else {
				return i + 1;
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 1, the one sent by the previous-results button. The result is
		// used only when the call returned RESULT_OK.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				PollResultBean bean = (PollResultBean) data
						.getSerializableExtra("bean");
				showData(bean);
			}
		}
	}

	/**
	 * Fetches the current poll. The network response wins when it is non-null and non-empty, and
	 * it is then saved under "Poll_bck". A null response falls back to that cached copy when the
	 * cache is not empty. Otherwise the method shows a connect-internet toast, dismisses the
	 * spinner and stops without rendering.
	 */
	private void getPoll() {
		String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		String username = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		String locale = AppSharedPreference.getInstance(PollReviewActivity.this)
				.getLangPref();

		// XMLCreater receives the device id, app user id and language preference in that order.
		// The local names appUserId and username hold these values as shown.
		final String xmlinput = XMLCreater.getPoll(appUserId, username, locale);
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				PollReviewActivity.this, "", getString(R.string.Please_wait));
		ringProgressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final AdXMLParser parser = new AdXMLParser(PollReviewActivity.this);
				final String response_offline = MyUtility
						.getSavedSharedPreferences("Poll_bck",
								getApplicationContext());
				final String response = NetworkConnection.networkHit(xmlinput,
						"https://www.pollhost.example/api/webresources/PollResource/getPoll",
						PollReviewActivity.this);

				String response_local = "";
				// An empty but non-null response skips the cache and goes to the no-connection
				// path, because only null triggers the fallback.
				if (response == null && !response_offline.equalsIgnoreCase("")) {
					response_local = response_offline;
				} else {
					if (response == null || response.equals("")) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										PollReviewActivity.this
										.getString(R.string.connect_internet),
										Toast.LENGTH_SHORT).show();

							}
						});
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (ringProgressDialog != null
										&& ringProgressDialog.isShowing()) {
									ringProgressDialog.dismiss();
								}
							}
						});
						return;
					}
					MyUtility.saveSharedPreferences("Poll_bck", response,
							getApplicationContext());
					response_local = response;
				}
				// The cached string goes through the same parser as a fresh response. A parse that
				// returns null reaches showData, which then finishes the activity.
				final PollResultBean bean = parser.getPoll(response_local);

				if (bean != null)
					MyUtility.getSavedSharedPreferences(
							bean.getId() + "pollid", getApplicationContext());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Rendering depends on the spinner still showing. If the dialog is no
						// longer showing when the result arrives, showData is skipped.
						if (ringProgressDialog != null
								&& ringProgressDialog.isShowing()) {
							showData(bean);
							ringProgressDialog.dismiss();
						}
					}
				});

			}
		}).start();
	}
}
