// Stand-in for the Facebook SDK's Profile: the signed-in profile while a token is current.
package com.facebook;

public class Profile {

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return AccessToken.getCurrentAccessToken() == null ? null : new Profile();
    }

    public String getFirstName() {
        return SignInProfile.FIRST_NAME;
    }

    public String getLastName() {
        return SignInProfile.LAST_NAME;
    }
}
