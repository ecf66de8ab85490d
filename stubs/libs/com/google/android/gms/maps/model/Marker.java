// Stand-in for Google Maps' Marker (play-services-maps, whose map needs the device's Play services,
// absent from this host): a marker kept by the map that made it, until removed.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.Collection;
import java.util.function.Function;

public final class Marker {

    private final Collection<Marker> layer;
    private final Function<Marker, View> infoWindows;
    private LatLng position;
    private String title, snippet;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private View infoWindow;

    /** Made by the map: layer is the map's list of markers, infoWindows asks the map's info window adapter. */
    public Marker(MarkerOptions options, Collection<Marker> layer, Function<Marker, View> infoWindows) {
        this.layer = layer;
        this.infoWindows = infoWindows;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        layer.remove(this);
        infoWindow = null;
    }

    /** Shows the view the map's info window adapter gives for this marker. */
    public void showInfoWindow() {
        infoWindow = infoWindows.apply(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }
}
