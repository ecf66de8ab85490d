// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps, whose map needs the device's
// Play services, absent from this host): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(latLng, from.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((from, width, height) -> new CameraPosition(latLng, zoom));
    }

    /** The bounds' centre, at the greatest zoom that shows the whole box inside the map less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height) -> {
            double spanX = GoogleMap.worldX(bounds.northeast.longitude) - GoogleMap.worldX(bounds.southwest.longitude);
            double spanY = GoogleMap.worldY(bounds.southwest.latitude) - GoogleMap.worldY(bounds.northeast.latitude);
            double zoom = GoogleMap.MAX_ZOOM;
            if (spanX > 0) {
                zoom = Math.min(zoom, Math.log(Math.max(1, width - 2 * padding) / spanX) / Math.log(2));
            }
            if (spanY > 0) {
                zoom = Math.min(zoom, Math.log(Math.max(1, height - 2 * padding) / spanY) / Math.log(2));
            }
            return new CameraPosition(bounds.getCenter(), (float) Math.max(GoogleMap.MIN_ZOOM, zoom));
        });
    }
}
