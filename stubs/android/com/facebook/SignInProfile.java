// Settings of the Facebook SDK stand-in: the one profile that signs in (the backend's data names the same user).
package com.facebook;

final class SignInProfile {
    static final String ID = "100004731905228";
    static final String FIRST_NAME = "Salim";
    static final String LAST_NAME = "Al Balushi";
    static final String NAME = FIRST_NAME + " " + LAST_NAME;
    static final String EMAIL = "salim.albalushi@example.com";
    static final String GENDER = "male";
    static final String BIRTHDAY = "15/03/1990";
    // friends as {id, name}: users of the backend's data by their facebookId
    static final String[][] FRIENDS = {{"100002584937160", "Fatma Al Rawahi"}};
}
