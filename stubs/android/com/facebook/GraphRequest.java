// Stand-in for the Facebook SDK's GraphRequest: answers /me and the friends list from the signed-in profile, on the main thread, without network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GraphRequest {

    private final Runnable answer;

    private GraphRequest(Runnable answer) {
        this.answer = answer;
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        final Callback callback) {
        // The graph path, parameters and HTTP method are ignored here and the callback always gets
        // an empty GraphResponse, whereas the SDK sends a request built from them.
        this(() -> callback.onCompleted(new GraphResponse()));
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(() -> callback.onCompleted(new JSONObject(Map.of("id", SignInProfile.ID,
                "name", SignInProfile.NAME, "email", SignInProfile.EMAIL, "gender", SignInProfile.GENDER,
                "birthday", SignInProfile.BIRTHDAY)), new GraphResponse()));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(() -> {
            List<JSONObject> friends = new ArrayList<>();
            for (String[] friend : SignInProfile.FRIENDS) friends.add(new JSONObject(Map.of("id", friend[0], "name", friend[1])));
            callback.onCompleted(new JSONArray(friends), new GraphResponse());
        });
    }

    /**
     * Ignored here, unlike the Facebook SDK, where these parameters go into the request.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
