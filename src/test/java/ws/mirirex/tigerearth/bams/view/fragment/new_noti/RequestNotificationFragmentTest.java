/*
 * Goes from the notification screen to the request form through the floating action button, then
 * opens the member picker before any department is chosen. The dialog must list the stub's two
 * members, and select-all plus OK must write their names into the member field. The stub is
 * started and the session stored before each test, and the stub is stopped after it.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;

@RunWith(RobolectricTestRunner.class)
public class RequestNotificationFragmentTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
        main = StubSession.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The member row tapped before any department is loaded picks from the user's own department; nothing is sent. */
    @Test
    public void memberRowBeforeTheDepartmentsListsTheUsersDepartment() throws Exception {
        main.findViewById(R.id.notif).performClick();
        // Running the main looper after each click lets the fragment change settle before the next
        // view is looked up.
        StubSession.runMainLooper();
        main.findViewById(R.id.floatingActionButton).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.relativeLayoutMember).performClick();
        // The member picker is taken as the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView members = dialog.findViewById(R.id.notiListView);
        // The member list fills asynchronously, so the wait needs both an adapter and a count of
        // exactly 2.
        assertTrue(StubSession.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2));
        dialog.findViewById(R.id.select_all).performClick();
        dialog.findViewById(R.id.buttonOk).performClick();
        // The comparison is exact: names are separated by ", " and each keeps the two spaces
        // between its parts.
        assertEquals("Somchai  Jaidee, Malee  Srisuk", ((TextView) main.findViewById(R.id.tvMember)).getText().toString());
    }
}
