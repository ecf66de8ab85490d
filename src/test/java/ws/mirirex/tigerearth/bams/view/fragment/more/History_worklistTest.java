/*
 * Checks the work-history list under More. Visits are seeded through the app's own node API
 * client, then the test checks today's rows and statuses, widens the start date to yesterday, and
 * opens one row's history page. That page is fetched from the stub's URL to check its content.
 */
package ws.mirirex.tigerearth.bams.view.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.client_nodejs.APIInterfaceNode;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.sqlite.structure.UpdateVisit;
import ws.mirirex.tigerearth.bams.view.fragment.customer.CustomerScreens;

@RunWith(RobolectricTestRunner.class)
public class History_worklistTest {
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

    /** A visit of sale01 on that day, as the app's addvisit sends it; ended at end when end isn't null. */
    private static void visit(String date, String customer, String address, String start, String end) {
        APIInterfaceNode api = APIClientNode.getApiInstance(RuntimeEnvironment.getApplication(), "2255", 10L);
        // The date and a space prefix each time, so a time such as 08:10 becomes the date plus
        // 08:10, and ":00" adds the seconds where full timestamps are sent.
        String day = date + " ";
        AddVisitPlanLineNew visit = new AddVisitPlanLineNew("VT" + start, address, "OUT", "PDA", customer, day + start, "",
                "13.7466", "", "100.5225", "", "", "visitting", "sale01", "YES", day + start + ":00", "", "STUB-0001", "");
        String id = api.uploadVisitNew(new ArrayList<>(Collections.singletonList(visit))).blockingFirst().get(0).data.get(0).visit_plan_line_id;
        // Without an end the visit keeps the visitting status it was uploaded with.
        if (end != null) {
            api.updateVisitNew(new ArrayList<>(Collections.singletonList(new UpdateVisit("", id, "", "13.7466", "", "100.5225", "",
                    "visited", "sale01", day + start + ":00", day + end + ":00", "STUB-0001", "")))).blockingFirst();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void workListShowsTheUsersVisitsOfThePickedDaysFromTheStubAndARowOpensItsHistoryPage() throws Exception {
        // Yesterday's visit stays out of the list until the start date is moved back.
        visit(Utils.getBeforeDate(), "C0003", "A0003", "15:00", "15:30");
        visit(Utils.getDate(), "C0001", "A0001", "08:10", "08:55");
        visit(Utils.getDate(), "C0003", "A0003", "09:40", null);
        FragmentActivity main = (FragmentActivity) StubSession.launch();
        main.findViewById(R.id.navigation_more).performClick();
        StubSession.runMainLooper();
        main.findViewById(R.id.layout_listwork).performClick();
        StubSession.runMainLooper();
        View screen = main.getSupportFragmentManager().findFragmentByTag("WORK_TIME_HISTORY").getView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The default range holds only today's two visits.
        assertTrue(StubSession.await(() -> list.getAdapter().getItemCount() == 2));
        CustomerScreens.layout(list);
        // The ended C0001 visit shows as visited, while the open C0003 visit still shows as
        // visiting.
        assertEquals("Siam Hardware", text(list.getChildAt(0), R.id.tvName));
        assertEquals(main.getString(R.string.vistted), text(list.getChildAt(0), R.id.status_plan));
        assertEquals("Bangkok Paper", text(list.getChildAt(1), R.id.tvName));
        assertEquals(main.getString(R.string.visitting), text(list.getChildAt(1), R.id.status_plan));

        // From yesterday: yesterday's visit too.
        screen.findViewById(R.id.tvDateStart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        String[] yesterday = Utils.getBeforeDate().split("-");
        // DatePicker months are zero-based, hence the minus one on the month part of the date.
        picker.updateDate(Integer.parseInt(yesterday[0]), Integer.parseInt(yesterday[1]) - 1, Integer.parseInt(yesterday[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubSession.runMainLooper();
        // With yesterday included, all three visits are listed.
        assertTrue(StubSession.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(Utils.getBeforeDate(), text(screen, R.id.tvDateStart));
        CustomerScreens.layout(list);
        assertEquals("Bangkok Paper", text(list.getChildAt(0), R.id.tvName));

        // Row 1 is expected to be today's Siam Hardware visit, as the page content checked below
        // confirms.
        list.getChildAt(1).performClick();
        StubSession.runMainLooper();
        WebView page = main.getSupportFragmentManager().findFragmentByTag("WEBVIEW_HISTORY").getView().findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The WebView is pointed at the stub, so the same URL can be fetched directly over HTTP.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/"));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page must carry the customer name, today's end time with seconds, and the visited
        // status.
        assertTrue(html, html.contains("<h1>Siam Hardware</h1>") && html.contains(Utils.getDate() + " 08:55:00") && html.contains("visited"));
    }
}
