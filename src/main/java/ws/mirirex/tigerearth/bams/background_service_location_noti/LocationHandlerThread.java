/*
 * Handles messages on the looper it is given and logs each message's arg1 and obj at error level.
 */
package ws.mirirex.tigerearth.bams.background_service_location_noti;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class LocationHandlerThread extends Handler {

    public static final int EXAMPLE_TASK = 1;
    private static final String TAG = "LocationHandlerThread";

    public LocationHandlerThread(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // The base Handler implementation does nothing, so only the log line runs.
        super.handleMessage(msg);
        Log.e(TAG, "Example Task, arg1: " + msg.arg1 + ", obj: " + msg.obj);
    }
}
