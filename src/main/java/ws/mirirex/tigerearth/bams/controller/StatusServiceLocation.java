package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ws.mirirex.tigerearth.bams.background_service_location_noti.Common;
import ws.mirirex.tigerearth.bams.myLocationService.MyLocationService;

/**
 * Starts and stops the location tracking service, MyLocationService, which runs in the
 * foreground from check-in to check-out.
 */
public class StatusServiceLocation {

    public static void startLocationServiceTest(Context context) {
        Intent intent = new Intent(context, MyLocationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Also clears the flag that MyLocationService sets when it asks for updates.
     */
    public static void stopLocationServiceTest(Context context) {
        Common.setRequestingLocationUpdate(context, false);
        context.stopService(new Intent(context, MyLocationService.class));
    }
}
