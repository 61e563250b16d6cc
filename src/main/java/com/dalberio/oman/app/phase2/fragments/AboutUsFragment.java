/*
 * Shows the About Us page in a WebView. HTML saved in shared preferences for the current language
 * is used first; only when none is saved and the device is online does it load a URL, itself read
 * from preferences, and offline with nothing saved it shows a toast over an empty page.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;

public class AboutUsFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        WebView wv = (WebView) rootView.findViewById(R.id.wv_page);
        wv.setWebViewClient(new WebViewClient());
        // A true result selects the keys "aboutsaveden" and "about_us_eng", false selects
        // "aboutsavedar" and "about_us_arb".
        boolean language = MyUtility.getLanguage(getActivity());
        String about = MyUtility.getSavedSharedPreferences(language ? "aboutsaveden" : "aboutsavedar", getActivity());
        if (!about.equals(""))
            wv.loadDataWithBaseURL(null, about, "text/html", "UTF-8", null);
        else if (!MyUtility.isOnline(getActivity()))
            Toast.makeText(getActivity(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
        else
            wv.loadUrl(MyUtility.getSavedSharedPreferences(language ? "about_us_eng" : "about_us_arb", getActivity()));
        return rootView;
    }
}
