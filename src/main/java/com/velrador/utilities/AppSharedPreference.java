/*
 * Typed getters and setters over one private SharedPreferences file, reached through a singleton
 * bound to the application context. Each setter commits synchronously, so the value is on disk
 * when it returns, and each getter supplies its own default, such as "0" for the user id and
 * "English" for both language keys. The profile is stored as Gson JSON under one key. The static
 * list and id fields hold session data in memory only; no method here writes them to the file.
 */
package com.velrador.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velrador.bean.ProfileBean;
import com.dalberio.oman.app.phase2.lib.FbUser;
import com.dalberio.oman.app.phase2.lib.GUser;

import java.util.List;

public class AppSharedPreference {
    private static AppSharedPreference uniqInstance;
    // Sharedpref file name, the same file as MyUtility's
    public static final String PREF_NAME = "MyPreference";
    private static int PRIVATE_MODE = Context.MODE_PRIVATE;

    public static String APP_USER_ID_Global;
    public static String APP_USER_DEVICE_ID_Global;
    public static List<FbUser> fbfriendlist;
    public static List<GUser> gpfriendlist;

    private final Context _context;

    private AppSharedPreference(Context context) {
        _context = context;
    }

    /**
     * Null is accepted only once an instance exists, and then returns it unchanged. Otherwise the
     * instance is rebuilt whenever the given context's application context differs from the stored
     * one, for example a new Application instance; holding the application context keeps no
     * activity alive.
     */
    public static synchronized AppSharedPreference getInstance(Context ctx) {
        if (ctx == null && uniqInstance != null)
            return uniqInstance;
        Context app = ctx.getApplicationContext();
        if (uniqInstance == null || uniqInstance._context != app) {
            uniqInstance = new AppSharedPreference(app);
        }
        return uniqInstance;
    }

    /**
     * Looked up on each call; Android caches SharedPreferences per name, so repeated lookups
     * return the same object.
     */
    private SharedPreferences prefs() {
        return _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void writeString(String key, String val) {
        // commit() writes synchronously; its boolean success result is not checked.
        prefs().edit().putString(key, val).commit();
    }

    public void writeBoolean(String key, boolean val) {
        prefs().edit().putBoolean(key, val).commit();
    }

    // only key in use is "NotificationEnabled", on until the user turns it off
    public boolean getBoolean(String key) {
        // Missing keys read as true.
        return prefs().getBoolean(key, true);
    }

    public String getUserDeviceId() {
        return getString("appUserDeviceId", "");
    }

    public void setUserDeviceId(String id) {
        writeString("appUserDeviceId", id);
    }

    public String getAppUserId() {
        // Defaults to "0", not an empty string, when no user id has been stored.
        return getString("appUserId", "0");
    }

    public void setAppUserId(String id) {
        writeString("appUserId", id);
    }

    public String getLangPref() {
        // "lang_pref" and "Language" are separate keys, each defaulting to "English"; setting one
        // leaves the other unchanged.
        return getString("lang_pref", "English");
    }

    public void setLangPref(String lang) {
        writeString("lang_pref", lang);
    }

    public String getLanguage() {
        return getString("Language", "English");
    }

    public void setLanguage(String lang) {
        writeString("Language", lang);
    }

    public ProfileBean getProfileBean() {
        String json = getString("profile_bean", null);
        // Null when no profile was saved or after setProfileBean(null).
        return json == null ? null : new Gson().fromJson(json, ProfileBean.class);
    }

    public void setProfileBean(ProfileBean bean) {
        // Putting a null string removes the key in SharedPreferences, so getProfileBean then
        // returns null.
        writeString("profile_bean", bean == null ? null : new Gson().toJson(bean));
    }

    public String getUserAuthType() {
        // A null default tells "never signed in" apart from a stored type.
        return getString("user_auth_type", null);
    }

    public void saveUserAuthType(String type) {
        writeString("user_auth_type", type);
    }

    public String getLoginMethod() {
        return getString("wifi_login_method", "");
    }

    public void setLoginMethod(String method) {
        writeString("wifi_login_method", method);
    }

    public String getCampaignId() {
        return getString("campaign_id", "");
    }

    public void setCampaignId(String id) {
        writeString("campaign_id", id);
    }

    public void setTitle(String title) {
        writeString("title", title);
    }

    public String getSubTitle() {
        return getString("sub_title", "");
    }

    public void setSubTitle(String subTitle) {
        writeString("sub_title", subTitle);
    }

    public String getWIFIDeviceId() {
        return getString("wifi_device_id", "");
    }

    public void setWifiDeviceId(String id) {
        writeString("wifi_device_id", id);
    }
}
