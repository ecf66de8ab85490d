/*
 * Drives the "start visit" flow for a customer and the related server uploads. dialogVisit shows a
 * map dialog seeded with the customer's position, and the map callbacks can replace that position
 * with the device's last known fix. Confirming uploads a visit plan line built from that position,
 * and when a mock location is detected it also uploads a log entry before reporting success. The
 * remaining public methods wrap single-item uploads (visit update, to-do line, question log,
 * pictures), pre-visit checks (server visit history, local work-time check-in), simple alert
 * dialogs and background reads and writes of visit answers in SQLite. The dialog flow shares
 * latLngCurrent, perth, customer_id, customer_address_id and visit_date_in across its callbacks.
 */
package ws.mirirex.tigerearth.bams.view.fragment.visit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.PictureUpload;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.sync.SyncUploadPresenter;
import ws.mirirex.tigerearth.bams.view.worktime.NewWorktimeFragment;

public class VisitPresenter {
    private Context context;
    private final PreferencesData.User user;
    /**
     * Sent with every server body this class builds: the visit plan line, each fake-GPS log entry
     * and the visit history query.
     */
    private final String license;

    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Passed to ActivityCompat.requestPermissions; the hosting Activity receives the same code in
     * its permission-result callback.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Set to true only in getLocationPermission, and only when both location permissions are
     * already granted. getDeviceLocation does nothing while it is false, so a permission granted
     * through the request prompt does not take effect here until getLocationPermission runs again.
     */
    private Boolean mLocationPermissionsGranted = false;

    /**
     * Captured once, when the presenter is constructed. It is shown in the dialog, sent as a field
     * of the visit plan line and handed back to addPlanSuccess, so every visit started through one
     * instance carries the same start time.
     */
    private String visit_date_in = Utils.getDateTime();
    /**
     * Position shared by the dialog callbacks. dialogVisit seeds it from needAddress. The location
     * button replaces it with the device fix, or with (0,0) when GPS is off. The OK button reads
     * it to build the uploaded visit.
     */
    private LatLng latLngCurrent;
    /**
     * The single marker on the dialog map; each placement removes the previous one first so only
     * one pin is visible.
     */
    private Marker perth;
    /**
     * Stored by dialogVisit so that addVisitData can read them later, when the OK button is
     * pressed.
     */
    private String customer_id, customer_address_id;
    private FragmentManager supportFragmentManagerKotlin;
    /**
     * Assigned only by the constructor that takes an SQLiteHelper. The two AsyncTask inner classes
     * use it, while the visit and fake-GPS paths open their own SQLiteHelper instead.
     */
    private SQLiteHelper db;

    /**
     * Assigned only by the two androidx constructors; dialogAlertWorktimeCheckIn dereferences it,
     * so that dialog needs a presenter built with one of them.
     */
    private androidx.fragment.app.FragmentManager supportFragmentManager;


    /**
     * Leaves db and both fragment managers null, so only the upload, check and plain alert methods
     * are usable from an instance built this way.
     */
    public VisitPresenter(Context context, PreferencesData.User user, String license) {
        this.context = context;
        this.user = user;
        this.license = license;
    }

    public VisitPresenter(Context context, PreferencesData.User user, String license, FragmentManager supportFragmentManagerKotlin) {
        this.context = context;
        this.user = user;
        this.license = license;
        this.supportFragmentManagerKotlin = supportFragmentManagerKotlin;
    }

    public VisitPresenter(Context context, PreferencesData.User user, String license, androidx.fragment.app.FragmentManager supportFragmentManager) {
        this.context = context;
        this.user = user;
        this.license = license;
        this.supportFragmentManager = supportFragmentManager;
    }

    public VisitPresenter(Context context, PreferencesData.User user, String license, SQLiteHelper db, androidx.fragment.app.FragmentManager supportFragmentManager) {
        this.context = context;
        this.user = user;
        this.license = license;
        this.db = db;
        this.supportFragmentManager = supportFragmentManager;

    }

    /**
     * Shows the visit confirmation dialog and reports through listener: cancel on Cancel or Close,
     * addPlanSuccess after a successful upload, and addPlanFail on upload failure or when the GPS
     * prompt's settings button is pressed. The map is created only after show(), because
     * findViewById on a Dialog needs its content view attached.
     */
    public void dialogVisit(String customerName, boolean isCheckDistance, LatLng needAddress, String customer_id, String customer_address_id, ListenerResponseVisit.dialogVisitListener listener) {
        this.customer_id = customer_id;
        this.customer_address_id = customer_address_id;
        this.latLngCurrent = needAddress;
        Dialog dialog = new Dialog(context);
        // No title bar, and not cancelable, so Back or an outside tap cannot close it; only the
        // three buttons dismiss it. The transparent window background lets the layout's own shape
        // show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_action_plan_v2);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        ImageView imgGpsLost = (ImageView) dialog.findViewById(R.id.imgGpsLost);
        // isCheckDistance only sets the initial state of the GPS-lost icon; getDeviceLocation may
        // toggle it again later.
        if (isCheckDistance) {
            imgGpsLost.setVisibility(View.VISIBLE);
        } else {
            imgGpsLost.setVisibility(View.GONE);
        }

        final MapView mMapView = (MapView) dialog.findViewById(R.id.mapView);
        TextView tvCus = (TextView) dialog.findViewById(R.id.tvCus);
        TextView tvDateTime = (TextView) dialog.findViewById(R.id.tvDateTime);
        TextView tvTitleDialog = (TextView) dialog.findViewById(R.id.tvTitleDialog);
        tvCus.setText(customerName);
        // The same timestamp that addVisitData sends, so the user sees the start time that will be
        // recorded.
        tvDateTime.setText(visit_date_in);

        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        Button buttonOk = dialog.findViewById(R.id.buttonOk);

        tvTitleDialog.setText(R.string.do_you_want);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before dismiss, and dismiss then fires the dismiss listener
                // that pauses and destroys the MapView.
                listener.cancel(dialog);
                dialog.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VisitPresenter", "onClick:KEEMLAT " + latLngCurrent);
                // With GPS on and a known position, the visit is uploaded. With GPS on but
                // latLngCurrent null, nothing is sent and no listener method runs. With GPS off,
                // the settings prompt is shown instead.
                if (Utils.isGPS(context)) {
                    if (latLngCurrent != null) {
                        // addVisitPlanLine calls onSuccess only after a 200/"Success" response
                        // whose first data item has a non-empty visit_plan_line_id, so the get(0)
                        // calls below always find an element.
                        addVisitPlanLine(context, addVisitData(latLngCurrent), new ListenerResponseVisit.addVisit() {
                            @Override
                            public void onSuccess(ArrayList<UploadVisitNodeResponse> backStatus) {
                                // When a mock location is reported, the visit is first recorded
                                // locally as a fake-GPS entry and then sent to the server.
                                // addLogFakeGPS calls addPlanSuccess on every outcome of that log
                                // upload, so the visit still proceeds.
                                if (Utils.isMockLocation(context)) {

                                    SQLiteHelper db = new SQLiteHelper(context);
                                    String device = Utils.getDevice(context);

                                    db.addLogFakeGPS("Visitting", user.getUsername(), device, backStatus.get(0).data.get(0).visit_plan_line_id);
                                    addLogFakeGPS("Visitting", user.getUsername(), device, backStatus, visit_date_in, db, listener);
                                } else {
                                    listener.addPlanSuccess(backStatus, visit_date_in);
                                }
                            }

                            @Override
                            public void onFail(String status) {
                                listener.addPlanFail();
                            }
                        });
                    }
                } else {
                    // Only addPlanFail is forwarded. alertCloseGPS calls it when the user chooses
                    // to open location settings, so the caller learns that the visit did not
                    // start.
                    alertCloseGPS(new ListenerResponseVisit.dialogVisitListener() {
                        @Override
                        public void cancel(Dialog dialog) {

                        }

                        @Override
                        public void ok(Dialog dialog) {

                        }

                        @Override
                        public void addPlanFail() {
                            listener.addPlanFail();
                        }

                        @Override
                        public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> backStatus, String visit_date_in) {

                        }
                    });
                }
                // Runs on every path, so the visit dialog closes at once. The upload continues
                // behind its own loading dialog, and results reach listener after this dialog is
                // gone.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel(dialog);
                dialog.dismiss();
            }
        });

        // A MapView inside a Dialog gets no lifecycle callbacks from a fragment, so onCreate and
        // onResume are forwarded by hand here and onPause and onDestroy on dismiss. The dialog's
        // saved state stands in for a Bundle.
        MapsInitializer.initialize(context);
        mMapView.onCreate(dialog.onSaveInstanceState());
        mMapView.onResume();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mMapView.onPause();
                mMapView.onDestroy();
            }
        });

        // The permission check runs first, but a request it starts completes asynchronously.
        // functionMap therefore runs with whatever permission state exists now, and the flag stays
        // false if a prompt was shown.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                getLocationPermission(context);
                functionMap(context, googleMap, mMapView, tvTitleDialog, imgGpsLost);
            }
        });
    }

    /**
     * Sends one fake-GPS log entry keyed by the new visit_plan_line_id. Only on a server response
     * is the local row marked "1", on a background thread, with addPlanSuccess following on the
     * main thread in onPostExecute. On onError or onFail the local row is left as recorded and
     * addPlanSuccess is called directly.
     */
    private void addLogFakeGPS(String type, String userName, String device, ArrayList<UploadVisitNodeResponse> backStatus, String visit_date_in, SQLiteHelper db, ListenerResponseVisit.dialogVisitListener listener) {

        FakeGpsPresenter fakeGpsPresenter = new FakeGpsPresenter(context);
        UploadLogFakeGPS mUploadLogFakeGPS = new UploadLogFakeGPS(type, userName, device, backStatus.get(0).data.get(0).visit_plan_line_id, license);

        ArrayList<UploadLogFakeGPS> addLogFakeGPSArrayList = new ArrayList<>();
        addLogFakeGPSArrayList.add(mUploadLogFakeGPS);

        fakeGpsPresenter.addLogFakeGPSService(addLogFakeGPSArrayList, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> logOutResponse) {
                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(backStatus.get(0).data.get(0).visit_plan_line_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        listener.addPlanSuccess(backStatus, visit_date_in);
                    }
                }.execute();
            }

            @Override
            public void onError(String status) {
                listener.addPlanSuccess(backStatus, visit_date_in);
            }

            @Override
            public void onFail(String e) {
                Log.d("TAG", "addLogFakeGPS onFail");
                listener.addPlanSuccess(backStatus, visit_date_in);
            }
        });
    }

    /**
     * Both fine and coarse permissions must already be granted for the flag to be set. If either
     * is missing, both are requested together. The cast means context must be an Activity when
     * this runs.
     */
    private void getLocationPermission(Context context) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Configures the dialog map. It enables the my-location layer and repositions its button when
     * permitted, freezes gestures, wires the location button, then centres on latLngCurrent with a
     * fresh marker and resets the title.
     */
    private void functionMap(Context context, GoogleMap googleMap, MapView mMapView, TextView tvTitleDialog, ImageView imgGpsLost) {

        final GoogleMap mGoogleMap = googleMap;

        // The my-location layer is enabled only on API 23 and above with fine location granted. On
        // older versions it stays off even when the permission is held.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);


            // Get the button view
            View locationButton = ((View) mMapView.findViewById(Integer.parseInt("1")).
                    getParent()).findViewById(Integer.parseInt("2"));

            // and move it to the top of the map
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // Passing 0 first clears any earlier ALIGN_PARENT_TOP rule before it is set to TRUE.
            // setMargins takes pixels, so the 180 offset covers a different physical distance on
            // each screen density.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 180, 180, 0);
        }

        // Gestures are disabled so the camera stays on the marker; only the location button can
        // change the displayed position.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        mGoogleMap.setOnMyLocationButtonClickListener(
                new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // With GPS on, the fix is fetched asynchronously. With GPS off, the
                        // position becomes (0,0), which the OK button would then upload if GPS is
                        // turned on before confirming.
                        if (Utils.isGPS(context)) {
                            getDeviceLocation(context, mGoogleMap, tvTitleDialog, imgGpsLost);
                        } else {
                            latLngCurrent = new LatLng(0, 0);
                        }
                        // Returning false lets the map also run its default action for this
                        // button, moving the camera to the device location, in addition to the
                        // code above.
                        return false;
                    }
                }
        );
        Log.d("VisitPresenter", "KEEMLAT functionMap: " + latLngCurrent);
        // Zoom 15 is street level. latLngCurrent here is still the needAddress passed to
        // dialogVisit, because any device fix arrives later through the button.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngCurrent, 15f));
        if (perth != null) perth.remove();
        perth = googleMap.addMarker(new MarkerOptions().position(latLngCurrent).draggable(false));
        tvTitleDialog.setText(msgAlertDistance());
    }

    /**
     * Reads the fused provider's last known location, not a fresh fix, and only when
     * mLocationPermissionsGranted is true; otherwise it returns without any visible change. On
     * success it overwrites latLngCurrent, recentres, replaces the titled marker and updates the
     * GPS-lost icon.
     */
    private void getDeviceLocation(Context context, GoogleMap googleMap, TextView tvTitleDialog, ImageView imgGpsLost) {
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        final GoogleMap mGoogleMap = googleMap;
        try {
            if (mLocationPermissionsGranted) {
                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            Location currentLocation = (Location) task.getResult();
                            try {
                                // A task can succeed with a null result when no location is
                                // cached. getLatitude then throws, and the catch below shows the
                                // GPS-lost icon while leaving latLngCurrent unchanged.
                                latLngCurrent = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                Log.d("TAG", "getDeviceLocation onComplete: KEEMLAT " + latLngCurrent);
                                CameraUpdate center =
                                        CameraUpdateFactory.newLatLngZoom(latLngCurrent, 15f);
                                mGoogleMap.moveCamera(center);
                                if (perth != null) perth.remove();
                                perth = mGoogleMap.addMarker(new MarkerOptions().position(latLngCurrent).draggable(false)
                                        .title(context.getString(R.string.current_location)));
                                // String.valueOf on a double zero gives "0.0", so a fix at
                                // LatLng(0, 0) matches the second comparison and shows the icon. A
                                // longitude such as 100.5 gives "100.5" and hides it.
                                if (String.valueOf(latLngCurrent.longitude).equals("0") || String.valueOf(latLngCurrent.longitude).equals("0.0") || String.valueOf(latLngCurrent.longitude).equals("")) {
                                    imgGpsLost.setVisibility(View.VISIBLE);
                                } else {
                                    imgGpsLost.setVisibility(View.GONE);
                                }
                                tvTitleDialog.setText(msgAlertDistance());
                            } catch (Exception e) {
                                imgGpsLost.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.d("TAG", "onComplete: current location is null");
                            Toast.makeText(context, "unable to get current location", Toast.LENGTH_SHORT).show();
                            imgGpsLost.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("TAG", "getDeviceLocation: SecurityException: " + e.getMessage());
            imgGpsLost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the same string the dialog title starts with, so the map callbacks restore the
     * original title.
     */
    private String msgAlertDistance() {
        return context.getString(R.string.do_you_want);
    }

    // GPS alert
    public void alertCloseGPS(ListenerResponseVisit.dialogVisitListener listener) {
        AlertDialog.Builder builder;
        // On API 21 and above the Material alert theme is applied; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setCancelable(false);
        builder.setIcon(R.drawable.my_location);
        builder.setTitle(context.getResources().getString(R.string.location_l));
        builder.setMessage(context.getResources().getString(R.string.gps_network_not_enabled) + " " + context.getResources().getString(R.string.please_turn_on_your_gps));
        builder.setPositiveButton(context.getResources().getString(R.string.open_location_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            listener.addPlanFail();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }

                    }
                });
        builder.show();
    }

    /**
     * Both buttons report addPlanFail, and the positive one then opens Wi-Fi settings. The dialog
     * is cancelable and has no cancel listener, so closing it with Back sends no callback.
     */
    public void alertNoInternet(ListenerResponseVisit.dialogVisitListener listener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setCancelable(true);
        builder.setIcon(R.drawable.alert);
        builder.setTitle(context.getResources().getString(R.string.title_alert_no_intenet));
        builder.setMessage(context.getResources().getString(R.string.msg_alert_no_internet));
        builder.setPositiveButton(context.getResources().getString(R.string.setting),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            listener.addPlanFail();
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.addPlanFail();
            }
        });
        builder.show();
    }

    /**
     * Uploads one visit plan line as a single-item list through CustomerPresenterNew. The loading
     * dialog is shown in onStart and dismissed in every callback. Failures show an alert and call
     * onFail with a prefix; for example, onFail("timeout") reaches the caller as "onFail timeout".
     */
    private void addVisitPlanLine(Context context, AddVisitPlanLineNew mAddVisitPlanLineNew, ListenerResponseVisit.addVisit listenerAddVisit) {
        try {
            final Dialog dialogLoading = Utils.dialogDownload(context);
            final ArrayList<AddVisitPlanLineNew> addVisitPlanLineNewArrayList = new ArrayList<>();
            addVisitPlanLineNewArrayList.add(mAddVisitPlanLineNew);

            Log.d("TAG", "addVisitPlanLine: " + Utils.getGson().toJson(addVisitPlanLineNewArrayList));
            CustomerPresenterNew mCustomerPresenter = new CustomerPresenterNew();
            mCustomerPresenter.uploadVisitPlanLine(context, addVisitPlanLineNewArrayList, new ListenerResponse.uploadVisitPlanLineNew() {
                @Override
                public void onStart() {
                    dialogLoading.show();

                }

                @Override
                public void onResponse(ArrayList<UploadVisitNodeResponse> backStatus) {
                    dialogLoading.dismiss();
                    // Only status "200" with message "Success" and a non-empty first id counts as
                    // success. Any other status, or an empty or null id, closes the loading dialog
                    // without calling the listener or showing a message.
                    if (backStatus.get(0).status.equals("200") && backStatus.get(0).massage.equals("Success")) {
                        if (backStatus.get(0).data.size() > 0) {
                            if (backStatus.get(0).data.get(0).visit_plan_line_id != null && !backStatus.get(0).data.get(0).visit_plan_line_id.equals("")) {
                                listenerAddVisit.onSuccess(backStatus);
                            }
                        } else {
                            // An empty data list with a success status is treated as a failure:
                            // the user sees an alert and the caller gets onFail.
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.notification)
                                    .setMessage("Data return size 0")
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                            listenerAddVisit.onFail("Data return size 0");
                        }
                    }


                }

                @Override
                public void onFail(String e) {
                    Log.d("TAG", "connectLogIn onFail: " + e);
                    dialogLoading.dismiss();
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.notification)
                            .setMessage(e)
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    listenerAddVisit.onFail("onFail " + e);
                }

                @Override
                public void onError(String status) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + status);
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.notification)
                            .setMessage(status)
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    listenerAddVisit.onFail("onError " + status);
                }

            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
            listenerAddVisit.onFail("catch " + e.getMessage());
        }
    }

    /**
     * Builds the upload body from the stored customer ids, the given position and the session
     * token. visit_id is "VT" followed by the username and Utils.getDateTime3(), so user "user1"
     * gets an id starting "VTuser1". Coordinates are sent as String.valueOf text, for example
     * 13.75 becomes "13.75". A missing token is sent as "".
     */
    private AddVisitPlanLineNew addVisitData(LatLng latLngCurrent) {
        String visit_id = "VT" + user.getUsername() + Utils.getDateTime3();
        SharedPreferences loginStatus = context.getSharedPreferences("bamsTest.PREFERENCE_USER", context.MODE_PRIVATE);
        String token_key = loginStatus.getString("TOKEN_KEY", "");

        Log.d("TAG", "addVisitData: " + customer_id + "  " + customer_address_id);
        AddVisitPlanLineNew mAddVisitPlanLine = new AddVisitPlanLineNew(visit_id, customer_address_id, "OUT",
                "PDA", customer_id, Utils.getDateTimeMin(), "",
                String.valueOf(latLngCurrent.latitude), "", String.valueOf(latLngCurrent.longitude), "",
                "", "visitting", user.getUsername(), "YES", visit_date_in, "",
                license, token_key);

        return mAddVisitPlanLine;
    }

    /**
     * Sends one UpdateVisit with no loading dialog. A 200/"Success" response with a non-empty
     * visit_plan_line_id is reported through onSuccess, via the fake-GPS log upload when a mock
     * location is detected. Other server statuses produce no callback. Transport failures and
     * exceptions reach onFail with an "updateVisit" prefix.
     */
    public void updateVisit(UpdateVisit entity, ListenerResponseVisit.updateEndVisit listener) {
        try {
            final ArrayList<UpdateVisit> entitylist = new ArrayList<>();
            entitylist.add(entity);
            Log.d("TAG", "updateVisit: " + Utils.getGson().toJson(entitylist));
            CustomerPresenterNew mCustomerPresenter = new CustomerPresenterNew();
            mCustomerPresenter.updateVisitPlanLine(context, entitylist, new ListenerResponse.uploadVisitPlanLineNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadVisitNodeResponse> backStatus) {
                    if (backStatus.get(0).status.equals("200") && backStatus.get(0).massage.equals("Success")) {
                        if (backStatus.get(0).data.get(0).visit_plan_line_id != null && !backStatus.get(0).data.get(0).visit_plan_line_id.equals("")) {

                            if (Utils.isMockLocation(context)) {

                                SQLiteHelper db = new SQLiteHelper(context);
                                String device = Utils.getDevice(context);

                                // Recorded as "Visited", unlike "Visitting" when the visit starts,
                                // so the two log entries for one visit_plan_line_id can be told
                                // apart.
                                db.addLogFakeGPS("Visited", user.getUsername(), device, backStatus.get(0).data.get(0).visit_plan_line_id);
                                addLogFakeGPSEnd("Visited", user.getUsername(), device, backStatus, db, listener);
                            } else {
                                listener.onSuccess(backStatus);
                            }
                        }

                    }


                }

                @Override
                public void onFail(String e) {
                    Log.d("TAG", "connectLogIn onFail: " + e);
                    listener.onFail("onFail updateVisit " + e);
                }

                @Override
                public void onError(String status) {
                    listener.onFail("onError updateVisit " + status);
                }

            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
            listener.onFail("catch updateVisit " + e.getMessage());
        }
    }

    /**
     * Counterpart of addLogFakeGPS for the end of a visit. onSuccess is called on every outcome;
     * only a server response marks the local row "1" first, in the background.
     */
    private void addLogFakeGPSEnd(String type, String userName, String device, ArrayList<UploadVisitNodeResponse> backStatus, SQLiteHelper db, ListenerResponseVisit.updateEndVisit listener) {
        FakeGpsPresenter fakeGpsPresenter = new FakeGpsPresenter(context);
        UploadLogFakeGPS mUploadLogFakeGPS = new UploadLogFakeGPS(type, userName, device, backStatus.get(0).data.get(0).visit_plan_line_id, license);

        ArrayList<UploadLogFakeGPS> addLogFakeGPSArrayList = new ArrayList<>();
        addLogFakeGPSArrayList.add(mUploadLogFakeGPS);

        fakeGpsPresenter.addLogFakeGPSService(addLogFakeGPSArrayList, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> logOutResponse) {
                new AsyncTask<Void, String, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        db.updateStatusUploadFakeGPS(backStatus.get(0).data.get(0).visit_plan_line_id, "1");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        listener.onSuccess(backStatus);
                    }
                }.execute();
            }

            @Override
            public void onError(String status) {
                listener.onSuccess(backStatus);
            }

            @Override
            public void onFail(String e) {
                Log.d("TAG", "addLogFakeGPS onFail");
                listener.onSuccess(backStatus);
            }
        });
    }

    /**
     * Uploads one to-do line. datetime_visit is not sent in this call; it is handed back unchanged
     * to onSuccess with the server result. Success requires status "200", message "Success" and a
     * non-empty visit_line_todo_id. Any other response produces no callback.
     */
    public void addVisitTodoLine(AddVisitTodoLineNew entity, String datetime_visit, ListenerResponseVisit.uploadTodoListLine listener) {
        try {
            final ArrayList<AddVisitTodoLineNew> entitylist = new ArrayList<>();
            entitylist.add(entity);

            Log.d("TAG", "addVisitTodoLine: " + Utils.getGson().toJson(entitylist));
            CustomerPresenterNew mCustomerPresenter = new CustomerPresenterNew();
            mCustomerPresenter.uploadVisitTodoLine(context, entitylist, new ListenerResponse.uploadVisitPlanTodoLineNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadVisitTodoNodeResponse> backStatus) {
                    if (backStatus.get(0).status.equals("200") && backStatus.get(0).massage.equals("Success")) {
                        if (backStatus.get(0).data.get(0).visit_line_todo_id != null && !backStatus.get(0).data.get(0).visit_line_todo_id.equals("")) {
                            listener.onSuccess(backStatus, datetime_visit);
                        }
                    }


                }

                @Override
                public void onFail(String e) {
                    Log.d("TAG", "connectLogIn onFail: " + e);
                    listener.onFail("onFail addVisitTodoLine " + e);
                }

                @Override
                public void onError(String status) {
                    listener.onFail("onError addVisitTodoLine " + status);
                }

            });
        } catch (Exception e) {
            listener.onFail("catch addVisitTodoLine " + e.getMessage());
            Log.d("TAG", "connectLogIn: addVisitTodoLine " + e);
        }
    }

    /**
     * Uploads one question log entry. onSuccess fires only when the first result has a non-empty
     * question_log_id. Transport failures reach onFail prefixed with "onFail addQlog" or "onError
     * addQlog".
     */
    public void addQlog(AddQlog entity, ListenerResponseVisit.uploadQlog listener) {
        try {
            final ArrayList<AddQlog> entitylist = new ArrayList<>();
            entitylist.add(entity);


            Log.d("TAG", "addQlog: " + Utils.getGson().toJson(entitylist));
            CustomerPresenterNew mCustomerPresenter = new CustomerPresenterNew();
            mCustomerPresenter.uploadQlog(context, entitylist, new ListenerResponse.uploadQlogNew() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(ArrayList<UploadQlogNewNodeResponse> backStatus) {
                    if (backStatus.get(0).status.equals("200") && backStatus.get(0).massage.equals("Success")) {
                        if (backStatus.get(0).data.get(0).question_log_id != null && !backStatus.get(0).data.get(0).question_log_id.equals("")) {
                            listener.onSuccess(backStatus);
                        }
                    }
                }

                @Override
                public void onFail(String e) {
                    Log.d("TAG", "connectLogIn onFail: " + e);
                    listener.onFail("onFail addQlog " + e);
                }

                @Override
                public void onError(String status) {
                    listener.onFail("onError addQlog " + status);
                }

            });
        } catch (Exception e) {
            Log.d("TAG", "addQlog: catch2 " + e);
            listener.onFail("catch addQlog" + e.getMessage());
        }
    }

    /**
     * The upload runs on an IO thread and results are delivered on the main thread. Per-item
     * onNext values are ignored, so the caller only learns of overall completion or the first
     * error. The Disposable is not kept, so the upload cannot be cancelled from here.
     */
    public void uploadPicture(ArrayList<PictureUpload> pictureUploadArrayList, ListenerResponseVisit.uploadPicture listener) {
        SyncUploadPresenter mSyncUploadPresenter = new SyncUploadPresenter();
        Observable observable = mSyncUploadPresenter.uploadPicture_new(context, 15L, pictureUploadArrayList);
        Observable.concatArray(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response_backStatus) {

                    }

                    @Override
                    public void onError(Throwable status) {
                        listener.onFail("onError UploadPicture " + status.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        listener.onSuccess();

                    }
                });
    }

    /**
     * Asks the server for the user's visit history. A non-empty data list means a visit is still
     * open, so the caller receives onFail with the have_plan_during_visit message; an empty list
     * calls onAllowVisit. For example, one open visit gives data.size() of 1 and blocks the new
     * visit.
     */
    public void checkAllowVisit(ListenerResponseVisit.checkVisitHistory listener) {
        try {
            final Dialog dialogLoading = Utils.dialogLoading(context);
            SharedPreferences loginStatus = context.getSharedPreferences("bamsTest.PREFERENCE_USER", context.MODE_PRIVATE);
            String token_key = loginStatus.getString("TOKEN_KEY", "");

            final ArrayList<VisitHistoryBody> dataBodyList = new ArrayList<>();
            dataBodyList.add(new VisitHistoryBody(user.getUsername(), license, token_key));
            CustomerPresenterNew mCustomerPresenter = new CustomerPresenterNew();
            mCustomerPresenter.getVisitHistory(context, dataBodyList, new ListenerResponse.getVisitHistory() {
                @Override
                public void onStart() {
                    dialogLoading.show();
                }

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> ArrayList) {
                    dialogLoading.dismiss();
                    // Non-200 statuses and non-"Success" messages are reported separately, with
                    // the offending value appended to the failure text.
                    if (ArrayList.get(0).status.equals("200")) {
                        if (ArrayList.get(0).massage.equals("Success")) {
                            if (ArrayList.get(0).data.size() > 0) {
                                listener.onFail(context.getString(R.string.have_plan_during_visit));
                            } else {
                                listener.onAllowVisit();
                            }
                        } else {
                            listener.onFail("GET VisitHistory Fail " + ArrayList.get(0).massage);
                        }
                    } else {
                        listener.onFail("GET VisitHistory Fail status " + ArrayList.get(0).status);
                    }
                }

                @Override
                public void onFail(String e) {
                    Log.d("TAG", "connectLogIn onFail: " + e);
                    dialogLoading.dismiss();
                    listener.onFail("onFail GetVisitHistory " + e);
                }

                @Override
                public void onError(String status) {
                    dialogLoading.dismiss();
                    Log.d("TAG", "connectLogIn onError: " + status);
                    listener.onFail("onError GetVisitHistory " + status);
                }
            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);
            listener.onFail("Exception GetVisitHistory " + e.getMessage());
        }
    }

    /**
     * Runs synchronously on the caller's thread against the local database, with no network call.
     * The failure message is empty, so the caller has to choose what to show.
     */
    public void checkWorktimeCheckIn(ListenerResponseVisit.checkVisitHistory listener) {
        SQLiteHelper db = new SQLiteHelper(context);
        boolean statusWorktimeCheckIn = db.isWorkTimeCheckIn();

        if (statusWorktimeCheckIn) {
            listener.onAllowVisit();
        } else {
            listener.onFail("");
        }
    }

    /**
     * Offers to open the work-time screen. An existing NewWorktimeFragment found by id is reused;
     * otherwise a new one replaces main_content. Either way the transaction uses the tag
     * "WORK_TIME" and is added to the back stack, so Back returns to the visit screen.
     */
    public void dialogAlertWorktimeCheckIn() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.notification)
                .setMessage(R.string.check_work_time_plan_detail)
                .setCancelable(true)
                .setPositiveButton(R.string.work_time_page, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        NewWorktimeFragment details_fragment = (NewWorktimeFragment) supportFragmentManager.findFragmentById(R.id.fragment_new_worktime);
                        if (details_fragment == null) {
                            NewWorktimeFragment fm = new NewWorktimeFragment();
                            supportFragmentManager.beginTransaction().replace(R.id.main_content, fm, "WORK_TIME")
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            supportFragmentManager.beginTransaction()
                                    .replace(R.id.main_content, details_fragment, "WORK_TIME")
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }
                }).show();
    }

    /**
     * Non-cancelable, so the message stays on screen until OK is pressed.
     */
    public void dialogFail(String msg) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.notification)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Starts a background write of the answer for visit_id and returns at once; no completion is
     * reported. The db field must have been supplied to the constructor.
     */
    public void addVisitToDatabase(String answer, String visit_id) {
        new addVisitToDatabase(answer, visit_id).execute();
    }

    /**
     * execute().get() blocks the calling thread until the background read finishes and then
     * returns its map. An interruption or an execution failure is logged and the method returns
     * null.
     */
    public Map<String, String> getVisitToDatabase(String visit_id) {
        Map<String, String> hashMap = null;
        try {
            hashMap = new getVisitToDatabase(visit_id).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Performs the db.addAnswer write on the AsyncTask background thread; the execute() arguments
     * are not used.
     */
    private class addVisitToDatabase extends AsyncTask<String, String, String> {

        String answer;
        String visit_id;

        public addVisitToDatabase(String answer, String visit_id) {
            this.answer = answer;
            this.visit_id = visit_id;
        }

        @Override
        protected String doInBackground(String... strings) {
            db.addAnswer(visit_id, answer);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {

        }
    }

    /**
     * Reads the stored answers for one visit_id on a background thread. onPostExecute logs each
     * key/value pair on the main thread, which happens after get() has already handed the same map
     * back to getVisitToDatabase.
     */
    private class getVisitToDatabase extends AsyncTask<String, String, Map<String, String>> {

        String visit_id;

        public getVisitToDatabase(String visit_id) {
            this.visit_id = visit_id;
        }

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            return db.getVisitAnswer(visit_id);
        }

        @Override
        protected void onPostExecute(Map<String, String> res) {
            super.onPostExecute(res);
            for (Map.Entry<String, String> entry : res.entrySet()) {
                Log.d("getVisitToDatabase", "key: " + entry.getKey() + "  value: " + entry.getValue());
            }

        }
    }

}
