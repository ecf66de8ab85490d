/*
 * Drives the customer detail screen through CustomerScreens against a stub server. Each test
 * starts the stub and stores a session for it before any screen opens, and stops it afterwards.
 * The tests check that a row opens a detail view filled from the stub, that the history button
 * lists only that customer's visits, that the detail fragment is rebuilt from its parcelled
 * arguments after the process ends, and that leaving the history before its failed request returns
 * throws nothing.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history.CustomerVisitFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailFragmentTest {
    /**
     * The stub holds the company data the screens load, and it is stopped after every test.
     */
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

    /** A visit as the app's addvisit sends it. */
    private static JsonObject visit(String customer, String username, String dateIn) {
        // Only the customer, username and entry time are set. The stub is expected to supply
        // everything else the history row shows.
        JsonObject visit = new JsonObject();
        visit.addProperty("cust_id", customer);
        visit.addProperty("username", username);
        visit.addProperty("visit_date_in", dateIn);
        return visit;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowOpensTheCustomersDetailAndItsHistoryListsItsVisitsFromTheStub() throws Exception {
        JsonArray visits = new JsonArray();
        // Two of the three visits are for C0001, the customer in row 0, so the history must show 2
        // items and skip the C0003 visit.
        visits.add(visit("C0001", "sale01", "2024-03-01 09:15:00"));
        visits.add(visit("C0003", "sale01", "2024-03-02 10:00:00"));
        visits.add(visit("C0001", "admin01", "2024-03-04 14:30:00"));
        server.company().add("visits", visits);
        CustomerScreens screens = CustomerScreens.open();
        screens.openDetails(0);
        View detail = screens.fragment().getView();
        assertEquals("Siam Hardware", text(detail, R.id.tvCustomerName));
        assertEquals("Anan", text(detail, R.id.tvCustomerContact));
        assertEquals("99 Rama I รองเมือง ปทุมวัน กรุงเทพมหานคร 10330", text(detail, R.id.tvCustomerAddress));
        assertEquals("021110001", text(detail, R.id.tvCustomerPhone));

        detail.findViewById(R.id.buttonVisitHistory).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerVisitFragment));
        RecyclerView history = screens.fragment().getView().findViewById(R.id.recycler);
        assertTrue(StubSession.await(() -> history.getAdapter().getItemCount() == 2));
        // Laying out the list creates its child views, so getChildAt can reach the rows.
        CustomerScreens.layout(history);
        // The rows show each user's display name instead of the username, and the time is
        // rewritten from year-first to day-first order.
        assertEquals("Malee Srisuk", text(history.getChildAt(0), R.id.tv_CusName));
        assertEquals("01/03/2024 09:15:00", text(history.getChildAt(0), R.id.tv_Date));
        assertEquals("Somchai Jaidee", text(history.getChildAt(1), R.id.tv_CusName));
    }

    @Test
    public void mainScreenRebuildsTheKeptCustomerDetailWhenTheUserComesBackAfterAndroidEndedTheApp() throws Exception {
        CustomerScreens screens = CustomerScreens.open();
        screens.openDetails(0);

        // The user leaves the app; Android keeps the screen's state as a parcel and ends the process.
        Bundle state = new Bundle();
        // The saved Bundle goes through a real Parcel and is read back with the app's class
        // loader. Anything that cannot be parcelled fails here, as it would when the process
        // really ends.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screens.activity, state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();

        // The user comes back: the main screen and its fragments are built again from the kept state
        // (the detail view from its kept arguments, before the main screen opens its first page).
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, screens.activity.getIntent()).setup(kept).get();
        // The fragment is found by its tag, and its customer comes from the "CUSTOMER_ARRAY2"
        // argument list. Each field checked must survive the parcel round trip.
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("CUSTOMER_DETAIL_NEW");
        ArrayList<CustomerNearByResponse.Datum> customer = detail.getArguments().getParcelableArrayList("CUSTOMER_ARRAY2");
        assertEquals("C0001", customer.get(0).CUSTOMER_CODE);
        assertEquals("Siam Hardware", customer.get(0).CUSTOMERNAME);
        assertEquals("Anan", customer.get(0).NAME);
        assertEquals("99", customer.get(0).ADD_NUMBER);
        assertEquals("Rama I", customer.get(0).ROAD);
        assertEquals(1, customer.get(0).Auto_checkin);
        assertEquals("021110001", customer.get(0).PHONE_NBR);
    }

    @Test
    public void leavingTheHistoryBeforeItsRequestFailsDoesNotCrash() throws Exception {
        CustomerScreens screens = CustomerScreens.open();
        screens.openDetails(0);
        // With the stub stopped, the history's request can only fail.
        server.stop(); // the network goes
        screens.fragment().getView().findViewById(R.id.buttonVisitHistory).performClick();
        screens.activity.getSupportFragmentManager().executePendingTransactions();
        Fragment history = screens.fragment();
        // Going back detaches the history fragment before its failure arrives. The block then lets
        // the failure's callbacks run against the detached fragment, and no crash may be recorded.
        screens.activity.onBackPressed();
        screens.activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Collections.emptyList(), StubSession.crashesWhile(() -> {
            assertTrue(history instanceof CustomerVisitFragment && !history.isAdded());
            Thread.sleep(500); // the failed request's way back
            StubSession.runMainLooper();
        }));
    }
}
