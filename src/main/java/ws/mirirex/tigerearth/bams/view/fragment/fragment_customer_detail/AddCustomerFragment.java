/*
 * Builds a form that creates a customer and then one address for it. The form has name and contact
 * fields, a map with one draggable marker and a radius circle, place search, a beacon option, and
 * access-type and operator pickers. onCreateView binds the views, and setView mounts the map, asks
 * for location permission and fetches members; when the members arrive they build listOperator2
 * and wire the pickers. onMapReady places the marker from passed coordinates, the device location
 * or edit data, and getLocationDeemap reverse-geocodes it. Saving runs updateCustomer,
 * uploadCustomer, addAddressData and uploadAddress as a chain, and each step starts only after the
 * previous one succeeds.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.DepartmentOnlineSpinner;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerMemberByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeemapBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerMemberByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddCustomer;
import ws.mirirex.tigerearth.bams.view.address.AddressListener;
import ws.mirirex.tigerearth.bams.view.address.AddressPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterDialogUserGroup;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterMultiSelect;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncUploadPresenter;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

/**
 * Registered as the map callback, so onMapReady runs once the SupportMapFragment created in
 * setView (and again after initMap) has its GoogleMap. The connection-failure callback has an
 * empty body.
 */
@SuppressLint("ClickableViewAccessibility")
public class AddCustomerFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Chooses the wording set. onResume and the empty-name error use customer strings when this is
     * exactly "customer", and address strings for any other value, including the initial empty
     * value.
     */
    private String pf_title = "";
    /**
     * Filled from the first upload response's CUSTOMER_CODE. addAddressData sends the address only
     * when this is non-empty, since the address record is linked to this code.
     */
    private String customercode = "";
    private EditText edtCustomerName, addTextArea , edtAddress , edtPhoneCus , edtMobile , edtFax , edtEmailCus , edtBeadcon ;
    private SearchView searchmap;
    private TextView AddressInfo ,star_beacon , staroperater;
    private CheckBox checkBoxBeacon;
    private Button buttonSaveAddAddress;
    /**
     * Text copies of the marker position, rewritten after every successful reverse geocode in
     * getLocationDeemap.
     */
    private String lat_select = "";
    private String lon_select = "";
    private FragmentManager supportFragmentManager;
    private FrameLayout frameLayout;
    private View view;
    /**
     * Radius in metres, as text, for the edit path. getCustomerLocation parses it with
     * Integer.parseInt, and onMapReady sets it to "200" when starting from passed coordinates.
     */
    private String areaSize = "";
    private LinearLayout layout_allaccess , layout_mark ,layoutphone ,layout_current,layoutadd_num , layoutfax , layoutemail,layoutmore_detail;
    private LinearLayout layoutmore_detail_location,layoutAreanew;
    private ImageView imagedetail;
    private LogoCustomerPresenter mLogoCustomerPresenter = new LogoCustomerPresenter();
    private AddressPresenter addressPresenter;
    private SyncUploadPresenter mSyncUploadPresenter = new SyncUploadPresenter();
    private BottomNavigationView buttomNavigation;
    private PreferencesData.User user ;
    /**
     * Session token from the user preferences file. It is copied into the customer and address
     * upload bodies and the member request.
     */
    private String token = "";
    private ArrayList<AddCustomer> body_cus = new ArrayList<>();
    /**
     * An empty list means add mode. onMapReady switches to edit mode when this holds entries, and
     * then reads only the first one.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer_edit = new ArrayList<>();
    private String group_id = "";
    /**
     * Address text shown in edit mode. getCustomerLocation copies it into edtAddress instead of
     * asking the reverse geocoder.
     */
    private String locationDetail = "";
    /**
     * Edit-mode coordinates kept as text. getCustomerLocation parses both with Double.parseDouble.
     */
    private String mLat = "";
    private String mLon = "";
    private boolean isCustomerNear = true;
    private String  mCustomerNameEdit = "" ,mCustomerPhoneEdit = "", mCustomerMobileEdit = "", mCustomerFaxEdit = "", mCustomerEmailEdit = "";
    private TextView savemini;
    private CustomerNearByResponse.Datum customer_edit_data;
    private String path_camera  = "";
    /**
     * Set true only when both fine and coarse location are granted. onMapReady positions nothing
     * without it, and getDeviceLocation does nothing without it.
     */
    private Boolean mLocationPermissionsGranted = false;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Camera zoom used for every programmatic move to a point.
     */
    private static final float DEFAULT_ZOOM = 15f;
    /**
     * listOperator holds the two access-type choices for the single-select dialog. listOperator2
     * holds one entry per member returned by the server, with its list position as the entry id;
     * checkisselect and noselect store positions into it.
     */
    private ArrayList<DepartmentOnlineSpinner> listOperator ,listOperator2;
    private SQLiteHelper db;
    GoogleMap gMap;
    /**
     * The one draggable marker whose position becomes the saved latitude and longitude. Every
     * placement removes the previous marker before adding a new one, so at most one such marker is
     * kept.
     */
    Marker mCurrLocationMarker;
    private static final String TAG = "AddCustomerFragment";
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to
     * getLocationPermission.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private SupportMapFragment mapFragment;
    private String license;
    /**
     * The radius circle. addCircle removes the previous circle first, so only one is drawn.
     */
    private Circle circle = null;
    /**
     * Last chosen map position. Map taps, place picks, search results, the device location and
     * reverse-geocode results all overwrite it.
     */
    private LatLng latLng;
    private TextView tvTitle ;
    private TextView texttitleback ;
    /**
     * Display name of the last confirmed access-type choice. dialogList compares it with two
     * literal labels to decide typeaccess.
     */
    private  String SelectAccessType = "All";
    /**
     * Selected operator display names joined by commas, shown in tvOperator. updateCustomer
     * refuses to save an individual customer for role 1 or 2 while this is empty.
     */
    private String SelectOperator = "";
    /**
     * 1 means everyone may access the customer. 2 means individual (roles 1 and 2) or only the
     * current user (other roles). Its decimal text is sent as the customer type.
     */
    private int typeaccess = 1;
    /**
     * Role id from preferences. "1" and "2" get the operator picker; every other value gets only
     * the everyone-or-myself choice.
     */
    private  String RoleUser = "";
    private  String MyUsername = "";
    private LinearLayout LayoutAccessType , LayoutOperator ,LinearLayoutOperater , LinearLayoutAccesstype;
    private TextView tvcusnameid,tvAccessType, tvOperator, textViewdetailcustomer ;
    private ImageView imageAccessType,imageOperatorSelect ;
    private TextView Staraccesstype;
    /**
     * 1 when the beacon checkbox is ticked and 0 otherwise; sent with the address.
     */
    private int Auto_checkin = 0;
    /**
     * Beacon id copied from edtBeadcon just before the address is built. setView writes its
     * initial value into the field.
     */
    private String BeaconIDText = "";
    private String LocationAddress = "";
    /**
     * Expanded state of the extra contact rows. It starts false, so the rows begin hidden.
     */
    private boolean check_moredetail = false;
    private PlaceAdapter mAutoCompleteAdapter;
    private EditText mSearchEdittext;
    private RecyclerView mRecyclerView;
    LinearLayoutManager llm;
    private NestedScrollView scrollView;
    private Dialog dialog;
    private ImageView mClear,imagedetaillocation;
    private PreferencesData.User user_data;
    private TextView tv_detailLocation;
    /**
     * Comma-separated usernames of the chosen operators, sent with the customer. Reset to empty
     * whenever access goes back to everyone.
     */
    private  String UsernameSelectOperator ;
    /**
     * Expanded state of the access and area rows below the map; starts false.
     */
    private boolean isCheck_moredetail_location = false;
    AdapterDialogUserGroup adapterDialogReportAccessType;
    AdapterMultiSelect adapterDialogOperator;
    AdapterMultiSelect adapterDialogOperatorUndo;
    /**
     * Start coordinates from the fragment arguments, 0.0 when absent. onMapReady uses them only
     * when both are non-zero, so a point exactly on the equator or the prime meridian falls back
     * to the device location.
     */
    Double LatAdd = 0.0;
    double LngAdd = 0.0;
    private RecyclerView recyclerView;
    private AdapterCustomerName adapterCustomerName;
    List<CustomerMemberByResponse> members;
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(-0, -0), new LatLng(0,0));
    /**
     * Drives the place-search list from mSearchEdittext. All three callbacks do the same thing:
     * non-empty text shows the clear button, runs the PlaceAdapter filter and reveals the result
     * list, while empty text hides both.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals("")) {
                mClear.setVisibility(View.VISIBLE);
                mAutoCompleteAdapter.getFilter().filter(s.toString());
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                mClear.setVisibility(View.GONE);
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!s.toString().equals("")) {
                mClear.setVisibility(View.VISIBLE);
                mAutoCompleteAdapter.getFilter().filter(s.toString());
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                mClear.setVisibility(View.GONE);
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().equals("")) {
                mClear.setVisibility(View.VISIBLE);
                mAutoCompleteAdapter.getFilter().filter(s.toString());
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                mClear.setVisibility(View.GONE);
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Position last confirmed in the access-type dialog, starting at 0. Each time the dialog opens
     * it is handed back to the adapter as the preselected row.
     */
    private   int AccessSelect = 0;
    /**
     * Positions into listOperator2 of selected and unselected members. They are first filled from
     * the server's chk_access flags and later replaced when the operator dialog is confirmed.
     * updateCustomer reads checkisselect to build the usernames.
     */
    private ArrayList<Integer> checkisselect = new  ArrayList<>();
    private ArrayList<Integer> noselect = new  ArrayList<>();
    GoogleApiClient mGoogleApiClient;
    /**
     * Raw member list from the last successful member request; listOperator2 is built from it
     * entry by entry.
     */
    List<CustomerMemberByResponse> MemberCusData = new ArrayList<>();

    /**
     * Initializes the Places SDK with the key from string resources. The isInitialized check skips
     * this when it has already been done in this process.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            Places.initialize(getContext(), getString(R.string.api_key));
        }
    }

    /**
     * Shows or hides the four extra contact rows and flips the arrow icon to match. The click
     * listener on layoutmore_detail toggles check_moredetail and calls this.
     */
    void setCheck_moredetail(boolean check) {
         if(check) {
             imagedetail.setImageResource(R.drawable.ic_arrow_up_24_blue_mkt);
             layoutadd_num.setVisibility(View.VISIBLE);
             layoutfax.setVisibility(View.VISIBLE);
             layoutphone.setVisibility(View.VISIBLE);
             layoutemail.setVisibility(View.VISIBLE);
         }else{
             layoutadd_num.setVisibility(View.GONE);
             layoutfax.setVisibility(View.GONE);
             layoutphone.setVisibility(View.GONE);
             layoutemail.setVisibility(View.GONE);
             imagedetail.setImageResource(R.drawable.ic_arrow_down_24_blue_mkt);
         }
    }

    /**
     * Reads the field isCheck_moredetail_location rather than its parameter; both callers pass
     * that same field, so the two agree. When expanded, it shows the access rows and the area row.
     */
    void setCheck_moredetail_location(boolean check) {
        if (isCheck_moredetail_location) {
            imagedetaillocation.setImageResource(R.drawable.ic_arrow_up_24_blue_mkt);
            layout_allaccess.setVisibility(View.VISIBLE);
            layoutAreanew.setVisibility(View.VISIBLE);
        } else {
            layout_allaccess.setVisibility(View.GONE);
            layoutAreanew.setVisibility(View.GONE);
            imagedetaillocation.setImageResource(R.drawable.ic_arrow_down_24_blue_mkt);
        }
    }
    /**
     * Inflates the form, binds the views and the place search, then lets setView finish the map
     * and listeners. The returned view is frameLayout, an empty container that setView fills with
     * the inflated layout, so the form appears only after setView ends.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_customer_address_new_v1, container, false);
        frameLayout = new FrameLayout(getActivity());
        supportFragmentManager = getActivity().getSupportFragmentManager();
        // The host must be MainActivity; the cast gives access to its bottom navigation, title and
        // back text.
        buttomNavigation = ((MainActivity) getActivity()).getNavigation();
        buttomNavigation.setVisibility(View.VISIBLE);
        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        tvcusnameid = view.findViewById(R.id.cusname_new);
        texttitleback = ((MainActivity) getActivity()).gettitleback();
        // LatAdd and LngAdd come from the arguments when present. Any failure reading them keeps
        // the 0.0 defaults, which onMapReady treats as no start point.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                LatAdd = bundle.getDouble("LatAdd", 0.0);
                LngAdd = bundle.getDouble("LngAdd", 0.0);
            } catch (Exception ignored) {
            }
        }
        token = this.getContext()
                .getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE)
                .getString("TOKEN_KEY", "");
        // db, user, license and the role and username fields are loaded here; setView loads db,
        // user and license again.
        db = new SQLiteHelper(getActivity());
        user = PreferencesData.user(getActivity());
        RoleUser = user.getRole_id();
        MyUsername = user.getUsername();
        license = PreferencesData.license(getContext());
        edtCustomerName = (EditText) view.findViewById(R.id.edtAddressANamenew);
        layout_current = (LinearLayout) view.findViewById(R.id.layout_currentnew);
        layout_mark = (LinearLayout) view.findViewById(R.id.layout_marknmew);
        // The marker hint stays invisible until onMapReady chooses add mode (gone) or edit mode
        // (visible).
        layout_mark.setVisibility(View.INVISIBLE);
        edtPhoneCus = (EditText) view.findViewById(R.id.edtPhoneCusnew);
        edtMobile = (EditText) view.findViewById(R.id.edtMobilenew);
        edtFax = (EditText) view.findViewById(R.id.edtFaxnew);
        edtEmailCus = (EditText) view.findViewById(R.id.edtEmailCusnew);
        AddressInfo = (TextView) view.findViewById(R.id.AddressInfo);
        buttonSaveAddAddress  = (Button) view.findViewById(R.id.buttonSavenew);
        textViewdetailcustomer = view.findViewById(R.id.textViewdetailcustomer);
        tvAccessType = view.findViewById(R.id.tvaccesstype);
        tvOperator = view.findViewById(R.id.tvOperatorv);
        scrollView =   view.findViewById(R.id.scrollView);
        scrollView.setEnabled(true);
        LinearLayoutAccesstype = (LinearLayout) view.findViewById(R.id.layout_access_alltype);
        LinearLayoutOperater = (LinearLayout) view.findViewById(R.id.linearlayoutworker);
        imageOperatorSelect = (ImageView) view.findViewById(R.id.image_operator_select);
        imageAccessType = (ImageView) view.findViewById(R.id.image_accesstype);
        Staraccesstype = view.findViewById(R.id.star_accesstype);
        imagedetaillocation = view.findViewById(R.id.imagedetaillocation);
        edtBeadcon = (EditText) view.findViewById(R.id.Beaconid);
        star_beacon = (TextView) view.findViewById(R.id.star_beacon);
        checkBoxBeacon = (CheckBox) view.findViewById(R.id.checkBeacon);
        searchmap = view.findViewById(R.id.searchmap);
        layoutmore_detail_location = view.findViewById(R.id.layoutmore_detail_location);
        layoutphone = view.findViewById(R.id.layoutphone);
        layoutadd_num = view.findViewById(R.id.layoutadd_num);
        layoutfax = view.findViewById(R.id.layoutfax);
        layoutemail = view.findViewById(R.id.layoutemail);
        layoutmore_detail = view.findViewById(R.id.layoutmore_detail);
        imagedetail  = view.findViewById(R.id.imagedetail);
        layout_allaccess  = view.findViewById(R.id.layout_allaccess);
        savemini  = view.findViewById(R.id.savemini);
        // Applies the initial collapsed state before the toggle listener is attached; each tap
        // then flips check_moredetail and reapplies it.
        setCheck_moredetail(check_moredetail);
        layoutmore_detail.setEnabled(true);
        layoutmore_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check_moredetail) {
                    check_moredetail = false;
                }else
                    check_moredetail = true;
                setCheck_moredetail(check_moredetail);

            }
        });

        mClear = view.findViewById(R.id.clear);

        mSearchEdittext = view.findViewById(R.id.search_et);
        mClear.setVisibility(View.GONE);
        mClear.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Clearing the text fires filterTextWatcher, which hides the clear button and the
                // result list.
                mSearchEdittext.setText("");
            }
        });
        recyclerView = view.findViewById(R.id.list_search);
        mSearchEdittext.addTextChangedListener(filterTextWatcher);
        // Picking a suggestion moves the marker to the place through moveMarkerClick, which also
        // reverse-geocodes the point and redraws the circle.
        mAutoCompleteAdapter = new PlaceAdapter(getContext(), new PlaceAdapter.ClickListener() {
            @Override
            public void click(Place place) {
                latLng  = place.getLatLng();
                moveMarkerClick(gMap,latLng);
                // Setting the name fires filterTextWatcher, which makes the list visible again for
                // the non-empty text. The hide on the next line must therefore come after this
                // call.
                mSearchEdittext.setText(place.getName());
                recyclerView.setVisibility(View.GONE);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAutoCompleteAdapter);
        mAutoCompleteAdapter.notifyDataSetChanged();
        // setView must run before the view is returned, because it is what adds the inflated
        // layout into frameLayout.
        setView(view);
        return frameLayout;
    }

    /**
     * Builds the access-type options and wires the pickers once the member list has arrived. Roles
     * 1 and 2 get everyone or individual, plus an operator row that is shown and enabled only when
     * typeaccess is 2; typeaccess 1 also blanks the chosen operators. Other roles get everyone or
     * myself, with the operator row hidden. Any exception is swallowed and leaves the pickers
     * unwired.
     */
    private void SetOperater_accessType() {
        try {
            if (RoleUser.equals("1") || RoleUser.equals("2")) {
                LayoutOperator = (LinearLayout) view.findViewById(R.id.layoutOperator);
                LayoutAccessType = (LinearLayout) view.findViewById(R.id.layout_access_type);
                staroperater = (TextView) view.findViewById(R.id.staroperater);
                if (typeaccess == 1) {
                    SelectOperator = "";
                    UsernameSelectOperator = "";
                    LayoutOperator.setEnabled(false);
                    staroperater.setVisibility(View.INVISIBLE);
                    LinearLayoutOperater.setVisibility(View.GONE);
                    tvAccessType.setText(R.string.all_people);
                } else {
                    LinearLayoutOperater.setVisibility(View.VISIBLE);
                    staroperater.setVisibility(View.VISIBLE);
                    LayoutOperator.setEnabled(true);
                    tvAccessType.setText(R.string.individual);
                }
                // tvOperator shows SelectOperator, which is empty after the typeaccess 1 branch
                // above.
                tvOperator.setText(SelectOperator);
                listOperator = new ArrayList<>();
                listOperator.add(new DepartmentOnlineSpinner("0", getString(R.string.all_people)));
                listOperator.add(new DepartmentOnlineSpinner("1", getString(R.string.individual)));
                SetLayoutSelectAccessType();
                SetLayoutOperater();

            } else {
                LayoutAccessType = (LinearLayout) view.findViewById(R.id.layout_access_type);
                if(typeaccess == 1){
                    tvAccessType.setText(R.string.all_people);
                }else {
                    tvAccessType.setText(R.string.myself);
                }
                listOperator = new ArrayList<>();
                listOperator.add(new DepartmentOnlineSpinner("0", getString(R.string.all_people)));
                listOperator.add(new DepartmentOnlineSpinner("1", getString(R.string.myself)));
                imageOperatorSelect.setVisibility(View.GONE);
                LinearLayoutOperater.setVisibility(View.GONE);
                SetLayoutSelectAccessType();
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds, but does not show, one of two dialogs over a RecyclerView. Show equal to
     * "AccessType" gives a single-select list over listOperator; any other value gives a
     * searchable multi-select list over listOperator2. On OK both write their result straight into
     * the fragment's fields and then call listener.ok. Undo only calls listener.cancel and closes
     * the dialog.
     */
    private Dialog dialogList(String Show , final ListenerResponse.DialogListener listener){
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_list_search_new);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();
        TextView title = dialog.findViewById(R.id.tvTitleDialog);
        LinearLayout layout_search = dialog.findViewById(R.id.layoutSearch);
        if (Show.equals("AccessType")) {
            layout_search.setVisibility(View.GONE);
            title.setText(getString(R.string.data_access_type));
            adapterDialogReportAccessType = new AdapterDialogUserGroup(getContext(), listOperator, supportFragmentManager);
            if (listOperator.size() > 0) {
                recyclerView.setAdapter(adapterDialogReportAccessType);
            }
            adapterDialogReportAccessType.setSelect(AccessSelect);


            final LinearLayout layout_ok = dialog.findViewById(R.id.layoutOk);
            layout_ok.setOnClickListener(view -> {
                // Roles other than 1 and 2: the chosen label decides only typeaccess and the shown
                // text, because these roles have no operator state to reset.
                if (!RoleUser.equals("1") && !RoleUser.equals("2")) {
                    if (adapterDialogReportAccessType.getSelect() != -1) {
                        DepartmentOnlineSpinner userGroupData = adapterDialogReportAccessType.getSelectData();
                        AccessSelect = adapterDialogReportAccessType.getSelect();
                        if (userGroupData != null) {
                            if (Show.equals("AccessType")) {
                                SelectAccessType = userGroupData.getDepartmentName();
                                // A label equal to either literal checked here means everyone
                                // (typeaccess 1). Any other label means the second option, shown
                                // as myself.
                                if (SelectAccessType.equals("ทุกคน") || SelectAccessType.equals("All")) {
                                    typeaccess = 1;
                                    UsernameSelectOperator = "";
                                    tvAccessType.setText(R.string.all_people);
                                } else {
                                    typeaccess = 2;
                                    tvAccessType.setText(R.string.myself);
                                }
                            }
                        }
                    }
                    listener.ok(dialog);
                    dialog.dismiss();
                } else {
                    // Roles 1 and 2: choosing everyone also clears both saved position lists, the
                    // operator text and the usernames, and unticks every member. A later switch
                    // back to individual therefore starts with no operators.
                    if (adapterDialogReportAccessType.getSelect() != -1) {
                        DepartmentOnlineSpinner userGroupData = adapterDialogReportAccessType.getSelectData();
                        AccessSelect = adapterDialogReportAccessType.getSelect();
                        if (userGroupData != null) {
                            if (Show.equals("AccessType")) {
                                SelectAccessType = userGroupData.getDepartmentName();
                                if (SelectAccessType.equals("ทุกคน") || SelectAccessType.equals("All")) {
                                    typeaccess = 1;
                                    this.checkisselect.clear();
                                    this.noselect.clear();
                                    LayoutOperator.setEnabled(false);
                                    SelectOperator = "";
                                    UsernameSelectOperator = "";
                                    staroperater.setVisibility(View.INVISIBLE);
                                    tvAccessType.setText(R.string.all_people);
                                    LinearLayoutOperater.setVisibility(View.GONE);
                                    if (adapterDialogOperator != null) {
                                        if (adapterDialogOperator.getAll().size() > 0) {
                                            int index = 0;
                                            // Walks by position, so index n of the adapter's full
                                            // list is mapped to entry n of listOperator2.
                                            for (DepartmentOnlineSpinner user_group : adapterDialogOperator.getAll()) {
                                                listOperator2.get(index).setSelected(false);
                                                index++;
                                            }
                                        }
                                    }
                                } else {
                                    // Individual keeps the current operator selection and opens
                                    // the operator row; the save step then requires at least one
                                    // operator.
                                    LinearLayoutOperater.setVisibility(View.VISIBLE);
                                    typeaccess = 2;
                                    staroperater.setVisibility(View.VISIBLE);
                                    LayoutOperator.setEnabled(true);
                                    tvAccessType.setText(R.string.individual);
                                }
                            } else {
                                SelectOperator = userGroupData.getDepartmentName();
                            }
                        }
                    }
                    tvOperator.setText(SelectOperator);
                    listener.ok(dialog);
                    dialog.dismiss();
                }

            });
            final FrameLayout close = dialog.findViewById(R.id.frClose);
            close.setVisibility(View.INVISIBLE);
            final LinearLayout undo = dialog.findViewById(R.id.layoutUndo);
            undo.setOnClickListener(view -> {
                listener.cancel(dialog);
                dialog.dismiss();
            });
        }else{

            // Before the adapter is built, the tick flags are reset from the saved position lists,
            // so only state confirmed by an earlier OK carries into this opening. Example:
            // checkisselect [1] with noselect [0,2] ticks entry 1 and unticks entries 0 and 2.
            // With no saved selection, every entry is unticked.
            if (checkisselect != null && checkisselect.size() != 0) {
                for (int i = 0 ; i<checkisselect.size() ; i++){
                    listOperator2.get(checkisselect.get(i)).setSelected(true);
                }
                if(noselect != null)
                if(noselect.size() != 0) {
                for (int i = 0 ; i<noselect.size() ; i++){
                    listOperator2.get(noselect.get(i)).setSelected(false);
                }
                }

            }else{
                for (int i = 0 ; i<listOperator2.size() ; i++){
                    listOperator2.get(i).setSelected(false);
                }

            }
            adapterDialogOperator = new AdapterMultiSelect(getContext(), listOperator2, supportFragmentManager);
            title.setText(getString(R.string.customer_history_visit_name_txt));
            if (listOperator2.size() > 0) {
                recyclerView.setAdapter(adapterDialogOperator);
            }
            final EditText editSearch = dialog.findViewById(R.id.Edtsearch);
            editSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Keeps entries whose name contains the typed text, ignoring case, plus every
                    // ticked entry, so a selection stays in view while searching. listOperator2
                    // itself is left whole.
                    depart.clear();
                    for (DepartmentOnlineSpinner spin : listOperator2) {
                        if (spin.getDepartmentName().toLowerCase()
                                .contains(editable.toString().toLowerCase()) || spin.isSelected()) {
                            depart.add(spin);
                        }
                    }
                    adapterDialogOperator.filterList(depart);
                }
            });
            final LinearLayout layout_ok = dialog.findViewById(R.id.layoutOk);
            layout_ok.setOnClickListener(view -> {

                // On OK with at least one tick, both position lists are rebuilt from the adapter's
                // full list and the flags are copied back onto listOperator2. With nothing ticked,
                // the lists are left as they were.
                adapterDialogOperatorUndo = adapterDialogOperator;
                if (adapterDialogOperatorUndo.getAll().size() > 0) {
                    if (adapterDialogOperator.getSelected().size() > 0) {
                        this.checkisselect.clear();
                        this.noselect.clear();
                        int index = 0;
                        for (DepartmentOnlineSpinner user_group : adapterDialogOperator.getAll()) {
                            if (user_group.isSelected()) {
                                this.checkisselect.add(index);
                                listOperator2.get(index).setSelected(true);

                            } else {
                                this.noselect.add(index);
                                listOperator2.get(index).setSelected(false);

                            }
                            index++;
                        }
                    }
                }
                // Joins the chosen names with commas and trims the last comma, so ticking "A B"
                // and "C D" gives "A B,C D". With no tick, a toast asks for an operator and the
                // dialog stays open.
                if(adapterDialogOperator.getSelected().size() > 0){
                    StringBuilder userName = new StringBuilder();
                    StringBuilder ID_			= new StringBuilder();
                    for (DepartmentOnlineSpinner user_group : adapterDialogOperator.getSelected()) {
                        userName.append(user_group.getDepartmentName()).append(",");
                        ID_.append(user_group.getDepartmentId()).append(",");
                    }
                    SelectOperator = userName.substring(0, userName.length()-1);
                    tvOperator.setText(SelectOperator);
                    listener.ok(dialog);
                    dialog.dismiss();
                }else {
                    Toast.makeText(getContext(),""+ getString(R.string.select_operator), Toast.LENGTH_SHORT).show();
                }

            });
            final FrameLayout close = dialog.findViewById(R.id.frClose);
            close.setVisibility(View.INVISIBLE);
            final LinearLayout undo = dialog.findViewById(R.id.layoutUndo);
            undo.setOnClickListener(view -> {
                listener.cancel(dialog);
                dialog.dismiss();
            });
        }
        return dialog;
    }

    /**
     * Opens the access-type dialog on each tap, building a new dialog every time. The empty
     * listener callbacks are enough because dialogList already updates the fields.
     */
    private void SetLayoutSelectAccessType(){
        LayoutAccessType.setOnClickListener(view -> {
            String AccessTypeDialog = "AccessType";
            Dialog dialogList = dialogList(AccessTypeDialog, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dia) {
                }

                @Override
                public void cancel(Dialog dia) {

                }
            });
            dialogList.show();
        });
    }

    /**
     * Same pattern for the operator dialog. It is wired only for roles 1 and 2, by
     * SetOperater_accessType.
     */
    private void SetLayoutOperater(){
        LayoutOperator.setOnClickListener(view -> {
            String AccessTypeDialog = "Operator";
            Dialog dialogList = dialogList(AccessTypeDialog, new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dia) {
                }

                @Override
                public void cancel(Dialog dia) {

                }
            });
            dialogList.show();
        });
    }
    /**
     * Sets the window's soft input mode to always hidden; moveCamera calls this after each camera
     * move.
     */
    private void hideSoftKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Requests the map again after permission is granted. setView also requests it, so onMapReady
     * can run more than once; each run reassigns gMap and places the marker again.
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        mapFragment.getMapAsync(this);
    }

    /**
     * Finishes setup. It mounts a new SupportMapFragment in R.id.map, asks for location
     * permission, and attaches listeners to the map overlay, the current-location row, both save
     * controls, the beacon box and the map search. It then puts the inflated view into frameLayout
     * and starts the member request.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setView(View view) {
        addressPresenter   = new AddressPresenter(getActivity());
        this.token = getActivity()
                .getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE)
                .getString("TOKEN_KEY", "");
        this.db = new SQLiteHelper(getActivity());
        user = PreferencesData.user(getActivity());
        this.license = PreferencesData.license(getActivity());
        supportFragmentManager = getActivity().getSupportFragmentManager();
        addTextArea = view.findViewById(R.id.addTextAreanew);
        edtAddress = view.findViewById(R.id.edtAddressnew);
        buttonSaveAddAddress = view.findViewById(R.id.buttonSavenew);
        layout_mark = view.findViewById(R.id.layout_marknmew);
        layoutAreanew = view.findViewById(R.id.layoutAreanew);
        setCheck_moredetail_location(isCheck_moredetail_location);
        layoutmore_detail_location.setEnabled(true);
        layoutmore_detail_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and reapplies the visibility of the access and area
                // rows.
                if (isCheck_moredetail_location) {
                    isCheck_moredetail_location = false;
                } else {
                    isCheck_moredetail_location = true;
                }
                setCheck_moredetail_location(isCheck_moredetail_location);

            }
        });

        //init map
        mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync(this);
        edtBeadcon.setText(BeaconIDText);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        // The map fragment is added through the child fragment manager, so it lives and is removed
        // together with this fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        // If permission is already held, this calls initMap at once; otherwise
        // onRequestPermissionsResult does so after the user answers.
        getLocationPermission();
        ImageView transparentImageView = view.findViewById(R.id.transparent_image);
        transparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down and move stop the scroll view from taking the gesture and return false, so
                // the event still reaches the map underneath. Up lets the scroll view intercept
                // again. Without this, a vertical drag on the map would scroll the form instead of
                // panning the map.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
        layout_current = (LinearLayout)view.findViewById(R.id.layout_currentnew);
        layout_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the marker to the device's last known location, when permission is held
                // and such a location exists.
                getDeviceLocation();

            }
        });
        buttonSaveAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Both the main save button and the small save text run the same validation and
                  // upload.
                  updateCustomer();
            }
        });
        savemini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCustomer();
            }
        });
        checkBoxBeacon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ticking marks the beacon id as required (the star) and sets Auto_checkin to 1;
                // unticking sets it to 0. updateCustomer rejects a ticked box with an empty id.
                if(checkBoxBeacon.isChecked())
                {
                    star_beacon.setVisibility(View.VISIBLE);
                    Auto_checkin = 1;
                }
                else {
                    star_beacon .setVisibility(View.INVISIBLE);
                    Auto_checkin = 0;
                }
            }
        });
        searchmap.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank query jumps to the device location. Otherwise Geocoder looks up at most
                // one match and the marker moves there. An IOException is only printed. Any other
                // exception, such as list.get(0) on an empty result, falls to the outer catch and
                // uses the device location instead. Returning false leaves the SearchView's
                // default handling in place.
                LocationAddress = searchmap.getQuery().toString();
                try {
                    if(LocationAddress == null || LocationAddress.trim().equals("")){
                        getDeviceLocation();
                    }else {
                        Geocoder geocoder = new Geocoder(getActivity());
                        List<Address> list = null;
                        try {
                            list = geocoder.getFromLocationName(LocationAddress, 1);
                            Address address = list.get(0);
                            latLng = new LatLng(address.getLatitude(), address.getLongitude());
                            moveMarkerClick(gMap,latLng);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    getDeviceLocation();
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Attaches the text watchers on the area and address fields.
        setWindowFocusEditText();
        frameLayout .addView(view);
        // Starts the member request whose callback builds listOperator2 and wires the access
        // pickers.
        setMemberCus();
    }

    private void setMemberCus() {
        // Requests the member list with an empty keyword and an empty page.
        getMemberOperator(getContext(), license, "", "", token);
    }

    /**
     * Starts the member request and returns at once, so the returned list is whatever
     * MemberCusData held before the call, not the new data. An AsyncTask with an empty background
     * step only moves the request start into onPostExecute on the main thread. A second such task
     * moves the response handling there too. Errors and failures are ignored, so listOperator2 and
     * the pickers stay unset.
     */
    public List<CustomerMemberByResponse> getMemberOperator(Context context, String license, String keyword, String page, String token) {
        try {

            CustomerMemberByBody cus = new CustomerMemberByBody(license, keyword, page, token);
            CustomerPresenter mCustomerPresenter = new CustomerPresenter();
            new AsyncTask<Void, String, Void>(){
                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    mCustomerPresenter.getMemberCustomer(context, cus, new ListenerResponse.customerMemberNearby() {
                        @Override
                        public void onStart() { }
                        @Override
                        public void onResponse(final ArrayList<CustomerMemberByResponse> response) {
                            new AsyncTask<Void,String,Void>(){
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // Each member becomes an entry whose id is its list position
                                    // and whose name is first and last name joined by a space.
                                    // chk_access 1 adds the position to checkisselect; anything
                                    // else adds it to noselect. Both lists are appended to, not
                                    // cleared, and any exception resets all three lists to empty.
                                    listOperator2 = new ArrayList<>();
                                    MemberCusData = response;
                                  try {
                                      for (int i = 0; i < MemberCusData.size(); i++) {
                                          listOperator2.add(new DepartmentOnlineSpinner(Integer.toString(i), MemberCusData.get(i).firstname + " " + MemberCusData.get(i).lastname, MemberCusData.get(i)));
                                          if( MemberCusData.get(i).chk_access == 1){
                                              checkisselect.add(i);

                                          }else{
                                              noselect.add(i);

                                          }
                                      }
                                  }catch (Exception e){
                                      listOperator2 = new ArrayList<>();
                                      checkisselect =new ArrayList<>();
                                      noselect =new ArrayList<>();
                                  }
                                    // The pickers are wired only now, after listOperator2 exists,
                                    // because the operator dialog reads it.
                                    SetOperater_accessType();

                                }
                            }.execute();

                        }
                        @Override
                        public void onError(String massage) { }
                        @Override
                        public void onFail(String massage) { }
                    });

                }
            }.execute();
        } catch (Exception ex) {

        }
        return MemberCusData;
    }
    /**
     * Checks the form in a fixed order and, when every check passes, builds one AddCustomer and
     * hands it to uploadCustomer. The first failing check wins: a name containing ?, * or %, an
     * empty name, a ticked beacon box with no id, an email that is present but invalid, then an
     * address shorter than two characters. Each failure marks its field, and all but the
     * bad-character case also show a dialog.
     */
    private void updateCustomer(){
        String Customer_Code      = user.getUsername();
        user.getEmp_code();
        String CUSTOMER_NAME      = edtCustomerName.getText().toString();
        String CUSTOMER_EMAIL     = edtEmailCus.getText().toString();
        String CUSTOMER_TEL 	  = edtPhoneCus.getText().toString();
        String CUSTOMER_MOB 	  = edtMobile.getText().toString();
        String CUSTOMER_FAX 	  = edtFax.getText().toString();
        String CUSTOMER_TYPE	  = Integer.toString(typeaccess);
        String username = user.getUsername();
        if (CUSTOMER_NAME.contains("?") ||
                CUSTOMER_NAME.contains("*") ||
                CUSTOMER_NAME.contains("%")) {
            edtCustomerName.setError(getResources().getString(R.string.error_cus_name_char));
            return;
        } else if (CUSTOMER_NAME.trim().equals("")) {
            edtCustomerName.setError(pf_title.equals("customer") ? getResources().getString(R.string.error_customer_name_null) : getResources().getString(R.string.error_address_name_null));
            new AlertDialog.Builder(getContext())
                    .setIcon(R.drawable.ic_edit)
                    .setTitle(R.string.notification)
                    .setMessage(pf_title.equals("customer") ? getResources().getString(R.string.error_customer_name_null) : getResources().getString(R.string.error_address_name_null))
                    .setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }  else  if (checkBoxBeacon.isChecked() && edtBeadcon.getText().toString().equals("")) {
            star_beacon   .setVisibility(View.VISIBLE);
            edtBeadcon.setError(getString(R.string.pleaseenterBeacon));
            new AlertDialog.Builder(getContext())
                    .setIcon(R.drawable.ic_alert)
                    .setTitle(R.string.notification)
                    .setMessage(getString(R.string.pleaseenterBeacon))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
            return;
        }  else if (!CUSTOMER_EMAIL.equals("") && !Utils.isEmailValid(CUSTOMER_EMAIL)) {
            edtEmailCus.setError(getString(R.string.error_email));
            new AlertDialog.Builder(getContext())
                    .setIcon(R.drawable.ic_alert)
                    .setTitle(R.string.notification)
                    .setMessage(getString(R.string.error_email))
                    .setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
            return;
        } else if (edtAddress.getText().toString().equals("") || edtAddress.getText().length() < 2) {
            edtAddress.setError(getString(R.string.error_address));
            new AlertDialog.Builder(getContext())
                    .setIcon(R.drawable.ic_alert)
                    .setTitle(R.string.notification)
                    .setMessage(getString(R.string.error_address))
                    .setCancelable(false)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            // Individual access for roles 1 and 2 needs a chosen operator. The usernames come from
            // the saved positions, not from the display text.
            if (typeaccess == 2){
                if(RoleUser.equals("1") || RoleUser.equals("2")){
                    if(SelectOperator.length() != 0){
                           UsernameSelectOperator =  "";
                           // Joins the usernames at the positions in checkisselect with commas and
                           // no trailing comma; positions [0,2] with usernames u0 and u2 give
                           // "u0,u2".
                           for (int i = 0 ; i<checkisselect.size() ; i++){
                            UsernameSelectOperator = UsernameSelectOperator + listOperator2.get(checkisselect.get(i)).getUsernameoperator();
                                if( i != checkisselect.size() - 1){
                                    UsernameSelectOperator = UsernameSelectOperator + ",";
                                }
                           }

                        // The temporary code is "CS" plus the username plus Utils.getDateTime3(),
                        // and Utils.getDateTime() fills the date argument. The trimmed name fills
                        // two arguments, and the username is passed as the customer code.
                        String applicate_eff_date =  Utils.getDateTime();
                        String applicate_eff_date_temp =  "CS" + user.getUsername() + Utils.getDateTime3();
                        AddCustomer customer = new AddCustomer(
                                applicate_eff_date_temp, Customer_Code, applicate_eff_date, CUSTOMER_NAME.trim(), CUSTOMER_EMAIL, CUSTOMER_FAX, CUSTOMER_NAME.trim(),
                                CUSTOMER_MOB, CUSTOMER_TEL, license, username, CUSTOMER_TYPE, UsernameSelectOperator,
                                this.token);
                        ArrayList<AddCustomer> customers = new ArrayList<>();
                        customers.add(customer);
                        uploadCustomer(customers);
                    }else{
                        new AlertDialog.Builder(getContext())
                                .setIcon(R.drawable.ic_alert)
                                .setTitle(R.string.notification)
                                .setMessage(getString(R.string.error_opelator))
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                }else{
                    // Other roles with individual access send the current user's username as the
                    // only operator.
                    String applicate_eff_date =  Utils.getDateTime();
                    String applicate_eff_date_temp =  "CS" + user.getUsername() + Utils.getDateTime3();
                    AddCustomer customer = new AddCustomer(
                            applicate_eff_date_temp, Customer_Code, applicate_eff_date, CUSTOMER_NAME.trim(), CUSTOMER_EMAIL, CUSTOMER_FAX, CUSTOMER_NAME.trim(),
                            CUSTOMER_MOB, CUSTOMER_TEL, license, username, CUSTOMER_TYPE, MyUsername,
                            this.token);
                    ArrayList<AddCustomer> customers = new ArrayList<>();
                    customers.add(customer);
                    uploadCustomer(customers);
                }

            }else {
                // Everyone access sends an empty operator list.
                UsernameSelectOperator =  "";
                String applicate_eff_date =  Utils.getDateTime();
                String applicate_eff_date_temp =  "CS" + user.getUsername() + Utils.getDateTime3();
                AddCustomer customer = new AddCustomer(
                        applicate_eff_date_temp, Customer_Code, applicate_eff_date, CUSTOMER_NAME.trim(), CUSTOMER_EMAIL, CUSTOMER_FAX, CUSTOMER_NAME.trim(),
                        CUSTOMER_MOB, CUSTOMER_TEL, license, username, CUSTOMER_TYPE, UsernameSelectOperator,
                        this.token);
                ArrayList<AddCustomer> customers = new ArrayList<>();
                customers.add(customer);
                uploadCustomer(customers);
            }

        }
    }
    /**
     * Sends the customer and, on success, chains into the address upload. The loading dialog is
     * shown at start and passed on to addAddressData, which from then on is responsible for
     * dismissing it; the failure paths here dismiss it and show the message. Success needs the
     * first response element to have status "200" and massage "Success". Any other pair is handled
     * as onFail with the server's message.
     */
    private void uploadCustomer(ArrayList<AddCustomer> customer){
        try {
            final Dialog dialogLoading = Utils.dialogLoading(getContext());

            final CustomerPresenterNew presenterNew = new CustomerPresenterNew();
            presenterNew.uploadCustomerNew(this.getActivity(), customer, new ListenerResponse.uploadCustomerNew() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(final ArrayList<UploadCustomerNodeNewResponse> response) {
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        // A success without data shows a "Data is Empty" dialog and stops. With
                        // data, the first CUSTOMER_CODE is stored and the address step follows on
                        // the main thread.
                        if (response.get(0).data.size() > 0) {
                            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // Stored in doInBackground and read after onPostExecute
                                    // starts, which always runs later, so addAddressData sees the
                                    // code.
                                    customercode = response.get(0).data.get(0).CUSTOMER_CODE;
                                    return null;
                                }
                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    addAddressData(getActivity(), dialogLoading);
                                }
                            };
                            task.execute();
                        } else {
                            dialogLoading.dismiss();
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.notification)
                                    .setMessage("Data is Empty")
                                    .setCancelable(false)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        onFail(response.get(0).massage);
                    }
                }
                @Override
                public void onFail(final String massage) {
                    Log.d("TAG", "connectLogIn onFail: "+massage);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.notification)
                            .setMessage(massage)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
                @Override
                public void onError(final String massage) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: "+massage);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.notification)
                            .setMessage(massage)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            });
        } catch (Exception ex) {
            Log.d("TAG", "connectLogIn: catch2 "+ex);
        }
    }

    /**
     * Both fine and coarse location must be granted; if either is missing, both are requested
     * together. requestPermissions is the fragment's own call, so the answer comes back to this
     * fragment.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                initMap();
            } else {
                // The request goes through this fragment, so its result reaches
                // onRequestPermissionsResult below.
                requestPermissions(permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            requestPermissions(permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Sets the flag only when every requested permission was granted; any denial returns with the
     * flag still false. An empty result array, as when the request is cancelled, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            mLocationPermissionsGranted = true;
            initMap();
        }
    }

    /**
     * Builds the address record for the customer just created and uploads it, or only closes the
     * loading dialog when customercode is empty. Latitude and longitude come from the current
     * marker and stay empty strings when there is none. A blank area becomes "200". The code is
     * "AD" plus the username plus Utils.getDateTime3(), and Utils.getDateTime() fills the name
     * slot.
     */
    private void addAddressData(Activity activity , Dialog dialogLoading) {
        this.BeaconIDText = edtBeadcon.getText().toString();
        String area = addTextArea.getText().toString();
        String latitude = "";
        String longitude = "";
        if (mCurrLocationMarker != null) {
            latitude = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            longitude = String.valueOf(mCurrLocationMarker.getPosition().longitude);
        }
        String address_name = Utils.getDateTime();
        String ADDRESS_DETAIL = edtAddress.getText().toString();
        String ADDRESS_CODE = "AD" + user.getUsername() + Utils.getDateTime3();
        area = area.equals("") ? "200" : area;
        if(!customercode.equals("")){
            AddAddress address = new AddAddress(ADDRESS_CODE, customercode, ADDRESS_DETAIL, "1", "", "", "", "", "", "", "", "",
                    "", "", address_name, user.getUsername(), "", latitude
                    ,longitude , user.getUsername(),license,area , token,BeaconIDText,Auto_checkin );
            uploadAddress(activity, address,dialogLoading);
        }else{
            // Without a customer code no address is sent, and the chain ends with only the dialog
            // closed.
            dialogLoading.dismiss();
        }

    }
    /**
     * Sends a one-element address list and closes the loading dialog on every callback path. A
     * "200" and "Success" reply shows a success dialog whose OK pops the back stack and leaves
     * this screen. Any other reply closes the loading dialog without showing anything. Failure and
     * error show the message with a try-again button that only closes the alert.
     */
    private void uploadAddress(Activity activity, AddAddress address, Dialog dialogLoading){
        try {

            ArrayList<AddAddress>   AddressList	= new ArrayList<>();
            AddressList.add(address);
            Log.d("TAG", "uploadAddressNew: "+ Utils.getGson().toJson( AddressList));

            final CustomerPresenterNew presenterNew = new CustomerPresenterNew();
            presenterNew.uploadAddressNew(activity, AddressList, new ListenerResponse.uploadAddressNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(final ArrayList<UploadAddressNodeNewResponse> response) {
                    Log.d("TAG", "uploadAddressNew:response  "+Utils.getGson().toJson(response));
                    dialogLoading.dismiss();
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.notification)
                                .setMessage(R.string.success)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        supportFragmentManager.popBackStack();
                                    }
                                })
                                .show();
                    }
                }
                @Override
                public void onFail(String massage) {
                    Log.d("TAG", "uploadAddressNew onFail: "+massage);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(massage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
                @Override
                public void onError(String massage) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "uploadAddressNew onError: "+massage);
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(massage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }

                            })
                            .show();
                }
            });

        } catch (Exception ex) {
            dialogLoading.dismiss();
            Log.d("TAG", "uploadAddress connectLogIn: catch2 "+ex);
        }
    }

    /**
     * Edit mode: positions the map from mLat and mLon. Empty or non-numeric coordinates, or a
     * non-numeric areaSize, throw: a short message is shown and the map stays as it was.
     */
    private void getCustomerLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        try {
            double Lat = Double.parseDouble(mLat);
            double Lon = Double.parseDouble(mLon);
            latLng = new LatLng(Lat,Lon);
            moveCamera(new LatLng(Lat, Lon), DEFAULT_ZOOM,"My Location");
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions().
                    position(latLng)
                    .draggable(true)
                    .title(getString(R.string.current_location)));

            // With customer_edit set, the stored address text and radius are shown, and the circle
            // is drawn from areaSize without any reverse-geocode request.
            if(customer_edit != null){
                edtAddress.setText(locationDetail);
                addTextArea.setText(areaSize);
                addCircle(Lat, Lon, Integer.parseInt(areaSize));
            }else{
                if (latLng != null) {
                    getLocationDeemap();
                }
            }

            // Releasing a dragged marker recentres the camera on it and reverse-geocodes the new
            // point, which also redraws the circle.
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
                    getLocationDeemap();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), "unable to get customer location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the single area circle with a radius in metres, a 2-pixel outline and the app's red
     * colours; a radius of 200 gives a circle 400 metres across.
     */
    private void addCircle(Double latitude, Double longitude, int radius){
        if (circle != null) {
            circle.remove();
        }
        circle = gMap.addCircle(new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(radius)
                .strokeWidth(2)
                .strokeColor(getActivity().getResources().getColor(R.color.red_new_mkt))
                .fillColor(getActivity().getResources().getColor(R.color.red_cicle)));
    }
    /**
     * Sends the marker position for reverse geocoding and redraws the radius circle.
     * Integer.parseInt on the area field runs before the request is sent; an empty field uses the
     * default radius of 200. If that field is not a whole number, the exception lands in the catch
     * below: no circle is drawn and no address lookup happens.
     */
    private void getLocationDeemap() {
        try {
            ArrayList<DeemapBody> deemapBody = new ArrayList<>();
            deemapBody.add(new DeemapBody("25", String.valueOf(mCurrLocationMarker.getPosition().latitude), String.valueOf(mCurrLocationMarker.getPosition().longitude)));
            addCircle(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude, Integer.parseInt(addTextArea.getText().toString().equals("") ? "200" : addTextArea.getText().toString()));
            addressPresenter.getAddressDetailV2(deemapBody, new AddressListener.deemap_bams() {
                @Override
                public void onStart() {
                }
                @Override
                public void onSuccess(String address) {
                    // The geocoded marker replaces the old one at the same position and takes the
                    // address as its title. Drag listeners read the mCurrLocationMarker field, so
                    // later drags act on this new marker.
                    if (mCurrLocationMarker != null) {
                        latLng = mCurrLocationMarker.getPosition();
                        mCurrLocationMarker.remove();
                    }
                    edtAddress.setText(address);
                    mCurrLocationMarker = gMap.addMarker(new MarkerOptions().
                            position(latLng)
                            .draggable(true)
                            .title(address));
                    latLng = new LatLng(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude);
                    lat_select = String.valueOf(latLng.latitude);
                    lon_select = String.valueOf(latLng.longitude);

                }
                @Override
                public void onFail(final String massage) {
                    // On failure, the address field shows the no-data text and an alert lists the
                    // marker's latitude and longitude; the marker and circle stay.
                    edtAddress.setText(getActivity().getString(R.string.no_data));
                    Utils.alertDialog(getActivity(),
                            getString(R.string.current_location),
                            getString(R.string.error_location_Address) + "!! \n" + mCurrLocationMarker.getPosition().latitude + ","
                                    + mCurrLocationMarker.getPosition().longitude, R.drawable.ic_location)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the fused location client for the last known location and, when one exists, places the
     * marker there, reverse-geocodes it and attaches the drag listener.
     */
    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        try {
            if (mLocationPermissionsGranted) {
                // getLastLocation can succeed with a null Location. That shows the same short
                // message as a failure, and the map stays as it was. Without permission, nothing
                // happens at all.
                Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d(TAG, "onComplete: found location!");
                            Location currentLocation = (Location) task.getResult();
                            try {
                                latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), DEFAULT_ZOOM,"My Location");
                                if (mCurrLocationMarker != null) {
                                    mCurrLocationMarker.remove();
                                }
                                // Replaces any earlier marker, so the device location holds the
                                // only draggable marker.
                                mCurrLocationMarker = gMap.addMarker(new MarkerOptions().
                                        position(latLng)
                                        .draggable(true)
                                        .title(getString(R.string.current_location)));

                                if (latLng != null) {
                                    getLocationDeemap();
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
                                        getLocationDeemap();
                                    }
                                });
                            }catch (Exception e){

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

    /**
     * Moves the camera without animation, then hides the keyboard. The title "My Location" adds no
     * marker; any other title adds a plain, non-draggable marker that is not kept in
     * mCurrLocationMarker. Every call in this class passes "My Location".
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
        hideSoftKeyboard();
    }

    /**
     * Shared by map taps, place picks and geocoded searches. It replaces the draggable marker at
     * the point, animates the camera there, reverse-geocodes the point and attaches the drag
     * listener. Any exception, for example a null map before onMapReady, is swallowed and leaves
     * the map unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void moveMarkerClick(GoogleMap googleMap, LatLng latLng) {
        try {
            this.latLng = new LatLng(latLng.latitude, latLng.longitude);
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = googleMap.addMarker(new MarkerOptions().
                    position(this.latLng)
                    .draggable(true)
                    .title(getString(R.string.current_location)));
            if(this.latLng != null){
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrLocationMarker.getPosition()));
                getLocationDeemap();
            }
            googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                }
                @Override
                public void onMarkerDrag(Marker marker) {
                }
                @Override
                public void onMarkerDragEnd(Marker marker) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrLocationMarker.getPosition()));
                    getLocationDeemap();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Attaches two watchers, and both set the window to resize for the keyboard before each
     * change. The area watcher redraws the circle around the marker on every edit, so typing 5, 0,
     * 0 draws radii of 5, 50 and 500 metres in turn. Clearing the field leaves the last circle.
     */
    private void setWindowFocusEditText() {
        addTextArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Redraw the area circle around the marker with the entered radius
                if (mCurrLocationMarker != null && !addTextArea.getText().toString().equals("")) {
                    addCircle(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude, Integer.parseInt(addTextArea.getText().toString()));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
    }
    /**
     * On each resume, sets the titles and labels from pf_title: "customer" gives customer wording,
     * and any other value gives address wording.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read fresh from the user preferences file each time, so a value changed elsewhere shows
        // up when this screen returns.
        pf_title = getContext().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE).getString("", "");
        if (pf_title.equals("customer")) {
            tvTitle.setText(R.string.title_add_customer);
            tvcusnameid.setText(R.string.customer_name);
            AddressInfo.setText(R.string.customer_detail);
            textViewdetailcustomer.setText(getString(R.string.more_detail_customer));
        } else {
            textViewdetailcustomer.setText(getString(R.string.more_detail_address));
            tvTitle.setText(R.string.title_add_address);
            tvcusnameid.setText(R.string.address_name_visit);
            AddressInfo.setText(R.string.address_data);
        }

    }

    @Override
    public void onStop() {
        // Leaves the toolbar and bottom navigation visible for the next screen.
        super.onStop();
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).getNavigation().setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
    }
    /**
     * Runs whenever a requested map is ready. It stores the map, makes a tap move the marker, and,
     * only with location permission, chooses the start point. Add mode uses LatAdd and LngAdd when
     * both are non-zero and the device location otherwise; edit mode shows the hint and loads the
     * first customer_edit entry. Finally it turns on the my-location dot but hides the built-in
     * button, since layout_current provides that action.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        setWindowFocusEditText();
        gMap  = googleMap;
        gMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                moveMarkerClick(gMap,latLng);
            }
        });
        if (mLocationPermissionsGranted) {
            if (customer_edit == null || customer_edit.size() == 0) {
                layout_mark.setVisibility(View.GONE);
                if (LatAdd != 0.0 && LngAdd != 0.0) {
                    try {
                        // Passed coordinates start with a radius text of 200. The circle itself is
                        // drawn by getLocationDeemap from the area field, which also uses 200 when
                        // blank.
                        areaSize = "200";
                        latLng = new LatLng(LatAdd, LngAdd);
                        moveCamera(new LatLng(LatAdd, LngAdd), DEFAULT_ZOOM, "My Location");
                        if (mCurrLocationMarker != null) {
                            mCurrLocationMarker.remove();
                        }
                        mCurrLocationMarker = gMap.addMarker(new MarkerOptions().
                                position(latLng)
                                .draggable(true)
                                .title(getString(R.string.current_location)));

                        if (customer_edit != null && customer_edit.size() > 0) {
                            edtAddress.setText(locationDetail);
                            addTextArea.setText(areaSize);
                            addCircle(latLng.latitude, latLng.longitude, Integer.parseInt(areaSize));
                        } else {
                            if (latLng != null) {
                                getLocationDeemap();
                            }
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
                                getLocationDeemap();
                            }
                        });
                    }catch (Exception e){

                    }
                } else {
                    // Without passed coordinates, the start point comes from the device's last
                    // known location, if there is one.
                    getDeviceLocation();
                }
            } else {
                layout_mark.setVisibility(View.VISIBLE);
                // Only the first entry is taken; the edit position itself is parsed from mLat and
                // mLon.
                customer_edit_data = customer_edit.get(0);
                getCustomerLocation();
            }
            // setMyLocationEnabled needs one of the two location permissions, so this returns
            // early when both are missing.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            gMap.setMyLocationEnabled(true);
            gMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Lists customer names with a sale value. getItemViewType returns the position, so each row
     * has its own view type and views are not reused across positions. The list given to the
     * constructor is held, not copied: updateItem clears and refills that same list, while
     * filterList swaps in a different one.
     */
    private class AdapterCustomerName extends RecyclerView.Adapter<AdapterCustomerName.ViewHolder> {

        int row_index = -1;
        private ArrayList<SQLiteCustomerSale> histories;

        AdapterCustomerName(ArrayList<SQLiteCustomerSale> customers) {
            this.histories = customers;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void updateItem(ArrayList<SQLiteCustomerSale> item) {
            histories.clear();
            histories.addAll(item);
            notifyDataSetChanged();
        }

        @Override
        public AdapterCustomerName.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdapterCustomerName.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_list_customer, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(AdapterCustomerName.ViewHolder holder, int position) {
            holder.tv_CusName.setText(histories.get(position).getCustomerName());
            holder.tv_CusSale.setText(histories.get(position).getSale());
        }
        public void filterList(ArrayList<SQLiteCustomerSale> filteredList) {
            histories = filteredList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Caps the row count at three; with five items, only the first three are bound.
            if (histories.size() > 3) {
                return 3;
            } else {
                return histories.size();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_CusSale,tv_CusName;


            ViewHolder(View itemView) {
                super(itemView);

                tv_CusSale  =  itemView.findViewById(R.id.tv_CusSale);
                tv_CusName  =  itemView.findViewById(R.id.tv_CusName);
                // Row taps are accepted but do nothing.
                itemView.setOnClickListener(v -> {
                });
            }
        }

    }




    /**
     * Plain holder of a customer name and a sale text for AdapterCustomerName rows.
     */
    public static class SQLiteCustomerSale {

        String customerName;
        String sale;

        public SQLiteCustomerSale( String customerName,String sale ) {
            this.customerName = customerName;
            this.sale         = sale;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getSale() {
            return sale;
        }

    }
}
