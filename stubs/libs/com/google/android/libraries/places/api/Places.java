// Stand-in for Google Places (com.google.android.libraries.places:places, not served by any registry), a
// Google service that is not rebuilt here. It initialises, and its client finds no predictions and no places.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Collections;
import java.util.List;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    /**
     * Both arguments are ignored here, while the real call keeps the key to authenticate later
     * requests.
     */
    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                return Tasks.forResult(new FindAutocompletePredictionsResponse() {
                    @Override
                    public List<AutocompletePrediction> getAutocompletePredictions() {
                        return Collections.emptyList();
                    }
                });
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                // The fetch fails with an ApiException of status ERROR, where the real client
                // would return the place from Google's service.
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No place " + request.getPlaceId())));
            }
        };
    }
}
