/*
 * Shows department members on a Google map and in a sliding list, and lets the user start a
 * customer visit from a nearby-customer picker. The map arrives through getMapAsync; onMapReady
 * stores mGoogleMap and starts getMemberNew, which filters the member response by the saved
 * online/offline flags, binds AdapterMemberNew, and places markers through recursive methods that
 * each advance an index field and end by fitting the camera to the shared LatLngBounds.Builder.
 * Each successful member load reposts the Runnable r on the Handler, so list and markers refresh
 * every m milliseconds until onPause or onStop removes it. The add-plan button runs a separate
 * chain: visit history, then nearby customers, then a picker whose adapter checks the work-time
 * flag and open visits before a visit plan line is uploaded and both chains refresh.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_route;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.APIClient;
import ws.mirirex.tigerearth.bams.client.APIInterface;
import ws.mirirex.tigerearth.bams.client.HostUrl;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client.structure.MemberStatusOnMap;
import ws.mirirex.tigerearth.bams.client.structure.upload.UserOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MemberStatusOnMapResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.controller.CustomInfoWindowAdapterNew;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.RoundedImageView;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityFragment;
import ws.mirirex.tigerearth.bams.view.fragment.fragment_dashboard.new_dashboard.AdapterDepartment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;
import ws.mirirex.tigerearth.bams.wellcome_screen.WellComeScreen;

/**
 * Tracking screen that shows department members on a Google map. The inflated layout is wrapped in
 * frameLayout, which is what onCreateView returns.
 *
 * Map fragment that loads the user's visit history, then customers within distanceKm of the
 * device, and either draws them as markers or lists them in a picker dialog. The loading dialog is
 * shown when the history request starts and is dismissed from the nearby-customer callbacks, so
 * dialogLoading must exist before any request runs.
 *
 * Fragment showing the status of members on a map, with the search and department
 * dialogs, the visit-history dialog, and the map and lifecycle handling.
 *
 * Map screen showing members' locations and online status, with a member list.
 *
 * Fragment that places customers and online/offline members as markers on a GoogleMap, one item
 * per call, and fits the camera around everything placed. mGoogleMap must be assigned before any
 * marker method runs.
 *
 * Map screen that lists members in a sliding panel and uses the map's markers to locate them.
 *
 * Shows each member's status rows and map markers. Tapping a row opens tracking, and tapping a
 * photo moves the map to that member.
 *
 * Map fragment for member status. The adapter below lists nearby customers and routes a tapped row
 * to the work-time page, the activity page of a customer already being visited, or a dialog that
 * adds a new visit. The static user and license must be set before a row is tapped, because the
 * visit request and the visit id read them.
 */
public class MemberStatusMapFragmentNew extends Fragment implements OnMapReadyCallback {
    private static final String TAG = "MemberStatusMapFragmentNew";
    private static final String COURSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Request code passed together with the fine and coarse location permissions to
     * ActivityCompat.requestPermissions.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * These static fields outlive the fragment instance and are shared by all instances. setView
     * reassigns user, license and mMemberPresenter each time, but mDepart keeps its last value if
     * restoring preferences fails.
     *
     * Static, so every instance of this fragment shares the same user and license. Both must be
     * set before a request body is built, or the call throws inside the surrounding try and the
     * request is never sent.
     */
    private static PreferencesData.User user;
    private static ArrayList<UserOnlineSpinner> listOfMembers_add;
    private static ArrayList<UserOnlineSpinner> listOfMembers;
    /**
     * Department list for showDialog, assigned from the getDepartmentNode response in
     * getDepartment; showDialog's adapter and its search box both read it, so it has to be filled
     * before that dialog opens.
     */
    private static ArrayList<DepartmentOnlineSpinner> listOfUsers;
    /**
     * Department id restored from the saved search state; recallApi, onResume and onMapReady load
     * it only while isSearchDepart is true and the id is not empty, and otherwise fall back to the
     * user's own department.
     */
    private static String mDepart = "";
    private static String m_member_name = "";
    /**
     * getMemberNode and getDepartmentNode both go through this presenter; because the field is
     * static, the latest setView call decides which instance every instance of the fragment uses.
     */
    @SuppressLint("StaticFieldLeak")
    private static MemberPresenter mMemberPresenter;
    private static String license;
    private static String mdepartmentId = "";
    private static String mdepartmentName = "";
    /**
     * Child map fragment placed into R.id.fragment_map_member; setView creates a new one each time
     * it runs, including after a configuration change.
     */
    private SupportMapFragment mapFragment;
    private RadioButton Defaultmap;
    private RadioButton satellitemap;
    private RecyclerView recyclerViewDepart;
    private RadioGroup Groupselectmap;
    private ImageView back;
    /**
     * Dialog from Utils.dialogDownload; getMemberNew shows it in the request's onStart and
     * dismisses it when a response, error or failure comes back.
     */
    Dialog dialog;
    private ImageView imgselect;
    private FrameLayout frameLayout;
    /**
     * Stays null until onMapReady; every marker, camera and map-type call needs it, and onResume
     * reloads members only once it has been set.
     */
    GoogleMap mGoogleMap;
    /**
     * Department picked in showDialog or filled by getDepartment; while it is empty, the Runnable
     * r falls back to recallApi instead of loading this id.
     */
    private String departmentId = "";
    private String Module_access = "";
    /**
     * Set from Module_access by getDepartment: "1" and "2" make it true, "3" makes it false, and
     * any other value leaves the previous setting in place.
     */
    private boolean isManagerAdmin = false;
    /**
     * Nearby customers from the latest response. Both nearby requests replace it, and the search
     * box in dialogCustomer filters whatever list this field holds at the moment the text changes.
     */
    private List<CustomerNearByResponse.Datum> cusData;
    /**
     * Visit found in the history for the customer just tapped; the background step of checkVisit
     * sets it and its onPostExecute reads it when flag is false.
     */
    private GetVisitHistoryNodeResponse.Data customer_during_visit;
    /**
     * Last marker added by any marker method. Rows skipped for lacking a position append this
     * previous value, which is null before the first placement, so a skipped slot may hold the
     * marker of an earlier row.
     */
    Marker locationMarker = null;
    /**
     * One entry per contact in display order, rebuilt on each redraw.
     *
     * Shared by all three lists, in placement order. It gets one entry per data item, skipped ones
     * included, so positions line up with the source list.
     *
     * One marker per member row, in the same order as the member data.
     */
    List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Stays null until the first marker batch arrives. It is then replaced for each batch, so the
     * bounds cover only the customers from the latest response.
     *
     * Collects only the positions of placed markers; members skipped for a zero latitude are not
     * included.
     *
     * Must be assigned before markers are placed: include() on null throws and ends that chain.
     * Bounds build up across customers and both member lists, so each refit covers every point
     * placed so far.
     */
    LatLngBounds.Builder builder = null;
    /**
     * Search filter restored in setView; isSearchOnline and isSearchOffline both default to true
     * there, which selects the all-members branch in getMemberNew.
     */
    private boolean isSearchDepart = false;
    private boolean isSearchOnline = false;
    private boolean isSearchOffline = false;
    /**
     * GPS type from the saved search; "0" lets recallApi, onResume and onMapReady load members,
     * while any other value makes recallApi and onResume show a message dialog instead and makes
     * onMapReady load nothing.
     */
    private String mSearchGpsType = "";
    /**
     * Saved username; AdapterMember hides every row whose username differs from it, and an empty
     * value shows all rows.
     */
    private String mUsername = "";
    private SharedPreferences mSharePreference;
    /**
     * Filtered copies of the member response, recreated empty at the start of getMemberNew; only
     * the list that matches the current online/offline flags gets filled.
     */
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_all;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_online;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_offline;
    private ArrayList<MemberStatusOnMapResponse.SourceDetail.Datum> member_user;
    /**
     * Device position from the fused provider's last known location. It stays null when no
     * location came back, and AdapterMemberNew then leaves latitude and longitude out of the
     * tracking bundle.
     */
    private LatLng latLng2;
    private ProgressBar progressBarDep;
    private TextView spinner;
    private LinearLayout layoutspiner;
    private View view;
    private RecyclerView list_member;
    private AdapterMember adapterMember;
    private AdapterMemberNew adapterMemberNew;
    /**
     * fAddPlan starts the visit-history and nearby-customer chain; statusshow opens the status
     * legend dialog.
     */
    private LinearLayout fAddPlan, statusshow;
    /**
     * The retry delay for r is 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    // delay in milliseconds before the nearby-customer refresh runs again
    // refresh delay in milliseconds, 5 minutes
    private int m = 5 * 60 * 1000;
    // reloads members of the selected department, otherwise reloads them for the current filter
    final Runnable r = new Runnable() {
        @Override
        public void run() {
            // Runs on the Handler made in setView. getMemberNew reposts r after every successful
            // load, so the cycle continues only while member requests keep succeeding; errors and
            // failures do not repost it.
            if (!departmentId.equals("")) {
                getMemberNew(departmentId);
            } else {
                // Without a selected department, members are reloaded for the current filter.
                recallApi();
            }
        }
    };
    /**
     * Cursors for the recursive marker chains: index for all members, indexOnLine and indexOffLine
     * for the filtered lists, indexCutomer for customers. Each chain reads and advances only its
     * own cursor, and the caller resets it to 0 before starting.
     */
    int index = 0;
    int indexCutomer = 0;
    int indexOnLine = 0;
    int indexOffLine = 0;
    /**
     * Created in setView on the thread that runs it, so r executes on the main thread where the
     * map and the list can be touched.
     */
    private Handler handler;
    private APIInterface apiInterfaces;
    /**
     * Visit history of the user, replaced by getVisitHistory; the picker adapter compares its
     * CUSTOMER_CODE values to mark customers already being visited.
     */
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList;
    private String Maptype;
    /**
     * Sent in every request body built here; this class never assigns it anything but the empty
     * string.
     */
    private String token = "";
    private String departmentName = "";
    /**
     * Radius value sent as the string "5" in both nearby-customer request bodies.
     */
    int distanceKm = 5;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set true before each checkVisit and cleared by its background step when the tapped customer
     * appears in the visit history; onPostExecute then opens that visit instead of offering a new
     * one.
     */
    boolean flag = true;
    private Gson gson;
    private SlidingUpPanelLayout sliding_layout;
    private FragmentManager supportFragmentManager;
    /**
     * True only when the returned visit history is empty, so any open visit blocks adding another;
     * checkVisit decides it again on each tap.
     */
    private boolean isAllowVisit = false;
    /**
     * Becomes true only in getLocationPermission, when both permissions are already held;
     * getDeviceLocation asks for a position only while it is true.
     */
    private Boolean mLocationPermissionsGranted = false;
    private TextView tvTitle;
    private Button profile;
    private Button profile_hide;
    /**
     * Map type handed to setMapType: 1 for Default and 4 for Satellite, which are GoogleMap's
     * normal and hybrid type constants; PutItemTypeMap sets it before onMapReady reads it.
     */
    private int mapchange;
    /**
     * getVisitHistoryOnDialog uses a local dialog of the same name, so showing or dismissing this
     * field has no effect on that path.
     */
    Dialog dialogLoading;

    private void initMap() {
        // setView already requested the map from a fresh fragment; a callback from this second
        // request returns early in onMapReady because mGoogleMap is set by then.
        mapFragment.getMapAsync(this);
    }

    private void getLocationPermission() {

        // Fine and coarse are requested together whenever either is missing; the user's answer
        // arrives outside this method, so the map request here happens only when both were held
        // already.
        String[] permissions = {FINE_LOCATION, COURSE_LOCATION};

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
     * Reads the shared IS_CHECK_IN flag, which is false when the key is missing. If that read
     * throws, the same preference is read again and then replaced by
     * SQLiteHelper.isWorkTimeCheckIn, so on that path the database has the final say.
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

            // Overrides the preference value read just above with the database's work-time
            // check-in state.
            SQLiteHelper sl = new SQLiteHelper(getContext());
            isCheckInOut = sl.isWorkTimeCheckIn();
        }


        if (isCheckInOut) {
            return true;
        }

        return false;
    }
    /**
     * Prompts only when all three conditions hold: Bluetooth is off or cannot be read, the beacon
     * check-in setting is non-zero, and checkWorktime reports a check-in.
     */
    private void dialogBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        boolean isBluetoothEnabled = false;
        // A missing get_beacon_checkin key reads as 0 and turns the prompt off; any other stored
        // int turns it on.
        boolean Bluetoothchan = getContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE).getInt("bamsTest.get_beacon_checkin", 0) == 0 ? false : true;
        try {

            // A device without an adapter throws here and is treated the same as one with
            // Bluetooth disabled.
            isBluetoothEnabled =  bluetoothManager.getAdapter().isEnabled();
        }catch (Exception e){
            isBluetoothEnabled = false;
        }
        if (!isBluetoothEnabled && Bluetoothchan && checkWorktime()) {
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getContext());
            }
            // Not cancelable, so the dialog stays until the settings button is pressed.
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
     * The order matters: frameLayout must exist before setView adds the inflated view to it, and
     * getLocationPermission must run before getDeviceLocation, which reads the flag it sets.
     * Returning the wrapper lets onConfigurationChanged swap the inner view without replacing the
     * fragment's root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        frameLayout = new FrameLayout(getActivity());
        // Inflated without a parent; setView attaches it to frameLayout afterwards.
        view = inflater.inflate(R.layout.fragment_member_status_map_new, null);
        setToolbar(view);
        setView(view);
        dialogBluetooth();
        getLocationPermission();
        getDeviceLocation();
        return frameLayout;
    }

    /**
     * Only "THAI" selects th; any other value selects en. Locale.setDefault changes the process
     * default before the configuration is prepared, and on the older API path the resources'
     * configuration is updated in place.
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
     * Persists the choice under bamsTest.mapstype, mirrors it in the radio buttons and sets
     * mapchange; any string other than "Default" is treated as satellite and gives 4.
     */
    private void PutItemTypeMap(String maptype) {

        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putString("bamsTest.mapstype", maptype);
        editor.apply();
        Maptype = maptype;

        // setChecked on a button that is already checked fires no change event, so the group
        // listener that calls this method does not call it again in a loop.
        if (maptype.equals("Default")) {
            Defaultmap.setChecked(true);
            mapchange = 1;
        } else {
            satellitemap.setChecked(true);
            mapchange = 4;
        }
    }

    /**
     * Builds all per-view state: loading dialogs, shared user and license, presenter, handler,
     * Gson and API client, view lookups, a new map fragment, MainActivity's toolbar buttons, the
     * saved map type and search filter, click listeners and the first-run welcome.
     * onConfigurationChanged calls it again on a fresh view, so the state set here is recreated
     * rather than updated.
     */
    private void setView(View view) {
        dialogLoading = Utils.dialogLoading(getContext());
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        supportFragmentManager = getActivity().getSupportFragmentManager();
        // Casts the host to MainActivity; any other host makes this throw ClassCastException, as
        // do the later profile and back-button lookups.
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvTitle.setText(getResources().getString(R.string.title_tracking));

        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread.
        handler = new Handler();
        mMemberPresenter = new MemberPresenter();

        // STATE_SEARCH_TRACK holds both the map type and the search filter read further down.
        mSharePreference = getActivity().getSharedPreferences("STATE_SEARCH_TRACK", Context.MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This Gson instance parses dates in the M/d/yy hh:mm a pattern.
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

        // Reset so the callback of the new map fragment passes onMapReady's null guard; otherwise
        // a rebuilt view would keep the map of the removed fragment.
        mGoogleMap = null;
        mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync((OnMapReadyCallback) this);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync((OnMapReadyCallback) this);
        }

        // Transactions execute after this method returns, when frameLayout already holds the
        // inflated view, so the child manager can find R.id.fragment_map_member; both commits
        // place the same mapFragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_member, mapFragment).commit();
        frameLayout.addView(view);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_member, mapFragment).commit();


        profile = ((MainActivity) getActivity()).getMenu_bar_profile();
        ((MainActivity) getActivity()).onClickMenuProfile();
        // End-aligned here; onResume switches it to centered.
        profile.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        profile.setVisibility(View.VISIBLE);

        profile_hide = ((MainActivity) getActivity()).getMenu_bar_profile_hide();
        ((MainActivity) getActivity()).onClickMenuProfile();
        profile_hide.setVisibility(View.GONE);

        back = ((MainActivity) getActivity()).getBack();
        back.setVisibility(View.VISIBLE);
        dialog = Utils.dialogDownload(getActivity());
        try {
            // A missing key gives "Default"; calling PutItemTypeMap here fills mapchange before
            // onMapReady applies it to the map.
            Maptype = mSharePreference.getString("bamsTest.mapstype", "Default");
            PutItemTypeMap(Maptype);
        } catch (Exception e) {
            Maptype = "Default";
            PutItemTypeMap(Maptype);
        }

        try {
            // Defaults: no department search, both statuses shown, GPS type "0" and no username
            // filter. An exception partway through leaves the later fields at their previous
            // values.
            isSearchDepart = mSharePreference.getBoolean("tracking.SEARCH_Depart", false);
            mDepart = mSharePreference.getString("tracking.DepartmetID", "");
            isSearchOnline = mSharePreference.getBoolean("tracking.StatusOnline", true);
            isSearchOffline = mSharePreference.getBoolean("tracking.StatusOffline", true);
            mSearchGpsType = mSharePreference.getString("tracking.GpsType", "0");
            mUsername = mSharePreference.getString("tracking.User_name", "");

        } catch (Exception ex) {

        }

        // Fires only for changes after this point, since the initial PutItemTypeMap ran before the
        // listener was attached; setMapType needs the map that onMapReady assigns.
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
                // Chain for adding a visit: location services on, network connected, a position
                // (GPS, or the network position when GPS gives 0,0), then getVisitHistory, which
                // leads to the nearby-customer request and the picker dialog.
                if (Utils.isGPS(getActivity())) {

                    if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                        LatLng latLngCustomerNear = Utils.getLatLng(getActivity());
                        // Both coordinates exactly 0 are read as having no GPS position.
                        if (latLngCustomerNear.latitude == 0 && latLngCustomerNear.longitude == 0) {
                            latLngCustomerNear = Utils.getLatLngNetwork(getActivity());
                        }
                        Log.e("Map", "latLngCustomerNear " + Utils.getGson().toJson(latLngCustomerNear));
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
        // FIRST_TRACKING is absent on first use and reads true, so the welcome dialog opens;
        // wellcomeScreen then stores false.
        SharedPreferences pref = getContext().getSharedPreferences("FIRST_TRACKING", Context.MODE_PRIVATE);
        boolean isFirst = pref.getBoolean("FIRST_TRACKING", true);
        if (isFirst) {
            wellcomeScreen();
        }

    }



    /**
     * Reads only the fused provider's cached last location, once per view creation. A null result
     * makes getLatitude throw, which the catch absorbs and leaves latLng2 unchanged; a failed task
     * shows a toast.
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

        // The cancel callback does nothing, so only ok dismisses the dialog through the listener.
        Dialog dialog = new WellComeScreen(getActivity()).dialogWellComeScreen(getActivity(),getActivity().getString(R.string.title_tracking), R.raw.tracking, new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
        // The flag is stored before show, so the welcome appears once even if the dialog is closed
        // without ok.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("FIRST_TRACKING", Context.MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_TRACKING", false);
        editor.apply();
        dialog.show();
    }

    /**
     * Map variant of the nearby lookup: it checks location services and network, then hands the
     * GPS position to getCustomerNearOnly, which draws markers instead of opening the picker.
     * Unlike the add-plan button, it does not retry with the network position when GPS returns
     * 0,0.
     */
    private void getCustomerNear() {
        if (Utils.isGPS(getActivity())) {
            if (NetworkConnectCheck.isNetworkConnected(getActivity())) {
                LatLng myLatLng = Utils.getLatLng(getActivity());
                if (myLatLng != null) {
                    String lat = String.valueOf(myLatLng.latitude);
                    String lng = String.valueOf(myLatLng.longitude);
                    Log.d("TAG", "getCustomerNear: " + lat + "  " + lng);
                    getCustomerNearOnly(getActivity(), lat, lng);
                }
            } else {
                AlertDialog.Builder builder1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder1 = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder1 = new AlertDialog.Builder(getActivity());
                }
                builder1.setCancelable(true);
                builder1.setIcon(R.drawable.alert);
                builder1.setTitle(getResources().getString(R.string.title_alert_no_intenet));
                builder1.setMessage(getResources().getString(R.string.msg_alert_no_internet));
                builder1.setPositiveButton(getResources().getString(R.string.setting),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent callGPSSettingIntent = new Intent(
                                            android.provider.Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(callGPSSettingIntent);
                                } catch (Exception e) {
                                }
                            }
                        });
                builder1.setNegativeButton(R.string.cancel, null);
                AlertDialog alert = builder1.create();
                alert.show();
            }
        } else {
            AlertDialog.Builder builder1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder1 = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder1 = new AlertDialog.Builder(getActivity());
            }
            builder1.setCancelable(true);
            builder1.setIcon(R.drawable.my_location);
            builder1.setTitle(getResources().getString(R.string.location_l));
            builder1.setMessage(getResources().getString(R.string.gps_network_not_enabled) +
                    " " + getResources().getString(R.string.please_turn_on_your_gps));
            builder1.setPositiveButton(
                    getResources().getString(R.string.open_location_settings),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            } catch (Exception e) {
                            }
                        }
                    });
            AlertDialog alert = builder1.create();
            alert.show();
        }
    }

    /**
     * First step of the add-visit chain. The history request shows dialogLoading; on success the
     * list is stored and handed to callApiCustomerNearBy with the same coordinates, whose
     * callbacks close the dialog. Any other reply closes it here, and failures show their message
     * in a non-cancelable alert.
     */
    private void getVisitHistory(Activity activity, String mlat, String mlon) {
        try {
            visitHistoryList = new ArrayList<>();
            // Uses the static user and license plus token; a null user throws inside the try,
            // which only logs it, so no request and no loading dialog follow.
            VisitHistoryBody visitHistoryBody = new VisitHistoryBody(user.getUsername(), license, token);
            ArrayList<VisitHistoryBody> vh = new ArrayList<>();
            vh.add(visitHistoryBody);
            new CustomerPresenterNew().getVisitHistory(activity, vh, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    // Success needs both an exact "200" status and an exact, case-sensitive
                    // "Success" in massage. Any other reply only closes the loading dialog.
                    if (response.get(0).status.equals("200") &&
                            response.get(0).massage.equals("Success")) {
                        AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Runs on a worker thread; onPostExecute runs afterwards on the
                                // main thread, so the nearby request receives the list assigned
                                // here.
                                visitHistoryList = response.get(0).data;

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                callApiCustomerNearBy(getActivity(), mlat, mlon, visitHistoryList);


                            }
                        };
                        // execute runs the task on AsyncTask's default executor, one task at a
                        // time.
                        async.execute();
                    } else {
                        dialogLoading.dismiss();
                    }
                }

                @Override
                public void onFail(String response) {
                    Log.d("TAG", "connectLogIn onFail: " + response);
                    dialogLoading.dismiss();
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + response);
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Same request as callApiCustomerNearBy, but the result becomes map markers: existing markers
     * stay on the map, while markerList and the bounds builder are replaced before
     * setCustomerMarker starts at index 0.
     */
    private void getCustomerNearOnly(Activity activity, String lat, String lng) {
        try {
            cusData = new ArrayList<>();
            // Body fields in order: username, license, the coordinates as strings, distanceKm as a
            // string, the user's department and token.
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, lat, lng, String.valueOf(distanceKm), user.getDep_id(), token);
            ArrayList<CustomerNearByBody> nearByBodies = new ArrayList<>();
            nearByBodies.add(customerNearByBody);
            new CustomerPresenter().getCustomerNear(activity, nearByBodies, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    AsyncTask<Void, String, Void> async = new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            dialogLoading.dismiss();
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // A non-empty list with no map yet is dropped, and no refresh is
                            // scheduled.
                            if (cusData.size() > 0) {
                                if (mGoogleMap != null) {
                                    markerList = new ArrayList<>();
                                    builder = new LatLngBounds.Builder();
                                    indexCutomer = 0;
                                    try {

                                        // setCustomerMarker handles one customer per call and
                                        // refits the camera, so this call handles only the
                                        // customer at indexCutomer 0.
                                        setCustomerMarker(cusData);
                                    } catch (Exception ignored) {
                                    }
                                    // Schedules the member refresh m ms later without removing a
                                    // pending one first.
                                    handler.postDelayed(r, m);
                                }
                            } else {
                                // An empty list shows the no-customers message; request failures
                                // only close the loading dialog.
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle(R.string.notification)
                                        .setMessage(R.string.no_cus_data_five_km)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    };
                    async.execute();
                }

                @Override
                public void onFail(String response) {
                    dialogLoading.dismiss();

                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
        }
    }

    /**
     * Second step of the add-visit chain: fetches customers around lat and lng, then opens
     * dialogCustomer with the visit history and the same coordinates, which the adapter later
     * passes to addVisitPlanLine for the refresh.
     */
    private void callApiCustomerNearBy(Activity activity, String lat, String lng, ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList) {
        try {
            cusData = new ArrayList<>();
            CustomerNearByBody customerNearByBody = new CustomerNearByBody(user.getUsername(), license, lat, lng, String.valueOf(distanceKm), user.getDep_id(), token);
            ArrayList<CustomerNearByBody> nearByBodies = new ArrayList<>();
            nearByBodies.add(customerNearByBody);
            new CustomerPresenter().getCustomerNear(activity, nearByBodies, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    AsyncTask<Void, String, Void> async = new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            dialogLoading.dismiss();
                            cusData = response.get(0).data;
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (cusData.size() > 0) {
                                dialogCustomer(visitHistoryList, lat, lng);
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle(R.string.notification)
                                        .setMessage(R.string.no_cus_data_five_km)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    };
                    async.execute();
                }

                @Override
                public void onFail(String response) {
                    dialogLoading.dismiss();

                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
        }
    }

    /**
     * Picker for nearby customers. The adapter starts with cusData itself; each text change
     * rebuilds filterCustomer from the current cusData and hands it to the adapter, which also
     * resets the selection.
     */
    private void dialogCustomer(ArrayList<GetVisitHistoryNodeResponse.Data> visitHistoryList, String lat, String lng) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_customer_near);

        recyclerViewDepart = dialog.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        EditText editText = dialog.findViewById(R.id.search);
        AdapterCustomerTracking adapterCustomerTracking = new AdapterCustomerTracking(cusData, getContext(), recyclerViewDepart, dialog, visitHistoryList, lat, lng);
        recyclerViewDepart.setAdapter(adapterCustomerTracking);
        // Reused on every keystroke: cleared, refilled and passed by reference, so after the first
        // change the adapter's list is this same object.
        ArrayList<CustomerNearByResponse.Datum> filterCustomer = new ArrayList<>();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterCustomer.clear();
                // Case-insensitive substring match on CUSTOMERNAME: typing "ab" keeps a customer
                // named "Lab Store" because both sides are lowercased first, and empty text
                // matches every customer.
                for (CustomerNearByResponse.Datum b : cusData) {
                    if (b.CUSTOMERNAME.toLowerCase().contains(s.toString().toLowerCase())) {
                        filterCustomer.add(b);
                    }
                }
                adapterCustomerTracking.filterList(filterCustomer);
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getS returns -1 when nothing is selected, and filterList puts it back to -1;
                // with -1 the dialog just closes. Visits themselves start from row taps.
                if (adapterCustomerTracking.getS() != -1) {
                    adapterCustomerTracking.getDepartment();
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Legend dialog: the close icon or a tap on the clickable root layout dismisses it.
     */
    private void dialogStatustooltips() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_status_tooltips);
        ConstraintLayout linearLayout = dialog.findViewById(R.id.linearLayoutall);
        ImageView imageView = dialog.findViewById(R.id.cancelbt);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Uploads one visit plan line. Success needs status "200", massage "Success" and a non-empty
     * visit_plan_line_id on the first data item; the picker dialog then closes and both chains
     * refresh. Any other reply leaves the picker open without a message.
     */
    private void addVisitPlanLine(Context activity, AddVisitPlanLineNew vpl, RecyclerView recyclerView1, Dialog dialog, String mlat, String mlon) {
        try {
            ArrayList<AddVisitPlanLineNew> vpll = new ArrayList<>();
            vpll.add(vpl);
            new CustomerPresenterNew().uploadVisitPlanLine(activity, vpll, new ListenerResponse.uploadVisitPlanLineNew() {
                @Override
                public void onResponse(ArrayList<UploadVisitNodeResponse> response) {

                    if (response.get(0).status.equals("200") &&
                            response.get(0).massage.equals("Success") && response.get(0).data.get(0).visit_plan_line_id != null && !response.get(0).data.get(0).visit_plan_line_id.equals("")) {
                        //Success
                        Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        String device_name = Utils.getDevice(activity);
                        // When Utils.isMockLocation reports a mock provider, the visit id is
                        // stored in SQLite and uploaded through addLogFakeGPS, which refreshes
                        // afterwards; otherwise the refresh runs at once.
                        if (Utils.isMockLocation(activity)) {
                            SQLiteHelper db = new SQLiteHelper(activity);
                            db.addLogFakeGPS("Visitting", user.getUsername(), device_name, response.get(0).data.get(0).visit_plan_line_id);
                            addLogFakeGPS("Visitting", user.getUsername(), device_name, response.get(0).data.get(0).visit_plan_line_id, db, mlat, mlon);

                        } else {
                            // recallApi reloads members, and getVisitHistory reruns the whole
                            // picker chain with the coordinates the picker was opened with, so the
                            // customer dialog opens again from freshly fetched history.
                            recallApi();
                            getVisitHistory(getActivity(), mlat, mlon);
                        }
                    }
                }

                @Override
                public void onFail(String response) {
                    Log.d("TAG", "connectLogIn onFail: " + response);
                    dialogLoading.dismiss();
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String response) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + response);
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(response)
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onStart() {

                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Uploads one log record with the shared license. On a response the matching SQLite row is
     * marked "1" on a worker thread before the refresh; on error or failure the refresh still runs
     * and the row keeps its earlier upload status.
     */
    private void addLogFakeGPS(String status, String user_id, String device_name, String visit_plan_line_id, SQLiteHelper db, String mlat, String mlon) {
        FakeGpsPresenter presenter = new FakeGpsPresenter(getActivity());
        UploadLogFakeGPS ulfg = new UploadLogFakeGPS(status, user_id, device_name, visit_plan_line_id, license);
        ArrayList<UploadLogFakeGPS> list = new ArrayList<>();
        list.add(ulfg);
        presenter.addLogFakeGPSService(list, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> response) {

                AsyncTask<Void, String, Void> async = new AsyncTask<Void, String, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Runs on the worker thread; the refresh waits for it in onPostExecute.
                        db.updateStatusUploadFakeGPS(visit_plan_line_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        recallApi();
                        getVisitHistory(getActivity(), mlat, mlon);
                    }
                };
                async.execute();
            }

            @Override
            public void onError(String response) {
                recallApi();
                getVisitHistory(getActivity(), mlat, mlon);
            }

            @Override
            public void onFail(String response) {
                Log.d("TAG", "addLogFakeGPS onFail");
                recallApi();
                getVisitHistory(getActivity(), mlat, mlon);
            }
        });
    }

    /**
     * Picks which department to reload. With department search on and a saved department, GPS type
     * "0" loads it and any other type shows a message dialog whose ok opens
     * MemberSearchTrackingFragment; otherwise the user's own department is loaded.
     */
    private void recallApi() {
        if (isSearchDepart && !mDepart.equals("")){
            if (mSearchGpsType.equals("0")){
                getMemberNew(mDepart);
            }else {
                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data) + " GPS Blackbox","ไม่พบข้อมูล GPS กรุณาลองใหม่อีกครั้ง หรือติดต่อ 1176", getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        MemberSearchTrackingFragment searchTracking = (MemberSearchTrackingFragment) getActivity().getSupportFragmentManager()
                                .findFragmentById(R.id.fragment_member_search_tracking);
                        if (searchTracking == null) {
                            MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
                            supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "TRACKING_USER").addToBackStack(null).commit();
                        } else {
                            supportFragmentManager.beginTransaction().replace(R.id.main_content, searchTracking, "TRACKING_USER").addToBackStack(null).commit();
                        }
                        // Saves the department, both status flags and the GPS type; SEARCH_Depart
                        // and User_name keep their stored values.
                        SharedPreferences.Editor editor = mSharePreference.edit();
                        editor.putString("tracking.DepartmetID", mDepart);
                        editor.putBoolean("tracking.StatusOnline", isSearchOnline);
                        editor.putBoolean("tracking.StatusOffline", isSearchOffline);
                        editor.putString("tracking.GpsType", mSearchGpsType);
                        editor.apply();
                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
            }
        }else {
            getMemberNew(user.getDep_id());
        }
    }

    /**
     * Variant that shows visit history directly: its own loading dialog appears on start, any
     * response closes both it and dialog_cusnear, and dialogVisitHistory opens only for a success
     * with at least one row.
     */
    private void getVisitHistoryOnDialog(Context context, RecyclerView recyclerView, Dialog dialog_cusnear) {

        try {
            // Local dialog, separate from the dialogLoading field.
            Dialog dialogLoading = Utils.dialogLoading(getContext());
            ArrayList<VisitHistoryBody> body = new ArrayList<>();
            body.add(new VisitHistoryBody(user.getUsername(), license, token));
            Log.d("TAG", "getVisitHistory: " + Utils.getGson().toJson(body));
            CustomerPresenterNew customerPresenter = new CustomerPresenterNew();
            customerPresenter.getVisitHistory(context, body, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> responses) {
                    // Both dialogs close on any response, before the status is checked.
                    dialogLoading.dismiss();
                    dialog_cusnear.dismiss();
                    if (responses.get(0).status.equals("200") && responses.get(0).massage.equals("Success")) {
                        if (responses.get(0).data.size() > 0){
                            dialogVisitHistory(responses.get(0).data);
                        }
                    }
                }

                @Override
                public void onFail(String errorCode) {
                    Log.d("TAG", "connectLogIn onFail: " + errorCode);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.notification)
                            .setMessage(errorCode)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String errorCode) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + errorCode);
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.notification)
                            .setMessage(errorCode)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * History picker: rows open the activity page of their visit, and the search box filters by
     * CUSTOMERNAME the same way dialogCustomer does.
     */
    private void dialogVisitHistory(ArrayList<GetVisitHistoryNodeResponse.Data> data) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_customer_near);
        recyclerViewDepart = dialog.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        EditText search = dialog.findViewById(R.id.search);
        AdapterVisitHistory adapterVisitHistory = new AdapterVisitHistory(data, dialog);
        // An empty list gets no adapter, so the RecyclerView shows nothing.
        if(data.size() > 0){
            recyclerViewDepart.setAdapter(adapterVisitHistory);
        }else {
            recyclerViewDepart.setAdapter(null);
        }

        ArrayList<GetVisitHistoryNodeResponse.Data> depart = new ArrayList<>();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // depart is cleared and refilled on every change and handed to the adapter by
                // reference, so after the first keystroke the adapter reads this same object.
                depart.clear();
                for (GetVisitHistoryNodeResponse.Data d : data) {
                    if (d.CUSTOMERNAME.toLowerCase().contains(s.toString().toLowerCase())) {
                        depart.add(d);
                    }
                }
                adapterVisitHistory.filterList(depart);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterVisitHistory.getS() != -1) {
                    adapterVisitHistory.getDepartment();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Wires the toolbar inside the layout: the search icon opens the search screen and saves the
     * current filter, the title is set, and back pops the fragment back stack.
     */
    private void setToolbar(View view) {
        Toolbar appbar = (Toolbar) view.findViewById(R.id.app_bar_tracking);
        ImageView search = view.findViewById(R.id.btn_search_bar);
        ResourcesCompat.getFont(getActivity(), R.font.roboto);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the search fragment up by id; when none is found a new one is created,
                // otherwise the found instance is placed again under the TRACKING_USER tag.
                MemberSearchTrackingFragment searchTracking = (MemberSearchTrackingFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_member_search_tracking);
                if (searchTracking == null) {
                    MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "TRACKING_USER").addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, searchTracking, "TRACKING_USER").addToBackStack(null).commit();
                }
                // Writes the filter under the same keys setView reads back, so a later view
                // creation here restores it.
                SharedPreferences.Editor editor = mSharePreference.edit();
                editor.putString("tracking.DepartmetID", mDepart);
                editor.putBoolean("tracking.StatusOnline", isSearchOnline);
                editor.putBoolean("tracking.StatusOffline", isSearchOffline);
                editor.putString("tracking.GpsType", mSearchGpsType);
                editor.apply();
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.text_toolbar);
        tv.setText(R.string.title_tracking);

        ((ImageView) view.findViewById(R.id.back)).setOnClickListener(v -> getFragmentManager().popBackStack());
    }

    /**
     * Rebuilds the screen in place: the language is reapplied, the old view removed from
     * frameLayout, and setView runs on a fresh inflation, creating a new map fragment, presenter
     * and handler. Unlike onCreateView, the Bluetooth prompt and the location steps do not run
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.setLanguage(getContext());
        frameLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fragment_member_status_map_new, null);
        setToolbar(view);
        setView(view);
    }

    /**
     * Removes the pending refresh so it doesn't run while paused; the catch absorbs any exception
     * from either call.
     */
    @Override
    public void onPause() {
        try{
            super.onPause();
            handler.removeCallbacks(r);
        }catch(Exception e){}
    }

    /**
     * Removes the refresh again and shows the activity toolbar that onResume hid.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(r);
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Reloads members only when the map is already ready; when it isn't, onMapReady does the first
     * load. It also collapses an open member panel and adjusts MainActivity's toolbar, profile and
     * navigation state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Same department choice as recallApi.
        if (mGoogleMap != null) {
            if (isSearchDepart && !mDepart.equals("")){
                if (mSearchGpsType.equals("0")){
                    getMemberNew(mDepart);
                }else {
                    Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data) + " GPS Blackbox","ไม่พบข้อมูล GPS กรุณาลองใหม่อีกครั้ง หรือติดต่อ 1176", getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            MemberSearchTrackingFragment searchTracking = (MemberSearchTrackingFragment) getActivity().getSupportFragmentManager()
                                    .findFragmentById(R.id.fragment_member_search_tracking);
                            if (searchTracking == null) {
                                MemberSearchTrackingFragment fragment = new MemberSearchTrackingFragment();
                                supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "TRACKING_USER").addToBackStack(null).commit();
                            } else {
                                supportFragmentManager.beginTransaction().replace(R.id.main_content, searchTracking, "TRACKING_USER").addToBackStack(null).commit();
                            }
                            SharedPreferences.Editor editor = mSharePreference.edit();
                            editor.putString("tracking.DepartmetID", mDepart);
                            editor.putBoolean("tracking.StatusOnline", isSearchOnline);
                            editor.putBoolean("tracking.StatusOffline", isSearchOffline);
                            editor.putString("tracking.GpsType", mSearchGpsType);
                            editor.apply();
                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }
                    }).show();
                }
            }else {
                getMemberNew(user.getDep_id());
            }
        }

        // A panel left expanded or anchored is collapsed when the screen comes back.
        if (sliding_layout != null) {
            if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
        // Centered here, where setView had set end alignment.
        profile.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        profile.setVisibility(View.VISIBLE);
        profile_hide.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
        ((MainActivity) getActivity()).updateNavigationBarState(R.id.navigation_tracking);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Department picker: listOfUsers must already hold the departments from getDepartment. Ok with
     * a selection stores the id and name, shows the name and loads that department, which r then
     * keeps refreshing.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_department_list);
        recyclerViewDepart = dialog.findViewById(R.id.recyclerView);
        recyclerViewDepart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        AdapterDepartment adapterDepartment = new AdapterDepartment(listOfUsers, getContext());
        recyclerViewDepart.setAdapter(adapterDepartment);

        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();
        EditText search = dialog.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                depart.clear();
                // Case-insensitive substring filter on the department name; empty text keeps every
                // department.
                for (DepartmentOnlineSpinner d : listOfUsers) {
                    if (d.getDepartmentName().toLowerCase().contains(s.toString().toLowerCase())) {
                        depart.add(d);
                    }
                }
                adapterDepartment.filterList(depart);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterDepartment.getS() != -1) {
                    DepartmentOnlineSpinner department = adapterDepartment.getDepartment();
                    if (department != null) {
                        departmentId = department.getDepartmentId();
                        departmentName = department.getDepartmentName();
                        spinner.setText(departmentName);
                        getMemberNew(departmentId);
                    }
                }
                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The camera starts at a fixed point at zoom 5 and the saved map type is applied. Members load
     * for the saved department when department search is on with GPS type "0", for the user's
     * department when department search is off or the saved id is empty, and not at all when
     * department search is on with another GPS type.
     */
    @SuppressLint("PotentialBehaviorOverride")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only the first callback for the current map fragment sets up the map.
        if (mGoogleMap != null) {
            return;
        }
        mGoogleMap = googleMap;
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862, 100.8120713), 5));
        mGoogleMap.setMapType(mapchange);
        if (isSearchDepart  && !mDepart.equals("")){
            if (mSearchGpsType.equals("0")){
                getMemberNew(mDepart);
            }
        }else {
            getMemberNew(user.getDep_id());
        }

        // Info windows for all markers come from CustomInfoWindowAdapterNew, which replaces the
        // map's default title-and-snippet window.
        CustomInfoWindowAdapterNew adapter = new CustomInfoWindowAdapterNew(getActivity());
        mGoogleMap.setInfoWindowAdapter(adapter);
    }

    /**
     * Fills departmentName and departmentId from the user when no department was chosen. Managers
     * fetch the department list first and load members only after it arrives, with failures
     * ignored; other users load their own department at once.
     */
    private void getDepartment() {
        if (departmentName.equals("")) {
            departmentName = user.getDep_name();
            departmentId = user.getDep_id();
        }
        Module_access = user.getModule_access();
        // An empty Module_access skips the switch and keeps the current isManagerAdmin.
        if (!Module_access.equals("")) {
            switch (Module_access) {
                case "1":
                    isManagerAdmin = true;
                    break;
                case "2":
                    isManagerAdmin = true;
                    break;
                case "3":
                    isManagerAdmin = false;
                    break;
            }
        }
        if (isManagerAdmin) {
            mMemberPresenter.getDepartmentNode(getActivity(), user.getUsername(), license, new ListenerResponse.department() {

                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(ArrayList<DepartmentOnlineSpinner> spinnerList) {
                    // Stores the list for showDialog, then loads departmentId.
                    listOfUsers = spinnerList;
                    getMemberNew(departmentId);
                }

                @Override
                public void onFail(String errorCode) {

                }

                @Override
                public void onError(String errorCode) {

                }
            });
        }else{
            departmentId = user.getDep_id();
            getMemberNew(departmentId);
        }
    }

    /**
     * Loads members of depID and rebuilds list and map. The response is split by the
     * online/offline flags, the matching list is bound to AdapterMemberNew, an empty result shows
     * a no-data dialog, and when the map exists, markers are placed by the chain matching the
     * flags before r is rescheduled.
     */
    private void getMemberNew(String depID) {

        Log.d("MemberStatusMapFragmentNew", "getMemberNew: On Finish isOnLine " + isSearchOnline + "   is OffLine " + isSearchOffline + "  depID " + depID);

        // New lists on every call, so an adapter bound earlier keeps its own list until it is
        // replaced.
        member_all = new ArrayList<>();
        member_online = new ArrayList<>();
        member_offline = new ArrayList<>();

        Log.d("MemberStatusMapFragmentNew", "getMemberNew: " + Utils.getGson().toJson(new MemberStatusOnMap(user.getUsername(),license,depID,token)));
        mMemberPresenter.getMemberNode(getActivity(), user.getUsername(), license, depID, new ListenerResponse.member() {

            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onResponse(List<MemberStatusOnMapResponse> mMemberResponse) {
                // clear removes every marker, customer markers included, before the new members
                // are placed.
                if (mGoogleMap != null)
                    mGoogleMap.clear();

                // Reads only the first response and its first source detail.
                MemberStatusOnMapResponse.SourceDetail sourceDetail = mMemberResponse.get(0).sourceDetail.get(0);
                if (dialog.isShowing())
                    dialog.dismiss();

                if (sourceDetail != null) {
                    if (sourceDetail.data != null) {

                        // Worked example with online on and offline off: rows with online "1",
                        // "0", "1" give member_online two rows. Both flags on copies every row
                        // into member_all; both off adds nothing here, and the raw data is used
                        // below.
                        for (MemberStatusOnMapResponse.SourceDetail.Datum result : sourceDetail.data) {
                            // In the filtered cases a row whose online value is null throws inside
                            // the try and is left out.
                            try {
                                if (isSearchOnline && !isSearchOffline) {
                                    if (result.online.equals("1"))
                                        member_online.add(result);
                                } else if (isSearchOffline && !isSearchOnline) {
                                    if (result.online.equals("0"))
                                        member_offline.add(result);
                                } else if (isSearchOnline && isSearchOffline) {
                                    member_all.add(result);
                                }
                            } catch (Exception e) {

                            }
                        }

                        try {
                            if (isSearchOnline && !isSearchOffline) {
                                // The adapter keeps the current markerList object. Because the
                                // field is replaced with a new list before markers are placed, the
                                // adapter's list fills only when the chain ends and updateMarker
                                // copies the new entries into it.
                                adapterMemberNew = new AdapterMemberNew(member_online, markerList);
                                list_member.setAdapter(adapterMemberNew);
                            }
                            if (isSearchOffline && !isSearchOnline) {
                                adapterMemberNew = new AdapterMemberNew(member_offline, markerList);
                                list_member.setAdapter(adapterMemberNew);
                            }
                            if (isSearchOnline && isSearchOffline) {
                                adapterMemberNew = new AdapterMemberNew(member_all, markerList);
                                list_member.setAdapter(adapterMemberNew);
                            }
                            if (!isSearchOnline && !isSearchOffline) {
                                adapterMemberNew = new AdapterMemberNew(sourceDetail.data, markerList);
                                list_member.setAdapter(adapterMemberNew);

                            }
                        } catch (Exception e) {

                        }

                        // The no-data dialog appears when the list the flags selected is empty;
                        // its callbacks are empty.
                        if (isSearchOnline && !isSearchOffline) {
                            if (member_online.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }

                        } else if (isSearchOffline && !isSearchOnline) {
                            if (member_offline.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }
                        } else if (isSearchOffline && isSearchOnline) {
                            if (member_all.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }
                        } else if (!isSearchOnline && !isSearchOffline) {
                            if (sourceDetail.data.size() == 0) {
                                Utils.dialogManual("", getActivity(), getActivity().getString(R.string.no_data), getActivity().getString(R.string.no_data_tracking) + "\n" +
                                                getActivity().getString(R.string.check_again),
                                        getActivity().getString(R.string.ok), "etc", false, new ListenerResponse.DialogListener() {
                                            @Override
                                            public void ok(Dialog alertDialog) {

                                            }

                                            @Override
                                            public void cancel(Dialog alertDialog) {

                                            }
                                        }).show();
                            }
                        }

                        // Without a map the list is bound, but no markers are placed and r is not
                        // rescheduled.
                        if (mGoogleMap != null) {
                            markerList = new ArrayList<Marker>();
                            builder = new LatLngBounds.Builder();
                            // All three member cursors restart at 0 so the chosen chain begins
                            // with the first row.
                            index = 0;
                            indexOnLine = 0;
                            indexOffLine = 0;

                                try {
                                    if (isSearchOnline && !isSearchOffline) {
                                        setMemberMarkerOnLine(member_online);

                                    } else if (isSearchOffline && !isSearchOnline) {
                                        setMemberMarkerOffLine(member_offline);

                                    } else if (isSearchOnline && isSearchOffline) {
                                        setMemberMarker(member_all);

                                    } else if (!isSearchOnline && !isSearchOffline) {
                                        setMemberMarker(sourceDetail.data);
                                    }

                                } catch (Exception e) {
                                }

                            // Removing before posting keeps at most one refresh pending from this
                            // path.
                            handler.removeCallbacks(r);
                            handler.postDelayed(r, m);
                        }

                    } else {
                            // Null data clears the list and returns the camera to the fixed start
                            // view; the earlier clear has already removed all markers.
                            list_member.setAdapter(null);
                            if (mGoogleMap != null) {
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862, 100.8120713), 5));
                            }

                        }
                    } else {
                        list_member.setAdapter(null);
                        if (mGoogleMap != null) {
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.5635862, 100.8120713), 5));
                        }
                    }
                }

            @Override
            public void onError(String error) {
                // Errors and failures clear the list and schedule no further refresh from this
                // load.
                list_member.setAdapter(null);
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onFail(String fail) {
                list_member.setAdapter(null);
                try {
                    // Skips the dismiss while the activity is finishing; any exception here is
                    // absorbed.
                    if (!getActivity().isFinishing()) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // Adds one marker per call and recurses with the next index; zooms once all are placed.
    private void setMemberMarker(final List<MemberStatusOnMapResponse.SourceDetail.Datum> contact) {
        Log.d("MemberStatusMapFragmentNew", "setMemberMarker: " + contact.size());
        if (contact == null)
            return;

        try {

            // End of the chain: with three rows, calls place index 0, 1 and 2, and the fourth call
            // sees index 3 equal to size and fits the camera.
            if (index == contact.size()) {
                setZoomMapMemberMarker(contact);
                return;
            }

            final MemberStatusOnMapResponse.SourceDetail.Datum datum = contact.get(index);

            // Only "", "0.0" and "0" count as having no position; such rows still get a markerList
            // slot so list positions and markers stay aligned. A value like "0.00" does not match
            // and is parsed as a coordinate.
            if (datum.latitudeNow.equals("") || datum.latitudeNow.equals("0.0") || datum.latitudeNow.equals("0")) {
                markerList.add(locationMarker);
                index++;
                setMemberMarker(contact);
                return;
            }

            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The marker icon is drawn from this inflated layout; the status image follows online:
            // "1" online, "0" offline, anything else the worktime image.
            final View marker = mInflater.inflate(R.layout.custom_marker_worktime, null);
            ImageView imgUser = (ImageView) marker.findViewById(R.id.imgUser);
            final RoundedImageView roundedImageView = (RoundedImageView) marker.findViewById(R.id.roundedImageViewUserMarker);

            String imageUploadURL = "";
            if (!datum.userimg.equals("")) {
                // A photo URL is built only when userimg is set, and that decides whether the
                // marker is added at once or after Picasso loads the photo.
                imageUploadURL = "http://img.example/app/app_image.php?ftp_path=" + datum.userimg;

                try {
                    if (datum.online.equals("1"))
                        imgUser.setImageResource(R.drawable.marker_online_member);
                    else if (datum.online.equals("0"))
                        imgUser.setImageResource(R.drawable.marker_offline_member);
                    else
                        imgUser.setImageResource(R.drawable.marker_worktime);
                } catch (Exception e) {
                    imgUser.setImageResource(R.drawable.marker_worktime);
                }
            }

            if (imageUploadURL.equals("")) {
                try {
                    if (datum.online.equals("1"))
                        imgUser.setImageResource(R.drawable.marker_online_member);
                    else if (datum.online.equals("0"))
                        imgUser.setImageResource(R.drawable.marker_offline_member);
                    else
                        imgUser.setImageResource(R.drawable.marker_worktime);
                } catch (Exception e) {
                    imgUser.setImageResource(R.drawable.marker_worktime);
                }

                String formatedTime = Utils.formateDateFromstring("yyyy-MM-dd HH:mm","dd/MM/yy HH:mm",datum.updateDate);
                // Coordinates pass through Float before LatLng widens them to double, keeping
                // about seven significant digits: a latitude of 13.123456789 lands at about
                // 13.123457. The title numbers the member index + 1, matching the position + 1
                // numbering of AdapterMemberNew rows when both use the same list.
                locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow))).
                                title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (index + 1) + ". " + datum.firstname + " " + datum.lastname)
                        .snippet(getResources().getString(R.string.t_time) + " : " + formatedTime + " " + getResources().getString(R.string.Minites))
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), marker))));
                // Only placed points enter the bounds, so the later fit covers markers that were
                // actually added.
                builder.include(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow)));

                markerList.add(locationMarker);

                index++;
                setMemberMarker(contact);
            } else {
                try {
                    if (datum.online.equals("1"))
                        imgUser.setImageResource(R.drawable.marker_online_member);
                    else if (datum.online.equals("0"))
                        imgUser.setImageResource(R.drawable.marker_offline_member);
                    else
                        imgUser.setImageResource(R.drawable.marker_worktime);
                } catch (Exception e) {
                    imgUser.setImageResource(R.drawable.marker_worktime);
                }

                try {
                    // The next call happens only inside Picasso's callback, so markers are added
                    // strictly one after another and each bitmap is drawn after its photo loaded
                    // or failed. An exception inside onSuccess is swallowed and the chain stops
                    // there without a camera fit.
                    Picasso.get()
                            .load(imageUploadURL)
                            .placeholder(R.drawable.kisspng_profile)
                            .error(R.drawable.kisspng_profile)
                            .into(roundedImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    String formatedTime = Utils.formateDateFromstring("yyyy-MM-dd HH:mm","dd/MM/yy HH:mm",datum.updateDate);
                                    try {
                                        locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow))).
                                                        title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (index + 1) + ". " + datum.firstname + " " + datum.lastname)
                                                .snippet(getResources().getString(R.string.t_time) + " : " + formatedTime + " " + getResources().getString(R.string.Minites))
                                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getContext(), marker))));
                                        builder.include(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow)));

                                        markerList.add(locationMarker);

                                        index++;
                                        setMemberMarker(contact);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // A failed photo still adds the marker, drawn with the error
                                    // placeholder Picasso put into the image view, and the chain
                                    // continues.
                                    String formatedTime = Utils.formateDateFromstring("yyyy-MM-dd HH:mm","dd/MM/yy HH:mm",datum.updateDate);
                                    locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow))).
                                                    title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (index + 1) + ". " + datum.firstname + " " + datum.lastname)
                                            .snippet(getResources().getString(R.string.t_time) + " : " + formatedTime + " " + getResources().getString(R.string.Minites))
                                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), marker))));
                                    builder.include(new LatLng(Float.valueOf(datum.latitudeNow), Float.valueOf(datum.longtitudeNow)));

                                    markerList.add(locationMarker);

                                    index++;
                                    setMemberMarker(contact);
                                }
                            });
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
        e.printStackTrace();
    }
    }
    
    
    // Adds the marker of the next customer and refits the camera.
    private void setCustomerMarker(final List<CustomerNearByResponse.Datum> datum) {
        // Returns at once for a null list. The row is read from cusData at indexCutomer while the
        // end check uses the datum parameter, so callers must pass cusData itself.
        if (datum == null) {
            return;
        }
        Log.d("MemberStatusMapFragmentNew", "setCustomerMarker: " + datum.size());
        try {
            if (indexCutomer == datum.size()) {
                setZoomMapCustomer();
                return;
            }
            CustomerNearByResponse.Datum ss = cusData.get(indexCutomer);
            String ar = ss.latitude;
            String lo = ss.longitude;

            // Rows without a position are not drawn but still take a markerList slot, holding the
            // previous marker.
            if (!ar.equals("") && !ar.equals("0.0") && !ar.equals("0")) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.custom_marker_worktime, null);
                ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

                imgUser.setImageResource(R.drawable.marker_worktime);
                RoundedImageView roundUser = (RoundedImageView) view.findViewById(R.id.roundedImageViewUserMarker);

                // Customer markers use the worktime image, the customer name as title and
                // ADD_NUMBER as snippet; no photo is loaded for them.
                locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(ar), Float.valueOf(lo)))
                        .title(ss.CUSTOMERNAME)
                        .snippet(ss.ADD_NUMBER)
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                );

                this.builder.include(new LatLng(Float.valueOf(ar), Float.valueOf(lo)));
                markerList.add(locationMarker);
                indexCutomer++;
                // Refits right after this single placement instead of recursing, so each call adds
                // at most one marker.
                setZoomMapCustomer();
            } else {
                markerList.add(locationMarker);
                indexCutomer++;
                setZoomMapCustomer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds one online member marker per call, then calls itself for the next member;
    // when all are placed the camera is fitted to them.
    private void setMemberMarkerOnLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datumList) {
        // Rows come from member_online by indexOnLine while the end check uses datumList, so
        // datumList has to be member_online, as getMemberNew passes.
        if (datumList == null) {
            return;
        }
        Log.d("MemberStatusMapFragmentNew", "setMemberMarkerOnLine: "+datumList.size());
        try {
            if (indexOnLine == datumList.size()) {
                setZoomMapMemberMarkerOnLine(datumList);
                return;
            }
            final MemberStatusOnMapResponse.SourceDetail.Datum datumOnLine = member_online.get(indexOnLine);
            String ar = datumOnLine.latitudeNow;
            String lo = datumOnLine.longtitudeNow;

            // Rows whose latitude is "", "0.0" or "0" are skipped but keep their markerList slot.
            if (!ar.equals("") && !ar.equals("0.0") && !ar.equals("0")) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.custom_marker_worktime, null);
                ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

                imgUser.setImageResource(R.drawable.marker_online_member);
                RoundedImageView roundUser = (RoundedImageView) view.findViewById(R.id.roundedImageViewUserMarker);

                String imgPath = "";
                if (!datumOnLine.userimg.equals("")) {

                    imgPath = "http://images.example/app/app_image.php?ftp_path=" + datumOnLine.userimg;

                }

                // With a photo the marker waits for Picasso and the chain continues in its
                // callback; without one the marker is added and the chain continues at once.
                if (!imgPath.equals("")) {
                    Picasso.get().load(imgPath).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundUser, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOnLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOnLine + 1) + ". " + datumOnLine.firstname + " " + datumOnLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getContext(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOnLine++;

                            setMemberMarkerOnLine(datumList);

                        }

                        @Override
                        public void onError(Exception ee) {

                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOnLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOnLine + 1) + ". " + datumOnLine.firstname + " " + datumOnLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOnLine++;
                            setMemberMarkerOnLine(datumList);

                        }
                    });
                } else {
                    String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOnLine.updateDate);
                    locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)))
                            .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOnLine + 1) + ". " + datumOnLine.firstname + " " + datumOnLine.lastname)
                            .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                    );
                    this.builder.include(new LatLng(Float.valueOf(datumOnLine.latitudeNow), Float.valueOf(datumOnLine.longtitudeNow)));
                    markerList.add(locationMarker);
                    indexOnLine++;
                    setMemberMarkerOnLine(datumList);

                }
            } else {
                markerList.add(locationMarker);
                indexOnLine++;
                setMemberMarkerOnLine(datumList);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();

        }
    }
    // Adds one offline member marker per call, then calls itself for the next member;
    // when all are placed the camera is fitted to them.
    private void setMemberMarkerOffLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datumList) {
        // Returns for a null list; rows are read from member_offline by indexOffLine, so datumList
        // has to be member_offline for the end check to match.
        if (datumList == null) {
            return;
        }
        try {
            if (indexOffLine == datumList.size()) {
                setZoomMapMemberMarkerOffLine(datumList);
                return;
            }
            final MemberStatusOnMapResponse.SourceDetail.Datum datumOffLine = member_offline.get(indexOffLine);
            String ar = datumOffLine.latitudeNow;
            String lo = datumOffLine.longtitudeNow;

            if (!ar.equals("") && !ar.equals("0.0") && !ar.equals("0")) {

                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.custom_marker_worktime, null);
                ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

                imgUser.setImageResource(R.drawable.marker_offline_member);
                RoundedImageView roundUser = (RoundedImageView) view.findViewById(R.id.roundedImageViewUserMarker);
                String imgPath = "";
                if (!datumOffLine.userimg.equals("")) {

                    imgPath = "http://images.example/app/app_image.php?ftp_path=" + datumOffLine.userimg;

                }

                // Failures while placing the marker are ignored silently.
                try {
                if (!imgPath.equals("")) {
                    Picasso.get().load(imgPath).placeholder(R.drawable.kisspng_profile).error(R.drawable.kisspng_profile).into(roundUser, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOffLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOffLine + 1) + ". " + datumOffLine.firstname + " " + datumOffLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getContext(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOffLine++;
                            setMemberMarkerOffLine(datumList);
                        }

                        @Override
                        public void onError(Exception ee) {

                            String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOffLine.updateDate);
                            locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)))
                                    .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOffLine + 1) + ". " + datumOffLine.firstname + " " + datumOffLine.lastname)
                                    .snippet(getResources().getString(R.string.t_time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                            );
                            builder.include(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)));
                            markerList.add(locationMarker);
                            indexOffLine++;
                            setMemberMarkerOffLine(datumList);

                        }
                    });
                } else {
                    String tt = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datumOffLine.updateDate);
                    locationMarker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)))
                            .title(getResources().getString(R.string.customer_history_visit_name_txt) + " : " + (indexOffLine + 1) + ". " + datumOffLine.firstname + " " + datumOffLine.lastname)
                            .snippet(getResources().getString(R.string.time)+ " : " + tt + " " + getResources().getString(R.string.Minites))
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), view)))
                    );
                    this.builder.include(new LatLng(Float.valueOf(datumOffLine.latitudeNow), Float.valueOf(datumOffLine.longtitudeNow)));
                    markerList.add(locationMarker);
                    indexOffLine++;
                    setMemberMarkerOffLine(datumList);

                }
                } catch (Exception e) {
                }
            } else {
                // Rows without a position still advance the cursor and take a slot, so one such
                // row doesn't stop the chain.
                markerList.add(locationMarker);
                indexOffLine++;
                setMemberMarkerOffLine(datumList);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();

        }
    }

    /**
     * Fits the camera around all points placed so far, then passes the whole markerList to
     * adapterMemberNew, the list's adapter.
     */
    private void setZoomMapMemberMarker(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datums) {

        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, for
        // example when every row lacked a position; the catch then moves the camera to the fixed
        // start view.
        try {
            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    // Worked example: on a 1080-pixel-wide screen the padding is (int)(1080 * 0.2)
                    // = 216 px; 50 remains only if reading the display metrics throws.
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }
        // Outside the try, so a null adapter throws to the caller. The adapter gets all markers,
        // customers included.
        adapterMemberNew.updateMarker(markerList);
    }

    /**
     * Called after every single customer placement, so the camera refits to all included points
     * each time; a null or empty builder leads to the fixed start view.
     */
    final void setZoomMapCustomer() {

        try {
            Log.d("MemberStatusMapFragmentNew", "setZoomMapCustomer:onResponse ");

            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width

                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }


    }


    /**
     * Fits the camera after the online chain ends, then copies markerList into the adapter that
     * getMemberNew bound just before the chain started.
     */
    private void setZoomMapMemberMarkerOnLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datums) {
        try {
            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }
        adapterMemberNew.updateMarker(markerList);
    }
    /**
     * Same fit for the offline chain; the markers are then copied into the bound adapter.
     */
    private void setZoomMapMemberMarkerOffLine(final List<MemberStatusOnMapResponse.SourceDetail.Datum> datums) {
        try {
            if (this.builder != null) {

                LatLngBounds bounds = this.builder.build();

                int padding = 50;
                try {
                    int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                    int height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    padding = (int) (width * 0.2); // offset from edges of the map 20% of screen width
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mGoogleMap.animateCamera(cu);


            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(13.5635862, 100.8120713), 5));
            }
        }
        adapterMemberNew.updateMarker(markerList);
    }

    /**
     * Member rows for the map list. It holds the member list it was built with and its own marker
     * list, which updateMarker fills once a marker chain ends; the photo tap uses the same
     * position in both lists to show a marker's info window.
     */
    private class AdapterMemberNew extends RecyclerView.Adapter<AdapterMemberNew.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView roundedImageViewUserImg;
            private ImageView imgStatus;
            private ImageView imgBatteryLast;
            private TextView tvName;
            private TextView tvBatteryLastStatus;
            private TextView tvActivityLastTime;
            private TextView status_plan;
            private TextView customer_plan;
            private ImageView imgStatustooltip;
            private ImageView icon_status_gps;
            private TextView tvGpsLastStatus;
            private ImageView os_icon;
            private LinearLayout card_member;
            private FloatingActionButton floatingActionButton3;
            private View view_line;

            ViewHolder(View itemView) {
                super(itemView);

                roundedImageViewUserImg = itemView.findViewById(R.id.roundedImageViewUserImg);
                imgStatus = itemView.findViewById(R.id.imgStatus);
                imgBatteryLast = itemView.findViewById(R.id.imgBatteryLast);
                tvName = itemView.findViewById(R.id.tvName);
                tvBatteryLastStatus = itemView.findViewById(R.id.tvBatteryLastStatus);
                tvActivityLastTime = itemView.findViewById(R.id.tvActivityLastTime);
                status_plan = itemView.findViewById(R.id.status_plan);
                customer_plan = itemView.findViewById(R.id.customer_plan);
                os_icon = itemView.findViewById(R.id.os_icon);
                card_member = itemView.findViewById(R.id.card_member);
                view_line = itemView.findViewById(R.id.view_line);
                icon_status_gps = itemView.findViewById(R.id.icon_status_gps);
                imgStatustooltip = itemView.findViewById(R.id.imgStatustooltip);


            }

        }

        private List<MemberStatusOnMapResponse.SourceDetail.Datum> data;
        private List<Marker> markerList;
        private String mDate = Utils.getDate();
        private String sTime = "00:00";
        private String sTimeEnd = "23:59";

        /**
         * Keeps both references as given; markerList is the object the fragment's field held at
         * construction.
         */
        public AdapterMemberNew(List<MemberStatusOnMapResponse.SourceDetail.Datum> datumList, List<Marker> markerList) {
            this.data = datumList;
            this.markerList = markerList;
        }

        /**
         * Clears its own list, then copies the new markers in. If markers were this same object,
         * clear would empty it first; getMemberNew replaces the field before the chain, so the two
         * are different objects.
         */
        public void updateMarker(List<Marker> markers) {

            markerList.clear();
            markerList.addAll(markers);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_member_map_new, parent, false));
        }

        /**
         * Binds one member row; because getItemViewType returns the position, a holder is reused
         * only for its own position, so branches that leave a view untouched don't show another
         * position's values.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            MemberStatusOnMapResponse.SourceDetail.Datum datum = data.get(position);

            // Tracking_status "0" to "5" each pick a tooltip icon; any other value leaves the
            // layout's icon.
            if (datum.Tracking_status.equals("0")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_gps);
            }
            if (datum.Tracking_status.equals("1")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_locate);
            }
            if (datum.Tracking_status.equals("2")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_app);
            }
            if (datum.Tracking_status.equals("3")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_gps_lost);
            }
            if (datum.Tracking_status.equals("4")) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_stop_1mins);
            }
            if (datum.Tracking_status.equals("5")) {
                holder.imgStatustooltip.setImageResource(R.drawable.closenoti);
            }

            // An empty updateDate, or the fixed placeholder timestamp compared here, shows the
            // not-found text instead of a time.
            if (!datum.updateDate.equals("") &&
                    !datum.updateDate.equals("1900-01-01 00:00:00.000")) {

                // Converts from the yyyy-MM-dd HH:mm pattern to dd/MM/yy HH:mm; with language THAI
                // a suffix string is appended.
                String newFormat1 = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datum.updateDate);

                SharedPreferences shared_locale1 = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);
                String selectedlanguage1 = shared_locale1.getString("bamsTest.LANGUAGE", "ENGLISH");
                if (selectedlanguage1.equals("THAI")) {
                    holder.tvActivityLastTime.setText("  " + newFormat1 + " น.");
                } else {
                    holder.tvActivityLastTime.setText("  " + newFormat1);
                }


            } else {
                holder.tvActivityLastTime.setText("  " + getActivity().getString(R.string.not_found_));
            }


            // Rows are numbered position + 1, the same numbering the marker titles use.
            holder.tvName.setText((position+1) + ". " + datum.firstname + " " + datum.lastname);

            try {
                // Device "A" and "i" pick ic_android_mkt and ic_apple_mkt; other values leave
                // os_icon as laid out.
                if (datum.device.equals("A")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_android_mkt);
                }
                if (datum.device.equals("i")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_apple_mkt);
                }


            } catch (Exception e) {
                holder.os_icon.setVisibility(View.INVISIBLE);
            }


            try {
                // Only the four exact status strings set a color and text; an empty status shows
                // no-visit-found, and an unknown one keeps the layout's text.
                if (!datum.Last_visit_status.equals("")) {

                    if (datum.Last_visit_status.equals("visited")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.green_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.vistted));
                    }

                    if (datum.Last_visit_status.equals("visitting")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.greem_visitting_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visitting));
                    }

                    if (datum.Last_visit_status.equals("cancle")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.red_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_cancle));
                    }
                    if (datum.Last_visit_status.equals("gps Lost")) {
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_gps_lost));
                    }

                } else {
                    holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                    holder.status_plan.setText(getActivity().getString(R.string.no_visit_found));
                }

            } catch (Exception e) {
                holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                holder.status_plan.setText(getActivity().getString(R.string.no_visit_found));
            }

            holder.roundedImageViewUserImg.setClickable(true);
            holder.imgStatustooltip.setClickable(true);
            holder.imgStatustooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogStatustooltips();
                }
            });

            holder.imgStatus.setClickable(true);
            holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogStatustooltips();
                }
            });

            try {
                if (!datum.Last_Cust_visit.equals("")) {

                    holder.customer_plan.setText(datum.Last_Cust_visit);


                } else {
                    // An empty Last_Cust_visit hides the customer line; a null one throws and the
                    // catch hides it too.
                    holder.customer_plan.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                holder.customer_plan.setVisibility(View.GONE);
            }

            try {
                if (datum.online.equals("1")) {
                    holder.imgStatus.setImageResource(R.drawable.ic_online2);
                } else {
                    holder.imgStatus.setImageResource(R.drawable.ic_offline2);
                }

            } catch (Exception e) {
                if (datum.online.equals("1")) {
                    holder.imgStatus.setImageResource(R.drawable.ic_online2);
                } else {
                    holder.imgStatus.setImageResource(R.drawable.ic_offline2);
                }
            }

            // Worked examples: "45" shows 45% with bat_50, "0" shows 0% with b5, and "999" shows -
            // with bat_null. A non-numeric value makes parseInt throw out of onBindViewHolder; an
            // empty value leaves both views as laid out.
            if (!datum.battery.equals("")) {

                // 999 means the battery level is unknown
                int iBattery = Integer.parseInt(datum.battery);
                if (iBattery != 999) {
                    holder.tvBatteryLastStatus.setText(datum.battery + "%");
                } else {
                    holder.tvBatteryLastStatus.setText("-");
                }

                if (iBattery == 999) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_null);
                } else if (iBattery == 0) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b5);
                } else if (iBattery < 10) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_below_10);
                } else if (iBattery < 30) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_below_30);
                } else if (iBattery < 60) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_50);
                } else if (iBattery < 80) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_80);
                } else if (iBattery >= 80) {
                    holder.imgBatteryLast.setImageResource(R.drawable.bat_full);
                }
            }

            // Photos load through Picasso with the profile placeholder used while loading and on
            // error; without userimg the placeholder itself is loaded.
            String imagePath = "";
            if (!datum.userimg.equals("")) {
                imagePath = "http://www.images.example/app/app_image.php?ftp_path=" + datum.userimg;
            }

            if (!imagePath.equals("")) {
                Picasso.get().load(imagePath)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile).into(holder.roundedImageViewUserImg);
            } else {
                Picasso.get().load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile).into(holder.roundedImageViewUserImg);
            }

            // Row tap collapses an open panel and opens TrackingUserFragmentNew with the member's
            // username, name, photo URL, status, GPS type, last update, plan status, last
            // customer, device and, when known, the position held in latLng2.
            holder.itemView.setOnClickListener(view -> {

                if (sliding_layout != null) {
                    if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                            sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

                MemberStatusOnMapResponse.SourceDetail.Datum dt = data.get(position);
                String imagePath1 = "";
                if (!dt.userimg.equals("")) {
                    imagePath1 = "http://www.images.example/app/app_image.php?ftp_path=" + dt.userimg;
                }

                Bundle bundle = new Bundle();

                bundle.putBoolean("tracking.SEARCH", false);
                bundle.putString("tracking.username", dt.username);
                bundle.putString("tracking.FirstAndLastname", dt.firstname + " " + dt.lastname);
                bundle.putString("tracking.Img", imagePath1);
                bundle.putString("tracking.Status", dt.online);
                bundle.putString("tracking.GpsType", mSearchGpsType);

                String newFormat2 = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datum.updateDate);
                SharedPreferences shared_locale2 = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE);

                String selectedlanguage2 = shared_locale2.getString("bamsTest.LANGUAGE", "ENGLISH");
                // With THAI, an empty formatted time leaves tracking.LastUpdate unset; other
                // languages always store it, empty or not.
                if (selectedlanguage2.equals("THAI")) {
                    if (!newFormat2.equals("")) {
                        bundle.putString("tracking.LastUpdate", newFormat2 + " น.");
                    }
                } else {
                    bundle.putString("tracking.LastUpdate", newFormat2);
                }

                bundle.putString("tracking.StatusPlan", dt.Last_visit_status);
                bundle.putString("tracking.CusPlan", dt.Last_Cust_visit);

                bundle.putString("tracking.UserOS", dt.device);

                if (latLng2 != null) {
                    bundle.putDouble("latitude", latLng2.latitude);
                    bundle.putDouble("longitude", latLng2.longitude);
                }

                // An existing fragment found by id is placed again without the new bundle, so it
                // keeps its earlier arguments.
                TrackingUserFragmentNew trackingUserFragment = (TrackingUserFragmentNew) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tracking_user_new);
                if (trackingUserFragment == null) {
                    trackingUserFragment = new TrackingUserFragmentNew();
                    trackingUserFragment.setArguments(bundle);

                    supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.left_to_right_animation, R.anim.right_to_left_animation,
                            R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out
                    )
                            .replace(R.id.main_content, trackingUserFragment, "TRACKING_USER")
                            .addToBackStack(null)
                            .commit();
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.left_to_right_animation, R.anim.right_to_left_animation,
                            R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out

                    )
                            .replace(R.id.main_content, trackingUserFragment, "TRACKING_USER")
                            .addToBackStack(null)
                            .commit();
                }

            });

            // Photo tap collapses the panel, zooms to the member at level 20 and opens the info
            // window of the marker at the same position.
            holder.roundedImageViewUserImg.setOnClickListener(view -> {

                try {

                    if (sliding_layout != null) {
                        if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }

                    LatLng latLng = null;

                    MemberStatusOnMapResponse.SourceDetail.Datum dt = data.get(position);

                    // Only "" and "0.0" count as having no position here.
                    if (!dt.latitudeNow.equals("") && !dt.latitudeNow.equals("0.0")) {
                        latLng = new LatLng(Double.parseDouble(dt.latitudeNow), Double.parseDouble(dt.longtitudeNow));
                    } else {
                        Toast.makeText(getActivity(), "ไม่พบพิกัดล่าสุด", Toast.LENGTH_SHORT).show();
                    }

                    if (latLng != null) {
                        if (mGoogleMap != null) {
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20f));
                        }

                        if (markerList != null) {
                            // If the marker chain hasn't reached this row yet, get throws and the
                            // outer catch ends the tap after the camera move.
                            if (markerList.get(position) != null) {
                                markerList.get(position).showInfoWindow();
                            }
                        }


                    }

                } catch (Exception e) {

                }

            });


        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Each position is its own view type, which keeps per-row view changes such as hidden
         * lines from carrying over to other rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    // ================================ RecyclerView Adapter Member ================================
    private class AdapterMember extends RecyclerView.Adapter<AdapterMember.ViewHolder> {

        /**
         * Member adapter that takes status codes from online and hides the rows of other users
         * when mUsername is set.
         */
        private List<MemberStatusOnMapResponse.SourceDetail.Datum> data;
        private List<Marker> markerList;
        private String mDate = Utils.getDate();
        private String sTime = "00:00";

        public AdapterMember(List<MemberStatusOnMapResponse.SourceDetail.Datum> data, List<Marker> markerList) {
            this.data = data;
            this.markerList = markerList;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public AdapterMember.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_member_map_new, parent, false));
        }

        /**
         * Same copy-into-own-list update as AdapterMemberNew.updateMarker.
         */
        public void updateMarker(List<Marker> markerList) {
            this.markerList.clear();
            this.markerList.addAll(markerList);
            notifyDataSetChanged();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(AdapterMember.ViewHolder holder, int position) {

            MemberStatusOnMapResponse.SourceDetail.Datum datum = data.get(position);

            // A missing or placeholder timestamp shows the not-found text; otherwise the formatted
            // time, with a suffix string under THAI.
            if (datum.updateDate.equals("") || datum.updateDate.equals("1900-01-01 00:00:00.000")){
                // ไม่พบข้อมูล
                holder.tvActivityLastTime.setText("  " + getActivity().getString(R.string.not_found_));
            }else {
                String _dates = Utils.formateDateFromstring("yyyy-MM-dd HH:mm", "dd/MM/yy HH:mm", datum.updateDate);
                String language = getContext().getSharedPreferences("bamsTest.Language_Locale", Context.MODE_PRIVATE).getString("bamsTest.LANGUAGE", "ENGLISH");
                if (language.equals("THAI")){
                    holder.tvActivityLastTime.setText("  " + _dates+" น.");
                }else {
                    holder.tvActivityLastTime.setText("  " + _dates);
                }
            }

            holder.tvName.setText(datum.firstname + " " + datum.lastname);

            try {
                // online codes map to tooltip icons: "1" or "30", "4" or "33", "99", and "0";
                // other codes leave the icon unchanged, and a null value falls to ic_close_app in
                // the catch.
                if (datum.online.equals("1") || datum.online.equals("30")) { // เปิดหาพิกัด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_locate);
                }else if (datum.online.equals("4") || datum.online.equals("33")) { // ไม่เคลื่อนไหว 1 นาที
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_stop_1mins);
                }else if (datum.online.equals("99")){// สัญญาณ GPS หลุด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_gps_lost);
                }else if (datum.online.equals("0")){// ไม่เชื่อมต่ออินเตอร์เน็ต
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_close_gps);
                }
            } catch (Exception e) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_app);
            }

            try {
                if (datum.device.equals("A")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_android_mkt);
                } else if (datum.device.equals("i")) {
                    holder.os_icon.setVisibility(View.VISIBLE);
                    holder.os_icon.setImageResource(R.drawable.ic_apple_mkt);
                }
            } catch (Exception e) {
                holder.os_icon.setVisibility(View.INVISIBLE);
            }

            try {
                if (!datum.Last_visit_status.equals("")) {
                    if (datum.Last_visit_status.equals("visited")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.green_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.vistted));
                    } else if (datum.Last_visit_status.equals("visitting")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.greem_visitting_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visitting));
                    } else if (datum.Last_visit_status.equals("cancle")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.red_new_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_cancle));
                    }else if (datum.Last_visit_status.equals("gps Lost")){
                        holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                        holder.status_plan.setText(getActivity().getString(R.string.visit_gps_lost));
                    }
                } else {
                    holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                    holder.status_plan.setText(getActivity().getString(R.string.no_visit_found));

                }
            } catch (Exception e) {
                holder.status_plan.setTextColor(getActivity().getResources().getColor(R.color.gray_non_mkt));
                holder.status_plan.setText(getActivity().getString(R.string.no_visit_found));
            }

            try {
                if (!datum.Last_Cust_visit.equals("")) {
                    holder.customer_plan.setText(datum.Last_Cust_visit);
                } else {
                    holder.customer_plan.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.customer_plan.setVisibility(View.GONE);
            }

            try {
                if (datum.online.equals("1") || datum.online.equals("30")) { // เปิดหาพิกัด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_locate);
                }else if (datum.online.equals("4") || datum.online.equals("33")) { // ไม่เคลื่อนไหว 1 นาที
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_stop_1mins);
                }else if (datum.online.equals("99")){// สัญญาณ GPS หลุด
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_gps_lost);
                }else if (datum.online.equals("0")){// ไม่เชื่อมต่ออินเตอร์เน็ต
                    holder.imgStatustooltip.setImageResource(R.drawable.ic_close_gps);
                }
            } catch (Exception e) {
                holder.imgStatustooltip.setImageResource(R.drawable.ic_close_app);
            }

            try {
                if (datum.online.equals("1")) {
                    holder.imgStatus.setImageResource(R.drawable.ic_online2);
                } else {
                    holder.imgStatus.setImageResource(R.drawable.ic_offline2);
                }
            } catch (Exception e) {
                if (datum.online.equals("1")) {
                    holder.imgStatus.setImageResource(R.drawable.ic_online2);
                } else {
                    holder.imgStatus.setImageResource(R.drawable.ic_offline2);
                }
            }

            // With a saved username, every other member's card and divider are hidden, so only
            // that member stays visible.
            if(!mUsername.equals("") && !mUsername.equals(datum.username)){
                holder.card_member.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.GONE);
            }

            // Worked examples: "100" gives b1, "75" b2, "45" b3, "25" b4, and anything below 20,
            // including "15" and "0", gives b5.
            if (!datum.battery.equals("")) {
                holder.tvBatteryLastStatus.setText(datum.battery + "%");
                int battery = Integer.parseInt(datum.battery);
                if (battery >= 100) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b1);
                } else if (battery >= 70) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b2);
                } else if (battery >= 40) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b3);
                } else if (battery >= 20) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b4);
                } else if (battery <= 0) {
                    holder.imgBatteryLast.setImageResource(R.drawable.b5);
                } else {
                    holder.imgBatteryLast.setImageResource(R.drawable.b5);
                }
            }

            String imgPath = "";
            if (!datum.userimg.equals("")) {
                imgPath = "http://www.photo-host.example/images/app_image.php?ftp_path=" + datum.userimg;
            }

            if (!imgPath.equals("")) {
                Picasso.get().load(imgPath)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)
                        .into(holder.roundedImageViewUserImg);
            } else {
                Picasso.get().load(R.drawable.kisspng_profile)
                        .placeholder(R.drawable.kisspng_profile)
                        .error(R.drawable.kisspng_profile)
                        .into(holder.roundedImageViewUserImg);
            }

            // Row tap opens TrackingUserFragmentNew with the raw updateDate and coordinates read
            // from latLng2, which has to be set before the tap.
            holder.itemView.setOnClickListener(view -> {

                if (sliding_layout != null && (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

                MemberStatusOnMapResponse.SourceDetail.Datum datum1 = data.get(position);

                final String imgPath1;
                if (!datum1.userimg.equals("")) {
                    imgPath1 = "http://www.photo-host.example/images/app_image.php?ftp_path=" + datum1.userimg;
                } else {
                    imgPath1 = "";
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("tracking.SEARCH", false);
                bundle.putString("tracking.username", datum1.username);
                bundle.putString("tracking.FirstAndLastname", datum1.firstname + " " + datum1.lastname);
                bundle.putString("tracking.Img", imgPath1);
                bundle.putString("tracking.Status", datum1.online);
                bundle.putString("tracking.GpsType", mSearchGpsType);
                bundle.putString("tracking.LastUpdate", datum1.updateDate);
                bundle.putString("tracking.StatusPlan", datum1.Last_visit_status);
                bundle.putString("tracking.CusPlan", datum1.Last_Cust_visit);
                bundle.putString("tracking.UserOS", datum1.device);
                bundle.putDouble("latitude", latLng2.longitude);
                bundle.putDouble("longitude", latLng2.latitude);

                TrackingUserFragmentNew fragment = (TrackingUserFragmentNew) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tracking_user_new);
                if (fragment == null) {
                    fragment = new TrackingUserFragmentNew();
                    fragment.setArguments(bundle);
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.left_to_right_animation, R.anim.right_to_left_animation, R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out)
                            .replace(R.id.main_content, fragment, "TRACKING_USER")
                            .addToBackStack(null).commit();
                } else {
                    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.left_to_right_animation, R.anim.right_to_left_animation, R.anim.left_to_right_animation_out, R.anim.right_to_left_animation_out)
                            .replace(R.id.main_content, fragment, "TRACKING_USER")
                            .addToBackStack(null).commit();
                }
            });

            // Photo tap zooms to the member at level 20 and shows the marker at the same position;
            // no position shows a toast, and any exception, such as an index past the end of
            // markerList, is ignored.
            holder.roundedImageViewUserImg.setOnClickListener(view -> {
                try {
                    if (sliding_layout != null && (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }

                    MemberStatusOnMapResponse.SourceDetail.Datum datum12 = data.get(position);
                    LatLng latLng = null;

                    if (datum12.latitudeNow.equals("") || datum12.latitudeNow.equals("0.0")) {
                        Toast.makeText(getActivity(), "ไม่พบพิกัดล่าสุด", Toast.LENGTH_SHORT).show();
                    } else {
                        latLng = new LatLng(Double.parseDouble(datum12.latitudeNow), Double.parseDouble(datum12.longtitudeNow));
                    }

                    if (latLng != null) {
                        // Move Camera
                        if (mGoogleMap != null) {
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20.0f));
                        }

                        // Display marker
                        if (markerList != null && markerList.get(position) != null) {
                            markerList.get(position).showInfoWindow();
                        }
                    }
                } catch (Exception ignored) {}
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout card_member;
            private ImageView imgStatus, os_icon, imgStatustooltip, imgBatteryLast, icon_status_gps;
            private CircleImageView roundedImageViewUserImg;
            private TextView tvName, tvGpsLastStatus, tvBatteryLastStatus, tvActivityLastTime, status_plan, customer_plan;
            private View view_line;

            ViewHolder(View itemView) {
                super(itemView);

                roundedImageViewUserImg = itemView.findViewById(R.id.roundedImageViewUserImg);
                imgStatus = itemView.findViewById(R.id.imgStatus);
                imgBatteryLast = itemView.findViewById(R.id.imgBatteryLast);
                tvName = itemView.findViewById(R.id.tvName);
                tvBatteryLastStatus = itemView.findViewById(R.id.tvBatteryLastStatus);
                tvActivityLastTime = itemView.findViewById(R.id.tvActivityLastTime);
                status_plan = itemView.findViewById(R.id.status_plan);
                customer_plan = itemView.findViewById(R.id.customer_plan);
                os_icon = itemView.findViewById(R.id.os_icon);
                card_member = itemView.findViewById(R.id.card_member);
                view_line = itemView.findViewById(R.id.view_line);
                icon_status_gps = itemView.findViewById(R.id.icon_status_gps);
                imgStatustooltip = itemView.findViewById(R.id.imgStatustooltip);
            }
        }

    }
    // ================================ RecyclerView Adapter Member ================================

    // ================================ RecyclerView Adapter visit History ================================
    private class AdapterVisitHistory extends RecyclerView.Adapter<AdapterVisitHistory.ViewHolder> {

        /**
         * Rows of the user's visit history; tapping one closes the dialog and opens
         * ActivityFragment for that visit.
         */
        private ArrayList<GetVisitHistoryNodeResponse.Data> visitList;
        private int lastPosition = -1;
        private int selectedPosition;
        private Dialog dialog;

        AdapterVisitHistory(ArrayList<GetVisitHistoryNodeResponse.Data> visitList, Dialog dialog) {
            this.visitList = visitList;
            selectedPosition = -1;
            this.dialog = dialog;
        }

        /**
         * Replaces the list the rows read from; selectedPosition is left as it is.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void filterList(ArrayList<GetVisitHistoryNodeResponse.Data> filteredList) {
            visitList = filteredList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AdapterVisitHistory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_near_tracking, parent, false));
        }

        @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(@NonNull AdapterVisitHistory.ViewHolder holder, int position) {

            // tvTimeStart shows the customer name when datetime is null and the start time
            // otherwise; tvTimeEnd keeps its layout text when datetime_end is null.
            holder.tvName.setText(visitList.get(position).CUSTOMERNAME);

            holder.tvTimeStart.setText(visitList.get(position).CUSTOMERNAME);
            if (visitList.get(position).datetime != null) {
                holder.tvTimeStart.setText(visitList.get(position).datetime);
            }
            if (visitList.get(position).datetime_end != null) {
                holder.tvTimeEnd.setText(visitList.get(position).datetime_end);
            }

            // The status text comes from the row and is always drawn in the visiting color.
            holder.tvstatus_plan.setText(visitList.get(position).status);
            holder.tvstatus_plan.setTextColor(getResources().getColor(R.color.greem_visitting_mkt));

            // Address parts are joined with single spaces; a null part appears as the text null.
            holder.tvcustomer_address.setText(visitList.get(position).ADD_NUMBER + " " + visitList.get(position).SOI + " " + visitList.get(position).ROAD + " " + visitList.get(position).TAMBOL + " " + visitList.get(position).AMPHUR + " " + visitList.get(position).PROVINCE + " " + visitList.get(position).POSTCODE);

            holder.tvStatusPlan.setText(R.string.visit);

        }

        /**
         * Selected row index, -1 when nothing is selected.
         */
        public int getS() {
            return selectedPosition;
        }

        /**
         * Returns the row at selectedPosition; callers check getS() != -1 first, since get(-1)
         * throws.
         */
        public GetVisitHistoryNodeResponse.Data getDepartment() {
            return visitList.get(selectedPosition);
        }

        @Override
        public int getItemCount() {
            return visitList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvName, tvTimeStart, tvTimeEnd, tvstatus_plan, tvcustomer_address;
            TextView tvStatusPlan;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvCustomerName);
                tvTimeStart = itemView.findViewById(R.id.tvTimeStart);
                tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd);
                tvstatus_plan = itemView.findViewById(R.id.status_plan);
                tvcustomer_address = itemView.findViewById(R.id.tvCustomerAddress);
                tvStatusPlan = itemView.findViewById(R.id.tvStatusPlan);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                        // lastPosition records the tapped row before the rows redraw and the
                        // dialog closes.
                        int adapterPosition = getAdapterPosition();
                        lastPosition = adapterPosition;
                        notifyDataSetChanged();

                        dialog.dismiss();

                        Bundle bundle = new Bundle();
                        // Bundle keys match those checkVisit uses when it opens a visit already
                        // under way.
                        bundle.putString("cus_name", visitList.get(adapterPosition).CUSTOMERNAME);
                        bundle.putString("cus_code", visitList.get(adapterPosition).CUSTOMER_CODE);
                        bundle.putString("cus_add_code", visitList.get(adapterPosition).CUSTOMER_ADDRESS_ID);
                        bundle.putString("cus_visit_code", visitList.get(adapterPosition).visit_plan_line_id);
                        bundle.putString("cus_visit_date_in", visitList.get(adapterPosition).visit_date_in);
                        ActivityFragment fragment = (ActivityFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_activity);

                        // An existing ActivityFragment is placed again without this bundle, so it
                        // keeps its earlier arguments.
                        if (fragment == null) {
                            fragment = new ActivityFragment();
                            fragment.setArguments(bundle);
                            fragmentManager.beginTransaction()
                                    .replace(R.id.main_content, fragment, "CUSTOMER_ACTIVITY")
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            fragmentManager.beginTransaction()
                                    .replace(R.id.main_content, fragment, "CUSTOMER_ACTIVITY")
                                    .addToBackStack(null)
                                    .commit();
                        }

                    }
                });

            }
        }

    }
    // ================================ RecyclerView Adapter visit History ================================

    public class AdapterCustomerTracking extends RecyclerView.Adapter<AdapterCustomerTracking.ViewHolder> {

        /**
         * Picker rows for nearby customers. A tap passes the work-time check, then checkVisit asks
         * the server for the visit history and routes to the open visit, a blocking message or
         * dialogAddVisit. lat and lon are the coordinates the picker was opened with, passed on to
         * addVisitPlanLine for the refresh.
         */
        private List<CustomerNearByResponse.Datum> customerList;
        private Context context;
        private int selectedPosition;
        private ArrayList<String> checkSelected;
        private RecyclerView recyclerView;
        private ArrayList<GetVisitHistoryNodeResponse.Data> getVisitHistoryList;
        private Dialog dialog_cusnear;
        private String lat, lon;

        public AdapterCustomerTracking(List<CustomerNearByResponse.Datum> customerNearByList, Context context, RecyclerView recyclerView, Dialog dialog_cusnear, ArrayList<GetVisitHistoryNodeResponse.Data> getVisitHistoryList, String lat, String lon) {
            try {
                this.customerList = customerNearByList;
                this.context = context;
                // A null customer list throws here, and the catch leaves the remaining fields
                // unset.
                this.checkSelected = new ArrayList<String>(customerNearByList.size());
                selectedPosition = -1;
                this.recyclerView = recyclerView;
                this.dialog_cusnear = dialog_cusnear;
                this.getVisitHistoryList = getVisitHistoryList;
                this.lat = lat;
                this.lon = lon;
            } catch (Exception e) {
            }
        }


        public int getS() {
            return selectedPosition;
        }

        /**
         * Returns customerList.get(selectedPosition); call it only after getS() != -1.
         */
        public CustomerNearByResponse.Datum getDepartment() {
            return customerList.get(selectedPosition);
        }

        @Override
        public AdapterCustomerTracking.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new AdapterCustomerTracking.ViewHolder(inflater.inflate(R.layout.item_customer_near_tracking, parent, false));
        }

        @Override
        public void onBindViewHolder(AdapterCustomerTracking.ViewHolder holder, int position) {
            // Shows the name and ADD_NUMBER, empty when null, and hides the time block.
            holder.tvCustomerName.setText(customerList.get(position).CUSTOMERNAME);
            try {
                String Address = customerList.get(position).ADD_NUMBER != null ? customerList.get(position).ADD_NUMBER : "";
                holder.tvCustomerAddress.setText(Address);
                holder.tvCustomerAddress.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.tvCustomerAddress.setText("-");
            }
            holder.layout_time.setVisibility(View.GONE);

            // Rows whose CUSTOMER_CODE appears in the visit history get the visiting color and
            // label. Example: history codes C1 and C3 with rows C1, C2, C3 mark the first and
            // third rows; the others keep the layout default.
            for (int j = 0; j < getVisitHistoryList.size(); j++) {
                if (getVisitHistoryList.get(j).CUSTOMER_CODE.equals(customerList.get(position).CUSTOMER_CODE)) {
                    holder.bg_status.setBackgroundColor(getResources().getColor(R.color.greem_visitting_mkt));
                    holder.tvStatusPlan.setText(R.string.visiting);
                }
            }
        }


        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return customerList.size();
        }

        /**
         * Replaces the row list, clears the selection and resizes checkSelected to the filtered
         * count.
         */
        public void filterList(ArrayList<CustomerNearByResponse.Datum> filteredList) {
            selectedPosition = -1;
            checkSelected = new ArrayList<>(filteredList.size());
            customerList = filteredList;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvCustomerName;
            private TextView tvCustomerAddress;
            private LinearLayout bg_status;
            private TextView tvStatusPlan;
            private TextView tvTimeStart;
            private LinearLayout layout_time;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCustomerName = (TextView) itemView.findViewById(R.id.tvCustomerName);
                tvCustomerAddress = (TextView) itemView.findViewById(R.id.tvCustomerAddress);
                bg_status = itemView.findViewById(R.id.bg_status);
                tvStatusPlan = itemView.findViewById(R.id.tvStatusPlan);
                layout_time = itemView.findViewById(R.id.layout_time);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position before notifyDataSetChanged redraws the rows.
                        int position = getAdapterPosition();
                        notifyDataSetChanged();

                        // Only a checked-in user can go on; otherwise an alert offers the
                        // work-time page, whose button also closes the picker.
                        if (checkWorktime()) {
                            try {
                                // flag is reset before each check so the previous tap's result
                                // doesn't carry over.
                                flag = true;
                                checkVisit(getActivity(), customerList.get(position).CUSTOMER_CODE, position, recyclerView, dialog_cusnear, lat, lon);

                            } catch (Exception e) {

                            }

                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.notification)
                                    .setMessage(R.string.check_work_time_plan_detail)
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.work_time_page, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog_cusnear.dismiss();
                                            dialog.dismiss();
                                            NewWorktimeFragment homeFragment = (NewWorktimeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_new_worktime);
                                            if (homeFragment == null) {
                                                homeFragment = new NewWorktimeFragment();
                                                supportFragmentManager.beginTransaction().replace(R.id.main_content, homeFragment, "WORK_TIME").addToBackStack(null).commit();
                                            } else {
                                                supportFragmentManager.beginTransaction().replace(R.id.main_content, homeFragment, "WORK_TIME").addToBackStack(null).commit();
                                            }
                                        }
                                    }).show();
                        }
                    }
                });


            }

        }

        /**
         * check work time if return false so we must to work time else worked.
         *
         * @return :boolean
         */
        private boolean checkWorktime() {
            // Unlike the fragment's own checkWorktime, a read failure here retries through
            // getContext and has no SQLite fallback.
            boolean is_check_Work = false;
            try {
                is_check_Work = getActivity().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE).getBoolean("IS_CHECK_IN", false);
            } catch (Exception e) {
                is_check_Work = getContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE).getBoolean("IS_CHECK_IN", false);
            }
            Log.d("TAG", "onLocationChangedTest checkWorktime: " + is_check_Work);
            if (is_check_Work) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * check from visit history , customer visitting
         *
         * @param activity
         * @param customer_code
         * @param position
         * @param recyclerView
         */
        private void checkVisit(FragmentActivity activity, String customer_code, int position, RecyclerView recyclerView, Dialog dialog_cusnear, String lat, String lon) {
            // Fetches the visit history again on each tap. Worked cases: an open visit for the
            // tapped customer turns flag false and opens that visit's activity page; a visit for
            // another customer keeps flag true with isAllowVisit false and shows a cannot-add
            // message; empty history sets isAllowVisit and opens dialogAddVisit. Any reply other
            // than "200" with "Success" does nothing.
            try {
                ArrayList<VisitHistoryBody> visitHistoryBodies = new ArrayList<>();
                visitHistoryBodies.add(new VisitHistoryBody(user.getUsername(), license, token));
                new CustomerPresenterNew().getVisitHistory(activity, visitHistoryBodies, new ListenerResponse.getVisitHistory() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                        if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // Decided from the row count alone; the loop below looks for
                                    // the tapped customer.
                                    if (response.get(0).data.size() > 0) {
                                        isAllowVisit = false;
                                    } else if (response.get(0).data.size() == 0) {
                                        isAllowVisit = true;
                                    }

                                    // When several rows match, the last one becomes
                                    // customer_during_visit.
                                    for (int i = 0; i < response.get(0).data.size(); i++) {
                                        if (response.get(0).data.get(i).CUSTOMER_CODE.equals(customer_code)) {
                                            flag = false;
                                            customer_during_visit = response.get(0).data.get(i);

                                        }
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    if (flag) {
                                        if (isAllowVisit) {
                                            dialogAddVisit(getActivity(), customerList, position, recyclerView, dialog_cusnear, lat, lon);
                                        } else {
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle(R.string.cannot_add_plan)
                                                    .setMessage(R.string.have_plan_during_visit)
                                                    .setCancelable(true)
                                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            dialog_cusnear.dismiss();
                                                            // After the cannot-add message, with location
                                                            // services and network available, the user goes to
                                                            // CustomerFragment with the current position and tab
                                                            // index 2; without network a settings prompt shows,
                                                            // and without location services nothing further
                                                            // happens.
                                                            if (Utils.isGPS(getContext())) {
                                                                if (NetworkConnectCheck.isNetworkConnected(getContext())) {
                                                                    LatLng latLng_mylocation = Utils.getLatLng(getContext());
                                                                    if (latLng_mylocation != null) {
                                                                        String mlat = String.valueOf(latLng_mylocation.latitude);
                                                                        String mlon = String.valueOf(latLng_mylocation.longitude);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("SEARCH_CUS_NEAR_LAT", mlat);
                                                                        bundle.putString("SEARCH_CUS_NEAR_LON", mlon);
                                                                        bundle.putInt("onTabSelected", 2);
                                                                        Log.d("TAG", "onClick: findLocation " + mlat + "  " + mlon);
                                                                        CustomerFragment customerFragment = (CustomerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_customer);
                                                                        if (customerFragment == null) {
                                                                            customerFragment = new CustomerFragment();
                                                                            customerFragment.setArguments(bundle);
                                                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR").addToBackStack(null).commit();

                                                                        } else {
                                                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_NEAR").addToBackStack(null).commit();

                                                                        }
                                                                    }
                                                                } else {
                                                                    AlertDialog.Builder builder = null;
                                                                    if (Build.VERSION.SDK_INT >= 21) {
                                                                        builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                                                                    } else {
                                                                        builder = new AlertDialog.Builder(getContext());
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
                                                            }

                                                        }
                                                    }).show();
                                        }

                                    } else {
                                        // Opens the visit already under way with the same bundle
                                        // keys as the history picker.
                                        dialog_cusnear.dismiss();
                                        //goto activity
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cus_name", customer_during_visit.CUSTOMERNAME);
                                        bundle.putString("cus_code", customer_during_visit.CUSTOMER_CODE);
                                        bundle.putString("cus_add_code", customer_during_visit.CUSTOMER_ADDRESS_ID);
                                        bundle.putString("cus_visit_code", customer_during_visit.visit_plan_line_id);
                                        bundle.putString("cus_visit_date_in", customer_during_visit.visit_date_in);

                                        ActivityFragment customerFragment = (ActivityFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
                                        if (customerFragment == null) {
                                            customerFragment = new ActivityFragment();
                                            customerFragment.setArguments(bundle);
                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_ACTIVITY").addToBackStack(null).commit();

                                        } else {
                                            supportFragmentManager.beginTransaction().replace(R.id.main_content, customerFragment, "CUSTOMER_ACTIVITY").addToBackStack(null).commit();
                                        }

                                    }

                                }
                            }.execute();

                        }
                    }

                    @Override
                    public void onFail(String em) {
                        Log.d("TAG", "connectLogIn onFail: " + em);
                        dialogLoading.dismiss();
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.notification)
                                .setMessage(em)
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }

                    @Override
                    public void onError(String e) {
                        dialogLoading.dismiss();
                        Log.d("TAG", "connectLogIn onError: " + e);
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.notification)
                                .setMessage(e)
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });

            } catch (Exception e) {
                Log.d("TAG", "connectLogIn: catch2 " + e);
            }

        }


        /**
         * dialog add visit
         *
         * @param customerList
         * @param position
         * @param recyclerView
         */

        private void dialogAddVisit(Activity activity, List<CustomerNearByResponse.Datum> customerList, int position, RecyclerView recyclerView, Dialog dialog_cusnear, String mlat, String mlon) {
            // Requires a non-empty CUSTOMER_ADDRESS_ID and CUSTOMER_CODE, otherwise shows a
            // notice. With location services, network and a position, it builds a visit plan line
            // from the current position and asks for confirmation; ok uploads it through
            // addVisitPlanLine, which receives mlat and mlon from the picker's search for the
            // refresh.
            if (customerList.get(position).CUSTOMER_ADDRESS_ID != null && !customerList.get(position).CUSTOMER_ADDRESS_ID.equals("") && customerList.get(position).CUSTOMER_CODE != null && !customerList.get(position).CUSTOMER_CODE.equals("")) {
                if (Utils.isGPS(activity)) {
                    if (NetworkConnectCheck.isNetworkConnected(activity)) {
                        LatLng latLng_mylocation = Utils.getLatLng(activity);
                        if (latLng_mylocation != null) {
                            String lat = String.valueOf(latLng_mylocation.latitude);
                            String lon = String.valueOf(latLng_mylocation.longitude);
                            // The id is "VT", the username and the text from Utils.getDateTime3(),
                            // joined without separators.
                            String visit_plan_line_id = "VT" + user.getUsername() + Utils.getDateTime3();

                            // Status "visitting" with the current position; lat and lon here are
                            // the fresh reading, not the search coordinates.
                            AddVisitPlanLineNew visit_add = new AddVisitPlanLineNew(visit_plan_line_id,
                                    customerList.get(position).CUSTOMER_ADDRESS_ID,
                                    "OUT",
                                    "PDA",
                                    customerList.get(position).CUSTOMER_CODE,
                                    Utils.getDateTimeMin(),
                                    "",
                                    lat,
                                    "",
                                    lon,
                                    "",
                                    "",
                                    "visitting",
                                    user.getUsername(),
                                    "YES",
                                    Utils.getDateTime(),
                                    "",
                                    license, token);

                            // The confirmation shows the customer name and current time; cancel
                            // leaves everything as it is.
                            Utils.dialogActionPlan("", activity, activity.getString(R.string.do_you_want), "", "", true, customerList.get(position).CUSTOMERNAME, Utils.getDateTimeMin(), new ListenerResponse.DialogListener() {
                                @Override
                                public void ok(Dialog dialog) {
                                    //addvisit
                                    addVisitPlanLine(activity, visit_add, recyclerView, dialog_cusnear, mlat, mlon);
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            }).show();
                        }

                    } else {
                        AlertDialog.Builder builder = null;
                        if (Build.VERSION.SDK_INT >= 21) {
                            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(activity);
                        }
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.alert);
                        builder.setTitle(activity.getResources().getString(R.string.title_alert_no_intenet));
                        builder.setMessage(activity.getResources().getString(R.string.msg_alert_no_internet));
                        builder.setPositiveButton(activity.getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    activity.startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }

                } else {
                    AlertDialog.Builder builder = null;
                    if (Build.VERSION.SDK_INT >= 21) {
                        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.my_location);
                    builder.setTitle(activity.getResources().getString(R.string.location_l));
                    builder.setMessage(activity.getResources().getString(R.string.gps_network_not_enabled) + " " + activity.getResources().getString(R.string.please_turn_on_your_gps));
                    builder.setPositiveButton(activity.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    });
                    builder.show();
                }

            } else {
                // Customers without an address id or code get no visit; only this notice appears.
                Utils.dialogNotiAddress("", "", activity, activity.getString(R.string.notification), activity.getString(R.string.noti_branch), "", "", "", "", false, new ListenerResponse.DialogListener() {
                    @Override
                    public void ok(Dialog dialog) {

                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).show();
            }
        }
    }


}
