// Stand-in for Play services' LocationListener (play-services-location, which needs the device's Play
// services, absent from this host): told of each fix by FusedLocationProviderApi.requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
