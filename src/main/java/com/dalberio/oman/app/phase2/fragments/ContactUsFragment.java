/*
 * Shows the contact page in a WebView. When offline it only shows a toast. Otherwise it loads the
 * URL saved in shared preferences under contact_us_eng or contact_us_arb, chosen by
 * MyUtility.getLanguage.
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

public class ContactUsFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        WebView wv = (WebView) rootView.findViewById(R.id.wv_page);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        wv.setWebViewClient(new WebViewClient());
        // The online check runs only when the view is created, so coming back online does not load
        // the page until the view is recreated.
        if (!MyUtility.isOnline(getActivity()))
            Toast.makeText(getActivity(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
        else
            wv.loadUrl(MyUtility.getSavedSharedPreferences(MyUtility.getLanguage(getActivity())
                    ? "contact_us_eng" : "contact_us_arb", getActivity()));
        return rootView;
    }
}
