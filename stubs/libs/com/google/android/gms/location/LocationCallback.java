// Stand-in for Play services' LocationCallback (play-services-location, which needs the device's Play
// services, absent from this host): told of each fix by FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
