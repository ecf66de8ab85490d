/*
 * Runs a started background service that turns nearby Bluetooth beacons into automatic visit
 * check-ins and check-outs for the signed-in user. Accelerometer motion starts AltBeacon ranging,
 * and a long still spell stops it. Each range callback merges the seen beacon UUIDs and distances
 * into two parallel lists, and every few callbacks the nearest beacon is compared with the tracked
 * one to decide whether to fetch the beacon customers. The response pairs customers with ranged
 * beacons, and checkVisit compares them with the open visit from visit history, ending it through
 * endVisit and starting a new one through addVisitPlanLine. The shared preference flag
 * Statustimoutbeacon is written true while such a request is pending and false by most outcomes,
 * because range evaluation and the Bluetooth-off branch of the repeating TimeLoop act only while
 * it is false.
 */
package ws.mirirex.tigerearth.bams.backgroud_service_autovisti;

import android.Manifest;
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
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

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

/**
 * Implements BeaconConsumer, so BeaconManager.bind(this) in onStartCommand leads to
 * onBeaconServiceConnect, where the notifiers are registered. State lives in fields shared by the
 * sensor listener, the range notifier, the TimeLoop runnable, the handlerBT runnables and the
 * network response handlers. Several AsyncTask doInBackground bodies write the same fields
 * (visitdata, cusData, cusDataforBeacon, uuidlastbeacon, idflag) from a worker thread.
 */
public class Beaconservice extends Service implements BeaconConsumer {
protected static final int DEFAULT_TIMEOUT = 1000;
    protected static final int EXTENDED_TIMEOUT = 5000;
    /**
     * Session state of the stored user, reread on every TimeLoop tick and every range evaluation;
     * both the range evaluation gate and checkVisit require it to be true before any visit is
     * started or switched.
     */
    private boolean SESSION;
    private VisitPresenter visitPresenter;
    private Handler mServiceHandler;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Preferences file bamsTest.PREFERENCE_HOST_USER, reread on each tick and evaluation. It holds
     * the beacon check-in switch (bamsTest.get_beacon_checkin), the Statustomeout and
     * Statustimoutbeacon flags, and the last notification tag written by noti.
     */
    SharedPreferences pf;
    Sensor mAccelerometer;
    SensorManager mSensorManager;
    /**
     * Accelerometer sensors found at start. When it is empty the motion listener is neither
     * registered nor unregistered, and since ranging is started only from that listener, no
     * ranging begins.
     */
    List list;
    protected LocationListener locationListener;
    protected LocationManager locationManager;
    /**
     * Source of the username, token and department id sent with every request built here;
     * refreshed from PreferencesData on each tick.
     */
    private PreferencesData.User user;
    private String license = "";
    /**
     * Second copy of the stored user, read only for its session flag, which goes into SESSION.
     */
    private PreferencesData.User userPFD;
    private boolean flag;
    /**
     * Last beacon customer list returned by the server; replaced by each customer response and
     * scanned for Beacon_id matches.
     */
    private List<CustomerNearByResponse.Datum> cusData;
    /**
     * Position sent with new visit lines. It is refreshed from Utils.getLatLng in onStartCommand
     * and on each tick, and by the completion listener in getDeviceLocation when a last location
     * arrives.
     */
    private LatLng latLngCurrent;
    /**
     * Gate for getDeviceLocation; getLocationPermission sets it to true once both location
     * permissions are granted.
     */
    private Boolean mLocationPermissionsGranted = false;
    /**
     * True when the preference int bamsTest.get_beacon_checkin is nonzero; reread on each tick and
     * each evaluation, and required by every path that starts or ends a beacon visit from the
     * range evaluation.
     */
    private boolean OpenBeacon = true;
    private boolean mScanning;
    /**
     * True only when the latest visit history had no open visit; it selects the start branch in
     * checkVisit's onPostExecute.
     */
    private boolean isAllowVisit;
    /**
     * Set false in checkVisit when the first open visit has a blank Beacon_id, which makes the
     * onPostExecute gate fail so a visit opened without a beacon is not ended or switched.
     */
    private boolean isAllowVisitcheck;
    HandlerThread handlerThread;
    private Handler mHandler;
    /**
     * Lookup table for bytesToHex: index 0 to 15 is a 4-bit value and the entry is its hex digit.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private NotificationManagerCompat notificationManager;
    /**
     * Number of notifications posted by noti on this instance. Value 0 selects the foreground
     * path; later values become the notification ids, so each one stays separate.
     */
    int j = 0;
    private BluetoothLeScanner mBluetoothLeScanner;
    private ScanCallback scanCallback;
    private BluetoothAdapter mBluetoothAdapter;
    private List<DeviceBT> ListDeviceBT;
    /**
     * Customers whose Beacon_id matches a ranged beacon, each paired with that beacon's DeviceBT
     * and distance. callApiCustomerAllbeacon rebuilds it, checkVisit reads it, and idflag indexes
     * into it.
     */
    private List<DeviceBluetoothCustomer> cusDataforBeacon;
    private BeaconManager beaconManager = null;
    /**
     * Range callbacks since the last evaluation. The evaluation runs when it reaches
     * checkloopbeacon and resets it to 0; TimeLoop and the Bluetooth-off path also reset it.
     */
    int timesecond = 0;
    /**
     * Evaluations without a usable beacon. The range notifier ends a visit from 12 on, checkVisit
     * from 6, and Callallcustomerbeacon_only_havevisit from 12. Any path that sees the tracked
     * beacon or starts a visit resets it to 0.
     */
    int timecheck = 0;
    /**
     * Delay in milliseconds that endVisit uses to re-post the TimeLoop tick when GPS is off and
     * auto_checkin is true, in place of the usual 2000 or 5000 ms.
     */
    private int time_upload = 1000;
    /**
     * Upper-case UUIDs of beacons ranged since the last clear, kept parallel to DeviceCusBT. Index
     * i in both lists names the same beacon, and every add or remove touches both lists at the
     * same index.
     */
    ArrayList<String> list_uuid_Bt = new ArrayList<>();
    SensorEvent eventchecksensor = null;
    /**
     * Previous accelerometer reading per axis. An x value of 0 is taken to mean there is no
     * reading yet.
     */
    double xloop = 0;
    double yloop = 0;
    double zloop = 0;
    /**
     * TimeLoop ticks since the last detected motion. At 2000 ms per tick, the still limit of 60
     * ticks is about 120 s; at 5000 ms per tick it is about 300 s.
     */
    int time2min = 0;
    // Starts ranging when the device moves and stops it after a long still period
    SensorEventListener sel = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The first reading only seeds the previous values and makes no decision. A later
            // reading whose x is exactly 0 seeds again in the same way.
            if (xloop == 0) {
                xloop = event.values[0];
                yloop = event.values[1];
                zloop = event.values[2];
            } else {
                double minx = 0;
                double maxx = 0;
                double miny = 0;
                double maxy = 0;
                double minz = 0;
                double maxz = 0;
                double cal_x = 0, cal_y = 0, cal_z = 0;
                // For x and y the larger absolute value minus the smaller one is the gap, so the
                // sign is ignored. Example: previous 0.3 and now -1.5 gives 1.5 - 0.3 = 1.2, which
                // counts as motion; previous 0.3 and now -0.9 gives 0.6, which does not; previous
                // 1.0 and now -1.0 gives 0.
                if (Math.abs(xloop) > Math.abs(event.values[0])) {
                    maxx = Math.abs(xloop);
                    minx = Math.abs(event.values[0]);
                } else {
                    maxx = Math.abs(event.values[0]);
                    minx = Math.abs(xloop);

                }

                if (Math.abs(yloop) > Math.abs(event.values[1])) {
                    maxy = Math.abs(yloop);
                    miny = Math.abs(event.values[1]);
                } else {
                    maxy = Math.abs(event.values[1]);
                    miny = Math.abs(yloop);
                }

                if (zloop > event.values[2]) {
                    maxz = Math.abs(zloop);
                    minz = Math.abs(event.values[2]);
                } else {
                    maxz = Math.abs(event.values[2]);
                    minz = Math.abs(zloop);
                }
                cal_x = maxx - minx;
                cal_y = maxy - miny;
                cal_z = maxz - minz;
                // Motion resets the still counter and starts ranging once. statusbeaconstart stops
                // a second startRanging call while ranging already runs, and only the still branch
                // below sets it back to false.
                if (cal_x >= 1 || cal_y >= 1 || cal_z >= 1) {
                    time2min = 0;
                    if (!statusbeaconstart) {
                        try {
                            statusbeaconstart = true;
                            beaconManager.startRangingBeaconsInRegion(region);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Runs on every still reading once 60 ticks have passed, because time2min is
                    // reset only by motion. It clears the tracked beacon, the streak counters and
                    // both ranged lists, so the next ranging session starts empty. The stop call
                    // itself is guarded by statusbeaconstart, so it happens once.
                    if (time2min >= 60) {
                        uuidlastbeacon="";
                        timecheck = 0;
                        timesecond = 0;
                        list_uuid_Bt.clear();
                        DeviceCusBT.clear();
                        checkuuidbeaconforlast=0;
                        checkbeaconmeet=0;
                        if (statusbeaconstart) {
                            statusbeaconstart = false;
                            try {
                                beaconManager.stopRangingBeaconsInRegion(region);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Stored after the comparison, so the next event is compared with this reading and
                // not with the first one.
                xloop = event.values[0];
                yloop = event.values[1];
                zloop = event.values[2];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * True while ranging started by the motion listener is running.
     */
    boolean statusbeaconstart = false;
    /**
     * Set true by an evaluation that saw beacons. It lets one endVisitforBT call run after beacons
     * vanish or Bluetooth goes off, even when uuidlastbeacon is already empty; that call clears it
     * again.
     */
    boolean check_endvisit = true;

    /**
     * Delay between TimeLoop ticks: 2000 ms normally, 5000 ms while beacon check-in is on,
     * Bluetooth is off and neither timeout flag is set.
     */
    int timeloop = 2000;
    private Runnable runnable;
    /**
     * All three identifiers are null, so the region matches every beacon the registered parser
     * decodes. Both monitoring and ranging use this one instance, which the stop call needs.
     */
    final Region region = new Region("myBeaons", null, null, null);
    /**
     * Copies of the preferences Statustomeout and Statustimoutbeacon, read on each tick and
     * evaluation. Either one being true keeps the range evaluation from running.
     */
    boolean statuswotktime = false, statuswotktimebeacon = false;
    ArrayList<DeviceBT> DeviceCusBT = new ArrayList<>();
    /**
     * Upper-case beacon UUID of the visit currently treated as open. An empty string means nothing
     * is tracked, which forces a customer request at the next evaluation.
     */
    String uuidlastbeacon = "";
    /**
     * Consecutive evaluations whose nearest beacon differs from uuidlastbeacon; at 4 a customer
     * request is made.
     */
    int checkbeaconmeet = 0;
    /**
     * Created with the looper of the thread that constructs the service. It runs the TimeLoop
     * ticks, the list clearing from clearRangedBeacons and the delayed visit starts in checkVisit.
     */
    Handler handlerBT = new Handler();
    /**
     * Set on the fourth request made while uuidlastbeacon is empty (loopcheckspaceuuid counts
     * them) and cleared by a request made with a tracked beacon. While it is true, checkVisit
     * adopts an open visit's beacon instead of ending that visit.
     */
    boolean statusCheckfirst = false;
    /**
     * Range callbacks per evaluation: 5 normally, and 10 while statusCheckfirst is set.
     */
    int checkloopbeacon = 5;
    /**
     * Consecutive evaluations whose nearest beacon equals uuidlastbeacon; at 10 a refresh request
     * is made and the count restarts.
     */
    int checkuuidbeaconforlast = 0;
    int loopcheckspaceuuid = 0;
    /**
     * Index in cusDataforBeacon of a ranged customer that has an open visit, or -1 when there is
     * none. checkVisit's doInBackground sets it and onPostExecute branches on it.
     */
    private int idflag = -1;
    /**
     * Open visits from the last history response. Entry 0 is treated as the current visit
     * everywhere it is read.
     */
    private ArrayList<GetVisitHistoryNodeResponse.Data> visitdata;
    String cusidVisitAndBeacon = "";
    /**
     * Repeat count of sightings of customerIdlast in Callallcustomerbeacon_only_havevisit; most
     * decision paths reset it to 0.
     */
    int checkbeacon = 0;
    /**
     * Customer code whose beacon sightings checkbeacon counts; an empty string means none.
     */
    String customerIdlast = "";
    /**
     * Runs on every start request, and each call repeats the setup below: parser, bind, sensor
     * listener and TimeLoop. The handler thread is created only once. Returns START_STICKY, so
     * the system recreates the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ListDeviceBT = new ArrayList<>();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        list = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        cusData = new ArrayList<>();
        pf = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
        user = PreferencesData.user(getBaseContext());
        license = PreferencesData.license(getBaseContext());
        latLngCurrent = Utils.getLatLng(getBaseContext());
        userPFD = PreferencesData.user(getBaseContext());
        SESSION = userPFD.isSession();
        // Rebuilt here and on every tick, so endVisit uses the current user and license.
        visitPresenter=new VisitPresenter(this,user,license);
        SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
        beaconManager = BeaconManager.getInstanceForApplication(getBaseContext());
        // Layout string in the library's format: bytes 2-3 must match 0215, identifier 1 is the 16
        // bytes 4-19, identifier 2 is bytes 20-21, identifier 3 is bytes 22-23, and byte 24 is the
        // power. Identifier 1 is the value the range notifier keys beacons by.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // Leads to onBeaconServiceConnect, where monitoring starts and the range notifier is
        // attached.
        beaconManager.bind(this);
        // Only the first start request creates the handler thread; later requests reuse it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ServiceStartArguments");
            handlerThread.start();
            mServiceHandler = new Handler(handlerThread.getLooper());
        }
        // Initialize the handler instance

        mHandler = new Handler();
        // 3 is the value of SensorManager.SENSOR_DELAY_NORMAL. The listener is registered on the
        // default accelerometer, not on the linear-acceleration sensor read above.
        if (list.size() > 0) {
            mSensorManager.registerListener(sel, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 3);
        }
        // Clears any pending flag left from an earlier run. A stale true would keep every range
        // evaluation and the Bluetooth-off branch from running.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("Statustimoutbeacon", false);
        editor.apply();
        // Each start request calls this again; the chain merging described at TimeLoop keeps a
        // single repeating tick.
        TimeLoop();
        return START_STICKY;
    }

    /**
     * Schedules a self-repeating tick on handlerBT. run() re-posts whatever the runnable field
     * holds, so when a later call replaces the field, the older instance runs once more, removes
     * the new pending post and posts the new runnable, leaving one chain.
     */
    private void TimeLoop() {
       runnable = new Runnable() {
            public void run() {
                // Drives the still timeout in the motion listener: 60 ticks without motion stop
                // ranging.
                time2min++;
                // Refreshes user data and the presenter. Exceptions are ignored, so a failed read
                // keeps the values from the previous tick.
                try {
                    pf = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    user = PreferencesData.user(getBaseContext());
                    license = PreferencesData.license(getBaseContext());
                    latLngCurrent = Utils.getLatLng(getBaseContext());
                    userPFD = PreferencesData.user(getBaseContext());
                    SESSION = userPFD.isSession();
                    visitPresenter =new VisitPresenter(Beaconservice.this , user, license);
                } catch (Exception e) {
                }
                 // Beacon check-in is switched on by any nonzero value of
                 // bamsTest.get_beacon_checkin.
                 if (pf.getInt("bamsTest.get_beacon_checkin", 0) == 0) {
                    OpenBeacon = false;
                } else {
                    OpenBeacon = true;
                }
                // Bluetooth state is read fresh on every tick, so turning the adapter off is seen
                // within one tick.
                BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
                boolean mBluetoothAdapter2 = mBluetoothAdapter.isEnabled();
                statuswotktimebeacon = pf.getBoolean("Statustimoutbeacon", false);
                statuswotktime = pf.getBoolean("Statustomeout", false);
                // Bluetooth switched off: close the running beacon visit
                if (OpenBeacon && mBluetoothAdapter2 == false && !statuswotktime && !statuswotktimebeacon) {
                    // Ticks slow to 5 s while Bluetooth stays off.
                    timeloop = 5000;
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                    try {
                        // The visit ends once per off spell: check_endvisit is cleared here and
                        // set again only by an evaluation that sees beacons, and uuidlastbeacon is
                        // emptied below. The flag is written true, so later ticks skip this branch
                        // until an endVisitforBT handler writes false.
                        if (!uuidlastbeacon.equals("") || check_endvisit) {
                            check_endvisit = false;
                            editor.putBoolean("Statustimoutbeacon", true);
                            editor.apply();
                            endVisitforBT();
                        }
                    } catch (Exception e) {
                    }
                    // Counters restart, so the idle count and the callback count begin again when
                    // Bluetooth comes back.
                    timesecond = 0;
                    timecheck = 0;
                    uuidlastbeacon = "";
                } else {
                    timeloop = 2000;
                }
                // Removing before posting keeps a single pending post of the field runnable.
                handlerBT.removeCallbacks(runnable);
                handlerBT.postDelayed(runnable, timeloop);
            }
        };
        handlerBT.removeCallbacks(runnable);
        handlerBT.postDelayed(runnable, timeloop);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Undoes onStartCommand's registrations: the sensor listener, the beacon binding, the pending
     * tick and the handler thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list.size() > 0) {
            mSensorManager.unregisterListener(sel);
        }
        beaconManager.unbind(this);
        handlerBT.removeCallbacks(runnable);
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * Attaches monitor and range notifiers and starts monitoring. Ranging, which feeds the range
     * notifier, is started and stopped only by the motion listener.
     */
    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region arg0) {
            }

            @Override
            public void didExitRegion(Region region) {
            }

            // Region state changes are only printed; no visit logic depends on monitoring.
            @Override
            public void didDetermineStateForRegion(int i, Region region) {
                System.out.println("I have just switched from seeing/not seeing beacons: " + i);
            }
        });
        beaconManager.addRangeNotifier(new RangeNotifier() {
            // Each callback merges the ranged beacons into the parallel lists. Every
            // checkloopbeacon callbacks it evaluates them and may request customers, end a visit,
            // or clear state.
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

                timesecond++;
                if (beacons.size() > 0) {
                    for (Beacon beacon : beacons) {
                        // Identifier 1 as text, upper-cased with Locale.ROOT, so matching against
                        // server Beacon_id values, which are upper-cased the same way, ignores
                        // case.
                        String bluetoothName = String.valueOf(beacon.getId1());
                        int i = list_uuid_Bt.indexOf(bluetoothName.toUpperCase(Locale.ROOT));
                        // A beacon seen in any earlier callback since the last clear stays in the
                        // lists even when it is absent now, so the nearest pick uses the latest
                        // distance each beacon reported.
                        if (i < 0) {
                            list_uuid_Bt.add(bluetoothName.toUpperCase(Locale.ROOT));
                            DeviceCusBT.add(new DeviceBT(bluetoothName.toUpperCase(Locale.ROOT), beacon.getDistance()));
                        } else {
                            // Move the beacon to the end with its latest distance
                            list_uuid_Bt.remove(i);
                            DeviceCusBT.remove(i);
                            list_uuid_Bt.add(bluetoothName.toUpperCase(Locale.ROOT));
                            DeviceCusBT.add(new DeviceBT(bluetoothName.toUpperCase(Locale.ROOT), beacon.getDistance()));
                        }
                    }

                }
                 // Example: with checkloopbeacon at 5, callbacks 1 to 4 only collect beacons; the
                 // 5th rereads settings and Bluetooth state, evaluates, and restarts timesecond at
                 // 0.
                 if (timesecond >= checkloopbeacon) {
                    userPFD = PreferencesData.user(getApplicationContext());
                    SESSION = userPFD.isSession();
                    pf = getApplicationContext().getSharedPreferences("bamsTest.PREFERENCE_HOST_USER", Context.MODE_PRIVATE);
                    if (pf.getInt("bamsTest.get_beacon_checkin", 0) == 0) {
                        OpenBeacon = false;
                    } else {
                        OpenBeacon = true;
                    }
                    BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                    statuswotktime = pf.getBoolean("Statustomeout", false);
                    statuswotktimebeacon=pf.getBoolean("Statustimoutbeacon", false);
                    BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
                    boolean mBluetoothAdapter2 = mBluetoothAdapter.isEnabled();
                    timesecond = 0;
                    // Everything must hold: permissions, checked in for work, session, the beacon
                    // check-in switch, Bluetooth on, and neither timeout flag. While a request is
                    // pending (Statustimoutbeacon true) evaluation is skipped, but the lists keep
                    // filling.
                    if (android10BluetoothPermission() && checkWorktime() && SESSION && OpenBeacon && mBluetoothAdapter2 && !statuswotktime &&!statuswotktimebeacon) {
                        SharedPreferences.Editor editor = pf.edit();
                      if (list_uuid_Bt.size() > 0) {
                            // Marks that beacons were seen, so a later loss of beacons or
                            // Bluetooth ends the visit once through endVisitforBT.
                            check_endvisit = true;
                            try {
                                timesecond = 0;
                                if (android10BluetoothPermission() && checkWorktime() && SESSION && OpenBeacon && mBluetoothAdapter2) {
                                    // Nearest beacon by reported distance. A beacon is picked only
                                    // if its distance is below 999; if none is, nameBTmin stays
                                    // empty.
                                    double distance_min = 999;
                                    String nameBTmin = "";
                                    try {
                                        for (DeviceBT DT : DeviceCusBT) {
                                            if (DT.getDistance() < distance_min) {
                                                distance_min = DT.getDistance();
                                                nameBTmin = DT.getuuid().toUpperCase(Locale.ROOT);
                                            }
                                        }

                                        // Two streak counters. A different nearest beacon grows
                                        // checkbeaconmeet and zeroes the other counter; the same
                                        // nearest beacon grows checkuuidbeaconforlast and zeroes
                                        // checkbeaconmeet.
                                        if (!nameBTmin.toUpperCase(Locale.ROOT).trim().equals(uuidlastbeacon.toUpperCase(Locale.ROOT).trim())) {
                                            checkbeaconmeet++;
                                            checkuuidbeaconforlast = 0;
                                        } else {
                                            checkuuidbeaconforlast++;
                                           checkbeaconmeet = 0;
                                        }
                                        // Customers are requested when nothing is tracked, after 4
                                        // evaluations in a row with a different nearest beacon, or
                                        // after 10 in a row with the same one. Example: tracked A
                                        // and nearest B four times gives checkbeaconmeet 1, 2, 3,
                                        // 4, and the request goes out on the fourth; nearest A ten
                                        // times refreshes on the tenth.
                                        if (uuidlastbeacon.equals("") || (!uuidlastbeacon.equals("") && checkbeaconmeet == 4)|| (!uuidlastbeacon.equals("") && checkuuidbeaconforlast == 10)) {
                                            // While nothing is tracked, the counter runs 1, 2, 3
                                            // over the first three requests, and the fourth sets
                                            // statusCheckfirst and slows evaluation to every 10
                                            // callbacks. A request made with a tracked beacon
                                            // clears both and returns to every 5.
                                            if (uuidlastbeacon.equals("")) {
                                                if (loopcheckspaceuuid >= 3) {
                                                    statusCheckfirst = true;
                                                    checkloopbeacon = 10;
                                                    loopcheckspaceuuid = 0;
                                                }else{
                                                    loopcheckspaceuuid++;
                                                }
                                            } else {
                                                statusCheckfirst = false;
                                                checkbeaconmeet = 0;
                                                loopcheckspaceuuid = 0;
                                                checkloopbeacon = 5;
                                            }
                                            checkuuidbeaconforlast = 0;
                                            // Marks a request as pending. The gate above stays
                                            // closed until a response path writes false again.
                                            editor.putBoolean("Statustimoutbeacon", true);
                                            editor.apply();
                                            // Passes copies of the field lists. The response
                                            // handler indexes deviceBT2 by positions found in
                                            // list_uuid_Bt2 and then clears both field lists.
                                            callApiCustomerAllbeacon(new ArrayList<>(list_uuid_Bt), new ArrayList<>(DeviceCusBT));
                                        }
                                    } catch (Exception e) {
                                        // A failure drops the collected beacons and reopens the
                                        // gate, so the next evaluation starts from fresh
                                        // sightings.
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                        list_uuid_Bt.clear();
                                        DeviceCusBT.clear();
                                    }
                                }

                            } catch (Exception e) {
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                                list_uuid_Bt.clear();
                                DeviceCusBT.clear();
                            }
                        } else if (list_uuid_Bt.size() == 0) {
                            // No beacon since the last clear counts one idle evaluation. From 12
                            // on, the visit is ended once if a beacon is tracked or beacons were
                            // seen earlier. With neither, timecheck keeps growing and reaching 24
                            // ends it anyway and resets the count; at 5 callbacks per evaluation,
                            // 12 idle evaluations are 60 callbacks.
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                            list_uuid_Bt.clear();
                            DeviceCusBT.clear();
                            timecheck++;
                            if (timecheck >= 12) {
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();

                                try {
                                    if (!uuidlastbeacon.equals("") || check_endvisit || timecheck == 24) {
                                        check_endvisit = false;
                                        timecheck = 0;
                                        endVisitforBT();
                                    }
                                } catch (Exception e) {
                                    System.out.println("---Error---");
                                    System.out.println(e.getMessage());
                                }

                            }
                        }
                        timesecond = 0;
                    }
                    // Bluetooth is off while beacon check-in is on: collected beacons and counters
                    // are dropped and the gate is reopened. Ending the visit itself is left to
                    // TimeLoop's Bluetooth-off branch.
                    if (OpenBeacon == true && mBluetoothAdapter2 == false) {
                        list_uuid_Bt.clear();
                        DeviceCusBT.clear();
                        try {
                                SharedPreferences.Editor editor = pf.edit();
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                        } catch (Exception e) {
                            SharedPreferences.Editor editor = pf.edit();
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                            System.out.println("---Error---");
                            System.out.println(e.getMessage());
                        }
                        timecheck = 0;
                        timesecond = 0;
                    }
                }
            }

        });

        // Clears the pending flag before monitoring begins, so the first evaluation is not
        // blocked.
        try {
            SharedPreferences.Editor editor = pf.edit();
            editor.putBoolean("Statustimoutbeacon", false);
            editor.apply();
             // Starts monitoring only. Ranging is added by the motion listener when movement is
             // detected.
             beaconManager.startMonitoringBeaconsInRegion(region);
        } catch (RemoteException e) {
            System.out.println("---Error---");
            System.out.println(e.getMessage());
            timesecond++;
            timecheck++;
            timecheck = 0;
            timesecond = 0;
        }
    }

    /**
     * Returns the base context's application context. BeaconConsumer declares this method together
     * with bindService and unbindService, and those two also forward to the base context.
     */
    @Override
    public Context getApplicationContext() {
        return getBaseContext().getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        getBaseContext().unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return getBaseContext().bindService(intent, serviceConnection, i);
    }

    /**
     * Binding is not supported; the service runs only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads the work check-in flag from the IS_CHECK_IN preferences file. If that read throws, it
     * reads again and then takes the SQLite work-time check-in state, which becomes the result.
     */
    private boolean checkWorktime() {
        boolean status = false;
        try {
            status = getBaseContext().getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE).getBoolean("IS_CHECK_IN", false);
        } catch (Exception e) {
            status = getBaseContext().getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE).getBoolean("IS_CHECK_IN", false);
            status = new SQLiteHelper(getBaseContext()).isWorkTimeCheckIn();
        }
        if (status) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when any of these holds: SDK below N, ACCESS_BACKGROUND_LOCATION granted on Q and
     * later, or ACCESS_FINE_LOCATION granted. The two check locals hold "not granted". On S and
     * later, BLUETOOTH_SCAN and BLUETOOTH_CONNECT must both be granted or the result is false.
     * Below Q, background location counts as granted and the result is true.
     */
    private boolean android10BluetoothPermission() {
        boolean isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        boolean checkAccessBackgroundLocation;
        boolean checkAccessFineLocation;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.BLUETOOTH_SCAN) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAccessBackgroundLocation = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED);
        } else {
            checkAccessBackgroundLocation = false;
        }
        checkAccessFineLocation = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        // Example: on SDK 30 with fine location granted and background location denied, the locals
        // are true and false, so !checkAccessFineLocation makes the result true. On SDK 24 or
        // later the result is false only when both are denied.
        return !isNougatOrLater || !checkAccessBackgroundLocation || !checkAccessFineLocation;
    }

    /**
     * Closes the open beacon visit found in visit history. It asks the server for the user's open
     * visits, and if the first one has a non-blank Beacon_id it posts an end notification, forgets
     * uuidlastbeacon and calls endVisit with auto_checkin false. A visit without a Beacon_id is
     * left open. Its failure and non-success branches write Statustimoutbeacon false.
     */
    private void endVisitforBT() {

            try {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                ArrayList<VisitHistoryBody> body = new ArrayList<>();
                body.add(new VisitHistoryBody(user.getUsername(),
                        license,
                        user.getToken()
                ));
                CustomerPresenterNew presenter = new CustomerPresenterNew();
                presenter.getVisitHistory(getApplicationContext(), body, new ListenerResponse.getVisitHistory() {
                    @Override
                    public void onResponse(ArrayList<GetVisitHistoryNodeResponse> data) {
                        if (data.get(0).status.equals("200")) {
                            if (data.get(0).massage.equals("Success")) {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        // Only stores the list on the worker thread. The
                                        // notification and endVisit run in onPostExecute on the
                                        // main thread.
                                        visitdata = new ArrayList<>();
                                        visitdata = data.get(0).data;
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        super.onPostExecute(result);
                                        try {
                                            SharedPreferences.Editor editor = pf.edit();
                                            editor.putBoolean("Statustimoutbeacon", false);
                                            editor.apply();
                                            if (visitdata.size() > 0) {
                                                if (visitdata.get(0).Beacon_id.trim().length() != 0) {
                                                    timecheck = 0;
                                                    // Title layout: end-visit label and customer name,
                                                    // then the address on a second line.
                                                    String title = getApplicationContext()
                                                            .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                            getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                    LocalDateTime orderDate = LocalDateTime.now();
                                                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
                                                    String s = formatter.format(orderDate);
                                                    // The string is dd/MM/yyyy HH:mm:ss, so characters 0
                                                    // to 9 are the date, index 10 is the separating
                                                    // space, and everything from index 11 is the time.
                                                    String absdate = getApplicationContext().getString(R.string.s_date) + " " + s.substring(0, 10);
                                                    String abtime = getApplicationContext().getString(R.string.t_time) + " " + s.substring(11, s.length());
                                                    String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                    noti(title, absfdssdf, false);
                                                    uuidlastbeacon = "";
                                                    // false means a GPS-off result only raises the alert
                                                    // and does not re-post the TimeLoop tick early.
                                                    endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                }
                                            }
                                        } catch (Exception e) {
                                            SharedPreferences.Editor editor = pf.edit();
                                            editor.putBoolean("Statustimoutbeacon", false);
                                            editor.apply();
                                            System.out.println("---Error---");
                                            System.out.println(e.getMessage());
                                        }

                                    }

                                }.execute();
                            }else {
                                SharedPreferences.Editor editor = pf.edit();
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                            }
                        }else {
                            SharedPreferences.Editor editor = pf.edit();
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                        }
                    }

                    @Override
                    public void onFail(String fail) {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                        Log.d("TAG", "connectLogIn onFail: " + fail);
                    }

                    @Override
                    public void onError(String error) {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                        Log.d("TAG", "connectLogIn onError: " + error);
                    }

                    @Override
                    public void onStart() {
                    }
                });
            } catch (Exception e) {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                Log.d("TAG", "connectLogIn: catch2 " + e);
            }

    }

    /**
     * Reports a mock-location use to the fake-GPS log endpoint, with the visit line id and the
     * current license. Each result callback only writes Statustimoutbeacon false; on success this
     * happens from an AsyncTask worker thread.
     */
    private void addLogFakeGPS(String type, String empCode, String deviceName, String visit_plan_line_id) {
        FakeGpsPresenter presenter = new FakeGpsPresenter(getApplicationContext());
        UploadLogFakeGPS upload = new UploadLogFakeGPS(type, empCode, deviceName, visit_plan_line_id, license);
        ArrayList<UploadLogFakeGPS> body = new ArrayList<>();
        body.add(upload);
        presenter.addLogFakeGPSService(body, new ListenerResponse.add_log_fake_gps() {
            @Override
            public void onResponse(ArrayList<LogOutNodeResponse> data) {
                new AsyncTask<Void, String, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                    }
                }.execute();

            }

            @Override
            public void onError(String error) {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                Log.d("ContentValues", "addLogFakeGPS onError: ");
            }

            @Override
            public void onFail(String fail) {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                Log.d("ContentValues", "addLogFakeGPS onFail");
            }

            @Override
            public void onStart() {

            }
        });


    }

    /**
     * Uploads one new visit line. When the server returns a non-empty visit_plan_line_id and
     * Utils.isMockLocation reports a mock location, the visit is also logged through
     * addLogFakeGPS. The busy flag is written false before the upload and again in the result
     * callbacks.
     */
    private void addVisitPlanLine(Context context, AddVisitPlanLineNew body) {
            try {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                ArrayList<AddVisitPlanLineNew> bodys = new ArrayList<>();
                bodys.add(body);
                CustomerPresenterNew presenter = new CustomerPresenterNew();
                presenter.uploadVisitPlanLine(context, bodys, new ListenerResponse.uploadVisitPlanLineNew() {
                    @Override
                    public void onResponse(ArrayList<UploadVisitNodeResponse> data) {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                        // A non-200 status or a message other than Success ends here with the flag
                        // already written false above.
                        if (data.get(0).status.equals("200")) {
                            if (data.get(0).massage.equals("Success")) {
                                if (data.get(0).data.size() > 0) {
                                    if (data.get(0).data.get(0).visit_plan_line_id != null && !data.get(0).data.get(0).visit_plan_line_id.equals("")) {
                                        String device = Utils.getDevice(context);
                                        if (Utils.isMockLocation(getApplicationContext())) {
                                            addLogFakeGPS("Visitting", user.getUsername(), device, data.get(0).data.get(0).visit_plan_line_id);
                                        } else {
                                            editor.putBoolean("Statustimoutbeacon", false);
                                            editor.apply();
                                        }
                                    }
                                } else {
                                    editor.putBoolean("Statustimoutbeacon", false);
                                    editor.apply();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(String fail) {
                        Log.d("TAG", "connectLogIn onFail: " + fail);
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                    }

                    @Override
                    public void onError(String error) {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                    }

                    @Override
                    public void onStart() {

                    }
                });
            } catch (Exception e) {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                Log.d("TAG", "connectLogIn: catch2 " + e);
            }

    }

    /**
     * Starts a visit for the given beacon when no visit is open. It fetches the beacon customers
     * and looks for one with nonzero auto check-in whose Beacon_id equals the beacon UUID,
     * ignoring case. If that customer's Auto_checkin is 1 and the gates pass, it hands a new visit
     * line to checkVisitnew and posts a start notification. Called from checkVisitnewforcheck.
     */
    private void Callallcustomerbeacon_only_nohavevisit(DeviceBT deviceBT) {
        try {
            CustomerNearByBody body = new CustomerNearByBody(user.getUsername(),
                    license,
                    user.getDep_id(),
                    user.getToken()
            );
            ArrayList<CustomerNearByBody> bodys = new ArrayList<>();
            bodys.add(body);
            CustomerPresenter presenter = new CustomerPresenter();
            presenter.allcustomerbeacon_only(getApplicationContext(), bodys, new ListenerResponse.customerNearby() {
                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> data) {

                    new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            // The repeat counters reset before matching, so each call starts
                            // fresh.
                            timecheck = 0;
                            checkbeacon = 0;
                            customerIdlast = "";
                            // Both location calls get the application context, which is not an
                            // Activity, so no permission request is raised. Any location update
                            // arrives later through getDeviceLocation's listener.
                            getLocationPermission(getApplicationContext());
                            getDeviceLocation(getApplicationContext());
                            if (data.get(0).data.size() > 0) {
                                cusData = data.get(0).data;
                                CustomerNearByResponse.Datum dataCustomerdevice=null;
                                // There is no break, so if several customers share the beacon, the
                                // last match in the list wins.
                                for (int i = 0; i < cusData.size(); i++) {
                                    if (cusData.get(i).Beacon_id != null) {

                                        if (cusData.get(i).Auto_checkin != 0) {
                                            if (deviceBT.getuuid().toUpperCase(Locale.ROOT).equals(cusData.get(i).Beacon_id.toUpperCase(Locale.ROOT))) {
                                                        dataCustomerdevice = cusData.get(i);
                                            }
                                        }
                                    }
                                }
                                if (dataCustomerdevice != null) {
                                    // dtf (yyyy/MM/dd) formats the time sent with the visit line;
                                    // dtf2 (dd/MM/yyyy) formats the notification text.
                                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                                    DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
                                    LocalDateTime now = LocalDateTime.now();
                                    String timenow = dtf.format(now);
                                    System.out.println(dtf.format(now));
                                    // Rereads the busy flag, because another request may have set
                                    // it while this one was in flight.
                                    statuswotktimebeacon= pf.getBoolean("Statustimoutbeacon", false);
                                    if (checkWorktime() && SESSION && OpenBeacon && !statuswotktime && !statuswotktimebeacon) {
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                        getLocationPermission(getApplicationContext());
                                        getDeviceLocation(getApplicationContext());
                                        if (dataCustomerdevice.Auto_checkin == 1) {
                                            checkbeacon = 1;
                                            customerIdlast = dataCustomerdevice.CUSTOMER_CODE;
                                            Toast.makeText(getApplicationContext(), "Check10 " + timecheck, Toast.LENGTH_LONG).show();
                                            String title = getApplicationContext()
                                                    .getString(R.string.stratvisitedbeacon) + " : " + dataCustomerdevice.CUSTOMERNAME + "\n" +
                                                    getApplicationContext().getString(R.string.address) + " " + dataCustomerdevice.ADD_NUMBER;
                                            String timenowDisplay = dtf2.format(now);
                                            String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                            String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                            String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                            editor.putBoolean("Statustimoutbeacon", true);
                                            editor.apply();
                                            // checkVisitnew rereads visit history and sends this
                                            // line only if no visit is open by then; the
                                            // notification is posted either way.
                                            checkVisitnew(addVisitData(dataCustomerdevice, latLngCurrent, timenow));
                                            noti(title, absfdssdf, true);
                                        }else{
                                            editor.putBoolean("Statustimoutbeacon", false);
                                            editor.apply();
                                        }
                                    }else{
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                    }
                                }else{
                                    SharedPreferences.Editor editor = pf.edit();
                                    editor.putBoolean("Statustimoutbeacon", false);
                                    editor.apply();
                                }
                            } else {
                                SharedPreferences.Editor editor = pf.edit();
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                                cusData = new ArrayList<>();
                            }
                        }

                    }.execute();
                }

                @Override
                public void onError(String error) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onFail(String fail) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onStart() {
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * Handles a nearest beacon that differs from the open visit's beacon. It fetches the beacon
     * customers, takes the first auto check-in customer whose Beacon_id matches, and tracks
     * repeated sightings with checkbeacon and customerIdlast. When no customer matches, timecheck
     * grows, and from 12 on the open visit in visitdata is ended with auto_checkin true. Called
     * from checkVisitnewforcheck.
     */
    private void Callallcustomerbeacon_only_havevisit(DeviceBT deviceBT) {
        try {
            CustomerNearByBody body = new CustomerNearByBody(user.getUsername(),
                    license,
                    user.getDep_id(),
                    user.getToken()
            );
            ArrayList<CustomerNearByBody> bodys = new ArrayList<>();
            bodys.add(body);
            CustomerPresenter presenter = new CustomerPresenter();
            presenter.allcustomerbeacon_only(getApplicationContext(), bodys, new ListenerResponse.customerNearby() {
                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> data) {
                    new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            try {
                                getLocationPermission(getApplicationContext());
                                getDeviceLocation(getApplicationContext());
                                if (data.get(0).data.size() > 0) {
                                    cusData = data.get(0).data;
                                    CustomerNearByResponse.Datum dataCustomerdevice=null;
                                    for (int i = 0; i < cusData.size(); i++) {
                                        if (cusData.get(i).Beacon_id != null) {
                                            if (cusData.get(i).Auto_checkin != 0) {
                                                if (deviceBT.getuuid().toUpperCase(Locale.ROOT).equals(cusData.get(i).Beacon_id.toUpperCase(Locale.ROOT))) {
                                                        dataCustomerdevice = cusData.get(i);
                                                        // The first match wins here, unlike the no-visit
                                                        // variant, which keeps scanning.
                                                        break;
                                                }
                                            }
                                        }

                                    }
                                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                                    DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
                                    LocalDateTime now = LocalDateTime.now();
                                    // timenow uses the display format here, so substring(0, 10)
                                    // and substring(11) give the date and time parts.
                                    String timenow = dtf2.format(now);
                                    if (dataCustomerdevice != null) {
                                        timecheck = 0;
                                        System.out.println(dtf.format(now));
                                        statuswotktimebeacon= pf.getBoolean("Statustimoutbeacon", false);
                                        if (checkWorktime() && SESSION  && OpenBeacon && !statuswotktime && !statuswotktimebeacon) {
                                            SharedPreferences.Editor editor = pf.edit();
                                            editor.putBoolean("Statustimoutbeacon", false);
                                            editor.apply();
                                            customerIdlast = "";
                                            getLocationPermission(getApplicationContext());
                                            getDeviceLocation(getApplicationContext());
                                            if (dataCustomerdevice.Auto_checkin == 1) {
                                                if(customerIdlast.equals("")){
                                                    checkbeacon = 0;
                                                    customerIdlast = dataCustomerdevice.CUSTOMER_CODE;
                                                    checkbeacon++;
                                                    Toast.makeText(getApplicationContext(), "Check600 " + timecheck+" "+checkbeacon, Toast.LENGTH_LONG).show();

                                                }else if(customerIdlast.equals(dataCustomerdevice.CUSTOMER_CODE)){
                                                    checkbeacon++;
                                                    Toast.makeText(getApplicationContext(), "Check600 " + timecheck+" "+checkbeacon, Toast.LENGTH_LONG).show();
                                                    if(checkbeacon>=3){
                                                        customerIdlast="";
                                                        Toast.makeText(getApplicationContext(), "Check6 " + timecheck+" "+checkbeacon, Toast.LENGTH_LONG).show();
                                                        checkbeacon = 0;
                                                        if ( dataCustomerdevice.Auto_checkin == 1) {
                                                            String title = getApplicationContext()
                                                                    .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                    getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                            String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenow.substring(0, 10);
                                                            String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenow.substring(11, timenow.length());
                                                            String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                            noti(title, absfdssdf, false);
                                                            editor.putBoolean("Statustimoutbeacon", true);
                                                            editor.apply();
                                                            endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                            Thread.sleep(2000);
                                                            LocalDateTime now2 = LocalDateTime.now();
                                                            String timenow2 = dtf2.format(now2);
                                                            String title2 = getApplicationContext()
                                                                    .getString(R.string.stratvisitedbeacon) + " : " +dataCustomerdevice.CUSTOMERNAME + "\n" +
                                                                    getApplicationContext().getString(R.string.address) + " " + dataCustomerdevice.ADD_NUMBER;
                                                            String absdate2 = getApplicationContext().getString(R.string.s_date) + " " + timenow2.substring(0, 10);
                                                            String abtime2 = getApplicationContext().getString(R.string.t_time) + " " + timenow2.substring(11, timenow2.length());
                                                            String absfdssdf2 = absdate2 + " " + abtime2 + " " + getApplicationContext().getString(R.string.Minites);
                                                            noti(title2, absfdssdf2, true);
                                                            editor.putBoolean("Statustimoutbeacon", true);
                                                            editor.apply();
                                                            checkVisitnew(addVisitData(dataCustomerdevice, latLngCurrent, dtf.format(now2)));
                                                            timecheck = 0;
                                                        }
                                                    }
                                                }
                                                else{
                                                    checkbeacon = 0;
                                                    customerIdlast = dataCustomerdevice.CUSTOMER_CODE;
                                                    checkbeacon++;
                                                    Toast.makeText(getApplicationContext(), "Check600 " + timecheck+" "+checkbeacon, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Check91", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Check22 "+timecheck, Toast.LENGTH_LONG).show();

                                        }
                                    } else {
                                        // No matching customer counts one miss and clears the
                                        // repeat tracking. The 12th miss ends the open visit from
                                        // visitdata and restarts the count.
                                        timecheck++;
                                        Toast.makeText(getApplicationContext(), "Check12 " + timecheck, Toast.LENGTH_LONG).show();
                                        checkbeacon = 0;
                                         customerIdlast="";
                                        if (timecheck >= 12 ) {
                                            Toast.makeText(getApplicationContext(), "Check1 " + timecheck, Toast.LENGTH_LONG).show();
                                            String title = getApplicationContext()
                                                    .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                    getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                            String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenow.substring(0, 10);
                                            String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenow.substring(11, timenow.length());
                                            String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                            noti(title, absfdssdf, false);
                                            SharedPreferences.Editor editor = pf.edit();
                                            editor.putBoolean("Statustimoutbeacon", true);
                                            editor.apply();
                                            // true means that if GPS is off, endVisit re-posts the
                                            // TimeLoop tick after time_upload ms.
                                            endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, true);
                                            timecheck = 0;
                                        }
                                    }
                                } else {
                                     SharedPreferences.Editor editor = pf.edit();
                                    editor.putBoolean("Statustimoutbeacon", false);
                                    editor.apply();
                                    cusData = new ArrayList<>();
                                }
                            } catch (Exception e) {
                                 SharedPreferences.Editor editor = pf.edit();
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                            }
                        }

                    }.execute();
                }

                @Override
                public void onError(String error) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onFail(String fail) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onStart() {
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches all beacon customers, pairs those whose Beacon_id is among the ranged UUIDs with
     * their ranged beacon, clears the live ranged lists, and runs checkVisit on the result. All of
     * this runs in doInBackground, so cusData and cusDataforBeacon are written from an AsyncTask
     * worker thread.
     */
    private void callApiCustomerAllbeacon(List<String> list_uuid_Bt2, List<DeviceBT> deviceBT2) {
        try {
            CustomerNearByBody body = new CustomerNearByBody(user.getUsername(),
                    license,
                    user.getDep_id(),
                    user.getToken()
            );
            ArrayList<CustomerNearByBody> bodys = new ArrayList<>();
            bodys.add(body);
            CustomerPresenter presenter = new CustomerPresenter();
            presenter.allcustomerbeacon_only(getApplicationContext(), bodys, new ListenerResponse.customerNearby() {
                @Override
                public void onResponse(ArrayList<CustomerNearByResponse> data) {
                    new AsyncTask<Void, String, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                getLocationPermission(getApplicationContext());
                                getDeviceLocation(getApplicationContext());
                                if (data.get(0).data.size() > 0) {
                                    cusData = data.get(0).data;
                                } else {
                                    cusData = new ArrayList<>();
                                }
                                cusDataforBeacon = new ArrayList<>();
                                System.out.println("list_uuid_Bt2");
                                System.out.println(list_uuid_Bt2);
                                // Pair each customer with the ranged beacon of the same UUID
                                for (int i = 0; i < cusData.size(); i++) {
                                        if (cusData.get(i).Beacon_id!=null) {
                                            // Beacon_id is upper-cased with Locale.ROOT to match
                                            // the stored keys, so an id stored in lower case still
                                            // finds its index; the same index then selects that
                                            // beacon's distance in deviceBT2.
                                            int location = list_uuid_Bt2.indexOf(cusData.get(i).Beacon_id.toUpperCase(Locale.ROOT));
                                            if (location >= 0) {
                                                cusDataforBeacon.add(new DeviceBluetoothCustomer(cusData.get(i), deviceBT2.get(location)));
                                            }
                                        }
                                }
                                // Clearing here means the next evaluation uses only beacons ranged
                                // after this response, while the history request in checkVisit is
                                // still running.
                                clearRangedBeacons();
                                checkVisit();
                                flag = true;
                            } catch (Exception e) {
                                clearRangedBeacons();
                                SharedPreferences.Editor editor = pf.edit();
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                            }
                            return null;
                        }
                    }.execute();
                }

                @Override
                public void onError(String error) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onFail(String fail) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onStart() {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Clears the ranged lists on the main thread, where the range callbacks fill them.
     */
    private void clearRangedBeacons() {
        handlerBT.post(new Runnable() {
            @Override
            public void run() {
                list_uuid_Bt.clear();
                DeviceCusBT.clear();
            }
        });
    }

    /**
     * Sets mLocationPermissionsGranted when both fine and coarse location are granted; the flag is
     * only ever set to true. Otherwise it requests both when the context is an Activity.
     */
    private void getLocationPermission(Context context) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(context, FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(context, COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
            } else if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Requests the last known fused location only when mLocationPermissionsGranted is true, and
     * stores it in latLngCurrent when the task completes. A null result makes getLatitude throw
     * inside the try, leaving latLngCurrent unchanged. The call returns before the update, so a
     * caller reading latLngCurrent right after it gets the earlier value.
     */
    private void getDeviceLocation(Context context) {

        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        try {
            if (mLocationPermissionsGranted) {
                final Task location = mFusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {

                        // A failed task leaves latLngCurrent unchanged and only logs.
                        if (task.isSuccessful()) {
                            Location currentLocation = (Location) task.getResult();
                            try {
                                latLngCurrent = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                if (String.valueOf(latLngCurrent.longitude).equals("0") && String.valueOf(latLngCurrent.longitude).equals("0.0")) {
                                    String.valueOf(latLngCurrent.longitude).equals("");
                                }
                            } catch (Exception e) {
                            }

                        } else {
                            Log.d("TAG", "onComplete: current location is null");
                        }

                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("TAG", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * Turns a byte array into upper-case hex, keeps hex characters 18 to 49 (bytes 9 to 24, 16
     * bytes), and groups them 8-4-4-4-12 with dashes into a 36-character string. An array shorter
     * than 25 bytes makes substring(18, 50) throw, because that call is outside the try.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking removes the sign. Example: byte 0xA5 becomes 165; 165 >>> 4 = 10 gives 'A',
            // and 165 & 0x0F = 5 gives '5'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        String dataFields = new String(hexChars);
        dataFields = dataFields.substring(18, 50);
        String abc = "";
        try {
            String one = dataFields.substring(0, 8);
            String tow = dataFields.substring(8, 12);
            String three = dataFields.substring(12, 16);
            String four = dataFields.substring(16, 20);
            String five = dataFields.substring(20, dataFields.length());
            abc = one + "-" + tow + "-" + three + "-" + four + "-" + five;
        } catch (Exception e) {

        }
        return abc.toUpperCase(Locale.ROOT);
    }

    /**
     * Posts a visit notification. The first call on this instance creates the high-importance
     * channel and makes the notification the foreground one with id 1001; each later call posts a
     * separate notification with id j. The text argument becomes the content title and title the
     * content text. A tag of five random letters plus j is stored under notibeacon.
     */
    private void noti(String text, String title, boolean status) {
        Random random = new Random();
        char[] mSequence = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        String abc = "";
        for (int h = 0; h < 5; h++) {
            // nextInt(25) yields 0 to 24, so tag letters run from A to Y.
            int mRandomNumber = random.nextInt(mSequence.length - 1);
            abc = abc.concat(String.valueOf(mSequence[mRandomNumber]));
        }
        // Appending the running count makes tags from the same instance differ even when the
        // letters repeat.
        abc += Integer.toString(j);
        SharedPreferences.Editor editor = pf.edit();
        editor.putString("notibeacon", abc);
        editor.apply();
        System.out.println("notic");
        System.out.println(abc);
        if (j == 0) {
            // First notification creates the channel and promotes the service to foreground
            NotificationChannel manager = new NotificationChannel("Bams Connect Auto Check In", "Bams Connect Auto Check In", NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            if (status) {
                manager.setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131820554"), audioAttributes);
            } else {
                manager.setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131820554"), audioAttributes);
            }
            getSystemService(NotificationManager.class).createNotificationChannel(manager);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "Bams Connect Auto Check In")
                    .setContentText(title)
                    .setContentTitle(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setAutoCancel(true)
                    .setAutoCancel(true);
            builder.build();
            startForeground(1001, builder.build());
        } else {
            Notification clearChannel = new NotificationCompat.Builder(getApplicationContext(), "Bams Connect Auto Check In")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(text)
                    .setContentText(title)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131820546")).build();
            notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // Ids 1, 2 and so on come from j, so later notifications do not replace each other;
            // 1001 is used only by the foreground notification.
            notificationManager.notify(j, clearChannel);
        }
        j++;
    }

    /**
     * Estimates distance from RSSI as 10 raised to (-64 - rssi) / 20, where the exponent is int
     * division truncated toward zero. Example: rssi -84 gives 20 / 20 = 1 and 10.0; rssi -75 gives
     * 11 / 20 = 0 and 1.0; rssi -104 gives 40 / 20 = 2 and 100.0.
     */
    private double Caldistance(int rssi) {

        return (Math.pow(10d, ((-64 - rssi) / (10 * 2))));

    }

    /**
     * Compares the nearest beacon in the given snapshot with the open visit from history. If the
     * open visit's beacon is nearest, the counters reset. If another beacon is nearest, or the
     * open visit's beacon is absent, Callallcustomerbeacon_only_havevisit handles the switch. With
     * no open visit, the nearest beacon goes to Callallcustomerbeacon_only_nohavevisit. The live
     * ranged lists are cleared afterwards.
     */
    private void checkVisitnewforcheck(ArrayList<String> list_uuid_Bt2, ArrayList<DeviceBT> deviceCusBT) {
        try {
            ArrayList<VisitHistoryBody> body = new ArrayList<>();
            body.add(new VisitHistoryBody(user.getUsername(),
                    license,
                    user.getToken()
            ));

            CustomerPresenterNew presenter = new CustomerPresenterNew();
            presenter.getVisitHistory(getApplicationContext(), body, new ListenerResponse.getVisitHistory() {
                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> data) {
                    if (data.get(0).status.equals("200")) {
                        if (data.get(0).massage.equals("Success")) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    return null;

                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    try {
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                        visitdata = new ArrayList<>();
                                        visitdata = data.get(0).data;
                                        System.out.println("-------min-----");
                                        System.out.println(deviceCusBT.size());
                                        // Nearest beacon under 999 in the snapshot; it stays null
                                        // when the snapshot is empty.
                                        double mindistancebeacon = 999;
                                        DeviceBT dataCustomerdevice = null;
                                        for (DeviceBT DT : deviceCusBT) {
                                            if (DT.getDistance() < mindistancebeacon) {
                                                mindistancebeacon = DT.getDistance();
                                                dataCustomerdevice = DT;
                                            }
                                        }
                                        // Entry 0 of the history is the open visit. Its Beacon_id
                                        // is looked up among the snapshot's upper-case UUIDs.
                                        if (data.get(0).data.size() > 0) {
                                            if (list_uuid_Bt2.indexOf(visitdata.get(0).Beacon_id.toUpperCase(Locale.ROOT)) >= 0) {
                                                if (dataCustomerdevice != null) {
                                                    if (dataCustomerdevice.getuuid().toUpperCase(Locale.ROOT).equals(visitdata.get(0).Beacon_id.toUpperCase(Locale.ROOT))) {
                                                        timecheck = 0;
                                                        checkbeacon=0;
                                                        customerIdlast="";
                                                    } else {
                                                        Callallcustomerbeacon_only_havevisit(dataCustomerdevice);
                                                    }
                                                } else {
                                                    timecheck = 0;
                                                    checkbeacon=0;
                                                    customerIdlast="";
                                                }

                                            } else {
                                                Callallcustomerbeacon_only_havevisit(dataCustomerdevice);
                                            }

                                        } else {
                                            if (dataCustomerdevice != null) {
                                                Callallcustomerbeacon_only_nohavevisit(dataCustomerdevice);
                                                checkbeacon=0;
                                                customerIdlast="";
                                            } else {
                                                timecheck = 0;
                                                checkbeacon=0;
                                                customerIdlast="";
                                            }
                                        }
                                        // Clears the live lists, not the snapshot, so the next
                                        // evaluation collects fresh sightings.
                                        list_uuid_Bt.clear();
                                        DeviceCusBT.clear();

                                    } catch (Exception e) {
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                    }

                                }

                            }.execute();
                        } else {
                            SharedPreferences.Editor editor = pf.edit();
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                        }

                    } else {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                    }


                }

                @Override
                public void onFail(String fail) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onError(String error) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                    Log.d("TAG", "connectLogIn onError: " + error);
                }

                @Override
                public void onStart() {
                }
            });
        } catch (Exception e) {
            SharedPreferences.Editor editor = pf.edit();
            editor.putBoolean("Statustimoutbeacon", false);
            editor.apply();
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }

    }

    /**
     * Takes a prepared visit line and sends it only after a fresh history call returns no open
     * visit; otherwise the line is dropped. addVisitPlanLine is called from the AsyncTask worker
     * thread.
     */
    private void checkVisitnew(AddVisitPlanLineNew body) {
        try {
            SharedPreferences.Editor editor = pf.edit();
            editor.putBoolean("Statustimoutbeacon", false);
            editor.apply();
            ArrayList<VisitHistoryBody> bodys = new ArrayList<>();
            bodys.add(new VisitHistoryBody(user.getUsername(),
                    license,
                    user.getToken()
            ));
            CustomerPresenterNew presenter = new CustomerPresenterNew();
            presenter.getVisitHistory(getApplicationContext(), bodys, new ListenerResponse.getVisitHistory() {
                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> data) {
                    if (data.get(0).status.equals("200")) {
                        if (data.get(0).massage.equals("Success")) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                        visitdata = new ArrayList<>();
                                        visitdata = data.get(0).data;
                                        idflag = -1;
                                        // Only start a new visit when none is open
                                        if (data.get(0).data.size() <= 0) {
                                            addVisitPlanLine(getApplicationContext(), body);
                                        }

                                    } catch (Exception e) {
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                }

                            }.execute();
                        }else {
                            SharedPreferences.Editor editor = pf.edit();
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                        }

                    }else {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                    }

                }

                @Override
                public void onFail(String fail) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onError(String error) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                    Log.d("TAG", "connectLogIn onError: " + error);
                }

                @Override
                public void onStart() {
                }
            });
        } catch (Exception e) {
            SharedPreferences.Editor editor = pf.edit();
            editor.putBoolean("Statustimoutbeacon", false);
            editor.apply();
            Log.d("TAG", "connectLogIn: catch2 " + e);
        }

    }

    /**
     * Decides whether to start, keep, switch or end the beacon visit, using fresh history and
     * cusDataforBeacon. doInBackground sets visitdata, uuidlastbeacon, isAllowVisit,
     * isAllowVisitcheck and idflag, and onPostExecute acts on them. With no open visit, it starts
     * one for the nearest auto check-in customer. With an open visit, it keeps it while its
     * customer is nearest, switches when another auto check-in customer is nearer, and ends it
     * after 6 misses. statusCheckfirst turns an end into adopting the open visit's beacon.
     */
    private void checkVisit() {
        try {
            ArrayList<VisitHistoryBody> bodys = new ArrayList<>();
            bodys.add(new VisitHistoryBody(user.getUsername(),
                    license,
                    user.getToken()
            ));

            CustomerPresenterNew presenter = new CustomerPresenterNew();
            presenter.getVisitHistory(getApplicationContext(), bodys, new ListenerResponse.getVisitHistory() {
                @Override
                public void onResponse(ArrayList<GetVisitHistoryNodeResponse> data) {
                    if (data.get(0).status.equals("200")) {
                        if (data.get(0).massage.equals("Success")) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                visitdata = new ArrayList<>();
                                visitdata = data.get(0).data;
                                idflag = -1;
                                if (data.get(0).data.size() > 0) {
                                    // A blank Beacon_id marks a visit not opened by a beacon.
                                    // isAllowVisitcheck false then makes the onPostExecute gate
                                    // fail and leave that visit alone.
                                    if (data.get(0).data.get(0).Beacon_id.trim().equals("")) {
                                        isAllowVisitcheck = false;
                                    } else {
                                        // Tracks the open visit's beacon, so the range notifier
                                        // measures its streaks against it.
                                        uuidlastbeacon = data.get(0).data.get(0).Beacon_id.toUpperCase(Locale.ROOT);
                                        isAllowVisitcheck = true;
                                    }
                                    isAllowVisit = false;
                                    // Find the ranged customer that already has an open visit
                                    for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                        // break leaves only the inner loop, so with several
                                        // matching customers idflag ends at the last matching
                                        // index.
                                        for (int p = 0; p < data.get(0).data.size(); p++) {
                                            if (data.get(0).data.get(p).CUSTOMER_CODE.equals(cusDataforBeacon.get(i).getDataCustomer().CUSTOMER_CODE)) {
                                                idflag = i;
                                                break;
                                            }
                                        }
                                    }
                                }
                                else if (data.get(0).data.size() == 0){
                                        // No open visit, so a start is allowed.
                                        isAllowVisitcheck = true;
                                        isAllowVisit = true;
                                }
                            } catch (Exception e) {
                                SharedPreferences.Editor editor = pf.edit();
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);

                            try {

                                   SharedPreferences.Editor editor = pf.edit();
                                editor.putBoolean("Statustimoutbeacon", false);
                                editor.apply();
                                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                                DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
                                LocalDateTime now = LocalDateTime.now();
                                String timenow = dtf.format(now);
                                String timenowDisplay = dtf2.format(now);
                                System.out.println(dtf.format(now));
                                // statuswotktime is the value read at the last evaluation or tick.
                                // When this gate fails, only the repeat tracking is cleared.
                                if (checkWorktime() && SESSION && OpenBeacon && isAllowVisitcheck && !statuswotktime)    {
                                    if (isAllowVisit) {
                                        // No ranged customer counts one idle evaluation; a start
                                        // below resets timecheck.
                                        if(cusDataforBeacon.size()==0){
                                            timecheck = timecheck + 1;
                                        }
                                        else{
                                         getLocationPermission(getApplicationContext());
                                        getDeviceLocation(getApplicationContext());
                                        // Nearest customer under distance 99 with Auto_checkin
                                        // exactly 1; customers with other values are skipped.
                                        double mindistancebeacon =99;
                                        DeviceBluetoothCustomer dataCustomerdevice=null;
                                        for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                            if (cusDataforBeacon.get(i).getDeviceBT().getDistance() < mindistancebeacon) {
                                                if (cusDataforBeacon.get(i).getDataCustomer().Auto_checkin == 1) {
                                                    mindistancebeacon = cusDataforBeacon.get(i).getDeviceBT().getDistance();
                                                    dataCustomerdevice = cusDataforBeacon.get(i);
                                                }
                                            }
                                        }
                                        if (dataCustomerdevice != null) {
                                            timecheck = 0;
                                        if (dataCustomerdevice.getDataCustomer().Auto_checkin == 1) {
                                            // Set at once, so the next evaluation sees the new
                                            // visit's beacon as the tracked one, before the upload
                                            // returns.
                                            uuidlastbeacon = dataCustomerdevice.getDataCustomer().Beacon_id.toUpperCase(Locale.ROOT);
                                            String title = getApplicationContext()
                                                    .getString(R.string.stratvisitedbeacon) + " : " + dataCustomerdevice.getDataCustomer().CUSTOMERNAME + "\n" +
                                                    getApplicationContext().getString(R.string.address) + " " + dataCustomerdevice.getDataCustomer().ADD_NUMBER;
                                            String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                            String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                            String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                            noti(title, absfdssdf, true);
                                            // timenow is in the yyyy/MM/dd format used for the
                                            // payload; the notification above used timenowDisplay.
                                            addVisitPlanLine(getApplicationContext(), addVisitData(dataCustomerdevice, latLngCurrent, timenow));
                                        }

                                    } else {
                                        timecheck = timecheck + 1;
                                    }
                                }
                                }else {
                                            // The open visit's customer is not among the ranged
                                            // customers.
                                            if (idflag < 0) {
                                                if (visitdata.size() >= 1) {
                                                    // An open visit without auto check-in but with a
                                                    // beacon is ended at once, unless statusCheckfirst
                                                    // is set, in which case its beacon becomes the
                                                    // tracked one.
                                                    if (visitdata.get(0).Auto_checkin == 0 && !visitdata.get(0).Beacon_id.trim().equals("")) {
                                                        if (statusCheckfirst) {
                                                            uuidlastbeacon = visitdata.get(0).Beacon_id.toUpperCase(Locale.ROOT);
                                                        } else {
                                                            checkbeacon = 0;
                                                            customerIdlast = "";
                                                            timecheck = 0;
                                                            String title = getApplicationContext()
                                                                    .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                    getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                            String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                                            String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                                            String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                            timecheck =0;
                                                            uuidlastbeacon = "";
                                                            noti(title, absfdssdf, false);
                                                            endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);

                                                        }
                                                } else {
                                                        // Otherwise looks for the nearest auto check-in
                                                        // customer to switch to.
                                                        double mindistancebeacon = 999;
                                                        getLocationPermission(getApplicationContext());
                                                        getDeviceLocation(getApplicationContext());
                                                        DeviceBluetoothCustomer dataCustomerdevice = null;
                                                        for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                            if (cusDataforBeacon.get(i).getDeviceBT().getDistance() < mindistancebeacon) {
                                                                if (cusDataforBeacon.get(i).getDataCustomer().Auto_checkin == 1) {
                                                                    mindistancebeacon = cusDataforBeacon.get(i).getDeviceBT().getDistance();
                                                                    dataCustomerdevice = cusDataforBeacon.get(i);
                                                                }
                                                            }
                                                        }
                                                        if (dataCustomerdevice != null) {
                                                            if (dataCustomerdevice.getDataCustomer().Auto_checkin == 1) {
                                                                // While statusCheckfirst is set, the open visit is
                                                                // adopted instead of ended, even though another
                                                                // customer is nearer.
                                                                if (statusCheckfirst) {
                                                                    uuidlastbeacon = visitdata.get(0).Beacon_id.toUpperCase(Locale.ROOT);
                                                                } else {
                                                                    customerIdlast = "";
                                                                    checkbeacon = 0;
                                                                    timecheck = 0;
                                                                    String title = getApplicationContext()
                                                                            .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                            getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                                    String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                                                    String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                                                    String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                                    noti(title, absfdssdf, false);
                                                                    endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                                    // The new visit starts 2000 ms later on handlerBT,
                                                                    // after endVisit has sent its update for the old
                                                                    // visit. The customer is captured in a final local
                                                                    // for the runnable.
                                                                    final DeviceBluetoothCustomer dataCustomerdeviceStart = dataCustomerdevice;
                                                                    handlerBT.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                LocalDateTime now2 = LocalDateTime.now();
                                                                                // Time is taken when the runnable runs, so the new
                                                                                // visit line carries the moment of the start, not of
                                                                                // the decision.
                                                                                String timenow2 = dtf.format(now2);
                                                                                String timenowDisplay2 = dtf2.format(now2);
                                                                                String title2 = getApplicationContext()
                                                                                        .getString(R.string.stratvisitedbeacon) + " : " + dataCustomerdeviceStart.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                                        getApplicationContext().getString(R.string.address) + " " + dataCustomerdeviceStart.getDataCustomer().ADD_NUMBER;
                                                                                String absdate2 = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay2.substring(0, 10);
                                                                                String abtime2 = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay2.substring(11, timenowDisplay2.length());
                                                                                String absfdssdf2 = absdate2 + " " + abtime2 + " " + getApplicationContext().getString(R.string.Minites);

                                                                                noti(title2, absfdssdf2, true);
                                                                                uuidlastbeacon = dataCustomerdeviceStart.getDataCustomer().Beacon_id.toUpperCase(Locale.ROOT);
                                                                                addVisitPlanLine(getApplicationContext(), addVisitData(dataCustomerdeviceStart, latLngCurrent, timenow2));
                                                                            } catch (Exception e) {
                                                                            }
                                                                        }
                                                                    }, 2000);
                                                                }
                                                            } else {
                                                                checkbeacon = 0;
                                                                customerIdlast = "";
                                                                timecheck = timecheck + 1;
                                                                editor.putBoolean("Statustimoutbeacon", false);
                                                                editor.apply();
                                                                if (timecheck >= 6) {
                                                                    if (!visitdata.get(0).Beacon_id.equals("")) {
                                                                        String title = getApplicationContext()
                                                                                .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                                getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                                        String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                                                        String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                                                        String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                                        noti(title, absfdssdf, false);
                                                                        uuidlastbeacon = "";
                                                                        endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, true);
                                                                    }
                                                                    timecheck = 0;
                                                                }
                                                            }
                                                        } else {
                                                            // No auto check-in customer in range: misses are
                                                            // counted, and the open beacon visit ends on the 6th
                                                            // with auto_checkin true. At 5 callbacks per
                                                            // evaluation, that is 30 callbacks without a
                                                            // candidate.
                                                            editor.putBoolean("Statustimoutbeacon", false);
                                                            editor.apply();
                                                            checkbeacon = 0;
                                                            customerIdlast = "";
                                                            timecheck = timecheck + 1;
                                                            if (timecheck >= 6 && !visitdata.get(0).Beacon_id.equals("")) {
                                                                String title = getApplicationContext()
                                                                        .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                        getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                                String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                                                String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                                                String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                                noti(title, absfdssdf, false);
                                                                uuidlastbeacon = "";
                                                                endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, true);
                                                                timecheck = 0;
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // The open visit's customer is ranged. If that visit
                                                // has auto check-in or no Beacon_id, it is compared
                                                // with the nearest auto check-in customer.
                                                if (visitdata.get(0).Auto_checkin != 0 || visitdata.get(0).Beacon_id.trim().equals("")) {
                                                    getLocationPermission(getApplicationContext());
                                                    getDeviceLocation(getApplicationContext());
                                                    DeviceBluetoothCustomer fdasd = null;
                                                    double distance_min = 99;
                                                    for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                        if (cusDataforBeacon.get(i).getDeviceBT().getDistance() < distance_min) {
                                                            if (cusDataforBeacon.get(i).getDataCustomer().Auto_checkin == 1) {
                                                                distance_min = cusDataforBeacon.get(i).getDeviceBT().getDistance();
                                                                fdasd = cusDataforBeacon.get(i);
                                                            }
                                                        }
                                                    }
                                                    if (fdasd != null) {
                                                        if (fdasd.getDataCustomer().CUSTOMER_CODE.equals(cusDataforBeacon.get(idflag).getDataCustomer().CUSTOMER_CODE)) {
                                                            // Nearest beacon still belongs to the open visit
                                                            timecheck = 0;
                                                            editor.putBoolean("Statustimoutbeacon", false);
                                                            editor.apply();
                                                            checkbeacon = 0;
                                                            customerIdlast = "";
                                                            uuidlastbeacon = fdasd.getDataCustomer().Beacon_id.toUpperCase(Locale.ROOT);
                                                        } else {
                                                            checkbeacon = 0;
                                                            // Switches only to an auto check-in customer and
                                                            // only when statusCheckfirst is clear; otherwise the
                                                            // open visit's beacon stays tracked.
                                                            if (fdasd.getDataCustomer().Auto_checkin == 1 && !statusCheckfirst) {
                                                                String title = getApplicationContext()
                                                                        .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                        getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                                String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay.substring(0, 10);
                                                                String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay.substring(11, timenowDisplay.length());
                                                                String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                                noti(title, absfdssdf, false);
                                                                endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                                final DeviceBluetoothCustomer fdasdStart = fdasd;
                                                                handlerBT.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            LocalDateTime now2 = LocalDateTime.now();
                                                                            String timenow2 = dtf.format(now2);
                                                                            String timenowDisplay2 = dtf2.format(now2);
                                                                            String title12 = getApplicationContext()
                                                                                    .getString(R.string.stratvisitedbeacon) + " : " + fdasdStart.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                                    getApplicationContext().getString(R.string.address) + " " + fdasdStart.getDataCustomer().ADD_NUMBER;
                                                                            String absdate12 = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay2.substring(0, 10);
                                                                            String abtime12 = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay2.substring(11, timenowDisplay2.length());
                                                                            String absfdssdf12 = absdate12 + " " + abtime12 + " " + getApplicationContext().getString(R.string.Minites);
                                                                            noti(title12, absfdssdf12, true);
                                                                            uuidlastbeacon = fdasdStart.getDataCustomer().Beacon_id.toUpperCase(Locale.ROOT);
                                                                            addVisitPlanLine(getApplicationContext(), addVisitData(fdasdStart, latLngCurrent, timenow2));
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                }, 2000);
                                                                timecheck = 0;
                                                            } else {
                                                                // Keeps the open visit and tracks its beacon, even
                                                                // though another customer is nearer.
                                                                uuidlastbeacon = visitdata.get(0).Beacon_id.toUpperCase(Locale.ROOT);
                                                            }
                                                        }
                                                    } else {
                                                        editor.putBoolean("Statustimoutbeacon", false);
                                                        editor.apply();
                                                        checkbeacon = 0;
                                                        customerIdlast = "";
                                                    }
                                                } else {
                                                    // The open visit has no auto check-in and its
                                                    // customer is ranged. Unless statusCheckfirst is
                                                    // set, it is ended, and if the nearest ranged
                                                    // customer with nonzero Auto_checkin has value 1,
                                                    // that customer is started 2000 ms later. timenow3
                                                    // is taken now, so the delayed start carries the
                                                    // decision time.
                                                    LocalDateTime now3 = LocalDateTime.now();
                                                    String timenow3 = dtf.format(now3);
                                                    getLocationPermission(getApplicationContext());
                                                    getDeviceLocation(getApplicationContext());
                                                    DeviceBluetoothCustomer fdasd = null;
                                                    double distance_min = 99;
                                                    for (int i = 0; i < cusDataforBeacon.size(); i++) {
                                                        if (cusDataforBeacon.get(i).getDeviceBT().getDistance() < distance_min) {
                                                            if (cusDataforBeacon.get(i).getDataCustomer().Auto_checkin != 0) {
                                                                distance_min = cusDataforBeacon.get(i).getDeviceBT().getDistance();
                                                                fdasd = cusDataforBeacon.get(i);
                                                            }
                                                        }
                                                    }
                                                    if (statusCheckfirst) {
                                                        uuidlastbeacon = visitdata.get(0).Beacon_id.toUpperCase(Locale.ROOT);
                                                    } else {
                                                        timecheck = 0;
                                                        String timenowDisplay3 = dtf2.format(now3);
                                                        String title = getApplicationContext()
                                                                .getString(R.string.endvisitedbeacon) + " : " + visitdata.get(0).CUSTOMERNAME + "\n" +
                                                                getApplicationContext().getString(R.string.address) + " " + visitdata.get(0).ADD_NUMBER;
                                                        String absdate = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay3.substring(0, 10);
                                                        String abtime = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay3.substring(11, timenowDisplay3.length());
                                                        String absfdssdf = absdate + " " + abtime + " " + getApplicationContext().getString(R.string.Minites);
                                                        uuidlastbeacon = "";
                                                        noti(title, absfdssdf, false);
                                                        endVisit(visitdata.get(0).visit_plan_line_id, visitdata.get(0).visit_date_in, false);
                                                        if (fdasd != null) {
                                                            if (fdasd.getDataCustomer().Auto_checkin == 1) {
                                                                uuidlastbeacon = fdasd.getDataCustomer().Beacon_id.toUpperCase(Locale.ROOT);
                                                                String title12 = getApplicationContext()
                                                                        .getString(R.string.stratvisitedbeacon) + " : " + fdasd.getDataCustomer().CUSTOMERNAME + "\n" +
                                                                        getApplicationContext().getString(R.string.address) + " " + fdasd.getDataCustomer().ADD_NUMBER;
                                                                String absdate12 = getApplicationContext().getString(R.string.s_date) + " " + timenowDisplay3.substring(0, 10);
                                                                String abtime12 = getApplicationContext().getString(R.string.t_time) + " " + timenowDisplay3.substring(11, timenowDisplay3.length());
                                                                String absfdssdf12 = absdate12 + " " + abtime12 + " " + getApplicationContext().getString(R.string.Minites);
                                                                final DeviceBluetoothCustomer fdasdStart = fdasd;
                                                                handlerBT.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            noti(title12, absfdssdf12, true);
                                                                            addVisitPlanLine(getApplicationContext(), addVisitData(fdasdStart, latLngCurrent, timenow3));
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                }, 2000);
                                                            }
                                                        } else {
                                                            editor.putBoolean("Statustimoutbeacon", false);
                                                            editor.apply();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                } else {
                                    // The gate failed: no visit change, only the repeat tracking
                                    // is cleared.
                                    checkbeacon = 0;
                                    customerIdlast = "";
                                }

                                    } catch(Exception e){
                                        SharedPreferences.Editor editor = pf.edit();
                                        editor.putBoolean("Statustimoutbeacon", false);
                                        editor.apply();
                                        checkbeacon = 0;
                                        customerIdlast = "";
                                        System.out.println("---Error---");
                                        System.out.println(e.getMessage());
                                    }

                                }

                            }.execute();
                        } else {
                            SharedPreferences.Editor editor = pf.edit();
                            editor.putBoolean("Statustimoutbeacon", false);
                            editor.apply();
                        }
                    } else {
                        SharedPreferences.Editor editor = pf.edit();
                        editor.putBoolean("Statustimoutbeacon", false);
                        editor.apply();
                    }

            }

                @Override
                public void onFail(String fail){
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                }

                @Override
                public void onError(String error){
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putBoolean("Statustimoutbeacon", false);
                    editor.apply();
                    Log.d("TAG", "connectLogIn onError: " + error);
                }

                @Override
                public void onStart(){
                }
            })

            ;
        } catch(Exception e)

            {
                SharedPreferences.Editor editor = pf.edit();
                editor.putBoolean("Statustimoutbeacon", false);
                editor.apply();
                Log.d("TAG", "connectLogIn: catch2 " + e);
            }

        }

        /**
         * Builds a new visit line for a ranged customer. The id is "VT" plus the username plus
         * Utils.getDateTime3(), the status is visitting, latitude and longitude come from the
         * given position, and the time is passed in by the caller. The parameter latLngCurrent
         * hides the field, so each caller decides which position is sent.
         */
        private AddVisitPlanLineNew addVisitData (DeviceBluetoothCustomer data, LatLng latLngCurrent, String time){
            String cusID = "VT" + user.getUsername() + Utils.getDateTime3();
        return new AddVisitPlanLineNew(cusID, data.getDataCustomer().CUSTOMER_ADDRESS_ID, "OUT"
                , "PDA", data.getDataCustomer().CUSTOMER_CODE, Utils.getDateTimeMin(), "", String.valueOf(latLngCurrent.latitude), "", String.valueOf(latLngCurrent.longitude), "", "", "visitting", user.getUsername(), "YES", Utils.getDateTime(), time, license, user.getToken());
    }

    /**
     * The same visit line built from a bare customer record; used by the
     * Callallcustomerbeacon_only_* paths, which have no paired beacon.
     */
    private AddVisitPlanLineNew addVisitData (CustomerNearByResponse.Datum data, LatLng latLngCurrent, String time){
        String cusID = "VT" + user.getUsername() + Utils.getDateTime3();
        return new AddVisitPlanLineNew(cusID, data.CUSTOMER_ADDRESS_ID, "OUT"
                , "PDA", data.CUSTOMER_CODE, Utils.getDateTimeMin(), "", String.valueOf(latLngCurrent.latitude), "", String.valueOf(latLngCurrent.longitude), "", "", "visitting", user.getUsername(), "YES", Utils.getDateTime(), time, license, user.getToken());
    }

        private void endVisit (String visit_plan_line_id, String visitDateIn,boolean auto_checkin){
            SharedPreferences.Editor editor = pf.edit();
            editor.putBoolean("Statustimoutbeacon", false);
            editor.apply();
            // The GPS check comes first, so with GPS off no network check or update is attempted.
            if (Utils.isGPS(this)) {
                if (NetworkConnectCheck.isNetworkConnected(this)) {
                    LatLng latLng = Utils.getLatLng(this);
                    // With no stored position nothing is sent and no alert is shown.
                    if (latLng != null) {
                        String lat = String.valueOf(latLng.latitude);
                        String lng = String.valueOf(latLng.longitude);
                        UpdateVisit update = new UpdateVisit("", visit_plan_line_id, "", lat, "", lng, "", "visited", user.getUsername(), visitDateIn, Utils.getDateTime(), license, user.getToken());
                        visitPresenter.updateVisit(update, new ListenerResponseVisit.updateEndVisit() {
                            @Override
                            public void onSuccess(ArrayList<UploadVisitNodeResponse> data) {

                                String cusID = "TD" + user.getUsername() + Utils.getDateTime3();
                                AddVisitTodoLineNew body = new AddVisitTodoLineNew(cusID, data.get(0).data.get(0).visit_plan_line_id, "1", "1", "finish", "", "", user.getUsername(), Utils.getDateTimeMin(), user.getUsername(), Utils.getDateTimeMin(), license, user.getToken());
                                visitPresenter.addVisitTodoLine(body, Utils.getDateTimeMin(), new ListenerResponseVisit.uploadTodoListLine() {
                                    @Override
                                    public void onSuccess(ArrayList<UploadVisitTodoNodeResponse> data, String date) {
                                        String cusID = "QL" + user.getUsername() + Utils.getDateTime3();
                                        AddQlog body = new AddQlog(cusID, data.get(0).data.get(0).visit_line_todo_id, "write", "", "", "MOBILE", "1", "1", "1", "1", user.getUsername(), date, user.getUsername(), date, license, user.getToken());
                                        visitPresenter.addQlog(body, new ListenerResponseVisit.uploadQlog() {
                                            @Override
                                            public void onSuccess(ArrayList<UploadQlogNewNodeResponse> data) {

                                            }

                                            @Override
                                            public void onFail(String messages) {

                                            }
                                        });

                                    }

                                    @Override
                                    public void onFail(String messages) {

                                    }
                                });
                            }

                            @Override
                            public void onFail(String messages) {

                            }
                        });
                    }

                } else {
                    // The listener is empty, so the dialog's buttons trigger nothing here.
                    visitPresenter.alertNoInternet(new ListenerResponseVisit.dialogVisitListener() {
                        @Override
                        public void ok(Dialog dialog) {

                        }

                        @Override
                        public void cancel(Dialog dialog) {

                        }

                        @Override
                        public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> data, String msg) {

                        }

                        @Override
                        public void addPlanFail() {

                        }
                    });
                }
            } else {
                // With auto_checkin true, the TimeLoop tick is re-posted after time_upload (1000
                // ms) instead of the usual 2000 or 5000 ms.
                if(auto_checkin) {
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
                    public void addPlanSuccess(ArrayList<UploadVisitNodeResponse> data, String msg) {

                    }

                    @Override
                    public void addPlanFail() {

                    }
                });
            }
        }
}
