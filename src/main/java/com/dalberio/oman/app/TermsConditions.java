/*
 * Shows one of two bundled HTML documents in a WebView with zoom controls and JavaScript turned
 * on, and closes when the close button is pressed.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class TermsConditions extends Activity{
	
	private WebView mTermsConditionView;
	private Button close;
	private String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsconditions);
		close		 =	(Button)findViewById(R.id.bt_closeTerms);
		message		 =	getIntent().getStringExtra("policy");

		
		mTermsConditionView		=	(WebView)findViewById(R.id.wv_termscondition);
		mTermsConditionView.getSettings().setBuiltInZoomControls(true);
		mTermsConditionView.getSettings().setJavaScriptEnabled(true);
	
		// The "policy" extra picks the page: "terms and condition" in any letter case loads the
		// terms, and any other value loads the privacy policy.
		if(message.equalsIgnoreCase("terms and condition")){
			mTermsConditionView.loadUrl("file:///android_asset/Docs/index.html");

		}else{
			mTermsConditionView.loadUrl("file:///android_asset/Docs/privacy_policy.html");
		}
		
		
		// Closing just finishes the activity; no result is returned.
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				TermsConditions.this.finish();
			}
		});
	}

}
