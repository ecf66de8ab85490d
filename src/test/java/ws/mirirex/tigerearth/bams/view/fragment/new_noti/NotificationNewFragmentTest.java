/*
 * Opens the main screen under a stored session, seeds the local database with two waiting visit
 * plans and their customers, taps the toolbar notification icon, and checks that the notification
 * list shows both customer names along with the stub server's news items. Before each test the
 * stub is started, the session stored and the app launched. The stub is stopped afterwards. The
 * shown text is gathered by walking the list's view tree.
 */
package ws.mirirex.tigerearth.bams.view.fragment.new_noti;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class NotificationNewFragmentTest {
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

    /**
     * Depth-first walk that adds the text of every TextView, subclasses included, and recurses
     * into every ViewGroup child. It returns the list it was given, so a call can start from a new
     * list.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void toolbarIconListsTheStubsNewsAndTodaysPlans() throws Exception {
        SQLiteDatabase db = new SQLiteHelper(main).getWritableDatabase();
        // Each row is visit plan line id, customer code, customer name and time of day; the code
        // links the plan line to its customer row.
        String[][] plans = {{"V1", "C0001", "Siam Hardware", "00:00:00"}, {"V2", "C0002", "Lanna Farm Supply", "00:05:00"}};
        for (String[] plan : plans) {
            ContentValues customer = new ContentValues();
            customer.put("CustomerCode", plan[1]);
            customer.put("CustomerName", plan[2]);
            db.insert("Table_Customer", null, customer);
            ContentValues line = new ContentValues();
            line.put("VisitPlanLineID", plan[0]);
            line.put("CustomerID", plan[1]);
            // The date part comes from Utils.getDate() and the time part from the row.
            line.put("DateTime", Utils.getDate() + " " + plan[3]);
            line.put("Status", "wait");
            // Plan lines are tied to the session's user.
            line.put("Username", StubSession.USERNAME);
            db.insert("Table_Visit_Plan_Line", null, line);
        }

        main.findViewById(R.id.notif).performClick();
        // The fragment is loaded asynchronously. The wait ends only when the view exists and holds
        // the fragment's own adapter type.
        assertTrue(StubSession.await(() -> main.findViewById(R.id.recyclerNotifi) != null && ((RecyclerView) main.findViewById(
                R.id.recyclerNotifi)).getAdapter() instanceof NotificationNewFragment.AdapterNewNotification));
        RecyclerView list = main.findViewById(R.id.recyclerNotifi);
        list.layout(0, 0, list.getWidth(), 4000); // the whole list, as a user scrolls it
        List<String> shown = texts(list, new ArrayList<>());
        // The whole collected list is the failure message. containsAll ignores order and any extra
        // texts.
        assertTrue(shown.toString(), shown.containsAll(List.of("Siam Hardware", "Lanna Farm Supply",
                "New price list", "Sales meeting", "Monthly sales meeting on Friday at 10:00.")));
    }
}
