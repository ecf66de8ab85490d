// Stand-in for Play services' FusedLocationProviderClient (play-services-location, which needs the
// device's Play services, absent from this host). Hands on to Android's LocationManager: the last
// fix is the newest last known location of the GPS and network providers, and updates come from
// both providers' listeners.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static final Map<LocationCallback, android.location.LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix known, or null when there is none. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    /** Each fix goes to the callback on the looper's thread (the calling thread's when the looper is null). */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        android.location.LocationListener listener =
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        LISTENERS.put(callback, listener);
        for (String provider : PROVIDERS) {
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(),
                    listener, looper != null ? looper : Looper.myLooper());
        }
        return Tasks.forResult(null);
    }

    /** The callback gets no more fixes. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
