/*
 * Schedules one-shot wake-up alarms that deliver a broadcast with a title, body and request code,
 * cancels them by that request code, and posts the notification when the broadcast arrives.
 * setReminder packs the extras, AlarmReceiver reads them back under the shared keys, and
 * showNotification builds a high-priority notification on a single channel. The request code ties
 * the three together: it tells the pending intents apart and is the id the notification is posted
 * under, so reusing a code replaces the earlier alarm and notification.
 */
package ws.mirirex.tigerearth.bams.background_service_notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import ws.mirirex.tigerearth.bams.R;

/**
 * Sets and cancels the reminders with AlarmManager. Each reminder is a broadcast to the given
 * receiver, told apart by its request code, which also serves as the notification id.
 */
public class NotificationScheduler {
    public static final String TITLE = "bams.NOTIFICATION_TITLE";
    public static final String BODY = "bams.NOTIFICATION_BODY";
    public static final String REQUEST_CODE = "bams.NOTIFICATION_REQUEST_CODE";
    private static final String CHANNEL_ID = "my_channel_bams_reminder";

    /**
     * A time already past fires at once, as AlarmManager does.
     */
    public static void setReminder(Context context, Class<?> cls, Calendar calendar, String title, String body, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(TITLE, title);
        intent.putExtra(BODY, body);
        intent.putExtra(REQUEST_CODE, requestCode);
        // FLAG_UPDATE_CURRENT lets a second reminder with the same request code and receiver
        // overwrite the stored extras, instead of keeping the old title and body.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager replaces any alarm already set with a matching pending intent, so one
        // request code holds at most one pending reminder.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void cancelReminder(Context context, Class<?> cls, int requestCode) {
        // Extras are ignored when pending intents are matched, so a bare intent for the same
        // receiver and request code finds the one setReminder made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, cls),
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Tapping the notification opens the app at its launcher screen.
     */
    public static void showNotification(Context context, String title, String body, int requestCode) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title).setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(contentIntent);
        // Posting again under the same id replaces the notification already shown.
        notificationManager.notify(requestCode, builder.build());
    }
}
