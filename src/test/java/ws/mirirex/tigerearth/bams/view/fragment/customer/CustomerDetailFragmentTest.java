package ws.mirirex.tigerearth.bams.view.fragment.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_history.CustomerVisitFragment;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailFragmentTest {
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
        visits.add(visit("C0001", "sale01", "2024-03-01 09:15:00"));
        visits.add(visit("C0003", "sale01", "2024-03-02 10:00:00"));
        visits.add(visit("C0001", "admin01", "2024-03-04 14:30:00"));
        server.company().add("visits", visits);
        CustomerScreens screens = CustomerScreens.open();
        screens.pickGroup(0, 2);

        screens.row(0).findViewById(R.id.layout_cus).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerDetailFragment));
        View detail = screens.fragment().getView();
        assertEquals("Siam Hardware", text(detail, R.id.tvCustomerName));
        assertEquals("Anan", text(detail, R.id.tvCustomerContact));
        assertEquals("99 Rama I รองเมือง ปทุมวัน กรุงเทพมหานคร 10330", text(detail, R.id.tvCustomerAddress));
        assertEquals("021110001", text(detail, R.id.tvCustomerPhone));

        detail.findViewById(R.id.buttonVisitHistory).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerVisitFragment));
        RecyclerView history = screens.fragment().getView().findViewById(R.id.recycler);
        assertTrue(StubSession.await(() -> history.getAdapter().getItemCount() == 2));
        CustomerScreens.layout(history);
        assertEquals("Malee Srisuk", text(history.getChildAt(0), R.id.tv_CusName));
        assertEquals("01/03/2024 09:15:00", text(history.getChildAt(0), R.id.tv_Date));
        assertEquals("Somchai Jaidee", text(history.getChildAt(1), R.id.tv_CusName));
    }
}
