/*
 * Walks from the More tab to the device settings list, then into one maker's detail screen, and
 * checks its battery steps. Robolectric records started activities instead of running them, so
 * open takes the recorded intent and builds the target activity by hand.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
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
     * Drains the intents recorded for from until one names screen's class, skipping intents that
     * have no component; a matching intent must already have been recorded before this call.
     */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()));
        // setup() drives the activity through create, start and resume so its views exist.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lays the RecyclerView out in a 1000x4000 box so its rows exist as children; the box must be
     * tall enough for every index a test reads.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void aMakerRowListsItsBatterySteps() {
        Activity main = StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_deviceSetting).performClick();
        Activity devices = open(main, DeviceActivity.class);
        RecyclerView makers = list(devices);
        // Row 1 is the HUAWEI maker; the detail screen it opens titles itself Huawei.
        assertEquals("HUAWEI", ((TextView) makers.getChildAt(1).findViewById(R.id.tvMsg)).getText().toString());
        makers.getChildAt(1).performClick();

        Activity detail = open(devices, DeviceDetailActivity.class);
        assertEquals("Huawei", ((TextView) detail.findViewById(R.id.tvMsg)).getText().toString());
        RecyclerView steps = list(detail);
        assertEquals(3, steps.getAdapter().getItemCount());
        // tvOrder shows step position over step count, so the third of three steps reads 3/3.
        assertEquals("3/3", ((TextView) steps.getChildAt(2).findViewById(R.id.tvOrder)).getText().toString());
    }
}
