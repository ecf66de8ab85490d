/*
 * Typing runs getFilter's performFiltering on the Filter's worker thread. There getPredictions
 * blocks on a Places autocomplete task and returns a list. publishResults then swaps that list
 * into mResultList on the main thread and redraws, and onBindViewHolder and getItemCount read only
 * that field. A tap on a row looks up its prediction by adapter position and starts a separate
 * Places fetch for the name and coordinates. The listener receives the place only when that fetch
 * succeeds.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ws.mirirex.tigerearth.bams.R;

/**
 * Place suggestions for the text typed in the map search. Filtering asks Places for predictions
 * (Places must be initialised first); tapping a row fetches that place's name and position and
 * hands the place to the ClickListener.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> implements Filterable {

    private final Context context;
    private final PlacesClient placesClient;
    private final ClickListener clickListener;
    /**
     * Always replaced as a whole in publishResults, never edited in place; it starts empty, so the
     * list shows no rows until a filter publishes.
     */
    private ArrayList<AutocompletePrediction> mResultList = new ArrayList<>();
    /**
     * Passed to the prediction's text getters, which apply it to the parts of the text that match
     * the typed query.
     */
    private final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    public interface ClickListener {
        void click(Place place);
    }

    public PlaceAdapter(Context context, ClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        placesClient = Places.createClient(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves values null and count zero, which publishResults turns
                // into an empty list.
                if (constraint != null) {
                    ArrayList<AutocompletePrediction> predictions = getPredictions(constraint);
                    results.values = predictions;
                    results.count = predictions.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // If values is null, a new empty list is used, so getItemCount never dereferences
                // null.
                mResultList = results.values != null ? (ArrayList<AutocompletePrediction>) results.values : new ArrayList<>();
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Runs on the filter's worker thread, so it may wait for the answer.
     */
    private ArrayList<AutocompletePrediction> getPredictions(CharSequence constraint) {
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(
                FindAutocompletePredictionsRequest.newInstance(constraint.toString()));
        try {
            // Waits at most 60 seconds. A timeout, interruption or failed task is only logged, and
            // the isSuccessful check below decides the result.
            Tasks.await(task, 60, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A task that timed out is not complete and so not successful, which makes a slow or
        // failed request yield an empty list.
        if (task.isSuccessful()) {
            // Copies the predictions into a new ArrayList of the type publishResults casts to.
            return new ArrayList<>(task.getResult().getAutocompletePredictions());
        }
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvPlaceName.setText(mResultList.get(position).getPrimaryText(STYLE_BOLD));
        holder.tvPlaceAddress.setText(mResultList.get(position).getSecondaryText(STYLE_BOLD));
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlaceName, tvPlaceAddress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            tvPlaceAddress = itemView.findViewById(R.id.tvPlaceAddress);

            itemView.setOnClickListener(v -> {
                // NO_POSITION means the row is no longer bound to an item, for example during a
                // data refresh, so the tap is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                String placeId = mResultList.get(position).getPlaceId();
                // Only NAME and LAT_LNG are requested, so the Place given to the listener has just
                // those fields filled.
                FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG));
                // Only success is handled; if the fetch fails, the listener is never called.
                placesClient.fetchPlace(request).addOnSuccessListener(response -> clickListener.click(response.getPlace()));
            });
        }
    }
}
