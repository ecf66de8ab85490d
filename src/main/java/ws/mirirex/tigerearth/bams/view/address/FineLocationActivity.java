/*
 * Lets the user pick a place on a Google map and saves it in shared preferences. Creation first
 * settles both location permissions, and the map is loaded only when both are granted. onMapReady
 * then centres the camera on the device's last known location. The mark button drops a single
 * draggable marker at latLngSearch. The confirm button writes that marker's position, with the
 * name and address fields, into the CHAT_LOCATION_DATA preferences before leaving the screen.
 */
package ws.mirirex.tigerearth.bams.view.address;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ws.mirirex.tigerearth.bams.R;

public class FineLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Zoom level for both the device-location camera move and the search marker.
     */
    private static final float DEFAULT_ZOOM = 15f;
    private final String TAG = "FineLocationActivity";
    /**
     * Any value works as long as onRequestPermissionsResult compares against the same one to
     * recognise this activity's request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Set true only when both location permissions are granted. It gates map loading and every
     * device-location lookup.
     */
    private Boolean mLocationPermissionsGranted = false;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private GoogleMap gMap;
    /**
     * latLngSearch is where the mark button places its marker; getDeviceLocationMark handles it
     * being null.
     */
    private LatLng latLng, latLngSearch;
    private SupportMapFragment mapFragment;
    /**
     * The draggable marker added by the mark button. Its final position, after any drag, is what
     * confirm saves.
     */
    private Marker marker;

    /**
     * These start as empty strings, so confirming before a marker exists stores an empty latlon,
     * name and address.
     */
    private String location_latlon = "";
    private String location_lat = "";
    private String location_lon = "";
    private String location_name = "";
    private String location_address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fine_location);


        // The map is created only once permission is settled: here if both permissions are already
        // held, otherwise in onRequestPermissionsResult. Without both, the map is never loaded.
        getLocationPermission();

        // Custom button that recentres the camera on the device; the map's own my-location button
        // is hidden in onMapReady.
        LinearLayout layout_cur = findViewById(R.id.layout_cur);
        layout_cur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: clicked gps icon");
                getDeviceLocation();
            }
        });

        // Drops the draggable marker at the searched position.
        LinearLayout layout_mark = findViewById(R.id.layout_mark);
        layout_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: clicked gps icon");
                getDeviceLocationMark();
            }
        });

        LinearLayout layout_confirm = findViewById(R.id.layout_confirm);
        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "OK", Toast.LENGTH_SHORT).show();
                // Stores latlon ("lat,lon" of the placed marker, where the user dragged it), name
                // and address, which stay empty strings unless assigned; lat and lon alone are not
                // stored. apply() writes to disk asynchronously, but readers in this process see the
                // new values at once.
                if (marker != null) {
                    location_lat = String.valueOf(marker.getPosition().latitude);
                    location_lon = String.valueOf(marker.getPosition().longitude);
                    location_latlon = location_lat + "," + location_lon;
                }
                SharedPreferences sp = getSharedPreferences("CHAT_LOCATION_DATA", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("chat.location.latlon", location_latlon);
                spe.putString("chat.location.name", location_name);
                spe.putString("chat.location.address", location_address);
                spe.apply();
                Log.d(TAG, "onClicklocation:  " + location_latlon + "  " + location_name + "  " + location_address);
                // Returns to the previous screen once the values are stored.
                onBackPressed();
            }
        });

        // Set during creation so the soft keyboard stays hidden when the screen first appears.
        hideSoftKeyboard();
    }


    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        // Both permissions are always requested together, so missing just one re-asks for both.
        String[] permissions = {FINE_LOCATION, COURSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getApplicationContext(), FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                initMap();
            } else {
                ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry leaves the flag false and the map unloaded. An empty result array, as
        // when the request is interrupted, has the same effect.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            mLocationPermissionsGranted = false;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                mLocationPermissionsGranted = true;
                initMap();
            }
        }
    }


    private void getDeviceLocationMark() {
        try {
            // Removing the old marker first keeps at most one search marker on the map.
            if (marker != null) {
                marker.remove();
            }
            Log.d(TAG, "onPlaceSelected: onClicklocation " + latLngSearch);
            // If anything in this block throws while latLngSearch is null, the catch shows a short
            // message asking for a search. Other failures, such as gMap still being null before
            // onMapReady, only print the stack trace.
            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latLngSearch, DEFAULT_ZOOM);
            gMap.moveCamera(camera);
            MarkerOptions markerOptions = new MarkerOptions().position(latLngSearch).draggable(true);
            marker = gMap.addMarker(markerOptions);

        } catch (Exception e) {
            if (latLngSearch == null) {
                Toast.makeText(this, "กรุณาค้นหาสถานที่", Toast.LENGTH_SHORT).show();
            } else {
                e.printStackTrace();
            }
        }
    }

    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;

        if (mLocationPermissionsGranted) {
            getDeviceLocation();

            // Re-checked because setMyLocationEnabled needs a location permission. It returns
            // early only when neither permission is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            gMap.setMyLocationEnabled(true);
            // The built-in button is hidden because layout_cur does the same job.
            gMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");

        // A fresh client is fetched on every call.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        try {
            if (mLocationPermissionsGranted) {
                // getLastLocation can succeed with a null result when no location is cached. That
                // shows the same short message as a failure, and the camera stays where it is.
                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d(TAG, "onComplete: found location!");
                            Location currentLocation = (Location) task.getResult();
                            try {
                                // If the button is tapped before the map is ready, gMap is null
                                // and the exception from moveCamera is swallowed, so the camera
                                // does not move.
                                moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), DEFAULT_ZOOM, "My Location");
                            } catch (Exception e) {
                            }
                        } else {
                            Log.d(TAG, "onComplete: current location is null");
                            Toast.makeText(FineLocationActivity.this, "unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e(TAG, "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    private void moveCamera(LatLng latLng, float zoom, String title) {
        Log.d(TAG, "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);

        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        // Any other title adds a plain, non-draggable marker. In this class moveCamera is only
        // called with "My Location", so this branch adds nothing.
        if (!title.equals("My Location")) {
            MarkerOptions options = new MarkerOptions().position(latLng).title(title);
            gMap.addMarker(options);
        }
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        // ALWAYS_HIDDEN asks the window to keep the soft keyboard hidden when it gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
