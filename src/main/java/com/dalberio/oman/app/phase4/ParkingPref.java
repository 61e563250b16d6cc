/*
 * Process-wide store for parking settings, kept in one SharedPreferences file named MyPreference.
 * The first call to getInstance fixes the context, the preferences and a shared editor in static
 * fields, so it must come before any other method. Plain values go through the string and boolean
 * helpers. The vehicle and alarm data are saved as Gson JSON under their own keys and read back
 * into objects; saving null clears them.
 */
package com.dalberio.oman.app.phase4;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalberio.oman.app.phase4.model.AlarmData;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

import java.util.Iterator;
import java.util.Map;

public class ParkingPref {
    private static Context _context;
    private static SharedPreferences sSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static ParkingPref uniqInstance;
    // Sharedpref file name
    public static final String PREF_NAME = "MyPreference";


    public static final String LAST_LOCATION = "LAST_LOCATION";
    public static final String LastLocationEnabled = "LastLocationEnabled";

    private static int PRIVATE_MODE = 0;

    private ParkingPref() {
    }

    /**
     * Only the first caller's context is kept, and later contexts are ignored; synchronized stops
     * two threads from both creating the instance.
     */
    public static synchronized ParkingPref getInstance(Context ctx) {

        if (uniqInstance == null) {
            _context = ctx;
            sSharedPreferences = _context.getSharedPreferences(PREF_NAME,
                    PRIVATE_MODE);
            editor = sSharedPreferences.edit();
            uniqInstance = new ParkingPref();
        }
        return uniqInstance;
    }

    public SharedPreferences getSavedSharedPref() {
        return sSharedPreferences;
    }

    public final void clearPreference() {
        sSharedPreferences.edit().clear().commit();
    }

    /**
     * Scans every stored entry and returns the key of the first entry whose value, as text, equals
     * val, or null if none matches. Booleans compare as "true" or "false", and when several
     * entries match, the map's iteration order decides which key is returned.
     */
    public String findKey(String val) {

        String result = null;
        Map<String, ?> copy = sSharedPreferences.getAll();
        Iterator<?> iter = copy.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            String value = pair.getValue().toString();
            if (value.equals(val)) {
                result = pair.getKey().toString();
                break;

            }
        }

        return result;
    }

    /**
     * Each write commits at once through the shared editor, so the change is saved to disk when
     * the call returns.
     */
    public void writeBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        // commit changes
        editor.commit();
    }

    public String getString(String key) {
        // A missing key gives an empty string here, while getParkingEMIRATE returns null for a
        // missing key.
        return sSharedPreferences.getString(key, "");
    }

    public void writeString(String key, String val) {
        editor.putString(key, val);
        // commit changes
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return sSharedPreferences.getBoolean(key, false);
    }

    public void setClear() {
        editor.clear();
        editor.commit();
    }

    public static final String PARKING_EMIRATE = "PARKING_EMIRATE";
    public static final String PARKING_PLATE = "PARKING_PLATE";

    public void setParkingEMIRATE(String emirate) {
        editor.putString(ParkingPref.PARKING_EMIRATE, emirate);
        editor.commit();
    }

    public String getParkingEMIRATE() {
        String emirate = sSharedPreferences.getString(ParkingPref.PARKING_EMIRATE, null);
        return emirate;
    }

    public void setParkingVehicle(ParkingVehicle parkingVehicle) {
        Gson gson = new Gson();
        String json = null;
        // A null vehicle stores null, which SharedPreferences treats as removing the key, so
        // getParkingVehicle then returns null.
        if (parkingVehicle != null) {
            json = gson.toJson(parkingVehicle);
        }
        editor.putString(ParkingPref.PARKING_PLATE, json);
        editor.commit();
    }

    public ParkingVehicle getParkingVehicle() {
        Gson gson = new Gson();
        String json = sSharedPreferences.getString(ParkingPref.PARKING_PLATE, null);
        ParkingVehicle parkingVehicle = null;
        if (json != null) {
            parkingVehicle = gson.fromJson(json, ParkingVehicle.class);
        }
        return parkingVehicle;
    }

    public static final String ALERT_TIME = "alert_time";
    public static final String ALARM_DATA = "ALARM_DATA";

    public void setAlarmData(AlarmData alarmData) {
        Gson gson = new Gson();
        String json = null;
        if (alarmData != null) {
            json = gson.toJson(alarmData);
        }
        editor.putString(ParkingPref.ALARM_DATA, json);
        editor.commit();
    }

    public AlarmData getAlarmData() {
        Gson gson = new Gson();
        String json = sSharedPreferences.getString(ParkingPref.ALARM_DATA, null);
        AlarmData alarmData = null;
        if (json != null) {
            alarmData = gson.fromJson(json, AlarmData.class);
        }
        return alarmData;
    }

}
