// Stand-in for Play services' FusedLocationProviderApi (play-services-location, which needs the
// device's Play services, absent from this host): the older entry to fused updates through a
// connected GoogleApiClient, handed on to FusedLocationProviderClient.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        new FusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        }, Looper.myLooper());
    }
}
