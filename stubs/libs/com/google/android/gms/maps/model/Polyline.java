// Stand-in for Google Maps' Polyline (play-services-maps, whose map needs the device's Play services,
// absent from this host): a line kept by the map that drew it, until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> layer;
    private final PolylineOptions options;

    /** Made by the map: layer is the map's list of lines. */
    public Polyline(PolylineOptions options, Collection<Polyline> layer) {
        this.options = options;
        this.layer = layer;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        layer.remove(this);
    }
}
