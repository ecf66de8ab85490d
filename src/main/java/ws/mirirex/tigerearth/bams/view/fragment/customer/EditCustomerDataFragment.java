/*
 * Shows a form for editing a customer's name, phone, mobile, fax and email, next to a map that
 * marks the customer's position, and saves both through a chain of network calls. setView reads
 * the token, the fragment arguments and the user preferences, fills the fields and attaches a map
 * fragment. Once location permission is granted and the map is ready, onMapReady places the marker
 * whose position is later saved. Save runs the checks in updateCustomer, then updateCustomerApi,
 * and only after a success reply moves on to addAddressData, which either updates the existing
 * address or creates one through uploadAddress. The loading dialog made in updateCustomerApi is
 * handed down this chain, and whichever step finishes or fails dismisses it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateCustomer;
import ws.mirirex.tigerearth.bams.view.address.AddressFragment;

public class EditCustomerDataFragment extends Fragment implements OnMapReadyCallback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Wrapper that onCreateView returns to the host. The inflated layout becomes its child only at
     * the end of setView, so the form appears only once setView has run to completion.
     */
    FrameLayout frameLayout;
    private View view;
    private EditText edtCustomerName, edtPhoneCus,edtMobile,edtFax,edtEmailCus;
    private Button buttonSave;
    private TextView tv_detailLocation;
    private SupportMapFragment mapFragment;
    FragmentManager supportFragmentManager;
    private PreferencesData.User user;
    private String license;
    private final String TAG = "EditCustomerDataFragment";
    /**
     * List read from the "CUSTOMER_ARRAY2" argument. Only its first element is used, as
     * customer_data, and the back button passes the list on unchanged.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer = new ArrayList<>();
    /**
     * Filled by the background loop in getAllcustomer with the refreshed record whose code matches
     * customer_data, then handed to the detail screen. Until that loop finds a match it stays the
     * empty list it starts as.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer_change = new ArrayList<>();
    /**
     * Filled from the arguments and left null for any missing key. Whether customer_lon is null
     * decides which position source onMapReady uses.
     */
    private String customer_code = "", group_id = "", customer_lat = "", customer_lon = "";
    /**
     * Position shown on the map, set in onMapReady from the arguments or from the stored record.
     * The back button sends these values back under CUS_LAT and CUS_LON.
     */
    private String mLat = "", mLon = "";
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Used as the request code for requestPermissions, and checked again in
     * onRequestPermissionsResult so that only this request turns the map on.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Becomes true only when both location permissions are granted. Until then onMapReady does
     * nothing except store the map.
     */
    private Boolean mLocationPermissionsGranted = false;
    private static final float DEFAULT_ZOOM = 15f;
    GoogleMap gMap;
    /**
     * The one marker on the map. Each placement removes the previous marker before it adds a new
     * one, and the save steps read their coordinates from this marker's position.
     */
    Marker mCurrLocationMarker;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * areaSize is a radius in metres, used for the map circle and sent with the address.
     * onMapReady may replace it with the record's AreaSize, and address creation sets it to "200"
     * when it is empty.
     */
    private String areaSize = "",locationDetail = "";
    /**
     * The customer being edited, taken from the first list element in setView or in onMapReady.
     * The save steps read its CUSTOMER_CODE and CUSTOMER_ADDRESS_ID without a null check, so the
     * arguments must carry a non-empty customer list before Save is pressed.
     */
    private CustomerNearByResponse.Datum customer_data;
    private Boolean isCustomerNear = true;
    /**
     * Typed values that make a round trip through the arguments when the user goes to the address
     * screen and back. A non-null name value makes setCustomerData show these five values in place
     * of the stored record.
     */
    private String mCustomerNameEdit = "",mCustomerPhoneEdit = "",mCustomerMobileEdit = "",mCustomerFaxEdit = "",mCustomerEmailEdit = "";
    /**
     * Session token read from the preferences. It is attached to every request body built in this
     * class.
     */
    private String token = "";
    /**
     * Last parsed marker position, shared by the two methods that place the marker.
     */
    private LatLng latLng;

    public EditCustomerDataFragment() {
        // Required empty public constructor
    }

    /**
     * Packs its two strings only under "param1" and "param2", and setView reads none of those
     * keys. The customer data that setView expects therefore has to come from a bundle the caller
     * builds and sets as the arguments.
     */
    public static EditCustomerDataFragment newInstance(String param1, String param2) {
        EditCustomerDataFragment fragment = new EditCustomerDataFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        frameLayout = new FrameLayout(getActivity());
        // The layout is inflated against the container but not attached to it, because setView
        // later adds it to frameLayout and a view can have only one parent.
        view = inflater.inflate(R.layout.fragment_edit_customer_data, container, false);
        setView(view);
        return frameLayout;
    }

    private void setView(View view) {
        // The token is read from the private user preferences file. A missing key yields an empty
        // string, and that empty value is still sent with each request.
        SharedPreferences sp = getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE);
        token = sp.getString("TOKEN_KEY", "");
        Bundle bundle = getArguments();
        // Each absent key overwrites the empty-string default with null, and IS_NEAR reads as
        // false. For example, a bundle without CUS_LON leaves customer_lon null, and onMapReady
        // then falls back to the stored customer position.
        if (bundle != null) {
            customer_code = bundle.getString("CUS_CODE");
            customer_lat = bundle.getString("CUS_LAT");
            customer_lon = bundle.getString("CUS_LON");
            customer = bundle.getParcelableArrayList("CUSTOMER_ARRAY2");
            group_id = bundle.getString("GROUP_ID");
            areaSize = bundle.getString("AREA_SIZE");
            locationDetail = bundle.getString("locationDetail");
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
        edtCustomerName = view.findViewById(R.id.edtAddressName);
        edtPhoneCus = view.findViewById(R.id.edtPhoneCus);
        edtMobile = view.findViewById(R.id.edtMobile);
        edtFax = view.findViewById(R.id.edtFax);
        edtEmailCus  = view.findViewById(R.id.edtEmailCus);
        buttonSave = view.findViewById(R.id.buttonSave);
        tv_detailLocation = view.findViewById(R.id.tv_detailLocation);
        // Expects the list to hold at least one element, because only element 0 is read before the
        // fields are filled.
        if (customer != null) {
            customer_data = customer.get(0);
            setCustomerData();
        }
        // A new map fragment is placed in the R.id.map container of the child fragment manager.
        // getMapAsync is called here and again from initMap, so onMapReady can run more than once,
        // which is why each marker placement first removes any earlier marker.
        mapFragment = SupportMapFragment.newInstance();
        mapFragment.getMapAsync(this);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        // Either sets the permission flag and calls initMap right away, or asks the system for
        // both permissions, in which case the answer arrives in onRequestPermissionsResult.
        getLocationPermission();

        ImageView ivBack = view.findViewById(R.id.ivEditAddress);

        // The back icon saves the typed values, the location text and mLat/mLon under the same
        // keys setView reads. A fragment that passes this bundle back therefore reopens the form
        // with the user's edits still in place.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomerNameEdit = edtCustomerName.getText().toString();
                mCustomerPhoneEdit = edtPhoneCus.getText().toString();
                mCustomerMobileEdit = edtMobile.getText().toString();
                mCustomerFaxEdit = edtFax.getText().toString();
                mCustomerEmailEdit = edtEmailCus.getText().toString();

                // An AddressFragment already found under R.id.fragment_address is reused, but only
                // a newly created one receives the bundle as its arguments. Both branches add the
                // transaction to the back stack under the tag "MAP_LOCATION".
                AddressFragment mainFragment = (AddressFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_address);
                Bundle bundle = new Bundle();
                bundle.putString("CUS_CODE",customer_code);
                bundle.putParcelableArrayList("CUSTOMER_ARRAY2",customer);
                bundle.putString("GROUP_ID",group_id);
                bundle.putString("locationDetail", tv_detailLocation.getText().toString());
                bundle.putString("CUS_LAT",mLat);
                bundle.putString("CUS_LON",mLon);
                bundle.putString("AREA_SIZE",areaSize);
                bundle.putBoolean("IS_NEAR",isCustomerNear);
                bundle.putString("EDIT_CUS_NAME",mCustomerNameEdit);
                bundle.putString("EDIT_CUS_PHONE",mCustomerPhoneEdit);
                bundle.putString("EDIT_CUS_MOBILE",mCustomerMobileEdit);
                bundle.putString("EDIT_CUS_FAX",mCustomerFaxEdit);
                bundle.putString("EDIT_CUS_EMAIL",mCustomerEmailEdit);

                if (mainFragment == null) {
                    AddressFragment fragment = new AddressFragment();
                    fragment.setArguments(bundle);
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.main_content, fragment,"MAP_LOCATION").addToBackStack(null)
                            .commit();
                } else {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.main_content, mainFragment,"MAP_LOCATION").addToBackStack(null)
                            .commit();
                }
            }
        });

        // Save starts the checks in updateCustomer. The network chain begins only if every check
        // passes.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCustomer();
            }
        });
        frameLayout.addView(view);
    }

    /**
     * Checks run in a fixed order: forbidden characters, then an empty name or phone, then the
     * email format. The first failure marks its field and stops the save. Only the character check
     * shows no dialog.
     */
    private void updateCustomer() {
        UpdateCustomer updateData;
        String username, cus_name, phone, mobile, email, fax;
        username = user.getUsername();
        user.getEmp_code();
        cus_name = edtCustomerName.getText().toString();
        // A name such as "A*B" is rejected here, before the empty-field checks and before any
        // request is sent.
        if (cus_name.contains("?") || cus_name.contains("*") || cus_name.contains("%")){
            edtCustomerName.setError(getResources().getString(R.string.error_cus_name_char));
            return;
        }
        phone = edtPhoneCus.getText().toString();
        mobile = edtMobile.getText().toString();
        fax = edtFax.getText().toString();
        email = edtEmailCus.getText().toString();

        // Whitespace-only input counts as empty. The name is checked before the phone, so when
        // both are blank only the name error and its dialog appear, and the phone error shows on
        // the next attempt.
        if (cus_name.trim().equals("") || phone.trim().equals("")){
            if (cus_name.trim().equals("")){
                String title = user.equals("customer") ? getResources().getString(R.string.error_customer_name_null) : getResources().getString(R.string.error_address_name_null);
                edtCustomerName.setError(title);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                AlertDialog mDialog = builder
                        .setIcon(R.drawable.ic_edit)
                        .setTitle(R.string.notification)
                        .setMessage(title)
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();

            }else {
                edtPhoneCus.setError(getString(R.string.error_phone));
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                AlertDialog mDialog = builder
                        .setIcon(R.drawable.ic_edit)
                        .setTitle(R.string.notification)
                        .setMessage(getString(R.string.error_phone))
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
            return;
        }
        // Email is optional: an empty value skips the format check. Phone is required, while
        // mobile and fax are sent without any check.
        if (!email.equals("")){
            if (!Utils.isEmailValid(email)){
                edtEmailCus.setError(getString(R.string.error_email));
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                AlertDialog mDialog = builder
                        .setIcon(R.drawable.ic_alert)
                        .setTitle(R.string.notification)
                        .setMessage(getString(R.string.error_email))
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                return;
            }else {
                // Both branches build the same request. The customer code comes from customer_data
                // rather than the CUS_CODE argument. The trimmed name fills three positions, and
                // the phone, mobile, fax and email are sent untrimmed.
                updateData = new UpdateCustomer("",customer_data.CUSTOMER_CODE, cus_name.trim(),cus_name.trim(),cus_name.trim(),phone,mobile,email,"",username,fax,license,token);
                updateCustomerApi(getActivity(),updateData);
            }
        }else {
            updateData = new UpdateCustomer("",customer_data.CUSTOMER_CODE, cus_name.trim(),cus_name.trim(),cus_name.trim(),phone,mobile,email,"",username,fax,license,token);
            updateCustomerApi(getActivity(),updateData);
        }
    }

    /**
     * Wraps the request in a one-element list for CustomerPresenterNew. The loading dialog is
     * shown in onStart, and it stays open on success because addAddressData and the calls after it
     * are the ones that close it.
     */
    private void updateCustomerApi(Activity activity,UpdateCustomer updateData) {
        try {
            Dialog dialogLoading = Utils.dialogLoading(getContext());

            ArrayList<UpdateCustomer> data = new ArrayList<UpdateCustomer>();
            data.add(updateData);
            Log.d("TAG", " updateCustomerNew updateCustomerApi: " + Utils.getGson().toJson(data));
            new CustomerPresenterNew().updateCustomerNew(activity, data, new ListenerResponse.uploadCustomerNew() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<UploadCustomerNodeNewResponse> responseObject) {
                    // Only the first reply element is checked, and it needs both status "200" and
                    // the message exactly "Success". Any other reply goes to onFail with the
                    // server's message, which closes the dialog and shows that message.
                    if (responseObject.get(0).status.equals("200") && responseObject.get(0).massage.equals("Success")) {
                       addAddressData(dialogLoading);
                    } else {
                        onFail(responseObject.get(0).massage);
                    }
                }

                @Override
                public void onFail(String responseObject) {
                    Log.d("TAG", "connectLogIn onFail: " + responseObject);
                    dialogLoading.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog mDialog = builder
                            .setTitle(R.string.notification)
                            .setMessage(responseObject)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String responseObject) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + responseObject);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog mDialog = builder
                            .setTitle(R.string.notification)
                            .setMessage(responseObject)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // An exception while the request is being set up is only logged. The user sees no
            // message.
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Runs only after the customer update succeeds. It builds the address payload from the
     * location text, the marker coordinates and a timestamp, then picks either update or create.
     */
    private void addAddressData(Dialog dialogLoading) {
        String lat,log;
        String location = tv_detailLocation.getText().toString();
        // The saved coordinates come from the marker, not from mLat/mLon. With no marker, for
        // example when permission is missing or unparsable coordinates failed while
        // placing it, both are sent as empty strings.
        if (mCurrLocationMarker != null) {
            lat = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            log = String.valueOf(mCurrLocationMarker.getPosition().longitude);
        }else {
            lat = "";
            log = "";
        }
        // Timestamp from Utils.getDateTime, sent as part of the UpdateAddress payload.
        String lauts = Utils.getDateTime();
        // A null or empty address id means the customer has no address yet, so one is created; a
        // non-empty id updates the existing one.
        if (customer_data.CUSTOMER_ADDRESS_ID != null){
            if (!customer_data.CUSTOMER_ADDRESS_ID.equals("")){
                // The update sends areaSize exactly as it stands, even when empty, while the
                // create path replaces an empty value with "200". The username fills two
                // positions.
                UpdateAddress updateData = new UpdateAddress("",customer_data.CUSTOMER_ADDRESS_ID,location,
                        "1","","","","",
                        "","","","","","",lauts,user.getUsername(),"",lat,log,user.getUsername(),license,areaSize,token);

                updateAddress(getActivity(),updateData,dialogLoading);
            }else {
                addAddressData(getActivity(),dialogLoading);
            }
        }else {
            addAddressData(getActivity(),dialogLoading);
        }
    }

    /**
     * Creates a new address for the customer. It is used when customer_data has no address id.
     */
    private void addAddressData(Activity activity, Dialog dialogLoading) {
        String laus,lat,log;

        if (mCurrLocationMarker != null) {
            lat = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            log = String.valueOf(mCurrLocationMarker.getPosition().longitude);
        }else {
            lat = "";
            log = "";
        }
        laus = Utils.getDateTime();
        String location = tv_detailLocation.getText().toString();
        // The address code is "AD" plus the username plus Utils.getDateTime3(). For example, user
        // "u1" gets "ADu1" followed by that call's text.
        String addressCode = "AD"+user.getUsername()+Utils.getDateTime3();

        // An empty or missing area size falls back to 200 metres, and the field keeps that value
        // afterwards.
        if (areaSize == null || areaSize.equals("")){
            areaSize = "200";
        }
        // With an empty customer code no address request is made. The loading dialog closes and no
        // message is shown.
        if (!customer_data.CUSTOMER_CODE.equals("")){
            String mEmployeeCode = user.getUsername();
            AddAddress addAddress = new AddAddress(addressCode,customer_data.CUSTOMER_CODE,location,"1","","","","",
                    "","","","","","",laus,mEmployeeCode,"",lat,log,mEmployeeCode,license, areaSize,token);
            uploadAddress(activity, addAddress, dialogLoading);
        }else {
            dialogLoading.dismiss();
            dialogLoading.dismiss();
        }
    }

    /**
     * Sends the new address as a one-element list. On success it either returns to an earlier
     * screen or reloads the group's customers, depending on group_id.
     */
    private void uploadAddress(Activity activity, AddAddress addAddress, Dialog dialogLoading) {
        try {
            ArrayList<AddAddress> adds = new ArrayList<AddAddress>();
            adds.add(addAddress);

            Log.d("TAG", "uploadAddressNew: " + Utils.getGson().toJson(adds));
            new CustomerPresenterNew().uploadAddressNew(activity, adds, new ListenerResponse.uploadAddressNew() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadAddressNodeNewResponse> responseObject) {
                    Log.d("TAG", "uploadAddressNew:response  " + Utils.getGson().toJson(responseObject));
                    dialogLoading.dismiss();
                    if (responseObject.get(0).status.equals("200") && responseObject.get(0).massage.equals("Success")) {
                        // An empty group_id shows the success dialog, and its OK button pops the
                        // back stack. A non-empty group_id reloads the group in getAllcustomer,
                        // which then opens the detail screen.
                        if (group_id.equals("")){
                            dialogLoading.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            AlertDialog mDialog = builder
                                    .setTitle(R.string.notification)
                                    .setMessage(user.equals("customer") ? R.string.alert_title_customer_add : R.string.alert_title_address_add)
                                    .setCancelable(false)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // The two pops leave this form and also the back stack
                                            // entry beneath it.
                                            supportFragmentManager.popBackStack();
                                            supportFragmentManager.popBackStack();
                                        }
                                    }).show();
                        }else {
                            getAllcustomer(activity,dialogLoading);
                        }
                    } else {
                        // A non-success reply goes through the same onFail as a transport failure,
                        // so the user sees the server's message with a try-again button.
                        onFail(responseObject.get(0).massage);
                    }
                }

                @Override
                public void onFail(String responseObject) {
                    Log.d("TAG", "uploadAddressNew onFail: " + responseObject);
                    dialogLoading.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog mDialog = builder
                            .setTitle(R.string.notification)
                            .setMessage(responseObject)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String responseObject) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "uploadAddressNew onError: " + responseObject);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog mDialog = builder
                            .setTitle(R.string.notification)
                            .setMessage(responseObject)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // Here a setup exception also closes the loading dialog, so the screen is not left
            // blocked.
            dialogLoading.dismiss();
            Log.d("TAG", "uploadAddress connectLogIn: catch2 " + e);
        }
    }

    /**
     * Sends the address update as a one-element list. Success shows an edit-done dialog, and any
     * failure shows the message with an OK button.
     */
    private void updateAddress(Activity activity, UpdateAddress updateData, Dialog dialogLoading) {
        try {
            ArrayList<UpdateAddress> addsNew = new ArrayList<UpdateAddress>();
            addsNew.add(updateData);

            Log.d("TAG", "updateAddressNew: "+Utils.getGson().toJson(addsNew));

            new CustomerPresenterNew().updateAddressNew(activity, addsNew, new ListenerResponse.uploadAddressNew() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadAddressNodeNewResponse> responseObject) {
                    // Only the first reply element is checked, with the same "200" and "Success"
                    // rule used for the customer update.
                    if (responseObject.get(0).status.equals("200") && responseObject.get(0).massage.equals("Success")) {
                        dialogLoading.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        AlertDialog mDialog = builder
                                .setTitle(R.string.notification)
                                .setMessage(user.equals("customer") ? R.string.alert_title_customer_edit : R.string.alert_title_address_edit)
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // A single pop returns to the screen that opened this
                                        // form.
                                        supportFragmentManager.popBackStack();
                                    }
                                }).show();
                    } else {
                        onFail(responseObject.get(0).massage);
                    }
                }

                @Override
                public void onFail(String responseObject) {
                    Log.d("TAG", "connectLogIn onFail: " + responseObject);
                    dialogLoading.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog mDialog = builder
                            .setTitle(R.string.notification)
                            .setMessage(responseObject)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }

                @Override
                public void onError(String responseObject) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + responseObject);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog mDialog = builder
                            .setTitle(R.string.notification)
                            .setMessage(responseObject)
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // As in updateCustomerApi, a setup exception is only logged and the loading dialog is
            // left as it is.
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Reloads every customer of group_id through CustomerPresenter, finds the edited customer in a
     * background task, then on the main thread pops two back stack entries and opens the detail
     * screen with that record.
     */
    private void getAllcustomer(Activity activity, Dialog dialogLoading) {
        try {
            CustomerNearByBody bodyNearBY = new CustomerNearByBody(license,group_id,token);
            ArrayList<CustomerNearByBody> bodyNearBYs = new ArrayList<CustomerNearByBody>();
            bodyNearBYs.add(bodyNearBY);

            new CustomerPresenter().getCustomerAll(activity, bodyNearBYs, new ListenerResponse.customerNearby() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> responseObject) {
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Each match replaces customer_change with a new one-element list, so
                            // if the code appears twice the last match wins. With no match the
                            // detail screen gets whatever list customer_change already held, which
                            // is empty at first.
                            for (CustomerNearByResponse.Datum data : responseObject.get(0).data){
                                if (data.CUSTOMER_CODE.equals(customer_data.CUSTOMER_CODE)){
                                    ArrayList<CustomerNearByResponse.Datum> data_change = new ArrayList<>();
                                    data_change.add(data);
                                    customer_change = data_change;
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // onPostExecute runs on the main thread, which is why the dialog and
                            // the fragment transactions are handled here rather than in
                            // doInBackground.
                            dialogLoading.dismiss();
                            supportFragmentManager.popBackStack();
                            supportFragmentManager.popBackStack();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("CUSTOMER_ARRAY2",customer_change);
                            bundle.putString("GROUP_ID",group_id);
                            // A CustomerDetailFragment already found under
                            // R.id.fragment_customer_detail is reused without the new bundle. Only
                            // a freshly created one receives the refreshed list and group_id.
                            CustomerDetailFragment mainFragment = (CustomerDetailFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_customer_detail);
                            if (mainFragment == null) {
                                CustomerDetailFragment fragment = new CustomerDetailFragment();
                                fragment.setArguments(bundle);
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, fragment,"CUSTOMER_DETAIL_NEW").addToBackStack(null)
                                        .commit();
                            } else {
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, mainFragment,"CUSTOMER_DETAIL_NEW").addToBackStack(null)
                                        .commit();
                            }
                        }
                    }.execute();
                }

                // A failed or erroring reload only closes the dialog. The address was already
                // saved, and no message is shown.
                @Override
                public void onFail(String responseObject) {
                    dialogLoading.dismiss();
                }

                @Override
                public void onError(String responseObject) {
                    dialogLoading.dismiss();
                }
            });

        } catch (Exception e) {
            // A setup exception closes the dialog and is otherwise ignored.
            dialogLoading.dismiss();
        }
    }

    /**
     * Fills the fields from the stored record first. Then, when EDIT_CUS_NAME was passed, all five
     * fields are overwritten with the carried values, including any that are empty.
     */
    private void setCustomerData() {
        edtCustomerName.setText(customer_data.CUSTOMERNAME);
        edtPhoneCus.setText(customer_data.PHONE_NBR);
        edtMobile.setText(customer_data.MOBILE);
        edtFax.setText(customer_data.FAX_NBR);
        edtEmailCus.setText(customer_data.EMAIL);

        if (mCustomerNameEdit != null){
            edtCustomerName.setText(mCustomerNameEdit);
            edtPhoneCus.setText(mCustomerPhoneEdit);
            edtMobile.setText(mCustomerMobileEdit);
            edtFax.setText(mCustomerFaxEdit);
            edtEmailCus.setText(mCustomerEmailEdit);
        }
    }

    /**
     * Both fine and coarse location must already be granted to skip the request. Otherwise both
     * are requested together through the fragment's own requestPermissions, so the answer comes
     * back to this fragment.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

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
        // Both results must be granted, in the order they were requested. A partial grant, such as
        // coarse only, leaves the flag false, so no marker is placed and no new request is made.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionsGranted = true;
            initMap();
        }
    }

    /**
     * Registers the map callback again, so onMapReady runs once more now that the flag is true and
     * places the marker.
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        mapFragment.getMapAsync(EditCustomerDataFragment.this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        if (mLocationPermissionsGranted) {
            // Only customer_lon is tested here. A null or unparsable customer_lat is handled by
            // the catch in setCustomerMapSelect.
            if (customer_lon != null){
                mLat = customer_lat;
                mLon = customer_lon;
                tv_detailLocation.setText(locationDetail);
                setCustomerMapSelect();
            }else {
                // Without CUS_LON the first customer's stored position, address text and AreaSize
                // are used, and a circle of AreaSize metres is drawn when latitude, longitude and
                // area size parse as numbers.
                if (customer != null) {
                    customer_data = customer.get(0);
                    mLat = customer_data.latitude;
                    mLon = customer_data.longitude;
                    tv_detailLocation.setText(customer_data.ADD_NUMBER);
                    areaSize = customer_data.AreaSize;
                    Log.d(TAG, "onMapReady: "+areaSize);
                    getCustomerLocation();
                    try {
                        // Any parse failure skips only the circle. For example, AreaSize "150.5"
                        // fails Integer.parseInt, so no circle is drawn, while getCustomerLocation
                        // has already placed the marker from the stored latitude and longitude.
                        addCircle(Double.parseDouble(mLat),Double.parseDouble(mLon),Integer.parseInt(areaSize));
                    } catch (Exception e) {
                    }
                }
            }

            // Permissions are checked again because setMyLocationEnabled needs them. The method
            // returns early only when both are denied.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The device position dot is shown, but the built-in button that recentres the map on
            // it is hidden.
            gMap.setMyLocationEnabled(true);
            gMap.getUiSettings().setMyLocationButtonEnabled(false);
        }

    }

    /**
     * Draws a circle centred on the customer with a radius of areaSize metres, a 2-pixel outline
     * and colours from the app resources.
     */
    private void addCircle(Double latitude,Double longitude, int areaSize) {
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(areaSize)
                .strokeWidth(2f)
                .strokeColor(getActivity().getResources().getColor(R.color.red_new_mkt))
                .fillColor(getActivity().getResources().getColor(R.color.red_cicle));
        gMap.addCircle(circleOptions);
    }

    /**
     * Parses the coordinates passed in the arguments. Any parse failure shows a short message,
     * leaving the camera unmoved and the map without a marker.
     */
    private void setCustomerMapSelect() {
        try {
            double latitude = Double.parseDouble(customer_lat);
            double longitude = Double.parseDouble(customer_lon);
            latLng = new LatLng(latitude, longitude);
            // Passing "My Location" makes moveCamera skip its own marker, so only the marker added
            // below appears at this position.
            moveCamera(new LatLng(latitude, longitude), DEFAULT_ZOOM,
                    "My Location");
            // Removing the old marker first keeps a single marker on the map when onMapReady runs
            // more than once.
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions()
                    .position(latLng).draggable(false).title(getString(R.string.current_location)));
        }catch (Exception e){
            Toast.makeText(getContext(), "unable to get customer location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Centres the camera at the given position and zoom, and adds a titled marker only when the
     * title is not "My Location".
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        Log.d(TAG, "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        // Both callers in this class pass "My Location", so here moveCamera only moves the camera.
        if (!title.equals("My Location")) {
            MarkerOptions options = new MarkerOptions().position(latLng).title(title);
            gMap.addMarker(options);
        }
    }

    /**
     * Places the marker at the customer's stored coordinates. A parse failure shows a short message
     * and leaves no marker, so the save sends empty coordinates.
     */
    private void getCustomerLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        try {
            // Uses the stored record, not the arguments. A null or non-numeric value throws, which
            // the catch below handles.
            double latitude = Double.parseDouble(customer_data.latitude);
            double longitude = Double.parseDouble(customer_data.longitude);
            latLng = new LatLng(latitude, longitude);
            moveCamera(new LatLng(latitude, longitude), DEFAULT_ZOOM,
                    "My Location");
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions()
                    .position(latLng).draggable(false).title(getString(R.string.current_location)));

        }catch (Exception e) {
            Toast.makeText(getContext(), "unable to get customer location", Toast.LENGTH_SHORT).show();
        }
    }

    private void goToEditAddress() {
    }
}
