/*
 * Drives the daily notification settings reached from More, checking alarms through Robolectric's
 * AlarmManager and NotificationManager shadows. row runs the main looper and lays out a list so a
 * row can be clicked. at builds the epoch time of a day at a given clock time, and hasAlarmAt
 * matches alarms by exact trigger time. The tests pick a day, choose a work-time lead time, go
 * back and confirm, and then compare the scheduled alarms; the last test reads the day list saved
 * as JSON in SharedPreferences.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more.notifacation_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.background_service_notification.NotificationScheduler;
import ws.mirirex.tigerearth.bams.sqlite.structure.DayNotification;

@RunWith(RobolectricTestRunner.class)
public class NotificationDailyFragmentTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = StubSession.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row at index of the list now shown, laid out whole as a user scrolls it. */
    private View row(int list, int index) {
        // Runs pending work first so the list reflects the latest clicks, then lays it out 4000
        // pixels tall at its own width so the child at index is bound.
        StubSession.runMainLooper();
        RecyclerView recycler = main.findViewById(list);
        recycler.layout(0, 0, recycler.getWidth(), 4000);
        return recycler.getChildAt(index);
    }

    /**
     * Formats the day's date, then parses it with the time in the default zone; a day with "07:30"
     * gives that day's 07:30 as epoch milliseconds.
     */
    private static long at(Calendar day, String time) throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(date + " " + time).getTime();
    }

    private static boolean hasAlarmAt(List<ShadowAlarmManager.ScheduledAlarm> scheduled, long time) {
        // Needs an exact millisecond match, so an alarm set even a second off is not found.
        return scheduled.stream().anyMatch(a -> a.getTriggerAtMs() == time);
    }

    @Test
    public void aDaysWorkTimeLeadTimeSetsItsAlarmsAndTurningTheDayOffCancelsThem() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // a work day two or three days on, within the week of reminders; the list starts on Monday
        Calendar day = Calendar.getInstance();
        // Moves two days ahead, or three from a Friday, so Friday lands on Monday rather than
        // Sunday.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? 3 : 2);
        // Calendar numbers Sunday as 1 through Saturday as 7, so (d + 5) % 7 maps Monday (2) to 0
        // and Sunday (1) to 6, matching a list that starts on Monday.
        int index = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_noti).performClick();
        row(R.id.recycler_notification_daily, index).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_WorkTimeNoti).performClick();
        // Row 4 of the lead-time list is checked by its label before it is clicked.
        View thirtyMinutes = row(R.id.recycler_timeAlert, 4);
        assertEquals("30 minutes early", ((TextView) thirtyMinutes.findViewById(R.id.tvPname)).getText().toString());
        thirtyMinutes.performClick();
        // Runs the click's posted work and lays the list out again before leaving the screen.
        row(R.id.recycler_timeAlert, 4);
        // Goes back to the day screen, where btn_confirm saves the choice and sets the alarms.
        main.onBackPressed();
        StubSession.runMainLooper();
        main.findViewById(R.id.btn_confirm).performClick();

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // 07:30 and 16:30 are 30 minutes before the 08:00 start and 17:00 end that the next test
        // uses.
        assertTrue(hasAlarmAt(set, at(day, "07:30")));
        assertTrue(hasAlarmAt(set, at(day, "16:30")));
        long startAt = at(day, "07:30");
        ShadowAlarmManager.ScheduledAlarm start = set.stream().filter(a -> a.getTriggerAtMs() == startAt).findFirst().get();

        // the alarm fires: AlarmReceiver shows its reminder
        alarms.fireAlarm(start);
        StubSession.runMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification's title must equal the TITLE extra saved in the fired alarm's
        // intent.
        assertEquals(shadowOf(start.operation).getSavedIntent().getStringExtra(NotificationScheduler.TITLE),
                shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TITLE));

        // the day off: its two alarms are gone, the others stay
        row(R.id.recycler_notification_daily, index).findViewById(R.id.swActive).performClick();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(set.size() - 2, left.size());
        assertTrue(!hasAlarmAt(left, at(day, "07:30")) && !hasAlarmAt(left, at(day, "16:30")));
    }

    @Test
    public void oneDayEarlySetsTheDaysTwoRemindersOnTheDayBeforeAtTheWorkTimes() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? 3 : 2);
        int index = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Cloned so that moving back one day leaves day itself unchanged.
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        long startAt = at(before, "08:00");
        long endAt = at(before, "17:00");

        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_noti).performClick();
        row(R.id.recycler_notification_daily, index).performClick();
        StubSession.runMainLooper();
        // the day before's own reminders, if it is a work day
        long startsBefore = alarms.getScheduledAlarms().stream().filter(a -> a.getTriggerAtMs() == startAt).count();
        long endsBefore = alarms.getScheduledAlarms().stream().filter(a -> a.getTriggerAtMs() == endAt).count();
        main.findViewById(R.id.layout_WorkTimeNoti).performClick();
        // Row 11 is the one-day lead time, checked by its label.
        View oneDay = row(R.id.recycler_timeAlert, 11);
        assertEquals("1 day early", ((TextView) oneDay.findViewById(R.id.tvPname)).getText().toString());
        oneDay.performClick();
        row(R.id.recycler_timeAlert, 11);
        main.onBackPressed();
        StubSession.runMainLooper();
        main.findViewById(R.id.btn_confirm).performClick();

        // the day's own start and end reminders now sit on the day before, beside that day's own
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(startsBefore + 1, set.stream().filter(a -> a.getTriggerAtMs() == startAt).count());
        assertEquals(endsBefore + 1, set.stream().filter(a -> a.getTriggerAtMs() == endAt).count());
        assertTrue(!hasAlarmAt(set, at(day, "08:00")) && !hasAlarmAt(set, at(day, "17:00")));
    }

    @Test
    public void aDayTurnedOffStaysOffWhenItsRowIsShownAgain() throws Exception {
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_noti).performClick();
        // Row 0 is Monday, which starts active.
        CompoundButton monday = row(R.id.recycler_notification_daily, 0).findViewById(R.id.swActive);
        assertTrue(monday.isChecked());
        monday.performClick();
        ((RecyclerView) main.findViewById(R.id.recycler_notification_daily)).getAdapter().notifyItemChanged(0);
        assertFalse(((CompoundButton) row(R.id.recycler_notification_daily, 0).findViewById(R.id.swActive)).isChecked());
        // The days are saved as a JSON list under day_noti_set; Monday's entry must now be
        // inactive.
        String stored = main.getSharedPreferences("Fist_Store_Day", Context.MODE_PRIVATE).getString("day_noti_set", null);
        List<DayNotification> days = new Gson().fromJson(stored, new TypeToken<List<DayNotification>>() {}.getType());
        assertFalse(days.get(0).getActive());
    }
}
