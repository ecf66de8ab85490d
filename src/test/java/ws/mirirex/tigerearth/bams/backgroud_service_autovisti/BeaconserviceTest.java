/*
 * Drives the beacon-ranging service end to end under Robolectric against a stub server whose
 * company record has beacon check-in turned on and whose session is stored before the app starts.
 * The test places a simulated beacon near the phone, checks in through the work-time screen, feeds
 * the accelerometer two differing readings and then advances the main looper until the stub
 * records a visit for the beacon's customer. A further simulated minute checks that the open visit
 * is kept and that no second visit opens. tearDown clears the static beacon simulator before
 * stopping the server.
 */
package ws.mirirex.tigerearth.bams.backgroud_service_autovisti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.altbeacon.beacon.BeaconManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class BeaconserviceTest {
    /** The beacon at the seed customer C0001's main shop (address A0001, auto check-in on). */
    private static final String BEACON = "5a1e5b3c-0001-4c00-8000-00000000c001";
    /**
     * A fresh stub per test, created in setUp and stopped in tearDown; visitOf reads its "visits"
     * list.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        // a company that has beacon check-in on
        server.company().addProperty("get_beacon_checkin", 1);
        // The beacon check-in flag is added to the company first, so it is already in place when
        // the session is stored.
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        // The simulator is held statically by BeaconManager, so clearing it keeps one test's
        // simulated beacon out of the tests that follow.
        BeaconManager.setBeaconSimulator(null);
        server.stop();
    }

    /**
     * Scans the stub's visits in order and returns the first whose cust_id equals the given
     * customer, or null while none matches.
     */
    private JsonObject visitOf(String customer) {
        for (JsonElement visit : server.list("visits")) {
            if (visit.getAsJsonObject().get("cust_id").getAsString().equals(customer)) return visit.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void checkedInNearACustomersBeaconTheServiceOpensThatCustomersVisit() throws Exception {
        // The simulated beacon is set up before the app is launched, so it is already in range
        // when anything starts scanning.
        StubSession.beaconNear(BEACON);
        // From Android 12 the service scans only with the Bluetooth grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Activity main = StubSession.launch();
        // Checked in: the work-time screen's check-in, its dialog's button, the photo.
        main.findViewById(R.id.button_check_in).performClick();
        // Moves the looper clock four seconds so that the check-in dialog is showing when
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_inout).performClick();
        StubSession.runMainLooper();
        StubSession.answerCamera(main);
        StubSession.startServices();

        // The phone moves (the accelerometer's readings change), so the service starts ranging.
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two readings that differ only in x (0.5 then 2.5), so the change from one reading to the
        // next is what registers as movement.
        for (float x : new float[]{0.5f, 2.5f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0.2f, 9.8f}).build());
        }
        StubSession.runScheduledJobs();
        // Each poll first advances the looper clock by 1.1 s and then looks for C0001's visit, so
        // scan results get time to be handled between checks.
        assertTrue(StubSession.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return visitOf("C0001") != null;
        }));
        JsonObject visit = visitOf("C0001");
        assertEquals("A0001", visit.get("cust_address_id").getAsString());
        assertEquals(StubSession.USERNAME, visit.get("username").getAsString());
        assertEquals("visitting", visit.get("status").getAsString());

        // A minute more at the beacon: the visit stays open, and no other opens.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Thread.sleep(50);
            StubSession.runMainLooper();
        }
        // One visit across the whole stub: scan after scan of the same beacon must not open a
        // second one.
        assertEquals(1, server.list("visits").size());
        assertEquals("visitting", visitOf("C0001").get("status").getAsString());
    }
}
