/*
 * Defines string status codes and maps each code to a text through getMessage. The map holds "0"
 * to "29" plus "100". Most texts repeat the constant name, some add a prefix such as STATUS_CODE_,
 * and PWD_NOT_VALID maps to a readable sentence. The static initializer fills the map once, and
 * only getMessage reads it afterwards.
 */
package com.dalberio.oman.app.phase2.lib;

import java.util.HashMap;
import java.util.Map;

public class StatusMessageCodes {

    public static final String SUCCESS = "0";
    public static final String DATA_NOT_FOUND = "1";
    public static final String USERNAME_OR_APPUSERID_INVALID = "2";
    public static final String LANG_PREF_NOT_DEFINED = "3";

    public static final String USER_ALREADY_EXITS = "5";
    public static final String LOGIN_FAILED = "6";
    public static final String VERIFICATION_FAILED = "7";
    public static final String INVALID_COUNTRY_CODE = "8";
    public static final String INVALID_MOBILE_NO = "9";
    public static final String SECURITY_CODE_INVALID = "10";
    public static final String MOBILE_NO_NOT_REGISTRED = "11";
    public static final String USER_NOT_EXITS = "12";

    public static final String LANG_PREF_WRONG = "13";
    public static final String IS_LIKE_WRONG = "14";
    public static final String FEEDBACK_ENG_MSG_EMPTY = "15";
    public static final String FEEDBACK_ARB_MSG_EMPTY = "16";
    public static final String CATEGORY_ID_NOT_FOUND = "17";
    public static final String CAMPAIGN_ID_NOT_FOUND = "18";
    public static final String SUCCESS_USER_EXITS = "19";
    public static final String INVALID_KEY = "20";

    public static final String EXCEEDED_NO_SMS_FOR_THE_DAY = "21";

    public static final String DEVICE_ID_INVALID = "22";
    public static final String DEVICE_TOKEN_INVALID = "23";

    public static final String EXCEEDED_NO_OF_FEEDBACK = "24";
    public static final String EMAIL_NOT_VALID = "25";
    public static final String PWD_NOT_VALID = "26";
    public static final String EMAIL_NOT_VERIFIED = "27";
    public static final String APP_USER_DEVICE_ID_NOT_VALID = "28";
    public static final String EXCEEDED_NO_EMAIL_FOR_THE_DAY = "29";
    public static final String UNKNOWN_ERROR = "100";

    /**
     * Raw map keyed by code string; HashMap matches keys with equals, so any equal string finds
     * the entry, not just these constants.
     */
    private static final Map codeMap = new HashMap();

    static {

        codeMap.put(SUCCESS, "SUCCESS");
        codeMap.put(DATA_NOT_FOUND, "DATA_NOT_FOUND");
        codeMap.put(USERNAME_OR_APPUSERID_INVALID, "USERNAME_OR_APPUSERID_INVALID");
        codeMap.put(LANG_PREF_NOT_DEFINED, "LANG_PREF_NOT_DEFINED");
        // Code "4" has an entry reading SUCCESS but no constant of its own, so it can arrive only
        // as a literal or a received value.
        codeMap.put("4", "SUCCESS");
        codeMap.put(USER_ALREADY_EXITS, "USER_ALREADY_EXITS");
        // Texts for 6 to 9 and 11 differ from their constant names; for example, LOGIN_FAILED
        // gives STATUS_CODE_LOGIN_FAILED. Any code that compares texts must use these exact
        // strings.
        codeMap.put(LOGIN_FAILED, "STATUS_CODE_LOGIN_FAILED");
        codeMap.put(VERIFICATION_FAILED, "STATUS_SMS_VERIFICATION_FAILED");
        codeMap.put(INVALID_COUNTRY_CODE, "STATUS_CODE_INVALID_COUNTRY_CODE");
        codeMap.put(INVALID_MOBILE_NO, "STATUS_CODE_INVALID_MOBILE_NO");
        codeMap.put(SECURITY_CODE_INVALID, "SECURITY_CODE_INVALID");
        codeMap.put(MOBILE_NO_NOT_REGISTRED, "MOBILE_No_NOT_REGISTRED");
        codeMap.put(USER_NOT_EXITS, "USER_NOT_EXITS");
        codeMap.put(LANG_PREF_WRONG, "LANG_PREF_WRONG");
        codeMap.put(IS_LIKE_WRONG, "IS_LIKE_WRONG");
        codeMap.put(FEEDBACK_ENG_MSG_EMPTY, "FEEDBACK_ENG_MSG_EMPTY");
        codeMap.put(FEEDBACK_ARB_MSG_EMPTY, "FEEDBACK_ARB_MSG_EMPTY");
        codeMap.put(CATEGORY_ID_NOT_FOUND, "CATEGORY_ID_NOT_FOUND");
        codeMap.put(CAMPAIGN_ID_NOT_FOUND, "CAMPAIGN_ID_NOT_FOUND");
        codeMap.put(SUCCESS_USER_EXITS, "SUCCESS_USER_EXITS");
        codeMap.put(INVALID_KEY, "INVALID_KEY");
        codeMap.put(EXCEEDED_NO_SMS_FOR_THE_DAY, "EXCEEDED_NO_SMS_FOR_THE_DAY");
        codeMap.put(DEVICE_ID_INVALID, "DEVICE_ID_INVALID");
        codeMap.put(DEVICE_TOKEN_INVALID, "DEVICE_TOKEN_INVALID");
        codeMap.put(EXCEEDED_NO_OF_FEEDBACK, "EXCEEDED_NO_OF_FEEDBACK");
        codeMap.put(EMAIL_NOT_VALID, "EMAIL_NOT_VALID");
        // Unlike the other entries, this text is a user-facing rule message rather than a code
        // name.
        codeMap.put(PWD_NOT_VALID, "Minimum 6 characters required, White Space not allowed");
        codeMap.put(EMAIL_NOT_VERIFIED, "EMAIL_NOT_VERIFIED");
        codeMap.put(APP_USER_DEVICE_ID_NOT_VALID, "APP_USER_DEVICE_ID_NOT_VALID");
        codeMap.put(EXCEEDED_NO_EMAIL_FOR_THE_DAY, "EXCEEDED_NO_EMAIL_FOR_THE_DAY");
        codeMap.put(UNKNOWN_ERROR, "UNKNOWN_ERROR");

    }

    /**
     * Looks the code up and returns its text; for example, "6" gives STATUS_CODE_LOGIN_FAILED. The
     * code must be a mapped key: an unmapped or null code makes the lookup return null, and
     * toString on it throws NullPointerException.
     */
    public static String getMessage(String statusCode) {
        return codeMap.get(statusCode).toString();
    }
}
