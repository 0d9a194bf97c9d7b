// Stand-in for Google Maps (play-services-maps), whose map Google Play services draws on a device.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
