/*
 * Lets the user pick a position on a Google map and passes it to EditCustomerDataFragment. The map
 * starts from a customer's stored coordinates or from the device's last known location. setView
 * reads the arguments, attaches a SupportMapFragment and checks location permission; once every
 * requested permission is granted, onMapReady centres on the customer when CUSTOMER_ARRAY2 was
 * supplied and on the device otherwise. The draggable marker mCurrLocationMarker is shared state:
 * each placement or drag end reverse-geocodes it through getLocationDetail, which shows the
 * address and re-creates the marker. The confirm button pops two back-stack entries and can open
 * the edit screen with the marker's coordinates.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddCustomer;
import ws.mirirex.tigerearth.bams.view.fragment.customer.EditCustomerDataFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class MapLocationFragment extends Fragment implements OnMapReadyCallback {
    /**
     * newInstance stores these keys and onCreate copies them into mParam1 and mParam2, while
     * setView reads its own keys such as CUS_CODE and CUSTOMER_ARRAY2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View view;
    /**
     * The last geocoded marker position as strings, set in getLocationDetail.
     */
    private String lat_select = "";
    private String lon_select = "";
    private SupportMapFragment mapFragment;
    GoogleMap gMap;
    FragmentManager supportFragmentManager;
    /**
     * The single draggable marker. Every placement removes the previous one first, and its
     * position is what confirm sends.
     */
    Marker mCurrLocationMarker;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private static final String TAG = "MapLocationFragment";
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final float DEFAULT_ZOOM = 15f;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Set to true only when every requested location permission is granted. While it is false,
     * onMapReady and getDeviceLocation place nothing.
     */
    private Boolean mLocationPermissionsGranted = false;
    private TextView tv_detailLocation;
    private LatLng latLng;
    private ArrayList<AddCustomer> body_cus = new ArrayList<>();
    /**
     * Filled from CUSTOMER_ARRAY2. When it is not null, its first element supplies the starting
     * coordinates and the sales user checked on confirm.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer_edit = new ArrayList<>();

    private FrameLayout frameLayout;
    private String customercode = "";
    private String group_id = "";
    private LinearLayout layout_mark;
    private CustomerNearByResponse.Datum customer_edit_data;

    public MapLocationFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MapLocationFragment.
     */
    public static MapLocationFragment newInstance(String param1, String param2) {
        MapLocationFragment fragment = new MapLocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is wrapped in a new FrameLayout, which is the fragment's root;
        // setView adds the layout to it at its end.
        frameLayout = new FrameLayout(getActivity());
        view = inflater.inflate(R.layout.fragment_map_location, container, false);
        setView(view);
        return frameLayout;
    }

    private void setView(View view) {
        // A null bundle keeps the field defaults. A bundle that lacks a key sets that field to
        // null, including the lists.
        Bundle mArg = this.getArguments();
        if (mArg != null) {
            customercode = mArg.getString("CUS_CODE");
            body_cus = mArg.getParcelableArrayList("CUS_ARRAY_ADD");
            // A null customer_edit selects device-location mode in onMapReady and makes the mark
            // button do nothing.
            customer_edit = mArg.getParcelableArrayList("CUSTOMER_ARRAY2");
            group_id = mArg.getString("GROUP_ID");
        }

        if (customer_edit != null) {
            Log.d(TAG, "setViewcustomer_edit: " + Utils.getGson().toJson(customer_edit));
        }

        supportFragmentManager = getActivity().getSupportFragmentManager();
        layout_mark = view.findViewById(R.id.layout_mark);

        // initMap also calls getMapAsync when permission is already held, so onMapReady can run
        // more than once; each run acts on the current state.
        mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync(this);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        // The map lives in this fragment's child fragment manager under R.id.map, so it follows
        // this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        // The map may become ready before or after permission is granted, so onMapReady checks
        // mLocationPermissionsGranted itself.
        getLocationPermission();

        tv_detailLocation = view.findViewById(R.id.tv_detailLocation);

        LinearLayout layout_current = view.findViewById(R.id.layout_current);
        layout_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-centres on the device's last known location and replaces the marker.
                getDeviceLocation();
            }
        });

        layout_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the marker to the customer's stored coordinates, discarding any drag.
                if (customer_edit != null) {
                    layout_mark.setVisibility(View.VISIBLE);
                    customer_edit_data = customer_edit.get(0);
                    getCustomerLocation();
                }
            }
        });

        LinearLayout layout_confirm = view.findViewById(R.id.layout_confirm);
        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two pops happen whatever follows. In device mode customer_edit_data stays
                // null, so confirm only navigates back.
                supportFragmentManager.popBackStack();
                supportFragmentManager.popBackStack();
                // As the address screen does, the edit screen gets the marker's position under
                // CUS_LAT/CUS_LON, for a user who may edit the customer (as on its detail screen).
                if (customer_edit_data != null && mCurrLocationMarker != null && (PreferencesData.user(getContext()).getUsername().equalsIgnoreCase(customer_edit_data.sales) || Utils.isManagerAdmin(getContext()))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CUS_CODE", customercode);
                    bundle.putParcelableArrayList("CUSTOMER_ARRAY2", customer_edit);
                    bundle.putString("GROUP_ID", group_id);
                    // Coordinates travel as decimal strings from String.valueOf(double); for
                    // example 13.75 becomes "13.75".
                    bundle.putString("CUS_LAT", String.valueOf(mCurrLocationMarker.getPosition().latitude));
                    bundle.putString("CUS_LON", String.valueOf(mCurrLocationMarker.getPosition().longitude));
                    bundle.putString("AREA_SIZE", customer_edit_data.AreaSize);
                    bundle.putString("locationDetail", customer_edit_data.ADD_NUMBER);
                    EditCustomerDataFragment fragment = new EditCustomerDataFragment();
                    fragment.setArguments(bundle);
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.main_content, fragment, "ADD_ADDRESS")
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        // Adding the inflated view last attaches the whole configured layout to the root returned
        // by onCreateView.
        frameLayout.addView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's bottom navigation while this screen is resumed, and onPause shows
        // it again. The cast requires the host to be MainActivity.
        MainActivity mainDialog = (MainActivity) getActivity();
        assert mainDialog != null;
        mainDialog.getNavigation().setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity mainDialog = (MainActivity) getActivity();
        assert mainDialog != null;
        mainDialog.getNavigation().setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.gMap = googleMap;
        // Without permission the map keeps its default view and no marker is placed.
        if (mLocationPermissionsGranted) {
            if (customer_edit != null) {
                layout_mark.setVisibility(View.VISIBLE);
                customer_edit_data = customer_edit.get(0);

                getCustomerLocation();
            } else {
                layout_mark.setVisibility(View.GONE);
                getDeviceLocation();
            }

            // setMyLocationEnabled needs an explicit permission check, and this one returns only
            // if both fine and coarse are denied.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            gMap.setMyLocationEnabled(true);
            // Shows the device's location dot but hides the built-in button, because
            // layout_current offers that action instead.
            gMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both permissions must already be held to skip the request; otherwise both are asked for
        // together, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getContext(), COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                initMap();
            } else {
                requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was cancelled. Any denied entry also leaves the
        // flag false; for example, fine denied with coarse granted gives no location.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        mLocationPermissionsGranted = true;
        initMap();
    }

    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        // Asks for the map again so that onMapReady runs now that the flag is true.
        mapFragment.getMapAsync(this);
    }

    /**
     * Centres on the customer's stored latitude and longitude strings, replaces the marker with a
     * draggable one and geocodes it. parseDouble throws on null or non-numeric text before the
     * camera moves, and the catch turns any failure into a toast.
     */
    private void getCustomerLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        try {
            // LATITUDE
            double latitude = Double.parseDouble(customer_edit_data.latitude);
            // LONGITUDE
            double longitude = Double.parseDouble(customer_edit_data.longitude);
            latLng = new LatLng(latitude, longitude);
            // The title "My Location" tells moveCamera not to add its own marker, so only the
            // draggable marker below is added.
            moveCamera(new LatLng(latitude,
                            longitude),
                    DEFAULT_ZOOM,
                    "My Location");

            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .title(getString(R.string.current_location)));
            if (latLng != null) {
                getLocationDetail();
            }

            // Each call sets a new drag listener on the map, replacing the earlier one.
            gMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    // After a drag the camera follows the marker, and the address is looked up for
                    // the new position.
                    gMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrLocationMarker.getPosition()));
                    getLocationDetail();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getCustomerLocation: " + e.getMessage());
            Toast.makeText(getContext(), "unable to get customer location", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        try {
            if (mLocationPermissionsGranted) {
                // getLastLocation can succeed with a null result, for example when no fix is
                // cached; the else branch below then shows a toast.
                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d(TAG, "onComplete: found location!");
                            Location currentLocation = (Location) task.getResult();
                            try {
                                latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

                                moveCamera(new LatLng(currentLocation.getLatitude(),
                                                currentLocation.getLongitude()),
                                        DEFAULT_ZOOM,
                                        "My Location");

                                if (mCurrLocationMarker != null) {
                                    mCurrLocationMarker.remove();
                                }

                                mCurrLocationMarker = gMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .draggable(true)
                                        .title(getString(R.string.current_location)));
                                if (latLng != null) {
                                    getLocationDetail();
                                }

                                gMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                                    @Override
                                    public void onMarkerDragStart(Marker marker) {

                                    }

                                    @Override
                                    public void onMarkerDrag(Marker marker) {

                                    }

                                    @Override
                                    public void onMarkerDragEnd(Marker marker) {
                                        gMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrLocationMarker.getPosition()));
                                        getLocationDetail();
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                        } else {
                            Log.d(TAG, "onComplete: current location is null");
                            Toast.makeText(getContext(), "unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e(TAG, "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    private void getLocationDetail() {
        Geocoder geocoder;
        List<Address> addresses = null;
        // Asks the Geocoder, with the app's locale, for at most one address at the marker. An
        // IOException, such as a network failure, is only printed.
        geocoder = new Geocoder(getContext(), Utils.getLocale());

        try {
            addresses = geocoder.getFromLocation(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude, 1);
            // no address found for this position (e.g. open sea)
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String address = addresses.get(0).getAddressLine(0);
            if (address != null) {
                Log.d(TAG, "getLocationDetail: " + Utils.getGson().toJson(address));
                tv_detailLocation.setText(address);
                // The marker is replaced by one at the same position whose title is the address,
                // and lat_select and lon_select record that position as strings.
                if (mCurrLocationMarker != null) {
                    mCurrLocationMarker.remove();
                }
                latLng = new LatLng(mCurrLocationMarker.getPosition().latitude,
                        mCurrLocationMarker.getPosition().longitude);

                lat_select = String.valueOf(latLng.latitude);
                lon_select = String.valueOf(latLng.longitude);

                mCurrLocationMarker = gMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .draggable(true)
                        .title(address));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera instantly, without animation. Any title other than "My Location" also adds
     * a plain marker that cannot be dragged.
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        Log.d(TAG, "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

        if (!title.equals("My Location")) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .title(title);
            gMap.addMarker(options);
        }
    }
}
