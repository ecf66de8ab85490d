/*
 * Exercises SQLiteHelper's queries on a Robolectric database: work-time check-in and check-out
 * with their upload rows, tracking points moving from pending to uploaded and then deleted,
 * customer search filters, newest-modified lookups, visit notes and pictures, and opening a file
 * left by an older version. The make helper reaches package-private constructors by reflection.
 * The json helper turns result objects into Gson trees so their fields can be read without
 * getters. The insert helper writes raw rows straight into a table.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.GetDataTrackingUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ThailandMobileResponse;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteSearchCustomer;
import ws.mirirex.tigerearth.bams.view.worktime.CheckInData;
import ws.mirirex.tigerearth.bams.view.worktime.CheckOutData;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own context and helper
     * fields.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SQLiteHelper helper = new SQLiteHelper(context);

    /** CheckInData and CheckOutData have package-private constructors of String arguments only. */
    private static <T> T make(Class<T> type, String... args) throws Exception {
        // Every parameter type is String.class, so the constructor chosen is the one with exactly
        // as many String parameters as there are arguments: twelve for CheckInData and four for
        // CheckOutData.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Constructor<T> constructor = type.getDeclaredConstructor(types);
        // The constructors are package-private and this test sits in another package, so they must
        // be made accessible before the call.
        constructor.setAccessible(true);
        // The cast makes the array serve as the varargs array itself, rather than as one single
        // argument.
        return constructor.newInstance((Object[]) args);
    }

    /** WorkTimeUpload.Data has no getters; its JSON form is what the server gets. */
    private static JsonObject json(Object o) {
        // Gson writes field names or their serialized names, so the assertions use the JSON keys,
        // such as IN_OUT.
        return new Gson().toJsonTree(o).getAsJsonObject();
    }

    private void insert(String table, String... columnValuePairs) {
        ContentValues values = new ContentValues();
        // The arguments come in column, value pairs. An odd count makes i + 1 run past the array
        // and throw.
        for (int i = 0; i < columnValuePairs.length; i += 2) {
            values.put(columnValuePairs[i], columnValuePairs[i + 1]);
        }
        // SQLiteDatabase.insert returns -1 when the row could not be written, for example on an
        // unknown column or a broken constraint.
        assertNotEquals(-1, helper.getWritableDatabase().insert(table, null, values));
    }

    @Test
    public void workTimeCheckInUploadAndCheckOut() throws Exception {
        // On an empty database there is no open check-in and nothing waits for upload.
        assertFalse(helper.isWorkTimeCheckIn());
        assertTrue(helper.getWorkTimeToUpload("LIC").isEmpty());

        String in = "2024-05-01 08:00:00";
        CheckInData checkIn = make(CheckInData.class, "u1", "2024-05-01", in, "13.7", "100.5", "0", in, "u1", in, "u1", "IN", in);
        long number = helper.addNewWorkTimeCheckIn(checkIn, in);
        assertNotEquals(-1, number);
        // Until the server answers, the row's upload id is its check-in time joined to the
        // username by "||". The picture below is linked to that code.
        String localCode = in + "||u1";
        helper.addPictureWorkTime(String.valueOf(number), localCode, "a.jpg", "/p/a.jpg", "0", "u1");

        assertTrue(helper.isWorkTimeCheckIn());
        assertEquals(String.valueOf(number), helper.getWorkTimeNumberCheckIn());
        List<?> pending = helper.getWorkTimeToUpload("LIC");
        assertEquals(1, pending.size());
        JsonObject row = json(pending.get(0));
        // the server answers OLD_CODE from id; WkPresenter finds the row and its pictures by it
        assertEquals(localCode, row.get("id").getAsString());
        assertEquals(localCode, row.get("worktime_id").getAsString());
        assertEquals("IN", row.get("IN_OUT").getAsString());
        assertEquals("LIC", row.get("license").getAsString());

        // the server's reply: the local code becomes its id, and the pictures follow
        helper.updateWorkTime("W9", localCode, "a", "a-en", "", "");
        helper.updatePictureFromWorkTimeID(localCode, "W9");
        assertTrue(helper.getWorkTimeToUpload("LIC").isEmpty());
        assertEquals("W9", helper.getWorkTimeIDCheckIn(String.valueOf(number)));
        assertEquals("W9", helper.getWorkTimeImage().get(0).getWorktime_ID());
        assertTrue(helper.isWorkTimeCheckIn());

        CheckOutData checkOut = make(CheckOutData.class, "2024-05-01 17:00:00", "13.8", "100.6", "IN | OUT");
        // Check-out updates exactly one row, closes the check-in and puts the row back in the
        // queue. The row now carries the server id in both id fields and the end time and
        // position.
        assertEquals(1, helper.updateNewWorkTimeCheckOut(checkOut, String.valueOf(number)));
        assertFalse(helper.isWorkTimeCheckIn());
        assertEquals("", helper.getWorkTimeNumberCheckIn());
        pending = helper.getWorkTimeToUpload("LIC");
        assertEquals(1, pending.size());
        row = json(pending.get(0));
        assertEquals("W9", row.get("id").getAsString());
        assertEquals("W9", row.get("worktime_id").getAsString());
        assertEquals("2024-05-01 17:00:00", row.get("work_end_time").getAsString());
        assertEquals("13.8", row.get("latitude_end").getAsString());
    }

    @Test
    public void trackingPointsMarkedUploadedThenDeleted() {
        // The constructor takes longitude before latitude, as the getters below show. One point
        // goes in alone and one through the set method, and both are expected to be pending with
        // status 0.
        helper.addTRACKING(new DataTracking("100.5", "13.7", "1000", "", "0", "80", 11.5f, 3f, "1000", "2024-05-01 08:00:00"));
        ArrayList<DataTracking> set = new ArrayList<>();
        set.add(new DataTracking("100.6", "13.8", "2000", "", "3", "79", 0f, 5f, "2000", "2024-05-01 08:01:00"));
        helper.addTRACKINGSet(set);

        ArrayList<GetDataTrackingUpload> pending = helper.getDataTrackingUpload("0");
        assertEquals(2, pending.size());
        GetDataTrackingUpload first = pending.get(0);
        assertEquals("13.7", first.getLatitude());
        assertEquals("100.5", first.getLongitude());
        assertEquals(11.5f, first.getSpeed(), 0f);
        assertEquals("2024-05-01 08:00:00", first.getDatetime_mobile());

        // updateTracking moves the point to status 1. DeleteTrackUploadDone then removes only
        // status 1 rows and leaves the pending one.
        helper.updateTracking(first.getLocationId());
        assertEquals(1, helper.getDataTrackingUpload("1").size());
        pending = helper.getDataTrackingUpload("0");
        assertEquals(1, pending.size());
        assertEquals("13.8", pending.get(0).getLatitude());

        helper.DeleteTrackUploadDone();
        assertTrue(helper.getDataTrackingUpload("1").isEmpty());
        assertEquals(1, helper.getDataTrackingUpload("0").size());
    }

    @Test
    public void customerSearchByNameTypeOwnerAndAvailability() {
        // C2's salesperson holds a quote, C3 is in the trash and C4 is unavailable. So for an
        // "Alpha" search only C1 can pass the default list.
        insert("Table_Customer", "CustomerCode", "C1", "CustomerName", "Alpha Shop", "CustomerType", "T1", "Sales", "E1", "Available", "1");
        insert("Table_Customer", "CustomerCode", "C2", "CustomerName", "Beta Mart", "CustomerType", "T2", "Sales", "E'2", "Available", "1");
        insert("Table_Customer", "CustomerCode", "C3", "CustomerName", "Alpha Trash", "CustomerType", "T1", "Sales", "E1", "Available", "1", "Trashs", "1");
        insert("Table_Customer", "CustomerCode", "C4", "CustomerName", "Alpha Hidden", "CustomerType", "T1", "Sales", "E3", "Available", "0");
        insert("Table_Customer_Type", "ID", "T1", "TypeDescription", "Retail");
        // C1 has two addresses. The search is expected to return the one with SelectedAddress 1,
        // A2 with Lat 2.0, and not A1.
        insert("Table_Customer_Address", "CustomerAddressID", "A1", "CustomerCode", "C1", "Lat", "1.0", "SelectedAddress", "0");
        insert("Table_Customer_Address", "CustomerAddressID", "A2", "CustomerCode", "C1", "Lat", "2.0", "SelectedAddress", "1");

        List<SQLiteSearchCustomer> found = helper.searchCustomerAll("Alpha", "E1", "All customer", "", "4", "", "");
        assertEquals(1, found.size());
        SQLiteSearchCustomer alpha = found.get(0);
        assertEquals("C1", alpha.getCustomerCode());
        assertEquals("A2", alpha.getCustomerAddressID());
        assertEquals("2.0", alpha.getLat());
        // The type description comes from Table_Customer_Type through the type ID. With no group
        // row, the group name comes back empty.
        assertEquals("Retail", alpha.getMctCustomerType());
        assertEquals("", alpha.getGroupName());

        found = helper.searchCustomerShowAll("Alpha", "E1", "All customer", "", "4", "", "");
        // searchCustomerShowAll also returns the unavailable C4, ahead of C1, while the trashed C3
        // stays out.
        assertEquals(Arrays.asList("C4", "C1"), Arrays.asList(found.get(0).getCustomerCode(), found.get(1).getCustomerCode()));

        // With an empty name and type T2, only C2 matches. The "All customer" scope ignores the E1
        // salesperson, as the result shows.
        found = helper.searchCustomerWithCusTpes("", "E1", "All customer", "", "4", "", "", "T2");
        assertEquals(1, found.size());
        assertEquals("C2", found.get(0).getCustomerCode());

        // partners come as a list of SQL string literals, as CustomerPresenter builds it
        found = helper.searchCustomerAll("", "E1", "Team's customer", "'E''2','X'", "4", "", "");
        assertEquals(1, found.size());
        assertEquals("C2", found.get(0).getCustomerCode());
        // The "My customer" scope keeps only the given salesperson's own customers, which here is
        // C1.
        found = helper.searchCustomerAll("", "E1", "My customer", "", "4", "", "");
        assertEquals(1, found.size());
        assertEquals("C1", found.get(0).getCustomerCode());
        assertEquals("C1", helper.searchCustomerByID("C1", "", "E1", "All customer", "").getCustomerCode());

        // The call returns an RxJava observable, checked with test(): it emits its own name and
        // completes. The search afterwards returns only C4, so the named salespeople's customers
        // become available and C1 and C2 drop out.
        helper.updateCustomerAvailable("E3,E9").test().assertValue("updateCustomerAvailable").assertComplete();
        found = helper.searchCustomerAll("", "E1", "All customer", "", "4", "", "");
        assertEquals(1, found.size());
        assertEquals("C4", found.get(0).getCustomerCode());
    }

    @Test
    public void lastUpdateSentBySyncIsTheNewestRow() {
        // With the table empty, the method returns the fixed floor value instead of nothing.
        assertEquals("1900-01-01 00:00:00", helper.getThailandMobileLastUpdate());

        List<ThailandMobileResponse.Datum> data = new Gson().fromJson("{\"data\":["
                + "{\"TAM_ID\":\"1\",\"MODIFTY_DATE\":\"2024-01-05 10:00:00\"},"
                + "{\"TAM_ID\":\"2\",\"MODIFTY_DATE\":\"2024-03-01 09:00:00\"},"
                + "{\"TAM_ID\":\"3\",\"MODIFTY_DATE\":\"2023-12-31 23:59:59\"}]}", ThailandMobileResponse.class).data;
        // The result is the newest MODIFTY_DATE, the second row's, even though the third row,
        // which is older, is inserted last.
        helper.addThailandMobileNode(data).test().assertValue("addThailandMobileNode").assertComplete();
        assertEquals("2024-03-01 09:00:00", helper.getThailandMobileLastUpdate());

        insert("Table_Customer", "CustomerCode", "C1", "Available", "1", "ModifyDate", "2024-02-01 00:00:00");
        insert("Table_Customer", "CustomerCode", "C2", "Available", "1", "ModifyDate", "2024-02-03 00:00:00", "Trashs", "1");
        insert("Table_Customer", "CustomerCode", "C3", "Available", "0", "ModifyDate", "2024-04-01 00:00:00");
        // With "1", the newest available row is C2, even though it is trashed. The New variant
        // leaves trashed rows out and gives C1, and the Trash variant gives only C2.
        // getCustomerSize counts all three rows whatever their flags.
        assertEquals("2024-02-03 00:00:00", helper.getCusAvailableLastModifydate("1"));
        assertEquals("2024-04-01 00:00:00", helper.getCusAvailableLastModifydate("0"));
        assertEquals("2024-02-01 00:00:00", helper.getCusAvailableLastModifydateNew("1"));
        assertEquals("2024-02-03 00:00:00", helper.getCusAvailableLastModifydateTrash("1"));
        assertEquals(3, helper.getCustomerSize());
    }

    @Test
    public void visitNoteAndPicturesAddedAndRemoved() {
        // addAnswer returns a positive row id, and updateAnswerDatabase replaces the answer text.
        // Removal returns true once and false when no row is left.
        assertTrue(helper.addAnswer("V1", "first") > 0);
        assertEquals("first", helper.getVisitAnswer("V1").get("Answer"));
        helper.updateAnswerDatabase("V1", "second", "0");
        assertEquals("second", helper.getVisitAnswer("V1").get("Answer"));
        assertTrue(helper.removeAnswerDatabase("V1"));
        assertTrue(helper.getVisitAnswer("V1").isEmpty());
        assertFalse(helper.removeAnswerDatabase("V1"));

        helper.addAnswePicture("V1", "a.jpg", "/x/a.jpg");
        helper.addAnswePicture("V1", "b.jpg", "/x/b.jpg");
        helper.addAnswePicture("V2", "c.jpg", "/x/c.jpg");
        // Pictures are kept per visit and come back in insert order, so V2's picture does not
        // appear here.
        ArrayList<HashMap<String, String>> pictures = helper.getVisitPictureAnswer("V1");
        assertEquals(2, pictures.size());
        assertEquals("/x/a.jpg", pictures.get(0).get("PicturePath"));

        // A picture can be removed by its Number or by its file name. Neither removal touches V2.
        assertTrue(helper.removeVisitPicture(pictures.get(0).get("Number")));
        pictures = helper.getVisitPictureAnswer("V1");
        assertEquals(1, pictures.size());
        assertEquals("/x/b.jpg", pictures.get(0).get("PicturePath"));
        assertTrue(helper.removeVisitPictureName("b.jpg"));
        assertTrue(helper.getVisitPictureAnswer("V1").isEmpty());
        assertEquals(1, helper.getVisitPictureAnswer("V2").size());
    }

    @Test
    public void upgradeCreatesTheMissingTablesAndColumns() {
        // an older install: SQLiteHandle's tables and a customer table of three columns
        SQLiteHandle old = new SQLiteHandle(context);
        SQLiteDatabase db = old.getWritableDatabase();
        // The older customer table has only three columns. For the helper's search to work on it,
        // opening must add the missing columns, and the new tables must exist for the empty
        // lookups below.
        db.execSQL("CREATE TABLE Table_Customer (Number INTEGER PRIMARY KEY AUTOINCREMENT, CustomerCode TINYTEXT UNIQUE, CustomerName TINYTEXT)");
        db.execSQL("INSERT INTO Table_Customer (CustomerCode, CustomerName) VALUES ('C1', 'Alpha')");
        db.setVersion(14);
        old.close();

        // The plan-line lookup returns its floor value, the setting is empty and the to-do count
        // is zero, so those tables exist but hold no rows.
        assertEquals(1, helper.searchCustomerShowAll("Alpha", "", "All customer", "", "", "", "").size());
        assertEquals("1900-01-01 00:00:00", helper.getVisitPlanLineLastUpdate());
        assertEquals("", helper.Setting());
        assertEquals(0, helper.getTodoListSize());
    }
}
