// Stand-in for Google Play services' Plus API: signs in one profile, a person the backend's data does not hold
// (the first sign-in of a run registers that person).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    static final String ID = "117563820194736452018";
    static final String NAME = "Maryam Al Kindi";
    static final String EMAIL = "maryam.alkindi@example.com";
    static final String PHOTO_URL = "https://images.example/app/images/userphoto/maryam.jpg?sz=50";

    public static final Api API = new Api();

    public static final People PeopleApi = new People() {
        public Person getCurrentPerson(GoogleApiClient client) {
            return new Person() {
                public String getId() {
                    return ID;
                }

                public String getDisplayName() {
                    return NAME;
                }

                public Image getImage() {
                    return () -> PHOTO_URL;
                }
            };
        }
    };

    public static final Account AccountApi = new Account() {
        public String getAccountName(GoogleApiClient client) {
            return EMAIL;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
        }
    };

    private Plus() {
    }
}
