package ws.mirirex.tigerearth.bams.background_service_location_noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

/** Nothing in the app starts this service: the test is its caller. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationServiceTest {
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

    /**
     * The host gives a fix a second, the phone walking north 5.5 m a second. The service pairs the
     * fixes, keeps the second of each close pair and stores the newest after the login's
     * keep_location_time (5) fixes: the 6th. Its first upload, 10 s after the start, sends it to the
     * stub and marks it sent.
     */
    @Test
    public void startedItStoresTheHostsPositionsAndSendsThemToTheStub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubSession.hostPart();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.startService(new Intent(app, BackgroundLocationService.class));
        StubSession.startServices();
        for (int i = 1; i <= 6; i++) {
            StubSession.placeAt(latitude(i), StubSession.LONGITUDE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(StubSession.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.list("tracking_points").size() == 1 && "1".equals(uploadStatus(app));
        }));
        JsonObject point = server.list("tracking_points").get(0).getAsJsonObject();
        assertEquals(latitude(6), point.get("latitude").getAsDouble(), 1e-9);
        assertEquals(StubSession.USERNAME, point.get("username").getAsString());
    }

    private static double latitude(int fix) {
        return StubSession.LATITUDE + fix * 0.00005;
    }

    /** The upload status of the one tracking point stored on the device, or null while there is none. */
    private static String uploadStatus(Application app) {
        try (Cursor c = new SQLiteHelper(app).getReadableDatabase().rawQuery("SELECT status_upload FROM Table_Tracking", null)) {
            return c.getCount() == 1 && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
