// Stand-in for Google Places' PlacesClient (com.google.android.libraries.places:places, not served by any
// registry). Made by Places.createClient; finds no predictions and no places.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
