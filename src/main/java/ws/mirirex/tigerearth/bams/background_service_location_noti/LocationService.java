/*
 * Runs a service that keeps the most recent location fix in a field and logs it from a repeating
 * main-thread task every five seconds. onCreate creates the notification channels, promotes the
 * service to the foreground on Android 8 and later, and starts the repeating task. onStartCommand
 * starts the task only if onCreate has not, and onDestroy cancels it and quits the background
 * thread. Fixes reach locationData through onLocationChanged or through the fused callback
 * registered in onConnected, and the repeating task only reads that field.
 */
package ws.mirirex.tigerearth.bams.background_service_location_noti;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

public class LocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String TAG = "LocationService";
    private static final String CHANNEL_ID = "my_channel_bams";
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_location";
    /**
     * Five seconds, used both as the period of the logging loop and as the fused request interval.
     */
    private static final long TIME_INTERVAL_GET_LOCATION = 5000;
    /**
     * Smallest move in metres before the fused provider reports a new fix.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 7L;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 5000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationListener location;
    private Handler mServiceHandler;
    private Context mContext;
    /**
     * Latest fix; it stays null until the first one arrives, and the logging task checks for that.
     */
    Location locationData;
    private NotificationManager mNotificationManager;
    private static final int NOTI_ID = 1231;
    private int time_upload = 300000;
    private PreferencesData.User user;
    private String license;
    private SQLiteHelper db;
    private float accuracy = 0;
    private int Keep_location_time = 10;
    private int delay_callback = 10000;
    private Boolean bussy = true;
    private HandlerThread handlerThread;
    private LocationHandlerThread handlerService;
    private Handler handlerSendLocation;
    /**
     * Posts itself again after each run, giving a loop every 5000 ms that stops once onDestroy
     * removes it and clears the handler.
     */
    private Runnable runnableSendLocation = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "BGS >> Location Updated");
            // %.6f uses the default locale, so the decimal separator may be a comma.
            if(locationData != null) Log.e(TAG, String.format("%.6f",locationData.getLatitude()) + "," + String.format("%.6f",locationData.getLongitude()));
            if (handlerSendLocation != null && runnableSendLocation != null) {
                handlerSendLocation.postDelayed(runnableSendLocation, LocationService.TIME_INTERVAL_GET_LOCATION);
            }
        }
    };

    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate normally creates the handler first, so this branch usually only logs; the guard
        // stops a second post from doubling the loop rate.
        if (handlerSendLocation == null) {
            handlerSendLocation = new Handler();
            handlerSendLocation.post(runnableSendLocation);
            Log.d(TAG, "BGS > handlerSendLocation Initialized");
        } else {
            Log.d(TAG, "BGS > handlerSendLocation Already Initialized");
        }
        Log.e(TAG,"onStartCommand ");
        // The system does not recreate the service after killing it unless a new start command
        // arrives.
        return START_NOT_STICKY;
    }


    /**
     * Starts a background-priority HandlerThread named from TAG and the id, then sends it one
     * message with the id in arg1 and "TIW" in obj for LocationHandlerThread to log; each call
     * replaces the stored thread reference.
     */
    private void runLocationThread(int id){

        handlerThread = new HandlerThread(TAG + id, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handlerService = new LocationHandlerThread(handlerThread.getLooper());
        Message m = handlerService.obtainMessage();
        m.arg1 = id;
        m.obj = "TIW";
        handlerService.sendMessage(m);
        Log.e(TAG,"runLocationThread ");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences mPrefs = getSharedPreferences("bamsTest.PREFERENCE_USER", MODE_PRIVATE);
        Integer.parseInt(mPrefs.getString("bamsTest.T_config", "5"));

        time_upload = 30000;

        user = PreferencesData.user(getApplicationContext());
        license = PreferencesData.license(getApplicationContext());
        db = new SQLiteHelper(this);
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // ساخت بالون و شروع سرویس‌های اندروید برای پایدار ماندن سرویس
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }

        // Built for NOTIFICATION_CHANNEL_ID, which is created below before startForeground posts
        // the notification, because Android 8 and later need the channel to exist.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.kisspng_profile)
                    .setColor(getResources().getColor(R.color.danger))
                    .setPriority(NotificationCompat.PRIORITY_MIN);

            // Below Android 8 no channel is made here and startForeground is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, importance);
                mChannel.setDescription(NOTIFICATION_CHANNEL_ID);
                // No sound on this channel, so the notification posts silently.
                mChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mChannel);
                startForeground(1, builder.build());
            }


        Log.e(TAG,"onCreate ");

        if (handlerSendLocation == null) {
            // Created on the main thread, which runs service callbacks, so the loop runs there;
            // onCreate precedes the first onStartCommand, so the loop normally starts here.
            handlerSendLocation = new Handler();
            handlerSendLocation.post(runnableSendLocation);
            Log.d(TAG, "BGS > handlerSendLocation Initialized");
        } else {
            Log.d(TAG, "BGS > handlerSendLocation Already Initialized");
        }
    }

    @Override
    public void onDestroy() {
        if (handlerSendLocation != null) {
            // Removes pending runs and clears the handler so the loop cannot reschedule itself.
            handlerSendLocation.removeCallbacks(runnableSendLocation);
            handlerSendLocation = null;
        }
        if (handlerThread != null) {
            // Quits only the thread from the latest runLocationThread call, if one was made.
            handlerThread.quit();
            handlerThread = null;
        }
        super.onDestroy();
        Log.e(TAG,"onDestroy ");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Shares the field the fused callback writes, so whichever source reported last wins.
        this.locationData = location;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d("locationManager", "onStatusChanged: " + s + "  "+i);
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.d("locationManager", "onProviderEnabled: " + s);
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d("locationManager", "onProviderDisabled: " + s);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough; with neither, no updates are requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // A 5000 ms interval with a 7 metre minimum move, so a device that does not move may get
        // no new fix while the request is active.
        mLocationRequest = LocationRequest.create()
                .setInterval(TIME_INTERVAL_GET_LOCATION)
                .setSmallestDisplacement(MIN_DISTANCE_CHANGE_FOR_UPDATES);
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Keeps only the last location of each result, dropping earlier ones in the batch.
                locationData = locationResult.getLastLocation();
            }
        }, null);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A resolution is started only when mContext is an Activity; otherwise, or when the
        // attempt throws, the failure is only logged or printed.
        if (connectionResult.hasResolution() && mContext instanceof Activity) {
            try {
                Activity activity = (Activity) mContext;
                connectionResult.startResolutionForResult(activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

}
