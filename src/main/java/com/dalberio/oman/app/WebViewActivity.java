/*
 * Shows the page from the "url" extra under the title from the "sname" extra, with back and home
 * buttons. Being offline only shows a toast; the load still runs. JavaScript is enabled, and links
 * open inside this WebView.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.utilities.MyUtility;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_view_activity);
		((TextView) findViewById(R.id.tv_titletextSubcat)).setText(getIntent().getStringExtra("sname"));
		findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns to an existing MainActivity and clears the activities above it.
				startActivity(new Intent(WebViewActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});

		if (!MyUtility.isOnline(this))
			Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT).show();
		WebView wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}
