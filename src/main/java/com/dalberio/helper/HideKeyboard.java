/*
 * Hides the soft keyboard through one shared instance, which is re-pointed at whichever non-null
 * activity was passed to getInstance most recently.
 */
package com.dalberio.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboard {
    private Activity activity;
    /**
     * This is static, so it keeps a reference to the last activity between calls.
     */
    private static HideKeyboard instance;

    private HideKeyboard(Activity activity) {
        this.activity = activity;
    }

    public static HideKeyboard getInstance(Activity activity) {
        // When the argument is null, the existing instance is returned unchanged, and that is
        // still null if no activity was ever supplied.
        if (instance==null && activity!=null) {
            instance = new HideKeyboard(activity);
        } else if (activity!=null) {
            instance.activity = activity;
        }
        return instance;
    }

    public void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        try {
            if (inputManager.isActive()) {
                // getCurrentFocus returns null when no view has focus. The resulting exception is
                // caught below and only printed, so the keyboard stays as it is.
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
