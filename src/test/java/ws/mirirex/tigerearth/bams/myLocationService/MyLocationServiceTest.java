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
import java.util.function.DoublePredicate;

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
     * (the login's T_config 1) keeps the most accurate fix of each 15 and sends it on at the 18th and
     * the 30th fix: the 15th and the 30th (all as accurate, the later wins). A new upload drops one
     * still waiting for its answer, so each is let through (arrived) before the drive goes on.
     */
    private static void drive(DoublePredicate arrived) throws InterruptedException {
        for (int i = 1; i <= 30; i++) {
            StubSession.placeAt(latitude(i), StubSession.LONGITUDE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            double sent = latitude(i == 18 ? 15 : i);
            if (i == 18 || i == 30) assertTrue(StubSession.await(() -> arrived.test(sent)));
        }
    }

    private static double latitude(int fix) {
        return StubSession.LATITUDE + fix * 0.0002;
    }

    @Test
    public void positionsWhileCheckedInReachTheStubsTrackingPoints() throws Exception {
        drive(latitude -> latitudes(server.list("tracking_points")).contains(latitude));
        assertEquals(List.of(StubSession.LATITUDE, latitude(15), latitude(30)), latitudes(server.list("tracking_points")));
        assertEquals(StubSession.USERNAME, server.list("tracking_points").get(2).getAsJsonObject().get("username").getAsString());
    }

    @Test
    public void withTheStubUnreachableThePointsStayLocalWithStatusZero() throws Exception {
        server.stop();
        drive(latitude -> local("0").contains(latitude));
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
