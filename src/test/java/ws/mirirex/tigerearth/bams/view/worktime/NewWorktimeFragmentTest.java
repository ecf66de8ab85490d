/*
 * Robolectric tests of checking in and out on the Work time tab against the stub server, plus
 * helpers that HistoryWorktimeFragmentTest also uses. until drives the app's clock and looper
 * while the stub answers. openWorkTime opens the tab and waits for its state, and shown finds a
 * resumed fragment by tag. checkInOrOut goes from the button through the position dialog and the
 * camera to the history screen. The tests compare the device's SQLite tables with the stub's lists
 * after a check-in and check-out, after a check-in tapped before any position fix, and after one
 * tapped without a network.
 */
package ws.mirirex.tigerearth.bams.view.worktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTime;

@RunWith(RobolectricTestRunner.class)
public class NewWorktimeFragmentTest {
    private StubServer server;
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = (FragmentActivity) StubSession.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the app, its clock going on, until the condition holds (the stub answers meanwhile). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds; each sleeps 20 ms of real time so the stub's threads can answer,
        // then moves the app's clock on 100 ms and runs the due main-looper work, about 6 s real
        // and 30 s of app time in all; a condition still false after that fails the assertion
        // below.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            StubSession.runMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The Work time tab, once the screen has loaded its state. */
    public static NewWorktimeFragment openWorkTime(FragmentActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_work_time);
        until(() -> shown(main, "WORK_TIME") != null);
        NewWorktimeFragment screen = (NewWorktimeFragment) shown(main, "WORK_TIME");
        View in = screen.getView().findViewById(R.id.button_check_in);
        View out = screen.getView().findViewById(R.id.button_check_out);
        // Waits until exactly one of Check-in and Check-out is enabled, which these tests take as
        // the loaded state.
        until(() -> in.isEnabled() != out.isEnabled());
        return screen;
    }

    static Fragment shown(FragmentActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is added but not yet resumed counts as not shown, so until waits for its
        // transaction to finish.
        return fragment != null && fragment.isResumed() ? fragment : null;
    }

    /** A tap on Check-in or Check-out, the dialog's button once the position is found, the photo; ends on the history. */
    public static void checkInOrOut(FragmentActivity main, NewWorktimeFragment screen, int button) throws Exception {
        ShadowView.clickOn(screen.getView().findViewById(button));
        View confirm = null;
        // Older dialogs stay in the shown list, so the last showing one with the button wins; if
        // none has it, confirm stays null and the wait below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_check_inout) != null) confirm = dialog.findViewById(R.id.btn_check_inout);
        }
        // the dialog offers to check in or out once its position search is over
        TextView ok = (TextView) confirm;
        // The text to wait for, CheckIn or CheckOut, matching the button tapped.
        String label = main.getString(button == R.id.button_check_in ? R.string.CheckIn : R.string.CheckOut);
        until(() -> ok.isClickable() && ok.getText().toString().equals(label));
        ShadowView.clickOn(ok);
        // the camera's request, past the system screens the main screen asked for meanwhile
        ShadowActivity shadow = Shadows.shadowOf(main);
        until(() -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            // Started requests other than image capture are taken off the list and the wait goes
            // on; the capture request is only peeked, so it stays on the list.
            if (next != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                shadow.getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        StubSession.answerCamera(main);
        until(() -> shown(main, "WORK_TIME_HISTORY") != null);
    }

    /** The pictures stored on the device for a work time. */
    private long localPictures(String workTimeId) {
        return DatabaseUtils.queryNumEntries(new SQLiteHelper(main).getReadableDatabase(), "Table_Work_Time_Picture",
                "Worktime_ID = ?", new String[]{workTimeId});
    }

    /**
     * The stub's row with this id, or null when it has none.
     */
    private JsonObject stored(String id) {
        for (JsonElement row : server.list("work_times")) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) return row.getAsJsonObject();
        }
        return null;
    }

    /**
     * Check-in, then check-out, with the photo and the host's position: one record, closed in both
     * places. A second check-in the same day: the code checks no day, and opens a second record.
     */
    @Test
    public void checkInThenCheckOutKeepsOneRecordLocallyAndOnTheServer() throws Exception {
        checkInOrOut(main, openWorkTime(main), R.id.button_check_in);

        // the user's records: today's, and the earlier day's that the stub holds
        List<SQLiteWorkTime> local = new SQLiteHelper(main).getWorkTimeHistory(StubSession.USERNAME);
        assertEquals(2, local.size());
        // Index 0 is the newest record, as the later checks with three rows also rely on.
        SQLiteWorkTime today = local.get(0);
        assertEquals("IN", today.getInOut());
        assertEquals(String.valueOf(StubSession.LATITUDE), today.getLatitudeStart());
        assertEquals(1, localPictures(today.getId()));
        // The stub held one row before, so two means the check-in added exactly one.
        assertEquals(2, server.list("work_times").size());
        JsonObject record = stored(today.getId());
        assertEquals(today.getWorkStartTime(), record.get("work_start_time").getAsString());
        assertEquals(String.valueOf(StubSession.LONGITUDE), record.get("longtitude_start").getAsString());
        // An open record carries an empty end time, not a missing field.
        assertEquals("", record.get("work_end_time").getAsString());
        // The check-in's position also reaches the stub as a tracking point for the user.
        JsonObject point = server.list("tracking_points").get(0).getAsJsonObject();
        assertEquals(StubSession.USERNAME, point.get("username").getAsString());
        assertEquals(String.valueOf(StubSession.LATITUDE), point.get("latitude").getAsString());
        // The picture path can reach the record later than the record itself, so it is waited for.
        until(() -> stored(today.getId()).has("pic_path_start"));
        String picture = stored(today.getId()).get("pic_path_start").getAsString();
        // The part of the stored path from worktime/ on is taken relative to the stub's FTP root,
        // and the file there must not be empty.
        assertTrue(Files.size(server.getFtpRoot().resolve(picture.substring(picture.indexOf("worktime/")))) > 0);

        // back on the work-time screen: checked in
        NewWorktimeFragment screen = openWorkTime(main);
        assertFalse(screen.getView().findViewById(R.id.button_check_in).isEnabled());
        assertTrue(screen.getView().findViewById(R.id.button_check_out).isEnabled());

        checkInOrOut(main, screen, R.id.button_check_out);
        local = new SQLiteHelper(main).getWorkTimeHistory(StubSession.USERNAME);
        assertEquals(2, local.size());
        // Same id and still two rows: the check-out closed today's record instead of adding one.
        assertEquals(today.getId(), local.get(0).getId());
        assertEquals("IN | OUT", local.get(0).getInOut());
        assertEquals(String.valueOf(StubSession.LATITUDE), local.get(0).getLatitudeEnd());
        // One picture for the check-in and one for the check-out.
        assertEquals(2, localPictures(today.getId()));
        assertEquals(2, server.list("work_times").size());
        assertEquals(local.get(0).getWorkEndTime(), stored(today.getId()).get("work_end_time").getAsString());
        until(() -> stored(today.getId()).has("path_out"));

        screen = openWorkTime(main);
        assertTrue(screen.getView().findViewById(R.id.button_check_in).isEnabled());
        assertFalse(screen.getView().findViewById(R.id.button_check_out).isEnabled());

        // Cleared so the success toast checked below can only come from this second check-in.
        ShadowToast.reset();
        checkInOrOut(main, screen, R.id.button_check_in);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.success)));
        local = new SQLiteHelper(main).getWorkTimeHistory(StubSession.USERNAME);
        assertEquals(3, local.size());
        assertEquals("IN", local.get(0).getInOut());
        assertEquals("IN | OUT", local.get(1).getInOut());
        assertEquals(3, server.list("work_times").size());
    }

    /** Check-in tapped before the first fix: the app says so, and a tap once the fix is in checks in. */
    @Test
    public void checkInTappedBeforeTheFirstFixChecksInOnceTheFixArrives() throws Exception {
        NewWorktimeFragment screen = openWorkTime(main);
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // Clearing the last known location of both providers leaves the app no fix when Check-in
        // is tapped.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ShadowView.clickOn(screen.getView().findViewById(R.id.button_check_in));
        TextView ok = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btn_check_inout) != null)
                .findFirst().get().findViewById(R.id.btn_check_inout);
        until(() -> ok.isClickable() && ok.getText().toString().equals(main.getString(R.string.CheckIn)));
        ShadowView.clickOn(ok);
        // Tapping with no fix shows this alert.
        AlertDialog noFix = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.a_check_without_gps), ((TextView) noFix.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the alert; the dialog's Check-in button is then tapped again
        // below.
        noFix.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A fix at the host's position; the looper run delivers it before the second tap.
        StubSession.placeAt(StubSession.LATITUDE, StubSession.LONGITUDE);
        StubSession.runMainLooper();
        ShadowView.clickOn(ok);
        StubSession.answerCamera(main);
        until(() -> shown(main, "WORK_TIME_HISTORY") != null);
        // Two: the stub's earlier day and the one record this check-in added.
        assertEquals(2, new SQLiteHelper(main).getWorkTimeHistory(StubSession.USERNAME).size());
    }

    /** No network: Check-in says so, and nothing is recorded. */
    @Test
    public void checkInWithoutNetworkIsRefused() throws Exception {
        NewWorktimeFragment screen = openWorkTime(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowView.clickOn(screen.getView().findViewById(R.id.button_check_in));
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.msg_alert_no_internet_2), message.getText().toString());
        // Only the stub's earlier day, both on the device and on the stub.
        assertEquals(1, new SQLiteHelper(main).getWorkTimeHistory(StubSession.USERNAME).size());
        assertEquals(1, server.list("work_times").size());
    }
}
