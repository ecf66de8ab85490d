/*
 * Holds the app's local copy of server data and its upload queue. Sync downloads are written with
 * replace-on-conflict, and each one stamps LastUpdate, whose MAX the last-update getters send back
 * to ask for newer rows. Rows created on the device start with flag "0". The upload queries select
 * those rows, and the update methods set the flag once the server answers, or move work-time
 * pictures to the server's id. Methods returning Observable run a callable inside
 * Observable.create and relay its count or failure through a per-step observer, which turns errors
 * into tagged strings. The search and reminder queries join customers to one address, a type and a
 * group, and read the result columns by position.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ws.mirirex.tigerearth.bams.client.structure.MenuConfig;
import ws.mirirex.tigerearth.bams.client.structure.SystemSetting;
import ws.mirirex.tigerearth.bams.client.structure.upload.DataTracking;
import ws.mirirex.tigerearth.bams.client.structure.upload.GetDataTrackingUpload;
import ws.mirirex.tigerearth.bams.client.structure.upload.WorkTimeUpload;
import ws.mirirex.tigerearth.bams.client_nodejs.body.CustomerNearByBody;
import ws.mirirex.tigerearth.bams.client_nodejs.response.CustomerNearByResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.FileTypeResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.MenuconfigResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.SysSettingResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.ThailandMobileResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.VisitSummaryHistoryResponse;
import ws.mirirex.tigerearth.bams.client_nodejs.response.WorkTimeResponse;
import ws.mirirex.tigerearth.bams.fake_gps.UploadLogFakeGPS;
import ws.mirirex.tigerearth.bams.sqlite.ReaderContract.*;
import ws.mirirex.tigerearth.bams.sqlite.structure.PictureUpload;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteEventOnDate;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteSearchCustomer;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteTodoFile;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTime;
import ws.mirirex.tigerearth.bams.sqlite.structure.SQLiteWorkTimeImage;
import ws.mirirex.tigerearth.bams.view.worktime.CheckInData;
import ws.mirirex.tigerearth.bams.view.worktime.CheckOutData;

/**
 * Every read and write of BAMS_Connect.db goes through this class. It adds to SQLiteHandle the
 * tables of ReaderContract that SQLiteHandle does not create, on a new database and on an upgraded
 * one. Upload flags are text: "0" waits for upload, "1" is uploaded, "99" failed. The methods that
 * return an Observable do their work only when subscribed.
 */
public class SQLiteHelper extends SQLiteHandle {

    /**
     * Returned by the last-update getters when the table holds no date yet, so that the server
     * sends everything.
     */
    private static final String NO_LAST_UPDATE = "1900-01-01 00:00:00";

    // Table_System_Setting rows read by Setting and Setting2.
    private static final String SETTING_ID = "1";
    private static final String SETTING2_ID = "2";

    // Table_Question_Log as SQLiteHandle creates it keys the note by this column, which has no
    // constant in QuestionLogColumn.
    private static final String QUESTION_LOG_VISIT_ID = "Visit_Plan_Line_ID";

    /**
     * Lead times in minutes of getVisitPlanNotificationNew, by interval number: 0 none, 1 five,
     * 2 ten, 3 fifteen, 4 thirty minutes, 5 one, 6 two, 7 four, 8 six, 9 eight, 10 twelve hours,
     * 11 one day.
     */
    private static final int[] NOTIFICATION_LEAD_MINUTES = {0, 5, 10, 15, 30, 60, 120, 240, 360, 480, 720, 1440};

    /**
     * ReaderContract tables that SQLiteHandle does not create, as table name and CREATE statement.
     */
    private static final String[][] TABLES = {
            {CheckpointColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CHECKPOINT},
            {GroupCheckpointColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_GROUP_CHECKPOINT},
            {StampCheckpointColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_STAMP_CHECKPOINT},
            {MemberColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_MEMBER},
            {NotificationColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_Notification},
            {VisitPlanLineColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_VISIT_PLAN_LINE},
            {NotiVisitPlanLineColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_NOTI_VISIT_PLAN_LINE},
            {VisitPlanColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_VISIT_PLAN},
            {CustomerColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER},
            {CustomerAddressColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_ADDRESS},
            {CustomerContactColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_CONTACT},
            {DepartmentColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_DEPARTMENT},
            {CustomerHistoryColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_HISTORY},
            {CustomerGroupColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_GROUP},
            {CustomerTypeColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_TYPE},
            {CustomerAddressTypeColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_ADDRESS_TYPE},
            {CustomerContactDeleteLogColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_CONTACT_DELETE_LOG},
            {CustomerAddressDeleteLogColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_CUSTOMER_ADDRESS_DELETE_LOG},
            {VisitSummaryHistoryColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_VISIT_HISTORY},
            {VisitToDoLineColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_VISIT_TODO_LINE},
            {VisitSaleTargetColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_VISIT_SALE_TARGET},
            {AnswerChoiceColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_ANSWER_CHOICE},
            {QuestionFormColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_QUESTION_FORM},
            {QuestionFormLineColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_QUESTION_FORM_LINE},
            {QuestionChoiceColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_QUESTION_CHOICE},
            {QuestionColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_QUESTION},
            {TodoListColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_TODO_LIST},
            {TodoListLineColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_TODO_LIST_LINE},
            {TodoListConfigColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_TODO_LIST_CONFIG},
            {SaleColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_SALE},
            {SystemSettingColumn.TABLE_NAME, ReaderContract.CREATE_TABLE_SYSTEM_SETTTING},
    };

    public SQLiteHelper(Context context) {
        super(context);
    }

    /**
     * Removes the whole database file, for example when another user logs in. Helpers that still
     * hold the old file open keep writing to it.
     */
    public static void deleteDatabase(Context context) {
        // Context.deleteDatabase also removes the journal files, and its boolean result is dropped
        // here, so the caller cannot tell whether a file existed.
        context.deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The parent's tables come first, and the TABLES statements then run in array order; an
        // exception from any statement leaves onCreate at that point.
        super.onCreate(db);
        for (String[] table : TABLES) {
            db.execSQL(table[1]);
        }
    }

    /**
     * Like SQLiteHandle's steps, this runs whole on every version bump: a table missing from the
     * older database is created, and the customer, address, contact, visit plan line and customer
     * history tables get the columns they lack.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The parent's upgrade steps run first. The existence check below then runs on the
        // database as they left it, so a table the parent step already made is not created twice.
        super.onUpgrade(db, oldVersion, newVersion);
        for (String[] table : TABLES) {
            // SQLite matches table names without regard to case, so the lookup does too.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                    new String[]{table[0]});
            // moveToFirst is true only when sqlite_master holds a table of that name, so an empty
            // result means the table must be created.
            boolean exists = cursor.moveToFirst();
            // The cursor is closed before execSQL runs, so no read is left open while the schema
            // changes.
            cursor.close();
            if (!exists) {
                // A table created here gets the full definition from ReaderContract in one step.
                db.execSQL(table[1]);
            }
        }
        // These column steps run after the loop, so the customer, address, contact, visit plan
        // line and history tables they change are sure to exist even on a database that lacked
        // them.
        alterCustomer(db);
        alterCustomerAddress(db);
        alterCustomerContract(db);
        checkTableVisitPlanLine(db);
        updateCustomerHistory(db);
    }

    // ---------------------------------------------------------------- common helpers

    private static String now() {
        // Locale.US keeps the digits ASCII, so the text sorts and compares in the same order as
        // the moment it names. Time is the device's local time. A new formatter on each call means
        // no formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    private static String nowPlusMinutes(int minutes) {
        // Calendar rolls the day over as needed: at 23:55, adding 10 minutes gives 00:05 on the
        // next day, and the text still compares after today's times.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /**
     * First column of the first row, or def when there is no row or the value is null.
     */
    private String firstString(String sql, String[] args, String def) {
        // Uses the readable database, so it can serve any SELECT the callers build, with args
        // bound to its ? marks.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        String value = def;
        // isNull covers aggregates over no rows. MAX over an empty table still returns one row,
        // holding NULL, so def is returned rather than null.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    private int count(String table) {
        // COUNT(*) always yields one non-null row, so the "0" default is never the result in
        // practice; parseInt turns the text count into an int.
        return Integer.parseInt(firstString("SELECT COUNT(*) FROM " + table, null, "0"));
    }

    /**
     * Newest value of column in table, or NO_LAST_UPDATE when there is none. Dates are text in
     * "yyyy-MM-dd HH:mm:ss" form, so the greatest string is the newest date.
     */
    private String lastUpdate(String table, String column, String where, String... args) {
        // Only table and column names are concatenated, and they come from contract constants;
        // caller values go through ? args. With where null, no varargs reach the call, so args is
        // an empty array and the query has no placeholders.
        return firstString("SELECT MAX(" + column + ") FROM " + table + (where == null ? "" : " WHERE " + where),
                args, NO_LAST_UPDATE);
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        // A NULL value reads as "", so the upload and screen objects never get null from this
        // helper.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    /**
     * The values of a list such as "'AB','cd'", whose items are SQL string literals (quotes
     * doubled inside), as made by DatabaseUtils.sqlEscapeString.
     */
    private static List<String> quotedValues(String list) {
        List<String> values = new ArrayList<>();
        if (list == null) {
            return values;
        }
        // Each match is one quoted item, with doubled quotes allowed inside. Commas and spaces
        // between items are skipped. For example, "'x''y', 'z'" gives x'y and z.
        Matcher matcher = Pattern.compile("'((?:[^']|'')*)'").matcher(list);
        while (matcher.find()) {
            values.add(matcher.group(1).replace("''", "'"));
        }
        return values;
    }

    private static String placeholders(int n) {
        // placeholders(3) gives "?,?,?". With 0 it gives "", and an "IN ()" list matches no row in
        // SQLite.
        return TextUtils.join(",", Collections.nCopies(n, "?"));
    }

    // ---------------------------------------------------------------- last update sent by sync

    public String getCusAvailableLastModifydate(String available) {
        // Available is compared as text, so pass "1" or "0" and not a number.
        return lastUpdate(CustomerColumn.TABLE_NAME, CustomerColumn.COLUMN_ModifyDate, "Available = ?", available);
    }

    /**
     * Same as getCusAvailableLastModifydate for customers that are not in the trash.
     */
    public String getCusAvailableLastModifydateNew(String available) {
        // IFNULL makes a NULL Trashs count as not in the trash, so customers that never had the
        // column set are included.
        return lastUpdate(CustomerColumn.TABLE_NAME, CustomerColumn.COLUMN_ModifyDate,
                "Available = ? AND IFNULL(Trashs, '0') != '1'", available);
    }

    /**
     * Same as getCusAvailableLastModifydate for customers in the trash.
     */
    public String getCusAvailableLastModifydateTrash(String available) {
        // Only the exact text '1' matches; NULL or any other value in Trashs is left out.
        return lastUpdate(CustomerColumn.TABLE_NAME, CustomerColumn.COLUMN_ModifyDate,
                "Available = ? AND Trashs = '1'", available);
    }

    /**
     * The getters below pass no where clause, so the newest date over the whole table counts,
     * including rows still waiting for upload.
     */
    public String getCustomerAddressLastModifydate() {
        return lastUpdate(CustomerAddressColumn.TABLE_NAME, CustomerAddressColumn.COLUMN_ModifyDate, null);
    }

    public String getCustomerContactModifydate() {
        return lastUpdate(CustomerContactColumn.TABLE_NAME, CustomerContactColumn.COLUMN_ModifyDate, null);
    }

    public String getCustomerAddressTypeModifydate() {
        return lastUpdate(CustomerAddressTypeColumn.TABLE_NAME, CustomerAddressTypeColumn.COLUMN_ModifyDate, null);
    }

    public String getCustomerTypeLastUpdate() {
        // Reads LastUpdate, while the customer getters above read ModifyDate.
        return lastUpdate(CustomerTypeColumn.TABLE_NAME, CustomerTypeColumn.COLUMN_LastUpdate, null);
    }

    public String getCustomerGroupLastUpdate() {
        return lastUpdate(CustomerGroupColumn.TABLE_NAME, CustomerGroupColumn.COLUMN_LastUpdate, null);
    }

    public String getThailandMobileLastUpdate() {
        return lastUpdate(ThailandMobileColumn.TABLE_NAME, ThailandMobileColumn.COLUMN_LastUpdate, null);
    }

    public String getVisitPlanLineLastUpdate() {
        return lastUpdate(VisitPlanLineColumn.TABLE_NAME, VisitPlanLineColumn.COLUMN_LastUpdate, null);
    }

    public String getVisitToDoLineLastUpdate() {
        return lastUpdate(VisitToDoLineColumn.TABLE_NAME, VisitToDoLineColumn.COLUMN_LastUpdate, null);
    }

    public String getTodoListLastUpdate() {
        return lastUpdate(TodoListColumn.TABLE_NAME, TodoListColumn.COLUMN_LastUpdate, null);
    }

    public String getTodoListLineLastUpdate() {
        return lastUpdate(TodoListLineColumn.TABLE_NAME, TodoListLineColumn.COLUMN_LastUpdate, null);
    }

    public String getQuestionLastUpdate() {
        return lastUpdate(QuestionColumn.TABLE_NAME, QuestionColumn.COLUMN_LastUpdate, null);
    }

    public String getQuestionFormLastUpdate() {
        return lastUpdate(QuestionFormColumn.TABLE_NAME, QuestionFormColumn.COLUMN_LastUpdate, null);
    }

    public String getQuestionFormLineLastUpdate() {
        return lastUpdate(QuestionFormLineColumn.TABLE_NAME, QuestionFormLineColumn.COLUMN_LastUpdate, null);
    }

    /**
     * Reads the question log's own LastUpdate column. Notes stored by addAnswer set no LastUpdate,
     * so they leave this value unchanged.
     */
    public String getQuestionLogLastUpdate() {
        return lastUpdate(QuestionLogColumn.TABLE_NAME, QuestionLogColumn.COLUMN_LastUpdate, null);
    }

    public String getQuestionChoiceLastUpdate() {
        return lastUpdate(QuestionChoiceColumn.TABLE_NAME, QuestionChoiceColumn.COLUMN_LastUpdate, null);
    }

    public String getAnswerChoiceLastUpdate() {
        return lastUpdate(AnswerChoiceColumn.TABLE_NAME, AnswerChoiceColumn.COLUMN_LastUpdate, null);
    }

    public String getVisitSaleTargetLastUpdate() {
        return lastUpdate(VisitSaleTargetColumn.TABLE_NAME, VisitSaleTargetColumn.COLUMN_LastUpdate, null);
    }

    public String getMemberLastUpdate() {
        // MemberColumn names its column COLUMN_LAST_UPDATE; the text comparison works the same way
        // as in the other getters.
        return lastUpdate(MemberColumn.TABLE_NAME, MemberColumn.COLUMN_LAST_UPDATE, null);
    }

    public String getDepartmentLastUpdate() {
        return lastUpdate(DepartmentColumn.TABLE_NAME, DepartmentColumn.COLUMN_LastUpdate, null);
    }

    public String getWorkTimeLastUpdate() {
        // Work-time rows made on the device take LastUpdate from CheckInData, so a local check-in
        // can raise this value before any upload.
        return lastUpdate(WorkTimeColumn.TABLE_NAME, WorkTimeColumn.COLUMN_LastUpdate, null);
    }

    public String getSystemSettingLastUpdate() {
        return lastUpdate(SystemSettingColumn.TABLE_NAME, SystemSettingColumn.COLUMN_LastUpdate, null);
    }

    public String getFileTypeLastUpdate() {
        return lastUpdate(FileTypeColumn.TABLE_NAME, FileTypeColumn.COLUMN_LastUpdate, null);
    }

    public String getVisitSummaryHistoryLastUpdate() {
        return lastUpdate(VisitSummaryHistoryColumn.TABLE_NAME, VisitSummaryHistoryColumn.COLUMN_LastUpdate, null);
    }

    // ---------------------------------------------------------------- row counts for the sync screen

    public int getCustomerSize() {
        // Counts every row, whatever its Available, Trashs or upload flag.
        return count(CustomerColumn.TABLE_NAME);
    }

    public int getVisitSize() {
        // Counts every visit plan line of every user and status.
        return count(VisitPlanLineColumn.TABLE_NAME);
    }

    public int getTodoListSize() {
        return count(TodoListColumn.TABLE_NAME);
    }

    public int getUserSettingSize() {
        return count(MemberColumn.TABLE_NAME);
    }

    public int getWorkTimeSize() {
        return count(WorkTimeColumn.TABLE_NAME);
    }

    // ---------------------------------------------------------------- downloads stored by sync

    public Observable<String> addThailandMobileNode(List<ThailandMobileResponse.Datum> data) {
        // The inner fromCallable is subscribed inside create, so the write runs on the thread that
        // subscribes to the returned Observable, and runs again for each subscription. Nothing
        // happens until then.
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            SQLiteDatabase db = getWritableDatabase();
            // One transaction makes the whole batch commit together. If any insert throws,
            // endTransaction without setTransactionSuccessful rolls back every row of this call.
            db.beginTransaction();
            try {
                for (ThailandMobileResponse.Datum datum : data) {
                    ContentValues values = new ContentValues();
                    values.put(ThailandMobileColumn.COLUMN_TamID, datum.tAMID);
                    values.put(ThailandMobileColumn.COLUMN_TamName, datum.tAMTNAME);
                    values.put(ThailandMobileColumn.COLUMN_AmpID, datum.aMPID);
                    values.put(ThailandMobileColumn.COLUMN_AmpName, datum.aMPTNAME);
                    values.put(ThailandMobileColumn.COLUMN_ProvinceID, datum.pROID);
                    values.put(ThailandMobileColumn.COLUMN_ProvinceName, datum.pROVTNAME);
                    values.put(ThailandMobileColumn.COLUMN_PostCode, datum.pOSTCODE);
                    values.put(ThailandMobileColumn.COLUMN_CreateDate, datum.cREATEDATE);
                    values.put(ThailandMobileColumn.COLUMN_ModifyDate, datum.mODIFTYDATE);
                    // LastUpdate copies the server's modify date, so getThailandMobileLastUpdate
                    // returns the newest one and the next sync asks only for later changes.
                    values.put(ThailandMobileColumn.COLUMN_LastUpdate, datum.mODIFTYDATE);
                    // A row that clashes with a stored one on a unique or primary key replaces it,
                    // so downloading the same data twice does not duplicate it.
                    db.insertWithOnConflict(ThailandMobileColumn.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The list size is what the callable yields. The observer ignores the value and only
            // emits its tag, so a list of 0 items still emits "addThailandMobileNode" and then
            // completes.
            return data.size();
        }).subscribe(new AddThailandMobileNodeObserver(this, emitter)));
    }

    public Observable<String> addFileTypeNode(List<FileTypeResponse.Datum> data) {
        // Works the same way as addThailandMobileNode: one transaction, replace on conflict, and
        // LastUpdate taken from mdate.
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (FileTypeResponse.Datum datum : data) {
                    ContentValues values = new ContentValues();
                    values.put(FileTypeColumn.COLUMN_FileType, datum.fileType);
                    values.put(FileTypeColumn.COLUMN_TypeName, datum.typename);
                    values.put(FileTypeColumn.COLUMN_ModifyDate, datum.mdate);
                    values.put(FileTypeColumn.COLUMN_LastUpdate, datum.mdate);
                    db.insertWithOnConflict(FileTypeColumn.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return data.size();
        }).subscribe(new AddFileTypeNodeObserver(this, emitter)));
    }

    /**
     * Table_Visit_Summary_History has no CreateForm or UploadStatus column, so createForm and
     * uploadStatus are not stored.
     */
    public Observable<String> addVisitSummaryHistoryNode(List<VisitSummaryHistoryResponse.Datum> data, String createForm, String uploadStatus) {
        // Same flow as addThailandMobileNode. The visit's datetime serves as both DateTime and
        // LastUpdate, so getVisitSummaryHistoryLastUpdate follows the newest visit time stored.
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (VisitSummaryHistoryResponse.Datum datum : data) {
                    ContentValues values = new ContentValues();
                    values.put(VisitSummaryHistoryColumn.COLUMN_VisitSummaryID, datum.visitSummaryId);
                    values.put(VisitSummaryHistoryColumn.COLUMN_VisitLineTodoID, datum.visitLineTodoId);
                    values.put(VisitSummaryHistoryColumn.COLUMN_SummaryDetail, datum.summaryDetail);
                    values.put(VisitSummaryHistoryColumn.COLUMN_ParentVisitLineTodoID, datum.parentVisitLineTodoId);
                    values.put(VisitSummaryHistoryColumn.COLUMN_DateTime, datum.datetime);
                    values.put(VisitSummaryHistoryColumn.COLUMN_LastUpdate, datum.datetime);
                    db.insertWithOnConflict(VisitSummaryHistoryColumn.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return data.size();
        }).subscribe(new AddVisitSummaryHistoryNodeObserver(this, emitter)));
    }

    // ---------------------------------------------------------------- system settings and menu

    private void addSystemSettingRow(SQLiteDatabase db, String id, String name, String status, String createDate, String modifyDate) {
        // Replace on conflict lets a re-sent setting overwrite its row. LastUpdate takes
        // modifyDate, as getSystemSettingLastUpdate expects.
        ContentValues values = new ContentValues();
        values.put(SystemSettingColumn.COLUMN_SettingID, id);
        values.put(SystemSettingColumn.COLUMN_SettingName, name);
        values.put(SystemSettingColumn.COLUMN_SettingStatus, status);
        values.put(SystemSettingColumn.COLUMN_CreateDate, createDate);
        values.put(SystemSettingColumn.COLUMN_ModifyDate, modifyDate);
        values.put(SystemSettingColumn.COLUMN_LastUpdate, modifyDate);
        db.insertWithOnConflict(SystemSettingColumn.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addSystemSetting(List<SystemSetting.SourceDetail.Datum> data) {
        // No transaction: each row commits on its own, so an exception partway keeps the rows
        // written before it.
        SQLiteDatabase db = getWritableDatabase();
        for (SystemSetting.SourceDetail.Datum datum : data) {
            addSystemSettingRow(db, datum.settingID, datum.settingNAME, datum.settingSTATUS, datum.createdDate, datum.modifiedDate);
        }
    }

    public Observable<String> addSystemSettingNode(List<SysSettingResponse.Datum> data) {
        // Unlike the other node writers, there is no transaction here. A failure after some rows
        // keeps those rows and emits the "onError" tag.
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            SQLiteDatabase db = getWritableDatabase();
            for (SysSettingResponse.Datum datum : data) {
                addSystemSettingRow(db, datum.settingID, datum.settingNAME, datum.settingSTATUS, datum.createdDate, datum.modifiedDate);
            }
            return data.size();
        }).subscribe(new AddSystemSettingNodeObserver(this, emitter)));
    }

    /**
     * SettingStatus of setting SETTING_ID, or "" while no settings are stored.
     */
    public String Setting() {
        // The setting id is bound as text "1". A row stored with a different text form of the id
        // would not match.
        return firstString("SELECT " + SystemSettingColumn.COLUMN_SettingStatus + " FROM " + SystemSettingColumn.TABLE_NAME
                + " WHERE " + SystemSettingColumn.COLUMN_SettingID + " = ?", new String[]{SETTING_ID}, "");
    }

    public String Setting2() {
        return firstString("SELECT " + SystemSettingColumn.COLUMN_SettingStatus + " FROM " + SystemSettingColumn.TABLE_NAME
                + " WHERE " + SystemSettingColumn.COLUMN_SettingID + " = ?", new String[]{SETTING2_ID}, "");
    }

    /**
     * Setting() as a number. Throws NumberFormatException while no setting is stored.
     */
    public int getSystemSettingStatusByID() {
        // Any status that is not plain decimal digits throws NumberFormatException too; "1" gives
        // 1.
        return Integer.parseInt(Setting());
    }

    public void deleteMenuConfig() {
        // addMenuConfigRow uses plain insert. Without this delete, a second addMenuConfig adds the
        // same rows again, unless the table's constraints reject them.
        getWritableDatabase().delete(MenuConfigColumn.TABLE_NAME, null, null);
    }

    private void addMenuConfigRow(SQLiteDatabase db, String roleId, String menu, String name, String modifyDate, String modifyBy, String createDate, String createBy) {
        ContentValues values = new ContentValues();
        values.put(MenuConfigColumn.COLUMN_role_id, roleId);
        values.put(MenuConfigColumn.COLUMN_menu, menu);
        values.put(MenuConfigColumn.COLUMN_name, name);
        values.put(MenuConfigColumn.COLUMN_MODIFY_DATE, modifyDate);
        values.put(MenuConfigColumn.COLUMN_MODIFY_BY, modifyBy);
        values.put(MenuConfigColumn.COLUMN_CREATE_DATE, createDate);
        values.put(MenuConfigColumn.COLUMN_CREATE_BY, createBy);
        values.put(MenuConfigColumn.COLUMN_LASTUPDATE, modifyDate);
        // Plain insert returns -1 on a constraint clash, and that result is dropped, so a rejected
        // row is skipped without notice.
        db.insert(MenuConfigColumn.TABLE_NAME, null, values);
    }

    public void addMenuConfig(List<MenuConfig.SourceDetail.Datum> data) {
        SQLiteDatabase db = getWritableDatabase();
        for (MenuConfig.SourceDetail.Datum datum : data) {
            // The menu rows from the two server formats share one row shape, which
            // addMenuConfigNode below fills in the same way.
            addMenuConfigRow(db, datum.roleId, datum.menu, datum.name, datum.modifyDate, datum.modifyBy, datum.createDate, datum.createBy);
        }
    }

    public void addMenuConfigNode(List<MenuconfigResponse.Datum> data) {
        SQLiteDatabase db = getWritableDatabase();
        for (MenuconfigResponse.Datum datum : data) {
            addMenuConfigRow(db, datum.roleId, datum.menu, datum.name, datum.modifyDate, datum.modifyBy, datum.createDate, datum.createBy);
        }
    }

    // ---------------------------------------------------------------- work time

    /**
     * True while a check-in has no check-out: its InOut is still "IN".
     */
    public boolean isWorkTimeCheckIn() {
        return isWorkTimeCheckIn2();
    }

    public boolean isWorkTimeCheckIn2() {
        // An empty Number means no row with InOut "IN". The two method names give the same answer.
        return !getWorkTimeNumberCheckIn().equals("");
    }

    /**
     * Number of the open check-in row, or "" when there is none.
     */
    public String getWorkTimeNumberCheckIn() {
        // InOut must be exactly "IN". Rows closed by check-out, or downloaded with an end time as
        // "IN | OUT", never match. With several open rows, the highest Number wins.
        return firstString("SELECT " + WorkTimeColumn.COLUMN_NUMBER + " FROM " + WorkTimeColumn.TABLE_NAME
                + " WHERE " + WorkTimeColumn.COLUMN_InOut + " = ? ORDER BY " + WorkTimeColumn.COLUMN_NUMBER + " DESC LIMIT 1",
                new String[]{"IN"}, "");
    }

    /**
     * ID of the work-time row with this Number, or "".
     */
    public String getWorkTimeIDCheckIn(String number) {
        // Takes the Number as returned by getWorkTimeNumberCheckIn. With no matching row the
        // result is "".
        return firstString("SELECT " + WorkTimeColumn.COLUMN_ID + " FROM " + WorkTimeColumn.TABLE_NAME
                + " WHERE " + WorkTimeColumn.COLUMN_NUMBER + " = ?", new String[]{number}, "");
    }

    /**
     * Stores a check-in made on this device, waiting for upload. Its ID is dateTime and the
     * username joined by "||" until the server gives it its own. Returns the row's Number, or -1
     * when the insert fails.
     */
    public long addNewWorkTimeCheckIn(CheckInData data, String dateTime) {
        ContentValues values = new ContentValues();
        // With dateTime D and username U the ID is "D||U". getWorkTimeToUpload sends this ID, and
        // updateWorkTime later matches the same text to put in the server's code.
        values.put(WorkTimeColumn.COLUMN_ID, dateTime + "||" + data.getUsername());
        values.put(WorkTimeColumn.COLUMN_Username, data.getUsername());
        values.put(WorkTimeColumn.COLUMN_WorkDate, data.getWorkDate());
        values.put(WorkTimeColumn.COLUMN_WorkStartTime, data.getWorkStartTime());
        values.put(WorkTimeColumn.COLUMN_LatitudeStart, data.getLatitude());
        values.put(WorkTimeColumn.COLUMN_LongtitudeStart, data.getLongitude());
        values.put(WorkTimeColumn.COLUMN_WorkTimeStatus, data.getWorkTimeStatus());
        // ModifyDate, CreateDate and LastUpdate all come from the caller's CheckInData; this
        // method takes no clock reading.
        values.put(WorkTimeColumn.COLUMN_ModifyDate, data.getModifyDate());
        values.put(WorkTimeColumn.COLUMN_ModifyBy, data.getModifyBy());
        values.put(WorkTimeColumn.COLUMN_CreateDate, data.getCreatedate());
        values.put(WorkTimeColumn.COLUMN_CreateBy, data.getCreateBy());
        values.put(WorkTimeColumn.COLUMN_InOut, data.getInOut());
        values.put(WorkTimeColumn.COLUMN_LastUpdate, data.getLastUpdate());
        return getWritableDatabase().insert(WorkTimeColumn.TABLE_NAME, null, values);
    }

    /**
     * Closes the check-in with this Number and marks it for upload again. Returns the number of
     * rows changed.
     */
    public long updateNewWorkTimeCheckOut(CheckOutData data, String number) {
        ContentValues values = new ContentValues();
        values.put(WorkTimeColumn.COLUMN_WorkEndTime, data.getWorkEndTime());
        values.put(WorkTimeColumn.COLUMN_LatitudeEnd, data.getLatitude());
        values.put(WorkTimeColumn.COLUMN_LongtitudeEnd, data.getLongitude());
        // InOut comes from CheckOutData, so whether getWorkTimeNumberCheckIn still sees the row as
        // open depends on that value not being "IN".
        values.put(WorkTimeColumn.COLUMN_InOut, data.getInOut());
        values.put(WorkTimeColumn.COLUMN_ModifyDate, data.getWorkEndTime());
        // The flag goes back to "0" even if the check-in was already uploaded, so
        // getWorkTimeToUpload sends the row again with its end time.
        values.put(WorkTimeColumn.COLUMN_WorkTimeStatus, "0");
        // number is matched as text against Number. If it matches no row, 0 is returned and
        // nothing changes.
        return getWritableDatabase().update(WorkTimeColumn.TABLE_NAME, values,
                WorkTimeColumn.COLUMN_NUMBER + " = ?", new String[]{number});
    }

    /**
     * Rows waiting for upload as WorkTimeUpload.Data, each with this license; id and worktime_id
     * are the row's ID (its local code until the server's comes back), which the server answers as
     * OLD_CODE. The list is raw because WorkTimePresenter reads it as a list of SQLiteWorkTime.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ArrayList getWorkTimeToUpload(String license) {
        ArrayList list = new ArrayList<WorkTimeUpload.Data>();
        // Only rows flagged "0" are read; rows at "1" or "99" are not sent again by this query.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + WorkTimeColumn.TABLE_NAME
                + " WHERE " + WorkTimeColumn.COLUMN_WorkTimeStatus + " = ?", new String[]{"0"});
        while (c.moveToNext()) {
            // Arguments are positional and must follow the WorkTimeUpload.Data constructor. The
            // row's ID is passed twice, in the slots the class comment names id and worktime_id.
            list.add(new WorkTimeUpload.Data(text(c, WorkTimeColumn.COLUMN_ID), text(c, WorkTimeColumn.COLUMN_Username),
                    text(c, WorkTimeColumn.COLUMN_WorkDate), text(c, WorkTimeColumn.COLUMN_WorkStartTime),
                    text(c, WorkTimeColumn.COLUMN_WorkEndTime), text(c, WorkTimeColumn.COLUMN_LatitudeStart),
                    text(c, WorkTimeColumn.COLUMN_LongtitudeStart), text(c, WorkTimeColumn.COLUMN_LatitudeEnd),
                    text(c, WorkTimeColumn.COLUMN_LongtitudeEnd), text(c, WorkTimeColumn.COLUMN_WorkTimeStatus),
                    text(c, WorkTimeColumn.COLUMN_ID), text(c, WorkTimeColumn.COLUMN_ModifyDate),
                    text(c, WorkTimeColumn.COLUMN_ModifyBy), text(c, WorkTimeColumn.COLUMN_CreateDate),
                    text(c, WorkTimeColumn.COLUMN_CreateBy), text(c, WorkTimeColumn.COLUMN_InOut),
                    text(c, WorkTimeColumn.COLUMN_LastUpdate), license));
        }
        c.close();
        return list;
    }

    /**
     * This user's work-time rows, the latest check-in first, for the work-time history screen.
     */
    public ArrayList<SQLiteWorkTime> getWorkTimeHistory(String username) {
        ArrayList<SQLiteWorkTime> list = new ArrayList<>();
        // ORDER BY compares WorkStartTime as stored. Text in the "yyyy-MM-dd HH:mm:ss" form sorts
        // newest first; other forms sort by their characters.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + WorkTimeColumn.TABLE_NAME
                + " WHERE " + WorkTimeColumn.COLUMN_Username + " = ? ORDER BY " + WorkTimeColumn.COLUMN_WorkStartTime + " DESC",
                new String[]{username});
        while (c.moveToNext()) {
            // The four address columns are read too. They are "" until updateWorkTime or a
            // download fills them.
            list.add(new SQLiteWorkTime(text(c, WorkTimeColumn.COLUMN_ID), text(c, WorkTimeColumn.COLUMN_Username),
                    text(c, WorkTimeColumn.COLUMN_WorkDate), text(c, WorkTimeColumn.COLUMN_WorkStartTime),
                    text(c, WorkTimeColumn.COLUMN_WorkEndTime), text(c, WorkTimeColumn.COLUMN_LatitudeStart),
                    text(c, WorkTimeColumn.COLUMN_LongtitudeStart), text(c, WorkTimeColumn.COLUMN_LatitudeEnd),
                    text(c, WorkTimeColumn.COLUMN_LongtitudeEnd), text(c, WorkTimeColumn.COLUMN_WorkTimeStatus),
                    text(c, WorkTimeColumn.COLUMN_ModifyDate), text(c, WorkTimeColumn.COLUMN_ModifyBy),
                    text(c, WorkTimeColumn.COLUMN_CreateDate), text(c, WorkTimeColumn.COLUMN_CreateBy),
                    text(c, WorkTimeColumn.COLUMN_InOut), text(c, WorkTimeColumn.COLUMN_LastUpdate),
                    text(c, WorkTimeColumn.COLUMN_AddressStart_TH), text(c, WorkTimeColumn.COLUMN_AddressStart_EN),
                    text(c, WorkTimeColumn.COLUMN_AddressEnd_TH), text(c, WorkTimeColumn.COLUMN_AddressEnd_EN)));
        }
        c.close();
        return list;
    }

    /**
     * After an upload: the row with ID oldCode takes the server's newCode and addresses, and is
     * marked uploaded.
     */
    public void updateWorkTime(String newCode, String oldCode, String addressStart, String addressStartEn, String addressEnd, String addressEndEn) {
        ContentValues values = new ContentValues();
        // The row's ID changes from the local code to the server's. Pictures that point at the old
        // ID are not moved here; updatePictureFromWorkTimeID does that.
        values.put(WorkTimeColumn.COLUMN_ID, newCode);
        values.put(WorkTimeColumn.COLUMN_AddressStart_TH, addressStart);
        values.put(WorkTimeColumn.COLUMN_AddressStart_EN, addressStartEn);
        values.put(WorkTimeColumn.COLUMN_AddressEnd_TH, addressEnd);
        values.put(WorkTimeColumn.COLUMN_AddressEnd_EN, addressEndEn);
        values.put(WorkTimeColumn.COLUMN_WorkTimeStatus, "1");
        // If no row holds oldCode, for example after an earlier call already renamed it, nothing
        // changes and no error is raised.
        getWritableDatabase().update(WorkTimeColumn.TABLE_NAME, values, WorkTimeColumn.COLUMN_ID + " = ?", new String[]{oldCode});
    }

    /**
     * Stores downloaded work-time rows with this WorkTimeStatus. A row without an end time is an
     * open check-in. Returns, for each row that has a work_id, work_id to the row's id.
     */
    public Map<String, String> ListWorkTimeNodeID(List<WorkTimeResponse.SourceDetail.Datum> data, String status) {
        Map<String, String> map = new HashMap<>();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (WorkTimeResponse.SourceDetail.Datum datum : data) {
                ContentValues values = new ContentValues();
                values.put(WorkTimeColumn.COLUMN_ID, datum.id);
                values.put(WorkTimeColumn.COLUMN_Username, datum.username);
                values.put(WorkTimeColumn.COLUMN_WorkDate, datum.workDate);
                values.put(WorkTimeColumn.COLUMN_WorkStartTime, datum.workStartTime);
                values.put(WorkTimeColumn.COLUMN_WorkEndTime, datum.workEndTime);
                values.put(WorkTimeColumn.COLUMN_LatitudeStart, datum.latitudeStart);
                values.put(WorkTimeColumn.COLUMN_LongtitudeStart, datum.longtitudeStart);
                values.put(WorkTimeColumn.COLUMN_LatitudeEnd, datum.latitudeEnd);
                values.put(WorkTimeColumn.COLUMN_LongtitudeEnd, datum.longtitudeEnd);
                // Every row of this batch gets the same caller-given flag.
                values.put(WorkTimeColumn.COLUMN_WorkTimeStatus, status);
                values.put(WorkTimeColumn.COLUMN_ModifyDate, datum.mdate);
                values.put(WorkTimeColumn.COLUMN_ModifyBy, datum.mby);
                values.put(WorkTimeColumn.COLUMN_CreateDate, datum.cdate);
                // A null or empty end time makes the row "IN", so getWorkTimeNumberCheckIn and
                // isWorkTimeCheckIn treat it as the open check-in; otherwise it is stored as
                // closed.
                values.put(WorkTimeColumn.COLUMN_InOut, TextUtils.isEmpty(datum.workEndTime) ? "IN" : "IN | OUT");
                values.put(WorkTimeColumn.COLUMN_LastUpdate, datum.mdate);
                values.put(WorkTimeColumn.COLUMN_AddressStart_TH, datum.address_start_th);
                values.put(WorkTimeColumn.COLUMN_AddressStart_EN, datum.address_start_en);
                values.put(WorkTimeColumn.COLUMN_AddressEnd_TH, datum.address_end_th);
                values.put(WorkTimeColumn.COLUMN_AddressEnd_EN, datum.address_end_en);
                // Replace on conflict lets a downloaded row overwrite a stored one with the same
                // key, such as a local row already renamed to the server's id.
                db.insertWithOnConflict(WorkTimeColumn.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // HashMap.put keeps the last value, so if two rows share a work_id, the later
                // row's id is the one mapped.
                if (!TextUtils.isEmpty(datum.workId)) {
                    map.put(datum.workId, datum.id);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return map;
    }

    /**
     * ListWorkTimeNodeID, then the pictures of each row are moved to the row's id.
     */
    public Observable<String> addWorkTimeNode(List<WorkTimeResponse.SourceDetail.Datum> data, String status) {
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            // ListWorkTimeNodeID commits in its own transaction before the picture updates run. A
            // failure while moving pictures leaves the work-time rows stored and still emits the
            // error tag.
            Map<String, String> map = ListWorkTimeNodeID(data, status);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Pictures filed under the work_id move to the server's id. The key is the old id
                // and the value the new one, in the newID, oldID order that
                // updatePictureWorkTimeID takes.
                updatePictureWorkTimeID(entry.getValue(), entry.getKey());
            }
            // The count is the number of rows that had a work_id, not the number stored; the
            // observer emits only its tag.
            return map.size();
        }).subscribe(new AddWorkTimeNodeObserver(this, emitter)));
    }

    public void addPictureWorkTime(String number, String workTimeID, String picName, String path, String inOut, String username) {
        ContentValues values = new ContentValues();
        values.put(WorkTimePictureColumn.COLUMN_NUMBER, number);
        // workTimeID is what updatePictureWorkTimeID and updateWorktimePictureUploadNode later
        // match, so it must equal the work-time row's ID at that time.
        values.put(WorkTimePictureColumn.COLUMN_WorktimeID, workTimeID);
        values.put(WorkTimePictureColumn.COLUMN_Username, username);
        values.put(WorkTimePictureColumn.COLUMN_PicName, picName);
        values.put(WorkTimePictureColumn.COLUMN_Path, path);
        values.put(WorkTimePictureColumn.COLUMN_InOut, inOut);
        // New pictures start at "0", so getWorkTimeImage lists them until
        // updateWorktimePictureUploadNode changes their flag.
        values.put(WorkTimePictureColumn.COLUMN_UploadStatus, "0");
        getWritableDatabase().insert(WorkTimePictureColumn.TABLE_NAME, null, values);
    }

    /**
     * Pictures waiting for upload.
     */
    public List<SQLiteWorkTimeImage> getWorkTimeImage() {
        List<SQLiteWorkTimeImage> list = new ArrayList<>();
        // LastUpdate is read, but addPictureWorkTime never sets it, so for pictures added on the
        // device it reads as "".
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + WorkTimePictureColumn.TABLE_NAME
                + " WHERE " + WorkTimePictureColumn.COLUMN_UploadStatus + " = ?", new String[]{"0"});
        while (c.moveToNext()) {
            list.add(new SQLiteWorkTimeImage(text(c, WorkTimePictureColumn.COLUMN_ID), text(c, WorkTimePictureColumn.COLUMN_NUMBER),
                    text(c, WorkTimePictureColumn.COLUMN_WorktimeID), text(c, WorkTimePictureColumn.COLUMN_Username),
                    text(c, WorkTimePictureColumn.COLUMN_PicName), text(c, WorkTimePictureColumn.COLUMN_Path),
                    text(c, WorkTimePictureColumn.COLUMN_InOut), text(c, WorkTimePictureColumn.COLUMN_LastUpdate),
                    text(c, WorkTimePictureColumn.COLUMN_UploadStatus)));
        }
        c.close();
        return list;
    }

    /**
     * Pictures of work time oldID move to newID.
     */
    public void updatePictureFromWorkTimeID(String oldID, String newID) {
        // Swaps the arguments into the newID, oldID order of updatePictureWorkTimeID.
        updatePictureWorkTimeID(newID, oldID);
    }

    /**
     * Pictures of work time oldID move to newID; note the argument order.
     */
    public void updatePictureWorkTimeID(String newID, String oldID) {
        ContentValues values = new ContentValues();
        values.put(WorkTimePictureColumn.COLUMN_WorktimeID, newID);
        // Every picture of oldID moves, whatever its upload flag. With newID equal to oldID the
        // rows stay as they are.
        getWritableDatabase().update(WorkTimePictureColumn.TABLE_NAME, values,
                WorkTimePictureColumn.COLUMN_WorktimeID + " = ?", new String[]{oldID});
    }

    /**
     * Sets the upload flag of every picture of this work time.
     */
    public void updateWorktimePictureUploadNode(String workTimeID, String status) {
        ContentValues values = new ContentValues();
        values.put(WorkTimePictureColumn.COLUMN_UploadStatus, status);
        // Matches by work-time ID, so every picture of that work time gets the same flag at once.
        getWritableDatabase().update(WorkTimePictureColumn.TABLE_NAME, values,
                WorkTimePictureColumn.COLUMN_WorktimeID + " = ?", new String[]{workTimeID});
    }

    // ---------------------------------------------------------------- tracking

    private ContentValues trackingValues(DataTracking data) {
        ContentValues values = new ContentValues();
        values.put(TRACKINGColumn.COLUMN_LATITUDE, data.getLatitude());
        values.put(TRACKINGColumn.COLUMN_LONGITUDE, data.getLongitude());
        values.put(TRACKINGColumn.COLUMN_BATTERY, data.getBattery());
        values.put(TRACKINGColumn.COLUMN_STATUS, data.getStatus());
        values.put(TRACKINGColumn.COLUMN_STATUS_TRACKING, data.getStatus_tracking());
        // Speed and accuracy are stored as text via String.valueOf. getDataTrackingUpload reads
        // them back with getFloat, which SQLite converts from text such as "1.5" to 1.5.
        values.put(TRACKINGColumn.COLUMN_SPEED, String.valueOf(data.getSpeed()));
        values.put(TRACKINGColumn.COLUMN_TIME, data.getTime());
        values.put(TRACKINGColumn.COLUMN_ACCURACY, String.valueOf(data.getAccuracy()));
        values.put(TRACKINGColumn.COLUMN_LAST_TIME, data.getLast_status_date());
        values.put(TRACKINGColumn.COLUMN_DATE_TIME, data.getDatetime());
        return values;
    }

    /**
     * Stores one point waiting for upload. Returns its locationId, or -1.
     */
    public long addTRACKING(DataTracking data) {
        ContentValues values = trackingValues(data);
        // New points start at "0", the flag getDataTrackingUpload is usually asked for.
        values.put(TRACKINGColumn.COLUMN_Status_Upload, "0");
        return getWritableDatabase().insert(TRACKINGColumn.TABLE_NAME, null, values);
    }

    public void addTRACKINGSet(ArrayList<DataTracking> list) {
        // Each point is its own insert with no transaction. A failed insert returns -1, which is
        // dropped, and the loop goes on.
        for (DataTracking data : list) {
            addTRACKING(data);
        }
    }

    /**
     * Adds the points to Table_Tracking_Log with status as their log flag.
     */
    public void addTRACKINGLogSet(ArrayList<DataTracking> list, String status) {
        SQLiteDatabase db = getWritableDatabase();
        for (DataTracking data : list) {
            ContentValues values = trackingValues(data);
            // The caller's status becomes the log row's flag. These rows go to Table_Tracking_Log
            // and never into the upload table.
            values.put(TRACKINGLogColumn.COLUMN_Status_Upload, status);
            db.insert(TRACKINGLogColumn.TABLE_NAME, null, values);
        }
    }

    public ArrayList<GetDataTrackingUpload> getDataTrackingUpload(String status) {
        ArrayList<GetDataTrackingUpload> list = new ArrayList<>();
        // The status argument chooses the batch, for example "0" for points waiting. Rows come in
        // locationId order.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TRACKINGColumn.TABLE_NAME + " WHERE "
                + TRACKINGColumn.COLUMN_Status_Upload + " = ? ORDER BY " + TRACKINGColumn.COLUMN_LOCATION_ID, new String[]{status});
        while (c.moveToNext()) {
            list.add(new GetDataTrackingUpload(text(c, TRACKINGColumn.COLUMN_LONGITUDE), text(c, TRACKINGColumn.COLUMN_LATITUDE),
                    text(c, TRACKINGColumn.COLUMN_TIME), text(c, TRACKINGColumn.COLUMN_LOCATION_ID),
                    text(c, TRACKINGColumn.COLUMN_STATUS), text(c, TRACKINGColumn.COLUMN_BATTERY),
                    c.getFloat(c.getColumnIndexOrThrow(TRACKINGColumn.COLUMN_SPEED)),
                    c.getFloat(c.getColumnIndexOrThrow(TRACKINGColumn.COLUMN_ACCURACY)),
                    text(c, TRACKINGColumn.COLUMN_LAST_TIME), text(c, TRACKINGColumn.COLUMN_Status_Upload),
                    text(c, TRACKINGColumn.COLUMN_DATE_TIME)));
        }
        c.close();
        return list;
    }

    /**
     * Marks one point as uploaded.
     */
    public void updateTracking(String locationId) {
        ContentValues values = new ContentValues();
        values.put(TRACKINGColumn.COLUMN_Status_Upload, "1");
        // Matches one point by its locationId as text; an unknown id changes nothing.
        getWritableDatabase().update(TRACKINGColumn.TABLE_NAME, values, TRACKINGColumn.COLUMN_LOCATION_ID + " = ?", new String[]{locationId});
    }

    /**
     * Deletes the points already uploaded.
     */
    public void DeleteTrackUploadDone() {
        // Only points flagged "1" go; points still at "0" stay for the next upload.
        getWritableDatabase().delete(TRACKINGColumn.TABLE_NAME, TRACKINGColumn.COLUMN_Status_Upload + " = ?", new String[]{"1"});
    }

    // ---------------------------------------------------------------- fake GPS log

    /**
     * Logs a use of a mock location. appId (a visit plan line id, for example) is the key that
     * updateStatusUploadFakeGPS marks later. Returns the new row's id, or -1.
     */
    public long addLogFakeGPS(String function, String username, String device, String appId) {
        ContentValues values = new ContentValues();
        values.put(FakeGPSColumn.COLUMN_FUNCTION, function);
        values.put(FakeGPSColumn.COLUMN_USERNAME, username);
        // The device argument is stored in the APP_VERSION column, and selectUploadFakeGPS reads
        // that same column back into the same position.
        values.put(FakeGPSColumn.COLUMN_APP_VERSION, device);
        values.put(FakeGPSColumn.COLUMN_APP_ID, appId);
        // The time is the device's local clock in "yyyy-MM-dd HH:mm:ss" form; selectUploadFakeGPS
        // does not send it.
        values.put(FakeGPSColumn.COLUMN_DATETIME, now());
        values.put(FakeGPSColumn.COLUMN_UPLOAD_STATUS, "0");
        return getWritableDatabase().insert(FakeGPSColumn.TABLE_NAME, null, values);
    }

    public ArrayList<UploadLogFakeGPS> selectUploadFakeGPS(String license) {
        ArrayList<UploadLogFakeGPS> list = new ArrayList<>();
        // Only rows flagged "0" are sent, each with the caller's license attached.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + FakeGPSColumn.TABLE_NAME + " WHERE "
                + FakeGPSColumn.COLUMN_UPLOAD_STATUS + " = ?", new String[]{"0"});
        while (c.moveToNext()) {
            list.add(new UploadLogFakeGPS(text(c, FakeGPSColumn.COLUMN_FUNCTION), text(c, FakeGPSColumn.COLUMN_USERNAME),
                    text(c, FakeGPSColumn.COLUMN_APP_VERSION), text(c, FakeGPSColumn.COLUMN_APP_ID), license));
        }
        c.close();
        return list;
    }

    public void updateStatusUploadFakeGPS(String appId, String status) {
        ContentValues values = new ContentValues();
        values.put(FakeGPSColumn.COLUMN_UPLOAD_STATUS, status);
        // Every log row with this appId gets the flag, so several uses logged under one id are
        // marked together.
        getWritableDatabase().update(FakeGPSColumn.TABLE_NAME, values, FakeGPSColumn.COLUMN_APP_ID + " = ?", new String[]{appId});
    }

    // ---------------------------------------------------------------- visit note and pictures

    /**
     * Stores the note written for a visit. Returns the new row's Number, or -1.
     */
    public long addAnswer(String visitPlanLineID, String answer) {
        ContentValues values = new ContentValues();
        // The note is keyed by the visit plan line id in the column named by
        // QUESTION_LOG_VISIT_ID.
        values.put(QUESTION_LOG_VISIT_ID, visitPlanLineID);
        values.put(QuestionLogColumn.COLUMN_Answer, answer);
        values.put(QuestionLogColumn.COLUMN_UploadStatus, "0");
        return getWritableDatabase().insert(QuestionLogColumn.TABLE_NAME, null, values);
    }

    public void updateAnswerDatabase(String visitPlanLineID, String answer, String uploadStatus) {
        ContentValues values = new ContentValues();
        values.put(QuestionLogColumn.COLUMN_Answer, answer);
        values.put(QuestionLogColumn.COLUMN_UploadStatus, uploadStatus);
        // Updates every note row of the visit. With no row stored, nothing is inserted and the
        // note stays absent.
        getWritableDatabase().update(QuestionLogColumn.TABLE_NAME, values, QUESTION_LOG_VISIT_ID + " = ?",
                new String[]{visitPlanLineID});
    }

    /**
     * The visit's note row as column name to value, or an empty map.
     */
    public Map<String, String> getVisitAnswer(String visitPlanLineID) {
        // When a visit has several note rows, only the one with the highest Number is returned.
        ArrayList<HashMap<String, String>> rows = rows("SELECT * FROM " + QuestionLogColumn.TABLE_NAME + " WHERE "
                + QUESTION_LOG_VISIT_ID + " = ? ORDER BY " + QuestionLogColumn.COLUMN_NUMBER + " DESC LIMIT 1", visitPlanLineID);
        return rows.isEmpty() ? new HashMap<>() : rows.get(0);
    }

    public Boolean removeAnswerDatabase(String visitPlanLineID) {
        // True when at least one row was removed; every note row of the visit goes.
        return getWritableDatabase().delete(QuestionLogColumn.TABLE_NAME, QUESTION_LOG_VISIT_ID + " = ?",
                new String[]{visitPlanLineID}) > 0;
    }

    public void addAnswePicture(String visitPlanLineID, String pictureName, String picturePath) {
        ContentValues values = new ContentValues();
        values.put(PictureVisitColumn.COLUMN_VisitID, visitPlanLineID);
        values.put(PictureVisitColumn.COLUMN_PictureName, pictureName);
        values.put(PictureVisitColumn.COLUMN_PicturePath, picturePath);
        // Visit pictures start at "0" for upload, like the other local rows.
        values.put(PictureVisitColumn.COLUMN_UploadStatus, "0");
        getWritableDatabase().insert(PictureVisitColumn.TABLE_NAME, null, values);
    }

    /**
     * The visit's pictures, each as column name to value ("Number", "PicturePath"...).
     */
    public ArrayList<HashMap<String, String>> getVisitPictureAnswer(String visitPlanLineID) {
        // Pictures come in Number order, which for this table is the order they were added if
        // Number is assigned on insert.
        return rows("SELECT * FROM " + PictureVisitColumn.TABLE_NAME + " WHERE " + PictureVisitColumn.COLUMN_VisitID
                + " = ? ORDER BY " + PictureVisitColumn.COLUMN_NUMBER, visitPlanLineID);
    }

    /**
     * Deletes the picture row with this Number.
     */
    public Boolean removeVisitPicture(String number) {
        // Number is matched as text, as read from the maps of getVisitPictureAnswer.
        return getWritableDatabase().delete(PictureVisitColumn.TABLE_NAME, PictureVisitColumn.COLUMN_NUMBER + " = ?",
                new String[]{number}) > 0;
    }

    public Boolean removeVisitPictureName(String pictureName) {
        // Every row with this picture name is deleted, even if it belongs to another visit.
        return getWritableDatabase().delete(PictureVisitColumn.TABLE_NAME, PictureVisitColumn.COLUMN_PictureName + " = ?",
                new String[]{pictureName}) > 0;
    }

    private ArrayList<HashMap<String, String>> rows(String sql, String... args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Values stay null where the column is NULL, unlike text(); callers must check
                // before using them.
                row.put(c.getColumnName(i), c.getString(i));
            }
            rows.add(row);
        }
        c.close();
        return rows;
    }

    // ---------------------------------------------------------------- to-do pictures and files

    /**
     * To-do pictures waiting for upload.
     */
    public ArrayList<PictureUpload> getPicture(String license, String username) {
        ArrayList<PictureUpload> list = new ArrayList<>();
        // Rows flagged "0" only; license and username are copied into each PictureUpload.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + VisitTodoListPictureColumn.TABLE_NAME + " WHERE "
                + VisitTodoListPictureColumn.COLUMN_UploadStatus + " = ?", new String[]{"0"});
        while (c.moveToNext()) {
            list.add(new PictureUpload(text(c, VisitTodoListPictureColumn.COLUMN_VisitTodolistPictureID),
                    text(c, VisitTodoListPictureColumn.COLUMN_QuestionLogID), text(c, VisitTodoListPictureColumn.COLUMN_Path),
                    text(c, VisitTodoListPictureColumn.COLUMN_ModifyDate), text(c, VisitTodoListPictureColumn.COLUMN_CreateFrom),
                    text(c, VisitTodoListPictureColumn.COLUMN_UploadStatus), text(c, VisitTodoListPictureColumn.COLUMN_LastUpdate),
                    license, username));
        }
        c.close();
        return list;
    }

    /**
     * Sets the upload flag of the to-do picture stored at picture's path.
     */
    public Observable<String> updatePictureNode(PictureUpload picture, String status) {
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put(VisitTodoListPictureColumn.COLUMN_UploadStatus, status);
            // Matches by file path, so every to-do picture row with that path gets the flag. The
            // number of rows changed goes to the observer.
            return getWritableDatabase().update(VisitTodoListPictureColumn.TABLE_NAME, values,
                    VisitTodoListPictureColumn.COLUMN_Path + " = ?", new String[]{picture.getPath()});
        }).subscribe(new UpdatePictureNodeObserver(this, emitter)));
    }

    public ArrayList<SQLiteTodoFile> getTodoFileUpload() {
        ArrayList<SQLiteTodoFile> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + VisitTodoListFileColumn.TABLE_NAME + " WHERE "
                + VisitTodoListFileColumn.COLUMN_UPLOAD_STATUS + " = ?", new String[]{"0"});
        while (c.moveToNext()) {
            list.add(new SQLiteTodoFile(text(c, VisitTodoListFileColumn.COLUMN_NUMBER), text(c, VisitTodoListFileColumn.COLUMN_visitLineTodoId),
                    text(c, VisitTodoListFileColumn.COLUMN_Filename), text(c, VisitTodoListFileColumn.COLUMN_Filepath),
                    text(c, VisitTodoListFileColumn.COLUMN_Filesize)));
        }
        c.close();
        return list;
    }

    private int setTodoFileStatus(String number, String status) {
        ContentValues values = new ContentValues();
        values.put(VisitTodoListFileColumn.COLUMN_UPLOAD_STATUS, status);
        // Returns the number of rows changed; an unknown number gives 0.
        return getWritableDatabase().update(VisitTodoListFileColumn.TABLE_NAME, values,
                VisitTodoListFileColumn.COLUMN_NUMBER + " = ?", new String[]{number});
    }

    /**
     * Marks the file with this Number as uploaded.
     */
    public Observable<String> updateTodoFileNode(String number) {
        // Same deferred pattern as the other Observable methods; nothing changes until
        // subscription.
        return Observable.create(emitter -> Observable.fromCallable(() -> setTodoFileStatus(number, "1"))
                .subscribe(new UpdateTodoFileNodeObserver(this, emitter)));
    }

    /**
     * Marks the file with this Number as failed.
     */
    public Observable<String> updateTodoFileStatusNode(String number) {
        // "99" takes the file out of getTodoFileUpload until something sets it back to "0".
        return Observable.create(emitter -> Observable.fromCallable(() -> setTodoFileStatus(number, "99"))
                .subscribe(new UpdateTodoFileStatusNodeObserver(this, emitter)));
    }

    // ---------------------------------------------------------------- customers

    /**
     * Available becomes "1" for the customers whose Sales is one of the comma-separated users, "0"
     * for the others.
     */
    public Observable<String> updateCustomerAvailable(String users) {
        return Observable.create(emitter -> Observable.fromCallable(() -> {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                // Every customer is first set to "0" and then the matching ones to "1". Both steps
                // share the transaction, so a failure rolls back to the earlier flags.
                values.put(CustomerColumn.COLUMN_Available, "0");
                db.update(CustomerColumn.TABLE_NAME, values, null, null);
                values.put(CustomerColumn.COLUMN_Available, "1");
                // "a, b" splits into "a" and " b", and trim makes both match. An empty users
                // string splits into one empty name, which marks customers whose Sales is '' as
                // available.
                for (String user : users.split(",")) {
                    db.update(CustomerColumn.TABLE_NAME, values, CustomerColumn.COLUMN_Sales + " = ?", new String[]{user.trim()});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // users is handed to the observer as the callable's result.
            return users;
        }).subscribe(new UpdateCustomerAvailableObserver(this, emitter)));
    }

    /**
     * Customer with its first address (the selected one if any), type description, group name
     * and sales member's name. Null values read as "".
     */
    private static final String CUSTOMER_SEARCH = "SELECT IFNULL(mc.CustomerName, ''), IFNULL(mc.PhoneNumber, ''),"
            + " IFNULL(mc.CustomerCode, ''), IFNULL(ca.Soi, ''), IFNULL(ca.AddNumber, ''), IFNULL(ca.Moo, ''), IFNULL(ca.Road, ''),"
            + " IFNULL(ca.Tambol, ''), IFNULL(ca.Amphur, ''), IFNULL(ca.Province, ''), IFNULL(ca.PostCode, ''),"
            + " IFNULL(ca.CustomerAddressID, ''), IFNULL(ca.Lat, ''), IFNULL(ca.Lon, ''), IFNULL(mct.TypeDescription, ''),"
            + " IFNULL(mcg.GroupName, ''), IFNULL(mc.FaxNumber, ''), IFNULL(mc.Email, ''), IFNULL(mc.CustomerType, ''),"
            + " IFNULL(mc.CustomerGroup, ''), IFNULL(mc.Sales, ''), ?, ?, IFNULL(mc.Available, ''),"
            + " IFNULL((SELECT FirstName || ' ' || LastName FROM Table_Member WHERE EMPCode = mc.Sales LIMIT 1), ''),"
            + " IFNULL(mc.SYSUNIQUEID, ''), IFNULL(mc.OnERPCode, ''), IFNULL(ca.AreaSize, ''), IFNULL(ca.Approve, ''),"
            + " IFNULL(mc.Picture_Icon_Path, ''), IFNULL(mc.Picture_Big_Path, '')"
            + " FROM Table_Customer mc"
            + " LEFT JOIN Table_Customer_Address ca ON ca.Number = (SELECT Number FROM Table_Customer_Address"
            + " WHERE CustomerCode = mc.CustomerCode ORDER BY SelectedAddress DESC, Number LIMIT 1)"
            + " LEFT JOIN Table_Customer_Type mct ON mct.ID = mc.CustomerType"
            + " LEFT JOIN Table_Customer_Group mcg ON mcg.GroupCode = mc.CustomerGroup"
            + " WHERE IFNULL(mc.Trashs, '0') != '1'"
            + " AND (mc.CustomerName LIKE ? OR mc.CustomerCode LIKE ?)";

    /**
     * Customers not in the trash whose name or code contains keyword, narrowed by the filter tab:
     * "My customer" are those of empCode, "Team's customer" and "Other's customer" those of the
     * quoted list pEmpCode, "Independent customer" those of no one; any other filter keeps all.
     * extraWhere (with its args) narrows further. setting and setting2 are copied into each row.
     */
    private ArrayList<SQLiteSearchCustomer> searchCustomer(String keyword, String empCode, String filter, String pEmpCode,
                                                           String setting, String setting2, String extraWhere, String... extraArgs) {
        StringBuilder sql = new StringBuilder(CUSTOMER_SEARCH);
        List<String> args = new ArrayList<>();
        // The two setting values fill the ? marks in the select list, so they must be added before
        // the LIKE args, which follow in the WHERE clause.
        args.add(setting);
        args.add(setting2);
        // A null keyword becomes "%%", which matches any non-null name or code. SQLite's LIKE
        // ignores ASCII case, and % or _ typed in keyword act as wildcards.
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        args.add(like);
        args.add(like);
        if ("My customer".equals(filter)) {
            sql.append(" AND mc.Sales = ?");
            // For searchCustomerAll with filter "My customer" and empCode E, the args are setting,
            // setting2, %k%, %k%, E, "1", in the same order as the ? marks.
            args.add(empCode);
        } else if ("Team's customer".equals(filter) || "Other's customer".equals(filter)) {
            // pEmpCode "'A','B'" gives A and B and the clause "IN (?,?)". An empty or null list
            // gives "IN ()", which shows no customer.
            List<String> team = quotedValues(pEmpCode);
            sql.append(" AND mc.Sales IN (").append(placeholders(team.size())).append(")");
            args.addAll(team);
        } else if ("Independent customer".equals(filter)) {
            // Both a NULL and an empty Sales count as no one's customer.
            sql.append(" AND IFNULL(mc.Sales, '') = ''");
        }
        if (extraWhere != null) {
            // extraWhere is joined with AND after the filter, so its ? marks come last and
            // extraArgs are added last in the same order.
            sql.append(" AND ").append(extraWhere);
            Collections.addAll(args, extraArgs);
        }
        sql.append(" ORDER BY mc.CustomerName");

        ArrayList<SQLiteSearchCustomer> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
        while (c.moveToNext()) {
            // Columns are read by position in CUSTOMER_SEARCH order: 21 and 22 are setting and
            // setting2, and 24 is the sales member's full name. IFNULL keeps every value non-null
            // apart from the two settings.
            list.add(new SQLiteSearchCustomer(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                    c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16),
                    c.getString(17), c.getString(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22),
                    c.getString(23), c.getString(24), c.getString(25), c.getString(26), c.getString(27), c.getString(28),
                    c.getString(29), c.getString(30)));
        }
        c.close();
        return list;
    }

    /**
     * Customers available to this user (Available "1"). moduleSP is not used by the query.
     */
    public ArrayList<SQLiteSearchCustomer> searchCustomerAll(String keyword, String empCode, String filter, String pEmpCode,
                                                            String moduleSP, String setting, String setting2) {
        // Only customers with Available "1" are shown.
        return searchCustomer(keyword, empCode, filter, pEmpCode, setting, setting2, "mc.Available = ?", "1");
    }

    /**
     * Same as searchCustomerAll, with the customers that are not available too.
     */
    public ArrayList<SQLiteSearchCustomer> searchCustomerShowAll(String keyword, String empCode, String filter, String pEmpCode,
                                                                String moduleSP, String setting, String setting2) {
        // No availability filter; customers in the trash are still left out by CUSTOMER_SEARCH.
        return searchCustomer(keyword, empCode, filter, pEmpCode, setting, setting2, null);
    }

    /**
     * Same as searchCustomerAll, for the customers of one CustomerType.
     */
    public ArrayList<SQLiteSearchCustomer> searchCustomerWithCusTpes(String keyword, String empCode, String filter, String pEmpCode,
                                                                    String moduleSP, String setting, String setting2, String customerType) {
        return searchCustomer(keyword, empCode, filter, pEmpCode, setting, setting2,
                "mc.Available = ? AND mc.CustomerType = ?", "1", customerType);
    }

    /**
     * The customer with this code among those the same search shows, or null.
     */
    public SQLiteSearchCustomer searchCustomerByID(String customerCode, String keyword, String empCode, String filter, String pEmpCode) {
        // The settings come from the stored rows, and the same keyword and filter apply, so a
        // customer that the filter hides yields null.
        ArrayList<SQLiteSearchCustomer> list = searchCustomer(keyword, empCode, filter, pEmpCode, Setting(), Setting2(),
                "mc.CustomerCode = ?", customerCode);
        // CustomerCode is matched exactly, so at most the first matching row is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Customers available to the user, each with its first address, as the server's nearby list
     * gives them: those whose sales user is a member (Table_Member) of the body's group, dep_id, or
     * of the user's own group when the body names none. With near, only those whose address lies
     * within the body's range (km) of its lat and lon. Where there is no value, a customer with no
     * address or the server's Beacon_id, visit_name and access_user that no local table holds, the
     * field is null; customer_rank, which the list compares unguarded, is "".
     */
    public List<CustomerNearByResponse.Datum> getCustomer(String username, boolean near, CustomerNearByBody body) {
        // The body's fields are read through its Gson JSON form under the names lat, lon, range
        // and dep_id. A missing field becomes 0 or "", and a value that is not a number throws
        // NumberFormatException out of this method.
        JsonObject request = new Gson().toJsonTree(body).getAsJsonObject();
        double lat = request.has("lat") ? Double.parseDouble(request.get("lat").getAsString()) : 0;
        double lon = request.has("lon") ? Double.parseDouble(request.get("lon").getAsString()) : 0;
        double rangeKm = request.has("range") ? Double.parseDouble(request.get("range").getAsString()) : 0;
        // An empty dep_id becomes NULL through NULLIF in the query, so IFNULL then takes the DepID
        // of the user's own member row.
        String depId = request.has("dep_id") ? request.get("dep_id").getAsString() : "";

        ArrayList<CustomerNearByResponse.Datum> list = new ArrayList<>();
        // The three args fill, in order, Available, the dep_id for NULLIF, and the username for
        // the fallback department.
        Cursor c = getReadableDatabase().rawQuery("SELECT mc.CustomerCode AS CUSTOMER_CODE,"
                + " mc.CustomerName AS CUSTOMERNAME, mc.Name AS NAME, ca.Lat AS latitude,"
                + " ca.Lon AS longitude, ca.CustomerAddressID AS CUSTOMER_ADDRESS_ID,"
                + " ca.AddType AS ADD_TYPE, ca.AddNumber AS ADD_NUMBER, ca.Moo AS MOO,"
                + " ca.Road AS ROAD, ca.Soi AS SOI, ca.District AS DISTRICT,"
                + " ca.Amphur AS AMPHUR, ca.Province AS PROVINCE, ca.PostCode AS POSTCODE,"
                + " mc.CreateDate AS CREATE_DATE, mc.CreateBy AS CREATE_BY,"
                + " mc.ModifyDate AS MODIFY_DATE, ca.Approve AS Approve, ca.AreaSize AS AreaSize,"
                + " ca.ProvinceCode AS PROVINCE_CODE, ca.AmphurCode AS AMPHUR_CODE,"
                + " ca.TambolCode AS TAMBOL_CODE, ca.Tambol AS TAMBOL,"
                + " mc.PhoneNumber AS PHONE_NBR, mc.Mobile AS MOBILE, mc.Email AS EMAIL,"
                + " mc.FaxNumber AS FAX_NBR, mc.CreateDate AS CREATED_DATE, IFNULL(mc.Sales, '') AS sales,"
                + " '' AS customer_rank"
                + " FROM Table_Customer mc"
                + " LEFT JOIN Table_Customer_Address ca ON ca.Number = (SELECT Number FROM Table_Customer_Address"
                + " WHERE CustomerCode = mc.CustomerCode ORDER BY SelectedAddress DESC, Number LIMIT 1)"
                + " WHERE mc.Available = ? AND IFNULL(mc.Trashs, '0') != '1' AND mc.Sales IN (SELECT UserName FROM Table_Member"
                + " WHERE DepID = IFNULL(NULLIF(?, ''), (SELECT DepID FROM Table_Member WHERE UserName = ? LIMIT 1)))"
                + " ORDER BY mc.CustomerName", new String[]{"1", depId, username});
        Gson gson = new Gson();
        // One array is reused for every row; distanceBetween writes the metres into its first
        // slot.
        float[] distance = new float[1];
        try {
            while (c.moveToNext()) {
                if (near) {
                    try {
                        // An address with no coordinates reads as "" through text(), so
                        // parseDouble throws and the customer is skipped. With near, customers
                        // without a usable location are never listed.
                        Location.distanceBetween(lat, lon, Double.parseDouble(text(c, "latitude")), Double.parseDouble(text(c, "longitude")), distance);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Range is in km and the distance in metres: range 5 allows 5000 m, so a
                    // customer at 4200 m stays and one at 6100 m is skipped.
                    if (distance[0] > rangeKm * 1000) {
                        continue;
                    }
                }
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The column aliases become the JSON keys that Gson maps onto Datum. A NULL
                    // value removes the key in JSONObject.put, so that field stays null.
                    row.put(c.getColumnName(i), c.getString(i));
                }
                list.add(gson.fromJson(row.toString(), CustomerNearByResponse.Datum.class));
            }
        } catch (JSONException e) {
            // Only JSONObject.put can throw here, and the checked JSONException is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed whether the loop ends, skips or throws.
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- visit plan and reminders

    /**
     * One visit plan line with its customer, address, type and group, in SQLiteEventOnDate order.
     */
    private static final String VISIT_EVENT = "SELECT IFNULL(mc.Email, ''), IFNULL(mc.PhoneNumber, ''), IFNULL(mc.CustomerType, ''),"
            + " IFNULL(mc.FaxNumber, ''), IFNULL(ca.Lat, ''), IFNULL(ca.Lon, ''), IFNULL(vpl.AddressID, ''), IFNULL(vpl.CustomerID, ''),"
            + " IFNULL(vpl.DateTime, ''), IFNULL(mc.CustomerName, ''), IFNULL(ca.AddNumber, ''), IFNULL(ca.Moo, ''), IFNULL(ca.Road, ''),"
            + " IFNULL(ca.Soi, ''), IFNULL(ca.Province, ''), IFNULL(ca.Amphur, ''), IFNULL(ca.Tambol, ''), IFNULL(ca.PostCode, ''),"
            + " IFNULL(mct.TypeDescription, ''), IFNULL(mc.CustomerGroup, ''), IFNULL(mcg.GroupName, ''), IFNULL(vpl.Status, ''),"
            + " IFNULL(vpl.VisitPlanLineID, ''), IFNULL(vpl.AddBy, ''), IFNULL(vpl.DateTimeEnd, ''), IFNULL(mc.Sales, ''),"
            + " IFNULL(vpl.VistiDateIn, ''), IFNULL(vpl.VistiDateOut, ''), IFNULL(vpl.remark1, ''), IFNULL(ca.AreaSize, ''),"
            + " IFNULL(ca.Approve, ''), IFNULL(vpl.Note, ''), '', IFNULL(vpl.SVMS_Code, ''), IFNULL(mc.Picture_Icon_Path, ''),"
            + " IFNULL(mc.OnERPCode, '')"
            + " FROM Table_Visit_Plan_Line vpl"
            + " LEFT JOIN Table_Customer mc ON mc.CustomerCode = vpl.CustomerID"
            + " LEFT JOIN Table_Customer_Address ca ON ca.CustomerAddressID = vpl.AddressID"
            + " LEFT JOIN Table_Customer_Type mct ON mct.ID = mc.CustomerType"
            + " LEFT JOIN Table_Customer_Group mcg ON mcg.GroupCode = mc.CustomerGroup"
            + " WHERE vpl.Username = ? AND ";

    /**
     * VISIT_EVENT ends in "AND ", so where is appended straight after it. The first of args must
     * be the username for vpl.Username.
     */
    private ArrayList<SQLiteEventOnDate> visitEvents(String where, String... args) {
        ArrayList<SQLiteEventOnDate> list = new ArrayList<>();
        // Visits come out in DateTime order, compared as text.
        Cursor c = getReadableDatabase().rawQuery(VISIT_EVENT + where + " ORDER BY vpl.DateTime", args);
        while (c.moveToNext()) {
            // The array length comes from the cursor, and VISIT_EVENT selects 36 columns, matching
            // v[0] to v[35]. Slot 32 is always the constant ''.
            String[] v = new String[c.getColumnCount()];
            for (int i = 0; i < v.length; i++) {
                v[i] = c.getString(i);
            }
            list.add(new SQLiteEventOnDate(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                    v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27],
                    v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35]));
        }
        c.close();
        return list;
    }

    /**
     * The user's visits on date ("yyyy-MM-dd").
     */
    public ArrayList<SQLiteEventOnDate> getVisitEventOnDate(String username, String date) {
        // substr keeps the first ten characters, the "yyyy-MM-dd" part of a DateTime, so every
        // visit of that day matches whatever its time.
        return visitEvents("substr(vpl.DateTime, 1, 10) = ?", username, date);
    }

    /**
     * Number of the user's visits still waiting from today on, as text for the calendar badge.
     */
    public String getVisitEventOnDateBadgeCalender(String username) {
        // now() cut to ten characters is today's date, and any DateTime later on that day sorts
        // after that shorter prefix, so visits earlier today still count. Status must be exactly
        // "wait".
        return firstString("SELECT COUNT(*) FROM Table_Visit_Plan_Line WHERE Username = ? AND Status = ? AND DateTime >= ?",
                new String[]{username, "wait", now().substring(0, 10)}, "0");
    }

    /**
     * Number of the user's visits still waiting on date.
     */
    public int getVisitEventOnDateBadgeToDisplay(String username, String date) {
        // Counted as in getVisitEventOnDate but only for "wait"; COUNT always returns a row, so
        // parseInt gets a number.
        return Integer.parseInt(firstString("SELECT COUNT(*) FROM Table_Visit_Plan_Line WHERE Username = ? AND Status = ?"
                + " AND substr(DateTime, 1, 10) = ?", new String[]{username, "wait", date}, "0"));
    }

    /**
     * Waiting visits whose reminder, leadMinutes before the visit, is still to come.
     */
    private ArrayList<SQLiteEventOnDate> visitsToRemind(String username, int leadMinutes) {
        // A visit at 10:30 with a 60-minute lead stays listed at 09:20, since 10:20 is before
        // 10:30. At 09:40, 10:40 is later, so the visit drops out as its reminder time has passed.
        return visitEvents("vpl.Status = ? AND vpl.DateTime > ?", username, "wait", nowPlusMinutes(leadMinutes));
    }

    /**
     * Reminders of flag 1 come ten minutes before the visit, those of flag 0 one hour before.
     */
    public ArrayList<SQLiteEventOnDate> getVisitPlanNotification(String username, int flag) {
        // Any flag other than 1, including 0, gives the one-hour lead.
        return visitsToRemind(username, flag == 1 ? 10 : 60);
    }

    /**
     * interval is the lead-time number of NOTIFICATION_LEAD_MINUTES.
     */
    public ArrayList<SQLiteEventOnDate> getVisitPlanNotificationNew(String username, int interval) {
        // interval 4 gives 30 minutes, and 0 gives no lead, so every future waiting visit is
        // listed. A value outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        return visitsToRemind(username, NOTIFICATION_LEAD_MINUTES[interval]);
    }
}
