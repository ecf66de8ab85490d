package ws.mirirex.tigerearth.bams.myLocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class MyLocationServiceTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = StubSession.launch();
        // Checked in: the work-time screen's check-in, its dialog's button, the photo; it starts the tracking.
        main.findViewById(R.id.button_check_in).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_inout).performClick();
        StubSession.runMainLooper();
        StubSession.answerCamera(main);
        assertTrue(StubSession.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        StubSession.startServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The host gives a fix a second, the device moving north along the road, for 30 s. The service
     * (the login's T_config 1: a send each minute) keeps the most accurate fix of each 15 and sends
     * it on: the 15th and the 30th (all as accurate, the later wins).
     */
    private static void drive() {
        for (int i = 1; i <= 30; i++) {
            StubSession.placeAt(latitude(i), StubSession.LONGITUDE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static double latitude(int fix) {
        return StubSession.LATITUDE + fix * 0.0002;
    }

    @Test
    public void positionsWhileCheckedInReachTheStubsTrackingPoints() throws Exception {
        drive();
        assertTrue(StubSession.await(() -> latitudes(server.list("tracking_points")).contains(latitude(30))));
        List<Double> sent = latitudes(server.list("tracking_points"));
        assertEquals(List.of(StubSession.LATITUDE, latitude(15), latitude(30)), sent);
        assertEquals(StubSession.USERNAME, server.list("tracking_points").get(2).getAsJsonObject().get("username").getAsString());
    }

    @Test
    public void withTheStubUnreachableThePointsStayLocalWithStatusZero() throws Exception {
        server.stop();
        drive();
        assertTrue(StubSession.await(() -> local("0").contains(latitude(30))));
        assertTrue(local("0").contains(latitude(15)));
    }

    private static List<Double> latitudes(JsonArray points) {
        List<Double> latitudes = new ArrayList<>();
        for (JsonElement point : points) latitudes.add(point.getAsJsonObject().get("latitude").getAsDouble());
        return latitudes;
    }

    /** The latitudes of the device's tracking points with this upload status. */
    private List<Double> local(String status) {
        List<Double> latitudes = new ArrayList<>();
        try (Cursor c = new SQLiteHelper(main).getReadableDatabase().rawQuery(
                "SELECT latitude FROM Table_Tracking WHERE status_upload = ?", new String[]{status})) {
            while (c.moveToNext()) latitudes.add(c.getDouble(0));
        }
        return latitudes;
    }
}
