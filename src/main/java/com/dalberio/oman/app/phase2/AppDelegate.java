/*
 * Static helpers shared by the app's screens. They cover alert dialogs that pass button presses on
 * to View listeners, String maps stored as JSON in shared preferences through Gson and MyUtility,
 * the SIM subscriber id, rounded colored drawables, and saved alarm ids keyed by parking ticket.
 * The class keeps no state except the fixed reminder lead time. A map written with setCallMap
 * under a key is read back by getCallMap under the same key, and both go through MyUtility's
 * preference calls.
 */
package com.dalberio.oman.app.phase2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.phase4.model.ParkingHistory;

import java.util.HashMap;

public final class AppDelegate {

	// the parking reminder fires this long before the ticket expires
	private static final long ALARM_TIME = 15 * 60 * 1000;

	private AppDelegate() {
	}

	/**
	 * Looks up the string resource on the Activity and hands it to the String overload, so both
	 * overloads show the same single-OK dialog.
	 */
	public static void showErrorDialog(Activity ctx, String title, int messageResId) {
		showErrorDialog(ctx, title, ctx.getString(messageResId));
	}

	/**
	 * The OK button has a null listener, so tapping it only dismisses the dialog.
	 */
	public static void showErrorDialog(Activity ctx, String title, String message) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showInfoOkDialog(Activity ctx, String title, String message,
			View.OnClickListener onOk, View.OnClickListener onCancel, boolean showCancel) {
		// setCancelable(false) stops the back key and outside taps from closing the dialog, so the
		// user has to press a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(android.R.string.ok, forward(onOk));
		// When showCancel is false only OK is shown, and onCancel is never called.
		if (showCancel)
			builder.setNegativeButton(android.R.string.cancel, forward(onCancel));
		builder.show();
	}

	/**
	 * Wraps a View listener as a dialog button listener. On a click it fetches the pressed Button
	 * by its which value and passes it as the View. A null listener leaves the button to just
	 * dismiss the dialog.
	 */
	private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		};
	}

	public static boolean isValidEmail(String email) {
		return MyUtility.validate(email);
	}

	public static HashMap<String, String> getWifiCompanyDetails(Context ctx) {
		return getCallMap(ctx, "wifi_company_details");
	}

	public static void setWifiCompanyDetails(Context ctx, HashMap<String, String> details) {
		setCallMap(ctx, details, "wifi_company_details");
	}

	/**
	 * Parses the JSON text saved under key back into a map. The anonymous TypeToken subclass keeps
	 * the String-to-String generic type at runtime, so Gson builds a HashMap of strings.
	 */
	public static HashMap<String, String> getCallMap(Context ctx, String key) {
		return new Gson().fromJson(MyUtility.getSavedSharedPreferences(key, ctx),
				new TypeToken<HashMap<String, String>>() {
				}.getType());
	}

	/**
	 * Serializes the whole map with Gson before saving, e.g. a map {a=1} is stored as the text
	 * {"a":"1"}.
	 */
	public static void setCallMap(Context ctx, HashMap<String, String> map, String key) {
		MyUtility.saveSharedPreferences(key, new Gson().toJson(map), ctx);
	}

	/**
	 * Reads the SIM subscriber id from TelephonyManager. Without the needed phone permission the
	 * SecurityException is printed and null is returned, so callers must handle null.
	 */
	public static String getOmanTelSimIMSI(Context ctx) {
		try {
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * cornerRadius is used as raw pixels. Color.parseColor accepts forms such as #RRGGBB and
	 * throws IllegalArgumentException on a string it cannot read.
	 */
	public static Drawable getGradientDrawable(int cornerRadius, String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(cornerRadius);
		drawable.setColor(Color.parseColor(color));
		return drawable;
	}

	public static Drawable getGradientDrawableByCorner(Context ctx, int topLeft, int bottomLeft,
			int topRight, int bottomRight, String color) {
		// Corner values are taken as dp and multiplied by the screen density, e.g. topLeft 8 at
		// density 2.0 becomes 16 px.
		float d = ctx.getResources().getDisplayMetrics().density;
		GradientDrawable drawable = new GradientDrawable();
		// setCornerRadii takes four x/y pairs in clockwise order: top-left, top-right,
		// bottom-right, bottom-left. That is why the parameters, which come in left-side-first
		// order, are rearranged here.
		drawable.setCornerRadii(new float[] { topLeft * d, topLeft * d, topRight * d, topRight * d,
				bottomRight * d, bottomRight * d, bottomLeft * d, bottomLeft * d });
		drawable.setColor(Color.parseColor(color));
		return drawable;
	}

	/**
	 * Unlike the ByCorner variant, the radii and stroke width are raw pixels with no density
	 * scaling, and the parameters already arrive in clockwise order.
	 */
	public static Drawable getGradientDrawableByStroke(int topLeft, int topRight, int bottomRight,
			int bottomLeft, String color, int strokeWidth, String strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight,
				bottomRight, bottomRight, bottomLeft, bottomLeft });
		drawable.setColor(Color.parseColor(color));
		drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
		return drawable;
	}

	// keeps the alarm id of each parking ticket, so the alarm can be cancelled
	public static void setAlarmData(Context ctx, int alarmId, ParkingHistory history, boolean isReminder) {
		// The key is the kind prefix plus the ticket, e.g. ticket T1 saves its reminder id under
		// alarm_rem_T1 and its expiry id under alarm_exp_T1. The id is stored as text, and a null
		// ticket gives a key ending in null.
		MyUtility.saveSharedPreferences((isReminder ? "alarm_rem_" : "alarm_exp_") + history.getTicket(),
				String.valueOf(alarmId), ctx);
	}

	/**
	 * ctx is not read. The result is always the fixed lead time, 15 * 60 * 1000 = 900000 ms.
	 */
	public static long getAlarmTime(Context ctx) {
		return ALARM_TIME;
	}
}
