/*
 * Lets a user rate a campaign, passed as the "id" intent extra, and post a written review. The two
 * inputs keep separate state. The five star images set mrating through setRating, and that is the
 * value sent to the server. The RatingBar listener sets rat, which drives the label and is saved
 * locally after a successful post. When the language flag is false, the reversed layout is used
 * and both inputs are mirrored. Publishing builds an XML request, posts it on a worker thread, and
 * ends the activity with a result code that depends on the server's reply.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.NetworkConnection;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.XmlParser;
import com.dalberio.typeface.AppTypeFace;

import org.w3c.dom.Document;

public class UserRating extends Activity implements View.OnClickListener {

	/**
	 * Holds the result of MyUtility.getLanguage; it chooses the layout, the label tables, the star
	 * mirroring and the fonts.
	 */
	private boolean lang;

	/**
	 * Holds the rating in label order, from 1 for hated to 5 for loved, as a float; its integer
	 * part picks the label.
	 */
	float rat;
	EditText reviewText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lang = MyUtility.getLanguage(getApplicationContext());
		setContentView(lang ? R.layout.user_rating : R.layout.user_rating_reverse);
		star1 = (ImageView) findViewById(R.id.uiv1);
		star2 = (ImageView) findViewById(R.id.uiv2);
		star3 = (ImageView) findViewById(R.id.uiv3);
		star4 = (ImageView) findViewById(R.id.uiv4);
		star5 = (ImageView) findViewById(R.id.uiv5);
		reviewText = (EditText) findViewById(R.id.reviewtext);

		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);

		setFont();
		// The intent sends an int. A missing extra gives 0, which greys every star through
		// setRating's default branch and leaves mrating at 0.
		final float rating = getIntent().getIntExtra("rating", 0);
		RatingBar bar = (RatingBar) findViewById(R.id.ratingBar1);
		// The bar is set before its listener is attached, so this value is not snapped and does
		// not pass through the listener's logic.
		bar.setRating(rating);
		rat = rating;
		setRating((int) rat);
		Log.v("rating ", " outside" + (int) rat);
		final String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		final String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		final String langPref = AppSharedPreference.getInstance(UserRating.this)
				.getLangPref();

		final TextView label = (TextView) findViewById(R.id.textView2);
		// Sets the initial label from the intent value. The reversed table runs the other way, so
		// there 0 reads as loved and 4 or 5 as hated. Values above 5 keep the layout's own text.
		int r = (int) rating;
		if (lang) {
			switch (r) {
			case 0:
				label.setText(getString(R.string.hated_it));
				break;
			case 1:
				label.setText(getString(R.string.hated_it));
				break;
			case 2:
				label.setText(getString(R.string.dislike_it));
				break;
			case 3:
				label.setText(getString(R.string.okay));
				break;
			case 4:
				label.setText(getString(R.string.liked_it));
				break;
			case 5:
				label.setText(getString(R.string.loved_it));
				break;

			default:
				break;
			}
		} else {
			switch (r) {
			case 0:
				label.setText(getString(R.string.loved_it));
				break;
			case 1:
				label.setText(getString(R.string.liked_it));
				break;
			case 2:
				label.setText(getString(R.string.okay));
				break;
			case 3:
				label.setText(getString(R.string.dislike_it));
				break;
			case 4:
				label.setText(getString(R.string.hated_it));
				break;
			case 5:
				label.setText(getString(R.string.hated_it));
				break;

			default:
				break;
			}
		}

		bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				float r = rating;
				// On the normal bar a zero rating is pushed up to 1, so the lowest reachable label
				// is hated.
				if (lang) {
					if (rating == 0) {
						rating = 1;
						ratingBar.setRating(1);
						rat = rating;
					}
					rat = rating;
				} else {
					// Reversed bar: snap to just above the lower whole star and mirror the value
					if (!lang) {
						// Each range (n-1, n] sets the bar to n-1 plus 0.1, and rat becomes 6
						// minus that value. Example: a raw 2.5 falls in (2, 3], so r becomes 2.1,
						// the bar shows 2.1, and rat is 3.9, whose integer part 3 gives okay. A
						// raw 0 matches no range, so r stays 0 and rat becomes 6, which leaves the
						// label unchanged.
						if (rating > (float) 0 && rating <= (float) 1.0) {
							rating = 1;
							r = 0.1f;
						}
						if (rating > (float) 1.0 && rating <= (float) 2.0) {
							rating = 2f;
							r = 1.1f;
						}
						if (rating > (float) 2.0 && rating <= (float) 3.0) {
							rating = 3;
							r = 2.1f;
						}
						if (rating > (float) 3.0 && rating <= (float) 4.0) {
							rating = 4;
							r = 3.1f;
						}
						if (rating > (float) 4.0 && rating <= (float) 5.0) {
							r = 4.1f;
						}
					}
					ratingBar.setRating(r);
					rat = 5 - r + 1;
				}

				// Truncates rat to pick the label; any value outside 1 to 5 keeps the current
				// text.
				int r1 = (int) rat;
				switch (r1) {
				case 1:
					label.setText(getString(R.string.hated_it));
					break;

				case 2:
					label.setText(getString(R.string.dislike_it));
					break;

				case 3:
					label.setText(getString(R.string.okay));
					break;

				case 4:
					label.setText(getString(R.string.liked_it));
					break;

				case 5:
					label.setText(getString(R.string.loved_it));
					break;

				default:
					break;
				}
			}
		});

		// Only the part of the stored username before the @ is shown; the reversed layout puts the
		// name first.
		String uname = AppSharedPreference.getInstance(getApplicationContext())
				.getProfileBean().getUsername();

		if (lang) {
			TextView tv = (TextView) findViewById(R.id.name_user);
			tv.setText(getString(R.string.posting_web) + " " + getEmailName(uname));
		} else {
			String text = getEmailName(uname) + " " + getString(R.string.posting_web);
			TextView tv = (TextView) findViewById(R.id.name_user);
			tv.setText(text);
		}

		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel returns RESULT_CANCELED; publishing returns either 2 or
						// RESULT_OK.
						setResult(RESULT_CANCELED);
						finish();
					}
				});
		findViewById(R.id.publish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Text that fails the emoticon check is rejected with a toast, and nothing
						// is sent.
						if (!MyUtility.hasNoEmoticons(reviewText.getText()
								.toString())) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.invalid_input),
									Toast.LENGTH_SHORT).show();
						} else {
							// The already-rated flag, keyed by campaign id plus language
							// preference, is written before the request and is removed again only
							// when the request returns null.
							MyUtility
									.saveSharedPreferences(
											"alreadyrated"
													+ getIntent()
															.getStringExtra(
																	"id")
													+ langPref, "true",
											getApplicationContext());

							final String review = reviewText.getText()
									.toString();

							// Publish is disabled to stop a second submission while the thread
							// runs; only the null-response path enables it again.
							findViewById(R.id.publish).setEnabled(false);
							Thread t = new Thread(new Runnable() {

								@Override
								public void run() {
									String arText, enText;

									// The review goes into exactly one of the two comment fields,
									// chosen by whether langPref is exactly "English"; the other
									// field is sent empty.
									if (langPref.equals("English")) {
										arText = "";
									} else {
										arText = MyUtility
												.convertToXMlEntity(review);
									}

									if (langPref.equals("English")) {
										enText = MyUtility
												.convertToXMlEntity(review);
									} else {
										enText = "";
									}

									// Only the review text passes through convertToXMlEntity; the
									// ids and langPref are concatenated directly. The star value
									// is mrating from the star images, not rat from the bar.
									String rateXml = "<?xml version='1.0' encoding='UTF-8'?><reviewRequest> "
											+ "<campaignId>"
											+ getIntent().getStringExtra("id")
											+ "</campaignId> <appUserId>"
											+ appUserId
											+ "</appUserId> "
											+ "<appUserDeviceId>"
											+ appUserDeviceId
											+ "</appUserDeviceId> <langPref>"
											+ langPref
											+ "</langPref>"
											+ "<commentText>"
											+ enText
											+ "</commentText> "
											+ "<commentTextAr>"
											+ arText
											+ "</commentTextAr> <star>"
											+ mrating
											+ "</star></reviewRequest>";

									// Runs on the worker thread; a null response is treated as
									// having no connection.
									String response = NetworkConnection
											.networkHit(
													rateXml,
													"https://app.example/api/webresources/ReviewResource/addCampaignReview",
													UserRating.this);

									// The toast and the re-enabled button touch views, so they are
									// posted to the UI thread.
									if (response == null) {
										MyUtility.deleteSharedPreferences("alreadyrated"
												+ getIntent().getStringExtra("id")
												+ langPref, getApplicationContext());
										UserRating.this.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Toast.makeText(getApplicationContext(),
														getString(R.string.connect_internet),
														Toast.LENGTH_SHORT).show();
												findViewById(R.id.publish).setEnabled(true);
											}
										});
									} else if (response
											.contains("<code>1</code>")) {
										UserRating.this
												.setResult(2);
										UserRating.this.finish();
									} else {
										XmlParser parser = new XmlParser();
										final Document doc = parser
												.getDomElement(response);
										// A reply that cannot be parsed still counts as done and
										// returns RESULT_OK.
										if (doc == null) {
											UserRating.this.setResult(RESULT_OK);
											UserRating.this.finish();
										} else {
											// Only the first code element is read. Code 5 shows
											// the already-rated message and ends with RESULT_OK.
											if (doc.getElementsByTagName("code")
													.item(0).getTextContent()
													.equals("5")) {

												UserRating.this
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																Toast.makeText(
																		getApplicationContext(),
																		getString(R.string.already_rated),
																		Toast.LENGTH_SHORT)
																		.show();
																UserRating.this
																		.setResult(RESULT_OK);
																UserRating.this
																		.finish();
															}
														});
											} else {
												UserRating.this
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {

																// Any other code stores rat under "ratingdone" plus
																// the campaign id, as float text such as 4.0 or 3.9,
																// and then returns RESULT_OK.
																MyUtility
																		.saveSharedPreferences(
																				"ratingdone"
																						+ getIntent()
																								.getStringExtra(
																										"id"),
																				"" + rat,
																				UserRating.this);
																UserRating.this
																		.setResult(RESULT_OK);
																UserRating.this
																		.finish();

															}
														});
											}

											// This flag is written from the worker thread for
											// every parsed reply, whether or not the code was 5.
											MyUtility
													.saveSharedPreferences(
															"reviwed",
															"true",
															UserRating.this);
											Log.v("codee", "==>");
										}
									}
								}
							});
							t.start();
						}
					}
				});

	}

	private void setFont() {
		// Gothic faces are used when the language flag is true and Tahoma faces otherwise; the two
		// headings get the bold variants.
		AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
		Typeface typefaceregular = apptypeface.getTypeFaceGothicRegular();
		Typeface typefacetahoma = apptypeface.getTypeFaceTahomaRegular();

		Typeface typefaceregularBold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomaBold = apptypeface.getTypeFaceTahomaBold();

		((TextView) findViewById(R.id.textView2))
				.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefaceregularBold
						: typefacetahomaBold);

		((TextView) findViewById(R.id.textView1))
				.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefaceregularBold
						: typefacetahomaBold);


		((TextView) findViewById(R.id.name_user)).setTypeface(MyUtility
				.getLanguage(getApplicationContext()) ? typefaceregular
				: typefacetahoma);

		((EditText) findViewById(R.id.edittext)).setTypeface(MyUtility
				.getLanguage(getApplicationContext()) ? typefaceregular
				: typefacetahoma);

		((TextView) findViewById(R.id.cancel)).setTypeface(MyUtility
				.getLanguage(getApplicationContext()) ? typefaceregular
				: typefacetahoma);
		((TextView) findViewById(R.id.publish)).setTypeface(MyUtility
				.getLanguage(getApplicationContext()) ? typefaceregular
				: typefacetahoma);

	}

	private int mrating;

	private ImageView star1, star2, star3, star4, star5;

	@Override
	public void onClick(View v) {
		// Each star image maps to its position from 1 to 5; setRating applies the mirroring.
		switch (v.getId()) {
		case R.id.uiv1:
			setRating(1);
			break;
		case R.id.uiv2:
			setRating(2);
			break;
		case R.id.uiv3:
			setRating(3);
			break;
		case R.id.uiv4:
			setRating(4);
			break;
		case R.id.uiv5:
			setRating(5);
			break;
		default:
			break;
		}
	}

	// In the reversed layout the stars run the other way, so highlighting and the stored rating are mirrored
	public void setRating(int rating) {

		// Example: tapping star 2 in the normal layout colours stars 1 and 2 and stores 2. In the
		// reversed layout it colours stars 2 to 5 and stores 4. Any value outside 1 to 5 greys all
		// five stars and leaves mrating unchanged.
		switch (rating) {
		case 5:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star3.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star4.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star5.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_orange);
			mrating = lang ? 5 : 1;
			break;
		case 4:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star3.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);

			star4.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_orange);
			star5.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			mrating = lang ? 4 : 2;
			break;
		case 3:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star3.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_orange);
			star4.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star5.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			mrating = lang ? 3 : 3;
			break;
		case 2:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_orange);
			star3.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star4.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star5.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			mrating = lang ? 2 : 4;
			break;
		case 1:
			star1.setImageResource(R.drawable.m_big_star_orange);
			star2.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star3.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star4.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star5.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			mrating = lang ? 1 : 5;

			break;

		default:
			star1.setImageResource(R.drawable.m_big_star_grey);
			star2.setImageResource(R.drawable.m_big_star_grey);
			star3.setImageResource(R.drawable.m_big_star_grey);
			star4.setImageResource(R.drawable.m_big_star_grey);
			star5.setImageResource(R.drawable.m_big_star_grey);
			break;
		}

	}

	public String getEmailName(String email) {
		// Returns the text before the first @, so user@host gives user. An empty string is
		// returned unchanged, and so is one with no @, because substring throws on index -1.
		if (!email.isEmpty()) {
			try {
				int pos = email.indexOf("@");
				email = email.substring(0, pos);
			} catch (Exception e) {

			}
		}
		return email;
	}
}
