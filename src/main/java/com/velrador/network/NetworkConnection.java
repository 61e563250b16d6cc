/*
 * Static HTTP helper: networkHit POSTs an XML body and networkJson issues a GET, both through one
 * request method that returns the response text or null. Callers only ever see a String or null,
 * because non-2xx statuses and exceptions both end in null, with exceptions logged under the
 * request URL.
 */
package com.velrador.network;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkConnection {

    private NetworkConnection() {
    }

    public static String networkHit(String xml, String url, Context context) {
        return request("POST", xml, url);
    }

    public static String networkJson(String url) {
        return request("GET", null, url);
    }

    private static String request(String method, String body, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            // A GET passes a null body, so no output stream is opened and no content type is sent.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Integer division keeps only the status class: 200 and 204 give 2 and go on to read
            // the body, while 304 gives 3 and 404 gives 4, and both return null.
            if (connection.getResponseCode() / 100 != 2)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                bytes.write(buffer, 0, n);
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.e("NetworkConnection", url + ": " + e);
            return null;
        } finally {
            // Runs on every path, including the early null returns and the catch, so the
            // connection is released whether the request worked or not.
            if (connection != null)
                connection.disconnect();
        }
    }
}
