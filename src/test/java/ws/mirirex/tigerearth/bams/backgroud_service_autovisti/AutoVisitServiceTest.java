package ws.mirirex.tigerearth.bams.backgroud_service_autovisti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.UUID;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

/** Nothing in the app starts this service: the test is its caller. */
@RunWith(RobolectricTestRunner.class)
public class AutoVisitServiceTest {
    /** The beacon at the seed customer C0001's main shop (address A0001, auto check-in on). */
    private static final String BEACON = "5a1e5b3c-0001-4c00-8000-00000000c001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        // a company that has beacon check-in on
        server.company().addProperty("get_beacon_checkin", 1);
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checked in, Bluetooth on, the service started: its first scan hears an iBeacon advertising
     * C0001's beacon id, pairs it with C0001 (allcustomerbeacon), finds no open visit
     * (get_visithistory) and opens C0001's visit at A0001 (addvisit).
     */
    @Test
    public void checkedInItHearsACustomersBeaconAndOpensThatCustomersVisit() throws Exception {
        BluetoothAdapter bluetooth = checkInAndStartTheService();
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(iBeacon(BEACON));

        JsonObject visit = theOpenedVisit();
        assertEquals("C0001", visit.get("cust_id").getAsString());
        assertEquals("A0001", visit.get("cust_address_id").getAsString());
        assertEquals(StubSession.USERNAME, visit.get("username").getAsString());
        assertEquals("visitting", visit.get("status").getAsString());
    }

    /**
     * Two customers' beacons heard, C0001's weak (-80 dBm) and C0003's strong (-50 dBm): the visit opens
     * at the nearer one, C0003's shop A0003.
     */
    @Test
    public void itOpensTheVisitAtTheNearerOfTwoBeacons() throws Exception {
        String near = "5a1e5b3c-0003-4c00-8000-00000000c003";
        JsonObject shop = server.company().getAsJsonArray("customers").get(2).getAsJsonObject()
                .getAsJsonArray("addresses").get(0).getAsJsonObject();
        shop.addProperty("Beacon_id", near);
        shop.addProperty("Auto_checkin", 1);
        BluetoothAdapter bluetooth = checkInAndStartTheService();
        ScanResult far = iBeacon(BEACON);
        ScanResult close = iBeacon(near);
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(new ScanResult(far.getDevice(), far.getScanRecord(), -80, far.getTimestampNanos()));
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(new ScanResult(close.getDevice(), close.getScanRecord(), -50, close.getTimestampNanos()));

        JsonObject visit = theOpenedVisit();
        assertEquals("C0003", visit.get("cust_id").getAsString());
        assertEquals("A0003", visit.get("cust_address_id").getAsString());
    }

    /** The service's scans run, a second at a time, until the stub holds one visit; that visit. */
    private JsonObject theOpenedVisit() throws InterruptedException {
        assertTrue(StubSession.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.list("visits").size() == 1;
        }));
        return server.list("visits").get(0).getAsJsonObject();
    }

    /** Checks in (work-time screen, its dialog, the photo), turns Bluetooth on and starts the service. */
    private static BluetoothAdapter checkInAndStartTheService() throws Exception {
        Activity main = StubSession.launch();
        main.findViewById(R.id.button_check_in).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_inout).performClick();
        StubSession.runMainLooper();
        StubSession.answerCamera(main);
        StubSession.startServices();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        app.startService(new Intent(app, AutoVisitService.class));
        StubSession.startServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return bluetooth;
    }

    /** What a phone's radio hears from an iBeacon with this id near by: its advertisement, at -60 dBm. */
    private static ScanResult iBeacon(String id) {
        UUID uuid = UUID.fromString(id);
        ByteBuffer advertisement = ByteBuffer.allocate(30)
                .put(new byte[]{0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 1).putShort((short) 1).put((byte) -59);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("C0:01:00:00:C0:01");
        shadowOf(device).setName("Beacon C0001");
        return new ScanResult(device, ScanRecord.parseFromBytes(advertisement.array()), -60, SystemClock.elapsedRealtimeNanos());
    }
}
