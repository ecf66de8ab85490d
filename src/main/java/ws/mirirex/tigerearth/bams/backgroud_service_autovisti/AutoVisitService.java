/*
 * Runs a background loop that uses Bluetooth LE beacons to start and end customer visits on its
 * own. A one-second tick on handlerBT counts to 15, then checks permissions, the check-in flag,
 * the session, the beacon switch and Bluetooth state, and if all pass it starts a 10-second scan.
 * addBluetoothDevice fills the parallel lists list_uuid_Bt and DeviceCusBT, and the scan-end
 * runnable hands copies of them to callApiCustomerAllbeacon. That method pairs server customers
 * with the scanned beacons into cusDataforBeacon and then calls checkVisit. checkVisit fetches
 * visit history and, on the main thread, ends the current visit, starts one at the nearest
 * auto-check-in customer, or does both with the start delayed 2 s. The state shared across these
 * asynchronous steps is timecheck, idflag, isAllowVisit, visitdata and latLngCurrent.
 */
package ws.mirirex.tigerearth.bams.backgroud_service_autovisti;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client_nodejs.ListenerResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.GetVisitHistoryNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.LogOutNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadQlogNewNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitNodeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadVisitTodoNodeResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.fake_gps.FakeGpsPresenter;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddQlog;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitTodoLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.sqlite.structure.VisitHistoryBody;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenter;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerPresenterNew;
import ws.mirirex.tigerearth.bams.view.fragment.visit.ListenerResponseVisit;
import ws.mirirex.tigerearth.bams.view.fragment.visit.VisitPresenter;

public class AutoVisitService extends Service {
    /**
     * Digit table for bytesToHex, indexed by a 4-bit value from 0 to 15, so a nibble of 10 maps to
     * 'A' and 15 to 'F'.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    /**
     * Delay in milliseconds between two ticks of runnable; most reschedule paths, including the
     * fake-GPS log callbacks and endVisit's GPS-off branch, use this value.
     */
    private int time_upload = 1000;

    /**
     * Created while the service object is constructed, which Android does on the main thread, so
     * this handler posts ticks and the delayed visit starts to the main looper.
     */
    Handler handlerBT = new Handler();
    private List<CustomerNearByResponse.Datum> cusData;
    /**
     * Customers from the last server lookup that carry a beacon id matching a beacon from the last
     * scan; each entry pairs the customer data with that device's name, id and RSSI.
     */
    private List<DeviceBluetoothCustomer> cusDataforBeacon;
    /**
     * Visit history from the last getVisitHistory reply; only entry 0 is treated as the current
     * visit when ending one.
     */
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitdata;
    private List<DeviceBT> ListDeviceBT;
    private static final int RQS_ENABLE_BLUETOOTH = 1;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    private boolean mScanning;
    private Handler mHandler;
    /**
     * Length of one BLE scan in milliseconds; the scan-end runnable fires this long after
     * startScan.
     */
    private static long SCAN_PERIOD = 10000;
    HandlerThread handlerThread;
    private Handler mServiceHandler;
    private ScanCallback scanCallback;
    private String license = "";
    List<ScanResult> listBluetoothDevice;
    private PreferencesData.User user;
    private PreferencesData.User userPFD;
    private VisitPresenter visitPresenter;
    private NotificationManagerCompat notificationManager;
    private boolean SESSION;
    private LatLng latLngCurrent;
    /**
     * Set by checkVisit's background step: true when the visit history is empty, false when it has
     * entries; onPostExecute then uses it to choose between only starting a visit and the
     * end-or-switch logic.
     */
    private boolean isAllowVisit;
    /**
     * Mirrors the saved beacon check-in switch, reread on every fifteenth tick; checkVisit also
     * requires it before acting.
     */
    private boolean OpenBeacon = true;

    boolean statusOpenvisitauto = false;
    String visitTextSTautovisit = "stop";
    /**
     * Tick counter that starts at 14, so the first tick after runner() brings it to 15 and runs
     * the full check at once instead of waiting 15 ticks.
     */
    int timesecond = 14;
    /**
     * Counts consecutive check results with no qualifying beacon while a visit is open; most other
     * branches reset it to 0, and reaching 6 ends the visit.
     */
    int timecheck = 0;
    boolean checkstatus = false;
    protected LocationManager locationManager;
    protected LocationListener locationListener;


    ParcelUuid parcelUuid = new ParcelUuid(UUID.fromString("1F0E0D0C-0B0A-0909-0807-060504030201"));
    ParcelUuid parcelUuidMask = new ParcelUuid(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"));

    private boolean dinishscan = false;
    int j = 0;
    /**
     * Index into cusDataforBeacon of a scanned customer that also appears in the visit history, or
     * -1 when none does; reset at each scan start and at each history reply.
     */
    private int idflag = -1;
    String cusidVisitAndBeacon = "";
    int b = 0;
    private boolean flag;
    ArrayList<String> namedevice = new ArrayList<>();
    private boolean oldID = false;

    /**
     * Parallel to DeviceCusBT: index i of this list holds the hex id of the device at index i
     * there, because addBluetoothDevice appends to both together.
     */
    ArrayList<String> list_uuid_Bt = new ArrayList<>();
    ArrayList<DeviceBT> DeviceCusBT = new ArrayList<>();
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Set to true by getLocationPermission when both location permissions are granted, and never
     * set back to false; getDeviceLocation asks for a fix only while it is true.
     */
    private Boolean mLocationPermissionsGranted = false;

    protected static final int DEFAULT_TIMEOUT = 1000;
    protected static final int EXTENDED_TIMEOUT = 5000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ListDeviceBT = new ArrayList<>();
        cusData = new ArrayList<>();
        user = PreferencesData.user(getApplicationContext());
        license = PreferencesData.license(getApplicationContext());
        latLngCurrent = Utils.getLatLng(getApplicationContext());
        user = PreferencesData.user(getApplicationContext());
        license = PreferencesData.license(getApplicationContext());
        latLngCurrent = Utils.getLatLng(getApplicationContext());
        visitPresenter = new VisitPresenter(AutoVisitService.this, user, license);
        setUpBluetooth();
        listBluetoothDevice = new ArrayList<>();
        namedevice = new ArrayList<>();
        // A repeated start command would otherwise leave the previous HandlerThread's looper
        // running alongside the new one.
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        handlerThread = new HandlerThread("visiter");
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        // Schedules the first tick time_upload ms from now; everything after that happens from the
        // tick loop.
        runner();
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again and restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * From Q upward the result depends on the background-location check. From S upward, both
     * Bluetooth scan and connect must also be granted, or the result is false.
     */
    private boolean android10BluetoothPermission() {

        // true below Android N
        boolean hasPermission = true;

        // From N upward hasPermission starts false, so from then on the result rests on the checks
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            hasPermission = false;
        }

        boolean isBackground;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            isBackground = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    if (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        } else {
            isBackground = false;
        }

        boolean isFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        // isBackground and isFine are true when a permission is missing, so their negations mean
        // granted. Below N the result is true; from N to P isBackground is false, so it is true;
        // from Q upward it is true when background or fine location is granted, after the S-only
        // Bluetooth checks have passed.
        return hasPermission || !isBackground || !isFine;

    }
    /**
     * Returns the saved "IS_CHECK_IN" flag, false when it was never stored. When reading the
     * preference throws, for example because the key holds a non-boolean value,
     * SQLiteHelper.isWorkTimeCheckIn decides instead.
     */
    private boolean checkWorktime() {
        boolean returnDefault = false;
        try {
            SharedPreferences prefs = getBaseContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            returnDefault = prefs.getBoolean("IS_CHECK_IN", returnDefault);
        } catch (Exception e) {
            SharedPreferences prefs = getBaseContext().getSharedPreferences("IS_CHECK_IN", Context.MODE_PRIVATE);
            returnDefault = prefs.getBoolean("IS_CHECK_IN", returnDefault);
            SQLiteHelper helper = new SQLiteHelper(getBaseContext());
            returnDefault = helper.isWorkTimeCheckIn();
        }

        if (returnDefault) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Used when beacon check-in is on but Bluetooth is off. It fetches the visit history and, if
     * the first visit carries a non-blank Beacon_id, posts an end notice and ends that visit
     * through endVisit with beaconbool false.
     */
    private void endVisitforBT() {
        try {
            ArrayList<VisitHistoryBody> filteCustomerBody = new ArrayList<>();
            filteCustomerBody.add(new VisitHistoryBody(user.getUsername(), license, user.getToken()));
            CustomerPresenterNew CustomerBaseClient = new CustomerPresenterNew();
            CustomerBaseClient.getVisitHistory(getApplicationContext(), filteCustomerBody, new ListenerResponse.getVisitHistory() {
                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    // Only a reply whose first element has status "200" and message "Success" is
                    // acted on; fail and error replies are just logged.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                            }


                            @Override
                            protected Void doInBackground(Void... voids) {

                                // doInBackground only copies the reply into visitdata; AsyncTask
                                // runs onPostExecute afterward on the main thread, so the notice
                                // and endVisit there see the new list.
                                visitdata = new ArrayList<>();
                                GetVisitHistoryNodeResponse data = response.get(0);
                                visitdata = data.data;


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                try {
                                    if (visitdata.size() > 0) { //มี visit
                                        if (!visitdata.get(0).Beacon_id.trim().equals("")) { //เช็คอินจาก beacon
                                            // Ending a visit restarts the no-beacon count that
                                            // checkVisit keeps.
                                            timecheck = 0;

                                            // With this pattern the formatted text is "dd/MM/yyyy
                                            // HH:mm:ss": substring(0, 10) is the date part, index
                                            // 10 is the space, and substring(11) is the HH:mm:ss
                                            // time part.
                                            DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
                                            LocalDateTime nowfe = LocalDateTime.now();
                                            String titleVisitStarting = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                    visitdata.get(0).CUSTOMERNAME + "\n" +
                                                    getApplicationContext().getString(R.string.address) + " "
                                                    + visitdata.get(0).ADD_NUMBER;

                                            String descriptionVisitStarting = getApplicationContext().getString(R.string.s_date) + " " +
                                                    dtf2.format(nowfe).substring(0, 10) + " "
                                                    + getApplicationContext().getString(R.string.t_time) + " "
                                                    + dtf2.format(nowfe).substring(11,
                                                    dtf2.format(nowfe).length()) +
                                                    " " + getApplicationContext().getString(R.string.Minites);

                                            // With false the end notice is posted; notification
                                            // sound and foreground handling are chosen inside noti
                                            // by its call count, not by this flag.
                                            noti(
                                                    titleVisitStarting,
                                                    descriptionVisitStarting,
                                                    false
                                            );
                                            endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                        }

                                    }
                                } catch (Exception e) {

                                }

                            }
                        }.execute();

                    }
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                }

                @Override
                public void onError(String message) {
                    Log.d("TAG", "connectLogIn onError: " + message);
                    Log.d("TAG", "connectLogIn onError: " + message);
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
     * Uploads one log entry marking a mocked location for the given visit plan line. Whether the
     * upload succeeds, fails or errors, the tick is rescheduled time_upload ms later.
     */
    private void addLogFakeGPS(String note, String username,String deviceId,String visitPlanLineId) {
        FakeGpsPresenter fakeGpsPresenter = new FakeGpsPresenter(getApplicationContext());
        UploadLogFakeGPS uploadLogFakeGPS = new UploadLogFakeGPS(note, username,deviceId,visitPlanLineId,license);
        ArrayList<UploadLogFakeGPS> uploadLogFakeGPS_1 = new ArrayList<>();
        uploadLogFakeGPS_1.add(uploadLogFakeGPS);
        fakeGpsPresenter.addLogFakeGPSService(uploadLogFakeGPS_1, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> addLogFakeGPSNode) {
                // The empty background step only serves to bring the reschedule onto the main
                // thread in onPostExecute.
                new AsyncTask<Void,String,Void>(){

                    @Override
                    protected Void doInBackground(Void... voids) {


                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // removeCallbacks first, so this post replaces any tick already queued on
                        // handlerBT and only one stays pending there.
                        handlerBT.removeCallbacks(runnable);
                        handlerBT.postDelayed(runnable,time_upload);
                        super.onPostExecute(aVoid);
                    }
                }.execute();

            }

            @Override
            public void onError(String message) {
                handlerBT.removeCallbacks(runnable);
                handlerBT.postDelayed(runnable,time_upload);
                Log.d("ContentValues", "addLogFakeGPS onError: ");
            }

            @Override
            public void onFail(String message) {
                handlerBT.removeCallbacks(runnable);
                handlerBT.postDelayed(runnable,time_upload);
                Log.d("ContentValues", "addLogFakeGPS onFail");
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Uploads the new visit plan line. When the server returns a non-empty visit_plan_line_id and
     * Utils.isMockLocation reports a mocked position, that id is logged through addLogFakeGPS with
     * the note "Visitting".
     */
    private void addVisitPlanLine(Context context, AddVisitPlanLineNew addVisitPlanLineNew) {

        try {
            ArrayList<AddVisitPlanLineNew> addVisitPlanLineNew_1 = new ArrayList<>();
            addVisitPlanLineNew_1.add(addVisitPlanLineNew);

            CustomerPresenterNew CustomerBaseClient = new CustomerPresenterNew();
            CustomerBaseClient.uploadVisitPlanLine(context, addVisitPlanLineNew_1, new ListenerResponse.uploadVisitPlanLineNew() {
                @Override
                public void onResponse(ArrayList<UploadVisitNodeResponse> response) {

                    // The reply must have status "200", message "Success" and at least one data
                    // row before get(0) on the data is read.
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success") && response.get(0).data.size() > 0) {

                        if (response.get(0).data.get(0).visit_plan_line_id != null && !response.get(0).data.get(0).visit_plan_line_id.equals("")) {

                            String device = Utils.getDevice(context);
                            if (Utils.isMockLocation(getApplicationContext())) {

                                addLogFakeGPS("Visitting", user.getUsername(), device, response.get(0).data.get(0).visit_plan_line_id);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    Log.d("TAG", "connectLogIn onFail: " + message);
                }

                @Override
                public void onError(String message) {

                }

                @Override
                public void onStart() {

                }

            });
        } catch (Exception e) {
            Log.d("TAG", "connectLogIn: catch2 " + e);

        }

    }

    ///  call api
    private void callApiCustomerAllbeacon(List<String> list_uuid_bt, List<DeviceBT> DeviceCusBT, int b) {
        // The scan-end runnable passes the current timecheck, so this leaves the counter as it was
        // when the scan ended.
        timecheck = b;
        try {
            CustomerNearByBody cusBody = new CustomerNearByBody(user.getUsername(), license, user.getDep_id(), user.getToken());
            ArrayList<CustomerNearByBody> filteCustomerBody = new ArrayList<>();
            filteCustomerBody.add(cusBody);
            CustomerPresenter CustomerBaseClient = new CustomerPresenter();
            CustomerBaseClient.getCustomerAllbeacon(getApplicationContext(), filteCustomerBody, new ListenerResponse.customerNearby() {
                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> response) {
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {

                            try {
                                // Both calls run on the AsyncTask's background thread;
                                // getDeviceLocation only requests a fix, and the new latLngCurrent
                                // arrives later on the task listener.
                                getLocationPermission(getApplicationContext());
                                getDeviceLocation(getApplicationContext());
                                if (response.get(0).data.size() > 0) {
                                    cusData = response.get(0).data;
                                } else {
                                    cusData = new ArrayList<>();
                                }

                                cusDataforBeacon = new ArrayList<>();

                                // pair each customer with the scanned beacon of the same id
                                for (int h = 0; h < cusData.size(); h++) {

                                    if (cusData.get(h).Beacon_id != null) {

                                        // bytesToHex yields uppercase ids, so the server id is
                                        // uppercased to match; Locale.ROOT keeps locale-specific
                                        // case rules from changing letters. The index found also
                                        // addresses DeviceCusBT, since both lists grow in step.
                                        int index = list_uuid_bt.indexOf(cusData.get(h).Beacon_id.toUpperCase(Locale.ROOT));
                                        if (index >= 0) {
                                            // Two customers with the same Beacon_id both match,
                                            // and each is paired with the same scanned device.
                                            cusDataforBeacon.add(new DeviceBluetoothCustomer(cusData.get(h), DeviceCusBT.get(index)));
                                        }
                                    }
                                }
                                // Called from the background thread; checkVisit starts its own
                                // history request, and its result is handled later on the main
                                // thread.
                                checkVisit();

                                flag = true;

                            } catch (Exception e) {

                            }
                            return null;
                        }
                    }.execute();

                }


                @Override
                public void onError(String message) {

                }

                @Override
                public void onFail(String message) {

                }

                @Override
                public void onStart() {

                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Sets mLocationPermissionsGranted when fine and coarse location are both granted. It can only
     * ask for permission when given an Activity; the service passes the application context, so
     * from here it never asks.
     */
    private void getLocationPermission(Context context) {
        String[] permissions = {FINE_LOCATION, COURSE_LOCATION};

        if (ContextCompat.checkSelfPermission(context, FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(context, COURSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
            } else if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, permissions, LOCATION_PERMISSION_REQUEST_CODE);
            }

        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, LOCATION_PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Requests the last known location from the fused provider and, on success, stores it in
     * latLngCurrent. The result comes back through the listener after this method returns, so
     * callers that read latLngCurrent right after it still see the earlier value.
     */
    private void getDeviceLocation(Context context) {
        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

        try {

            if (mLocationPermissionsGranted) {

                @SuppressLint("MissingPermission") final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {

                        if (task.isSuccessful()) {

                            // getResult can be null when no location is known; getLatitude then
                            // throws, and the catch below leaves latLngCurrent with the new object
                            // unassigned.
                            Location currentLocation = (Location) task.getResult();

                            try {

                                latLngCurrent = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                if (String.valueOf(latLngCurrent.longitude).equals("0") && String.valueOf(latLngCurrent.longitude).equals("0.0")) {

                                } else if (String.valueOf(latLngCurrent.longitude).equals("")) {

                                } else {

                                }

                            } catch (Exception e) {

                            }

                        } else {
                            Log.d("TAG", "onComplete: current location is null");
                            // The toast uses the passed context; addOnCompleteListener without an
                            // executor delivers this callback on the main thread.
                            Toast.makeText(context, "unable to get current location", Toast.LENGTH_SHORT).show();
                        }

                    }


                });
            }

        } catch (SecurityException e) {

            Log.e("TAG", "getDeviceLocation: SecurityException: " + e.getMessage());
        }


    }


    /**
     * Turns a BLE scan record into an id string. Every byte becomes two uppercase hex digits, then
     * hex characters 18 to 49 (bytes 9 to 24, 32 digits) are grouped 8-4-4-4-12 like a UUID.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255; without it byte 0xFF would be
            // -1, and -1 >>> 4 would index far past the table. Example: byte 0x1F gives v = 31, 31
            // >>> 4 = 1 ('1') and 31 & 0x0F = 15 ('F').
            int v = bytes[j] & 0xFF;
            hexChars[2 * j] = HEX_ARRAY[v >>> 4];
            hexChars[2 * j + 1] = HEX_ARRAY[v & 0x0F];
        }
        String keyuuid = new String(hexChars);
        // A record shorter than 25 bytes gives fewer than 50 hex digits, so this substring throws
        // outside the try; DeviceScanCallback catches it and that advertiser is skipped.
        String key1 = keyuuid.substring(18, 50);
        String key2 = "";
        try {
            // key1 always has 32 characters, so the five groups take 8, 4, 4, 4 and 12 of them.
            key2 = key1.substring(0, 8) + "-" + key1.substring(8, 12) + "-"
                    + key1.substring(12, 16) + "-" + key1.substring(16, 20) + "-" + key1.substring(20, key1.length());

        } catch (Exception e) {

        }
        return key2.toUpperCase(Locale.ROOT);
    }

    /**
     * Caches the adapter and scanner and creates mHandler on the calling thread; runner replaces
     * mHandler each time a scan starts.
     */
    private void setUpBluetooth() {
        getBluetoothAdapterAndLeScanner();
        mHandler = new Handler();
    }

    /**
     * True when fine and coarse location are granted, and from Q upward also background location.
     */
    private boolean checkPermissions() {
        int permissionState1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            int permissionState3 = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED
                    && permissionState3 == PackageManager.PERMISSION_GRANTED;
        } else
            return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the tick runnable and queues its first run. Each run either just advances timesecond
     * or, on the fifteenth count, reloads the settings and may start a scan; every path that ends
     * normally posts the next tick.
     */
    private void runner() {

        runnable = new Runnable() {
            @Override
            public void run() {

                timesecond = timesecond + 1;
                if (timesecond == 15) {
                    try {

                        // Resetting here means the next full check comes after 15 more ticks, and
                        // the scan started below ends well inside that span. The extra copy of the
                        // tick that scanLeDevice queues on mHandler also counts toward timesecond.
                        timesecond = 0;

                        // The session flag is reread on each full check, so logging out stops new
                        // scans; checkVisit also tests this field.
                        userPFD = PreferencesData.user(getApplicationContext());
                        SESSION = userPFD.isSession();


                        SharedPreferences sharedPreferences =
                                getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", MODE_PRIVATE);
                        // Any nonzero value of "bamsTest.get_beacon_checkin" turns beacon check-in
                        // on, and 0 or a missing key turns it off.
                        int open_beacon = sharedPreferences.getInt("bamsTest.get_beacon_checkin", 0);

                        if (open_beacon == 0) {
                            OpenBeacon = false;
                        } else {
                            OpenBeacon = true;
                        }

                        BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                        // A local adapter lookup for the on/off state only; scanning uses the
                        // field of the same name. A device without Bluetooth gets null here, the
                        // next call throws, and the outer catch just reschedules.
                        BluetoothAdapter mBluetoothAdapter = bm.getAdapter();
                        boolean isBluetoothON = mBluetoothAdapter.isEnabled();

                        System.out.println("statusopen--------------------------");
                        System.out.println(SESSION);
                        System.out.println(OpenBeacon);
                        System.out.println("statusopen--------------------------");

                        // The five conditions are nested, so any one that fails skips the scan for
                        // this tick; the Bluetooth-off case is handled after them.
                        if (android10BluetoothPermission()) {
                            if (checkWorktime()) {
                                if (SESSION) {
                                    if (OpenBeacon) {
                                        if (isBluetoothON) {

                                            System.out.println("running");
                                            visitTextSTautovisit = "start";
                                            listBluetoothDevice = new ArrayList<>();
                                            namedevice = new ArrayList<>();
                                            // The lists are emptied before the scan so this scan's
                                            // callbacks fill them from scratch; the previous
                                            // scan's lookup already holds its own copies.
                                            list_uuid_Bt.clear();
                                            DeviceCusBT.clear();
                                            listBluetoothDevice.clear();
                                            handlerBT.removeCallbacks(runnable);
                                            mHandler = new Handler();
                                            try {
                                                // Starts a 10-second scan; the lookup and checkVisit
                                                // follow from its end runnable, not from this tick.
                                                scanLeDevice(true);

                                            } catch (Exception e) {
                                            }

                                            handlerBT.removeCallbacks(runnable);
                                            handlerBT.postDelayed(runnable,1000);
                                        }
                                    }
                                }
                            }
                        }

                        // This runs after the scan block on every full check. With beacon check-in
                        // on and Bluetooth off, the open beacon visit is ended; any other case
                        // marks auto visit stopped. Both reschedule the tick.
                        if (OpenBeacon && !isBluetoothON){
                            try {

                                endVisitforBT();

                            } catch (Exception e) {

                            }
                            handlerBT.removeCallbacks(runnable);
                            handlerBT.postDelayed(runnable, time_upload);
                        }else{
                            System.out.println("stop");
                            statusOpenvisitauto = false;
                            visitTextSTautovisit = "stop";

                            handlerBT.removeCallbacks(runnable);
                            handlerBT.postDelayed(runnable, time_upload);
                        }

                    } catch (Exception e) {

                        // Any exception during a full check, such as a null preference or adapter,
                        // still queues the next tick, so the loop keeps going.
                        handlerBT.removeCallbacks(runnable);
                        handlerBT.postDelayed(runnable, time_upload);

                    }
                } else {
                    handlerBT.removeCallbacks(runnable);
                    handlerBT.postDelayed(runnable, time_upload);
                }

            }
        };

        // removeCallbacks first keeps a second runner() call from leaving two chains of ticks on
        // handlerBT.
        handlerBT.removeCallbacks(runnable);
        handlerBT.postDelayed(runnable, time_upload);

    }

    /**
     * Stops the tick on both handlers it may be queued on and stops the handler thread before the
     * service is torn down.
     */
    @Override
    public void onDestroy() {

        mServiceHandler.removeCallbacks(null);
        handlerBT.removeCallbacks(runnable);
        // scanLeDevice also posts runnable to mHandler, so removing it only from handlerBT would
        // leave that copy pending.
        mHandler.removeCallbacks(runnable);
        handlerThread.quitSafely();
        stopService();
        Log.e("ContentValues", "onDestroy ");

        super.onDestroy();
    }

    public void stopService() {
        mServiceHandler.removeCallbacks(null);
        handlerBT.removeCallbacks(runnable);
        stopSelf();
        stopService(new Intent(this, AutoVisitService.class));
    }


    /**
     * Receives scan results on behalf of the scanner and feeds each one to addBluetoothDevice.
     * Exceptions, such as a scan record too short for bytesToHex, are printed and dropped so one
     * bad advertiser does not end the callback.
     */
    private class DeviceScanCallback extends ScanCallback {


        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            try {
                addBluetoothDevice(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

            try {
                for (ScanResult result : results) {
                    addBluetoothDevice(result);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("ContentValues", "BLE Scan Failed with code " + errorCode);
        }
    }

    /**
     * With true, resets the scan state, starts a low-latency scan and queues its end SCAN_PERIOD
     * ms later; with false, stops the scan at once. Either way it also queues a tick on mHandler 5
     * s later.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            try {

                // idflag and b go back to their defaults so nothing from the previous pass carries
                // into this one.
                idflag = -1;
                b = 0;
                list_uuid_Bt.clear();

                DeviceCusBT.clear();

                listBluetoothDevice.clear();

                namedevice.clear();
                // The scanner is fetched again on each scan; getBluetoothLeScanner returns null
                // while Bluetooth is off, so the cached one may not be usable.
                mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                scanCallback = new DeviceScanCallback();


                // The list passed to startScan holds a single filter built from the empty builder,
                // which matches every advertiser; names and ids are sorted out in
                // addBluetoothDevice.
                ScanFilter.Builder builder = new ScanFilter.Builder();
                ScanFilter.Builder builder2 = new ScanFilter.Builder();
                builder2.setDeviceName(null)
                        .setServiceUuid(parcelUuid)
                        .build();
                List<ScanFilter> scanFilters = new ArrayList<>();
                scanFilters.add(builder.build());

                // Low latency scans most often, so more advertisements arrive within the 10-second
                // window.
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();


                // Stops scanning after a pre-defined scan period.
                mBluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallback);
                mScanning = true;
                // After SCAN_PERIOD the scan stops and copies of the collected lists go to the
                // server lookup, so clearing the lists for the next scan leaves its input intact.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            mBluetoothLeScanner.stopScan(scanCallback);
                            callApiCustomerAllbeacon(new ArrayList<>(list_uuid_Bt), new ArrayList<>(DeviceCusBT), timecheck);
                        } catch (Exception e) {
                        }
                        mScanning = false;

                    }

                }, SCAN_PERIOD);

            } catch (Exception e) {
                // If setting up or starting the scan throws, no end runnable was queued, so the
                // flag is cleared here.
                mScanning = false;
            }
        } else {
            mBluetoothLeScanner.stopScan(scanCallback);
            mScanning = false;

        }

        // mHandler is a separate queue from handlerBT, so this copy of the tick is not cancelled
        // by the removeCallbacks calls that runnable makes on handlerBT.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 5000);
    }


    /**
     * Shows a visit notice. The first call of a service instance (j == 0) creates the
     * high-importance channel and puts the service in the foreground with that notice as id 1001;
     * later calls post ordinary notices with ids 1, 2, 3 and so on.
     */
    private void noti(String title, String description, boolean stratvisitbool) {
        Random random = new Random();


        // j counts notices for this instance only, so a restarted service creates the channel and
        // goes foreground again on its first notice.
        if (j == 0) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            "Bams Connect Auto Check In",
                            "Bams Connect Auto Check In",
                            NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes audioAttributes =
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build();
            // sound given by raw resource id
            if (stratvisitbool) {
                // The sound is a raw resource addressed by its numeric id in an android.resource
                // URI. Once a channel with this id exists, the system keeps its first settings, so
                // later creations do not change the sound.
                notificationChannel.setSound(
                        Uri.parse(
                                "android.resource://"
                                        + getApplicationContext().getPackageName()
                                        + "/2131820554"),
                        audioAttributes);

            } else {
                notificationChannel.setSound(
                        Uri.parse(
                                "android.resource://"
                                        + getApplicationContext().getPackageName()
                                        + "/2131820554"),
                        audioAttributes);

            }
            getSystemService(NotificationManager.class)
                    .createNotificationChannel(notificationChannel);

            Notification.Builder builder2 =
                    new Notification.Builder(
                            getApplicationContext(),
                            "Bams Connect Auto Check In")
                            .setContentText(description)
                            .setContentTitle(title)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setAutoCancel(true)
                            .setAutoCancel(true);
            Notification notification2 = builder2.build();

            // startForeground ties this notice to the service, so it stays up while the service
            // runs in the foreground.
            startForeground(1001, notification2);

        } else {
            Notification notification =
                    new NotificationCompat.Builder(
                            getApplicationContext(),
                            "Bams Connect Auto Check In")
                            .setSmallIcon(
                                    R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(description)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setAutoCancel(true)
                            .setSound(
                                    Uri.parse(
                                            "android.resource://"
                                                    + getApplicationContext().getPackageName()
                                                    + "/2131820546"))
                            .build();
            notificationManager =
                    NotificationManagerCompat.from(
                            getApplicationContext());
            // Using j as the id gives each later notice its own slot, so an end notice and the
            // start notice that follows it both stay visible.
            notificationManager.notify(j, notification);
        }
        j++;
    }

    /**
     * Estimates distance from RSSI as 10^((-64 - rssi) / 20), with the exponent in floating
     * point. For example, rssi -84 gives 20/20 = 1, so 10.0, and rssi -70 gives 6/20 = 0.3, so
     * about 2.0. Likewise rssi -50 gives -14/20 = -0.7, so about 0.2, and rssi -24 gives
     * -40/20 = -2, so 0.01. A stronger signal therefore gives a shorter distance, and the
     * callers' strict "<" keeps the first beacon in list order only when distances are equal.
     */
    private double Caldistance(int rssi){
        int sumRssi = rssi;
        int avgrssi = -64;
        int mode2 = 20;
        double diss = (avgrssi - sumRssi) / (double) mode2;
        double distance = Math.pow(10d, diss);

        return distance;
    }

    /**
     * Fetches the visit history, works out on a background thread whether a visit is open and
     * which scanned customer it belongs to, then on the main thread ends, starts or switches
     * visits based on the nearest beacon. The decisions here are driven by the distance from
     * Caldistance and each customer's Auto_checkin value.
     */
    private void checkVisit() {
        try{
            ArrayList<VisitHistoryBody> objects = new ArrayList<>();
            objects.add(new VisitHistoryBody(user.getUsername(), license, user.getToken()));

            CustomerPresenterNew CustomerBaseCl = new CustomerPresenterNew();
            CustomerBaseCl.getVisitHistory(getApplicationContext(),objects,new ListenerResponse.getVisitHistory(){

                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> response) {
                    if (response.get(0).status.equals("200") && response.get(0).massage.equals("Success")) {
                        new AsyncTask<Void,Void,Void>(){

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                try {


                                    // visitdata is replaced with the fresh history, and idflag
                                    // goes back to -1 before the search below.
                                    visitdata = new ArrayList<>();
                                    GetVisitHistoryNodeResponse data = response.get(0);
                                    visitdata = data.data;
                                    idflag = -1;

                                    if (response.get(0).data.size() > 0) {
                                        // break leaves only the inner loop, so the outer loop goes
                                        // on and idflag ends as the last beacon customer found in
                                        // the history. Example: if entries 0 and 2 of
                                        // cusDataforBeacon both appear there, idflag ends as 2.
                                        isAllowVisit = false;
                                        //Not Allow Visit

                                            for (int i = 0; i < cusDataforBeacon.size(); i++) { ///beacon data รายชื่อ
                                                for (int h = 0; h < response.get(0).data.size(); h++) { /// วิสิท
                                                    if (response.get(0).data.get(h).CUSTOMER_CODE.equals(cusDataforBeacon.get(i).getDataCustomer().CUSTOMER_CODE)) {
                                                        idflag = i;
                                                        break;
                                                    }
                                                }

                                            }

                                    } else if (response.get(0).data.size() == 0) {


                                        // An empty history means no visit is open, so the post
                                        // step may only start one.
                                        isAllowVisit = true;

                                    }
                                }catch (Exception e){

                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                try{
                                    // timeUpload uses the "yyyy/MM/dd HH:mm:ss" form sent to the
                                    // server, while dtf2 builds the date and time shown in
                                    // notices.
                                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                                    DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
                                    LocalDateTime time = LocalDateTime.now();
                                    String timeUpload = dtf.format(time);
                                    System.out.println(dtf.format(time));


                                    // The reply comes some time after the tick that started the
                                    // scan, so the work-time check is made again; SESSION and
                                    // OpenBeacon hold the values from the latest full tick.
                                    if(checkWorktime()&&SESSION&&OpenBeacon){
                                        if(isAllowVisit){
                                            if(cusDataforBeacon.size()==0){

                                                // With no paired beacon there is nothing to start,
                                                // and the no-beacon count is cleared.
                                                timecheck = 0;
                                            }
                                            else{
                                                timecheck = 0;
                                                try {
                                                    getLocationPermission(getApplicationContext());
                                                    getDeviceLocation(getApplicationContext());

                                                    // The 99.0 start is a cut-off: rssi -104 gives (-64
                                                    // + 104) / 20 = 2, so 100, which is not below 99 and
                                                    // is skipped; rssi -103 gives 1.95, about 89, and
                                                    // can be chosen.
                                                    double closestDistanceBT = 99.0;
                                                    DeviceBluetoothCustomer closet = null;
                                                    for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                        double curDistanceBT=0;
                                                        curDistanceBT = Caldistance(cusDataforBeacon.get(i).getDeviceBT().Rssi());
                                                        // Only customers whose Auto_checkin is 1 are
                                                        // candidates, and the strict "<" keeps the earlier
                                                        // entry when two distances are equal.
                                                        if (curDistanceBT < closestDistanceBT&&cusDataforBeacon.get(i).getDataCustomer().Auto_checkin==1){
                                                            closestDistanceBT = curDistanceBT;
                                                            closet = cusDataforBeacon.get(i);
                                                        }
                                                    }

                                                    if (closet != null) {
                                                        if (closet.getDataCustomer().Auto_checkin == 1) {
                                                            System.out.println("------------test4-----------------");
                                                            String visitTexstartavisittoCloset = getApplicationContext().getString(R.string.stratvisitedbeacon) + " : " +
                                                                    closet.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                    getApplicationContext().getString(R.string.address) + " "
                                                                    + closet.getDataCustomer().ADD_NUMBER;
                                                            String visitdescriptiontartavisittoCloset = getApplicationContext().getString(R.string.s_date) + " " +
                                                                    dtf2.format(time).substring(0, 10) + " "
                                                                    + getApplicationContext().getString(R.string.t_time) + " "
                                                                    + dtf2.format(time).substring(11,
                                                                    dtf2.format(time).length()) +
                                                                    " " + getApplicationContext().getString(R.string.Minites);

                                                            noti(visitTexstartavisittoCloset,
                                                                    visitdescriptiontartavisittoCloset,

                                                                    true
                                                            );

                                                            // latLngCurrent may still hold the position from
                                                            // before the getDeviceLocation request above, since
                                                            // that result arrives later on the task listener.
                                                            addVisitPlanLine(getApplicationContext(), addVisitData(closet, latLngCurrent, timeUpload));
                                                        }
                                                    } else {
                                                        timecheck = 0;
                                                    }

                                                } catch (Exception e) {
                                                }

                                            }
                                        }else{
                                            // idflag >= 0 means a customer from the visit history
                                            // is among the scanned beacons, so the nearest beacon
                                            // may be a different customer than the one being
                                            // visited.
                                            if(idflag>=0) {
                                                // When the first visit has Auto_checkin 0 and a
                                                // non-blank Beacon_id, it is ended first and then
                                                // the nearest auto-check-in customer is considered
                                                // for a new start.
                                                if (visitdata.get(0).Auto_checkin == 0 && !(visitdata.get(0).Beacon_id.trim().equals(""))) {
                                                    System.out.println("------------test3-----------------");
                                                    timecheck = 0;
                                                    String titleVisitavisittoCloset = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                            visitdata.get(0).CUSTOMERNAME + "\n" +
                                                            getApplicationContext().getString(R.string.address) + " "
                                                            + visitdata.get(0).ADD_NUMBER;
                                                    String descriptionvisittoCloset = getApplicationContext().getString(R.string.s_date) + " " +
                                                            dtf2.format(time).substring(0, 10) + " "
                                                            + getApplicationContext().getString(R.string.t_time) + " "
                                                            + dtf2.format(time).substring(11,
                                                            dtf2.format(time).length()) +
                                                            " " + getApplicationContext().getString(R.string.Minites);

                                                    noti(titleVisitavisittoCloset,
                                                            descriptionvisittoCloset,
                                                            false
                                                    );

                                                    // endVisit sends its requests without waiting for
                                                    // them here, so the start below does not depend on
                                                    // the end finishing.
                                                    endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                    // after end visit
                                                    LocalDateTime timefe = LocalDateTime.now();
                                                    String timeUploadfe = dtf.format(timefe);
                                                    try {
                                                        getLocationPermission(getApplicationContext());
                                                        getDeviceLocation(getApplicationContext());

                                                        // This loop admits any nonzero Auto_checkin while
                                                        // the start below requires exactly 1, so a winner
                                                        // with another value starts nothing.
                                                        double closestDistanceBT = 99.0;
                                                        DeviceBluetoothCustomer closet = null;
                                                        for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                            double curDistanceBT = 0;
                                                            curDistanceBT = Caldistance(cusDataforBeacon.get(i).getDeviceBT().Rssi());
                                                            if (curDistanceBT < closestDistanceBT) {
                                                                if ((cusDataforBeacon.get(i).getDataCustomer().Auto_checkin != 0)) {
                                                                    closestDistanceBT = curDistanceBT;
                                                                    closet = cusDataforBeacon.get(i);
                                                                }
                                                            }
                                                        }

                                                        if (closet != null) {
                                                            if (closet.getDataCustomer().Auto_checkin == 1) {
                                                                String visitTexstartavisittoCloset = getApplicationContext().getString(R.string.stratvisitedbeacon) + " : " +
                                                                        closet.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                        getApplicationContext().getString(R.string.address) + " "
                                                                        + closet.getDataCustomer().ADD_NUMBER;
                                                                String visitdescriptiontartavisittoCloset = getApplicationContext().getString(R.string.s_date) + " " +
                                                                        dtf2.format(timefe).substring(0, 10) + " "
                                                                        + getApplicationContext().getString(R.string.t_time) + " "
                                                                        + dtf2.format(timefe).substring(11,
                                                                        dtf2.format(timefe).length()) +
                                                                        " " + getApplicationContext().getString(R.string.Minites);

                                                                // onPostExecute runs on the main thread, so the
                                                                // start notice is posted to run 2 s after the end
                                                                // notice. In this branch timeUploadfe was
                                                                // taken before the wait.
                                                                final DeviceBluetoothCustomer closetStart = closet;
                                                                handlerBT.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            noti(visitTexstartavisittoCloset,
                                                                                    visitdescriptiontartavisittoCloset,

                                                                                    true
                                                                            );

                                                                            addVisitPlanLine(getApplicationContext(), addVisitData(closetStart, latLngCurrent, timeUploadfe));
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                }, 2000);
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                    }
                                                } else {
                                                    // Reached when the first visit does not match the
                                                    // end-first case; the visit is switched only if the
                                                    // nearest auto-check-in beacon belongs to another
                                                    // customer.
                                                    timecheck = 0;
                                                    try {
                                                        getLocationPermission(getApplicationContext());
                                                        getDeviceLocation(getApplicationContext());

                                                        double closestDistanceBT = 99.0;
                                                        DeviceBluetoothCustomer closet = null;
                                                        for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                            double curDistanceBT=0;
                                                            curDistanceBT = Caldistance(cusDataforBeacon.get(i).getDeviceBT().Rssi());
                                                            if (curDistanceBT < closestDistanceBT){
                                                                if (cusDataforBeacon.get(i).getDataCustomer().Auto_checkin == 1) {
                                                                    closestDistanceBT = curDistanceBT;
                                                                    closet = cusDataforBeacon.get(i);
                                                                }
                                                            }
                                                        }

                                                        // If no scanned customer has Auto_checkin 1, closet
                                                        // is null, this call throws, and the catch below
                                                        // ends the branch with nothing done.
                                                        if (closet.getDataCustomer().CUSTOMER_CODE.equals(cusDataforBeacon.get(idflag).getDataCustomer().CUSTOMER_CODE)) {

                                                            // The nearest beacon is the customer being visited,
                                                            // so the visit stays open and the no-beacon count is
                                                            // cleared.
                                                            timecheck = 0;
                                                        } else {
                                                            if (closet.getDataCustomer().Auto_checkin == 1) {
                                                                System.out.println("------------test1-----------------");

                                                                String titleVisitavisittoCloset = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                                        visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                        getApplicationContext().getString(R.string.address) + " "
                                                                        + visitdata.get(0).ADD_NUMBER;
                                                                String descriptionvisittoCloset = getApplicationContext().getString(R.string.s_date) + " " +
                                                                        dtf2.format(time).substring(0, 10) + " "
                                                                        + getApplicationContext().getString(R.string.t_time) + " "
                                                                        + dtf2.format(time).substring(11,
                                                                        dtf2.format(time).length()) +
                                                                        " " + getApplicationContext().getString(R.string.Minites);

                                                                // The end notice uses the time read when the reply
                                                                // was handled, while the start notice in the
                                                                // runnable reads the clock again 2 s later.
                                                                noti(titleVisitavisittoCloset,
                                                                        descriptionvisittoCloset,
                                                                        false
                                                                );
                                                                endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);

                                                                // The final copy lets the delayed runnable use the
                                                                // chosen customer, since closet is a local that is
                                                                // not effectively final.
                                                                final DeviceBluetoothCustomer closetStart = closet;
                                                                handlerBT.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            LocalDateTime timefe = LocalDateTime.now();
                                                                            String timeUploadfe = dtf.format(timefe);

                                                                            String visitTexstartavisittoCloset = getApplicationContext().getString(R.string.stratvisitedbeacon) + " : " +
                                                                                    closetStart.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                                    getApplicationContext().getString(R.string.address) + " "
                                                                                    + closetStart.getDataCustomer().ADD_NUMBER;
                                                                            String visitdescriptiontartavisittoCloset = getApplicationContext().getString(R.string.s_date) + " " +
                                                                                    dtf2.format(timefe).substring(0, 10) + " "
                                                                                    + getApplicationContext().getString(R.string.t_time) + " "
                                                                                    + dtf2.format(timefe).substring(11,
                                                                                    dtf2.format(timefe).length()) +
                                                                                    " " + getApplicationContext().getString(R.string.Minites);

                                                                            noti(visitTexstartavisittoCloset,
                                                                                    visitdescriptiontartavisittoCloset,

                                                                                    true
                                                                            );

                                                                            addVisitPlanLine(getApplicationContext(), addVisitData(closetStart, latLngCurrent, timeUploadfe));
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                }, 2000);
                                                                timecheck = 0;
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }else if(visitdata.size()>=1){
                                                try {
                                                    // A first visit with Auto_checkin 0 and a beacon id
                                                    // is ended right away, without waiting for the
                                                    // no-beacon count.
                                                    if (visitdata.get(0).Auto_checkin == 0 && !visitdata.get(0).Beacon_id.trim().equals("")) {
                                                        String title = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                                visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                getApplicationContext().getString(R.string.address) + " "
                                                                + visitdata.get(0).ADD_NUMBER;
                                                        String description = getApplicationContext().getString(R.string.s_date) + " " +
                                                                dtf2.format(time).substring(0, 10) + " "
                                                                + getApplicationContext().getString(R.string.t_time) + " "
                                                                + dtf2.format(time).substring(11,
                                                                dtf2.format(time).length()) +
                                                                " " + getApplicationContext().getString(R.string.Minites);
                                                        System.out.println("------------test0-----------------");

                                                        timecheck = 0;
                                                        noti(title,
                                                                description,
                                                                false
                                                        );
                                                        endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                    } else {
                                                        try {
                                                            // The cut-off is wider than in the other branches:
                                                            // rssi -124 gives 60 / 20 = 3, so 1000, and is
                                                            // skipped, while rssi -123 gives 2.95, about 891,
                                                            // and can be chosen.
                                                            double closestDistance = 999.0;
                                                            getLocationPermission(getApplicationContext());
                                                            getDeviceLocation(getApplicationContext());

                                                            double curDistanceBT;
                                                            DeviceBluetoothCustomer closetBT = null;
                                                            for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                                curDistanceBT = Caldistance(cusDataforBeacon.get(i).getDeviceBT().Rssi());
                                                                // The Auto_checkin == 1 test sits in this condition,
                                                                // so any closetBT found already has that value when
                                                                // it is checked below.
                                                                if (curDistanceBT < closestDistance && cusDataforBeacon.get(i).getDataCustomer().Auto_checkin == 1) {
                                                                    closestDistance = curDistanceBT;
                                                                    closetBT = cusDataforBeacon.get(i);
                                                                }
                                                            }

                                                            if (closetBT != null) {
                                                                if (closetBT.getDataCustomer().Auto_checkin == 1) {
                                                                    System.out.println("------------test5-----------------");
                                                                    timecheck = 0;
                                                                    String title = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                                            visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                            getApplicationContext().getString(R.string.address) + " "
                                                                            + visitdata.get(0).ADD_NUMBER;
                                                                    String description = getApplicationContext().getString(R.string.s_date) + " " +
                                                                            dtf2.format(time).substring(0, 10) + " "
                                                                            + getApplicationContext().getString(R.string.t_time) + " "
                                                                            + dtf2.format(time).substring(11,
                                                                            dtf2.format(time).length()) +
                                                                            " " + getApplicationContext().getString(R.string.Minites);


                                                                    noti(title,
                                                                            description,
                                                                            false
                                                                    );
                                                                    // The open visit belongs to a customer not in range,
                                                                    // and another auto-check-in customer is nearest, so
                                                                    // the visit is ended and one at that customer is
                                                                    // started 2 s later.
                                                                    endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                                    // after end visit
                                                                    String titlevisitafterendvisit = getApplicationContext().getString(R.string.stratvisitedbeacon) + " : " +
                                                                            closetBT.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                            getApplicationContext().getString(R.string.address) + " "
                                                                            + closetBT.getDataCustomer().ADD_NUMBER;
                                                                    final DeviceBluetoothCustomer closetStart = closetBT;
                                                                    handlerBT.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                LocalDateTime timefe = LocalDateTime.now();
                                                                                String timeUpload = dtf.format(timefe);
                                                                                String descriptionafterendvisit = getApplicationContext().getString(R.string.s_date) + " " +
                                                                                        dtf2.format(timefe).substring(0, 10) + " "
                                                                                        + getApplicationContext().getString(R.string.t_time) + " "
                                                                                        + dtf2.format(timefe).substring(11,
                                                                                        dtf2.format(timefe).length()) +
                                                                                        " " + getApplicationContext().getString(R.string.Minites);

                                                                                noti(titlevisitafterendvisit,
                                                                                        descriptionafterendvisit,

                                                                                        true
                                                                                );


                                                                                addVisitPlanLine(getApplicationContext(), addVisitData(closetStart, latLngCurrent, timeUpload));
                                                                            } catch (Exception e) {
                                                                            }
                                                                        }
                                                                    }, 2000);

                                                                } else {
                                                                    try {
                                                                        timecheck = timecheck + 1;
                                                                        if (timecheck >= 12) {
                                                                            System.out.println("------------test6-----------------");
                                                                            Toast.makeText(getApplicationContext(), "Check1 " + timecheck, Toast.LENGTH_LONG).show();

                                                                            String title = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                                                    visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                                    getApplicationContext().getString(R.string.address) + " "
                                                                                    + visitdata.get(0).ADD_NUMBER;
                                                                            String description = getApplicationContext().getString(R.string.s_date) + " " +
                                                                                    dtf2.format(time).substring(0, 10) + " "
                                                                                    + getApplicationContext().getString(R.string.t_time) + " "
                                                                                    + dtf2.format(time).substring(11,
                                                                                    dtf2.format(time).length()) +
                                                                                    " " + getApplicationContext().getString(R.string.Minites);


                                                                            noti(title,
                                                                                    description,
                                                                                    false
                                                                            );
                                                                            endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, true);

                                                                            timecheck = 0;
                                                                        }

                                                                    } catch (Exception e) {
                                                                    }

                                                                }
                                                            } else {
                                                                // No scanned customer qualifies, so one more reply
                                                                // counts toward the limit. Example: starting from 0,
                                                                // the sixth such reply in a row brings timecheck to
                                                                // 6, ends the visit with beaconbool true and resets
                                                                // the count; any branch that sets it to 0 in between
                                                                // starts the count again.
                                                                timecheck = timecheck + 1;
                                                                if (timecheck >= 6) {
                                                                    System.out.println("------------test7-----------------");
                                                                    String title = getApplicationContext().getString(R.string.endvisitedbeacon) + " : " +
                                                                            visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                            getApplicationContext().getString(R.string.address) + " "
                                                                            + visitdata.get(0).ADD_NUMBER;
                                                                    String description = getApplicationContext().getString(R.string.s_date) + " " +
                                                                            dtf2.format(time).substring(0, 10) + " "
                                                                            + getApplicationContext().getString(R.string.t_time) + " "
                                                                            + dtf2.format(time).substring(11,
                                                                            dtf2.format(time).length()) +
                                                                            " " + getApplicationContext().getString(R.string.Minites);

                                                                    noti(title,
                                                                            description,
                                                                            false
                                                                    );
                                                                    endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, true);

                                                                    timecheck = 0;
                                                                }

                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }

                                }catch (Exception e){

                                }
                            }
                        }.execute();



                    }
                }
                @Override
                public void onFail(String message) {
                }

                @Override
                public void onError(String message) {
                    Log.d("TAG", "connectLogIn onError: " + message);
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
     * Keeps scan results that have a scan record and a non-empty device name. Each new id from
     * bytesToHex is appended to list_uuid_Bt and, with the name and RSSI, to DeviceCusBT at the
     * same index; a repeated id is skipped, so the first RSSI seen in a scan is the one kept.
     */
    private void addBluetoothDevice(ScanResult result) throws IOException {

        if (result.getScanRecord() != null && result.getDevice().getName() != null && !result.getDevice().getName().isEmpty()) {
            String datetest = "";
            datetest = bytesToHex(result.getScanRecord().getBytes());
            if (list_uuid_Bt.indexOf(datetest) < 0) {
                DeviceCusBT.add(new DeviceBT(result.getDevice().getName(), bytesToHex(result.getScanRecord().getBytes()), result.getRssi()));
                list_uuid_Bt.add(datetest);
            }
        }

    }

    /**
     * Builds the plan line for starting a visit at the chosen customer, with an id of "VT" +
     * username + Utils.getDateTime3(), for the customer's address and code. latLngCurrent is read
     * directly, so a null value throws here. Every caller wraps this in a try, so that start is
     * dropped.
     */
    private AddVisitPlanLineNew addVisitData(DeviceBluetoothCustomer closet, LatLng latLngCurrent,String timeUpload) {
        // The constructor arguments are positional, so their order must match AddVisitPlanLineNew;
        // latitude and longitude go in as strings from the passed position.
        String type_visit = "OUT";
        double lat = latLngCurrent.latitude;
        double lon = latLngCurrent.longitude;

        String visitplanlineBT = "VT" + user.getUsername() + Utils.getDateTime3();


        return new AddVisitPlanLineNew(visitplanlineBT, closet.getDataCustomer().CUSTOMER_ADDRESS_ID, type_visit, "PDA", closet.getDataCustomer().CUSTOMER_CODE, Utils.getDateTimeMin(), "", String.valueOf(lat), "", String.valueOf(lon), "", "", "visitting", user.getUsername(), "YES", Utils.getDateTime(),
                timeUpload,license, user.getToken());
    }

    /**
     * getAdapter gives the device's default adapter; mScanning starts false because no scan has
     * begun yet.
     */
    private void getBluetoothAdapterAndLeScanner() {
        // Get BluetoothAdapter and BluetoothLeScanner.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        mScanning = false;
    }

    private void endVisit(String VisitPanLineId, String visit_date_in,boolean beaconbool) {
        if (Utils.isGPS(this)) {
            if (NetworkConnectCheck.isNetworkConnected(this)) {

                LatLng latLng = Utils.getLatLng(this);
                // Without a known position nothing is sent, and the visit stays open until a later
                // check ends it.
                if (latLng != null) {
                    String latitude = String.valueOf(latLng.latitude);
                    String longitude = String.valueOf(latLng.longitude);

                    UpdateVisit updateVisit = new UpdateVisit("",
                            VisitPanLineId, "",
                            latitude, "",
                            longitude, "",
                            "visited",
                            user.getUsername(),
                            visit_date_in,
                            Utils.getDateTime(), license, user.getToken());

                    visitPresenter.updateVisit(updateVisit, new ListenerResponseVisit.updateEndVisit() {
                        @Override
                        public void onSuccess(ArrayList<UploadVisitNodeResponse> list) {
                            String id_add = "TD" + user.getUsername() + Utils.getDateTime3();
                            AddVisitTodoLineNew todoLine = new AddVisitTodoLineNew(id_add,
                                    list.get(0).data.get(0).visit_plan_line_id,
                                    "1",
                                    "1",
                                    "finish",
                                    "",
                                    "",
                                    user.getUsername(),
                                    Utils.getDateTimeMin(),
                                    user.getUsername(),
                                    Utils.getDateTimeMin(), license, user.getToken());

                            visitPresenter.addVisitTodoLine(todoLine, Utils.getDateTimeMin(), new ListenerResponseVisit.uploadTodoListLine() {
                                @Override
                                public void onSuccess(ArrayList<UploadVisitTodoNodeResponse> list, String date) {
                                    String id_add_p = "QL" + user.getUsername() + Utils.getDateTime3();
                                    AddQlog addQlog = new AddQlog(id_add_p,
                                            list.get(0).data.get(0).visit_line_todo_id,
                                            "write",
                                            "",
                                            "",
                                            "MOBILE",
                                            "1",
                                            "1",
                                            "1",
                                            "1",
                                            user.getUsername(),
                                            date, user.getUsername(),
                                            date, license, user.getToken());

                                    visitPresenter.addQlog(addQlog, new ListenerResponseVisit.uploadQlog() {
                                        @Override
                                        public void onSuccess(ArrayList<UploadQlogNewNodeResponse> addQlogNodes) {

                                        }

                                        @Override
                                        public void onFail(String message) {

                                        }

                                    });

                                }

                                @Override
                                public void onFail(String message) {

                                }

                            });

                        }

                        @Override
                        public void onFail(String message) {

                        }

                    });
                }

            } else {//alert turn on internet

                visitPresenter.alertNoInternet(new ListenerResponseVisit.dialogVisitListener() {
                    @Override
                    public void ok(Dialog dialog) {


                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }

                    @Override
                    public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> uploadVisitNodes, String latlng) {

                    }

                    @Override
                    public void addPlanFail() {

                    }
                });
            }
        } else {//alert turn on GPS

            // Only the count-based ends pass true; they reschedule the tick here before the GPS
            // alert is raised.
            if (beaconbool) {
                handlerBT.removeCallbacks(runnable);
                handlerBT.postDelayed(runnable, time_upload);
            }
            visitPresenter.alertCloseGPS(new ListenerResponseVisit.dialogVisitListener() {
                @Override
                public void ok(Dialog dialog) {

                }

                @Override
                public void cancel(Dialog dialog) {

                }

                @Override
                public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> uploadVisitNodes, String latLng) {

                }

                @Override
                public void addPlanFail() {

                }
            });

        }


    }

    /**
     * Assigned in runner(); handlerBT and mHandler both post this same instance, so
     * removeCallbacks(runnable) on either handler matches it.
     */
    private Runnable runnable;

    /**
     * Always returns true.
     */
    private boolean isCheckstatus() {
        return true;
    }
}
