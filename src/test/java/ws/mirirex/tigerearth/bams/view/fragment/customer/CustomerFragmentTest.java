/*
 * Tests the customer list screen against the stub server through CustomerScreens. Some tests pick
 * a group so the stub's customers are listed, then search, delete or copy them, or reopen the
 * picker. Others fill the device's tables with synced and member before the screen opens, or send
 * visits to the stub through the app's API client first. Results are read back from the screen,
 * from the stub's lists and from SQLite.
 */
package ws.mirirex.tigerearth.bams.view.fragment.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.mirirex.tigerearth.bams.R;
import ws.mirirex.tigerearth.bams.StubSession;
import ws.mirirex.tigerearth.bams.client_nodejs.APIClientNode;
import ws.mirirex.tigerearth.bams.controller.Utils;
import ws.mirirex.tigerearth.bams.sqlite.SQLiteHelper;
import ws.mirirex.tigerearth.bams.sqlite.structure.AddVisitPlanLineNew;
import ws.mirirex.tigerearth.bams.view.fragment.customer.customer_activity.ActivityFragment;
import ws.mirirex.tigerearth.bams.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    private StubServer server;
    /**
     * Each test sets this when it opens the screens.
     */
    private CustomerScreens screens;

    @Before
    public void setUp() throws Exception {
        server = StubSession.startServer();
        StubSession.storeSession(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A customer with one address, as a synced device holds it, its sales user a member of a group. */
    private static void synced(SQLiteDatabase db, String code, String name, String sales, String lat, String lon) {
        // Each customer is available and has one address, whose ID is "A" followed by the customer
        // code. The salesperson links the customer to a group through Table_Member.
        ContentValues customer = new ContentValues();
        customer.put("CustomerCode", code);
        customer.put("CustomerName", name);
        customer.put("Sales", sales);
        customer.put("Available", "1");
        db.insert("Table_Customer", null, customer);
        ContentValues address = new ContentValues();
        address.put("CustomerAddressID", "A" + code);
        address.put("CustomerCode", code);
        address.put("AddNumber", "1 " + name + " Road");
        address.put("Lat", lat);
        address.put("Lon", lon);
        db.insert("Table_Customer_Address", null, address);
    }

    private static void member(SQLiteDatabase db, String username, String depId) {
        ContentValues member = new ContentValues();
        // The username fills both MemberID and UserName. DepID is the group that the local tabs
        // filter on.
        member.put("MemberID", username);
        member.put("UserName", username);
        member.put("DepID", depId);
        db.insert("Table_Member", null, member);
    }

    @Test
    public void groupPickerListsTheGroupsCustomersFromTheStubAndSearchNarrowsThem() throws Exception {
        screens = CustomerScreens.open();
        screens.pickGroup(0, 2);
        assertEquals("Siam Hardware", screens.rowName(0));
        assertEquals("Bangkok Paper", screens.rowName(1));

        ((SearchView) screens.fragment().getView().findViewById(R.id.searchView)).setQuery("hard", false);
        assertEquals(1, screens.list().getAdapter().getItemCount());
        assertEquals("Siam Hardware", screens.rowName(0));
    }

    @Test
    public void groupPickedAfterASearchIsTickedWhenThePickerOpensAgain() throws Exception {
        screens = CustomerScreens.open();
        screens.pickGroup("north", 0, 1);

        screens.fragment().getView().findViewById(R.id.frameLayout2).performClick();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        CustomerScreens.layout(again);
        // In the full list North Sales sits at row 1, so its tick must follow the group picked
        // while the list was filtered, and not that row's filtered position.
        assertEquals("North Sales", ((TextView) again.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.imgSelected).getVisibility());
    }

    @Test
    public void distanceButtonListsTheCustomersNearThePosition() throws Exception {
        screens = CustomerScreens.open();
        screens.fragment().getView().findViewById(R.id.floatingNearCustomer).performClick();
        Dialog distance = ShadowDialog.getLatestDialog();
        ((EditText) distance.findViewById(R.id.editTextDialog)).setText("1");
        distance.findViewById(R.id.buttonSave).performClick();
        // Bangkok Paper, of the same group, lies 3.4 km away.
        assertTrue(StubSession.await(() -> screens.list().getAdapter() != null && screens.list().getAdapter().getItemCount() == 1));
        assertEquals("Siam Hardware", screens.rowName(0));
    }

    @Test
    public void deleteMarksTheCustomerDeletedInTheStubAndDropsItsRow() throws Exception {
        screens = CustomerScreens.open();
        screens.pickGroup(0, 2);
        // Row 1 is C0003. The first OK confirms the delete, and the dialog holding layoutAddData
        // is the result dialog, whose OK returns to the list.
        screens.row(1).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();
        assertTrue(StubSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layoutAddData) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();

        assertEquals(1, screens.list().getAdapter().getItemCount());
        assertEquals("Siam Hardware", screens.rowName(0));
        // If no C0003 is found, deleted stays null and the assertions fail with an exception.
        JsonObject deleted = null;
        for (JsonElement customer : server.company().getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("CUSTOMER_CODE").getAsString().equals("C0003")) deleted = customer.getAsJsonObject();
        }
        assertEquals("1", deleted.get("trash").getAsString());
        assertEquals("sale01", deleted.get("MODIFY_BY").getAsString());
    }

    @Test
    public void copyListsTheCopyInTheUsersGroup() throws Exception {
        screens = CustomerScreens.open();
        screens.pickGroup(0, 2);
        CustomerFragment list = (CustomerFragment) screens.fragment();
        // The start's licence alert is already up; the copy's success alert comes after it.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        screens.row(0).findViewById(R.id.ivcopy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOk).performClick();
        // Waits until a new alert replaces the one captured before, which is the copy's result.
        assertTrue(StubSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the alert replaces the list with a new CustomerFragment, which must have its
        // view before the group is picked again.
        assertTrue(StubSession.await(() -> screens.fragment() instanceof CustomerFragment && screens.fragment() != list
                && screens.fragment().getView() != null));

        screens.pickGroup(0, 3);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) names.add(screens.rowName(i));
        assertTrue(names.toString(), names.contains("Siam Hardware (Copy)"));
        JsonObject copy = null;
        for (JsonElement customer : server.list("customers")) {
            if (customer.getAsJsonObject().get("CUSTOMERNAME").getAsString().equals("Siam Hardware (Copy)")) copy = customer.getAsJsonObject();
        }
        // sale01's group, Head Office.
        assertEquals("1", copy.get("dep_id").getAsString());
        // The copy keeps the original address's latitude.
        assertEquals("13.7466", copy.getAsJsonArray("addresses").get(0).getAsJsonObject().get("latitude").getAsString());
    }

    @Test
    public void localTabsListAndSearchTheGroupsSyncedCustomers() throws Exception {
        SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // sale01 is in group 1 and sale02 in group 2, so L003, owned by sale02, must not reach the
        // group's list. Only L001 and L002 are expected.
        member(db, "sale01", "1");
        member(db, "sale02", "2");
        synced(db, "L001", "Near Shop", "sale01", "13.7466", "100.5225");
        synced(db, "L002", "Far Shop", "sale01", "18.7953", "98.9870");
        synced(db, "L003", "Other Group Shop", "sale02", "13.7466", "100.5225");
        screens = CustomerScreens.open();
        RecyclerView list = screens.list();
        assertTrue(StubSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals("Far Shop", screens.rowName(0));

        ((SearchView) screens.fragment().getView().findViewById(R.id.searchView)).setQuery("near", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Near Shop", screens.rowName(0));

        // The same RecyclerView is reused across tabs, so each tab change is awaited through its
        // item count. Tab 1 keeps only Near Shop, and tab 0 brings Far Shop back.
        screens.tab(1);
        assertTrue(StubSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals("Near Shop", screens.rowName(0));
        // Back on All after Nearby, the far customer is listed again.
        screens.tab(0);
        assertTrue(StubSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    /** A visit of sale01 begun at that address today, as the app's addvisit sends it (from another device here). */
    private static void visitStarted(String customer, String address, String time) {
        // The visit is dated today with Utils.getDate and sent straight to the stub, so the visit
        // tab must read it from the server rather than from the device.
        AddVisitPlanLineNew visit = new AddVisitPlanLineNew("VT" + time, address, "OUT", "PDA", customer, Utils.getDate() + " " + time, "",
                "13.7466", "", "100.5225", "", "", "visitting", "sale01", "YES", Utils.getDate() + " " + time + ":00", "", "STUB-0001", "");
        // blockingFirst waits for the upload to finish, so both visits exist before the screen
        // opens.
        APIClientNode.getApiInstance(RuntimeEnvironment.getApplication(), "2255", 10L)
                .uploadVisitNew(new ArrayList<>(Collections.singletonList(visit))).blockingFirst();
    }

    @Test
    public void visitTabListsTheDaysVisitsFromTheStubAndARowOpensItsActivity() throws Exception {
        visitStarted("C0001", "A0001", "08:10");
        visitStarted("C0003", "A0003", "09:40");
        screens = CustomerScreens.open();
        screens.tab(2);
        RecyclerView list = screens.list();
        assertTrue(StubSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals("Siam Hardware", ((TextView) screens.row(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Bangkok Paper", ((TextView) screens.row(1).findViewById(R.id.tvName)).getText().toString());

        // Row 1 is the C0003 visit. Opening it shows ActivityFragment with the customer's name as
        // the main title.
        screens.row(1).performClick();
        assertTrue(StubSession.await(() -> screens.fragment() instanceof ActivityFragment));
        assertEquals("Bangkok Paper", ((MainActivity) screens.activity).getTvTitle().getText().toString());

        // Its end, with a note and a picture: the stub holds the end, the note and the picture, and
        // the device's copy of the picture row goes once the stub has it.
        View activity = screens.fragment().getView();
        ((EditText) activity.findViewById(R.id.edtWriteNote)).setText("Paper order taken");
        activity.findViewById(R.id.imageAddPhoto).performClick();
        // The alert's negative button is pressed, and the camera that follows is answered next,
        // which saves the picture on the device.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubSession.runMainLooper();
        StubSession.answerCamera(screens.activity);
        // The local picture is filed under the visit_plan_line_id of the stub's second visit, the
        // one that was opened.
        String id = server.list("visits").get(1).getAsJsonObject().get("visit_plan_line_id").getAsString();
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication());
        assertEquals(1, db.getVisitPictureAnswer(id).size());
        activity.findViewById(R.id.buttonEndActivity).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ending the visit uploads the picture. The stub's visit then becomes visited, the note is
        // stored as an answer in question_logs, and the device's picture row is removed later, so
        // that removal is awaited.
        assertTrue(StubSession.await(() -> server.list("pictures").size() == 1));
        JsonObject ended = server.list("visits").get(1).getAsJsonObject();
        assertEquals("visited", ended.get("status").getAsString());
        assertEquals("Paper order taken", server.list("question_logs").get(0).getAsJsonObject().get("answer").getAsString());
        assertTrue(StubSession.await(() -> db.getVisitPictureAnswer(id).isEmpty()));
    }
}
