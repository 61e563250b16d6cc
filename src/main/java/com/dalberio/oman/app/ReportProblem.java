/*
 * Collects a free-text problem report and posts it as an XML feedbackRequest to the feedback web
 * service. onCreate wires the cancel and publish buttons and a text watcher on the input. Publish
 * checks connectivity, empty text and emoticons, then sends the request on a background thread
 * under a progress dialog. The reply's code element is mapped to a toast and, for most codes, the
 * screen closes. The cancel, publish and back handlers each clear
 * DetailPage.isReportAProblemClicked.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;

import com.velrador.network.NetworkConnection;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.XmlParser;
import com.dalberio.typeface.AppTypeFace;

public class ReportProblem extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_problem);
		setFont();
		// The device id, user id and language preference are read once here and captured by the
		// publish handler, so the request carries the values stored when the screen opened.
		final String appUserDeviceId=AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
		final String appUserId=AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
		final String langPref=AppSharedPreference.getInstance(ReportProblem.this).getLangPref();
		
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Clears the static DetailPage flag before closing, as the publish and back
					// handlers also do.
					DetailPage.isReportAProblemClicked = false;
					finish();
				}
			});
		
		final EditText feedback = (EditText)findViewById(R.id.edittext);
		
		
		
		feedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            	// Reads the whole field rather than the changed range given in the callback
            	// arguments.
            	String input = feedback.getText().toString();

                // Reject a leading space as the first character
                if (input.startsWith(" ")) {
                	// Only a field holding exactly one space is cleared, with the cursor placed at
                	// its end: typing a space into an empty box leaves it empty, while " a" is
                	// left untouched.
                	if (input.length() == 1) {
                		feedback.setText(input.trim());
                		feedback.setSelection(input.trim().length());
                	}
                }

            }

            @Override
            public void afterTextChanged(Editable s) {               
            }
        });
		
		
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{

					// The flag is cleared on every press, before the connectivity and input
					// checks, so it is reset even when nothing is sent.
					DetailPage.isReportAProblemClicked = false;
					
					
					if(!MyUtility.isOnline(getApplicationContext()))
					{
						
						Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
					}
					else
					{

						final String review=feedback.getText().toString();

						// Only an exactly empty string is refused here; the emoticon check then
						// runs on the same text.
						if(review.equals(""))
						{
							Toast.makeText(getApplicationContext(),ReportProblem.this.getString(R.string.enter_feedback) , Toast.LENGTH_SHORT).show();
						}
						else if(!MyUtility.hasNoEmoticons(feedback.getText().toString()))
						{
							Toast.makeText(getApplicationContext(),ReportProblem.this.getString(R.string.invalid_input) , Toast.LENGTH_SHORT).show();
						}
						else
						{
							// ProgressDialog.show already displays the dialog; the request itself
							// runs on a new thread so the UI thread is not blocked by the network
							// call.
							final ProgressDialog ringProgressDialog = ProgressDialog.show(ReportProblem.this, "", ReportProblem.this.getString(R.string.Please_wait));
							ringProgressDialog.show();
							new Thread(new Runnable(){
								@Override
								public void run()
								{

									// Defaults to "0" when the launching intent carries no "id"
									// extra.
									String campaignId="0";
									if(getIntent().getStringExtra("id")!=null)
									{
										campaignId=getIntent().getStringExtra("id");
									}
									// The text is converted by MyUtility before it goes between
									// tags, and every "/" is then stripped; the same text fills
									// both commentText and commentTextAr.
									String reviewtext = MyUtility.convertToXMlEntity(review);
									final String xml = "<?xml version='1.0' encoding='UTF-8'?>"+
											"<feedbackRequest>"+
											" <campaignId>"+campaignId+"</campaignId>"+
									    	" <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
									    	" <appUserId>"+appUserId+"</appUserId>"+
									    	" <langPref>"+langPref+"</langPref>"+
									       	"<commentText>"+reviewtext.replaceAll("/", "")+"</commentText>"+
											" <commentTextAr>"+reviewtext.replaceAll("/", "")+"</commentTextAr>"+
								       "</feedbackRequest>";

									String url = "https://www.appservice.example/api/webresources/FeedbackResource/addFeedback";
									// A null return from networkHit is treated below as having no
									// connection.
									String response=NetworkConnection.networkHit(xml, url, ReportProblem.this);
									if (ringProgressDialog != null && ringProgressDialog.isShowing())
										ringProgressDialog.dismiss();
									// Three outcomes: a reply without <code>1</code> is parsed for
									// its code, a null reply shows the connection toast, and a
									// reply containing <code>1</code> returns result 2 and closes
									// the screen.
									if(response!=null&&!response.contains("<code>1</code>" ))
									{

										final XmlParser parser=new XmlParser();
										Document doc =parser.getDomElement(response);
										// A reply that fails to parse or has no code element shows
										// the retry toast and ends the thread, leaving the screen
										// open for another try.
										if (doc == null || doc.getElementsByTagName("code").item(0) == null)
										{
											runOnUiThread(new Runnable() 
												{
													public void run() 
													{
														Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
													}
												});
											return;
										}
										// Only the first code element in the reply is read.
										final String	code=doc.getElementsByTagName("code").item(0).getTextContent();
										// The limit case is detected from the raw reply text, not
										// the code; the code then only picks the message: "24"
										// (any case) gives err_24, anything else err_31, and the
										// screen closes either way.
										if(response.contains("EXCEEDED_NO_OF_FEEDBACK"))
										{
											runOnUiThread(new Runnable() 
												{
													public void run() 
													{
														if (code.equalsIgnoreCase("24"))
															Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.err_24), Toast.LENGTH_SHORT).show();
														else
															Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.err_31), Toast.LENGTH_SHORT).show();
														finish();
													}
														
												});
	
												
										}
										else
										{
											// "5" shows feedbck_submit and closes; "16" shows
											// invalid_feedback, keeps the screen open so the text
											// can be edited, and returns before the preference is
											// saved; any other code shows prblm_report and closes.
											if(code.equals("5"))
											{
												runOnUiThread(new Runnable() 
													{
														public void run() 
														{
															Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.feedbck_submit), Toast.LENGTH_SHORT).show();
															finish();
														}
															
													});
											}
											else if(code.equals("16"))
											{
												runOnUiThread(new Runnable() 
													{
														public void run() 
														{
															Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.invalid_feedback), Toast.LENGTH_SHORT).show();
														}
															
													});
											
												return;
											}
											else
											{
												runOnUiThread(new Runnable() 
													{
														public void run() 
														{
															Toast.makeText(getApplicationContext(),ReportProblem.this.getString(R.string.prblm_report) , Toast.LENGTH_SHORT).show();
															finish();
														}
															
													});
											
											}
											// Reached for every non-limit code except "16", so
											// "reviwed" is set to "true" even for codes not
											// matched above.
											MyUtility.saveSharedPreferences("reviwed", "true", ReportProblem.this);
											Log.v("codee", "==>");
										}
									}
									else if (response == null)
									{
										runOnUiThread(new Runnable() 
											{
												public void run() 
												{
													Toast.makeText(getApplicationContext(), ReportProblem.this.getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
												}
											});
									}
									else
									{
										// Reached only when the reply contains <code>1</code>; the
										// caller gets result code 2 and no toast is shown.
										setResult(2);
										finish();
									}

								}
							}).start();

						}

					}
				}
			});
	}

	

/**
 * Uses Gothic when MyUtility.getLanguage returns true and Tahoma otherwise, applying the same face
 * to the title, the input and both buttons.
 */
private void setFont()
{
	AppTypeFace apptypeface=AppTypeFace.getAppTypeface(this);
	Typeface typefaceregular=apptypeface.getTypeFaceGothicRegular();
	Typeface typefacetahoma=apptypeface.getTypeFaceTahomaRegular();
	((TextView)findViewById(R.id.textView1)).setTypeface(MyUtility.getLanguage(getApplicationContext())?typefaceregular:typefacetahoma);
	((EditText)findViewById(R.id.edittext)).setTypeface(MyUtility.getLanguage(getApplicationContext())?typefaceregular:typefacetahoma);
	((TextView)findViewById(R.id.cancel)).setTypeface(MyUtility.getLanguage(getApplicationContext())?typefaceregular:typefacetahoma);
	((TextView)findViewById(R.id.publish)).setTypeface(MyUtility.getLanguage(getApplicationContext())?typefaceregular:typefacetahoma);
	
}
@Override
public void onBackPressed()
{
	// Clears the same DetailPage flag as cancel and publish before the default back handling
	// closes the activity.
	DetailPage.isReportAProblemClicked = false;
	super.onBackPressed();
}

}
