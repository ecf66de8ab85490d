// Stand-in for Google Maps' Circle (play-services-maps, whose map needs the device's Play services,
// absent from this host): a circle kept by the map that drew it, until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> layer;
    private final CircleOptions options;

    /** Made by the map: layer is the map's list of circles. */
    public Circle(CircleOptions options, Collection<Circle> layer) {
        this.options = options;
        this.layer = layer;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public void remove() {
        layer.remove(this);
    }
}
