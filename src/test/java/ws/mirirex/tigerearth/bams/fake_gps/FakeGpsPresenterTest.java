/*
 * Checks fake-GPS logging. A check-in made while the location manager reports a mock fix must
 * store a row in the local fake-GPS table, send it to the stub's fake_gps_logs and mark it sent
 * with "1". A row already stored but never sent must be sent at the next launch, with no further
 * action. logRow reads the first row's columns straight from SQLite, so the local state can be
 * compared with what the stub received.
 */
package ws.mirirex.tigerearth.bams.fake_gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class FakeGpsPresenterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkInWithAMockFixIsLoggedLocallyAndSentToTheStub() throws Exception {
        Activity main = StubSession.launch();
        Context app = RuntimeEnvironment.getApplication();
        // A fix flagged as mock, with its time and elapsed-realtime set to now and an accuracy of
        // 3 m.
        Location mock = new Location(LocationManager.GPS_PROVIDER);
        mock.setLatitude(StubSession.LATITUDE);
        mock.setLongitude(StubSession.LONGITUDE);
        mock.setAccuracy(3f);
        mock.setTime(System.currentTimeMillis());
        mock.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mock.setMock(true);
        // The shadow location manager takes this fix as its current position before the check-in
        // asks for one.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(mock);

        // The work-time screen's check-in, its dialog's button once the position is found, the photo.
        main.findViewById(R.id.button_check_in).performClick();
        // Four seconds of looper time, so that the position is found and the dialog is showing
        // before its button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_inout).performClick();
        StubSession.runMainLooper();
        StubSession.answerCamera(main);

        // The log row is stored, sent to the stub and then marked sent ("1").
        assertTrue(StubSession.await(() -> server.list("fake_gps_logs").size() == 1 && "1".equals(logRow(app)[2])));
        JsonObject sent = server.list("fake_gps_logs").get(0).getAsJsonObject();
        // The stub's Module_name and the local Function column both hold the check-in's module.
        assertEquals("WorkTimeIn", sent.get("Module_name").getAsString());
        assertEquals("sale01", sent.get("Username").getAsString());
        assertEquals("WorkTimeIn", logRow(app)[0]);
        // The App_id sent matches the AppID column, which ties the uploaded entry to its local
        // row.
        assertEquals(sent.get("App_id").getAsString(), logRow(app)[1]);
    }

    /** A log row left unsent (its check-in's send failed), as the check-in stores it: the next start sends it. */
    @Test
    public void aLogRowNotSentIsSentAtTheNextStart() throws Exception {
        // Stored with the check-in's own helper and not yet marked sent; the test then only
        // launches the app.
        new SQLiteHelper(RuntimeEnvironment.getApplication()).addLogFakeGPS("WorkTimeIn", StubSession.USERNAME, "phone", "2026-01-05 08:00:00||sale01");
        StubSession.launch();
        assertTrue(StubSession.await(() -> server.list("fake_gps_logs").size() == 1 && "1".equals(logRow(RuntimeEnvironment.getApplication())[2])));
        // The app id is sent exactly as it was stored.
        assertEquals("2026-01-05 08:00:00||sale01", server.list("fake_gps_logs").get(0).getAsJsonObject().get("App_id").getAsString());
    }

    /** The local fake-GPS log's row: function, app id, upload status. */
    private static String[] logRow(Context app) {
        try (Cursor row = new SQLiteHelper(app).getReadableDatabase().rawQuery(
                "SELECT Function, AppID, UploadStatus FROM Table_Log_Fake_GPS", null)) {
            // With no row, the result is three nulls, so "1".equals(null) is false and await keeps
            // polling instead of throwing.
            return row.moveToFirst() ? new String[]{row.getString(0), row.getString(1), row.getString(2)} : new String[3];
        }
    }
}
