/*
 * Owns the app's local SQLite file and its schema through Android's SQLiteOpenHelper. A new file
 * runs onCreate, which builds every table in one pass. A file whose stored version is below
 * DATABASE_VERSION runs onUpgrade instead: it creates missing tables with CREATE TABLE IF NOT
 * EXISTS, drops and rebuilds the tracking log table, and calls alter helpers that append columns.
 * Each alter helper holds one table's full ordered column list, reads the table's current column
 * count from a one-row SELECT, and adds every name at a position at or past that count as a
 * TINYTEXT column. That scheme depends on new columns being appended at the end of both the CREATE
 * statement and the name list, in the same order.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Construction opens nothing. onCreate or onUpgrade runs on the first getWritableDatabase or
 * getReadableDatabase call, inside a transaction that SQLiteOpenHelper opens. An exception in
 * either method rolls back the whole schema step and leaves the stored version unchanged, so the
 * same step is tried again on the next open.
 */
public class SQLiteHandle extends SQLiteOpenHelper {

    /**
     * Log tag built from the class's simple name; within this class it is used only by the message
     * at the end of onCreate.
     */
    private static final String TAG = SQLiteHandle.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 15;
    // Database Name
    public static final String DATABASE_NAME = "BAMS_Connect.db";


    public SQLiteHandle(Context context) {
        // Null selects the default cursor factory. On open, the file's stored version is compared
        // with DATABASE_VERSION (15). A missing schema gets onCreate, a lower stored version gets
        // onUpgrade, and a higher one reaches SQLiteOpenHelper's default onDowngrade, which
        // throws.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no schema yet, which is why most statements here use plain
        // CREATE TABLE; any table already present would make them fail. TINYTEXT is not a native
        // SQLite type, but the name contains TEXT, so these columns get text affinity. INTEGER
        // PRIMARY KEY AUTOINCREMENT makes Number an alias of the rowid, and its values are not
        // reused after deletes.
        String CREATE_TABLE_THAILAND_MOBILE = "CREATE TABLE Table_Thailand_Mobile("
                + "Number" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TamID" + " TINYTEXT UNIQUE, "
                + "TamName" + " TINYTEXT, "
                + "AmpID" + " TINYTEXT, "
                + "AmpName" + " TINYTEXT, "
                + "ProvinceID" + " TINYTEXT, "
                + "ProvinceName" + " TINYTEXT, "
                + "PostCode" + " TINYTEXT, "
                + "ModifyDate" + " TINYTEXT, "
                + "CreateDate" + " TINYTEXT, "
                + "CreateForm" + " TINYTEXT, "
                + "UploadStatus" + " TINYTEXT, "
                + "LastUpdate" + " TINYTEXT"
                + ")";
        // TamID is UNIQUE, so inserting a second row with the same TamID fails under SQLite's
        // default ABORT conflict handling unless the insert names another strategy.
        db.execSQL(CREATE_TABLE_THAILAND_MOBILE);


        // Same pattern as the previous table: a rowid-backed Number key, a UNIQUE FileType, and
        // dates kept as text.
        String CREATE_TABLE_FILE_TYPE = "CREATE TABLE Table_File_Type("
                + "Number" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "FileType" + " TINYTEXT UNIQUE, "
                + "TypeName" + " TINYTEXT, "
                + "ModifyDate" + " TINYTEXT, "
                + "LastUpdate" + " TINYTEXT"
                + ")";
        db.execSQL(CREATE_TABLE_FILE_TYPE);

        // Keep this column order identical to the name list in alterWorkTime, because that method
        // decides which columns are missing by position; a new column belongs at the end of both.
        // The Longtitude spellings are the actual column names, and queries must use them as
        // written.
        String CREATE_TABLE_WORK_TIME = "CREATE TABLE Table_Work_Time("
                + "Number" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ID" + " TINYTEXT UNIQUE, "
                + "Username"+" TINYTEXT, "
                + "WorkDate"+" TINYTEXT, "
                + "WorkStartTime"+" TINYTEXT, "
                + "WorkEndTime"+" TINYTEXT, "
                + "LatitudeStart"+" TINYTEXT, "
                + "LongtitudeStart"+" TINYTEXT, "
                + "LatitudeEnd"+" TINYTEXT, "
                + "LongtitudeEnd"+" TINYTEXT, "
                + "WorkTimeStatus"+" TINYTEXT, "
                + "ModifyDate"+" TINYTEXT, "
                + "ModifyBy"+" TINYTEXT, "
                + "CreateDate"+" TINYTEXT, "
                + "CreateBy"+" TINYTEXT, "
                + "InOut"+" TINYTEXT, "
                + "LastUpdate"+" TINYTEXT, "
                + "AddressStartTH"+" TINYTEXT, "
                + "AddressStartEN"+" TINYTEXT, "
                + "AddressEndTH"+" TINYTEXT, "
                + "AddressEndEN"+" TINYTEXT"
                + ")";
        db.execSQL(CREATE_TABLE_WORK_TIME);


        // Written as a single literal rather than concatenated pieces. No column is UNIQUE, so
        // VisitTodolistPictureID may repeat across rows.
        String VISIT_TODOLIST_PICTURE = "CREATE TABLE Visit_Todolist_Picture (Number INTEGER PRIMARY KEY AUTOINCREMENT, VisitTodolistPictureID TINYTEXT, QuestionLogID TINYTEXT, Path TINYTEXT, ModifyDate TINYTEXT, CreateFrom TINYTEXT, UploadStatus TINYTEXT, LastUpdate TINYTEXT, MobileTodoLineRef TINYTEXT, MobileQuestionlogRef TINYTEXT)";
        db.execSQL(VISIT_TODOLIST_PICTURE);


        // SQLite matches table and column names without regard to case, so queries may spell
        // visit_todolist_file or UPLOAD_STATUS in any case and still reach these columns.
        String VISIT_TODOLIST_FILE = "CREATE TABLE visit_todolist_file (Number INTEGER PRIMARY KEY AUTOINCREMENT, todolist_line_id TINYTEXT, Filename TINYTEXT, Filepath TINYTEXT, Filesize TINYTEXT, cdate TINYTEXT, UPLOAD_STATUS TINYTEXT, MobileTodoLineRef TINYTEXT)";
        db.execSQL(VISIT_TODOLIST_FILE);

        // This statement has no IF NOT EXISTS, unlike createMenuConfig, which builds the same
        // columns for upgraded files. It works here only because onCreate runs on an empty schema.
        String MENU_CONFIG = "CREATE TABLE menu_config (Number INTEGER PRIMARY KEY AUTOINCREMENT, role_id TINYTEXT, menu TINYTEXT, name TINYTEXT, MODIFY_DATE TINYTEXT, MODIFY_BY TINYTEXT, CREATE_DATE TINYTEXT, CREATE_BY TINYTEXT, LASTUPDATE TINYTEXT, UPLOAD_STATUS TINYTEXT)";
        db.execSQL(MENU_CONFIG);

        // Table_Tracking and Table_Tracking_Log share this layout except for the eleventh column:
        // status_upload here, status_tracking_log in the log table. locationId is the rowid-backed
        // key.
        String TABLE_TRACKING_GPS = "CREATE TABLE Table_Tracking("
                + "locationId" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "latitude" + " TINYTEXT,"
                + "longitude" + " TINYTEXT,"
                + "battery" + " TINYTEXT,"
                + "status" + " TINYTEXT,"
                + "status_tracking" + " TINYTEXT,"
                + "speed" + " TINYTEXT,"
                + "time" + " TINYTEXT,"
                + "accuracy" + " TINYTEXT,"
                + "last_status_date" + " TINYTEXT,"
                + "status_upload" + " TINYTEXT,"
                + "date_time" + " TINYTEXT "
                + ")";
        db.execSQL(TABLE_TRACKING_GPS);

        // Matches the definition that onUpgrade rebuilds after dropping this table, so new
        // installs and upgraded files end with the same twelve columns.
        String TABLE_TRACKING_LOG = "CREATE TABLE Table_Tracking_Log("
                + "locationId" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "latitude" + " TINYTEXT,"
                + "longitude" + " TINYTEXT,"
                + "battery" + " TINYTEXT,"
                + "status" + " TINYTEXT,"
                + "status_tracking" + " TINYTEXT,"
                + "speed" + " TINYTEXT,"
                + "time" + " TINYTEXT,"
                + "accuracy" + " TINYTEXT,"
                + "last_status_date" + " TINYTEXT,"
                + "status_tracking_log" + " TINYTEXT,"
                + "date_time" + " TINYTEXT "
                + ")";
        db.execSQL(TABLE_TRACKING_LOG);

        // log บันทึกตอนที่ตรวจพบ Fake gps
        String TABLE_LOG_FAKE_GPS = "CREATE TABLE IF NOT EXISTS Table_Log_Fake_GPS(" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Function TINYTEXT," +
                "AppID TINYTEXT," +
                "DateTime TINYTEXT," +
                "Username TINYTEXT," +
                "UploadStatus TINYTEXT," +
                "AppVersion TINYTEXT" +
                ")";
        // Uses IF NOT EXISTS, like the copy in createLogFakeGPS. The seven columns follow the
        // order alterLogFakeGPSTable expects, with AppVersion last.
        db.execSQL(TABLE_LOG_FAKE_GPS);

        // table  work_time_picture
        String TABLE_WORK_TIME_PICTURE = "CREATE TABLE IF NOT EXISTS Table_Work_Time_Picture("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Number TINYTEXT , "
                + "Worktime_ID TINYTEXT, "
                + "Username TINYTEXT, "
                + "pic_name TINYTEXT, "
                + "path TINYTEXT, "
                + "InOut TINYTEXT, "
                + "LastUpdate TINYTEXT, "
                + "upload_status TINYTEXT"
                + ")";
        // Here ID is the autoincrement key and Number is a plain text column, the reverse of most
        // other tables, so Number in this table holds text values rather than the row id.
        db.execSQL(TABLE_WORK_TIME_PICTURE);

        // Defines six columns only. The identical statement in onUpgrade also uses IF NOT EXISTS,
        // so an upgraded file that already has a Table_Question_Log keeps whatever columns it had.
        String TABLE_QUESTION_LOG = "CREATE TABLE IF NOT EXISTS Table_Question_Log("
                + "Number INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Visit_Plan_Line_ID TINYTEXT, "
                + "Answer TINYTEXT, "
                + "Username TINYTEXT,"
                + "UploadStatus TINYTEXT, "
                + "LastUpdate TINYTEXT"
                + ")";
        db.execSQL(TABLE_QUESTION_LOG);

        // Only a picture's name and path are stored, as text; no image bytes go into this table.
        String TABLE_PICTURE_VISIT = "CREATE TABLE IF NOT EXISTS Table_PictureVisit("
                + "Number INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Visit_Plan_Line_ID TINYTEXT, "
                + "PictureName TINYTEXT,"
                + "PicturePath TINYTEXT "
                + ", Username TINYTEXT,"
                + "UploadStatus TINYTEXT, "
                + "LastUpdate TINYTEXT"
                + ")";
        db.execSQL(TABLE_PICTURE_VISIT);

        // Reached only if every execSQL above succeeded, since any failure throws out of onCreate
        // and rolls the transaction back.
        Log.i(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade never reads oldVersion or newVersion, so every step below runs on each version
        // bump, whatever version the file came from. menu_config is created here for files that
        // lack it; IF NOT EXISTS leaves an existing one and its rows alone.
        createMenuConfig(db);

        // Table_Tracking must already exist, because the SELECT inside alterTrackingTable throws
        // on a missing table. onCreate builds it; no step in onUpgrade does.
        alterTrackingTable(db);

        // Every upgrade discards all rows in Table_Tracking_Log. The drop has to come first
        // because the CREATE TABLE that follows has no IF NOT EXISTS and would fail on an existing
        // table.
        db.execSQL("DROP TABLE IF EXISTS Table_Tracking_Log");

        String TABLE_TRACKING_LOG = "CREATE TABLE Table_Tracking_Log("
                + "locationId" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "latitude" + " TINYTEXT,"
                + "longitude" + " TINYTEXT,"
                + "battery" + " TINYTEXT,"
                + "status" + " TINYTEXT,"
                + "status_tracking" + " TINYTEXT,"
                + "speed" + " TINYTEXT,"
                + "time" + " TINYTEXT,"
                + "accuracy" + " TINYTEXT,"
                + "last_status_date" + " TINYTEXT,"
                + "status_tracking_log" + " TINYTEXT,"
                + "date_time" + " TINYTEXT "
                + ")";
        db.execSQL(TABLE_TRACKING_LOG);

        // Runs against the table just rebuilt with twelve columns. Its name list also has twelve
        // entries, so count equals size and no ALTER is issued.
        alterTrackingLogTable(db);

        // Create before alter: alterLogFakeGPSTable queries the table and would throw if it were
        // missing.
        createLogFakeGPS(db);
        alterLogFakeGPSTable(db);

        // Table_Work_Time comes from onCreate; alterWorkTime appends any trailing columns the file
        // lacks.
        alterWorkTime(db);

        // table  work_time_picture
        String TABLE_WORK_TIME_PICTURE = "CREATE TABLE IF NOT EXISTS Table_Work_Time_Picture("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Number TINYTEXT , "
                + "Worktime_ID TINYTEXT, "
                + "Username TINYTEXT, "
                + "pic_name TINYTEXT, "
                + "path TINYTEXT, "
                + "InOut TINYTEXT, "
                + "LastUpdate TINYTEXT, "
                + "upload_status TINYTEXT"
                + ")";
        // IF NOT EXISTS leaves an existing Table_Work_Time_Picture untouched, rows and columns
        // included; only files without it gain the table.
        db.execSQL(TABLE_WORK_TIME_PICTURE);

        String TABLE_QUESTION_LOG = "CREATE TABLE IF NOT EXISTS Table_Question_Log("
                + "Number INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Visit_Plan_Line_ID TINYTEXT, "
                + "Answer TINYTEXT, "
                + "Username TINYTEXT,"
                + "UploadStatus TINYTEXT, "
                + "LastUpdate TINYTEXT"
                + ")";
        // As above, this only adds Table_Question_Log where it is absent; an existing table is
        // neither rebuilt nor given new columns by this statement.
        db.execSQL(TABLE_QUESTION_LOG);

        String TABLE_PICTURE_VISIT = "CREATE TABLE IF NOT EXISTS Table_PictureVisit("
                + "Number INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Visit_Plan_Line_ID TINYTEXT, "
                + "PictureName TINYTEXT,"
                + "PicturePath TINYTEXT ,"
                + " Username TINYTEXT,"
                + "UploadStatus TINYTEXT, "
                + "LastUpdate TINYTEXT"
                + ")";
        // The column list equals onCreate's; only the spacing around one comma differs, which
        // SQLite ignores.
        db.execSQL(TABLE_PICTURE_VISIT);
    }


    /**
     * Holds Table_Work_Time's full column list in CREATE order. Example: a table built with the
     * first 17 columns, through LastUpdate, gives a count of 17, so the loop runs for indices 17
     * to 20 and adds AddressStartTH, AddressStartEN, AddressEndTH and AddressEndEN. A 21-column
     * table gets nothing.
     */
    private void alterWorkTime(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("ID");
        addColumn_name.add("Username");
        addColumn_name.add("WorkDate");
        addColumn_name.add("WorkStartTime");
        addColumn_name.add("WorkEndTime");
        addColumn_name.add("LatitudeStart");
        addColumn_name.add("LongtitudeStart");
        addColumn_name.add("LatitudeEnd");
        addColumn_name.add("LongtitudeEnd");
        addColumn_name.add("WorkTimeStatus");
        addColumn_name.add("ModifyDate");
        addColumn_name.add("ModifyBy");
        addColumn_name.add("CreateDate");
        addColumn_name.add("CreateBy");
        addColumn_name.add("InOut");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("AddressStartTH");
        addColumn_name.add("AddressStartEN");
        addColumn_name.add("AddressEndTH");
        addColumn_name.add("AddressEndEN");

        // The cursor's column count comes from the result columns of SELECT *, so it is correct
        // even on an empty table; LIMIT 1 keeps the query to at most one row. rawQuery throws if
        // the table does not exist.
        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Work_Time" + " LIMIT 1", null);
        // The return value is ignored; a false result on an empty table does not change
        // getColumnCount.
        mCount.moveToFirst();

        // columns past the table's current column count are treated as missing and appended
        int count = mCount.getColumnCount();
        // Only the count is compared; column names are never read, so the list must mirror the
        // table's actual column order.
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                // Appended columns are always TINYTEXT with no constraint. SQLite's ADD COLUMN
                // cannot add PRIMARY KEY or UNIQUE, so a name like ID added this way would not be
                // unique.
                db.execSQL("ALTER TABLE " + "Table_Work_Time" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        // The cursor was needed only for its column count; closing it releases the one-row query.
        mCount.close();
    }

    /**
     * Same count-by-position scheme on Table_Question_Form_Line. Example: a table with 11 columns,
     * ending at LastUpdate, gets trash, trash_by and trash_date appended.
     */
    private void alterQuestionFromLine(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("QuestionFormLineID");
        addColumn_name.add("QuestionFormID");
        addColumn_name.add("QuestionID");
        addColumn_name.add("Username");
        addColumn_name.add("CreateDate");
        addColumn_name.add("Ordering");
        addColumn_name.add("UpdateDate");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("trash");
        addColumn_name.add("trash_by");
        addColumn_name.add("trash_date");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Question_Form_Line" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Question_Form_Line" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Applies the scheme to Table_Question's 24 names. Example: with 22 columns ending at
     * LastUpdate, indices 22 and 23 add show_note and required.
     */
    private void alterQuestion(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("QuestionID");
        addColumn_name.add("TodoListLineCode");
        addColumn_name.add("Question");
        addColumn_name.add("AnswerType");
        addColumn_name.add("CreateDate");
        addColumn_name.add("CreateBy");
        addColumn_name.add("UpdateBy");
        addColumn_name.add("UpdateDate");
        addColumn_name.add("TakePhoto");
        addColumn_name.add("MaxPhoto");
        addColumn_name.add("CheckStock");
        addColumn_name.add("PerOrder");
        addColumn_name.add("QuantityExpected");
        addColumn_name.add("QuantityUnitName");
        addColumn_name.add("SaleExpected");
        addColumn_name.add("SaleUnitName");
        addColumn_name.add("Rewrite");
        addColumn_name.add("Discount");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("show_note");
        addColumn_name.add("required");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Question" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Question" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Applies the scheme to Table_Visit_Todo_Line's 25 names. Example: a 22-column table ending at
     * activity_done gets MobileVisitLineRef, AppID and ParentTodoRef.
     */
    private void alterVisitLineTodoList(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("VisitLineTodoID");
        addColumn_name.add("VisitLineID");
        addColumn_name.add("TodoListID");
        addColumn_name.add("TodoListLineID");
        addColumn_name.add("Status");
        addColumn_name.add("Note");
        addColumn_name.add("NoteTo");
        addColumn_name.add("Username");
        addColumn_name.add("DateTime");
        addColumn_name.add("ParentID");
        addColumn_name.add("VisitCase");
        addColumn_name.add("SubVisitLineTodoID");
        addColumn_name.add("SentToStatus");
        addColumn_name.add("CreateBy");
        addColumn_name.add("CreateDate");
        addColumn_name.add("UpdateDate");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("Cancel");
        addColumn_name.add("activity_done");
        addColumn_name.add("MobileVisitLineRef");
        addColumn_name.add("AppID");
        addColumn_name.add("ParentTodoRef");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Visit_Todo_Line" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Visit_Todo_Line" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * 32 names for Table_Visit_Plan_Line. Example: a table of 30 columns gets AppID and SVMS_Code.
     * VistiDateIn and VistiDateOut are the actual column names.
     */
    private void alterVisitPlanLine(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("VisitPlanLineID");
        addColumn_name.add("CustomerID");
        addColumn_name.add("DateTime");
        addColumn_name.add("DateTimeEnd");
        addColumn_name.add("Note");
        addColumn_name.add("Status");
        addColumn_name.add("Username");
        addColumn_name.add("AddBy");
        addColumn_name.add("LatitudeIn");
        addColumn_name.add("LongitudeIn");
        addColumn_name.add("LatitudeOut");
        addColumn_name.add("LongitudeOut");
        addColumn_name.add("VistiDateIn");
        addColumn_name.add("VistiDateOut");
        addColumn_name.add("CheckStock");
        addColumn_name.add("VisitPlan");
        addColumn_name.add("InOut");
        addColumn_name.add("CustomerBase");
        addColumn_name.add("DepID");
        addColumn_name.add("AddressID");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("OldVisitPlanLineID");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("Update_date");
        addColumn_name.add("remark1");
        addColumn_name.add("CreateDate");
        addColumn_name.add("MobileCustomerRef");
        addColumn_name.add("MobileAddressRef");
        addColumn_name.add("AppID");
        addColumn_name.add("SVMS_Code");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Visit_Plan_Line" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Visit_Plan_Line" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * 14 names; a 13-column Table_Todo_List_Line gets SeqActivity as its last column.
     * QuestionFromID is spelled that way in the list and becomes the column name if it is ever
     * appended.
     */
    private void alterTodoListLine(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("TodoListLineID");
        addColumn_name.add("TodoListID");
        addColumn_name.add("QuestionFromID");
        addColumn_name.add("ActivityObject");
        addColumn_name.add("CreateBy");
        addColumn_name.add("CreateDate");
        addColumn_name.add("UpdateBy");
        addColumn_name.add("UpdateDate");
        addColumn_name.add("CreateForm");
        addColumn_name.add("Trash");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("SeqActivity");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Todo_List_Line" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Todo_List_Line" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * IF NOT EXISTS means repeated calls leave an existing Check_point table and its rows as they
     * are. ID is UNIQUE, so a second row with the same ID is refused under default conflict
     * handling.
     */
    private void createCheckpoint(SQLiteDatabase db){
        String CHECK_POINT = "CREATE TABLE IF NOT EXISTS Check_point (" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                " ID TINYTEXT UNIQUE," +
                " NAMECHECKPOINT TINYTEXT," +
                " IDGROUPCHECKPOINT TINYTEXT," +
                " DATA_CHECKPOINT TINYTEXT," +
                " TYPE TINYTEXT," +
                " CREATE_DATE TINYTEXT," +
                " CREATE_BY TINYTEXT," +
                " MODIFY_DATE TINYTEXT," +
                " MODIFY_BY TINYTEXT," +
                " EXPIRED_DATE TINYTEXT," +
                " ACTIVE TINYTEXT," +
                " LASTUPDATE TINYTEXT," +
                " UPLOAD_STATUS TINYTEXT" +
                ")";
        db.execSQL(CHECK_POINT);
    }

    /**
     * Same pattern as createCheckpoint: repeatable creation, a UNIQUE ID, and text columns for
     * dates, the ACTIVE flag and CUSTOMERCODE.
     */
    private void createGroupCheckpoint(SQLiteDatabase db){
        String GROUP_CHECKPOINT = "CREATE TABLE IF NOT EXISTS group_checkpoint (" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                " ID TINYTEXT UNIQUE," +
                " NAMEGROUPCHECKPOINT TINYTEXT," +
                " DESCRIPTION TINYTEXT," +
                " CREATE_DATE TINYTEXT," +
                " CREATE_BY TINYTEXT," +
                " MODIFY_DATE TINYTEXT," +
                " MODIFY_BY TINYTEXT," +
                " LASTUPDATE TINYTEXT," +
                " ACTIVE TINYTEXT," +
                " CUSTOMERCODE TINYTEXT," +
                " UPLOAD_STATUS TINYTEXT" +
                ")";
        db.execSQL(GROUP_CHECKPOINT);
    }

    /**
     * Each stamp row names its checkpoint through IDCHECKPOINT as plain text. No foreign key is
     * declared, so SQLite does not check that the checkpoint exists. LAT, LON and ATTITUDE are
     * stored as text.
     */
    private void createStampCheckpoint(SQLiteDatabase db){
        String STAMP_CHECKPOINT = "CREATE TABLE IF NOT EXISTS stamp_checkpoint (" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                " ID TINYTEXT UNIQUE," +
                " IDCHECKPOINT TINYTEXT," +
                " CUSTOMER_CODE TINYTEXT," +
                " USERNAME TINYTEXT," +
                " DATETIME_CHECKPOINT TINYTEXT," +
                " LASTUPDATE TINYTEXT," +
                " LAT TINYTEXT," +
                " LON TINYTEXT," +
                " ATTITUDE TINYTEXT," +
                " UPLOAD_STATUS TINYTEXT" +
                ")";
        db.execSQL(STAMP_CHECKPOINT);
    }

    private void createTodolistConfig(SQLiteDatabase db){
        String TODOLIST_CONFIG = "CREATE TABLE IF NOT EXISTS Table_Todo_List_Config(" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dep_id TINYTEXT," +
                " todolist_id TINYTEXT," +
                " modify_date TINYTEXT," +
                " modify_by TINYTEXT," +
                " create_date TINYTEXT," +
                " create_by TINYTEXT," +
                " UploadStatus TINYTEXT," +
                " LastUpdate TINYTEXT" +
                ")";
        db.execSQL(TODOLIST_CONFIG);
    }

    /**
     * Builds the same columns as onCreate's menu_config but with IF NOT EXISTS, which lets
     * onUpgrade call it on every version bump without failing when the table is already there.
     */
    private void createMenuConfig(SQLiteDatabase db){
        String MENU_CONFIG = "CREATE TABLE IF NOT EXISTS menu_config (" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                " role_id TINYTEXT," +
                " menu TINYTEXT," +
                " name TINYTEXT," +
                " MODIFY_DATE TINYTEXT," +
                " MODIFY_BY TINYTEXT," +
                " CREATE_DATE TINYTEXT," +
                " CREATE_BY TINYTEXT," +
                " LASTUPDATE TINYTEXT," +
                " UPLOAD_STATUS TINYTEXT" +
                ")";
        db.execSQL(MENU_CONFIG);
    }

    /**
     * ID is UNIQUE. SalePrice and SaleDatetime have text affinity, so values inserted as strings
     * sort as text: under ORDER BY SalePrice, '100' comes before '20'.
     */
    private void createSaleRecord(SQLiteDatabase db){
        String SALE_RECORD = "CREATE TABLE IF NOT EXISTS Sale_Record(" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                " ID TINYTEXT " + " UNIQUE," +
                " CustomerCode TINYTEXT," +
                " Username TINYTEXT," +
                " SalePrice TINYTEXT," +
                " SaleDatetime TINYTEXT," +
                " Note TINYTEXT," +
                " Th TINYTEXT," +
                " En TINYTEXT," +
                " ModifyDate TINYTEXT," +
                " ModifyBy TINYTEXT," +
                " CreateDate TINYTEXT," +
                " CreateBy TINYTEXT," +
                " Trash TINYTEXT," +
                " UploadStatus TINYTEXT" +
                ")";
        db.execSQL(SALE_RECORD);
    }

    /**
     * Same table, names and steps as alterVisitPlanLine, so either call leaves
     * Table_Visit_Plan_Line with the same columns. This one is package-private rather than
     * private.
     */
    void checkTableVisitPlanLine(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("VisitPlanLineID");
        addColumn_name.add("CustomerID");
        addColumn_name.add("DateTime");
        addColumn_name.add("DateTimeEnd");
        addColumn_name.add("Note");
        addColumn_name.add("Status");
        addColumn_name.add("Username");
        addColumn_name.add("AddBy");
        addColumn_name.add("LatitudeIn");
        addColumn_name.add("LongitudeIn");
        addColumn_name.add("LatitudeOut");
        addColumn_name.add("LongitudeOut");
        addColumn_name.add("VistiDateIn");
        addColumn_name.add("VistiDateOut");
        addColumn_name.add("CheckStock");
        addColumn_name.add("VisitPlan");
        addColumn_name.add("InOut");
        addColumn_name.add("CustomerBase");
        addColumn_name.add("DepID");
        addColumn_name.add("AddressID");

        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("OldVisitPlanLineID");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("Update_date");
        addColumn_name.add("remark1");
        addColumn_name.add("CreateDate");
        addColumn_name.add("MobileCustomerRef");
        addColumn_name.add("MobileAddressRef");
        addColumn_name.add("AppID");
        addColumn_name.add("SVMS_Code");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Visit_Plan_Line" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Visit_Plan_Line" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Only appends columns to Table_Customer_History; no rows change. Example: a 6-column table
     * gets UPDATE_DATE as its seventh.
     */
    void updateCustomerHistory(SQLiteDatabase db){

        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("CustomerHistoryID");
        addColumn_name.add("CustomerID");
        addColumn_name.add("Visitor");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("VisitDateIn");
        addColumn_name.add("UPDATE_DATE");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Customer_History" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Customer_History" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * 29 names for Table_Customer. Example: a table with 27 columns, ending at AppID, gets
     * Picture_Icon_Path and Picture_Big_Path. Trashs is the actual column name.
     */
    void alterCustomer(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("CustomerCode");
        addColumn_name.add("CustomerName");
        addColumn_name.add("Name");
        addColumn_name.add("Surname");
        addColumn_name.add("PhoneNumber");
        addColumn_name.add("FaxNumber");
        addColumn_name.add("Mobile");
        addColumn_name.add("Email");
        addColumn_name.add("CreateDate");
        addColumn_name.add("CreateBy");
        addColumn_name.add("CustomerType");
        addColumn_name.add("CustomerGroup");
        addColumn_name.add("Gender");
        addColumn_name.add("OnERPCode");
        addColumn_name.add("Sales");
        addColumn_name.add("ModifyDate");
        addColumn_name.add("ActiveDateFrom");
        addColumn_name.add("ActiveDateTo");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("Trashs");
        addColumn_name.add("LastUpdateDate");
        addColumn_name.add("Owner_lastvisit");
        addColumn_name.add("SYSUNIQUEID");
        addColumn_name.add("Available");
        addColumn_name.add("AppID");
        addColumn_name.add("Picture_Icon_Path");
        addColumn_name.add("Picture_Big_Path");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Customer" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Customer" + " ADD COLUMN " +
                        addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * 30 names for Table_Customer_Address. Example: a 24-column table ending at Lon gets six
     * columns: TRASH, Approve, AreaSize, MobileCustomerRef, AppID and SelectedAddress.
     */
    void alterCustomerAddress(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("CustomerAddressID");
        addColumn_name.add("CustomerCode");
        addColumn_name.add("AddType");
        addColumn_name.add("AddNumber");
        addColumn_name.add("Moo");
        addColumn_name.add("Road");
        addColumn_name.add("District");
        addColumn_name.add("Soi");
        addColumn_name.add("ProvinceCode");
        addColumn_name.add("Province");
        addColumn_name.add("AmphurCode");
        addColumn_name.add("Amphur");
        addColumn_name.add("TambolCode");
        addColumn_name.add("Tambol");
        addColumn_name.add("CreateDate");
        addColumn_name.add("CreateBy");
        addColumn_name.add("ModifyDate");
        addColumn_name.add("PostCode");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdateDate");
        addColumn_name.add("Lat");
        addColumn_name.add("Lon");

        addColumn_name.add("TRASH");
        addColumn_name.add("Approve");
        addColumn_name.add("AreaSize");
        addColumn_name.add("MobileCustomerRef");
        addColumn_name.add("AppID");
        addColumn_name.add("SelectedAddress");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Customer_Address" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Customer_Address" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Public, unlike the private helpers here, so code outside the class can run it with its own
     * database handle. It works on Table_Customer_Contact. Example: a 21-column table ending at
     * LastUpdateDate gets TRASH, MobileAddressRef, AppID and UploadDataChange.
     */
    public void alterCustomerContract(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("CustomerContactID");
        addColumn_name.add("CustomerAddressID");
        addColumn_name.add("Title");
        addColumn_name.add("Position");
        addColumn_name.add("Name");
        addColumn_name.add("FirstName");
        addColumn_name.add("LastName");
        addColumn_name.add("Phone");
        addColumn_name.add("Mobile");
        addColumn_name.add("FaxNumber");
        addColumn_name.add("Gender");
        addColumn_name.add("Email");
        addColumn_name.add("CreateDate");
        addColumn_name.add("CreateBy");
        addColumn_name.add("ModifyDate");
        addColumn_name.add("OnERPCode");
        addColumn_name.add("LineItem");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdateDate");

        addColumn_name.add("TRASH");
        addColumn_name.add("MobileAddressRef");
        addColumn_name.add("AppID");
        addColumn_name.add("UploadDataChange");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Customer_Contact" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Customer_Contact" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Expects Table_Question_Log to follow this 24-name order. Example: a table of 22 columns
     * ending at LastUpdate gets MobileTodoLineRef and AppID.
     */
    private void alterQuestionLog(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("QuestionLogID");
        addColumn_name.add("VisitLineTodoID");
        addColumn_name.add("TodoListID");
        addColumn_name.add("TodoListLineID");
        addColumn_name.add("QuestionFormID");
        addColumn_name.add("QuestionID");
        addColumn_name.add("Answer");
        addColumn_name.add("VisitDate");
        addColumn_name.add("Username");
        addColumn_name.add("AnswerChoice");
        addColumn_name.add("UpdateDate");
        addColumn_name.add("UpdateBy");
        addColumn_name.add("AnswerType");
        addColumn_name.add("DataForm");
        addColumn_name.add("Quantity");
        addColumn_name.add("Price");
        addColumn_name.add("DiscountPercent");
        addColumn_name.add("DiscountAmount");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("MobileTodoLineRef");
        addColumn_name.add("AppID");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Question_Log" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Question_Log" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * 11 names for Table_Answer_Choice. Example: a table with 9 columns, ending at LastUpdate,
     * gets MobileQuestionLogRef and AppID.
     */
    private void alterAnswerchoices(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("AnswerID");
        addColumn_name.add("QuestionLogID");
        addColumn_name.add("Answer");
        addColumn_name.add("ModifyDate");
        addColumn_name.add("ModifyBy");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("MobileQuestionLogRef");
        addColumn_name.add("AppID");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Answer_Choice" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Answer_Choice" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Same 11-position layout as alterAnswerchoices, applied to Table_Visit_Sale_Target. Example:
     * 9 columns lead to MobileQuestionLogRef and AppID being added. Vale is the name used in the
     * list.
     */
    private void alterVisitSaleTarget(SQLiteDatabase db) {
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("ID");
        addColumn_name.add("QuestionLogID");
        addColumn_name.add("Vale");
        addColumn_name.add("CreateDate");
        addColumn_name.add("ModifyDate");
        addColumn_name.add("CreateForm");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("LastUpdate");
        addColumn_name.add("MobileQuestionLogRef");
        addColumn_name.add("AppID");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Visit_Sale_Target" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Visit_Sale_Target" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * The list begins battery, latitude, longitude, locationId, while onCreate begins locationId,
     * latitude, longitude, battery. Since only the count matters, the order of those early entries
     * has no effect. Example: a 10-column table gets status_upload and date_time; a 12-column
     * table from onCreate gets nothing.
     */
    private void alterTrackingTable(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("battery");
        addColumn_name.add("latitude");
        addColumn_name.add("longitude");
        addColumn_name.add("locationId");
        addColumn_name.add("status");
        addColumn_name.add("speed");
        addColumn_name.add("status_tracking");
        addColumn_name.add("time");
        addColumn_name.add("accuracy");
        addColumn_name.add("last_status_date");
        addColumn_name.add("status_upload");
        addColumn_name.add("date_time");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Tracking" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Tracking" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Same as alterTrackingTable except status_tracking_log sits at index 10. onUpgrade rebuilds
     * the table just before calling this, so there the count is 12 and nothing is added.
     */
    private void alterTrackingLogTable(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("battery");
        addColumn_name.add("latitude");
        addColumn_name.add("longitude");
        addColumn_name.add("locationId");
        addColumn_name.add("status");
        addColumn_name.add("speed");
        addColumn_name.add("status_tracking");
        addColumn_name.add("time");
        addColumn_name.add("accuracy");
        addColumn_name.add("last_status_date");
        addColumn_name.add("status_tracking_log");
        addColumn_name.add("date_time");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Tracking_Log" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Tracking_Log" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Table_Notification's list has six names and starts with ID, not Number. Example: a table
     * with 4 columns gets END_NOTI and Active.
     */
    private void alterNotification(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("ID");
        addColumn_name.add("DayTH");
        addColumn_name.add("DayEN");
        addColumn_name.add("START_NOTI");
        addColumn_name.add("END_NOTI");
        addColumn_name.add("Active");

        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Notification" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Notification" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }

    /**
     * Same statement as in onCreate. onUpgrade calls it so files lacking the table gain it, and IF
     * NOT EXISTS leaves an existing one alone.
     */
    private void createLogFakeGPS(SQLiteDatabase db){
        String LOG_FAKE_GPS = "CREATE TABLE IF NOT EXISTS Table_Log_Fake_GPS(" +
                "Number INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Function TINYTEXT," +
                "AppID TINYTEXT," +
                "DateTime TINYTEXT," +
                "Username TINYTEXT," +
                "UploadStatus TINYTEXT," +
                "AppVersion TINYTEXT" +
                ")";
        db.execSQL(LOG_FAKE_GPS);
    }

    /**
     * The names follow the CREATE order, where UploadStatus comes before AppVersion. Since only the
     * count is compared, a six-column table gets AppVersion, and a seven-column table is unchanged.
     */
    private void alterLogFakeGPSTable(SQLiteDatabase db){
        ArrayList<String> addColumn_name = new ArrayList<>();
        addColumn_name.add("Number");
        addColumn_name.add("Function");
        addColumn_name.add("AppID");
        addColumn_name.add("DateTime");
        addColumn_name.add("Username");
        addColumn_name.add("UploadStatus");
        addColumn_name.add("AppVersion");

        // Called from onUpgrade right after createLogFakeGPS, so the table exists when this query
        // runs.
        Cursor mCount = db.rawQuery("SELECT * FROM " + "Table_Log_Fake_GPS" + " LIMIT 1", null);
        mCount.moveToFirst();

        int count = mCount.getColumnCount();
        if (count < addColumn_name.size()) {
            for (int i = count; i < addColumn_name.size(); i++) {
                db.execSQL("ALTER TABLE " + "Table_Log_Fake_GPS" + " ADD COLUMN " + addColumn_name.get(i) + " TINYTEXT;");
            }
        }
        mCount.close();
    }
}
