/*
 * Lets the user pick a point on a map, turns it into address text and an area radius, and then
 * either returns them to the customer-edit screen or uploads a new customer followed by its
 * address. setView reads the incoming arguments, wires the buttons and schedules the map.
 * onMapReady then places one draggable marker, at the stored customer position when
 * CUSTOMER_ARRAY2 was passed and at the device's last known location otherwise. Each placement,
 * tap or drag goes through getLocationDeemap, which redraws the circle and fills edtAddress,
 * lat_select and lon_select from the lookup. gMap, mCurrLocationMarker and latLng are shared by
 * all of these paths, so marker code only works after onMapReady has stored gMap. Saving a new
 * customer runs uploadCustomer, then addAddressData, then uploadAddress, in that order.
 */
package ws.mirirex.tigerearth.bams.view.address;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.DeemapBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadAddressNodeNewResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeNewResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddAddress;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateAddress;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.customer.EditCustomerDataFragment;

public class AddressFragment extends Fragment implements OnMapReadyCallback {
    private final String TAG = "AddressFragment";

    /**
     * Keys under which newInstance stores its two strings and from which onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Zoom level passed to moveCamera by both the stored-customer path and the device-location
     * path.
     */
    private static final float DEFAULT_ZOOM = 15f;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any result
     * that carries a different code.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Boxed flag that starts false. The shown code only ever sets it to true, and
     * getDeviceLocation and onMapReady do nothing location-related while it is false.
     */
    private Boolean mLocationPermissionsGranted = false;

    private EditText edtAddress, addTextArea;
    private Button buttonSaveAddAddress;
    private LinearLayout layout_mark;
    /**
     * customercode comes from the arguments and is replaced by the server's code in
     * uploadCustomer. lat_select and lon_select stay empty until a lookup succeeds. setView
     * overwrites these "" defaults with null when the arguments lack the matching key, because
     * Bundle.getString returns null for a missing key.
     */
    private String customercode = "", lat_select = "", lon_select = "", areaSize = "";
    /**
     * Customer rows sent by uploadCustomer in new-customer mode; in edit mode they are only passed
     * back in the save bundle.
     */
    private ArrayList<AddCustomer> body_cus = new ArrayList<>();
    /**
     * Non-null means edit mode. It decides the branch in onMapReady, in the mark button and in the
     * save button, and that code reads its first element, so the list must not be empty.
     */
    private ArrayList<CustomerNearByResponse.Datum> customer_edit = new ArrayList<>();
    private String group_id = "", locationDetail="",mLat ="" , mLon ="";
    /**
     * Passed back unchanged. Bundle.getBoolean returns false for a missing key, so the true
     * default survives only when there are no arguments at all.
     */
    private boolean isCustomerNear = true;
    /**
     * First element of customer_edit, set just before getCustomerLocation runs; getAddressData
     * reads its CUSTOMER_ADDRESS_ID.
     */
    private CustomerNearByResponse.Datum customer_edit_data;
    /**
     * The activity's fragment manager. The save paths use it to pop entries off the back stack and
     * to show EditCustomerDataFragment.
     */
    FragmentManager supportFragmentManager;
    private String mParam1, mParam2;
    private View view;
    private FrameLayout frameLayout;
    private SQLiteHelper db;
    private AddressPresenter addressPresenter;
    /**
     * Edit-form values received in the arguments and handed back unchanged when the user saves in
     * edit mode.
     */
    private String mCustomerNameEdit = "", mCustomerPhoneEdit = "", mCustomerMobileEdit = "", mCustomerFaxEdit = "",mCustomerEmailEdit ="";
    /**
     * Read once in setView and sent inside every AddAddress and UpdateAddress built here.
     */
    private String token ="";
    private PreferencesData.User user;
    private String license;


    /**
     * The single draggable marker for the picked point. Each path that places it removes the
     * previous one first, and addAddressData and getAddressData take the coordinates they upload
     * from it, sending empty strings when it is null.
     */
    Marker mCurrLocationMarker;
    /**
     * Null until onMapReady runs; addCircle, moveCamera and every marker placement dereference it.
     */
    GoogleMap gMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    public AddressFragment() {
    }


    /**
     * Stores only the two param strings, so setView finds none of its own keys: customer_edit and
     * body_cus become null and the screen runs in new-customer mode.
     */
    public static AddressFragment newInstance(String param1, String param2) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments created without arguments skip this, and mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is this empty FrameLayout; setView adds the inflated layout into it as
        // its last step, so the layout must be inflated and wired before onCreateView returns.
        frameLayout = new FrameLayout(getActivity());
        view = inflater.inflate(R.layout.fragment_address, container, false);
        setView(view);

        return frameLayout;

    }

    /**
     * Child map fragment, created fresh on each setView call and placed into R.id.map.
     */
    private SupportMapFragment mapFragment;


    /**
     * Builds all screen state: presenter, token, database helper, user and license, then the
     * argument fields, views, map, permission check and click listeners. The arguments must be
     * read before the listeners run, because every listener branches on customer_edit.
     */
    private void setView(View view) {
        addressPresenter = new AddressPresenter(getActivity());
        // Token from private shared preferences; it is "" when the key is absent.
        token = getActivity().getSharedPreferences("bamsTest.PREFERENCE_USER", Context.MODE_PRIVATE)
                .getString("TOKEN_KEY", "");
        db = new SQLiteHelper(getActivity());
        user = PreferencesData.user(getActivity());
        license = PreferencesData.license(getActivity());
        supportFragmentManager = getActivity().getSupportFragmentManager();


        // With no arguments every field keeps its declared default and customer_edit stays an
        // empty non-null list, which selects edit mode. When arguments exist but lack a key, the
        // list fields become null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            customercode = bundle.getString("CUS_CODE");
            body_cus = bundle.getParcelableArrayList("CUS_ARRAY_ADD");
            // Whether this is null decides edit mode versus new-customer mode for the whole
            // screen.
            customer_edit = bundle.getParcelableArrayList("CUSTOMER_ARRAY2");
            group_id = bundle.getString("GROUP_ID");
            areaSize = bundle.getString("AREA_SIZE");
            locationDetail = bundle.getString("locationDetail");
            mLat = bundle.getString("CUS_LAT");
            mLon = bundle.getString("CUS_LON");
            isCustomerNear = bundle.getBoolean("IS_NEAR");
            mCustomerNameEdit = bundle.getString("EDIT_CUS_NAME");
            mCustomerPhoneEdit = bundle.getString("EDIT_CUS_PHONE");
            mCustomerMobileEdit = bundle.getString("EDIT_CUS_MOBILE");
            mCustomerFaxEdit = bundle.getString("EDIT_CUS_FAX");
            mCustomerEmailEdit= bundle.getString("EDIT_CUS_EMAIL");
        }

        addTextArea = (EditText) view.findViewById(R.id.addTextArea);
        edtAddress = (EditText) view.findViewById(R.id.edtAddress);
        buttonSaveAddAddress = (Button) view.findViewById(R.id.buttonSaveAddAddress);
        layout_mark = (LinearLayout) view.findViewById(R.id.layout_mark);

        mapFragment = SupportMapFragment.newInstance();
        // Registers this fragment for onMapReady. initMap registers again once permission is
        // known, so onMapReady can run more than once and must tolerate being repeated.
        mapFragment.getMapAsync(this);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        // commit only schedules the transaction. By the time it runs, setView has added view to
        // frameLayout and onCreateView has returned it, so R.id.map can be found.
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();

        // Either sets the permission flag at once and calls initMap, or asks the user; the answer
        // then arrives in onRequestPermissionsResult.
        getLocationPermission();

        LinearLayout layout_current = view.findViewById(R.id.layout_current);
        // Re-centres on the device; getDeviceLocation does nothing while the permission flag is
        // false.
        layout_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeviceLocation();
            }
        });
        // In edit mode this resets the marker, camera and circle to the stored customer position.
        // In new-customer mode the tap is ignored.
        layout_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customer_edit != null) {
                    layout_mark.setVisibility(View.VISIBLE);
                    // Throws if customer_edit is empty; the list must hold at least one customer.
                    customer_edit_data = customer_edit.get(0);
                    getCustomerLocation();
                }

            }
        });
        buttonSaveAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // for edit customer
                if (customer_edit != null) {
                    // Two pops remove this screen and the one beneath it. Pops are queued like the
                    // commit below, so they run before the new EditCustomerDataFragment is shown.
                    supportFragmentManager.popBackStack();
                    supportFragmentManager.popBackStack();
                    // The save bundle echoes every received value, but AREA_SIZE and
                    // locationDetail are taken from the two edit boxes, so typed changes reach the
                    // edit screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("CUS_CODE", customercode);
                    bundle.putParcelableArrayList("CUS_ARRAY_ADD", body_cus);
                    bundle.putParcelableArrayList("CUSTOMER_ARRAY2", customer_edit);
                    // lat_select and lon_select stay empty until a reverse lookup succeeds; until
                    // then the stored position this screen was opened with (mLat/mLon) goes back.
                    bundle.putString("CUS_LAT", lat_select.equals("") ? mLat : lat_select);
                    bundle.putString("CUS_LON", lon_select.equals("") ? mLon : lon_select);
                    bundle.putString("GROUP_ID", group_id);
                    bundle.putString("AREA_SIZE", addTextArea.getText().toString());
                    bundle.putString("locationDetail", edtAddress.getText().toString());
                    bundle.putBoolean("IS_NEAR",isCustomerNear);
                    bundle.putString("EDIT_CUS_NAME",mCustomerNameEdit);
                    bundle.putString("EDIT_CUS_PHONE",mCustomerPhoneEdit);
                    bundle.putString("EDIT_CUS_MOBILE",mCustomerMobileEdit);
                    bundle.putString("EDIT_CUS_FAX",mCustomerFaxEdit);
                    bundle.putString("EDIT_CUS_EMAIL",mCustomerEmailEdit);
                    // Only a newly made instance receives this bundle as its arguments; an
                    // instance found by id is shown again as it is.
                    EditCustomerDataFragment detailFm = (EditCustomerDataFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_edit_customer_data);
                    if (detailFm == null) {
                        detailFm = new EditCustomerDataFragment();
                        detailFm.setArguments(bundle);
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content,
                                        detailFm, "ADD_ADDRESS")
                                .addToBackStack(null)
                                .commit();
                    } else {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.main_content,
                                        detailFm, "ADD_ADDRESS")
                                .addToBackStack(null)
                                .commit();
                    }


                } else {
                    // Text of length 0 or 1 is refused with an inline error and a dialog. Anything
                    // of length 2 or more starts the upload chain, for example "ab" passes and "a"
                    // does not.
                    if (!edtAddress.getText().toString().equals("") && edtAddress.getText().length() >= 2) {
                        uploadCustomer(getActivity());
                    } else {
                        edtAddress.setError(getString(R.string.error_address));
                        new AlertDialog.Builder(getContext())
                                .setIcon(R.drawable.ic_alert)
                                .setTitle(R.string.notification)
                                .setMessage(getString(R.string.error_address))
                                .setCancelable(false)
                                .setPositiveButton("ok", (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                    }

                }
            }
        });

        // onMapReady calls this again, and each call adds another pair of watchers instead of
        // replacing the existing ones.
        setWindowFocusEditText();

        frameLayout.addView(view);
    }

    /**
     * Builds one UpdateAddress for the existing address of customer_edit_data and sends it. It
     * uses the marker position, or empty strings without a marker, a new id made of "AD" +
     * username + Utils.getDateTime3(), the area box text and the token.
     */
    private void getAddressData(Activity activity) {
        db = new SQLiteHelper(getActivity());

        String latitude = "";
        String longitude = "";
        if (mCurrLocationMarker != null) {
            latitude = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            longitude = String.valueOf(mCurrLocationMarker.getPosition().longitude);
        }

        String timestamp = Utils.getDateTime();
        String customeraddresid = "AD" + user.getUsername() + Utils.getDateTime3();


        // An empty CUSTOMER_ADDRESS_ID sends nothing.
        if (!customer_edit_data.CUSTOMER_ADDRESS_ID.equals("")) {
            UpdateAddress updateAddress = new UpdateAddress(customeraddresid, customer_edit_data.CUSTOMER_ADDRESS_ID,
                    edtAddress.getText().toString(), "", "", "",
                    "","",
                    "", "","",
                    "", "", "", timestamp,user.getUsername(),"",latitude,longitude,user.getUsername(),license,addTextArea.getText().toString(),token);
            updateAddress(activity,updateAddress);
        }

    }

    /**
     * Sends a one-element list and checks only the first response element. The success dialog and
     * the single back-stack pop happen only when group_id is empty.
     */
    private void updateAddress(Activity activity, UpdateAddress updateAddress) {
        try {
            Dialog dialogLoading = Utils.dialogLoading(getContext());
            ArrayList<UpdateAddress> list = new ArrayList<>();
            list.add(updateAddress);
            Log.d("TAG", "updateAddressNew: "+ Utils.getGson().toJson(list));
            CustomerPresenterNew customerPresenterNew =  new CustomerPresenterNew();
            customerPresenterNew.updateAddressNew(activity, list, new ListenerResponse.uploadAddressNew() {
                @Override
                public void onResponse(ArrayList<UploadAddressNodeNewResponse> responses) {
                    // Expects the response list to hold at least one element.
                    if
                    (responses.get(0).status.equals("200") && responses.get(0).massage.equals("Success")) {
                        if (group_id.equals("")){
                            dialogLoading.dismiss();
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.notification)
                                    .setMessage(R.string.success)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.dismiss();
                                        supportFragmentManager.popBackStack();

                                    })
                                    .show();
                    }  }
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("ok", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }

                @Override
                public void onError(String message) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + message);
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("ok", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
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
     * Sets the activity window's soft-input mode to always hidden. It stays that way until a text
     * watcher switches it to adjust-resize.
     */
    private void hideSoftKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * First step of the new-customer save. It uploads body_cus, shows the loading dialog in
     * onStart, and on success hands the same dialog on to addAddressData, so the dialog stays up
     * across both requests until uploadAddress ends.
     */
    private void uploadCustomer(Activity activity) {
        try {
            Dialog dialogLoading = Utils.dialogLoading(getContext());
            CustomerPresenterNew customerPresenterNew = new CustomerPresenterNew();
            customerPresenterNew.uploadCustomerNew(activity, body_cus, new ListenerResponse.uploadCustomerNew() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<UploadCustomerNodeNewResponse> response) {
                    // Only the first response element is inspected; a non-"200" status or a
                    // message other than "Success" goes to this listener's own onFail with the
                    // server message.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        if (response.get(0).data.size() > 0) {
                            // doInBackground only stores the returned customer code. onPostExecute
                            // runs on the main thread after doInBackground returns, so
                            // addAddressData sees the new customercode.
                            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    customercode = response.get(0).data.get(0).CUSTOMER_CODE;
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void nothing) {
                                    super.onPostExecute(nothing);
                                    addAddressData(activity, dialogLoading);
                                }
                            };

                            asyncTask.execute();
                        } else {
                            dialogLoading.dismiss();
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.notification)
                                    .setMessage("Data is Empty")
                                    .setCancelable(false)
                                    .setPositiveButton("ok", (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    } else {
                        onFail(response.get(0).massage);
                    }
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("ok", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();

                }

                @Override
                public void onError(String message) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + message);
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("ok", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }
    }

    /**
     * Second step of the new-customer save. It builds one AddAddress from the address box, the
     * marker coordinates ("" without a marker), a fresh "AD" + username + time id, the area and
     * the token. It needs customercode from uploadCustomer.
     */
    private void addAddressData(Activity activity, Dialog dialog) {
        String area = addTextArea.getText().toString();
        String latitude = "";
        String longitude = "";
        if (mCurrLocationMarker != null) {
            latitude = String.valueOf(mCurrLocationMarker.getPosition().latitude);
            longitude = String.valueOf(mCurrLocationMarker.getPosition().longitude);
        }
        String timestamp = Utils.getDateTime();
        String address = edtAddress.getText().toString();
        String customeraddresid = "AD" + user.getUsername() + Utils.getDateTime3();
        String add_area = "200";
        // An empty area box sends "200", the same radius getLocationDeemap draws by default. For
        // example, "" becomes "200" and "350" stays "350".
        if (area.equals("")){ add_area = "200"; }else { add_area = area; }
        // Without a customer code the loading dialog closes and nothing is sent or shown.
        if (!customercode.equals("")) {
            AddAddress addAddress = new AddAddress(customeraddresid, customercode, address, "1",
                    "", "", "","",
                    "", "", "",
                    "", "", "", timestamp, user.getUsername(), "",
                    latitude, longitude, user.getUsername(), license,
                    add_area, token);
            uploadAddress(activity, addAddress, dialog);

        } else {
            dialog.dismiss();
        }


    }

    /**
     * Last step of the new-customer save. Every response closes the loading dialog, but only a
     * first element with "200" and "Success" shows the success dialog. Its OK button pops two
     * back-stack entries, this screen and the one below it.
     */
    private void uploadAddress(Activity activity, AddAddress addAddress, Dialog dialogLoading) {
        try {
            ArrayList<AddAddress> list = new ArrayList<>();
            list.add(addAddress);
            Log.d("TAG", "uploadAddressNew: "+Utils.getGson().toJson(list));
            CustomerPresenterNew customerPresenterNew =  new CustomerPresenterNew();
            customerPresenterNew.uploadAddressNew(activity, list, new ListenerResponse.uploadAddressNew() {
                @Override
                public void onResponse(ArrayList<UploadAddressNodeNewResponse> responses) {
                    Log.d("TAG", "uploadAddressNew:response  "+Utils.getGson().toJson(responses));
                        dialogLoading.dismiss();

                    if
                    (responses.get(0).status.equals("200") && responses.get(0).massage.equals("Success")) {
                                new AlertDialog.Builder(activity)
                                    .setTitle(R.string.notification)
                                    .setMessage(R.string.success)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.dismiss();
                                        supportFragmentManager.popBackStack();
                                        supportFragmentManager.popBackStack();

                                    })
                                    .show();
                          }
                        
                    }


                @Override
                public void onFail(String message) {
                    Log.d("TAG", "uploadAddressNew onFail: " + message);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }

                @Override
                public void onError(String message) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "uploadAddressNew onError: " + message);
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.notification)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }

                @Override
                public void onStart() {

                }
            });
        } catch (Exception e) {
            // Unlike the other catches, this one also closes the loading dialog, so a local
            // exception does not leave it on screen.
            dialogLoading.dismiss();
            Log.d("TAG", "uploadAddress connectLogIn: catch2 " + e);
        }
    }


    /**
     * Both fine and coarse location must already be granted for initMap to run at once. If either
     * is missing, both are requested together through the fragment, so the answer comes back to
     * this fragment's onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {FINE_LOCATION, COURSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getContext(), FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getContext(), COURSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                initMap();
            } else {
                requestPermissions(permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            requestPermissions(permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Requires every returned result to be granted: [GRANTED, DENIED] leaves granted false and the
     * map untouched. An empty result array, which is what a cancelled request gives, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mLocationPermissionsGranted = true;
                initMap();
            }
        }
    }

    /**
     * Registers for onMapReady again so the map callback runs with the permission flag now true
     * and places the first marker.
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        mapFragment.getMapAsync(this);
    }

    /**
     * Places the marker at the stored customer position mLat, mLon and zooms there. In edit mode
     * it refills both boxes from the arguments and draws the stored area as the circle. It also
     * installs a drag listener that re-runs the lookup wherever the marker is dropped.
     */
    private void getCustomerLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");

        try {
            // mLat and mLon come from the bundle as strings; a parse failure lands in the catch
            // below, which shows a short message, and no marker or circle appears.
            double location_lat = Double.parseDouble(mLat);
            double location_lon = Double.parseDouble(mLon);
            latLng = new LatLng(location_lat , location_lon);
            // The "My Location" title stops moveCamera from adding a second, untracked marker.
            moveCamera(new LatLng(location_lat , location_lon), DEFAULT_ZOOM, "My Location");
            // Marker
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng)
                    .draggable(true)
                    .title(getString(R.string.current_location)));

            if (customer_edit !=null){
                edtAddress.setText(locationDetail);
                addTextArea.setText(areaSize);
                // areaSize must parse as an int, for example "150" draws a 150 m circle. A null or
                // non-integer value throws after the marker is placed, skips the drag listener and
                // shows the catch's message.
                addCircle(location_lat ,location_lon, Integer.parseInt(areaSize));
            }else {
                if (latLng != null) {
                    getLocationDeemap();
                }
            }
                // setOnMarkerDragListener replaces any listener installed earlier, so only the
                // latest one reacts. The listener reads mCurrLocationMarker rather than the
                // dragged marker argument.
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
     * The one area circle on the map; addCircle removes it before drawing a new one.
     */
    private Circle circle = null;

    /**
     * Draws the area circle with areaSize as its radius in metres. gMap and the activity must be
     * available when it is called.
     */
    private void addCircle(Double lat , Double lng , int areaSize ) {
        if (circle != null) circle.remove();
        circle = gMap.addCircle(new CircleOptions()
                .center(new LatLng(lat, lng))
                .radius(areaSize)              // In meters
                .strokeWidth(2)
                // Border Color
                .strokeColor((getActivity().getResources().getColor(R.color.red_new_mkt)))
                .fillColor((getActivity().getResources().getColor(R.color.red_cicle))));
    }

    /**
     * Redraws the circle at the marker and sends the marker position to the presenter's lookup. A
     * success fills edtAddress and records lat_select and lon_select; a failure writes the no-data
     * text and shows the coordinates. It needs a non-null marker.
     */
    private void getLocationDeemap() {
        try {
            ArrayList<DeemapBody> deemapBodies = new ArrayList<>();
            // A single request body holds the fixed "25" value and the marker's latitude and
            // longitude as strings.
            deemapBodies.add(new DeemapBody("25" , String.valueOf(mCurrLocationMarker.getPosition().latitude), String.valueOf(mCurrLocationMarker.getPosition().longitude)));
            // add Circle
            String area = addTextArea.getText().toString();
            // An empty area box gives a 200 m circle and "75" gives 75 m. Non-numeric text throws
            // here, is printed by the catch, and no lookup is sent.
            addCircle(mCurrLocationMarker.getPosition().latitude ,mCurrLocationMarker.getPosition().longitude, Integer.parseInt(area.equals("") ? "200" : area));
                addressPresenter.getAddressDetailV2(deemapBodies,new AddressListener.deemap_bams() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        edtAddress.setText(response);
                        if (mCurrLocationMarker != null) {
                            mCurrLocationMarker.remove();
                        }
                        // The new marker is built from mCurrLocationMarker's position and titled
                        // with the returned text. Those coordinates become lat_select and
                        // lon_select, which the edit-mode save sends back.
                        latLng = new LatLng(mCurrLocationMarker.getPosition().latitude,
                                mCurrLocationMarker.getPosition().longitude);
                        lat_select = String.valueOf(latLng.latitude);
                        lon_select = String.valueOf(latLng.longitude);
                        mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng)
                                .draggable(true)
                                .title(response));

                    }

                    @Override
                    public void onFail(String rawResponse) {
                        edtAddress.setText("" + getActivity().getString(R.string.no_data));
                        Utils.alertDialog(getActivity(),
                                getString(R.string.current_location),
                                getString(R.string.error_location_Address) + "!! \n"
                                        + mCurrLocationMarker.getPosition().latitude + "," + mCurrLocationMarker.getPosition().longitude, R.drawable.ic_location)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }

                });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the last known device location only while the permission flag is true. It creates
     * the location client on every call. On a non-null result it moves the camera, replaces the
     * marker, runs the lookup and installs the drag listener.
     */
    private void getDeviceLocation() {
        Log.d(TAG, "getDeviceLocation: getting the devices current location");
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        try {
            if (mLocationPermissionsGranted) {
                // getLastLocation can finish successfully with a null Location. That shows the
                // same short message as a failure and leaves the map as it was.
                Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "onComplete: found location!");
                            Location currentLocation = (Location) task.getResult();
                            if (currentLocation == null) {
                                Toast.makeText(getContext(), "unable to get current location", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Any exception in this block is dropped, for example gMap still being
                            // null when the button is pressed before onMapReady, and the map stays
                            // as it was.
                            try {
                                {
                                    latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                    moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                                            DEFAULT_ZOOM, "My Location");
                                    // Marker
                                    if (mCurrLocationMarker != null) {
                                        mCurrLocationMarker.remove();
                                    }
                                    mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng)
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



                                }
                            } catch (Exception e) {

                            }
                        } else {
                            Log.d(TAG, "onComplete: current location is null");
                            Toast.makeText(getContext(), "unable to get current location", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // A permission revoked between the flag check and the request ends up here and is only
            // logged.
            Log.e(TAG, "getDeviceLocation: SecurityException: " + e.getMessage());
        }

    }

    /**
     * Reverse-geocodes the marker position with the on-device Geocoder, asking for at most one
     * result; getFromLocation blocks the calling thread. In edit mode it first refills both boxes
     * from the arguments. An empty result list makes get(0) throw, and the inner catch writes the
     * no-data text.
     */
    private void getLocationDetail() {
        String address = "";
        try {

            // edit customer
            if (customer_edit != null) {
                edtAddress.setText(locationDetail);
                addTextArea.setText(areaSize);
            }

            Geocoder geocoder = new Geocoder(getContext(), Utils.getLocale());
            List<Address> addresses = geocoder.getFromLocation(
                    mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude, 1);
            try {
                address = addresses.get(0).getAddressLine(0);
                if (address != null) {
                    Log.d(TAG, "getLocationDetail: " + Utils.getGson().toJson(address));
                    edtAddress.setText(address);
                    if (mCurrLocationMarker != null) {
                        mCurrLocationMarker.remove();
                    }

                    latLng = new LatLng(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude);
                    lat_select = String.valueOf(latLng.latitude);
                    lon_select = String.valueOf(latLng.longitude);
                    mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng)
                            .draggable(true)
                            .title(address));
                }

            } catch (Exception e) {
                // Reached when no address comes back; the marker and lat_select and lon_select are
                // left unchanged.
                edtAddress.setText(R.string.no_data_);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Jumps the camera to latLng at the given zoom. Any title other than "My Location" adds an
     * extra non-draggable marker that mCurrLocationMarker does not track, and the keyboard is
     * hidden each time.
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
     * Last picked position. It is set by every placement path and by a successful lookup, and the
     * placement code reads it back right after setting it.
     */
    private LatLng latLng;

    /**
     * Stores the map, makes a tap move the marker, and, once permission is granted, starts either
     * the stored-customer path or the device path. It then turns on the location layer, which
     * needs at least one location permission.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        setWindowFocusEditText();
        gMap = googleMap;
        gMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                moveMarkerClick(gMap, latLng);

            }
        });
        // mLocationPermissionsGranted is set when both permissions are granted, in
        // getLocationPermission or in the request result; a pending request leaves it false, and
        // then no marker is placed here.
        if (mLocationPermissionsGranted) {
            if (customer_edit != null) {
                layout_mark.setVisibility(View.VISIBLE);
                customer_edit_data = customer_edit.get(0);
                getCustomerLocation();
            } else {
                layout_mark.setVisibility(View.GONE);
                getDeviceLocation();
            }

            // Returns only when neither permission is granted; one granted permission is enough to
            // enable the location layer below.
            if (ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            gMap.setMyLocationEnabled(true);
            // The layer's own button is hidden; layout_current re-centres through
            // getDeviceLocation instead.
            gMap.getUiSettings().setMyLocationButtonEnabled(false);

        }
    }

    /**
     * A map tap replaces the marker at the tapped point, pans there, runs the lookup and installs
     * the drag listener. Exceptions, for example from an area box that is not an integer, are
     * dropped.
     */
    private void moveMarkerClick(GoogleMap gMap, LatLng mlatlng) {
        try {
            latLng = new LatLng(mlatlng.latitude, mlatlng.longitude);
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = gMap.addMarker(new MarkerOptions().position(latLng)
                    .draggable(true)
                    .title(getString(R.string.current_location)));

            if (latLng != null) {
                gMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrLocationMarker.getPosition()));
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


    }

    /**
     * Watches the two text boxes. Typing in the area box redraws the circle from the box text
     * while a marker exists: typing "3", "35", "350" draws circles of 3, 35 and 350 m in turn. Any
     * box text must parse as an int.
     */
    private void setWindowFocusEditText() {
        addTextArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Switches the window to adjust-resize so the keyboard can appear again after
                // hideSoftKeyboard set it to always hidden.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mCurrLocationMarker != null) {
                    if (!addTextArea.getText().toString().equals("")) {
                        addCircle(mCurrLocationMarker.getPosition().latitude,mCurrLocationMarker.getPosition().longitude, Integer.parseInt(addTextArea.getText().toString()));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    // getActivity returns null when the fragment is detached; the try keeps a text
                    // change made then from throwing.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
