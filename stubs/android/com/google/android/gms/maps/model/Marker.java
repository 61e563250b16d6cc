// Stand-in for Google Maps' Marker: a marker added to a GoogleMap, with its own id.
package com.google.android.gms.maps.model;

public class Marker {

    private static int count;

    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;

    protected Marker(MarkerOptions options) {
        id = "m" + count++;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Ignored here; in Google Maps this hides or shows the marker.
     */
    public void setVisible(boolean visible) {
    }

    public void showInfoWindow() {
    }
}
