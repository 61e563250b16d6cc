package com.dalberio.oman.app.phase3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalberio.oman.app.phase2.AppDelegate;
import com.velrador.network.RequestObject;
import com.velrador.network.wifi.GetCompanyDetails;
import com.velrador.network.wifi.GetCountrytask;
import com.velrador.network.wifi.LoginWithImsi;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Steps the Wi-Fi tests share: the phone's Wi-Fi and SIM, what the tile and the login screen read, the SMS the gateway sends. */
public final class WifiSteps {

	/**
	 * The IMSI that loginWithSim puts in the phone.
	 */
	public static final String SIM = "422021234567890";

	/** The phone joins the operator's Wi-Fi as the device with this MAC. */
	public static void device(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** The phone's SIM, and whether the user has let the app read the phone state. */
	public static void sim(String imsi, boolean granted) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		// False grants nothing and revokes nothing, so an earlier grant stays in force.
		if (granted)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** The device status and the country list, stored as the tile and the login screen store them. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> status() throws Exception {
		// The tasks need an Activity as context, and a bare one serves.
		final Activity screen = Robolectric.setupActivity(Activity.class);
		// get() waits for the background work. The callback is posted to the main looper, so
		// idle() runs it before the next request.
		new GetCompanyDetails(screen, (r, t) -> AppDelegate.setWifiCompanyDetails(screen, (HashMap<String, String>) r)).execute("").get();
		shadowOf(Looper.getMainLooper()).idle();
		// The country list is stored under "get_country", which the login screen's country picker
		// reads.
		new GetCountrytask(screen, (r, t) -> AppDelegate.setCallMap(screen, (HashMap<String, String>) r, "get_country")).execute("").get();
		shadowOf(Looper.getMainLooper()).idle();
		// This is read back from the app's store, not taken from the task's reply.
		return AppDelegate.getWifiCompanyDetails(screen);
	}

	/** This device logs in with the phone's SIM. */
	public static void loginWithSim() throws Exception {
		sim(SIM, true);
		new LoginWithImsi(Robolectric.setupActivity(Activity.class), (r, t) -> {
		}, RequestObject.LOGIN_WITH_IMSI_SAME, null, "omantel").execute("").get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code of the last Wi-Fi SMS the gateway sent to this number ("+968 91234567"). */
	static String sms(String number) throws Exception {
		// Stays null when no SMS to this number is in the log.
		String code = null;
		// The whole log is read, and every later match overwrites the code, so the newest SMS
		// wins. The path is relative to the working directory.
		for (String line : Files.readAllLines(Paths.get("target/server/server.log")))
			if (line.contains("SMS to " + number + ": Wi-Fi code "))
				code = line.substring(line.lastIndexOf(' ') + 1);
		return code;
	}
}
