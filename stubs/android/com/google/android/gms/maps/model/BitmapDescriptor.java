// Stand-in for Google Maps' BitmapDescriptor: a marker icon, never drawn.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
