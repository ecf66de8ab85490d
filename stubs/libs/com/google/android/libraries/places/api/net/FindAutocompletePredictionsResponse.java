// Stand-in for Google Places' FindAutocompletePredictionsResponse (com.google.android.libraries.places:places,
// not served by any registry). The places a search found.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public abstract class FindAutocompletePredictionsResponse {

    public abstract List<AutocompletePrediction> getAutocompletePredictions();
}
