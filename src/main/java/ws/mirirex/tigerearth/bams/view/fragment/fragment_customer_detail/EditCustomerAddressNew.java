/*
 * Edits an existing customer or address record. The form is filled from the fragment arguments,
 * and a map lets the user set the location with a single draggable pin. A circle of the entered
 * area size is drawn around the pin, and addressPresenter turns the pin's position into address
 * text. Alongside this, getMemberOperator loads the customer's members in the background and, for
 * roles "1" and "2", wires an access-type picker and a multi-select operator picker whose ticks
 * live in checkisselect, noselect and listOperator2. Saving runs updateCustomer's checks and then
 * updateCustomerApi; only a successful customer update goes on to the address step, which updates
 * the address when it has an id and otherwise inserts one, then either pops back or reopens the
 * detail screen through getAllcustomer.
 */
package ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail;

import android.Manifest;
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
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeemapBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerMemberByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateCustomer;
import ws.mirirex.tigerearth.bams.view.address.AddressListener;
import ws.mirirex.tigerearth.bams.view.address.AddressPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerDetailFragment;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterDialogUserGroup;
import ws.mirirex.tigerearth.bams.view.fragment.more.manage_user.adapter.AdapterMultiSelect;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncUploadPresenter;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class EditCustomerAddressNew extends Fragment implements OnMapReadyCallback {
    private static final String TAG = "AddCustomerFragment";
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Request code handed to requestPermissions in getLocationPermission; onResume rechecks both
     * permissions and sets mLocationPermissionsGranted itself once they are granted.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(0, 0), new LatLng(0, 0));
    /**
     * Zoom level moveCamera uses for the customer pin, the device location and the argument
     * coordinates alike.
     */
    private static final float DEFAULT_ZOOM = 15f;

    private FusedLocationProviderClient mFusedLocationProviderClient;

    private AddressPresenter addressPresenter;

    /**
     * Form fields read by updateCustomer when saving; setView looks most of them up again from the
     * same view, so both lookups yield the same widgets.
     */
    private EditText edtCustomerName, edtPhoneCus, edtMobile, edtFax, edtEmailCus, addTextArea, edtAddress ;
    private Button buttonSave;

    private LinearLayout layoutAreanew;
    private LinearLayout layout_current;
    private LinearLayout layout_mark;

    private String pf_title = "";
    private View view;
    private SupportMapFragment mapFragment;
    private BottomNavigationView buttomNavigation;
    /**
     * Gates the pin placement in onMapReady and the whole of getDeviceLocation; it starts false
     * and becomes true in getLocationPermission or onResume.
     */
    private Boolean mLocationPermissionsGranted = false;
    private TextView tvTitle, texttitleback;
    private ImageView mClear;
    private SQLiteHelper db;

    private String path_camera = "";

    private LogoCustomerPresenter mLogoCustomerPresenter = new LogoCustomerPresenter();
    private LinearLayout LayoutAccessType, LayoutOperator;
    private AdapterCustomerName adapterCustomerName;
    private String path_send = "";

    private SyncUploadPresenter mSyncUploadPresenter = new SyncUploadPresenter();
    private String token = "";
    private PreferencesData.User user;
    /**
     * Starts true, so onCreateView runs setView and setMemberCus on every creation; isCustomerNear
     * below copies this initial value before the arguments replace it.
     */
    private Boolean statusEdit = true;
    /**
     * Edited values passed in by the caller; setCustomerData lays them over the record's own
     * values when EDIT_CUS_NAME is present.
     */
    private String mCustomerNameEdit = "", mCustomerPhoneEdit = "", mCustomerMobileEdit = "", mCustomerFaxEdit = "", mCustomerEmailEdit = "";
    /**
     * Records passed in as CUSTOMER_ARRAY2; its first element becomes customer_data, whose codes
     * and address id drive the save step.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer_edit = new ArrayList<>();
    /**
     * Holds the record fetched again after saving; getAllcustomer hands it to the detail screen as
     * CUSTOMER_ARRAY2.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer_change = new ArrayList<>();
    private String customer_code = "";
    private String group_id = "";
    /**
     * Argument coordinates as strings; a non-null customer_lon makes onMapReady place the pin from
     * these instead of from customer_edit.
     */
    private String customer_lat = "";
    private String customer_lon = "";
    /**
     * Circle radius as text, in metres as CircleOptions.radius uses it; it is later parsed with
     * Integer.parseInt, so it must be a whole number such as "200".
     */
    private String areaSize = "";
    private String locationDetail = "";
    /**
     * Overwritten from IS_NEAR in setView; Bundle.getBoolean yields false when the key is absent.
     * Passed on unchanged to the detail screen.
     */
    private Boolean isCustomerNear = statusEdit;
    private CustomerNearByResponse.Datum customer_data;
    private FrameLayout frameLayout;
    private FragmentManager supportFragmentManager;
    private TextView textViewdetailcustomer;
    private TextView tv_detailLocation;

    /**
     * Coordinates parsed by getCustomerLocation; onMapReady fills them from the arguments or from
     * the first record before calling it.
     */
    private String mLat = "", mLon = "";
    /**
     * Set only after a successful reverse lookup in getLocationDeemap, to the position of the pin
     * that lookup was made for.
     */
    private String lat_select = "", lon_select = "";
    /**
     * The single area circle on the map; addCircle removes the previous one before drawing, so at
     * most one circle is shown.
     */
    private Circle circle = null;
    private NestedScrollView scrollView;
    private String SelectAccessType = "All";
    /**
     * Display text of the chosen operators, names joined by commas; its emptiness blocks saving
     * with individual access for roles "1" and "2".
     */
    private String SelectOperator = "";
    /**
     * Comma-joined usernames of the ticked operators, rebuilt from checkisselect just before the
     * customer update is sent.
     */
    private String UsernameSelectOperator = "";
    /**
     * Access type sent to the server as a string: 1 means everyone, 2 means individual operators.
     */
    private int typeaccess = 1;
    /**
     * Role id from the stored user; only "1" and "2" get the access-type and operator pickers.
     */
    private String RoleUser = "";
    private TextView tvAccessType, tvOperator;
    private String license, edtConfigUploadTracking = "10";
    private TextView StarOperetor, Staraccesstype;
    private LinearLayout LinearLayoutAccesstype, LinearLayoutOperater;
    /**
     * Name of the calling screen; "CustomerDetail" makes updateAddress reload and reopen the
     * detail screen instead of simply popping back.
     */
    private String NameAgoPage = "CustomerFragment";

    //edit Beacon
    private EditText edtBeadcon, BeaconID;
    private TextView AddressInfo;
    private CheckBox checkBoxBeacon;
    private TextView star_beacon;
    private ImageView imagedetail;
    private ImageView imagedetaillocation;
    /**
     * Beacon id from the arguments; addAddressData replaces it with the field's text just before
     * the address request is built.
     */
    private String BeaconIDText = "";
    /**
     * Auto check-in flag sent with the address, 1 when the beacon box is ticked and 0 otherwise;
     * BUNDLE key Auto_checkin sets its first value.
     */
    private int Auto_checkin = 0;

    //search location
    private ImageView imageAccessType, imageOperatorSelect;
    private SearchView searchmap;
    private String LocationAddress = "";

    //get customer in map
    Marker mCurrLocationMarker;
    GoogleMap gMap;
    /**
     * Last chosen point, from a map tap, a place suggestion, a search, the device or the stored
     * coordinates.
     */
    private LatLng latLng;
    private LinearLayout layoutphone,layoutadd_num,layoutfax,layoutemail;
    private LinearLayout layoutmore_detail,layoutmore_detail_location;
    private LinearLayout layout_allaccess;

    private boolean check_moredetail=false;
    private boolean isCheck_moredetail_location =false;

    /**
     * Shows or hides the four contact rows (extra number, fax, phone and email) together and flips
     * the arrow between up and down to match.
     */
    void setCheck_moredetail(boolean checkd){
        if(checkd) {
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




    //location api
    private PlaceAdapter mAutoCompleteAdapter;
    private EditText mSearchEdittext;
    LinearLayoutManager llm;
    private RecyclerView recyclerView;
    private Dialog dialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            Places.initialize(getContext(), getString(R.string.api_key));
        }
    }
    GoogleApiClient mGoogleApiClient;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameLayout = new FrameLayout(getActivity());
        view = inflater.inflate(R.layout.fragment_add_customer_address_new_v1, container, false);
        supportFragmentManager = getActivity().getSupportFragmentManager();
        buttomNavigation = ((MainActivity) getActivity()).getNavigation();
        buttomNavigation.setVisibility(View.VISIBLE);

        tvTitle = ((MainActivity) getActivity()).getTvTitle();
        texttitleback = ((MainActivity) getActivity()).gettitleback();
        tvcusnameid = (TextView) view.findViewById(R.id.cusname_new);

        // Session token passed to every server call; setView reads it again from the same
        // preferences.
        token = getContext().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");

        db = new SQLiteHelper(getActivity());

        user = PreferencesData.user(getActivity());
        RoleUser = user.getRole_id();
        license = PreferencesData.license(getContext());

        AddressInfo = (TextView) view.findViewById(R.id.AddressInfo);
        edtCustomerName = (EditText) view.findViewById(R.id.edtAddressANamenew);
        edtPhoneCus = (EditText) view.findViewById(R.id.edtPhoneCusnew);
        edtMobile = (EditText) view.findViewById(R.id.edtMobilenew);
        edtFax = (EditText) view.findViewById(R.id.edtFaxnew);
        edtEmailCus = (EditText) view.findViewById(R.id.edtEmailCusnew);
        edtBeadcon = (EditText) view.findViewById(R.id.Beaconid);

        tvAccessType = (TextView) view.findViewById(R.id.tvaccesstype);
        tvOperator = (TextView) view.findViewById(R.id.tvOperatorv);
        LinearLayoutAccesstype = (LinearLayout) view.findViewById(R.id.layout_access_alltype);
        LinearLayoutOperater = (LinearLayout) view.findViewById(R.id.linearlayoutworker);
        imageOperatorSelect = (ImageView) view.findViewById(R.id.image_operator_select);
        imageAccessType = (ImageView) view.findViewById(R.id.image_accesstype);
        Staraccesstype = (TextView) view.findViewById(R.id.star_accesstype);
        star_beacon = (TextView) view.findViewById(R.id.star_beacon);
        checkBoxBeacon = (CheckBox) view.findViewById(R.id.checkBeacon);
        searchmap = (SearchView) view.findViewById(R.id.searchmap);
        textViewdetailcustomer = (TextView) view.findViewById(R.id.textViewdetailcustomer);



        layoutphone=(LinearLayout) view.findViewById(R.id.layoutphone);
        layoutadd_num=(LinearLayout) view.findViewById(R.id.layoutadd_num);
        layoutfax=(LinearLayout) view.findViewById(R.id.layoutfax);
        layoutemail=(LinearLayout) view.findViewById(R.id.layoutemail);
        layoutmore_detail=(LinearLayout) view.findViewById(R.id.layoutmore_detail);
        imagedetail=(ImageView) view.findViewById(R.id.imagedetail);
        layout_allaccess=(LinearLayout) view.findViewById(R.id.layout_allaccess);
        imagedetaillocation=(ImageView) view.findViewById(R.id.imagedetaillocation);
        // Applies the collapsed state before any click, so the contact rows start hidden and the
        // arrow points down.
        setCheck_moredetail(  check_moredetail);

        layoutmore_detail_location=(LinearLayout) view.findViewById(R.id.layoutmore_detail_location);
        savemini=(TextView) view.findViewById(R.id.savemini);

        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setEnabled(false);
        layoutmore_detail.setEnabled(true);
        // Each tap inverts check_moredetail and redraws the contact rows from it.
        layoutmore_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(check_moredetail){
                    check_moredetail=false;
                }else{

                    check_moredetail=true;
                }
                setCheck_moredetail(  check_moredetail);
            }
        });

        //google place api
        mClear=(ImageView) view.findViewById(R.id.clear);
        mSearchEdittext=(EditText) view.findViewById(R.id.search_et);

        // The clear button stays hidden until the search box holds text; filterTextWatcher shows
        // and hides it afterwards.
        mClear.setVisibility(View.GONE);

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchEdittext.setText("");
            }
        });
        recyclerView= (RecyclerView) view.findViewById(R.id.list_search);
        mSearchEdittext.addTextChangedListener(filterTextWatcher);


        // A place without coordinates makes moveMarkerClick throw inside its own catch, leaving
        // the old pin in place. The list is hidden only after setText, because setText fires
        // filterTextWatcher, which would show the list again.
        mAutoCompleteAdapter = new PlaceAdapter(getContext(), new PlaceAdapter.ClickListener() {
            @Override
            public void click(Place place) {
                latLng = place.getLatLng();
                moveMarkerClick(gMap,latLng);

                mSearchEdittext.setText(place.getName());

                recyclerView.setVisibility(View.GONE);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAutoCompleteAdapter);
        mAutoCompleteAdapter.notifyDataSetChanged();


        // setView has to come before setMemberCus, since setView copies CUS_CODE into
        // customer_code, which the member request needs.
        if(statusEdit){
            setView(view);
            setMemberCus();
        }


        return frameLayout;
    }
    /**
     * Asks for the members of the current customer with an empty user value; the result arrives
     * later through the callbacks in getMemberOperator.
     */
    private void setMemberCus(){
        getMemberOperator(getContext(), license, "", customer_code, token);
    }
    private TextView tvcusnameid;
    /**
     * Reads the field isCheck_moredetail_location rather than its argument; each caller passes
     * that same field, so the two agree. Toggles the access rows and the area row together.
     */
    void setCheck_moredetail_location(boolean checkd){
        if(isCheck_moredetail_location) {
            imagedetaillocation.setImageResource(R.drawable.ic_arrow_up_24_blue_mkt);
            layout_allaccess.setVisibility(View.VISIBLE);
            layoutAreanew.setVisibility(View.VISIBLE);


        }else{

            layout_allaccess.setVisibility(View.GONE);
            layoutAreanew.setVisibility(View.GONE);
            imagedetaillocation.setImageResource(R.drawable.ic_arrow_down_24_blue_mkt);



        }
    }

    private TextView savemini;
    /**
     * Copies the arguments into fields, looks up the views, hangs the click and text handlers,
     * starts the map and permission flow, and finally puts the inflated layout into frameLayout.
     */
    private void setView(View view) {


        Bundle bundle = getArguments();
        token = getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("TOKEN_KEY", "");
        addressPresenter = new AddressPresenter(getActivity());

        // Without arguments the customer fields keep their defaults, customer_edit stays an empty
        // list and customer_lat and customer_lon stay empty strings.
        if (bundle != null) {
            Auto_checkin = bundle.getInt("Auto_checkin", 0);
            BeaconIDText = bundle.getString("BEACON_ID", "");
            typeaccess = bundle.getInt("ACCESS_TYPE", 1);
            customer_code = bundle.getString("CUS_CODE");
            customer_lat = bundle.getString("CUS_LAT");
            customer_lon = bundle.getString("CUS_LON");
            NameAgoPage = bundle.getString("Page", "CustomerFragment");
            // Bundle.getParcelableArrayList yields null when the key is missing, and the null
            // checks on customer_edit further down depend on that.
            customer_edit = bundle.getParcelableArrayList("CUSTOMER_ARRAY2");
            group_id = bundle.getString("GROUP_ID");
            areaSize = bundle.getString("AREA_SIZE");
            locationDetail = bundle.getString("locationDetail");
            // Missing keys for the string values below yield null, which matters because
            // onMapReady and setCustomerData test these fields against null.
            isCustomerNear = bundle.getBoolean("IS_NEAR");
            mCustomerNameEdit = bundle.getString("EDIT_CUS_NAME");
            mCustomerPhoneEdit = bundle.getString("EDIT_CUS_PHONE");
            mCustomerMobileEdit = bundle.getString("EDIT_CUS_MOBILE");
            mCustomerFaxEdit = bundle.getString("EDIT_CUS_FAX");
            mCustomerEmailEdit = bundle.getString("EDIT_CUS_EMAIL");
        }

        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getContext());

        supportFragmentManager = getActivity().getSupportFragmentManager();

        edtCustomerName = (EditText) view.findViewById(R.id.edtAddressANamenew);
        edtPhoneCus = (EditText) view.findViewById(R.id.edtPhoneCusnew);
        edtMobile = (EditText) view.findViewById(R.id.edtMobilenew);
        edtFax = (EditText) view.findViewById(R.id.edtFaxnew);
        edtEmailCus = (EditText) view.findViewById(R.id.edtEmailCusnew);
        layout_current = (LinearLayout) view.findViewById(R.id.layout_currentnew);
        layout_mark = (LinearLayout) view.findViewById(R.id.layout_marknmew);

        buttonSave = (Button) view.findViewById(R.id.buttonSavenew);
        addTextArea = (EditText) view.findViewById(R.id.addTextAreanew);
        edtAddress = (EditText)view.findViewById(R.id.edtAddressnew);

        edtBeadcon = (EditText) view.findViewById(R.id.Beaconid);
        layoutAreanew=(LinearLayout) view.findViewById(R.id.layoutAreanew);

        // Starts the access and area rows collapsed, just as the contact rows are.
        setCheck_moredetail_location(  isCheck_moredetail_location);
        layoutmore_detail_location.setEnabled(true);
        layoutmore_detail_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isCheck_moredetail_location){
                    isCheck_moredetail_location=false;
                }else{

                    isCheck_moredetail_location=true;
                }
                setCheck_moredetail_location(  isCheck_moredetail_location);
            }
        });



        edtBeadcon.setText(BeaconIDText);


        // A non-null list must hold at least one record, since get(0) throws on an empty list.
        if (customer_edit != null) {
            customer_data = customer_edit.get(0);
            setCustomerData();
        }

        // getMapAsync registers this fragment for onMapReady, which fires once the map fragment
        // added by the transaction below is ready.
        mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync(this);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }

        // The map lives in the child fragment manager, so it follows this fragment's own
        // lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();


        // When both permissions are already held, this sets the flag and asks the map for another
        // onMapReady through initMap, now with permission known.
        getLocationPermission();

        ImageView transparentImage = (ImageView) view.findViewById(R.id.transparent_image);

        // The transparent image over the map carries mOnTouchListener, which keeps the scroll view
        // from taking the map's drag gestures.
        transparentImage.setOnTouchListener(mOnTouchListener);

        layout_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                getDeviceLocation();
            }
        });

        // Recentres on the stored customer coordinates; getCustomerLocation parses mLat and mLon
        // as filled in by onMapReady.
        layout_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customer_edit != null) {
                    layout_mark.setVisibility(View.VISIBLE);
                    customer_data = customer_edit.get(0);

                    getCustomerLocation();

                }
            }

        });

        // The main save button and the small save label both start the same updateCustomer chain.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateCustomer();

            }
        });


        savemini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateCustomer();

            }
        });


        // The star marks the beacon id as required; updateCustomer refuses to save while the box
        // is ticked and the id is empty.
        checkBoxBeacon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxBeacon.isChecked()) {
                    star_beacon.setVisibility(View.VISIBLE);
                    Auto_checkin = 1;

                } else {
                    star_beacon.setVisibility(View.INVISIBLE);
                    Auto_checkin = 0;
                }

            }
        });
        // The geocoder returns at most one match. An empty result makes get(0) throw
        // IndexOutOfBoundsException, which the inner catch does not take, so the outer catch
        // centres on the device location instead.
        searchmap.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LocationAddress = searchmap.getQuery().toString();
                List<Address> addressList = null;

                try {
                    if (LocationAddress == null && LocationAddress.trim().equals("")) {

                        getDeviceLocation();

                    } else {

                        Geocoder geocoder = new Geocoder(getActivity());
                        try {
                            addressList = geocoder.getFromLocationName(LocationAddress, 1);
                            Address address = addressList.get(0);

                            latLng = new LatLng(address.getLatitude(), address.getLongitude());

                            moveMarkerClick(gMap,latLng);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    getDeviceLocation();
                }


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        setWindowFocusEditText();

        // The inflated layout becomes part of the fragment's visible view only here.
        frameLayout.addView(view);
    }

    /**
     * Runs after the member list has loaded. Roles "1" and "2" see both pickers, with the operator
     * row shown only for individual access; any other role has both rows hidden.
     */
    private void SetOperater_accessType() {
        if (RoleUser.equals("1") || RoleUser.equals("2")) {

            LayoutOperator = (LinearLayout) view.findViewById(R.id.layoutOperator);
            LayoutAccessType = (LinearLayout) view.findViewById(R.id.layout_access_type);
            StarOperetor = (TextView) view.findViewById(R.id.staroperater);

            // Access for everyone clears the operator names and disables the operator row, so
            // nothing stale is sent.
            if (typeaccess == 1) {

                SelectOperator = "";
                UsernameSelectOperator = "";
                LayoutOperator.setEnabled(false);
                StarOperetor.setVisibility(View.INVISIBLE);
                tvAccessType.setText(R.string.all_people);
                LinearLayoutOperater.setVisibility(View.GONE);

            } else {
                LinearLayoutOperater.setVisibility(View.VISIBLE);
                StarOperetor.setVisibility(View.VISIBLE);
                LayoutOperator.setEnabled(true);
                tvAccessType.setText(R.string.individual);


            }

            tvOperator.setText(SelectOperator);


            // A fresh list, so SetLayoutSelectAccessType adds exactly its two options each time
            // this runs.
            listOperator = new ArrayList<>();

            SetLayoutSelectAccessType();
            SetLayoutOperater();
        } else {

            imageOperatorSelect.setVisibility(View.GONE);
            imageAccessType.setVisibility(View.GONE);
            Staraccesstype.setVisibility(View.GONE);

            LinearLayoutAccesstype.setVisibility(View.GONE);
            LinearLayoutOperater.setVisibility(View.GONE);
        }


    }

    List<CustomerMemberByResponse> MemberCusData = new ArrayList<>();

    /**
     * Returns MemberCusData at once, before the request finishes, so the caller gets its earlier
     * contents (empty at first). The real results reach the pickers through the callbacks, and
     * both AsyncTasks do nothing in the background; they only move work to onPostExecute on the
     * main thread.
     */
    public  List<CustomerMemberByResponse> getMemberOperator(Context context, String license, String user, String customerCode, String token) {
        try {
            CustomerMemberByBody cus = new CustomerMemberByBody(license, user, customerCode, token);

            CustomerPresenter mCustomerPresenter = new CustomerPresenter();

            new AsyncTask<Void, String, Void>() {
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    mCustomerPresenter.getMemberCustomer(context, cus, new ListenerResponse.customerMemberNearby() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResponse(final ArrayList<CustomerMemberByResponse> response) {

                            new AsyncTask<Void, String, Void>() {

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // Builds listOperator2 in response order with ids "0", "1",
                                    // and so on. Members with chk_access 1 go into checkisselect
                                    // by index and the rest into noselect. With members A, B and C
                                    // where A and C are ticked, checkisselect is [0, 2], noselect
                                    // is [1] and SelectOperator ends as "A,C" once the trailing
                                    // comma is cut.
                                    listOperator2 = new ArrayList<>();

                                    MemberCusData = response;
                                    try {
                                        for (int i = 0; i < MemberCusData.size(); i++) {
                                            listOperator2.add(new DepartmentOnlineSpinner( Integer.toString(i),MemberCusData.get(i).firstname + " " + MemberCusData.get(i).lastname,MemberCusData.get(i)));

                                            if (MemberCusData.get(i).chk_access.intValue() == 1) {
                                                checkisselect.add(i);
                                                SelectOperator = SelectOperator + MemberCusData.get(i).firstname + " " + MemberCusData.get(i).lastname+",";

                                            } else {
                                                noselect.add(i);
                                            }

                                        }
                                        // The trailing comma is cut only when at least one member
                                        // was ticked; otherwise the text gets no comma to cut.
                                        if (checkisselect.size() != 0) {
                                            SelectOperator = SelectOperator.substring(0, SelectOperator.length() - 1);
                                        }

                                    } catch (Exception e) {
                                        // Any exception in the loop, such as a null chk_access,
                                        // empties all three lists so the pickers start with
                                        // nothing ticked.
                                        listOperator2 = new ArrayList<>();
                                        checkisselect = new ArrayList<>();
                                        noselect = new ArrayList<>();
                                    }

                                    // Wires the pickers only once listOperator2 exists, because
                                    // the operator dialog reads it.
                                    SetOperater_accessType();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {


                                    return null;
                                }
                            }.execute();
                        }

                        // On error or failure the picker rows are never wired, and the role-based
                        // hiding in SetOperater_accessType is not applied.
                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onFail(final String msg) {

                        }
                    });
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }
            }.execute();
        } catch (Exception ignored) {


        }
        return MemberCusData;
    }

    /**
     * Index of the access-type option: 0 for everyone and 1 for individual, matching the order
     * SetLayoutSelectAccessType adds them.
     */
    private int AccessSelect = 0;

    /**
     * Builds one of two dialogs. "AccessType" gives a single choice over listOperator; any other
     * name gives a searchable multi-select over listOperator2. The callers pass empty listeners,
     * so the dialog's effect lies in the fields it changes.
     */
    private Dialog dialogList(final String name_list, final ListenerResponse.DialogListener listener) {
        Dialog dl = new Dialog(getContext());

        dl.setContentView(R.layout.dialog_list_search_new);
        dl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dl.setCancelable(true);
        RecyclerView rvList = (RecyclerView) dl.findViewById(R.id.recyclerList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ArrayList<DepartmentOnlineSpinner> depart = new ArrayList<>();


        TextView tvTitle = (TextView) dl.findViewById(R.id.tvTitleDialog);
        LinearLayout layoutSearch = (LinearLayout) dl.findViewById(R.id.layoutSearch);

        if (name_list.equals("AccessType")) {
            layoutSearch.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.data_access_type));



            // Preselects the option that matches the current typeaccess.
            if(typeaccess==1){
                AccessSelect= 0;
            }else{
                AccessSelect= 1;
            }

            adapterDialogReportAccessType = new AdapterDialogUserGroup(getContext(), listOperator, supportFragmentManager);

            // The adapter is attached only when there are options, leaving the list empty if none
            // were added.
            if (listOperator.size() > 0) {
                rvList.setAdapter(adapterDialogReportAccessType);
            }

            adapterDialogReportAccessType.setSelect(AccessSelect);

            LinearLayout layoutOk = (LinearLayout) dl.findViewById(R.id.layoutOk);
            layoutOk.setOnClickListener(v -> {

                // getSelect returning -1 means nothing is chosen; the dialog then just refreshes
                // the operator label and closes.
                if(adapterDialogReportAccessType.getSelect() != -1) {


                    DepartmentOnlineSpinner departOutletShop = adapterDialogReportAccessType.getSelectData();
                    AccessSelect=adapterDialogReportAccessType.getSelect();


                    if(departOutletShop != null) {
                        if (name_list.equals("AccessType")) {
                            SelectAccessType = departOutletShop.getDepartmentName();

                            // The chosen label is compared with two fixed strings; a match means
                            // everyone, and any other label means individual access.
                            if (SelectAccessType.equals("ทุกคน")|| SelectAccessType.equals("All")) {

                                typeaccess = 1;
                                // Clears the saved ticks so a later switch to individual access
                                // starts blank.
                                checkisselect.clear();
                                noselect.clear();
                                LayoutOperator.setEnabled(false);

                                SelectOperator = "";
                                UsernameSelectOperator = "";

                                StarOperetor.setVisibility(View.INVISIBLE);
                                tvAccessType.setText(R.string.all_people);
                                LinearLayoutOperater.setVisibility(View.GONE);

                                if (adapterDialogOperator != null) {
                                    if (adapterDialogOperator.getAll().size() > 0) {
                                        int n = 0;
                                        // Walks the adapter's list and unticks the entry at the
                                        // same index in listOperator2, so the two lists must line
                                        // up index for index.
                                        for (DepartmentOnlineSpinner reason : adapterDialogOperator.getAll()) {
                                            listOperator2.get(n).setSelected(false);
                                            n++;
                                        }
                                    }
                                }


                            } else {

                                LinearLayoutOperater.setVisibility(View.VISIBLE);
                                typeaccess = 2;
                                StarOperetor.setVisibility(View.VISIBLE);
                                LayoutOperator.setEnabled(true);
                                tvAccessType.setText(R.string.individual);


                            }
                        } else {
                            SelectOperator = departOutletShop.getDepartmentName();

                        }



                    }
                }
                tvOperator.setText(SelectOperator);
                listener.ok(dl);
                dl.dismiss();

            });

            FrameLayout frClose = (FrameLayout) dl.findViewById(R.id.frClose);
            frClose.setVisibility(View.INVISIBLE);

            LinearLayout layoutUndo = (LinearLayout) dl.findViewById(R.id.layoutUndo);
            layoutUndo.setOnClickListener(v -> {
                listener.cancel(dl);
                dl.dismiss();
            });

        } else {


            // Reapplies the ticks saved at the last confirm to listOperator2 before the adapter is
            // built; with no saved ticks every entry starts unticked.
            if (checkisselect != null && checkisselect.size() != 0) {
                for (int n = 0; n < checkisselect.size(); n++) {
                    listOperator2.get(checkisselect.get(n)).setSelected(true);
                }

                if (noselect != null) {
                    if (noselect.size() != 0) {
                        for (int n = 0; n < noselect.size(); n++) {
                            listOperator2.get(noselect.get(n)).setSelected(false);
                        }
                    }

                }
            } else {
                for (int n = 0; n < listOperator2.size(); n++) {
                    listOperator2.get(n).setSelected(false);
                }
            }

            adapterDialogOperator = new AdapterMultiSelect(getContext(), listOperator2, supportFragmentManager);
            tvTitle.setText(getString(R.string.customer_history_visit_name_txt));
            if (listOperator2.size() > 0) {
                rvList.setAdapter(adapterDialogOperator);
            }


            EditText edtSearch = (EditText) dl.findViewById(R.id.Edtsearch);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    depart.clear();
                    for (DepartmentOnlineSpinner model : listOperator2) {
                        if (model.getDepartmentName().toLowerCase().contains(s.toString().toLowerCase())
                                || (model.isSelected() == true)) {
                            depart.add(model);
                        }

                    }
                    adapterDialogOperator.filterList(depart);

                }
            });


            LinearLayout layoutOk = (LinearLayout) dl.findViewById(R.id.layoutOk);
            layoutOk.setOnClickListener(v -> {

                // The undo field holds the same adapter object, not a copy.
                adapterDialogOperatorUndo = adapterDialogOperator;


                if (adapterDialogOperatorUndo.getAll().size() > 0) {
                    // Rebuilds both index lists from the adapter's order and mirrors the ticks
                    // into listOperator2, which the save step reads through checkisselect.
                    if (adapterDialogOperator.getSelected().size() > 0) {

                        checkisselect.clear();
                        noselect.clear();
                        int i = 0;
                        for (DepartmentOnlineSpinner part : adapterDialogOperator.getAll()) {
                            if (part.isSelected() == true) {
                                checkisselect.add(i);
                                listOperator2.get(i).setSelected(true);
                            } else {
                                noselect.add(i);
                                listOperator2.get(i).setSelected(false);
                            }

                            i++;

                        }


                    }

                }

                // At least one operator is required. Ticked "A B" and "C D" give SelectOperator "A
                // B,C D" after the last comma is cut.
                if (adapterDialogOperator.getSelected().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (DepartmentOnlineSpinner part : adapterDialogOperator.getSelected()) {


                        sb.append(part.getDepartmentName());
                        sb.append(",");
                        sb2.append(part.getDepartmentId());
                        sb2.append(",");


                    }
                    SelectOperator = sb.substring(0, sb.length() - 1);

                    tvOperator.setText(SelectOperator);
                    listener.ok(dl);
                    dl.dismiss();


                } else {
                    // The toast leaves the dialog open so the user can tick someone.
                    Toast.makeText(getContext(), "" + getString(R.string.select_operator), Toast.LENGTH_SHORT).show();

                }

            });
            FrameLayout frClose = (FrameLayout) dl.findViewById(R.id.frClose);
            frClose.setVisibility(View.INVISIBLE);
            LinearLayout layoutUndo = (LinearLayout) dl.findViewById(R.id.layoutUndo);
            layoutUndo.setOnClickListener(v -> {
                listener.cancel(dl);
                dl.dismiss();
            });
        }

        return dl;
    }

    /**
     * Shows customer names with their sale text. Clicking a row does nothing.
     */
    private class AdapterCustomerName extends RecyclerView.Adapter<AdapterCustomerName.ViewHolder> {

        private ArrayList<SQLiteCustomerSale> histories;
        int row_index = -1;

        AdapterCustomerName(ArrayList<SQLiteCustomerSale> histories) {
            this.histories = histories;
        }

        /**
         * Copies into the list it already holds, whereas filterList swaps in the caller's list
         * itself, so an updateItem after filterList clears and refills that caller's list.
         */
        public void updateItem(ArrayList<SQLiteCustomerSale> list) {
            this.histories.clear();
            this.histories.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AdapterCustomerName.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AdapterCustomerName.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_list_customer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterCustomerName.ViewHolder holder, int position) {
            holder.tv_CusName.setText(histories.get(position).getCustomerName());
            holder.tv_CusSale.setText(histories.get(position).getSale());


        }

        public void filterList(ArrayList<SQLiteCustomerSale> list) {
            this.histories = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            // At most three rows are shown: five entries give 3 and two entries give 2.
            if (histories.size() > 3) {
                return 3;
            } else {
                return histories.size();

            }


        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_CusSale;
            TextView tv_CusName;

            ViewHolder(View itemView) {
                super(itemView);
                tv_CusSale = itemView.findViewById(R.id.tv_CusSale);
                tv_CusName = itemView.findViewById(R.id.tv_CusName);

                itemView.setOnClickListener(v -> {


                });
            }
        }

    }

    /**
     * Plain holder of a customer name and its sale text for AdapterCustomerName.
     */
    public static class SQLiteCustomerSale {
        String customerName;
        String sale;

        public SQLiteCustomerSale(String cusName, String sale) {
            this.customerName = cusName;
            this.sale = sale;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getSale() {
            return sale;
        }
    }

    AdapterMultiSelect adapterDialogOperator, adapterDialogOperatorUndo;
    AdapterDialogUserGroup adapterDialogReportAccessType;
    /**
     * listOperator holds the two access-type options. listOperator2 holds the members, where an
     * entry's position is the index stored in checkisselect and noselect.
     */
    private ArrayList<DepartmentOnlineSpinner> listOperator, listOperator2;
    /**
     * Indexes into listOperator2 of ticked and unticked members; checkisselect supplies the
     * usernames sent with individual access.
     */
    private ArrayList<Integer> checkisselect = new ArrayList<>();
    private ArrayList<Integer> noselect = new ArrayList<>();

    /**
     * Option ids "0" and "1" match the AccessSelect values. Any exception here, such as
     * listOperator being null, leaves the access-type row without a click handler.
     */
    private void SetLayoutSelectAccessType() {
        try {
            listOperator.add(new DepartmentOnlineSpinner( "0",getString(R.string.all_people)));
            listOperator.add(new DepartmentOnlineSpinner( "1",getString(R.string.individual)));
            LayoutAccessType.setOnClickListener(v -> dialogList("AccessType", new ListenerResponse.DialogListener() {
                @Override
                public void ok(Dialog dl) {
                }


                @Override
                public void cancel(Dialog dl) {
                }
            }).show());
        } catch (Exception e) {

        }
    }

    private void SetLayoutOperater() {
        // The listener bodies are empty; the dialog itself stores the chosen names and ticks.
        LayoutOperator.setOnClickListener(v -> dialogList("Operator", new ListenerResponse.DialogListener() {
            @Override
            public void ok(Dialog dl) {
            }

            @Override
            public void cancel(Dialog dl) {
            }
        }).show());
    }

    /**
     * Uses the CUS_LAT and CUS_LON arguments. A null or non-numeric value throws, and the catch
     * shows a short message and leaves the camera where it was with no marker. This pin is not
     * draggable, unlike the pins placed elsewhere.
     */
    private void setCustomerMapSelect() {
        try {
            double Lat = Double.parseDouble(customer_lat);
            double Lon = Double.parseDouble(customer_lon);

            latLng = new LatLng(Lat, Lon);
            // The "My Location" title makes moveCamera only move the camera, so the pin below is
            // the one tracked in mCurrLocationMarker.
            moveCamera(new LatLng(Lat, Lon), DEFAULT_ZOOM, "My Location");

        // Removes the earlier pin so only one stays on the map.
        if (mCurrLocationMarker != null) {

            mCurrLocationMarker.remove();
        }
        //Place current location marker
        mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng).draggable(false).title(getString(R.string.current_location)));

        }catch (Exception e){
            Toast.makeText(getContext(), "unable to get customer location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the camera at once, with no animation. Any title other than "My Location" also drops a
     * marker that no field tracks, so later pin moves would not remove it.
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

    /**
     * The boxed Double parameters are unboxed here, so a null would throw. addCircle(13.7, 100.5,
     * 200) replaces any earlier circle with a 200 m circle at that point.
     */
    private void addCircle(Double Lat, Double Lon, int radius) {

        if (circle != null) {
            circle.remove();
        }
        circle = gMap.addCircle(new CircleOptions()
                .center(new LatLng(Lat, Lon))
                .radius(radius)
                .strokeWidth(2)
                .strokeColor(getActivity().getResources().getColor(R.color.red_new_mkt))
                .fillColor(getActivity().getResources().getColor(R.color.red_cicle)));

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        setWindowFocusEditText();
        gMap = googleMap;

        gMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng1) {
                moveMarkerClick(gMap,latLng1);
            }
        });

        if (mLocationPermissionsGranted) {

            // Only the longitude is tested; a null or bad latitude makes setCustomerMapSelect
            // throw and show its toast.
            if (customer_lon != null) {
                mLat = customer_lat;
                mLon = customer_lon;
                edtAddress.setText(locationDetail);
                setCustomerMapSelect();
            } else {
                if (customer_edit != null) {
                    customer_data = customer_edit.get(0);
                    mLat = customer_data.latitude;
                    mLon = customer_data.longitude;
                    edtAddress.setText(customer_data.ADD_NUMBER);
                    areaSize = customer_data.AreaSize;
                    Log.d(TAG, "onMapReady: " + areaSize);
                    // With customer_edit present, getCustomerLocation writes locationDetail into
                    // edtAddress, replacing the ADD_NUMBER just set whenever both coordinates
                    // parse.
                    getCustomerLocation();
                    // These defaults only feed the addCircle call below. getCustomerLocation has
                    // already parsed the raw strings, and an empty or missing one makes it throw
                    // inside its own catch.
                    if (mLat == null || mLat.length() == 0) {
                        mLat = "0.0";
                    }
                    if (mLon == null || mLon.length() == 0) {
                        mLon = "0.0";
                    }
                    if (areaSize == null || areaSize.length() == 0) {
                        areaSize = "0";
                    }
                    // A record with no coordinates and no area gives a circle of radius 0 at 0,0.
                    // areaSize must hold a whole number here, since this parse has no catch around
                    // it.
                    addCircle(Double.parseDouble(mLat), Double.parseDouble(mLon), Integer.parseInt(areaSize));
                }
            }
            // Returns early when neither permission is held, because setMyLocationEnabled needs
            // one of them.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            gMap.setMyLocationEnabled(true);
            // Hides the built-in button; layout_current calls getDeviceLocation instead.
            gMap.getUiSettings().setMyLocationButtonEnabled(false);

        }
    }

    /**
     * Parses mLat and mLon, centres on them and drops a draggable pin. With a record list it shows
     * the saved address and area and draws the circle; otherwise it looks up the address for the
     * pin. A failed parse anywhere shows a toast.
     */
    private void getCustomerLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        try {
            double Lat = Double.parseDouble(mLat);
            double Lon = Double.parseDouble(mLon);

            latLng = new LatLng(Lat, Lon);
            moveCamera(new LatLng(Lat, Lon), DEFAULT_ZOOM, "My Location");

            if (mCurrLocationMarker != null) {

                mCurrLocationMarker.remove();
            }
            //Place current location marker
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng).draggable(true).title(getString(R.string.current_location)));
            if (customer_edit != null) {
                edtAddress.setText(locationDetail);
                addTextArea.setText(areaSize);
                // A non-numeric area throws after the pin is placed, so the pin stays but no
                // circle is drawn and the toast appears.
                addCircle(Lat, Lon, Integer.parseInt(areaSize));
            }else {
                if (latLng != null) {
                    getLocationDeemap();
                }
            }

            // The drag listener belongs to the whole map and each pin-placing path sets a new one.
            // It reads mCurrLocationMarker, which is the draggable pin each of these paths places.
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
     * Shared by map taps, place suggestions and the search box. Replaces the pin, animates to it
     * and looks up its address. A null point throws before the old pin is removed, and the empty
     * catch leaves everything as it was.
     */
    private void moveMarkerClick(GoogleMap googleMap, LatLng latLng1) {
        try {
            latLng = new LatLng(latLng1.latitude, latLng1.longitude);

            if (mCurrLocationMarker != null) {

                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true).title(getString(R.string.current_location)));

            if (latLng != null) {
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
     * Switches the window to resize mode as editing starts, and redraws the area circle on every
     * change.
     */
    private void setWindowFocusEditText() {
        addTextArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, or text that is not a whole number within int range, leaves the last
                // circle as it is.
                if (mCurrLocationMarker != null) {
                    if (!addTextArea.getText().toString().equals("")) {
                        try {
                            // Typing "3", "0", "0" draws circles of 3, 30 and then 300 m around
                            // the pin.
                            addCircle(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude, Integer.parseInt(addTextArea.getText().toString()));
                        } catch (NumberFormatException e) {
                            Log.d(TAG, "onTextChanged: " + e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The empty catch covers getActivity returning null once the fragment is detached.
                try{
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }catch (Exception e){

                }


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Does nothing without the permission flag. Otherwise it uses the last known location, places
     * a fresh draggable pin there and looks up its address.
     */
    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());

        try {
            if (mLocationPermissionsGranted) {

                // getLastLocation reports the cached location and may give null, which the
                // listener below turns into a toast.
                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(task -> {
                    // A failed task, or a successful task with no location, shows a toast.
                    if (task.isSuccessful() && task.getResult() != null) {
                        Log.d(TAG, "onComplete: found location!");
                        Location currentLocation = (Location) task.getResult();
                        try {
                            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                            moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), DEFAULT_ZOOM, "My Location");

                            if (mCurrLocationMarker != null) {

                                mCurrLocationMarker.remove();
                            }
                            //Place current location marker
                            mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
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
                        } catch (Exception e) {

                        }


                    } else {
                        Log.d(TAG, "onComplete: current location is null");
                        Toast.makeText(getContext(), "unable to get current location", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        } catch (SecurityException e) {
            Log.e(TAG, "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * Checks in this order and reports only the first failure: forbidden characters ? * % in the
     * name, an empty name, a malformed email (an empty email passes), address text shorter than 2
     * characters, and an empty beacon id while the box is ticked. Only after all pass does it
     * build the update.
     */
    private void updateCustomer() {

        //user
        String userId = user.getUsername();
        String empCode = user.getEmp_code();
        //customer
        String cusName = edtCustomerName.getText().toString();
        String phone = edtPhoneCus.getText().toString();
        String mobile = edtMobile.getText().toString();
        String fax = edtFax.getText().toString();
        String email = edtEmailCus.getText().toString();

        if (cusName.contains("?") || cusName.contains("*")
                || cusName.contains("%")) {

            edtCustomerName.setError(getResources().getString(R.string.error_cus_name_char));

        } else {

            if (cusName.trim().equals("")) {
                // pf_title, set in onResume, chooses between the customer and the address wording.
                String empty = pf_title.equals("customer") ? getResources().getString(R.string.error_customer_name_null) : getResources().getString(R.string.error_address_name_null);
                edtCustomerName.setError(empty);
                new AlertDialog.Builder(getContext()).setIcon(R.drawable.ic_edit).setTitle(R.string.notification).setMessage(empty).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).show();
            } else if (!email.equals("") && !Utils.isEmailValid(email)) {

                edtEmailCus.setError(getString(R.string.error_email));
                new AlertDialog.Builder(getContext()).setIcon(R.drawable.ic_alert).setTitle(R.string.notification).setMessage(getString(R.string.error_email)).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).show();
            } else if (edtAddress.getText().toString().equals("") || edtAddress.getText().length() < 2) {
                edtAddress.setError(getString(R.string.error_address));
                new AlertDialog.Builder(getContext()).setIcon(R.drawable.ic_alert).setTitle(R.string.notification).setMessage(getString(R.string.error_address)).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).show();

            } else if (checkBoxBeacon.isChecked() ? edtBeadcon.getText().toString().equals("") : false) {
                star_beacon.setVisibility(View.VISIBLE);
                edtBeadcon.setError(getString(R.string.pleaseenterBeacon));
                new AlertDialog.Builder(getContext()).setIcon(R.drawable.ic_alert).setTitle(R.string.notification).setMessage(getString(R.string.pleaseenterBeacon)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).show();
            } else {



                // Individual access for roles "1" and "2" needs at least one operator name; other
                // roles build the list from checkisselect, which may be empty.
                if(typeaccess==2){
                    if (RoleUser.equals("1")||RoleUser.equals("2")) {
                            if(SelectOperator.length()==0){
                            new AlertDialog.Builder(getContext()).setIcon(R.drawable.ic_alert).setTitle(R.string.notification).setMessage(getString(R.string.error_opelator)).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();
                        }else{
                                // Ticks at indexes [0, 2] with usernames u1 and u3 give "u1,u3",
                                // with no comma after the last one.
                                UsernameSelectOperator="";
                            for (int p = 0; p < checkisselect.size(); p++) {
                                UsernameSelectOperator = UsernameSelectOperator + listOperator2.get(checkisselect.get(p)).getUsernameoperator();
                                if (p != checkisselect.size() - 1) {
                                    UsernameSelectOperator = UsernameSelectOperator + ",";
                                }
                            }

                            // The trimmed name is passed three times, and typeaccess goes as the
                            // string "1" or "2".
                            UpdateCustomer addCustomer = new UpdateCustomer("", "", customer_code,cusName.trim()
                                    , email, fax, mobile, cusName.trim(), phone, cusName.trim(), license, userId, Integer.toString(typeaccess), UsernameSelectOperator, token);
                            updateCustomerApi(getActivity(), addCustomer);
                        }



                    }else{

                        UsernameSelectOperator="";
                        for (int p = 0; p < checkisselect.size(); p++) {
                            UsernameSelectOperator = UsernameSelectOperator + listOperator2.get(checkisselect.get(p)).getUsernameoperator();

                            if (p != checkisselect.size() - 1) {
                                UsernameSelectOperator = UsernameSelectOperator + ",";
                            }
                        }


                        UpdateCustomer addCustomer = new UpdateCustomer("", "", customer_code,cusName.trim(), email, fax, mobile, cusName.trim(),
                                phone, cusName.trim(), license, userId, Integer.toString(typeaccess), UsernameSelectOperator, token);

                        updateCustomerApi(getActivity(), addCustomer);
                    }

                }else{
                    // Access for everyone sends an empty operator list.
                    UsernameSelectOperator = "";
                    UpdateCustomer addCustomer = new UpdateCustomer("", "", customer_code,cusName.trim(), email, fax, mobile, cusName.trim(),
                            phone, cusName.trim(), license, userId, Integer.toString(typeaccess), UsernameSelectOperator, token);

                    updateCustomerApi(getActivity(), addCustomer);

                }



            }
        }
    }

    /**
     * The loading dialog shows on start and stays open through the address step; only status "200"
     * together with message "Success" moves on, and any other reply is shown as a failure.
     */
    private void updateCustomerApi(Activity activity, UpdateCustomer mAddCustomer) {

        try {
            Dialog dialogLoading = Utils.dialogLoading(getContext());
            CustomerPresenterNew mCustomerPresenterNew = new CustomerPresenterNew();
            ArrayList<UpdateCustomer> AddCus = new ArrayList<>();
            AddCus.add(mAddCustomer);
            Log.d("TAG", " updateCustomerNew updateCustomerApi: " + AddCus.size());
            mCustomerPresenterNew.updateCustomerNew(activity, AddCus, new ListenerResponse.uploadCustomerNew() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(final ArrayList<UploadCustomerNodeNewResponse> response) {
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        addAddressData(dialogLoading);
                    } else {
                        // Calls onFail directly so a refused update gets the same alert as a
                        // failed call.
                        onFail(response.get(0).massage);
                    }
                }

                @Override
                public void onFail(final String msg) {
                    Log.d("TAG", "connectLogIn onFail: " + msg);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity).setTitle(R.string.notification).setMessage(msg).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override
                public void onError(String msg) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + msg);
                    new AlertDialog.Builder(activity).setTitle(R.string.notification).setMessage(msg).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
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


    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the screen shows the toolbar and bottom navigation again.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).getNavigation().setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLocationPermissionsGranted
                && ContextCompat.checkSelfPermission(getContext(), FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionsGranted = true;
            initMap();
        }

        pf_title = getContext().getSharedPreferences("bamsTest.PREFERENCE_USER", 0).getString("", "");
        if (pf_title.equals("customer")) {
            tvTitle.setText(R.string.edit_customer);
            textViewdetailcustomer.setText(getString(R.string.more_detail_customer));
            tvcusnameid.setText(R.string.customer_name);
            AddressInfo.setText(R.string.customer_detail);
        } else {
            textViewdetailcustomer.setText(getString(R.string.more_detail_address));
            tvTitle.setText(R.string.edit_address_s);
            tvcusnameid.setText(R.string.address_name_visit);
            AddressInfo.setText(R.string.address_data);

        }


    }


    /**
     * Fills the fields from the record, then, when EDIT_CUS_NAME is present, replaces all five and
     * the beacon id with the passed values. A missing EDIT_CUS_PHONE then clears the phone taken
     * from the record, since setText(null) shows nothing.
     */
    private void setCustomerData() {
        if (Auto_checkin == 1) {
            checkBoxBeacon.setChecked(true);

        }
        edtCustomerName.setText(customer_data.CUSTOMERNAME);
        edtPhoneCus.setText(customer_data.PHONE_NBR);
        edtMobile.setText(customer_data.MOBILE);
        edtFax.setText(customer_data.FAX_NBR);
        edtEmailCus.setText(customer_data.EMAIL);

        if (mCustomerNameEdit != null) {
            edtCustomerName.setText(mCustomerNameEdit);
            edtPhoneCus.setText(mCustomerPhoneEdit);
            edtMobile.setText(mCustomerMobileEdit);
            edtFax.setText(mCustomerFaxEdit);
            edtEmailCus.setText(mCustomerEmailEdit);
            edtBeadcon.setText(BeaconIDText);

        }
    }

    // Keeps the scroll view from intercepting touch gestures meant for the map
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Down and move stop the scroll view from taking the gesture, and returning
                    // false lets the map below handle it; up releases the scroll view again.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                case MotionEvent.ACTION_UP:
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                default:
                    return true;
            }
        }
    };

    /**
     * Registers this fragment again for onMapReady, so the pin is placed once the permission flag
     * is true.
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        mapFragment.getMapAsync(this);
    }

    /**
     * Sends one request with the value "25" and the pin's coordinates. The circle is drawn from
     * the area text first, so an empty or non-numeric area throws, the catch prints it and no
     * lookup is sent.
     */
    private void getLocationDeemap() {
        try {
            ArrayList<DeemapBody> deemapBodyList = new ArrayList<>();
            DeemapBody mDeemapBody = new DeemapBody("25", String.valueOf(mCurrLocationMarker.getPosition().latitude), String.valueOf(mCurrLocationMarker.getPosition().longitude));
            deemapBodyList.add(mDeemapBody);
            addCircle(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude, Integer.parseInt(addTextArea.getText().toString()));
            addressPresenter.getAddressDetailV2(deemapBodyList, new AddressListener.deemap_bams() {
                @Override
                public void onStart() {


                }

                @Override
                public void onSuccess(final String response) {

                    // On success the address text is filled in and the pin is replaced at the same
                    // spot by a draggable pin titled with the address.
                    edtAddress.setText(response);
                    if (mCurrLocationMarker != null) {

                        mCurrLocationMarker.remove();
                    }

                    latLng = new LatLng(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude);
                    lat_select = String.valueOf(latLng.latitude);
                    lon_select = String.valueOf(latLng.longitude);


                    mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng).draggable(true).title(response));


                }

                @Override
                public void onFail(String msg) {
                    // On failure the address field shows the no-data text, and an alert gives the
                    // pin's coordinates.
                    edtAddress.setText(getActivity().getString(R.string.no_data));
                    Utils.alertDialog(getActivity(), getString(R.string.current_location),
                                    getString(R.string.error_location_Address) + "!! \n" +
                                            mCurrLocationMarker.getPosition().latitude + "," + mCurrLocationMarker.getPosition().longitude,
                                    R.drawable.ic_location)
                            .setPositiveButton(R.string.ok, null).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides between update and insert. A non-empty CUSTOMER_ADDRESS_ID updates that address. A
     * null or empty id creates a new one.
     */
    private void addAddressData(Dialog dialogLoading) {

        // The beacon id is read from the field now, so edits made after opening the screen are
        // saved.
        BeaconIDText = edtBeadcon.getText().toString();

        UpdateAddress mUpdateAddress;

        String DataAdress = edtAddress.getText().toString();
        String area = addTextArea.getText().toString();
        String lat = "";
        String lon = "";
        // Without a pin the coordinates go as empty strings.
        if (mCurrLocationMarker != null) {
            lat = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            lon = String.valueOf(mCurrLocationMarker.getPosition().longitude);
        }
        String systemDate = Utils.getDateTime();
        String customerAddressId;

            // customer_data must be set, which happens only when customer_edit was passed in.
            if (customer_data.CUSTOMER_ADDRESS_ID != null) {
                if (!customer_data.CUSTOMER_ADDRESS_ID.equals("")) {
                    customerAddressId = customer_data.CUSTOMER_ADDRESS_ID;

                    mUpdateAddress = new UpdateAddress("", customerAddressId, DataAdress,
                            "1", "", "", "", "", "", "",
                            "", "", "", "", systemDate,
                            user.getUsername(), "", lat, lon, user.getUsername(), license,area,token, BeaconIDText, Auto_checkin);
                    updateAddress(getActivity(), mUpdateAddress, dialogLoading);

                } else {
                    addAddressData(getActivity(), dialogLoading);
                }
            } else {
                addAddressData(getActivity(), dialogLoading);
            }


    }

    /**
     * Inserts a new address for the current customer. The id is "AD" followed by the username and
     * a timestamp from Utils.getDateTime3.
     */
    private void addAddressData(Activity activity, Dialog dialogLoading) {

        String Lat = "";
        String Lon = "";
        if (mCurrLocationMarker != null) {
            Lat = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            Lon = String.valueOf(mCurrLocationMarker.getPosition().longitude);

        }

        String systemDate = Utils.getDateTime();

        String customerAddressId;
        String area = addTextArea.getText().toString();

        customerAddressId = "AD" + user.getUsername() + Utils.getDateTime3();
        // An empty area size is replaced with "200" before the request is built.
        if (area.equals("")) {
            area = "200";
        }

        AddAddress mAddAddress;

        // An empty customer code sends nothing: the loading dialog closes and no message is shown.
        if (!customer_data.CUSTOMER_CODE.equals("")) {
            mAddAddress = new AddAddress(customerAddressId, customer_data.CUSTOMER_CODE, edtAddress.getText().toString(),
                    "1", "", "", "", "", "", "",
                    "", "", "", "", systemDate,
                    user.getUsername(), "", Lat, Lon, user.getUsername(), license,area,token, BeaconIDText, Auto_checkin);


            uploadAddress(activity, mAddAddress, dialogLoading);
        } else {
            dialogLoading.dismiss();
        }

    }

    /**
     * A success with a non-empty group_id reloads the group and reopens the detail screen. Without
     * a group it shows the added alert and pops back once it is confirmed.
     */
    private void uploadAddress(Activity activity, AddAddress addAddress, Dialog dialogLoading) {
        try {

            CustomerPresenterNew mCustomerPresenterNew = new CustomerPresenterNew();
            ArrayList<AddAddress> AddCus = new ArrayList<>();
            AddCus.add(addAddress);
            Log.d("TAG", "uploadAddressNew: " + AddCus.size());
            mCustomerPresenterNew.uploadAddressNewbeacon(activity, AddCus, new ListenerResponse.uploadAddressNew() {
                @Override
                public void onStart() {


                }

                @Override
                public void onResponse(final ArrayList<UploadAddressNodeNewResponse> response) {
                    Log.d("TAG", "uploadAddressNew:response  " + Utils.getGson().toJson(response));
                    dialogLoading.dismiss();
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {

                        if (!group_id.equals("")) {
                            getAllcustomer(activity, dialogLoading);

                        } else {
                            dialogLoading.dismiss();
                            int alert = pf_title.equals("customer") ? R.string.alert_title_customer_add : R.string.alert_title_address_add;
                            new AlertDialog.Builder(activity).setTitle(R.string.notification)
                                    .setMessage(alert)
                                    .setCancelable(false)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            supportFragmentManager.popBackStack();

                                        }
                                    }).show();
                        }

                    } else {
                        onFail(response.get(0).massage);
                    }
                }

                @Override
                public void onFail(final String msg) {
                    Log.d("TAG", "uploadAddressNew onFail: " + msg);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();

                }

                @Override
                public void onError(String msg) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "uploadAddressNew onError: " + msg);
                    new AlertDialog.Builder(activity).setTitle(R.string.notification)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();

                }


            });
        } catch (Exception e) {
            dialogLoading.dismiss();
            Log.d("TAG", "uploadAddress " + "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Fetches every customer in group_id and keeps the one whose CUSTOMER_CODE matches, the last
     * match winning. With no match customer_change keeps its earlier value. It then pops two
     * back-stack entries and opens the detail screen with the refreshed record.
     */
    private void getAllcustomer(Activity activity, Dialog dialogLoading) {
        try {
            CustomerNearByBody body = new CustomerNearByBody(user.getUsername(), license, group_id, token);
            ArrayList<CustomerNearByBody> sale = new ArrayList<>();
            sale.add(body);
            new CustomerPresenter().getCustomerAllbeacon(activity, sale, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(final ArrayList<CustomerNearByResponse> response) {
                    new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {

                            for (CustomerNearByResponse.Datum mDatum : response.get(0).data) {
                                if (mDatum.CUSTOMER_CODE.equals(customer_data.CUSTOMER_CODE)) {
                                    ArrayList<CustomerNearByResponse.Datum> data = new ArrayList<>();
                                    data.add(mDatum);
                                    customer_change = data;
                                }
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            for (CustomerNearByResponse.Datum mDatum : response.get(0).data) {
                                if (mDatum.CUSTOMER_CODE.equals(customer_data.CUSTOMER_CODE)) {
                                    ArrayList<CustomerNearByResponse.Datum> data = new ArrayList<>();
                                    data.add(mDatum);
                                    customer_change = data;
                                }
                            }
                            dialogLoading.dismiss();
                            supportFragmentManager.popBackStack();
                            supportFragmentManager.popBackStack();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("CUSTOMER_ARRAY2", customer_change);
                            bundle.putString("GROUP_ID", group_id);
                            bundle.putBoolean("IS_NEAR", isCustomerNear);
                            CustomerDetailFragment customer = (CustomerDetailFragment) supportFragmentManager.findFragmentById(R.id.fragment_customer_detail);
                            // A detail fragment already found by id is put back as it is, without
                            // the new arguments; only a new one receives the bundle.
                            if (customer == null) {
                                CustomerDetailFragment fragment = new CustomerDetailFragment();
                                fragment.setArguments(bundle);
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, fragment, "CUSTOMER_DETAIL_NEW")
                                        .addToBackStack(null)
                                        .commit();
                            } else {
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, customer, "CUSTOMER_DETAIL_NEW")
                                        .addToBackStack(null)
                                        .commit();
                            }
                        }
                    }.execute();

                }

                @Override
                public void onError(String msg) {
                    dialogLoading.dismiss();
                }

                @Override
                public void onFail(String msg) {
                    dialogLoading.dismiss();
                }
            });
        } catch (Exception e) {
            dialogLoading.dismiss();
        }
    }

    /**
     * After a successful update the alert waits for ok, then either reloads through getAllcustomer
     * when the caller was "CustomerDetail" or pops back.
     */
    private void updateAddress(Activity activity, UpdateAddress addAddress, Dialog dialogLoading) {
        try {
            CustomerPresenterNew mCustomerPresenterNew = new CustomerPresenterNew();
            ArrayList<UpdateAddress> updateAddress = new ArrayList<>();
            updateAddress.add(addAddress);

            Log.d("TAG", "updateAddressNew: " + updateAddress.size());
            mCustomerPresenterNew.updateAddressNewbeacon(activity, updateAddress, new ListenerResponse.uploadAddressNew() {
                @Override
                public void onStart() {


                }

                @Override
                public void onResponse(final ArrayList<UploadAddressNodeNewResponse> response) {
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        dialogLoading.dismiss();
                        int alert = pf_title.equals("customer") ? R.string.alert_title_customer_edit : R.string.alert_title_address_edit;
                        new AlertDialog.Builder(activity).setTitle(R.string.notification)
                                .setMessage(alert)
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if(NameAgoPage.equals("CustomerDetail")){
                                            getAllcustomer(activity,dialogLoading);

                                        }else{
                                            supportFragmentManager.popBackStack();

                                        }

                                    }
                                }).show();
                    } else {
                        onFail(response.get(0).massage);
                    }
                }

                @Override
                public void onFail(final String msg) {
                    Log.d("TAG", "connectLogIn onFail: " + msg);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity).setTitle(R.string.notification).setMessage(msg).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                @Override
                public void onError(String msg) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + msg);
                    new AlertDialog.Builder(activity).setTitle(R.string.notification).setMessage(msg).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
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
     * mLocationPermissionsGranted is set here only when both fine and coarse location are already
     * granted. Otherwise both are requested from the host activity, and onResume sets the flag once
     * both have been granted.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                // initMap asks for onMapReady again, now with the flag set, so the pin can be
                // placed.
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
     * All three callbacks run the same logic. Non-empty text filters the suggestions and shows the
     * list; empty text hides the list and the clear button. beforeTextChanged sees the old text,
     * so typing "b" after "a" filters "a" and then "ab" twice. Clearing leaves the list hidden,
     * since the last two calls see empty text.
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

}
