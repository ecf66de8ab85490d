/*
 * Provides static helpers for the location services: coordinate text, notification titles stamped
 * with today's date, and a boolean in default shared preferences recording whether location
 * updates were requested.
 */
package ws.mirirex.tigerearth.bams.background_service_location_noti;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

import ws.mirirex.tigerearth.bams.myLocationService.MyLocationService;

public class Common {

    public static String getLocationText(Location location) {
        if (location == null) return "Unknown Location";
        // Five fixed decimals with no forced integer digit, in the default locale: 35.7 gives
        // "35.70000", 0.5 gives ".50000", and some locales print a comma.
        DecimalFormat df = new DecimalFormat("#.00000");
        String latitude = df.format(location.getLatitude());
        String longitude = df.format(location.getLongitude());
        return latitude
                + "/" + longitude;
    }

    public static String getLocationLatLonText(String lat, String lng){
        DecimalFormat df = new DecimalFormat("#.00000");
        // Both strings must parse as doubles; otherwise parseDouble throws NumberFormatException,
        // or NullPointerException for null.
        String latitude = df.format(Double.parseDouble(lat));
        String longitude = df.format(Double.parseDouble(lng));
        return latitude + "/" + longitude;
    }
    /**
     * The argument is not read; only the current date in the default locale's default date style
     * goes into the title.
     */
    public static CharSequence getLocationTitle(BackgroundLocationService context) {
        return String.format("Location Update: %1$s", DateFormat.getDateInstance().format(
                new Date()));
    }

    public static CharSequence getLocationTitle(MyLocationService context) {
        return String.format("Location Update: %1$s", DateFormat.getDateInstance().format(
                new Date()));
    }

    public static CharSequence getLocationTitleGPSLoss(MyLocationService context) {
        return String.format("Location Update GPS Lost: %1$s", DateFormat.getDateInstance().format(
                new Date()));
    }
    public static CharSequence getLocationTitleGPSNotChange(MyLocationService context) {
        return String.format("Location Update GPS NotChange: %1$s", DateFormat.getDateInstance().format(
                new Date()));
    }
    public static CharSequence getLocationTitleCloseGPS(MyLocationService context) {
        return String.format("Location Update GPS Close: %1$s", DateFormat.getDateInstance().format(
                new Date()));
    }
    public static final String KEY_REQUESTING_LOCATION_UPDATE = "LocationUpdateEnable";

    public static void setRequestingLocationUpdate(Context context, boolean value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_REQUESTING_LOCATION_UPDATE, value).apply();
    }

    /**
     * Returns false until setRequestingLocationUpdate has stored a value.
     */
    public static boolean requestingLocationUpdate(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REQUESTING_LOCATION_UPDATE, false);
    }
}
