package ws.mirirex.tigerearth.bams.background_service_location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.StubSession;

/** Nothing in the app starts this service: the test is its caller. */
@RunWith(RobolectricTestRunner.class)
public class LocationMonitoringServiceTest {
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
     * The service asks for fused fixes at the login's T_config (a minute). The host gives one at the
     * start and one a minute later 55 m north: each is broadcast, and each move of 5 m or more is
     * kept in the tracking list with its position.
     */
    @Test
    public void startedItBroadcastsTheHostsFixesAndKeepsTheMovesInItsTrackingList() {
        Application app = RuntimeEnvironment.getApplication();
        StubSession.hostPart();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra(LocationMonitoringService.EXTRA_LATITUDE));
            }
        }, new IntentFilter(LocationMonitoringService.ACTION_LOCATION_BROADCAST));
        app.startService(new Intent(app, LocationMonitoringService.class));
        StubSession.startServices();

        StubSession.placeAt(StubSession.LATITUDE, StubSession.LONGITUDE);
        StubSession.runMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        StubSession.placeAt(StubSession.LATITUDE + 0.0005, StubSession.LONGITUDE);
        StubSession.runMainLooper();

        // (the host's fused updates come from both the GPS and the network provider: each fix twice)
        List<String> positions = List.of(String.valueOf(StubSession.LATITUDE), String.valueOf(StubSession.LATITUDE + 0.0005));
        assertEquals(positions, new ArrayList<>(new LinkedHashSet<>(broadcast)));
        List<String> kept = new ArrayList<>();
        for (JsonElement point : new JsonParser().parse(app.getSharedPreferences(LocationMonitoringService.MY_LOCATION_BAMS,
                Context.MODE_PRIVATE).getString(LocationMonitoringService.DATA_TRACKING, "[]")).getAsJsonArray()) {
            kept.add(point.getAsJsonObject().get("latitude").getAsString());
        }
        assertEquals(positions, new ArrayList<>(new LinkedHashSet<>(kept)));
    }

    /** On a phone whose language writes 3,5 for 3.5 (German), a fix is still kept in the tracking list. */
    @Test
    public void onAPhoneThatWritesADecimalCommaItStillKeepsTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        StubSession.hostPart();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            app.startService(new Intent(app, LocationMonitoringService.class));
            StubSession.startServices();
            StubSession.placeAt(StubSession.LATITUDE, StubSession.LONGITUDE);
            StubSession.runMainLooper();
        } finally {
            Locale.setDefault(locale);
        }

        JsonElement point = new JsonParser().parse(app.getSharedPreferences(LocationMonitoringService.MY_LOCATION_BAMS,
                Context.MODE_PRIVATE).getString(LocationMonitoringService.DATA_TRACKING, "[]")).getAsJsonArray().get(0);
        assertEquals(String.valueOf(StubSession.LATITUDE), point.getAsJsonObject().get("latitude").getAsString());
    }
}
