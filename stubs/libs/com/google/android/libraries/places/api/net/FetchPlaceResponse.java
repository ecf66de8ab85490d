// Stand-in for Google Places' FetchPlaceResponse (com.google.android.libraries.places:places, not served by
// any registry). The place a FetchPlaceRequest asked for.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public abstract class FetchPlaceResponse {

    public abstract Place getPlace();
}
