package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalberio.oman.app.phase2.AdvertisementActivity;
import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.utilities.LocationFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void launcherGoesFromSplashThroughAdvertisementToMainWhenTheServerIsUnreachable() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = Phone.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(SplashScreen.class, splash.getClass());
		assertEquals(LocationFinder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Intent next = Phone.settle(splash);
		assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Intent home = Phone.settle(Phone.start(next));
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(MainActivity.class, Phone.start(home).getClass());
	}
}
