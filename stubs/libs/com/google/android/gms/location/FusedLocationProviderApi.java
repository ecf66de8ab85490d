// Stand-in for Play services' FusedLocationProviderApi (play-services-location, which needs the
// device's Play services, absent from this host): the older entry to fused updates through a
// connected GoogleApiClient, handed on to FusedLocationProviderClient.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, LocationCallback> callbacks = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        };
        callbacks.put(listener, callback);
        new FusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, callback, Looper.myLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationCallback callback = callbacks.remove(listener);
        if (callback != null) {
            new FusedLocationProviderClient(client.getContext()).removeLocationUpdates(callback);
        }
    }
}
