package com.velrador.network.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.velrador.network.NetworkConnection;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class WifiGateway {

    private WifiGateway() {
    }

    static String mac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return encode(wifiManager.getConnectionInfo().getMacAddress());
    }

    static String param(String name, String value) {
        return "&" + name + "=" + encode(value);
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // the gateway answers a flat JSON object; each key becomes one entry
    static HashMap<String, String> get(String url) {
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
