// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, whose map needs the device's Play
// services, absent from this host): told when a MapView's or SupportMapFragment's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
