/*
 * Sets the device maker to HUAWEI and launches the main screen with a stored session, then checks
 * the advice dialog. It must show three steps and save false under "ShowPopUp_Device". It must
 * stay open through two Next taps and close on the third. A second launch must not show it again.
 * advice() finds the dialog that is showing and holds the step list.
 */
package ws.mirirex.tigerearth.bams.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

/** MainActivity's battery pop-up: the device advice for the phone's maker, shown on the first start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeviceAdviceTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        // Set before any launch, so the maker is in place when the main screen checks it.
        ShadowBuild.setManufacturer("HUAWEI");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans every dialog shown so far and returns the first that is still showing and has the step
     * list, or null if there is none.
     */
    private static Dialog advice() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.recycler_img) != null) return dialog;
        }
        return null;
    }

    @Test
    public void firstStartShowsTheMakersStepsOnceAndNextPagesToClose() {
        StubSession.launch();
        Dialog advice = advice();
        assertEquals(3, ((RecyclerView) advice.findViewById(R.id.recycler_img)).getAdapter().getItemCount());
        // Default true means this passes only if false was actually written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ShowPopUp_Device", Context.MODE_PRIVATE)
                .getBoolean("ShowPopUp_Device", true));
        // With three steps, two Next taps reach the last step without closing.
        for (int step = 0; step < 2; step++) advice.findViewById(R.id.tvNext).performClick();
        assertTrue(advice.isShowing());
        advice.findViewById(R.id.tvNext).performClick();
        assertFalse(advice.isShowing());

        StubSession.launch();
        // The first dialog is already closed, so any dialog found here would come from the second
        // launch.
        assertEquals(null, advice());
    }
}
