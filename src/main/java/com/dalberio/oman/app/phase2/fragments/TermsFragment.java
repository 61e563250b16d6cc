/*
 * Shows the terms page by loading an HTML file bundled in the app's assets into the shared
 * web-page layout. There is no network check, since the file is local.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalberio.oman.app.R;

public class TermsFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        ((WebView) rootView.findViewById(R.id.wv_page)).loadUrl("file:///android_asset/Docs/index.html");
        return rootView;
    }
}
