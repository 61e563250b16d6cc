/*
 * Lets the user pick a country from a searchable single-choice list and hands the pick back
 * through static fields. onCreate chooses the English or Arabic list from the intent extras, based
 * on MyUtility.getLanguage, and keeps an unchanged copy in temp. The search box's TextWatcher
 * rebuilds the list shown by the adapter from that copy. A tap writes
 * RegisterPhoneNumber.selected_item and selected_position, then closes the activity.
 * RegisterPhoneNumber.selected_item is also read here to pre-check the row chosen earlier.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.velrador.utilities.MyUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowCountryList extends Activity {

    /**
     * Comes from the "countrylist_eng" extra. When English is active, the adapter shows this very
     * list, so filtering changes its contents in place.
     */
    ArrayList<String> countrylist;
    /**
     * Static, so the caller can read it after this activity finishes. It is an index into the list
     * as filtered at click time, not the full list. For example, if typing "ba" leaves only
     * "Bahrain", tapping it stores 0.
     */
    public static int selected_position = 0;
    /**
     * Holds the full list for the active language. Searches refill the shown list from it, so it
     * must stay separate from the list the adapter holds.
     */
    ArrayList<String> temp;
    ArrayList<String> countrylistAr;
    ArrayAdapter<String> countryadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_country_list);
        final ListView country_listView = (ListView) findViewById(R.id.lv_countryList);
        country_listView.setItemsCanFocus(false);
        country_listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        countrylist = getIntent().getStringArrayListExtra("countrylist_eng");
        countrylistAr = getIntent().getStringArrayListExtra("countrylist_ar");
        // A fresh list is used because the adapter's list is cleared on every keystroke. An alias
        // would lose the full list.
        temp = new ArrayList<String>();
        // true selects the list from the "countrylist_eng" extra, false selects the one from
        // "countrylist_ar". getList makes the same choice, so the adapter and the filter always
        // work on the same list.
        if (MyUtility.getLanguage(getApplicationContext())) {
            countryadapter = getAdapter(countrylist);
            temp.addAll(countrylist);
        } else {
            countryadapter = getAdapter(countrylistAr);
            temp.addAll(countrylistAr);
        }
        country_listView.setAdapter(countryadapter);
        country_listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long I) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        final EditText searchEt = ((EditText) findViewById(R.id.et_searchTxt));
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Reads the box itself rather than charSequence. The lowered text is matched as a
                // prefix, so "om" matches "Oman" but not "Romania".
                String text = searchEt.getText().toString().toLowerCase(Locale.getDefault());
                ArrayList<String> ls = getList();
                ls.clear();
                // Checked rows are tracked by index, so old checks are cleared before the rows
                // shift under them.
                country_listView.clearChoices();
                if (text.length() == 0) {
                    // An empty query restores every entry from temp.
                    ls.addAll(temp);
                } else {
                    for (String wp : temp) {
                        if (wp.toLowerCase().startsWith(text)) {
                            ls.add(wp);
                        }
                    }
                }
                countryadapter.notifyDataSetChanged();
                // Uses an exact, case-sensitive match here, unlike the case-insensitive loop in
                // onCreate. The earlier pick is re-checked only if it is still in the filtered
                // rows.
                if (ls.contains(RegisterPhoneNumber.selected_item)) {
                    country_listView.setItemChecked(ls.indexOf(RegisterPhoneNumber.selected_item), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        country_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Reads the item from the adapter view, so the value is the visible, possibly
                // filtered entry, not the one at the same index in temp.
                RegisterPhoneNumber.selected_item = (String) adapterView.getItemAtPosition(pos);
                selected_position = pos;
                ShowCountryList.this.finish();
            }
        });

        // At startup no filter is applied yet, so this list still holds every entry. The loop
        // checks the first row equal, ignoring case, to the earlier pick.
        List<String> ls = getList();

        int size = ls.size();
        for (int i = 0; i < size; i++) {
            if (ls.get(i).equalsIgnoreCase(RegisterPhoneNumber.selected_item)) {
                country_listView.setItemChecked(i, true);
                break;
            }
        }
    }

    // build a single-choice adapter for the given items
    ArrayAdapter<String> getAdapter(List<String> itemList) {
        return new ArrayAdapter<String>(ShowCountryList.this, android.R.layout.simple_list_item_single_choice, itemList);
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        countrylist.clear();
        if (charText.length() == 0) {
            countrylist.addAll(temp);
        } else {
            for (String wp : temp) {
                if (wp.toLowerCase().contains(charText)) {
                    countrylist.add(wp);
                }
            }
        }
    }

    // Fetch string list for adapter depending on language
    private ArrayList<String> getList() {
        // The new list is replaced straight away. The method returns the field itself, not a copy,
        // so callers change the adapter's data.
        ArrayList<String> lst = new ArrayList();
        if (MyUtility.getLanguage(getApplicationContext())) {
            lst = countrylist;
        } else {
            lst = countrylistAr;
        }
        return lst;
    }
}
