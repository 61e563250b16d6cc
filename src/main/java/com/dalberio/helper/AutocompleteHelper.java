/*
 * An AutoCompleteTextView that always counts its text as long enough to filter, even when it is
 * empty.
 */
package com.dalberio.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutocompleteHelper extends AutoCompleteTextView{

    public AutocompleteHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true ignores the usual minimum-length threshold.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
