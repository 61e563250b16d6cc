/*
 * Wraps Facebook SDK login and Graph requests for one activity and reports each outcome to a
 * listener as a single boolean. The constructor builds a LoginButton that is never shown. That
 * button's callback, like connect when a token already exists, branches on toLogin. The login path
 * fetches the user's profile into an FbUser, records id and token, then fetches friends. The other
 * path fetches only friends, which are stored in the static AppSharedPreference.fbfriendlist.
 * Login results arrive only if the host activity passes onActivityResult on to
 * activityResultcallback.
 */
package com.dalberio.oman.app.phase2.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.velrador.utilities.AppSharedPreference;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookApi {

    SharedPreferences sharedPreferences;

    private static final int REAUTH_ACTIVITY_CODE = 100;
    /**
     * fbId and token stay null until a profile request on the login path succeeds; both are set
     * before createuser runs.
     */
    String fbId, token;
    FbUser user;
    boolean fbClicked = false;
    Activity activity;
    /**
     * Picks the flow: true fetches the profile and then friends, false fetches friends only; it
     * also decides the reported result when the friend list comes back empty.
     */
    boolean toLogin;
    CallbackManager callbackManager;
    FacebookAppListener facebookAppListener;
    /**
     * Used only through performClick in connect, to start the SDK login flow.
     */
    private LoginButton authButton;

    public FacebookApi(Activity activity, Bundle savedInstanceState, boolean toLogin,
                       FacebookAppListener facebookAppListener) {
        this.activity = activity;
        this.toLogin = toLogin;

        // The callback manager must exist before initFb runs, because registerCallback binds the
        // login button to it.
        callbackManager = CallbackManager.Factory.create();
        this.facebookAppListener = facebookAppListener;
        initFb(savedInstanceState);

    }

    public void disconnect() {
    }

    public void clear() {
    }

    /**
     * Reuses a current access token without showing any login screen; with no token, a
     * programmatic click on the button starts SDK login, and the flow continues in the callback
     * registered by initFb.
     */
    public void connect() {
        if (AccessToken.getCurrentAccessToken() != null) {
            if (toLogin) makeMeRequest(AccessToken.getCurrentAccessToken());
            else friendlist(AccessToken.getCurrentAccessToken());
        } else authButton.performClick();

    }

    /**
     * Revokes the app's permissions with a DELETE to /me/permissions, then logs out locally when
     * the request completes, whatever the response.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    public void setFacebookAppListener(FacebookAppListener facebookAppListener) {
        this.facebookAppListener = facebookAppListener;
    }

    public String getFbId() {
        return fbId;
    }

    public void resume() {
    }

    public FbUser getFbUser() {
        return user;
    }

    /**
     * Without this forwarding, the success, cancel and error callbacks set up in initFb never run.
     */
    public void activityResultcallback(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle savedState) {
    }

    public void initFb(Bundle savedInstanceState) {
        authButton = new LoginButton(activity);
        List<String> permission = Arrays.asList("user_likes", "user_status", "user_friends", "email", "public_profile");
        authButton.setReadPermissions(permission);
        authButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (toLogin) makeMeRequest(loginResult.getAccessToken());
                else friendlist(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error both report plain failure, passing no detail to the listener.
                facebookAppListener.onFbCompleted(false);
            }

            @Override
            public void onError(FacebookException error) {
                facebookAppListener.onFbCompleted(false);
            }
        });

    }

    /**
     * Requests id, name, email, gender and birthday. On completion it stores id and token, builds
     * the FbUser and chains into friendlist. A null object or a missing id throws inside the try
     * and reports failure instead.
     */
    private void makeMeRequest(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("LoginActivity", response.toString());
                        try {
                            fbId = object.getString("id");
                            token = accessToken.getToken();
                            createuser(object);
                            friendlist(accessToken);

                        } catch (Exception e) {
                            facebookAppListener.onFbCompleted(false);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * A non-empty array becomes FbUser entries, skipping any entry without id or name, replaces
     * AppSharedPreference.fbfriendlist and reports success. An empty or null array leaves the
     * stored list untouched and reports toLogin, so login still succeeds while the friends-only
     * flow fails. A null token reports failure at once.
     */
    private void friendlist(AccessToken accessToken) {
        if (accessToken != null) {
            GraphRequest request = GraphRequest.newMyFriendsRequest(
                    accessToken,
                    new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray objects, GraphResponse response) {
                            List<FbUser> friendlist = new ArrayList<FbUser>();
                            if (objects != null && objects.length() > 0) {
                                for (int i = 0; i < objects.length(); i++) {
                                    try {
                                        JSONObject contact = objects.getJSONObject(i);
                                        FbUser socialFriend = new FbUser();
                                        // Friend entries keep the bare id in the picture field,
                                        // whereas createuser stores a full picture URL.
                                        socialFriend.setProfilePic(contact.getString("id"));
                                        socialFriend.setFullName(contact.getString("name"));
                                        socialFriend.setId(contact.getString("id"));
                                        friendlist.add(socialFriend);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                AppSharedPreference.fbfriendlist = friendlist;
                                facebookAppListener.onFbCompleted(true);
                            } else facebookAppListener.onFbCompleted(toLogin); // signing in needs no friends
                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender,birthday");
            request.setParameters(parameters);
            request.executeAsync();
        } else facebookAppListener.onFbCompleted(false);
    }

    /**
     * Fills the user field from the profile JSON. The SDK's cached Profile overrides first and
     * last name when it has them; with no Profile, the first name holds the whole "name" value. A
     * null argument leaves user unchanged.
     */
    public void createuser(JSONObject json) {
        try {
            if (json != null) {
                user = new FbUser();

                Profile profile = Profile.getCurrentProfile();

                if (json.has("name")) user.setFirstName(json.getString("name"));

                if (profile != null && profile.getFirstName() != null)

                    user.setFirstName(profile.getFirstName());

                if (json.has("email")) user.setEmail(json.getString("email").toString());
                user.setProfilePic("http://graph.facebook.com/" + json.getString("id") + "/picture?type=large");
                if (json.has("last_name")) user.setLastName(json.getString("last_name"));

                if (profile != null && profile.getLastName() != null)

                    user.setLastName(profile.getLastName());

                if (json.has("name")) user.setFullName(json.getString("name"));

                Date fbDob = null;

                // A birthday that fails to parse only prints a stack trace and leaves the date of
                // birth unset; with this pattern, "05/11/1990" reads as 5 November 1990.
                try {
                    if (json.has("birthday")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "dd/MM/yyyy", Locale.ENGLISH);
                        fbDob = simpleDateFormat.parse(json
                                .getString("birthday"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (fbDob != null) user.setDob(fbDob);

                user.setId(json.getString("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            facebookAppListener.onFbCompleted(false);
        }
    }

    public String getToken() {
        return token;
    }

    public interface FacebookAppListener {
        void onFbCompleted(boolean success);
    }
}
