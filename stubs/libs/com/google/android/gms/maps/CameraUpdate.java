// Stand-in for Google Maps' CameraUpdate (play-services-maps, whose map needs the device's Play
// services, absent from this host): a camera move, worked out against the map's camera and size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition from, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
