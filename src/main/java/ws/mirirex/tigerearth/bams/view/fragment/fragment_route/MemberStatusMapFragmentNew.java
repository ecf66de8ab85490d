package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client.structure.upload.UserOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

/**
 * Tracking screen that shows department members on a Google map. The inflated layout is wrapped in
 * frameLayout, which is what onCreateView returns.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {
    private static final String TAG = "MemberStatusMapFragmentNew";
    private static final String COURSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * These static fields outlive the fragment instance and are shared by all instances. setView
     * reassigns user, license and mMemberPresenter each time, but mDepart keeps its last value if
     * restoring preferences fails.
     */
    private static PreferencesData.User user;
    private static ArrayList<UserOnlineSpinner> listOfMembers_add;
    private static ArrayList<UserOnlineSpinner> listOfMembers;
    private static ArrayList<DepartmentOnlineSpinner> listOfUsers;
    private static String mDepart = "";
    private static String m_member_name = "";
    private static MemberPresenter mMemberPresenter;
    private static String license;
    private static String mdepartmentId = "";
    private static String mdepartmentName = "";
    private SupportMapFragment mapFragment;
    private RadioButton Defaultmap;
    private RadioButton satellitemap;
    private RecyclerView recyclerViewDepart;
    private RadioGroup Groupselectmap;
    private ImageView back;
    Dialog dialog;
    private ImageView imgselect;
    private FrameLayout frameLayout;
    GoogleMap mGoogleMap;
    private String departmentId = "";
    private String Module_access = "";
    private boolean isManagerAdmin = false;
    private List<CustomerNearByResponse.Datum> cusData;
    private GetVisitHistoryNodeResponse.Data customer_during_visit;
    Marker locationMarker = null;
    List<Marker> markerList = new ArrayList<Marker>();
    LatLngBounds.Builder builder = null;
    private boolean isSearchDepart = false;
    private boolean isSearchOnline = false;
    private boolean isSearchOffline = false;
    private String mSearchGpsType = "";
    private String mUsername = "";
    private SharedPreferences mSharePreference;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_all;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_online;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_offline;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_user;
    private LatLng latLng2;
    private ProgressBar progressBarDep;
    private TextView spinner;
    private LinearLayout layoutspiner;
    private View view;
    private RecyclerView list_member;
    private AdapterMember adapterMember;
    private AdapterMemberNew adapterMemberNew;
    private LinearLayout fAddPlan, statusshow;
    /**
     * The retry delay for r is 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private int m = 5 * 60 * 1000;
    // reloads members of the selected department, otherwise retries after m milliseconds
    final Runnable r = new Runnable() {
        @Override
        public void run() {
            if (!departmentId.equals("")) {
                getMemberNew(departmentId);
            } else {
                // Re-posting itself keeps r polling every m ms until a department is selected.
                handler.postDelayed(MemberStatusMapFragmentNew.this.r, m);
            }
        }
    };
    int index = 0;
    int indexCutomer = 0;
    int indexOnLine = 0;
    int indexOffLine = 0;
    private Handler handler;
    private APIInterface apiInterfaces;
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList;
    private String Maptype;
    private String token = "";
    private String departmentName = "";
    int distanceKm = 5;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    boolean flag = true;
    private Gson gson;
    private SlidingUpPanelLayout sliding_layout;
    private FragmentManager supportFragmentManager;
    private boolean isAllowVisit = false;
    private Boolean mLocationPermissionsGranted = false;
    private TextView tvTitle;
    private Button profile;
    private Button profile_hide;
    private int mapchange;
    Dialog dialogLoading;

    private void initMap() {
        mapFragment.getMapAsync(this);
    }

    private void getLocationPermission() {

        String[] permissions = {FINE_LOCATION, COURSE_LOCATION};

        // Both FINE and COARSE must be granted before the map is initialised. If either is
        // missing, both are requested together, and the answer arrives with request code 1234.
        if (ContextCompat.checkSelfPermission(getContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                initMap();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns the check-in state from the IS_CHECK_IN preference and defaults to false. If reading
     * it throws, the SQLite work-time check-in state decides instead.
     */
    private boolean checkWorktime() {

        SharedPreferences pref;
        boolean isCheckInOut= false;

        try {
            pref = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            isCheckInOut = pref.getBoolean("IS_CHECK_IN",false);
        }catch (Exception e){
            pref = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            isCheckInOut = pref.getBoolean("IS_CHECK_IN",false);

            // This value overrides the preference value read just above.
            SQLiteHelper sl = new SQLiteHelper(getContext());
            isCheckInOut = sl.isWorkTimeCheckIn();
        }


        if (isCheckInOut) {
            return true;
        }

        return false;
    }
    /**
     * Shows a non-cancelable prompt only when Bluetooth is off, beacon check-in is enabled in the
     * host preferences, and the user is checked in.
     */
    private void dialogBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        boolean isBluetoothEnabled = false;
        // Any non-zero stored value enables beacon check-in. A missing key counts as 0, which
        // means disabled.
        boolean Bluetoothchan = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).getInt("bamsTest.get_beacon_checkin", 0) == 0 ? false : true;
        try {

            // getAdapter() returns null on devices without Bluetooth, and the resulting exception
            // is treated as Bluetooth being off.
            isBluetoothEnabled =  bluetoothManager.getAdapter().isEnabled();
        }catch (Exception e){
            isBluetoothEnabled = false;
        }
        if (!isBluetoothEnabled && Bluetoothchan && checkWorktime()) {
            AlertDialog.Builder builder;
            // The Material alert theme is only available from API 21.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getContext());
            }
            // With no negative button and cancel disabled, the dialog closes only through the
            // settings button.
            builder.setCancelable(false);
            builder.setIcon(R.drawable.bluetooth);
            builder.setTitle(getResources().getString(R.string.bluetooth));
            builder.setMessage(getResources().getString(R.string.Bluetooth_not_enabled) + " \n" + getResources().getString(R.string.please_turn_on_your_bluetooth));
            builder.setPositiveButton(getResources().getString(R.string.open_bluetooth_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }catch (Exception e){
                    }

                }
            });
            builder.show();

        }
    }

    /**
     * The order matters. setView adds the inflated layout to frameLayout, so frameLayout must be
     * created first. getDeviceLocation only acts when mLocationPermissionsGranted is already true,
     * which holds only if both permissions were granted before this call. The wrapper frameLayout
     * is returned, not view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        frameLayout = new FrameLayout(getActivity());
        // The layout is inflated without a parent, so its root layout params are not applied.
        // setView attaches it to frameLayout afterwards.
        view = inflater.inflate(R.layout.fragment_member_status_map_new, null);
        setToolbar(view);
        setView(view);
        dialogBluetooth();
        getLocationPermission();
        getDeviceLocation();
        return frameLayout;
    }

    /**
     * "THAI" maps to "th" and every other value maps to "en". A null language throws.
     * Locale.setDefault changes the default locale for the whole process.
     */
    private void changeMapLanguage(String language) {

        String languageToLoad = "";
        if (language.equals("THAI")) {
            languageToLoad = "th";
        } else {
            languageToLoad = "en";
        }

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        // The setLocale path applies from API 17 upward.
        if (Build.VERSION.SDK_INT > 16) {
            configuration.setLocale(locale);
            Context ctx = getContext();
            ctx.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Saves the map type, syncs the radio buttons and sets mapchange to the matching GoogleMap
     * constant: 1 is MAP_TYPE_NORMAL and 4 is MAP_TYPE_HYBRID. Any value other than "Default"
     * selects 4.
     */
    private void PutItemTypeMap(String maptype) {

        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putString("bamsTest.mapstype", maptype);
        editor.apply();
        Maptype = maptype;

        if (maptype.equals("Default")) {
            Defaultmap.setChecked(true);
            mapchange = 1;
        } else {
            satellitemap.setChecked(true);
            mapchange = 4;
        }
    }

    private void setView(View view) {
        dialogLoading = Utils.dialogLoading(getContext());
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        supportFragmentManager = getActivity().getSupportFragmentManager();
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(getResources().getString(R.string.title_tracking));

        handler = new Handler();
        mMemberPresenter = new MemberPresenter();

        mSharePreference = getActivity().getSharedPreferences("STATE_SEARCH_TRACK", Context.MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are parsed as month and day without padding, a two-digit year, and 12-hour time
        // with an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
        apiInterfaces = APIClient.getClient(HostUrl.host_url(getActivity())).create(APIInterface.class);

        // init views
        sliding_layout = view.findViewById(R.id.sliding_layout);
        progressBarDep = view.findViewById(R.id.progressBarDep);
        spinner = view.findViewById(R.id.spinnerDepartment);
        list_member = view.findViewById(R.id.list_member);
        layoutspiner = view.findViewById(R.id.linearLayout15);
        list_member.setLayoutManager(new LinearLayoutManager(getActivity()));
        list_member.setHasFixedSize(true);
        Defaultmap = view.findViewById(R.id.defaultmap);
        satellitemap = view.findViewById(R.id.satellitemap);
        Groupselectmap = view.findViewById(R.id.Grouselectmap);
        fAddPlan = view.findViewById(R.id.fAddPlan);
        statusshow = view.findViewById(R.id.statusshow);

        mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync((OnMapReadyCallback) this);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync((OnMapReadyCallback) this);
        }

        // commit() is asynchronous, so the map container inside view only needs to be in the
        // hierarchy when the transaction runs, after view is added below.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_member, mapFragment).commit();
        frameLayout.addView(view);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_member, mapFragment).commit();


        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        profile.setVisibility(View.VISIBLE);

        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile_hide.setVisibility(View.GONE);

        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);
        dialog = Utils.dialogDownload(getActivity());
        try {
            // The catch handles a stored value that is not a String, for example a
            // ClassCastException, and falls back to "Default".
            Maptype = mSharePreference.getString("bamsTest.mapstype", "Default");
            // The change listener on Groupselectmap is attached only further down, so calling
            // setChecked here restores the saved map type without triggering that listener or
            // setting the map type before the map exists.
            PutItemTypeMap(Maptype);
        } catch (Exception e) {
            Maptype = "Default";
            PutItemTypeMap(Maptype);
        }

        // Restores the saved search filters. Online and offline both default to true and GPS type
        // defaults to "0". On an exception, the remaining fields keep their previous values.
        try {
            isSearchDepart = mSharePreference.getBoolean("tracking.SEARCH_Depart", false);
            mDepart = mSharePreference.getString("tracking.DepartmetID", "");
            isSearchOnline = mSharePreference.getBoolean("tracking.StatusOnline", true);
            isSearchOffline = mSharePreference.getBoolean("tracking.StatusOffline", true);
            mSearchGpsType = mSharePreference.getString("tracking.GpsType", "0");
            mUsername = mSharePreference.getString("tracking.User_name", "");

        } catch (Exception ex) {

        }

        // PutItemTypeMap calls setChecked on the button that is already checked, and a RadioGroup
        // fires no change for that, so this listener does not recurse.
        Groupselectmap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (Defaultmap.isChecked()) {
                    PutItemTypeMap("Default");
                } else {
                    PutItemTypeMap("Satellite");
                }
                mGoogleMap.setMapType(mapchange);
            }
        });

        statusshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStatustooltips();
            }
        });


        fAddPlan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nearby visit lookup needs GPS enabled first and then a network connection. Each
                // missing condition opens its own settings prompt.
                if (Utils.isGPS(getActivity())) {

                    if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                        LatLng latLngCustomerNear = Utils.getLatLng(getActivity());
                        // (0, 0) is treated as "no fix", and the network-based location is used
                        // instead.
                        if (latLngCustomerNear.latitude == 0 && latLngCustomerNear.longitude == 0) {
                            latLngCustomerNear = Utils.getLatLngNetwork(getActivity());
                        }
                        Log.e("Map", "latLngCustomerNear " + Utils.getGson().toJson(latLngCustomerNear));
                        // Coordinates are passed to getVisitHistory as decimal strings.
                        if (latLngCustomerNear != null) {
                            String lat = String.valueOf(latLngCustomerNear.latitude);
                            String lon = String.valueOf(latLngCustomerNear.longitude);
                            getVisitHistory(getActivity(), lat, lon);
                        }


                    } else {

                        AlertDialog.Builder builder;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(getActivity());
                        }
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.alert);
                        builder.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                        builder.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                        builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                } else {

                    AlertDialog.Builder builder;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.my_location);
                    builder.setTitle(getResources().getString(R.string.location_l));
                    builder.setMessage(getResources().getString(R.string.gps_network_not_enabled) + " " + getResources().getString(R.string.please_turn_on_your_gps));
                    builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);

                            }catch (Exception e){

                            }

                        }
                    });
                    builder.show();

                }

            }
        });
        // The welcome screen is shown only while FIRST_TRACKING is unset or true.
        SharedPreferences pref = getContext().getSharedPreferences("FIRST_TRACKING", Context.MODE_PRIVATE);
        boolean isFirst = pref.getBoolean("FIRST_TRACKING", true);
        if (isFirst) {
            wellcomeScreen();
        }

    }



    /**
     * Reads the last known location into latLng2 only if permission was already granted. A null
     * result is caught and leaves latLng2 unchanged. A failed task shows a toast.
     */
    private void getDeviceLocation() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        try {
            if (mLocationPermissionsGranted) {

                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            Location currentLocation = (Location) task.getResult();
                            try {

                                latLng2 = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                            } catch (Exception e) {
                                // No GPS
                            }
                        } else {
                            Toast.makeText(getContext(), "unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // location permission not granted

        }


    }

    private void wellcomeScreen() {

        Dialog dialog = new WellComeScreen(getActivity()).dialogWellComeScreen(getActivity(),getActivity().getString(R.string.title_tracking), R.raw.tracking, new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
        // The flag is cleared before the dialog is shown, so the welcome screen appears only once
        // even if it is closed without pressing ok.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("FIRST_TRACKING", Context.MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_TRACKING", false);
        editor.apply();
        dialog.show();
    }


}
