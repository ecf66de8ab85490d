// Stand-in for Google Places' Place (com.google.android.libraries.places:places, not served by any
// registry). A place's name and position; Field names what a FetchPlaceRequest asks for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public enum Field {
        NAME, LAT_LNG
    }

    public abstract String getName();

    public abstract LatLng getLatLng();
}
