// Stand-in for Google Maps' MapsInitializer (play-services-maps, whose map needs the device's Play
// services, absent from this host): nothing to load here, so it always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
