/*
 * Runs the launcher activity once, then opens MainActivity and chooses the drawer entry at index
 * 7. ContactUsFragment must then fill the frame, and its WebView's last loaded URL must be the
 * English contact page. Fetching that URL from the backend must give a page containing "Contact
 * us".
 */
package com.dalberio.oman.app.phase2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalberio.oman.app.Backend;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.fragments.ContactUsFragment;
import com.velrador.network.NetworkConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ContactUsJobTest {

	@Test
	public void contactUsShowsTheServersContactPage() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// Running the splash until it hands over its next intent stores the contact page URLs in
		// shared preferences before MainActivity starts.
		Phone.settle(Phone.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		MainActivity main = (MainActivity) Phone.start(new Intent(app, MainActivity.class));
		main.findViewById(R.id.ivDrawer).performClick();
		ListView entries = (ListView) main.findViewById(R.id.list_slidermenu);
		entries.performItemClick(entries.getAdapter().getView(7, null, entries), 7, 7);
		// Fragment transactions are committed asynchronously, so the main looper is idled before
		// findFragmentById looks for the fragment.
		shadowOf(main.getMainLooper()).idle();

		ContactUsFragment contact = (ContactUsFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
		String page = shadowOf((WebView) contact.getView().findViewById(R.id.wv_page)).getLastLoadedUrl();
		assertEquals("https://www.adplatform.example/pages/contact_en.html", page);
		assertTrue(NetworkConnection.networkJson(page).contains("Contact us"));
	}
}
