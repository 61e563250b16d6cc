/*
 * Turns an integer failure code into a localized message taken from the app's string resources, so
 * that a connection failure can be shown to the user. The class holds a single static lookup
 * method and cannot be instantiated.
 */
package com.dalberio.geofence;

import android.content.Context;
import android.content.res.Resources;

import com.dalberio.oman.app.R;

/**
 Utility class with static methods to get the error strings from error codes.
 */
public class LocationServiceErrorMessages {
    /**
     * A private constructor means no instance can be created, so callers use getErrorString
     * directly.
     */
    private LocationServiceErrorMessages() {}
    /**
     * @param context from the application
     * @param errorCode the error code received on failure
     */
    public static String getErrorString(Context context, int errorCode) {
        // Because this is final and each branch assigns it exactly once, the compiler checks that
        // every path sets a message before it is returned.
        final String errorString;
        // Messages are read through the given context, so they come out in whatever locale that
        // context's resources currently use.
        final Resources res = context.getResources();
        // Codes 1 through 11 each have their own resource, and the order of the cases has no
        // effect on the result.
        switch (errorCode) {
            case 2:
                errorString = res.getString(R.string.connection_error_outdated);
                break;
            case 1:
                errorString = res.getString(R.string.connection_error_missing);
                break;
            case 3:
                errorString = res.getString(R.string.connection_error_disabled);
                break;
            case 4:
                errorString = res.getString(R.string.connection_error_sign_in_required);
                break;
            case 11:
                errorString = res.getString(R.string.connection_error_license_check_failed);
                break;
            case 8:
                errorString = res.getString(R.string.connection_error_internal);
                break;
            case 9:
                errorString = res.getString(R.string.connection_error_invalid);
                break;
            case 7:
                errorString = res.getString(R.string.connection_error_network);
                break;
            case 5:
                errorString = res.getString(R.string.connection_error_invalid_account);
                break;
            case 10:
                errorString = res.getString(R.string.connection_error_misconfigured);
                break;
            case 6:
                errorString = res.getString(R.string.connection_error_needs_resolution);
                break;
            // Any code outside 1–11, including 0 or a negative value, gets the generic
            // unknown-error text instead of null.
            default:
                errorString = res.getString(R.string.connection_error_unknown);
                break;
        }
        return errorString;
    }
}
