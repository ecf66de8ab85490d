// Stand-in for Google Places' FetchPlaceRequest (com.google.android.libraries.places:places, not served by
// any registry). Asks for the given fields of the place with the given id.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {

    private final String placeId;

    private FetchPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    /** placeFields: what to fetch; the stand-in finds no place, so it reads none. */
    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        return new FetchPlaceRequest(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }
}
