/*
 * Signs a user in with Google+ through a GoogleApiClient and reports the outcome to one
 * GooglePlusListener. connect() starts a silent connection; a resolvable failure is stored, and
 * once signInWithGplus has been called it launches the resolution screen under RC_SIGN_IN. The
 * host activity must pass that request's result code to ActivityReslutCallback, which reconnects
 * on RESULT_OK. onConnected fills a GUser from the current person and the account name. The
 * listener must be set before connecting, since the reporting callbacks call it without a null
 * check.
 */
package com.dalberio.oman.app.phase2.lib;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class GooglePlusApi implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code the host's onActivityResult should match before calling ActivityReslutCallback.
     */
    public static final int RC_SIGN_IN = 333;
    Activity activity;
    boolean connected;
    /**
     * Set while the user has asked to sign in, so a resolvable failure opens the resolution screen
     * instead of only being stored; cleared on connect or on a cancelled resolution.
     */
    boolean signInClicked;
    GUser gUser;
    GoogleApiClient mGoogleApiClient;
    /**
     * Latest failed connection result, kept so a later signInWithGplus can resolve it; null until
     * a failure arrives or after it is consumed.
     */
    ConnectionResult mConnectionResult;
    GooglePlusListener googlePlusListener;

    public GooglePlusApi(Activity activity, boolean toLogin) {
        this.activity = activity;
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).build();
    }

    public void setGooglePlusListener(GooglePlusListener googlePlusListener) {
        this.googlePlusListener = googlePlusListener;
    }

    public void connect() {
        mGoogleApiClient.connect();
    }

    public void signInWithGplus() {
        signInClicked = true;
        // With no resolvable failure stored yet this does nothing now; onConnectionFailed resolves
        // it later because signInClicked is set.
        resolveSignInError();
    }

    private void resolveSignInError() {
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mConnectionResult.startResolutionForResult(activity, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the stale result is dropped and a new
                // connect() brings a fresh one through onConnectionFailed.
                mConnectionResult = null;
                mGoogleApiClient.connect();
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (connected) {
            // Clearing the default account needs a connected client, so it runs before disconnect.
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            connected = false;
        }
    }

    public GUser getgUser() {
        return gUser;
    }

    public void ActivityReslutCallback(int resultCode) {
        // The stored result is used up either way; on RESULT_OK the new connect() reports through
        // onConnected or onConnectionFailed, any other code ends the attempt as a failure.
        mConnectionResult = null;
        if (resultCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        } else {
            signInClicked = false;
            googlePlusListener.onGpCompleted(false);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        connected = true;
        signInClicked = false;
        Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        // A null person counts as a failed sign-in even though the client stays connected.
        if (person == null) {
            googlePlusListener.onGpCompleted(false);
            return;
        }
        gUser = new GUser();
        gUser.setId(person.getId());
        gUser.setPersonName(person.getDisplayName());
        gUser.setPersonPhotoUrl(person.getImage().getUrl());
        gUser.setEmail(Plus.AccountApi.getAccountName(mGoogleApiClient));
        googlePlusListener.onGpCompleted(true);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        connected = false;
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mConnectionResult = result;
        // A failure without a resolution ends the attempt at once; one with a resolution is only
        // kept unless sign-in was already requested.
        if (!result.hasResolution())
            googlePlusListener.onGpCompleted(false);
        else if (signInClicked)
            resolveSignInError();
    }

    public interface GooglePlusListener {
        void onGpCompleted(boolean success);
    }
}
