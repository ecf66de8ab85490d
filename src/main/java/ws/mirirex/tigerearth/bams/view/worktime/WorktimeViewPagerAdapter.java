/*
 * Builds the swipeable pages for one side of a work-time record: a map of the check-in or
 * check-out place, a no-picture page, or a picture loaded from the image server. The data list
 * decides how many pages exist and what each one shows. It starts with only "map" and is replaced
 * as a whole by setData. Every page inflates the same layout and hides the views it does not use.
 * destroyItem undoes the map lifecycle that instantiateItem starts.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTime;

/**
 * The pages of one side (IN or OUT) of a work-time record in WorkTimeHistoryDialog. An entry
 * "map" is the map of where the user checked in (isIn) or out, "pic" says that there is no
 * picture, and any other entry is the picture's path on the image server.
 */
public class WorktimeViewPagerAdapter extends PagerAdapter {

    private Context context;
    private SQLiteWorkTime item;
    private boolean isIn;
    /**
     * Starts with only "map"; setData replaces the whole list, so the map page stays only if the
     * new list includes "map".
     */
    private List<String> data = new ArrayList<>();

    public WorktimeViewPagerAdapter(Context context, SQLiteWorkTime item, boolean isIn) {
        this.context = context;
        this.item = item;
        this.isIn = isIn;
        // The map page is there before the pictures are loaded.
        data.add("map");
    }

    /**
     * Takes the caller's list as it is, without copying it, and then refreshes the pager.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough
        // here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_worktime_viewpager, container, false);
        MapView mapView = view.findViewById(R.id.mapView);
        ImageView imgWorktime = view.findViewById(R.id.imgWorktime);
        TextView tvNoPicture = view.findViewById(R.id.tvNoPicture);

        String page = data.get(position);
        // The page kind depends only on the entry's text, so a picture path equal to "map" or
        // "pic" would be shown as that kind of page.
        if (page.equals("map")) {
            imgWorktime.setVisibility(View.GONE);
            tvNoPicture.setVisibility(View.GONE);
            String lat = isIn ? item.getLatitudeStart() : item.getLatitudeEnd();
            String lon = isIn ? item.getLongtitudeStart() : item.getLongtitudeEnd();
            // A MapView inside a pager gets no activity lifecycle, so it is created and resumed by
            // hand before the map is requested.
            MapsInitializer.initialize(context);
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(googleMap -> {
                // A side without a position (no check-out yet) shows the map with no marker.
                try {
                    // Both coordinates are stored as strings. For example, "13.7" and "100.5" give
                    // a marker there with the camera at zoom 15; a null or non-numeric value skips
                    // the marker.
                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    googleMap.addMarker(new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_worktime)));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                } catch (Exception e) {
                }
            });
        } else if (page.equals("pic")) {
            // Only the no-picture text is left as it is in the layout.
            mapView.setVisibility(View.GONE);
            imgWorktime.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.GONE);
            tvNoPicture.setVisibility(View.GONE);
            // The entry is appended to the image server's base URL, so it must be a relative path.
            Picasso.get().load(APIClientNode.URL_IMAGE + page).into(imgWorktime);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        MapView mapView = ((View) object).findViewById(R.id.mapView);
        // Only map pages leave the MapView visible, so only they are paused and destroyed, in
        // reverse order of onResume and onCreate.
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.onPause();
            mapView.onDestroy();
        }
        container.removeView((View) object);
    }
}
