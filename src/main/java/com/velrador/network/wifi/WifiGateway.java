/*
 * Base for GET calls to the Wi-Fi gateway: a subclass supplies url(), doInBackground fetches it,
 * and the flat JSON answer becomes a string map. The static helpers build the query strings.
 */
package com.velrador.network.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.velrador.network.NetworkCallTask;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

// a GET to the Wi-Fi gateway, reported to the screen with its tag
abstract class WifiGateway extends NetworkCallTask {

    WifiGateway(Activity activity, boolean loader, RequestObject requestObject,
            OnTaskCompleted onTaskCompleted) {
        // The request and URL go to NetworkCallTask as null; doInBackground here never reads them
        // and builds its own URL instead.
        super(activity, null, null, loader, requestObject, onTaskCompleted);
    }

    // the URL with its query, made off the UI thread
    protected abstract String url();

    @Override
    protected Object doInBackground(String... arg0) {
        return get(url());
    }

    static String mac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return encode(wifiManager.getConnectionInfo().getMacAddress());
    }

    static String param(String name, String value) {
        // For the name username and the value "a b" this gives &username=a+b, since URLEncoder
        // encodes spaces as +.
        return "&" + name + "=" + encode(value);
    }

    static String encode(String value) {
        try {
            // A null value and an encoding failure both give an empty value, so param always emits
            // at least &name=.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // the gateway answers a flat JSON object; each key becomes one entry
    static HashMap<String, String> get(String url) {
        // Returns null when there is no response or when the text is not a single JSON object;
        // {"code":5} maps to code="5", since getString turns non-string values into text.
        String response = NetworkConnection.networkJson(url);
        if (response == null)
            return null;
        try {
            JSONObject jobj = new JSONObject(response);
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = jobj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jobj.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
