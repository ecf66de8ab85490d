/*
 * Tracks the device position through LocationManager and pushes each fix to a ListenerGps
 * callback, with a text label for its source. Building the object starts tracking at once: the
 * constructor calls getLocation, which registers for updates from GPS when it is enabled and from
 * the network provider otherwise. It then reports the last known fix if there is one. Later fixes
 * reach onLocationChanged until disLocation unregisters the object. It extends Service, but its
 * constructor takes a Context and a listener, and onBind returns null.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class GpsLocation extends Service implements LocationListener {
    /**
     * Context used for the system service lookup and permission checks, held for the object's
     * whole life.
     */
    private Context mContext;
    private ListenerGps listenerGps;

    boolean checkGPS = false;
    boolean checkNetwork = false;
    Location loc;
    protected LocationManager locationManager;

    /**
     * The listener can be called before this constructor returns, when a last known fix exists, so
     * it must be ready before the new object is stored anywhere.
     */
    public GpsLocation(Context context, ListenerGps listenerGps) {
        this.mContext = context;
        this.listenerGps = listenerGps;
        getLocation();
    }

    public void getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            checkGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            checkNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (checkGPS) {
                Log.e("GpsLocation ", "checkGPS");
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                }
                // A zero minimum time and distance ask for every fix the provider produces, so the
                // listener may be called often.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                if (locationManager != null) {
                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (loc != null)
                        listenerGps.getLocation(loc, "GPS_PROVIDER");
                }
            } else {
                // This branch runs whenever GPS is off, whether or not the network provider is
                // enabled.
                Log.e("GpsLocation ", "checkNetwork");
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                }
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                if (locationManager != null) {
                    loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (loc != null)
                    listenerGps.getLocation(loc, "NETWORK_PROVIDER");

            }
        } catch (Exception e) {
            // Any failure here, such as a SecurityException, is only printed; no callback reports
            // it, so the listener just never fires.
            e.printStackTrace();
        }

    }

    /**
     * Must be called to stop callbacks, because the registration made in getLocation keeps sending
     * updates to this object. If getLocation never got a LocationManager, the failure here is
     * caught and printed.
     */
    public void disLocation() {
        // หยุดรับการอัปเดตตำแหน่ง
        try {
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface ListenerGps {
        void getLocation(Location location, String provider);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only fixes from the network provider are labelled "NETWORK_PROVIDER"; a fix from any
        // other provider is labelled "GPS_PROVIDER".
        listenerGps.getLocation(location, LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? "NETWORK_PROVIDER" : "GPS_PROVIDER");
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
