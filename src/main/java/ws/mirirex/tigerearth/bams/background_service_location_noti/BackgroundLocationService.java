/*
 * Runs a location-tracking service that takes fixes from the platform LocationManager, filters
 * them, stores chosen points in SQLite through SQLiteHelper, and uploads unsent rows to a server
 * on a repeating timer. Each fix goes through onNewLocation10Sec into checkDistance, which pairs
 * consecutive fixes and queues the second fix of a pair when it lies within 15 m of the first.
 * Every Keep_location_time+1 fixes, it writes only the newest queued point. When a provider is
 * disabled, a row is written directly. A single Runnable, held in the runnable field, drives
 * uploads on the main-thread Handler h; notification builders and upload callbacks all reschedule
 * it, so whichever call ran last sets the next upload time. While a client is bound the foreground
 * notification is dropped, and unbinding restores it and re-registers location updates.
 */
package ws.mirirex.tigerearth.bams.background_service_location_noti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.GetDataTrackingUpload;
import ws.mirirex.tigerearth.bams.client.structure.upload.UploadTracking;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.response.TrackingUploadResponse;
import ws.mirirex.tigerearth.bams.controller.NetworkConnectCheck;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

public class BackgroundLocationService extends Service {

    private static final String TAG = "LocationService";


    /**
     * LATITUDE and EXTRA_LATITUDE hold the same string value, as do LONGITUDE and EXTRA_LONGITUDE,
     * so either name addresses the same extra or preference key.
     */
    public static final String LATITUDE = "bams.extra_latitude";
    public static final String LONGITUDE = "bams.extra_longitude";

    public static final String EXTRA_LATITUDE = "bams.extra_latitude";
    public static final String EXTRA_LONGITUDE = "bams.extra_longitude";
    public static final String EXTRA_LATITUDE_LAST = "bams.extra_latitude_last";
    public static final String EXTRA_LONGITUDE_LAST = "bams.extra_longitude_last";
    public static final String EXTRA_TIME = "bams.extra_time";

    public static final String locationId = "bams.locationId";
    public static final String DATA_TRACKING = "bams.DATA_TRACKING";


    /**
     * Class name plus suffix with no separator, e.g.
     * "ws.mirirex.tigerearth.bams.background_service_location_noti.BackgroundLocationServiceLocationBroadcast".
     */
    public static final String ACTION_LOCATION_BROADCAST =
            BackgroundLocationService.class.getName() + "LocationBroadcast";
    /**
     * Used as the SharedPreferences file name that onProviderDisabled reads for the last known
     * latitude, longitude and time when no fix has arrived in this run.
     */
    public static final String ACTION_LOCATION_LAST =
            BackgroundLocationService.class.getName() + "LocationLast";

    /**
     * SharedPreferences file name; after a confirmed upload, the DATA_TRACKING key is removed from
     * this file.
     */
    public static final String MY_LOCATION_BAMS =
            BackgroundLocationService.class.getName() + "MY_LOCATION_BAMS";


    private static final String EXTRA_STATED_FROM_NOTIFICATION
            = "ws.mirirex.tigerearth.bams.location.stated_from_notification";

    private LocationManager locationManager;
    private Location mLocation;
    /**
     * Accuracy in metres recorded when a fix carries no accuracy value.
     */
    private static final float STANDARD_ACCURACY = 10F;
    private float speed;
    private float accuracy = 0f;
    private final IBinder mBinder = new LocalBinder();
    private static final String CHANNEL_ID = "my_channel_bams";
    /**
     * Default of 5 minutes in milliseconds; onCreate overwrites it from preferences, and every
     * upload outcome reschedules the runnable with this delay.
     */
    private int time_upload = 1000 * 60 * 5; //5min
    /**
     * Number of fixes to skip between database writes; a flush happens once count_insert_db
     * exceeds this, so the default of 10 writes at most one row per 11 fixes.
     */
    private int Keep_location_time = 10;
    private PreferencesData.User user;
    private String license;

    /**
     * Delay in milliseconds before the first upload attempt after onCreate.
     */
    private int delay_callback = 10000;
    private static final int NOTI_ID = 1231;
    private FusedLocationProviderClient fusedLocationProviderClient;

    private Handler mServiceHandler;
    /**
     * Created during service construction, so it is bound to the main looper; the upload runnable
     * and its database calls run on the main thread.
     */
    private Handler h = new Handler();
    private Runnable runnable;
    private Boolean isGps = false;
    private int totalTracking = 0;
    private SQLiteHelper db;
    private Boolean startTime = false;
    private boolean mChangingConfigurationManager = false;
    private Disposable mDisposable = null;
    public Boolean uploadFail = false;
    private CountDownTimer cTimer = null;
    private CountDownTimer cTimerEvenBus = null;
    /**
     * Position within the current pair of fixes: 1 after the first fix, 2 after the second, then
     * reset to 0 by distFrom.
     */
    int count_change = 0;
    /**
     * Holds the current pair of fixes; replaced with a new list each time count_change reaches 1.
     */
    ArrayList<DataTracking> dt_tracking;
    /**
     * Second fixes of pairs that passed the 15 m test, waiting for the next periodic flush to the
     * database.
     */
    ArrayList<DataTracking> dt_tracking_insert = new ArrayList<>();
    int count_insert_db = 0;
    private NotificationManager mNotificationManager;

    /**
     * Rows fetched for the current upload; shared between the runnable and the response callback,
     * which uses it for the success count and to mark rows as uploaded.
     */
    private ArrayList<GetDataTrackingUpload> data;
    private String token = "";

    public BackgroundLocationService() {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        String TOKEN_KEY = "TOKEN_KEY";

        Log.d(TAG, "onCreate: LocationChanged");
        // The stored minutes string is converted to milliseconds, e.g. "5" gives 5*60*1000 =
        // 300000; a non-numeric value makes Integer.parseInt throw here and onCreate fails.
        SharedPreferences pref = getSharedPreferences("bamsTest.PREFERENCE_USER", 0);
        // upload interval is configured in minutes
        time_upload = Integer.parseInt(pref.getString("bamsTest.T_config", "5")) * 60 * 1000;
        user = PreferencesData.user(getApplicationContext());
        license = PreferencesData.license(getApplicationContext());

        db = new SQLiteHelper(getApplicationContext());




        // Only a non-empty value other than "0" replaces the default of 10; a non-numeric value
        // makes parseInt throw.
        if (!user.getKeep_location_time().equals("") && !user.getKeep_location_time().equals("0"))
        {
            Keep_location_time = Integer.parseInt(user.getKeep_location_time());
        }

        token = pref.getString(TOKEN_KEY, "");

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Gives mServiceHandler its own looper thread; onDestroy quits that looper to end the
        // thread.
        HandlerThread handlerThread = new HandlerThread("Benz");
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On Android O and later a channel must exist before a notification can be posted on it,
        // so the channel is created first and the service is promoted to the foreground. Earlier
        // versions only post the notification, without foreground status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
            // isGps still holds its initial false here because it is set only after
            // requestLocationUpdate, so this first notification reads "Close".
            startForeground(NOTI_ID,getNotificationGps());
        }else {
            mNotificationManager.notify(NOTI_ID,getNotificationGps());
        }




        // Must run before any stopService call, because it assigns locationManager, which
        // stopService dereferences.
        requestLocationUpdate();
        isGps = Utils.gpsEnabled(getApplicationContext());
        Log.e(TAG, "onCreate ");
        // Assigns the runnable field and schedules the first upload delay_callback ms from now;
        // any earlier getNotificationGps call saw runnable still null.
        UploadTracking5Mins();
        // EventBus throws if the same subscriber registers twice, so any earlier registration is
        // removed first.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Records the fix and its speed and accuracy, advances both counters, runs the filtering and
     * storage step, and refreshes the notification text. checkDistance reads mLocation, speed and
     * accuracy, so they must be set before it runs.
     */
    private void onNewLocation10Sec(Location location)
    {
        mLocation = location;

        // A fix without speed is recorded as 0, and one without accuracy as STANDARD_ACCURACY (10
        // m).
        speed = location.hasSpeed() ? location.getSpeed() : 0.0f;
        accuracy = location.hasAccuracy() ? location.getAccuracy(): STANDARD_ACCURACY;


        count_change ++;
        count_insert_db ++;


        checkDistance();

        // Posting with the same NOTI_ID replaces the current notification instead of adding a new
        // one.
        mNotificationManager.notify(NOTI_ID, getNotification());

    }

    /**
     * Builds a DataTracking record for the current fix, pairs it with the previous one, and
     * decides whether to queue it and whether to flush the queue to the database.
     */
    private void checkDistance()
    {

        String time;

        time = String.valueOf(System.currentTimeMillis());


        // Status code stored with each point: "1" when GPS is on, "0" when off, "5" when the app's
        // notifications are disabled, and "3" when the longitude is zero. The zero-longitude check
        // runs last and overrides the others.
        String statusGPS = Utils.gpsEnabled(getApplicationContext()) ? "1" : "0";
        String notification = NotificationManagerCompat.from(this).areNotificationsEnabled() ? statusGPS : "5";// 5 = app notifications are turned off
        String batteryPercent = statusGPS;
        // A double longitude of exactly zero becomes "0.0" through String.valueOf, which selects
        // status "3".
        if (String.valueOf(mLocation.getLongitude()).equals("0") || String.valueOf(mLocation.getLongitude()).equals("0.0") || String.valueOf(mLocation.getLongitude()).equals("")) {
            batteryPercent = "3";
        }else {
            batteryPercent = notification;
        }

        // On the first fix of a pair the buffer starts fresh; the else branch runs only for the
        // second fix, because distFrom resets count_change to 0 right after it.
        if (count_change==1) {
            dt_tracking = new ArrayList<>();
            final DataTracking TXDataTracking = new DataTracking(
                    String.valueOf(mLocation.getLongitude()),
                    String.valueOf(mLocation.getLatitude()),
                    time,
                    "",
                    batteryPercent,// 1 GPS on, 0 GPS off, 5 notifications off, 3 no GPS position
                    Utils.getBatteryPercentage(getApplicationContext()),
                    speed,
                    accuracy,
                    time,
                    Utils.getDateTime()
            );
            dt_tracking.add(TXDataTracking);
        }else {
            final DataTracking TXDataTracking = new DataTracking(
                    String.valueOf(mLocation.getLongitude()),
                    String.valueOf(mLocation.getLatitude()),
                    time,
                    "",
                    batteryPercent,// 1 GPS on, 0 GPS off, 5 notifications off, 3 no GPS position
                    Utils.getBatteryPercentage(getApplicationContext()),
                    speed,
                    accuracy,
                    time,
                    Utils.getDateTime()
            );
            dt_tracking.add(TXDataTracking);
        }
        double dis = 0.0;
        // Example: two fixes 0.0001 degrees of latitude apart are about 11.1 m apart, under 15, so
        // the second fix is queued. A pair 0.0002 degrees apart (about 22 m) queues nothing.
        if (count_change == 2){
            dis = distFrom( Float.parseFloat(String.valueOf(dt_tracking.get(0).getLatitude())),Float.parseFloat(String.valueOf(dt_tracking.get(0).getLongitude())),
                            Float.parseFloat(String.valueOf(dt_tracking.get(1).getLatitude())), Float.parseFloat(String.valueOf(dt_tracking.get(1).getLongitude())));
            dt_tracking.get(0).getSpeed();

            if (dis < 15f){
                dt_tracking_insert.add(dt_tracking.get(1));
            }
        }

        //// Keep Last location.
        if (count_insert_db  > Keep_location_time){
            // Only the newest queued point is written. The queue is cleared only when the insert
            // returns a row id other than -1, so after a failed write the points stay queued and
            // the next flush tries the newest one again.
            if (dt_tracking_insert.size() > 0){
                long ret = db.addTRACKING(dt_tracking_insert.get(dt_tracking_insert.size() - 1));
                if (ret != -1){
                    dt_tracking_insert.clear();
                }
            }
            // The counter resets even when nothing was queued or the write failed, so the next
            // flush attempt comes another Keep_location_time+1 fixes later.
            count_insert_db = 0;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing
        // it. Intents from the notification's "Remove" action arrive here and are only logged.
        return 2; // not START_STICKY
    }

    /**
     * Tears down location updates, the notification and the pending upload, then stops the
     * service. locationManager must already be set by requestLocationUpdate, otherwise
     * removeUpdates throws.
     */
    public void stopService(){
        mServiceHandler.removeCallbacks(null);
        locationManager.removeUpdates(location);
        mNotificationManager.cancel(NOTI_ID);
        h.removeCallbacks(runnable);
        stopSelf();
        stopService(new Intent(this, BackgroundLocationService.class));
    }


    /**
     * Builds the tracking notification showing the current location text, speed and accuracy, with
     * a "Launch" action opening MainActivity and a "Remove" action that sends an intent back to
     * this service.
     */
    private Notification getNotification()  {
        // Create and return the Notification.
        Intent intent = new Intent(this, BackgroundLocationService.class);
        final String text = Common.getLocationText(mLocation);
        // Extra to help us figure out if we arrived in onStartCommand via the notification or not.
        intent.putExtra(EXTRA_STATED_FROM_NOTIFICATION, true);
        // The PendingIntent that leads to a call to onStartCommand() in this service.
        PendingIntent servicePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .addAction(R.drawable.ic_add, "Launch", contentPendingIntent)
                .addAction(R.drawable.ic_delete_con, "Remove", servicePendingIntent)
                .setContentText(text + "\n" + "Speed: " + speed + "  Acc: " + accuracy)
                .setContentTitle(Common.getLocationTitle(this))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(text + "\n" + "Speed: " + speed + " / Acc: " + accuracy)
                .setWhen(System.currentTimeMillis());

        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID); // Channel ID
        }

        return builder.build();
    }


    /**
     * Computes the great-circle distance in metres between two latitude/longitude points with the
     * haversine formula on a 6371000 m sphere. It also resets count_change to 0, which ends the
     * current pair in checkDistance.
     */
    public float distFrom(float lat1, float lng1, float lat2, float lng2) {
        count_change = 0;
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the haversine of the central angle and c the angle in radians. Example: a latitude
        // difference of 0.0001 degrees gives dLat ≈ 1.745e-6 rad, c ≈ 1.745e-6 and a distance ≈
        // 6371000 * 1.745e-6 ≈ 11.1 m.
        double a = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng / 2.0) * Math.sin(dLng / 2.0);
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
        float dist = (float) (earthRadius * c);
        return dist;
    }

    /**
     * Builds the GPS-status notification, reading "Looking For GPS...." when isGps is true and
     * "Close" otherwise. It also moves the next upload run to 5 seconds from now.
     */
    private Notification getNotificationGps()  {
        String text = "Close";
        if (isGps){
            text = "Looking For GPS....";
        }

        Intent intent = new Intent(this, BackgroundLocationService.class);
        // Extra to help us figure out if we arrived in onStartCommand via the notification or not.
        intent.putExtra(EXTRA_STATED_FROM_NOTIFICATION, true);
        // The PendingIntent that leads to a call to onStartCommand() in this service.
        PendingIntent servicePendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .addAction(R.drawable.ic_add, "Launch", contentPendingIntent)
                .addAction(R.drawable.ic_delete_con, "Remove", servicePendingIntent)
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

        // Each call cancels the pending upload and reposts it after 5000 ms, so enabling or
        // disabling a provider, or unbinding, triggers an upload soon after.
        h.removeCallbacks(runnable);
        h.postDelayed(runnable, 5000);
        return builder.build();
    }

    /**
     * Builds a notification showing the given upload result text and reschedules the upload
     * runnable one full time_upload interval ahead.
     */
    private Notification getNotificationTracking(String text)  {

        Intent intent = new Intent(this, BackgroundLocationService.class);
        // Extra to help us figure out if we arrived in onStartCommand via the notification or not.
        intent.putExtra(EXTRA_STATED_FROM_NOTIFICATION, true);
        // The PendingIntent that leads to a call to onStartCommand() in this service.
        PendingIntent servicePendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .addAction(R.drawable.ic_add, "Launch", contentPendingIntent)
                .addAction(R.drawable.ic_delete_con, "Remove", servicePendingIntent)
                .setContentText(text)
                .setContentTitle("UploadTracking....")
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
        // Upload callbacks call this builder and then repost the runnable themselves;
        // removeCallbacks before each post keeps only one pending run.
        h.postDelayed(runnable, time_upload);
        return builder.build();
    }


    /**
     * Lets a client in the same process that binds to the service call its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BackgroundLocationService getService() {
            return BackgroundLocationService.this;
        }
    }


    /**
     * Re-registers the shared listener with whichever provider is enabled, preferring GPS over
     * network. Fixes are requested at least 1000 ms apart with no minimum distance.
     */
    public void requestLocationUpdate() {
        try {
            // Removing any earlier registration first keeps repeated calls, such as from onUnbind,
            // from stacking several registrations of the same listener.
            if (locationManager != null) {
                locationManager.removeUpdates(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Common.setRequestingLocationUpdate(this, true);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Without fine or coarse location permission the method returns before registering, so no
        // fixes arrive, although locationManager is already assigned.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, location);
        }else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, location);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // While a client is bound the service leaves the foreground and its notification is
        // removed; onUnbind brings it back.
        stopForeground(true);
        mChangingConfigurationManager = false;
        Log.e(TAG, "onBind ");
        return mBinder;
    }

    /**
     * Single listener shared by every registration and removal in this class, so
     * removeUpdates(location) cancels whatever requestLocationUpdate registered.
     */
    LocationListener location = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation10Sec(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("locationManager", "onStatusChanged: " + provider + " status " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("locationManager", "onProviderEnabled: " + provider);
            // Marks GPS as available and shows the "Looking For GPS...." notification, which also
            // schedules an upload in 5 seconds.
            isGps = true;
            startForeground(NOTI_ID, getNotificationGps());

        }

        @Override
        public void onProviderDisabled(String provider) {
            // Writes one status-0 row directly to the database, bypassing the pairing and queue
            // logic. The position comes from the last fix of this run, or, before any fix has
            // arrived, from the ACTION_LOCATION_LAST preferences file, defaulting to "0.0" and the
            // current time.
            isGps = false;
            String time;
            String gpsflag = "0";
            time = String.valueOf(System.currentTimeMillis());


            SharedPreferences pref_last = getSharedPreferences(ACTION_LOCATION_LAST, 0);
            String LATITUDE_LAST = pref_last.getString(EXTRA_LATITUDE_LAST, "0.0");
            String LONGITUDE_LAST = pref_last.getString(EXTRA_LONGITUDE_LAST, "0.0");
            String TIME_LAST = pref_last.getString(EXTRA_TIME, time);

            if (mLocation != null) {
                LATITUDE_LAST = String.valueOf(mLocation.getLatitude());
                LONGITUDE_LAST = String.valueOf(mLocation.getLongitude());
                // Location.getTime is the fix time in milliseconds since the epoch, so the row
                // carries the time of that last fix rather than the time the provider was
                // disabled.
                TIME_LAST = String.valueOf(mLocation.getTime());
            }

            final DataTracking TXDataTracking = new DataTracking(
                    LONGITUDE_LAST,
                    LATITUDE_LAST,
                    TIME_LAST,
                    "",//
                    gpsflag,// 0 = GPS provider disabled
                    Utils.getBatteryPercentage(getApplicationContext()),
                    speed,
                    accuracy,
                    TIME_LAST,
                    Utils.getDateTime()

            );

            Log.d(TAG, "onLocationChanged onProviderDisabled:  addTRACKING");
            long ret = db.addTRACKING(TXDataTracking);
            if (ret != -1) {
                Log.d(TAG, " addTRACKING success " + ret + "   " + Utils.getGson().toJson(TXDataTracking));
            } else {
                Log.d(TAG, " addTRACKING fail " + ret + "   " + Utils.getGson().toJson(TXDataTracking));
            }

            // isGps is false by now, so the notification reads "Close"; building it also
            // reschedules the upload for 5 seconds later.
            startForeground(NOTI_ID, getNotificationGps());
        }
    };


    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        mChangingConfigurationManager = false;
        Log.e(TAG, "onRebind ");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // With the flag false, the service re-registers for location updates and returns to the
        // foreground so tracking continues after the client leaves. The other branch drops the
        // foreground state and stops the service.
        if (!mChangingConfigurationManager) {
            Log.e(TAG, "onUnbind mChangingConfigurationManager ");

            requestLocationUpdate();
            startForeground(NOTI_ID, getNotificationGps());

        } else {
            Log.e(TAG, "onUnbind ");
            stopForeground(true);
            stopSelf();
        }
        Log.e(TAG, "onUnbind ");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no event reaches the subscriber while teardown runs.
        EventBus.getDefault().unregister(this);
        if (mNotificationManager != null){
            mNotificationManager.cancel(NOTI_ID);
        }
        mServiceHandler.removeCallbacks(null);
        // Disposing the in-flight upload prevents its callbacks from calling startForeground or
        // touching the database after destruction.
        if (mDisposable != null) mDisposable.dispose();
        h.removeCallbacks(runnable);
        stopService();
        // Ends the HandlerThread started in onCreate.
        mServiceHandler.getLooper().quit();
        Log.e(TAG,"onDestroy ");
        super.onDestroy();
    }

    /**
     * Any String posted on the default EventBus cancels the 15-second timer started by
     * startTimerEvenBus; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
         cancelTimerEvenBus();
    }


    /**
     * Creates the upload runnable and schedules its first run. Each run loads rows with
     * db.getDataTrackingUpload("0"), sends them with the user, license, device id and token, and
     * on a status of "1" marks each row through updateTracking. Every path ends by scheduling the
     * next run.
     */
    private void UploadTracking5Mins(){

        final String user_id = user.getUsername();
        final String deviceId = Utils.getDevice(getApplicationContext()) ;
        SharedPreferences preferences = getSharedPreferences(MY_LOCATION_BAMS, Context.MODE_PRIVATE);
        // The editor is captured by the runnable and reused on every successful upload to remove
        // DATA_TRACKING.
        SharedPreferences.Editor editor = preferences.edit();


        Runnable mUltiTimezRunnable = new Runnable() {
            @Override
            public void run() {
                // A query exception, a null result or an empty list each just reschedules the next
                // run after time_upload, so an empty database sends no request.
                try {
                    data = db.getDataTrackingUpload("0");
                } catch (Exception e) {
                    e.printStackTrace();
                    h.removeCallbacks(runnable);
                    h.postDelayed(runnable, time_upload);
                    Log.d(TAG, "catch db.getDataTracking() ");
                    return;
                }
                if (data == null) {
                    h.removeCallbacks(runnable);
                    h.postDelayed(runnable, time_upload);
                    return;
                } else if (data.size() < 1) {
                    h.removeCallbacks(runnable);
                    h.postDelayed(runnable, time_upload);
                    return;
                }
                UploadTracking upload_tracks = new UploadTracking(user_id, data, license, deviceId,token);

                Log.d(TAG, "UploadTracking data : " + Utils.gson().toJson(data));

                boolean network = NetworkConnectCheck.isNetworkConnected(getApplicationContext());
                if (network) {
                    // Any earlier request still in flight is disposed before a new one starts, so
                    // only the latest response updates state.
                    if (mDisposable != null) mDisposable.dispose();

                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, the same thread as the runnable, so data is not reassigned while
                    // onNext is running.
                    mDisposable = APIClientNode.getApiInstance(getApplicationContext()).tracking_upload(upload_tracks)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(
                                    new DisposableObserver<List<TrackingUploadResponse>>() {
                                        @Override
                                        public void onNext(List<TrackingUploadResponse> data_response) {

                                            // Success is judged only by the first response's first
                                            // source_detail status. An empty outer or inner list
                                            // reschedules without changing uploadFail or the
                                            // notification.
                                            if (!data_response.isEmpty()) {
                                                TrackingUploadResponse dt = data_response.get(0);
                                                if (!dt.source_detail.isEmpty()){
                                                    if (dt.source_detail.get(0).status.equals("1")) {
                                                        Log.d(TAG, " DataTracking Success  " + Utils.getGson().toJson(data_response));
                                                        editor.remove(DATA_TRACKING);
                                                        editor.apply();
                                                        startForeground(NOTI_ID, getNotificationTracking("Upload Success : "+ data.size() +" TrackPoints"));
                                                        // mark the uploaded points in the database
                                                        if (data.size() > 0 ) {
                                                            // Marks every row sent in this batch so the next
                                                            // query does not return it again.
                                                            for (GetDataTrackingUpload dt_upload: data){
                                                                db.updateTracking(dt_upload.getLocationId());
                                                            }
                                                        }
                                                        uploadFail = false;
                                                        h.removeCallbacks(runnable);
                                                        h.postDelayed(runnable, time_upload);
                                                    } else {
                                                        startForeground(NOTI_ID, getNotificationTracking("Upload Fail"));
                                                        uploadFail = true;
                                                        h.removeCallbacks(runnable);
                                                        h.postDelayed(runnable, time_upload);
                                                    }
                                                } else {
                                                    h.removeCallbacks(runnable);
                                                    h.postDelayed(runnable, time_upload);
                                                }

                                            }else {
                                                h.removeCallbacks(runnable);
                                                h.postDelayed(runnable, time_upload);
                                            }

                                        }
                                        @Override
                                        public void onError(Throwable throwable) {
                                            // Network and server errors count as a failed upload,
                                            // and the next attempt comes after time_upload.
                                            if (mDisposable != null) mDisposable.dispose();
                                            h.removeCallbacks(runnable);
                                            h.postDelayed(runnable, time_upload);
                                            uploadFail = true;
                                            startForeground(NOTI_ID, getNotificationTracking(getResources().getString(R.string.title_alert_no_intenet)));
                                        }
                                        @Override
                                        public void onComplete() {
                                            if (mDisposable != null) mDisposable.dispose();
                                        }
                                    });

                }else {
                    // no network connection
                    uploadFail = true;
                    h.removeCallbacks(runnable);
                    h.postDelayed(runnable, time_upload);
                    startForeground(NOTI_ID, getNotificationTracking(getResources().getString(R.string.title_alert_no_intenet)));
                }
            }
        };
        // Stored in the field so the notification builders, upload callbacks and teardown methods
        // can cancel and repost the same run.
        runnable = mUltiTimezRunnable;
        h.postDelayed(mUltiTimezRunnable, delay_callback);
        Log.d(TAG, " first " + delay_callback);
    }

    /**
     * Starts, or restarts, a 15-second countdown with one-second ticks whose tick and finish
     * handlers do nothing; any running timer is cancelled first.
     */
    void startTimerEvenBus() {
        try {
            if (cTimerEvenBus != null) {
                cTimerEvenBus.cancel();
            }
            Log.e(TAG,"startTimerEvenBus startTimerEvenBus");
            cTimerEvenBus = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {}
                public void onFinish() {
                }
            };
            cTimerEvenBus.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //cancel timer
    void cancelTimerEvenBus() {
        // Called from onEvent; cancelling when no timer exists is guarded by the null check.
        try {
            Log.e(TAG,"cancelTimerEvenBus cancelTimer");
            if (cTimerEvenBus != null) cTimerEvenBus.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
