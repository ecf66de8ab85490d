/*
 * Runs a started background service that keeps a fused location client connected and turns each
 * fix into a local broadcast plus a stored tracking record. onStartCommand rebuilds the client
 * with an interval read from user preferences. Connecting leads to onConnected, which registers
 * for updates, and each update then passes through onLocationChanged into sendMessageToUI. Speed
 * and accuracy are held in fields between those two calls. The tracking history is kept as a JSON
 * list in shared preferences, and a second preferences file remembers the last point accepted as a
 * real move.
 */
package ws.mirirex.tigerearth.bams.background_service_location;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Collections;

import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.controller.PreferencesData;
import ws.mirirex.tigerearth.bams.controller.Utils;

/**
 * Acts as its own connection and location callback, so the same instance is handed to the client
 * builder and to the update requests.
 */
public class LocationMonitoringService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = LocationMonitoringService.class.getSimpleName();
    GoogleApiClient mLocationClient;
    /**
     * Reused across restarts: onStartCommand rewrites its interval and priority on every start
     * instead of creating a new request.
     */
    public LocationRequest mLocationRequest = new LocationRequest();
    private PreferencesData.User user;
    public static final String ACTION_LOCATION_BROADCAST = LocationMonitoringService.class.getName() + "LocationBroadcast";
    /**
     * Used as a preferences file name, not an intent action; that file holds the last accepted
     * latitude, longitude and time.
     */
    public static final String ACTION_LOCATION_LAST = LocationMonitoringService.class.getName() + "LocationLast";
    public static final String EXTRA_LATITUDE = "bams.extra_latitude";
    public static final String EXTRA_LONGITUDE = "bams.extra_longitude";

    public static final String EXTRA_LATITUDE_LAST = "bams.extra_latitude_last";
    public static final String EXTRA_LONGITUDE_LAST = "bams.extra_longitude_last";
    /**
     * Same string values as EXTRA_LATITUDE and EXTRA_LONGITUDE, so either constant addresses the
     * same key.
     */
    public static final String LATITUDE = "bams.extra_latitude";
    public static final String LONGITUDE = "bams.extra_longitude";
    public static final String locationId = "bams.locationId";

    /**
     * Preferences file holding the latest raw coordinates and, under DATA_TRACKING, the JSON array
     * of tracking records.
     */
    public static final String MY_LOCATION_BAMS = LocationMonitoringService.class.getName() + "MY_LOCATION_BAMS";
    public static final String DATA_TRACKING = "bams.DATA_TRACKING";
    /**
     * Set by onLocationChanged right before sendMessageToUI copies them into the record it
     * appends.
     */
    private float speed = 0;
    private float accuracy = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Tears down any earlier client so a repeated start does not leave two clients feeding
        // this listener; removal is only attempted while connected.
        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
            mLocationClient.disconnect();
        }
        mLocationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        user = PreferencesData.user(getApplicationContext());
        int interval = 5;
        // An empty or "0" setting keeps the five-minute default; any other value must parse as an
        // integer, or parseInt throws NumberFormatException.
        if (!user.getT_coonfig().equals("") && !user.getT_coonfig().equals("0")){
            interval = Integer.parseInt(user.getT_coonfig());
        }

        // Minutes to milliseconds: a setting of "10" gives 600000 ms and the default gives 300000
        // ms; the fastest interval is set to the same value.
        interval = interval * 1000 * 60;
        mLocationRequest.setInterval(interval);
        mLocationRequest.setFastestInterval(interval);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationClient.connect();

        // Ask the system to restart the service if it gets killed.
        return START_STICKY;
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        //Request location updates using static settings

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "== Error On onConnected() Permission not granted");
            return;
        }

        try{
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
        }catch (Exception e){
            return;
        }

        Log.d(TAG, "Connected to Google API");
    }

    /*
    * Called when the connection to Google Play services is suspended.
    */
    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Connection suspended");
    }

    //to get the location change
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Location changed");
        // US symbols force a dot so Float.valueOf can parse the text back: 3.46 m/s formats as
        // "3.5" and rounds to 4, while 0 formats as ".0" and parses to 0.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        String angleFormated = df.format(location.getSpeed());
        speed = Float.valueOf(angleFormated);
        speed = Math.round(speed);
        accuracy = location.getAccuracy();

        if(mLocationRequest.getPriority()!= LocationRequest.PRIORITY_HIGH_ACCURACY) mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        if (location != null) {
            // The fix time is passed as epoch milliseconds in text form, and that text is what
            // gets stored and later compared.
            sendMessageToUI(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(location.getTime()));
        }else{
            sendMessageToUI("0", "0", String.valueOf(System.currentTimeMillis()));
        }

    }


    /**
     * Broadcasts the coordinates in-process, then appends exactly one record to the stored list on
     * each call. With no last point, or after a move of at least 5 by Utils.distance, the new
     * point is recorded and becomes the last point. Otherwise the previous point is repeated with
     * fresh battery, speed, accuracy and date-time values.
     */
    private void sendMessageToUI(String lat, String lng, String time) {

        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        intent.putExtra(EXTRA_LATITUDE, lat);
        intent.putExtra(EXTRA_LONGITUDE, lng);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        //store

        SharedPreferences.Editor mEditor = getSharedPreferences(MY_LOCATION_BAMS, MODE_PRIVATE).edit();
        mEditor.putString(EXTRA_LATITUDE, lat);
        mEditor.putString(EXTRA_LONGITUDE, lng);
        SharedPreferences    pref =  getSharedPreferences(ACTION_LOCATION_LAST,MODE_PRIVATE);
        String lat_last =  pref.getString(EXTRA_LATITUDE_LAST, "");
        String lng_last = pref.getString(EXTRA_LONGITUDE_LAST, "");
        String time_last = pref.getString("bams.extra_time", "");

        ArrayList<DataTracking> dataTracking_ar = new ArrayList<DataTracking>();
        Type type = new TypeToken<ArrayList<DataTracking>>() {}.getType();
        SharedPreferences mPrefs = getSharedPreferences(MY_LOCATION_BAMS, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString(DATA_TRACKING, "");
        // An empty string means no history; anything else must be a JSON array of DataTracking
        // objects.
        if (!json.equals("")) {
            dataTracking_ar.addAll((ArrayList<DataTracking>) gson.fromJson(json, type));
        }
        // sort ascending by time
        Collections.sort(dataTracking_ar, (DataTracking lhs, DataTracking rhs) ->
                (lhs.getTime().compareToIgnoreCase(rhs.getTime())));

        // status
        String stat = "0";
        // Later checks override earlier ones: GPS enabled gives "1", notifications disabled gives
        // "5", and a zero or empty latitude gives "3" whatever came before.
        if (Utils.gpsEnabled(getApplicationContext())) stat = "1";
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) stat = "5";
        if(lat.equals("0") || lat.equals("0.0") || lat.equals("")) stat = "3";
        if (!lat_last.equals("")){
            // The stored strings come from String.valueOf(double), so they parse; values are
            // narrowed to float before the distance is computed.
            float dinstance  = Utils.distance( Float.valueOf(lat_last), Float.valueOf(lng_last), Float.valueOf(lat), Float.valueOf(lng));

            if(dinstance >= 5)
            {
                String dt = Utils.getDateTime();
                dataTracking_ar.add(new DataTracking(lng, lat, time, "",stat, Utils.getBatteryPercentage(getApplicationContext()), speed, accuracy, time, dt));

                mEditor.putString(DATA_TRACKING, gson.toJson(dataTracking_ar));
                SharedPreferences.Editor mEditor2 = pref.edit();
                mEditor2.putString(EXTRA_LATITUDE_LAST, lat);
                mEditor2.putString(EXTRA_LONGITUDE_LAST, lng);
                mEditor2.putString("bams.extra_time", time);
                mEditor2.apply();
            }else{
                String dt = Utils.getDateTime();
                // Repeats the last accepted coordinates and time with status "1" and leaves the
                // last-point file unchanged, so the reference point moves only once a fix lands at
                // least 5 away from it.
                dataTracking_ar.add(new DataTracking(lng_last, lat_last, time_last, "","1", Utils.getBatteryPercentage(getApplicationContext()), speed, accuracy, time_last, dt));
                mEditor.putString(DATA_TRACKING, gson.toJson(dataTracking_ar));
            }
        }else{
            String dt = Utils.getDateTime();
            // First fix ever: it is recorded with its computed status and saved as the reference
            // point.
            dataTracking_ar.add(new DataTracking(lng, lat, time, "", stat, Utils.getBatteryPercentage(getApplicationContext()), speed, accuracy, time, dt));
            mEditor.putString(DATA_TRACKING, gson.toJson(dataTracking_ar));
            SharedPreferences.Editor mEditor2 = pref.edit();
            mEditor2.putString(EXTRA_LATITUDE_LAST, lat);
            mEditor2.putString(EXTRA_LONGITUDE_LAST, lng);
            mEditor2.putString("bams.extra_time", time);
            mEditor2.apply();
        }
        mEditor.apply();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Failed to connect to Google API");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
            mLocationClient.disconnect();
        }
        super.onDestroy();
    }
}
