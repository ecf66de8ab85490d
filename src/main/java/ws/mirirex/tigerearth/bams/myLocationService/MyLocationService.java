/*
 * Runs a foreground Android service that samples device location, tags each point with a status
 * code, battery level and timestamps, and uploads the points to a tracking API through
 * APIClientNode. Points that cannot be sent are written to SQLite and pushed later in batches.
 * onCreate reads its intervals from shared preferences and picks a mode. When the send interval is
 * 60 seconds, location updates stay on, and repeating 15-second timers poll GPS, queue points and
 * flush the database. When the interval is longer, a sleep countdown alternates with a wake phase
 * that ends in stepStopLoop. Each fix enters through the location listener and
 * onNewLocationChanged, which updates the shared counters and buffers used by getPointData and the
 * distance checks.
 */
package ws.mirirex.tigerearth.bams.myLocationService;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.background_service_location_noti.Common;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.GetDataTrackingUpload;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadTracking;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUploadResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

/**
 * Started (not bound) service. onCreate runs on the main thread, so its CountDownTimers, the
 * location listener it registers and the Rx callbacks observed on the main thread all touch the
 * fields below from that one thread.
 */
public class MyLocationService extends Service {
    /**
     * The system instantiates services through this no-argument constructor; all setup happens in
     * onCreate.
     */
    public MyLocationService() {
    }

    private final String TAG = "MyLocationService";
    private static final String EXTRA_STATED_FROM_NOTIFICATION = "ws.mirirex.tigerearth.bams.location.stated_from_notification";
    public static final String MY_LOCATION_BAMS = MyLocationService.class.getName() + "MY_LOCATION_BAMS";

    /**
     * Used as the shared-preferences file name read in onProviderDisabled, together with the three
     * EXTRA_ keys below.
     */
    public static final String ACTION_LOCATION_LAST = MyLocationService.class.getName() + "LocationLast";

    public static final String DATA_TRACKING = "bams.DATA_TRACKING";

    public static final String EXTRA_LONGITUDE_LAST = "bams.extra_longitude_last";

    public static final String EXTRA_LATITUDE_LAST = "bams.extra_latitude_last";

    public static final String EXTRA_TIME = "bams.extra_time";

    /**
     * The identifier for the notification displayed for the foreground service.
     */
    private static final int NOTI_ID = 1231;
    /**
     * Notification id passed to startForeground by every upload callback, so the latest upload
     * result or error text replaces the status shown for the service.
     */
    private static final int NOTI_ID_UPLOAD_TRACKING = 1233;

    /**
     * Accuracy, in metres, assumed for a fix whose Location reports none; also used in
     * getNotificationGPSLoss.
     */
    private static final float STANDARD_ACCURACY = 10f;

    /**
     * One channel id shared by both notification managers and every builder in this service.
     */
    private static final String CHANNEL_ID = "my_channel_bams";

    /**
     * Accuracy and speed of the most recent fix, copied into each DataTracking built from
     * mLocation and shown in getNotification.
     */
    private float accuracy = 0;

    /**
     * Number of fixes, in continuous mode, before the chosen 15-second points are uploaded;
     * getPointData uploads once count_insert_db exceeds it, so the default 10 means on the 11th
     * fix. onCreate replaces it with the user's keep-location time unless that is "" or "0".
     */
    private int Keep_location_time = 10;  //10 วินาที

    private Disposable mDisposable = null;
    private final CompositeDisposable mUploadDisposables = new CompositeDisposable();
    private PreferencesData.User user;
    private String license;
    private float speed;
    private NotificationManager mNotificationManager, mNotificationManagerNotiUpload;
    private SQLiteHelper db;

    private Handler h = new Handler();
    private int delay_callback = 10000;
    private Runnable runnable;
    private Boolean isGps = false;

    /**
     * Continuous-mode buffers: dt_tracking_insertAc collects every fix, dt_tracking_minAc holds
     * the most accurate one found in a scan, and dt_tracking_insert15Sec gathers one chosen point
     * per 15 fixes until it is uploaded.
     */
    ArrayList<DataTracking> dt_tracking_insert15Sec = new ArrayList<>();
    ArrayList<DataTracking> dt_tracking_insertAc = new ArrayList<>();
    ArrayList<DataTracking> dt_tracking_minAc = new ArrayList<>();
    /**
     * Fix counter for the upload threshold above; getPointData resets it to 0 whenever it passes
     * Keep_location_time, whether or not anything was sent.
     */
    int count_insert_db = 0;
    final int maxListUpload = 16;
    boolean isUploadFail = false;
    CountDownTimer countDownTimerCheckGPS = null;
    CountDownTimer countDownTimerOnLocation = null;
    /**
     * Counts fixes toward the 15-fix selection in getPointData and is reset only after a point has
     * been chosen.
     */
    int count_15_s = 0;
    final int COUNT_POINT_TRACK = 5;
    final int DISTANCE = 30;
    final int SEND_SEC = 15;
    /**
     * Set by every fix in continuous mode and cleared at the end of each 15-second window, so
     * onFinish of that window can tell whether any fix arrived during it.
     */
    boolean isLocationChange = false;
    boolean isDBBusy = false;
    /**
     * Seconds between sends, taken from preferences in onCreate; exactly 60 selects continuous
     * mode, and more than 60 selects the sleep/wake mode.
     */
    private int timeSend = 1 * 60;
    /**
     * Length in seconds of the sleep countdown, and also the starting value of both wake-phase
     * counters below.
     */
    private int timeWeak = 90;  //90 S = 1.5 Min
    /**
     * Counts fixes during a wake phase, starting from timeWeak; getPointData sends once it reaches
     * timeSend. With timeWeak 90 and timeSend 300, that takes 300 − 90 = 210 fixes after waking.
     */
    private int count_weaktime = 90;
    CountDownTimer countDownTimerWeak = null;
    CountDownTimer countDownTimerCheckLocationChange = null;
    /**
     * Mirrors count_weaktime. The wake-phase countdown compares it with timeSend to decide whether
     * too few fixes arrived.
     */
    private int count_keep_location_change = 90;
    /**
     * True when timeSend is above 60; chooses between the two code paths in requestLocationUpdate,
     * onNewLocationChanged and getPointData.
     */
    private boolean isModeConfig = false;
    /**
     * Fix counters for the two modes. While the relevant one is 0, requestLocationUpdate adds a
     * second request with a zero minimum interval; insertToSQLite and stepStopLoop reset them.
     */
    int countNotworking = 0;
    private int countLocationNotWorking = 0;

    /**
     * Reference point for the sleep/wake mode, holding at most one element: the last point chosen
     * or sent. calculate2Point measures distances from it, and the lost and stop senders reuse its
     * coordinates.
     */
    private ArrayList<DataTracking> dtTrackingLastPointLocationChange = new ArrayList<>();
    /**
     * The first and second fixes sampled after waking, each replaced by a fresh one-element list
     * before its distance to the reference is computed.
     */
    ArrayList<DataTracking> dataTrackingFirstPointConfigMode = new ArrayList<>();
    ArrayList<DataTracking> dataTrackingSecondPointConfigMode = new ArrayList<>();
    /**
     * Distances in metres from the reference to the two samples; the P1 and P2 flags record that
     * each one has been computed in the current wake phase.
     */
    private float distance_p1 = 0;
    private float distance_p2 = 0;
    private boolean isP1_Finish = false;
    private boolean isP2_Finish = false;

    /**
     * Battery-level latches at 10, 5 and 2 percent. They let a repeated stop or lost status be
     * resent once per level as the battery drops, and they are reset once the battery is above 10
     * again while isSend10Per is set.
     */
    private boolean isSend10Per = false;
    private boolean isSend5Per = false;
    private boolean isSend2Per = false;
    /**
     * Last point chosen in continuous mode. When a 15-second window passes without a fix, it is
     * stored again with a fresh timestamp.
     */
    private ArrayList<DataTracking> dtTrackingLastPoint = new ArrayList<>();
    /**
     * Counts 15-second windows in continuous mode; at 4 windows (about 60 seconds) the SQLite
     * backlog is uploaded and the count restarts.
     */
    private int countUploadNotChange = 0;
    /**
     * Fixes seen in the current wake phase while a reference exists; values 1 and 2 trigger the
     * two samples, and stepStopLoop resets it to 0.
     */
    private int count_dis = 0;
    /**
     * Set while a wake-phase point is being sent, so the wake countdown does not also send a lost
     * status; stepStopLoop clears it.
     */
    private boolean isRunningUpload = false;

    /**
     * Null until the first requestLocationUpdate; every removeUpdates call checks it first.
     */
    private LocationManager locationManager;
    private Location mLocation;
    private Handler mServiceHandler;
    private int time_upload = 300000;
    /**
     * Rebuilt by each upload helper and read again in their success callbacks for the point count
     * shown.
     */
    private ArrayList<GetDataTrackingUpload> dataUploadTracking;
    private String token = "";
    /**
     * Status of the last stop, lost or regular point sent. When the previous status was already a
     * stop or lost one, the next is throttled through the battery latches instead of being sent
     * every cycle.
     */
    private String lastStatusTracking = "";

    /**
     * When "1", every stop or lost decision sends a point without battery throttling.
     */
    private String tracking_report_stop = "0";

    @Override
    public void onCreate() {

        super.onCreate();
        // All intervals come from this preferences file as strings and are parsed with
        // Integer.parseInt, so a non-numeric value makes onCreate throw.
        SharedPreferences preferences = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
        time_upload = Integer.parseInt(preferences.getString("bamsTest.T_config", "5")) * 60 * 1000;
        tracking_report_stop = preferences.getString("Tracking_report_stop", "0");
        // Minutes to seconds: a stored "5" gives 300 and sleep/wake mode, while the default "1"
        // gives 60 and continuous mode.
        timeSend = Integer.parseInt(preferences.getString("bamsTest.T_config", "1")) * 60;
        // The chained assignment gives timeWeak and both wake counters the same starting value, 90
        // by default.
        timeWeak = count_weaktime = count_keep_location_change = Integer.parseInt(preferences.getString("START_WAKE_TRACKING", "90"));
        token = preferences.getString("TOKEN_KEY", "");
        user = PreferencesData.user(getApplicationContext());
        license = PreferencesData.license(getApplicationContext());
        db = new SQLiteHelper(getApplicationContext());

        // Both checks are needed because the user value is parsed as an integer only when it is
        // neither empty nor "0"; otherwise the default of 10 stays.
        if (!user.getKeep_location_time().equals("") && !user.getKeep_location_time().equals("0")) {
            Keep_location_time = Integer.parseInt(user.getKeep_location_time());
        }

        // Background looper used only for mServiceHandler; onDestroy quits it.
        HandlerThread handlerThread = new HandlerThread("Benz");
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs an existing channel, and startForeground promotes
        // the service with the GPS status notification. On older versions the notification is only
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel for the notification
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);

            // Set the Notification Channel for the Notification Manager.
            mNotificationManager.createNotificationChannel(mChannel);
            startForeground(NOTI_ID, getNotificationGps());
        } else {
            mNotificationManager.notify(NOTI_ID, getNotificationGps());
        }
        //สร้าง NotificationManager upload tracking
        mNotificationManagerNotiUpload = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers the same channel id again through the second manager, so upload notifications
        // share the channel created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel for the notification
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);

            // Set the Notification Channel for the Notification Manager.
            mNotificationManagerNotiUpload.createNotificationChannel(mChannel);
        }

        // Continuous mode starts updates at once, plus the repeating 15-second GPS check and the
        // 15-second window timer. Sleep/wake mode starts only the sleep countdown, and updates
        // begin when it finishes. A timeSend below 60 starts neither.
        if (timeSend == 60) {
            isModeConfig = false;
            requestLocationUpdate();
            timerResetGps();
            timerCheckLocationChangePowerfulMode();
        } else if (timeSend > 60) {
            isModeConfig = true;
            timerWeakLoop();
        }
    }

    private void getLocationGoogleApiFirstPoint() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful()) {
                    Location lastKnownLocation = task.getResult();
                    try {
                        String time_Point = String.valueOf(System.currentTimeMillis());
                        String status = Utils.gpsEnabled(getApplicationContext()) ? "1" : "0";
                        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                            status = "5";
                        }
                        if (String.valueOf(lastKnownLocation.getLongitude()).equals("0") || String.valueOf(lastKnownLocation.getLongitude()).equals("0.0") || String.valueOf(lastKnownLocation.getLongitude()).equals("")) {
                            status = "3";
                        }
                        if (Utils.isMockLocation(getApplicationContext())) {
                            status = "77";
                        }

                        String dateTime = Utils.getDateTime();
                        ArrayList<DataTracking> dt = new ArrayList<>();
                        dt.add(new DataTracking(String.valueOf(lastKnownLocation.getLongitude()), String.valueOf(lastKnownLocation.getLatitude()), time_Point, "", status, Utils.getBatteryPercentage(getApplicationContext()), 0, 0, time_Point, dateTime));

                        if (dt.size() > 0) {
                            db.addTRACKINGLogSet(dt, "0");
                            uploadTrackingWithInDB(dt);
                        }
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLoss(lastKnownLocation));
                    } catch (Exception e) {
                        String time_Point = String.valueOf(System.currentTimeMillis());
                        String dateTime = Utils.getDateTime();
                        ArrayList<DataTracking> dt = new ArrayList<>();
                        dt.add(new DataTracking("0", "0", time_Point, "", "3", Utils.getBatteryPercentage(getApplicationContext()), 0, 11.5f, time_Point, dateTime));
                        if (dt.size() > 0) {
                            db.addTRACKINGLogSet(dt, "0");
                            uploadTrackingWithInDB(dt);
                        }
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());
                    }
                } else {
                    Log.d("TAG", "onComplete: current location is null");
                    String time_Point = String.valueOf(System.currentTimeMillis());
                    String dateTime = Utils.getDateTime();
                    ArrayList<DataTracking> dt = new ArrayList<>();
                    dt.add(new DataTracking("0", "0", time_Point, "", "3", Utils.getBatteryPercentage(getApplicationContext()), 0, 11.5f, time_Point, dateTime));
                    if (dt.size() > 0) {
                        db.addTRACKINGLogSet(dt, "0");
                        uploadTrackingWithInDB(dt);
                    }
                    mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());
                }
            }
        });
    }

    /**
     * Sleep phase of the sleep/wake mode. After timeWeak seconds it turns location updates on and
     * starts the countdown that bounds the wake phase. The timer object is kept so that
     * stepStopLoop can restart the same sleep later through startTimerWeakLocation.
     */
    private void timerWeakLoop() {
        try {
            int time = timeWeak * 1000;
            countDownTimerWeak = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    stopTimerWeakLoop();
                    requestLocationUpdate();
                    cdtCheckLocationChangeMode();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bounds a wake phase at (timeSend − timeWeak + 30) seconds. With 300 and 90 that is 240
     * seconds: 30 seconds more than the 210 fixes getPointData waits for, if fixes arrive about
     * once a second. If it finishes first, the phase ends with a lost status or simply restarts.
     */
    private void cdtCheckLocationChangeMode() {
        try {
            int time = (timeSend - timeWeak + 30) * 1000;
            countDownTimerCheckLocationChange = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    // The counter is still below timeSend only if getPointData never reached its
                    // send point in this phase; isRunningUpload excludes a phase whose point is
                    // already being sent.
                    if (count_keep_location_change < timeSend && !isRunningUpload) {
                        Log.d(TAG, "onFinish: GPS LOST ");
                        String debug = "onFinish" + " DateTime " + Utils.getDateTime() + "  LastPointSize " + dtTrackingLastPointLocationChange.size() + " GPS Status " + Utils.gpsEnabled(getApplicationContext()) + " count_keep_location_change = " + count_keep_location_change + " timeSend = " + timeSend + "  isRunningUpload = " + isRunningUpload;
                        addLogTrackingDebug(debug);

                        // Any other previous status sends a lost point at once. When the previous
                        // status was already "3", "0" or "77", the repeat goes through the battery
                        // latches instead.
                        if (tracking_report_stop.equals("1")) {
                            sendingGpsLostStatus3();
                        } else if (lastStatusTracking.equals("3") || lastStatusTracking.equals("0") || lastStatusTracking.equals("77")) {
                            sendingGPSLostRangeBattery();
                        } else {
                            sendingGpsLostStatus3();
                            // Arms the latch for the current battery level after a first lost
                            // point. With the battery at 4, isSend5Per is set here; a later repeat
                            // at 4 percent then fails every branch of sendingGPSLostRangeBattery
                            // and only restarts the loop.
                            int battery = Integer.parseInt(Utils.getBatteryPercentage(getApplicationContext()));
                            if (battery <= 2 && !isSend2Per) {
                                isSend2Per = true;
                            } else if (battery <= 5 && !isSend5Per && !isSend2Per) {
                                isSend5Per = true;
                            } else if (battery <= 10 && !isSend10Per && !isSend2Per && !isSend5Per) {
                                isSend10Per = true;
                            } else if (battery > 10 && isSend10Per) {
                                isSend10Per = false;
                                isSend5Per = false;
                                isSend2Per = false;
                            }
                        }

                    } else {
                        // Enough fixes arrived or an upload is running, so nothing is sent;
                        // stepStopLoop sleeps again.
                        Log.d(TAG, "onFinish: GPS ปกติ ");
                        String debug = "onFinish ไม่เข้าเงื่อนไขส่งจุด Lost" + " DateTime " + Utils.getDateTime() + "  LastPointSize " + dtTrackingLastPointLocationChange.size() + " GPS Status " + Utils.gpsEnabled(getApplicationContext()) + " count_keep_location_change = " + count_keep_location_change + " timeSend = " + timeSend + "  isRunningUpload = " + isRunningUpload;
                        addLogTrackingDebug(debug);
                        //ทำการ Start ใหม่
                        stepStopLoop();
                    }
                }
            }.start();
        } catch (Exception e) {
            // If building the countdown throws, the phase is logged and the loop restarts, so the
            // service never stays awake without a timer.
            String debug = "catch on Timer" + " DateTime " + Utils.getDateTime() + "  LastPointSize " + dtTrackingLastPointLocationChange.size() + " GPS Status " + Utils.gpsEnabled(getApplicationContext());
            addLogTrackingDebug(debug);
            stepStopLoop();
            e.printStackTrace();
        }
    }

    /**
     * Writes a diagnostic row to SQLite through addTRACKINGLogSet: "debug" in both coordinate
     * fields, the message in the status field and again as the second argument. Nothing here
     * uploads it.
     */
    private void addLogTrackingDebug(String debug) {
        String dateTime = Utils.getDateTime();
        ArrayList<DataTracking> dt = new ArrayList<>();
        dt.add(new DataTracking("debug", "debug", String.valueOf(System.currentTimeMillis()), "", debug, Utils.getBatteryPercentage(getApplicationContext()), 55.5f, 55.5f, String.valueOf(System.currentTimeMillis()), dateTime));
        db.addTRACKINGLogSet(dt, debug);
    }

    /**
     * Arguments arrive latitude first, but DataTracking takes longitude first, as at every
     * constructor call in this class. The point gets the current time and battery, is written
     * through addTRACKINGLogSet with the debug text, is uploaded, and then the wake phase ends
     * through stepStopLoop.
     */
    private void sendLastPointLocation(String status, String getLatitude, String getLongitude, float accuracy, float speed, String debug, String last_status_date) {
        String dateTime = Utils.getDateTime();
        ArrayList<DataTracking> dt = new ArrayList<>();
        dt.add(new DataTracking(getLongitude, getLatitude, String.valueOf(System.currentTimeMillis()), "", status, Utils.getBatteryPercentage(getApplicationContext()), speed, accuracy, last_status_date, dateTime));
        db.addTRACKINGLogSet(dt, debug);
        uploadTrackingWithInDB(dt);
        // Only a status "0" point replaces the reference, and it does so with the same list object
        // just handed to the upload. Other statuses keep the previous reference for later distance
        // checks.
        if (status.equals("0")) {
            dtTrackingLastPointLocationChange = new ArrayList<>();
            dtTrackingLastPointLocationChange = dt;
        }

        stepStopLoop();
    }

    /**
     * Cancels the sleep countdown but keeps the object, so startTimerWeakLocation can restart it.
     */
    private void stopTimerWeakLoop() {
        try {
            if (countDownTimerWeak != null) {
                Log.d(TAG, "stop: countDownTimerWeak ");
                countDownTimerWeak.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Continuous-mode GPS check every 15 seconds, restarted from its own onFinish. A latitude
     * reading of "0.0" from Utils.getLatLng only switches the notification to the lost style; any
     * other reading re-registers location updates.
     */
    private void timerResetGps() {
        try {
            int time = 15000; // 15 s
            countDownTimerCheckGPS = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    String latitude = String.valueOf(Utils.getLatLng(getApplicationContext()).latitude);
                    if (latitude.equals("0.0")) {
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());
                    } else {
                        requestLocationUpdate();
                    }

                    countDownTimerCheckGPS.start();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeating 15-second window in continuous mode. At the end of a window with no fix, it stores
     * a substitute point: the last chosen point again with status "3" when GPS is enabled, a fetch
     * through the fused provider when there is no such point yet, or a zero point with status "0"
     * when GPS is off. Every fourth window, the SQLite backlog is uploaded.
     */
    private void timerCheckLocationChangePowerfulMode() {
        try {
            int time = 15 * 1000;
            countDownTimerOnLocation = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isLocationChange) {
                        isLocationChange = true;
                        if (isDBBusy) {
                            isDBBusy = true;
                        } else {
                            isDBBusy = false;
                        }
                    } else {
                        isLocationChange = false;
                    }
                }

                @Override
                public void onFinish() {
                    countUploadNotChange++;
                    if (!isLocationChange) {
                        if (Utils.gpsEnabled(getApplicationContext())) {
                            if (dtTrackingLastPoint.size() > 0) {
                                String dateTime = Utils.getDateTime();
                                ArrayList<DataTracking> dt = new ArrayList<>();
                                // Coordinates, speed, accuracy and last_status_date come from the
                                // last chosen point, while time, battery and datetime are current,
                                // so the repeated point is stored as a new record.
                                dt.add(new DataTracking(dtTrackingLastPoint.get(0).getLongitude(), dtTrackingLastPoint.get(0).getLatitude(), String.valueOf(System.currentTimeMillis()), "", "3", Utils.getBatteryPercentage(getApplicationContext()), dtTrackingLastPoint.get(0).getSpeed(), dtTrackingLastPoint.get(0).getAccuracy(), dtTrackingLastPoint.get(0).getLast_status_date(), dateTime));
                                if (dt.size() > 0) {
                                    db.addTRACKINGSet(dt);
                                }
                            } else {
                                getLocationGoogleApiNotConfig();
                            }
                        } else {
                            String dateTime = Utils.getDateTime();
                            ArrayList<DataTracking> dt = new ArrayList<>();
                            dt.add(new DataTracking("0", "0", String.valueOf(System.currentTimeMillis()), "", "0", Utils.getBatteryPercentage(getApplicationContext()), 0, 0, String.valueOf(System.currentTimeMillis()), dateTime));
                            if (dt.size() > 0) {
                                db.addTRACKINGSet(dt);
                            }
                        }
                    }

                    // Four 15-second windows give about one backlog upload per minute, independent
                    // of whether fixes arrived.
                    if (countUploadNotChange >= 4) {
                        UploadTrackingDB();
                        countUploadNotChange = 0;
                        countNotworking = 0;
                    }
                    // Cleared only after the check above, so a fix in the next window is detected
                    // from scratch.
                    isLocationChange = false;
                    countDownTimerOnLocation.start();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads every row returned by getDataTrackingUpload("0") as one request. When the server's
     * first source_detail entry has status "1", each row is passed to updateTracking with its
     * location id. When the first data entry reports status_wt "OUT", the check-in flag is cleared
     * and the service is torn down. With no network, only a notification is shown and the rows
     * stay stored.
     */
    private void UploadTrackingDB() {

        ArrayList<GetDataTrackingUpload> arr_data_upload = db.getDataTrackingUpload("0");
        Log.d(TAG, "UploadTrackingDB: size " + arr_data_upload.size());
        if (arr_data_upload.size() > 0) {
            String username = user.getUsername();
            String device = Utils.getDevice(getApplicationContext());
            UploadTracking upload = new UploadTracking(username, arr_data_upload, license, device, token);
            if (NetworkConnectCheck.isNetworkConnected(getApplicationContext())) {
                if (mDisposable != null)
                    mDisposable.dispose();
                mDisposable = APIClientNode.getApiInstance(getApplicationContext())
                        .tracking_upload(upload)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<TrackingUploadResponse>>() {
                            @Override
                            public void onNext(List<TrackingUploadResponse> response) {
                                if (!response.isEmpty()) {
                                    TrackingUploadResponse trackingResponse = response.get(0);
                                    if (!trackingResponse.source_detail.isEmpty()) {
                                        TrackingUploadResponse.SourceDetail source = trackingResponse.source_detail.get(0);
                                        if (source.status.equals("1")) {
                                            Log.d(TAG, "onNext: UploadTrackingDB Success ");
                                            // The success count is the batch read at the start of
                                            // this call.
                                            startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload("Upload Success : " + arr_data_upload.size() + " TrackPoints"));
                                            for (GetDataTrackingUpload point : arr_data_upload) {
                                                db.updateTracking(point.getLocationId());
                                            }
                                            //Upload ค่า Check out
                                            if (source.data.get(0).status_wt.equals("OUT")) {
                                                try {
                                                    SharedPreferences sh = getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE);
                                                    SharedPreferences.Editor createNewFile = sh.edit();
                                                    // Clears the check-in flag before onDestroy runs,
                                                    // through which stopService also calls stopSelf.
                                                    createNewFile.putBoolean("IS_CHECK_IN", false);
                                                    createNewFile.apply();
                                                } catch (Exception ignored) {
                                                }
                                                onDestroy();
                                            }
                                        } else {
                                            Log.d(TAG, "onNext: UploadTrackingDB UploadFail");
                                            startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload("Upload Fail status: " + source.status));
                                        }
                                    }

                                } else {
                                    Log.d(TAG, "onNext: UploadTrackingDB Response is Empty");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onNext: UploadTrackingDB onError");
                                startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload(e.getMessage()));
                            }

                            @Override
                            public void onComplete() {
                                if (mDisposable != null) {
                                    mDisposable.dispose();
                                }
                            }
                        });
            } else {
                Log.d(TAG, "onNext: UploadTrackingDB No InterNet");
                startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload(getResources().getString(R.string.title_alert_no_intenet)));
            }
        }
    }

    /**
     * Registers the location listener again after removing any earlier registration. In continuous
     * mode, the first call, made while locationManager is still null, also starts timerResetGps.
     * The GPS provider is used when it is enabled, otherwise the network provider.
     */
    public void requestLocationUpdate() {
        try {
            if (!isModeConfig) {
                if (locationManager != null) {
                    locationManager.removeUpdates(location);
                } else {
                    timerResetGps();
                }
            } else {
                if (locationManager != null)
                    locationManager.removeUpdates(location);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the permission check, so it is recorded as requested even when the method
        // returns without registering.
        Common.setRequestingLocationUpdate(this, true);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Without fine or coarse permission no request is made; in sleep/wake mode the wake phase
        // then gets no fixes, and its countdown decides what to send.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // One-second minimum interval with no distance filter. When the mode's counter is 0
            // (fresh start or just reset), a second request with a zero interval follows for the
            // same listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, location);
            if (!isModeConfig) {
                if (countNotworking == 0) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location);
                }
            } else if (countLocationNotWorking == 0) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location);
            }
        } else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, location);
            if (!isModeConfig) {
                if (countNotworking == 0) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, location);
                }
            } else if (countLocationNotWorking == 0) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, location);
            }
        }
    }

    /**
     * Used in sleep/wake mode when GPS is on but no reference point exists yet. Asks the fused
     * provider for its last known location and sends it through sendLastPointLocation, which also
     * ends the wake phase, so the restart happens only after this asynchronous reply.
     */
    private void getLocationGoogleApi() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful()) {
                    Location lastKnownLocation = task.getResult();
                    try {
                        String time_Point = String.valueOf(System.currentTimeMillis());
                        // Later checks override earlier ones: GPS off gives "0", notifications
                        // disabled "5", a zero longitude (unless already "0") "3", and a mock
                        // location "77".
                        String status = Utils.gpsEnabled(getApplicationContext()) ? "1" : "0";
                        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                            status = "5";
                        }
                        if (!status.equals("0") && (String.valueOf(lastKnownLocation.getLongitude()).equals("0") || String.valueOf(lastKnownLocation.getLongitude()).equals("0.0") || String.valueOf(lastKnownLocation.getLongitude()).equals(""))) {
                            status = "3";
                        }
                        if (Utils.isMockLocation(getApplicationContext())) {
                            status = "77";
                        }
                        String dateTime = Utils.getDateTime();
                        // The reference is set before sending. For any status except "0",
                        // sendLastPointLocation leaves this reference in place.
                        dtTrackingLastPointLocationChange = new ArrayList<>();
                        dtTrackingLastPointLocationChange.add(new DataTracking(String.valueOf(lastKnownLocation.getLongitude()), String.valueOf(lastKnownLocation.getLatitude()), time_Point, "", status, Utils.getBatteryPercentage(getApplicationContext()), lastKnownLocation.getSpeed(), lastKnownLocation.getAccuracy(), time_Point, dateTime));
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLoss(lastKnownLocation));
                        if (dtTrackingLastPointLocationChange.size() > 0) {
                            sendLastPointLocation(status, String.valueOf(lastKnownLocation.getLatitude()), String.valueOf(lastKnownLocation.getLongitude()), lastKnownLocation.getAccuracy(), lastKnownLocation.getSpeed(), "5", time_Point);
                        }
                    } catch (Exception e) {

                        // Reached, for example, when the task succeeds with a null result: calling
                        // getLongitude on it throws a NullPointerException. The reference gets
                        // status "6" with zero coordinates, while the point sent carries status
                        // "3".
                        String time_Point = String.valueOf(System.currentTimeMillis());
                        String dateTime = Utils.getDateTime();
                        dtTrackingLastPointLocationChange = new ArrayList<>();
                        dtTrackingLastPointLocationChange.add(new DataTracking("0", "0", time_Point, "", "6", Utils.getBatteryPercentage(getApplicationContext()), 0, 11.5f, time_Point, dateTime));
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());
                        if (dtTrackingLastPointLocationChange.size() > 0) {
                            sendLastPointLocation("3", "0", "0", 11.5f, 0, "3", time_Point);
                        }
                    }
                } else {
                    // Failed task: the reference gets status "7" and a zero point with status "3"
                    // is sent, which still ends the wake phase.
                    Log.d("TAG", "onComplete: current location is null");
                    String time_Point = String.valueOf(System.currentTimeMillis());
                    String dateTime = Utils.getDateTime();
                    dtTrackingLastPointLocationChange = new ArrayList<>();
                    dtTrackingLastPointLocationChange.add(new DataTracking("0", "0", time_Point, "", "7", Utils.getBatteryPercentage(getApplicationContext()), 0, 11.5f, time_Point, dateTime));
                    mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());
                    if (dtTrackingLastPointLocationChange.size() > 0) {
                        sendLastPointLocation("3", "0", "0", 11.5f, 0, "3", time_Point);
                    }
                }
            }
        });
    }

    /**
     * Continuous-mode fallback for a silent window with no chosen point yet. It takes the fused
     * provider's last known location, makes it the last chosen point with a fixed accuracy of
     * 11.23, and uploads it directly; the upload helper writes it to SQLite only if the upload
     * fails.
     */
    private void getLocationGoogleApiNotConfig() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful()) {
                    Location lastKnownLocation = task.getResult();
                    try {
                        String time_Point = String.valueOf(System.currentTimeMillis());
                        String status = Utils.gpsEnabled(getApplicationContext()) ? "1" : "0";
                        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                            status = "5";
                        }
                        if (!status.equals("0") && (String.valueOf(lastKnownLocation.getLongitude()).equals("0") || String.valueOf(lastKnownLocation.getLongitude()).equals("0.0") || String.valueOf(lastKnownLocation.getLongitude()).equals(""))) {
                            status = "3";
                        }
                        if (Utils.isMockLocation(getApplicationContext())) {
                            status = "77";
                        }
                        String dateTime = Utils.getDateTime();
                        dtTrackingLastPoint = new ArrayList<>();
                        dtTrackingLastPoint.add(new DataTracking(String.valueOf(lastKnownLocation.getLongitude()), String.valueOf(lastKnownLocation.getLatitude()), time_Point, "", status, Utils.getBatteryPercentage(getApplicationContext()), lastKnownLocation.getSpeed(), 11.23f, time_Point, dateTime));
                        if (dtTrackingLastPoint.size() > 0) {
                            uploadTrackingWithOutDB(dtTrackingLastPoint);
                        }
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLoss(lastKnownLocation));
                    } catch (Exception e) {
                        // A null result or any other exception yields a zero point with status
                        // "3", which also becomes the last chosen point and is uploaded in the
                        // same way.
                        String time_Point = String.valueOf(System.currentTimeMillis());
                        String dateTime = Utils.getDateTime();
                        dtTrackingLastPoint = new ArrayList<>();
                        dtTrackingLastPoint.add(new DataTracking("0", "0", time_Point, "", "3", Utils.getBatteryPercentage(getApplicationContext()), 0f, 11.5f, time_Point, dateTime));
                        if (dtTrackingLastPoint.size() > 0) {
                            uploadTrackingWithOutDB(dtTrackingLastPoint);
                        }
                        mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());

                    }
                } else {
                    Log.d("TAG", "onComplete: current location is null");

                    String time_Point = String.valueOf(System.currentTimeMillis());
                    String dateTime = Utils.getDateTime();
                    dtTrackingLastPoint = new ArrayList<>();
                    dtTrackingLastPoint.add(new DataTracking("0", "0", time_Point, "", "3", Utils.getBatteryPercentage(getApplicationContext()), 0f, 11.5f, time_Point, dateTime));
                    if (dtTrackingLastPoint.size() > 0) {
                        uploadTrackingWithOutDB(dtTrackingLastPoint);
                    }
                    mNotificationManager.notify(NOTI_ID, getNotificationGPSLossNoti());

                }
            }
        });
    }

    /**
     * Every fix from the listener passes through here. Speed falls back to 0 and accuracy to
     * STANDARD_ACCURACY when the Location lacks them.
     */
    private void onNewLocationChanged(Location location) {
        mLocation = location;
        this.speed = location.hasSpeed() ? location.getSpeed() : 0;
        this.accuracy = location.hasAccuracy() ? location.getAccuracy() : STANDARD_ACCURACY;
        // Continuous mode only advances its counters. Sleep/wake mode advances the wake counters
        // and, once a reference point exists, runs the stop check before getPointData.
        if (!isModeConfig) {
            isLocationChange = true;
            count_insert_db++;
            count_15_s++;
            countNotworking++;
        } else {
            countLocationNotWorking++;
            count_weaktime++;
            count_keep_location_change++;
            if (dtTrackingLastPointLocationChange.size() > 0) {
                // Running the stop check first matters: if it stops the phase, stepStopLoop has
                // already reset count_weaktime to timeWeak, so getPointData will not also send
                // this cycle.
                calculate2Point();
            } else {
                Log.d(TAG, "onNewLocationChangedNew: ยังไม่มีจุดแรก");
            }
        }

        // Buffers the fix in both modes and may select, send or upload points.
        getPointData();

        mNotificationManager.notify(NOTI_ID, getNotification());
    }

    /**
     * Stop detection for the sleep/wake mode. The first fix after waking becomes sample 1 and the
     * second becomes sample 2, each measured against the reference. From the second fix on, the 50
     * m test is evaluated on each later fix. If sample 2 lies 60 m away, the test fails and keeps
     * failing with the same distances until stepStopLoop resets count_dis, because no new samples
     * are taken.
     */
    private void calculate2Point() {
        Log.d(TAG, "onNewLocationChangedNew: " + " มีจุดแรกแล้วคำนวณ 2 จุด ");

        count_dis += 1;
        if (count_dis == 1) {
            dataTrackingFirstPointConfigMode = new ArrayList<>();
            distance_p1 = 0;
            storePoint1();
        }

        if (count_dis == 2) {
            dataTrackingSecondPointConfigMode = new ArrayList<>();
            distance_p2 = 0;
            storePoint2();
        }

        // Both sampled points stayed within 50 m of the last sent point: treat as stopped
        if (count_dis >= 2 && isP1_Finish && isP2_Finish) {
            if (distance_p1 <= 50f && distance_p2 <= 50f) {
                // Report-stop mode sends every time; a previous status of "4" or "77" goes through
                // the battery latches; any other previous status sends at once and arms the latch
                // for the current battery level.
                if (tracking_report_stop.equals("1")) {
                    sendingStopStatus4();
                } else if (lastStatusTracking.equals("4") || lastStatusTracking.equals("77")) {
                    Log.d(TAG, "ctoMode: status = " + lastStatusTracking);
                    sendingStopRangeBattery();
                } else {
                    Log.d(TAG, "ctoMode: status!=4 " + lastStatusTracking);
                    sendingStopStatus4();
                    // Same latch arming as the lost path in cdtCheckLocationChangeMode. At 8
                    // percent, isSend10Per is set, so the next repeat at 8 percent sends nothing.
                    int battery = Integer.parseInt(Utils.getBatteryPercentage(getApplicationContext()));
                    if (battery <= 2 && !isSend2Per) {
                        isSend2Per = true;
                    } else if (battery <= 5 && !isSend5Per && !isSend2Per) {
                        isSend5Per = true;
                    } else if (battery <= 10 && !isSend10Per && !isSend2Per && !isSend5Per) {
                        isSend10Per = true;
                    } else if (battery > 10 && isSend10Per) {
                        isSend10Per = false;
                        isSend5Per = false;
                        isSend2Per = false;
                    }
                }
            }
        }
    }

    /**
     * Resends a stop point at most once per battery level (10, 5, 2 percent) while repeats
     * continue. Battery 8 with no latch set sends and sets isSend10Per. A later repeat at 4
     * percent sends again and sets isSend5Per. Any case that does not send still ends the wake
     * phase through stepStopLoop.
     */
    private void sendingStopRangeBattery() {
        int battery = Integer.parseInt(Utils.getBatteryPercentage(getApplicationContext()));
        if (battery <= 2 && !isSend2Per) {
            isSend2Per = true;
            sendingStopStatus4();
        } else if (battery <= 5 && !isSend5Per && !isSend2Per) {
            isSend5Per = true;
            sendingStopStatus4();
        } else if (battery <= 10 && !isSend10Per && !isSend2Per && !isSend5Per) {
            isSend10Per = true;
            sendingStopStatus4();
        } else {
            // The latches reset only while isSend10Per is set and the battery is back above 10.
            if (battery > 10 && isSend10Per) {
                isSend10Per = false;
                isSend5Per = false;
                isSend2Per = false;
            }
            stepStopLoop();
        }
    }

    /**
     * Lost-status counterpart of sendingStopRangeBattery with the same latch rules. Every outcome
     * ends the wake phase, either inside sendingGpsLostStatus3 or through stepStopLoop here.
     */
    private void sendingGPSLostRangeBattery() {
        int battery = Integer.parseInt(Utils.getBatteryPercentage(getApplicationContext()));
        if (battery <= 2 && !isSend2Per) {
            isSend2Per = true;
            sendingGpsLostStatus3();
        } else if (battery <= 5 && !isSend5Per && !isSend2Per) {
            isSend5Per = true;
            sendingGpsLostStatus3();
        } else if (battery <= 10 && !isSend10Per && !isSend2Per && !isSend5Per) {
            isSend10Per = true;
            sendingGpsLostStatus3();
        } else {
            if (battery > 10 && isSend10Per) {
                isSend10Per = false;
                isSend5Per = false;
                isSend2Per = false;
            }
            stepStopLoop();
        }
    }

    /**
     * With GPS enabled, the reference point's coordinates, accuracy and last_status_date are
     * resent with status "3" and speed 0. The mock-aware status ("3" or "77") goes only into
     * lastStatusTracking and the debug text. With no reference, the point comes asynchronously
     * from the fused provider. With GPS off, a zero point with status "0" is sent and becomes the
     * new reference.
     */
    private void sendingGpsLostStatus3() {
        if (Utils.gpsEnabled(getApplicationContext())) {
            lastStatusTracking = "3";
            String status = "3";
            if (Utils.isMockLocation(getApplicationContext())) {
                lastStatusTracking = "77";
                status = "77";
            }

            if (dtTrackingLastPointLocationChange.size() > 0) {
                Log.d(TAG, "onFinish: มีจุดล่าสุด");
                sendLastPointLocation("3", String.valueOf(dtTrackingLastPointLocationChange.get(0).getLatitude()), String.valueOf(dtTrackingLastPointLocationChange.get(0).getLongitude()), dtTrackingLastPointLocationChange.get(0).getAccuracy(), 0, status, dtTrackingLastPointLocationChange.get(0).getLast_status_date());
            } else {
                Log.d(TAG, "onFinish: ไม่มีจุดล่าสุด");
                getLocationGoogleApi();
            }
        } else {
            Log.d(TAG, "sendingGpsLostStatus3: Close GPS ");
            lastStatusTracking = "0";
            sendLastPointLocation("0", "0", "0", 0, 0, "2", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Precondition: the reference list is non-empty, since get(0) is read directly. It is reached
     * only through calculate2Point, which runs only when the reference exists. The stop point
     * repeats the reference coordinates with speed 0, is uploaded without first being logged to
     * SQLite, and ends the wake phase.
     */
    private void sendingStopStatus4() {
        String dateTime = Utils.getDateTime();
        ArrayList<DataTracking> dtTrackingLastPointStopWork = new ArrayList<>();
        lastStatusTracking = "4";
        if (Utils.isMockLocation(getApplicationContext())) {
            lastStatusTracking = "77";
        }
        dtTrackingLastPointStopWork.add(new DataTracking(dtTrackingLastPointLocationChange.get(0).getLongitude(), dtTrackingLastPointLocationChange.get(0).getLatitude(), String.valueOf(System.currentTimeMillis()), "", lastStatusTracking, Utils.getBatteryPercentage(getApplicationContext()), 0f, dtTrackingLastPointLocationChange.get(0).getAccuracy(), dtTrackingLastPointLocationChange.get(0).getLast_status_date(), dateTime));
        if (dtTrackingLastPointStopWork.size() > 0) {
            isRunningUpload = true;
            uploadTrackingWithInDB(dtTrackingLastPointStopWork);
        }
        stepStopLoop();
    }

    /**
     * Builds sample 1 from mLocation using the same status precedence as getPointData, then
     * measures its distance from the reference right away.
     */
    private void storePoint1() {
        String time_Point = String.valueOf(System.currentTimeMillis());
        String status = Utils.gpsEnabled(getApplicationContext()) ? "1" : "0";
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            status = "5";
        }
        if (!status.equals("0") && (String.valueOf(mLocation.getLongitude()).equals("0") || String.valueOf(mLocation.getLongitude()).equals("0.0") || String.valueOf(mLocation.getLongitude()).equals(""))) {
            status = "3";
        }
        if (Utils.isMockLocation(getApplicationContext())) {
            status = "77";
        }
        String dateTime = Utils.getDateTime();
        dataTrackingFirstPointConfigMode.add(new DataTracking(String.valueOf(mLocation.getLongitude()), String.valueOf(mLocation.getLatitude()), time_Point, "", status, Utils.getBatteryPercentage(getApplicationContext()), this.speed, this.accuracy, time_Point, dateTime));
        if (dataTrackingFirstPointConfigMode.size() > 0) {
            checkDistanceConFigModeP1();
        }
    }

    /**
     * Sample 2 counterpart of storePoint1; its timestamp serves as both time and last_status_date.
     */
    private void storePoint2() {
        String datetime = String.valueOf(System.currentTimeMillis());
        String status = Utils.gpsEnabled(getApplicationContext()) ? "1" : "0";
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            status = "5";
        }
        if (!status.equals("0") && (String.valueOf(mLocation.getLongitude()).equals("0") || String.valueOf(mLocation.getLongitude()).equals("0.0") || String.valueOf(mLocation.getLongitude()).equals(""))) {
            status = "3";
        }
        if (Utils.isMockLocation(getApplicationContext())) {
            status = "77";
        }
        String dateTime = Utils.getDateTime();
        dataTrackingSecondPointConfigMode.add(new DataTracking(String.valueOf(mLocation.getLongitude()), String.valueOf(mLocation.getLatitude()), datetime, "", status, Utils.getBatteryPercentage(getApplicationContext()), this.speed, this.accuracy, datetime, dateTime));
        if (dataTrackingSecondPointConfigMode.size() > 0) {
            checkDistanceConFigModeP2();
        }
    }

    /**
     * Reference first, sample second; coordinates are stored as text and parsed back to double for
     * calDistFrom.
     */
    private void checkDistanceConFigModeP1() {
        distance_p1 = calDistFrom(Double.parseDouble(String.valueOf(dtTrackingLastPointLocationChange.get(0).getLatitude())), Double.parseDouble(String.valueOf(dtTrackingLastPointLocationChange.get(0).getLongitude())), Double.parseDouble(String.valueOf(dataTrackingFirstPointConfigMode.get(0).getLatitude())), Double.parseDouble(String.valueOf(dataTrackingFirstPointConfigMode.get(0).getLongitude())));
        isP1_Finish = true;
        Log.d(TAG, "KeemonNewLocationChanged: มีจุดแรกแล้วจ้า1111 " + distance_p1);
    }

    private void checkDistanceConFigModeP2() {
        distance_p2 = calDistFrom(Double.parseDouble(String.valueOf(dtTrackingLastPointLocationChange.get(0).getLatitude())), Double.parseDouble(String.valueOf(dtTrackingLastPointLocationChange.get(0).getLongitude())), Double.parseDouble(String.valueOf(dataTrackingSecondPointConfigMode.get(0).getLatitude())), Double.parseDouble(String.valueOf(dataTrackingSecondPointConfigMode.get(0).getLongitude())));
        isP2_Finish = true;
        Log.d(TAG, "KeemonNewLocationChanged: มีจุดแรกแล้ว 2 " + distance_p2);
    }

    // Haversine distance between two coordinates
    public float calDistFrom(double lat1, double lng1, double lat2, double lng2) {
        int earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float dist = (float) (earthRadius * c);
        Log.d(TAG, "distFrom: " + lat1 + " " + lng1 + "  " + lat2 + " " + lng2 + "  " + dist);
        return dist;
    }

    /**
     * Gives the fix a status with the precedence: GPS on "1", GPS off "0", notifications disabled
     * "5", zero longitude "3", mock "77". A later check overrides an earlier one, and only "0" and
     * "77" are also written to lastStatusTracking. The point is appended to dt_tracking_insertAc,
     * then handled by the branch for the current mode.
     */
    private void getPointData() {
        String time_Point = String.valueOf(System.currentTimeMillis());

        String status;
        if (Utils.gpsEnabled(getApplicationContext())) {
            status = "1";
        } else {
            lastStatusTracking = "0";
            status = "0";
        }
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            status = "5";
        }
        if (String.valueOf(mLocation.getLongitude()).equals("0") || String.valueOf(mLocation.getLongitude()).equals("0.0") || String.valueOf(mLocation.getLongitude()).equals("")) {
            status = "3";
        }
        if (Utils.isMockLocation(getApplicationContext())) {
            lastStatusTracking = "77";
            status = "77";
        }
        String dateTime = Utils.getDateTime();
        dt_tracking_insertAc.add(new DataTracking(String.valueOf(mLocation.getLongitude()), String.valueOf(mLocation.getLatitude()), time_Point, "", status, Utils.getBatteryPercentage(getApplicationContext()), this.speed, this.accuracy, time_Point, dateTime));

        if (!isModeConfig) {
            // Every 15th fix, the most accurate buffered point is chosen. Because of >=, ties go
            // to the later point: accuracies 8, 5, 5, 12 select the second 5. The choice is queued
            // and becomes the last chosen point.
            if (count_15_s == 15) {
                if (dt_tracking_insertAc.size() > 0) {
                    float min_Acc = dt_tracking_insertAc.get(0).getAccuracy();
                    for (int i = 0; i < dt_tracking_insertAc.size(); i++) {
                        if (min_Acc >= dt_tracking_insertAc.get(i).getAccuracy()) {
                            min_Acc = dt_tracking_insertAc.get(i).getAccuracy();
                            dt_tracking_minAc = new ArrayList<>();
                            dt_tracking_minAc.add(dt_tracking_insertAc.get(i));
                        }
                    }

                    if (dt_tracking_minAc.size() > 0) {
                        dt_tracking_insert15Sec.add(dt_tracking_minAc.get(dt_tracking_minAc.size() - 1));
                        count_15_s = 0;
                        dt_tracking_insertAc.clear();

                        dtTrackingLastPoint = new ArrayList<>();
                        dtTrackingLastPoint.add(dt_tracking_insert15Sec.get(dt_tracking_insert15Sec.size() - 1));
                    }
                }
            }

            // Both counters start together. With Keep_location_time 10, the 11th fix finds nothing
            // queued and only resets the counter. The first choice comes at fix 15, and the upload
            // at fix 22, when the counter next passes 10.
            if (count_insert_db > Keep_location_time) {
                if (dt_tracking_insert15Sec.size() > 0) {
                    isDBBusy = true;
                    insertToSQLite();
                }
                count_insert_db = 0;
            }
        } else {
            // Sleep/wake send point: the most accurate fix of this wake phase becomes the new
            // reference and is uploaded, and stepStopLoop ends the phase. Setting isRunningUpload
            // first keeps the wake countdown from also sending a lost status.
            if (count_weaktime >= timeSend) {
                String debug = "getPointData ครบรอบส่ง" + " " + Utils.getDateTime() + "  LastPointSize " + dtTrackingLastPointLocationChange.size() + " GPS Status " + status;
                addLogTrackingDebug(debug);
                if (dt_tracking_insertAc.size() > 0) {
                    float min_Acc = dt_tracking_insertAc.get(0).getAccuracy();
                    for (int i = 0; i < dt_tracking_insertAc.size(); i++) {
                        if (min_Acc >= dt_tracking_insertAc.get(i).getAccuracy()) {
                            min_Acc = dt_tracking_insertAc.get(i).getAccuracy();
                            dt_tracking_minAc = new ArrayList<>();
                            dt_tracking_minAc.add(dt_tracking_insertAc.get(i));
                        }
                    }
                    ArrayList<DataTracking> dt_fix_send = new ArrayList<>();
                    dtTrackingLastPointLocationChange = new ArrayList<>();
                    if (dt_tracking_minAc.size() > 0) {
                        isRunningUpload = true;
                        isDBBusy = true;
                        dt_fix_send.add(dt_tracking_minAc.get(dt_tracking_minAc.size() - 1));
                        dtTrackingLastPointLocationChange.add(dt_tracking_minAc.get(dt_tracking_minAc.size() - 1));
                        insertToSQLiteConfigMode(dt_fix_send);
                        dt_tracking_insertAc.clear();
                        stepStopLoop();
                    }
                }
            }
        }
    }

    /**
     * Ends a wake phase. It clears the buffer, resets both wake counters to timeWeak, removes the
     * location listener, restarts the same sleep countdown, cancels the wake countdown, and clears
     * the distance-check state so the next wake starts its two samples from scratch.
     */
    private void stepStopLoop() {
        dt_tracking_insertAc.clear();
        count_keep_location_change = timeWeak;
        count_weaktime = timeWeak;
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(location);
                countLocationNotWorking = 0;
            }
        } catch (Exception ignored) {
        }
        startTimerWeakLocation();
        stopTimerCheckLocationChange();
        count_dis = 0;
        isP1_Finish = false;
        isP2_Finish = false;
        isRunningUpload = false;
    }

    private void stopTimerCheckLocationChange() {
        try {
            if (countDownTimerCheckLocationChange != null) {
                Log.d(TAG, "stopTimerCheckLocationChange: ");
                countDownTimerCheckLocationChange.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Restarts the existing sleep timer object rather than creating a new one; in continuous mode
     * that object is null and nothing starts.
     */
    private void startTimerWeakLocation() {
        try {
            if (countDownTimerWeak != null) {
                Log.d(TAG, "startTimerWeakLocation: ");
                countDownTimerWeak.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Uploads the given points directly. dataTrackingDebug keeps its own copy because
     * insertToSQLite clears the caller's list right after this call, before the asynchronous
     * reply. Every failure path (rejected status, empty response, error, no network) writes that
     * copy to SQLite through addTRACKINGSet so UploadTrackingDB can retry it; success writes
     * nothing.
     */
    private void uploadTrackingWithOutDB(ArrayList<DataTracking> dt) {
        ArrayList<DataTracking> dataTrackingDebug = new ArrayList<>();
        dataTrackingDebug.addAll(dt);
        dataUploadTracking = new ArrayList<>();
        for (int i = 0; i < dt.size(); i++) {

            // The added "0" argument is passed the same way for every point, in both upload
            // helpers.
            GetDataTrackingUpload data_tracking = new GetDataTrackingUpload(dt.get(i).getLongitude(), dt.get(i).getLatitude(), dt.get(i).getTime(), dt.get(i).getLocationId(), dt.get(i).getStatus(), dt.get(i).getBattery(), dt.get(i).getSpeed(), dt.get(i).getAccuracy(), dt.get(i).getLast_status_date(), "0",dt.get(i).getDatetime());
            dataUploadTracking.add(data_tracking);
        }

        if (dataUploadTracking.size() > 0) {
            String username = user.getUsername();
            String device = Utils.getDevice(getApplicationContext());
            UploadTracking upload = new UploadTracking(username, dataUploadTracking, license, device, token);
            if (NetworkConnectCheck.isNetworkConnected(getApplicationContext())) {
                // mDisposable is shared by the other two upload paths. Starting one of them
                // disposes whichever of their requests is still pending, and a disposed request
                // delivers neither onNext nor onError. Batch uploads are held in mUploadDisposables.
                mUploadDisposables.add(APIClientNode.getApiInstance(getApplicationContext())
                        .tracking_upload(upload)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<TrackingUploadResponse>>() {
                            @Override
                            public void onNext(List<TrackingUploadResponse> response) {
                                if (!response.isEmpty()) {
                                    Log.d(TAG, "uploadTracking1Mins NotEmpmty 4 " + Utils.getGson().toJson(response));
                                    TrackingUploadResponse trackingResponse = response.get(0);
                                    if (!trackingResponse.source_detail.isEmpty()) {
                                        TrackingUploadResponse.SourceDetail source = trackingResponse.source_detail.get(0);
                                        if (source.status.equals("1")) {
                                            startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload("Upload Success : " + dataUploadTracking.size() + " TrackPoints"));

                                            // isDBBusy, set before continuous-mode uploads, is
                                            // cleared here and on each failure path of this
                                            // helper.
                                            isDBBusy = false;
                                            //Upload ค่า Check out
                                            if (source.data.get(0).status_wt.equals("OUT")) {
                                                try {
                                                    SharedPreferences sh = getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE);
                                                    SharedPreferences.Editor createNewFile = sh.edit();
                                                    createNewFile.putBoolean("IS_CHECK_IN", false);
                                                    createNewFile.apply();
                                                } catch (Exception ignored) {
                                                }
                                                onDestroy();
                                            }
                                        } else {
                                            Log.d(TAG, "onNext: uploadTracking1Mins UploadFail");
                                            startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload("Upload Fail status: " + source.status));
                                            db.addTRACKINGSet(dataTrackingDebug);
                                            isDBBusy = false;
                                        }
                                    }
                                } else {
                                    Log.d(TAG, "onNext: uploadTracking1Mins Response is Empty");
                                    db.addTRACKINGSet(dataTrackingDebug);
                                    isDBBusy = false;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onNext: uploadTracking1Mins onError");
                                db.addTRACKINGSet(dataTrackingDebug);
                                // A finished request removes itself from the composite, so the set
                                // holds only requests still pending; onDestroy clears whatever is
                                // left.
                                mUploadDisposables.remove(this);
                                startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload(e.getMessage()));
                                isDBBusy = false;
                            }

                            @Override
                            public void onComplete() {
                                mUploadDisposables.remove(this);
                            }
                        }));
            } else {
                db.addTRACKINGSet(dataTrackingDebug);
                startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload(getResources().getString(R.string.title_alert_no_intenet)));
                isDBBusy = false;

            }
        }
    }

    /**
     * Same conversion, copy and SQLite fallback as uploadTrackingWithOutDB, but the request is
     * held in mDisposable. Used for sleep/wake points and for the stop, lost and debug-logged
     * sends.
     */
    private void uploadTrackingWithInDB(ArrayList<DataTracking> dt) {
        ArrayList<DataTracking> dataTrackingDebug = new ArrayList<>();
        dataTrackingDebug.addAll(dt);
        dataUploadTracking = new ArrayList<>();
        for (int i = 0; i < dt.size(); i++) {

            GetDataTrackingUpload data_tracking = new GetDataTrackingUpload(dt.get(i).getLongitude(), dt.get(i).getLatitude(), dt.get(i).getTime(), dt.get(i).getLocationId(), dt.get(i).getStatus(), dt.get(i).getBattery(), dt.get(i).getSpeed(), dt.get(i).getAccuracy(), dt.get(i).getLast_status_date(), "0",dt.get(i).getDatetime());
            dataUploadTracking.add(data_tracking);
        }

        if (dataUploadTracking.size() > 0) {
            String username = user.getUsername();
            String device = Utils.getDevice(getApplicationContext());
            UploadTracking upload = new UploadTracking(username, dataUploadTracking, license, device, token);
            if (NetworkConnectCheck.isNetworkConnected(getApplicationContext())) {
                if (mDisposable != null)
                    mDisposable.dispose();
                mDisposable = APIClientNode.getApiInstance(getApplicationContext())
                        .tracking_upload(upload)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<TrackingUploadResponse>>() {
                            @Override
                            public void onNext(List<TrackingUploadResponse> response) {
                                if (!response.isEmpty()) {
                                    Log.d(TAG, "uploadTracking1Mins NotEmpmty 5");
                                    TrackingUploadResponse trackingResponse = response.get(0);
                                    if (!trackingResponse.source_detail.isEmpty()) {
                                        TrackingUploadResponse.SourceDetail source = trackingResponse.source_detail.get(0);
                                        if (source.status.equals("1")) {
                                            startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload("Upload Success : " + dataUploadTracking.size() + " TrackPoints"));

                                            isDBBusy = false;
                                            //Upload ค่า Check out
                                            if (source.data.get(0).status_wt.equals("OUT")) {
                                                try {
                                                    SharedPreferences sh = getSharedPreferences("IS_CHECK_IN", MODE_PRIVATE);
                                                    SharedPreferences.Editor createNewFile = sh.edit();
                                                    createNewFile.putBoolean("IS_CHECK_IN", false);
                                                    createNewFile.apply();
                                                } catch (Exception ignored) {
                                                }
                                                onDestroy();
                                            }
                                        } else {
                                            Log.d(TAG, "onNext: uploadTracking1Mins UploadFail");
                                            startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload("Upload Fail status: " + source.status));
                                            db.addTRACKINGSet(dataTrackingDebug);
                                            isDBBusy = false;
                                        }
                                    }
                                } else {
                                    Log.d(TAG, "onNext: uploadTracking1Mins Response is Empty");
                                    db.addTRACKINGSet(dataTrackingDebug);
                                    isDBBusy = false;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onNext: uploadTracking1Mins onError");
                                db.addTRACKINGSet(dataTrackingDebug);
                                if (mDisposable != null) {
                                    mDisposable.dispose();
                                }
                                startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload(e.getMessage()));
                                isDBBusy = false;
                            }

                            @Override
                            public void onComplete() {
                                if (mDisposable != null) {
                                    mDisposable.dispose();
                                }
                                // onComplete follows onNext whether the server accepted the point
                                // or not, so every reply that is not an error also triggers an
                                // upload of the SQLite backlog, including points stored by the
                                // failure branch above. onError does not trigger it.
                                UploadTrackingDB();
                            }
                        });
            } else {
                db.addTRACKINGSet(dataTrackingDebug);
                startForeground(NOTI_ID_UPLOAD_TRACKING, getNotificationUpload(getResources().getString(R.string.title_alert_no_intenet)));
                isDBBusy = false;

            }
        }
    }

    /**
     * Records the newest queued point as the last chosen one, hands the list to
     * uploadTrackingWithOutDB, then clears it; the upload keeps its own copy. Resetting
     * countNotworking makes the next requestLocationUpdate add the zero-interval request again.
     */
    private void insertToSQLite() {
        dtTrackingLastPoint = new ArrayList<>();
        dtTrackingLastPoint.add(dt_tracking_insert15Sec.get(dt_tracking_insert15Sec.size() - 1));
        uploadTrackingWithOutDB(dt_tracking_insert15Sec);
        countNotworking = 0;
        dt_tracking_insert15Sec.clear();
    }

    /**
     * Status "1" is recorded unless the last status was "0" or "77". A later lost or stop decision
     * is therefore sent at once, not throttled by the battery latches.
     */
    private void insertToSQLiteConfigMode(ArrayList<DataTracking> dt) {
        if (!lastStatusTracking.equals("0") && !lastStatusTracking.equals("77")) {
            lastStatusTracking = "1";
        }
        uploadTrackingWithInDB(dt);
    }

    /**
     * Ongoing notification for the latest fix, with speed and accuracy appended to Common's
     * location text.
     */
    private Notification getNotification() {
        String text = Common.getLocationText(mLocation);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(text + "\nSpeed: " + speed + "  Acc: " + accuracy)
                .setContentTitle(Common.getLocationTitle(this))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(text + "\nSpeed: " + speed + " / Acc: " + accuracy)
                .setWhen(System.currentTimeMillis());
        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }

        return builder.build();
    }

    /**
     * Lost-location notification with fixed zero values, used when no usable location exists.
     */
    private Notification getNotificationGPSLossNoti() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText("0/0\nSpeed: 0  Acc: 0")
                .setContentTitle(Common.getLocationTitleGPSLoss(this))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("0/0\nSpeed: 0 / Acc: 0")
                .setWhen(System.currentTimeMillis());
        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }

        return builder.build();
    }

    /**
     * Lost-location notification built from a given Location, falling back to speed 0 and
     * STANDARD_ACCURACY as onNewLocationChanged does.
     */
    private Notification getNotificationGPSLoss(Location location) {
        float gps_speed = location.hasSpeed() ? location.getSpeed() : (float) 0;
        float gps_accuracy = location.hasAccuracy() ? location.getAccuracy() : STANDARD_ACCURACY;

        String text = Common.getLocationText(location);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(text + "\nSpeed: " + gps_speed + "  Acc: " + gps_accuracy)
                .setContentTitle(Common.getLocationTitleGPSLoss(this))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(text + "\nSpeed: " + gps_speed + " / Acc: " + gps_accuracy)
                .setWhen(System.currentTimeMillis());
        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }

        return builder.build();
    }

    /**
     * Notification for upload outcomes, showing the passed text as both content and ticker.
     */
    private Notification getNotificationUpload(String text) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(text)
                .setContentTitle("UploadTracking")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(text)
                .setWhen(System.currentTimeMillis());
        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }

        return builder.build();
    }

    /**
     * Also refreshes isGps from the current GPS state. The text is "Looking For GPS...." when GPS
     * is on and "Close" when it is off.
     */
    private Notification getNotificationGps() {
        isGps = Utils.gpsEnabled(getApplicationContext());
        String text = "Looking For GPS....";

        if (!isGps) {
            text = "Close";
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(text)
                .setContentTitle("GPS Status.......")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(text)
                .setWhen(System.currentTimeMillis());
        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }

        h.removeCallbacks(runnable);
        h.postDelayed(runnable, 5000);

        return builder.build();
    }

    /**
     * Besides system teardown, the upload callbacks call this directly when the server reports
     * status_wt "OUT". It cancels both notifications, quits the background looper, disposes
     * pending requests, and then runs stopService.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: onLocationChangedTest");

        if (mNotificationManager != null)
            mNotificationManager.cancel(NOTI_ID);
        if (mNotificationManagerNotiUpload != null)
            mNotificationManagerNotiUpload.cancel(NOTI_ID_UPLOAD_TRACKING);
        mServiceHandler.removeCallbacks(null);
        h.removeCallbacks(runnable);
        mServiceHandler.getLooper().quit();
        if (mDisposable != null)
            mDisposable.dispose();
        mUploadDisposables.clear();

        stopService();
        super.onDestroy();
    }

    /**
     * Removes the location listener and cancels all four countdowns before stopping. The timers
     * restart themselves or re-register updates from onFinish, so leaving one running would keep
     * tracking going.
     */
    public void stopService() {
        mServiceHandler.removeCallbacks(null);
        if (locationManager != null) {
            locationManager.removeUpdates(location);
        }
        mNotificationManager.cancel(NOTI_ID);
        mNotificationManagerNotiUpload.cancel(NOTI_ID_UPLOAD_TRACKING);
        h.removeCallbacks(runnable);

        stopTimerCheckLocationChange();
        stopTimerWeakLoop();
        stopSelf();
        cancelTimer2();
        stopService(new Intent(this, MyLocationService.class));
    }

    private void cancelTimer2() {
        try {
            if (countDownTimerCheckGPS != null) {
                countDownTimerCheckGPS.cancel();
            }

            if (countDownTimerOnLocation != null) {
                countDownTimerOnLocation.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding is not supported: the method returns null, and it also drops the foreground state
     * and its notification.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        stopForeground(true);
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Single listener instance used for every registration and removal, so removeUpdates(location)
     * detaches it whichever provider it was registered with.
     */
    LocationListener location = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.d("locationManager", "onStatusChanged: " + s + " status " + i);
        }

        @Override
        public void onProviderEnabled(String s) {

            Log.d("locationManager", "onProviderEnabled: " + s);
            isGps = true;
            startForeground(NOTI_ID, getNotificationGps());
        }

        @Override
        public void onProviderDisabled(String s) {
            isGps = false;
            String time_Point = String.valueOf(System.currentTimeMillis());
            SharedPreferences sharedPreferences = getSharedPreferences(ACTION_LOCATION_LAST, Context.MODE_PRIVATE);
            sharedPreferences.getString(EXTRA_LATITUDE_LAST, "0.0");
            sharedPreferences.getString(EXTRA_LONGITUDE_LAST, "0.0");
            sharedPreferences.getString(EXTRA_TIME, time_Point);
            startForeground(NOTI_ID, getNotificationGps());
        }
    };

}
