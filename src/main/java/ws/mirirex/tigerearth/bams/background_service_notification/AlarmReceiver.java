/*
 * Turns a fired reminder alarm back into a notification, using the extras that
 * NotificationScheduler put on the broadcast.
 */
package ws.mirirex.tigerearth.bams.background_service_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the reminder that NotificationScheduler set, when its alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives a null title or body and notification id 0.
        NotificationScheduler.showNotification(context, intent.getStringExtra(NotificationScheduler.TITLE),
                intent.getStringExtra(NotificationScheduler.BODY), intent.getIntExtra(NotificationScheduler.REQUEST_CODE, 0));
    }
}
