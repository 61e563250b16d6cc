// Stand-in for Google Maps' GoogleMap: keeps markers, camera and listeners, draws nothing; a shown info window goes in the map frame and fires the click listener.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final Fragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(Fragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                show(this);
            }
        };
        markers.add(marker);
        return marker;
    }

    public void clear() {
        // Only forgets the markers; an info window already put in the frame stays, whereas Google
        // Maps' clear removes it too.
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    private void show(final Marker marker) {
        ViewGroup frame = (ViewGroup) fragment.getView();
        if (frame == null || infoWindowAdapter == null) return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        // The view from getInfoContents is used as the whole window here, whereas Google Maps
        // wraps it in its default frame.
        if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) return;
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        frame.removeAllViews();
        frame.addView(window);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
