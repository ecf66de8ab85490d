// Stand-in for Google Places' FindAutocompletePredictionsRequest (com.google.android.libraries.places:places,
// not served by any registry). A search for places by the text typed so far.
package com.google.android.libraries.places.api.net;

public final class FindAutocompletePredictionsRequest {

    private final String query;

    private FindAutocompletePredictionsRequest(String query) {
        this.query = query;
    }

    public static FindAutocompletePredictionsRequest newInstance(String query) {
        return new FindAutocompletePredictionsRequest(query);
    }

    public String getQuery() {
        return query;
    }
}
