/*
 * Stand-in for the Google Maps SDK (only AndroidX builds are served, and they need Google Play
 * services): called with the map once it is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
