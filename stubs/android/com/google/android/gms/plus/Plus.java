// Stand-in for Google Play services' Plus API: signs in the one profile that the backend's data names.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    static final String ID = "100004731905228";
    static final String NAME = "Salim Al Balushi";
    static final String EMAIL = "salim.albalushi@example.com";
    static final String PHOTO_URL = "https://images.example/app/images/userphoto/salim.jpg?sz=50";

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
