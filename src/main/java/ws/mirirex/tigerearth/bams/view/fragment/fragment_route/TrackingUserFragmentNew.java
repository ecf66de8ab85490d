/*
 * onCreateView reads the username, name and date into fields, fills the header from the remaining
 * arguments, and adds a fresh SupportMapFragment that calls back onMapReady. onMapReady builds a
 * whole-day time window from date and, by "tracking.GpsType", asks MemberPresenter for either
 * blackbox history or the phone route. Both answers are reduced to string triples of latitude,
 * longitude and time, so drawRoute serves either source. Because onMapReady and drawRoute read
 * username, name and date, those fields are set before the map is requested.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUserNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;

/**
 * One member's tracking: the member's latest details from the "tracking.*" arguments, and on the
 * map the positions the member sent on the day, joined and numbered in order (for a blackbox GPS,
 * "tracking.GpsType" "1", from its history). The member list passes "tracking.username" and
 * "tracking.FirstAndLastname" for today; the search ("tracking.SEARCH" true) passes
 * "tracking.UsernameMembers", "tracking.NameMembers", "tracking.Date" (yyyy-MM-dd) and
 * "tracking.GpsType".
 */
public class TrackingUserFragmentNew extends Fragment implements OnMapReadyCallback {

    /**
     * Stays "" if the arguments give none, and is then sent to the presenter as is.
     */
    private String username = "";
    private String name = "";
    /**
     * Today's date from Utils, in the yyyy-MM-dd form the header and the time window expect; the
     * search may override it.
     */
    private String date = Utils.getDate();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking_user_new, container, false);

        // The fragment must be created with arguments; there is no fallback if they are missing.
        Bundle bundle = getArguments();
        if (bundle.getBoolean("tracking.SEARCH", false)) {
            username = bundle.getString("tracking.UsernameMembers", "");
            name = bundle.getString("tracking.NameMembers", "");
            // A search without "tracking.Date" keeps today's date.
            date = bundle.getString("tracking.Date", date);
        } else {
            username = bundle.getString("tracking.username", "");
            name = bundle.getString("tracking.FirstAndLastname", "");
        }

        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(name);
        TextView tvDate = view.findViewById(R.id.tvDate);
        // Converts the stored yyyy-MM-dd value into dd/MM/yyyy only for display; date itself stays
        // in yyyy-MM-dd for the queries.
        tvDate.setText(Utils.formateDateFromstring("yyyy-MM-dd", "dd/MM/yyyy", date));
        TextView tvActivityLastTime = view.findViewById(R.id.tvActivityLastTime);
        tvActivityLastTime.setText(bundle.getString("tracking.LastUpdate", ""));
        TextView customer_plan = view.findViewById(R.id.customer_plan);
        customer_plan.setText(bundle.getString("tracking.CusPlan", ""));
        TextView tvBatteryLastStatus = view.findViewById(R.id.tvBatteryLastStatus);
        // Only a blackbox GPS sends its battery level.
        if (bundle.getString("tracking.Bat_blacbox", "").equals("")) {
            tvBatteryLastStatus.setVisibility(View.GONE);
        } else {
            // The value is shown with a percent sign added; for example "85" becomes "85%".
            tvBatteryLastStatus.setText(bundle.getString("tracking.Bat_blacbox") + "%");
        }

        ImageView imgStatus = view.findViewById(R.id.imgStatus);
        // Only the exact string "1" shows online; any other value, or none, shows offline.
        imgStatus.setImageResource("1".equals(bundle.getString("tracking.Status")) ? R.drawable.ic_online2 : R.drawable.ic_offline2);

        ImageView os_icon = view.findViewById(R.id.os_icon);
        String os = bundle.getString("tracking.UserOS", "");
        // The OS codes are case-sensitive: "A" and "i". Any other value hides the icon but keeps
        // its space, since it is INVISIBLE rather than GONE.
        if (os.equals("A")) {
            os_icon.setImageResource(R.drawable.ic_android_mkt);
        } else if (os.equals("i")) {
            os_icon.setImageResource(R.drawable.ic_apple_mkt);
        } else {
            os_icon.setVisibility(View.INVISIBLE);
        }

        TextView status_plan = view.findViewById(R.id.status_plan);
        String statusPlan = bundle.getString("tracking.StatusPlan", "");
        if (statusPlan == null) {
            statusPlan = "";
        }
        // Matches the exact status strings; anything else, including "", shows the no-visit text
        // in gray.
        switch (statusPlan) {
            case "visited":
                status_plan.setTextColor(getResources().getColor(R.color.green_new_mkt));
                status_plan.setText(R.string.vistted);
                break;
            case "visitting":
                status_plan.setTextColor(getResources().getColor(R.color.greem_visitting_mkt));
                status_plan.setText(R.string.visitting);
                break;
            case "cancle":
                status_plan.setTextColor(getResources().getColor(R.color.red_new_mkt));
                status_plan.setText(R.string.visit_cancle);
                break;
            case "gps Lost":
                status_plan.setTextColor(getResources().getColor(R.color.gray_non_mkt));
                status_plan.setText(R.string.visit_gps_lost);
                break;
            default:
                status_plan.setTextColor(getResources().getColor(R.color.gray_non_mkt));
                status_plan.setText(R.string.no_visit_found);
                break;
        }

        // tracking.Img is already the image's address, or "" when the member has none.
        CircleImageView roundedImageViewUserImg = view.findViewById(R.id.roundedImageViewUserImg);
        String img = bundle.getString("tracking.Img", "");
        if (img != null && !img.equals("")) {
            // Picasso shows the default profile image while loading and again if loading fails.
            Picasso.get().load(img).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundedImageViewUserImg);
        } else {
            roundedImageViewUserImg.setImageResource(R.drawable.kisspng_profile);
        }

        // A new map fragment is made each time the view is created; getMapAsync calls onMapReady
        // once the map is ready.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync(this);
        // The child manager places the map inside this fragment's own layout, so it is removed
        // along with this fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_tracking, mapFragment).commit();
        return view;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // The window covers the whole day of date, from 00:00:00 to 23:59:59, in the "yyyy-MM-dd
        // HH:mm:ss" form sent to the presenter.
        String start = date + " 00:00:00";
        String end = date + " 23:59:59";
        String license = PreferencesData.license(getActivity());
        // A blackbox GPS's points come from its history, a phone's from its route of the day.
        if ("1".equals(getArguments().getString("tracking.GpsType"))) {
            // The blackbox history call also gets the fixed arguments "1" and "", passed through
            // as is.
            new MemberPresenter().pdaTracking_History(getActivity(), username, start, end, license, "1", "", new ListenerResponse.trackingUserNew() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String error) {
                    // showError itself checks that the fragment is still attached before making a
                    // toast.
                    showError(error);
                }

                @Override
                public void onFail(String message) {
                    // The server message is ignored. The attached check comes first because
                    // getString needs the fragment to be attached.
                    if (getActivity() != null) showError(getString(R.string.no_data_tracking));
                }

                @Override
                public void onResponse(List<TrackingUserNodeNewResponse> response) {
                    List<String[]> points = new ArrayList<>();
                    // Only the first response's first sourceDetail is read; if its data is null,
                    // an empty list reaches drawRoute, which reports no data.
                    if (response.get(0).sourceDetail.get(0).data != null) {
                        for (TrackingUserNodeNewResponse.SourceDetail.Datum datum : response.get(0).sourceDetail.get(0).data) {
                            // Order is latitude, longitude, time, matching point[0], point[1] and
                            // point[2] in drawRoute.
                            points.add(new String[]{datum.lat, datum.lon, datum.S_time});
                        }
                    }
                    drawRoute(googleMap, points);
                }
            });
        } else {
            new MemberPresenter().pdaTracking_download_route(getActivity(), username, date, start, end, license, new ListenerResponse.trackingUser() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }

                @Override
                public void onFail(String message) {
                    if (getActivity() != null) showError(getString(R.string.no_data_tracking));
                }

                @Override
                public void onResponse(List<TrackingUserNodeResponse> response) {
                    List<String[]> points = new ArrayList<>();
                    if (response.get(0).sourceDetail.get(0).data != null) {
                        for (TrackingUserNodeResponse.SourceDetail.Datum datum : response.get(0).sourceDetail.get(0).data) {
                            // The phone route uses its own field names but the same latitude,
                            // longitude, time order.
                            points.add(new String[]{datum.latitudeNow, datum.longtitudeNow, datum.updateDate});
                        }
                    }
                    drawRoute(googleMap, points);
                }
            });
        }
    }

    private void showError(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The points (latitude, longitude, time) joined in order, each marked with its number and time. */
    private void drawRoute(GoogleMap googleMap, List<String[]> points) {
        List<LatLng> route = new ArrayList<>();
        for (String[] point : points) {
            // A point without a position ("" or "0.0") is left out of the route.
            try {
                // A null or empty coordinate makes parseDouble throw, and the catch drops just
                // that point.
                LatLng position = new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
                // A point is dropped only when both coordinates are zero; a point with one zero
                // coordinate is kept.
                if (position.latitude != 0.0 || position.longitude != 0.0) {
                    route.add(position);
                    // The number is route.size() after adding, so dropped points take no number;
                    // for valid, empty, valid the markers read "1." and "2.".
                    googleMap.addMarker(new MarkerOptions().position(position).title(route.size() + ". " + name)
                            .snippet(getString(R.string.t_time) + " : " + point[2]));
                }
            } catch (Exception e) {
            }
        }
        // With no usable point, only the no-data message appears; no line is drawn and the camera
        // stays put.
        if (route.isEmpty()) {
            if (getActivity() != null) showError(getString(R.string.no_data_tracking));
            return;
        }
        googleMap.addPolyline(new PolylineOptions().addAll(route).color(Color.BLUE).width(8f));
        // The camera centres on the last kept point, the newest in the order sent, at zoom 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.get(route.size() - 1), 15f));
    }
}
