/*
 * Defines the local SQLite schema as string constants and nothing else. Each CREATE_TABLE_
 * constant joins a table name and column names from one nested column class into a full CREATE
 * statement, and each SQL_DELETE_ constant drops one of those tables by the same name. Renaming a
 * column through its constant therefore carries the change into every statement built from it, and
 * into any code that refers to the same constant. Some tables have both a plain CREATE form and an
 * IF NOT EXISTS form with the same columns. A plain CREATE of a table that already exists fails,
 * so the matching SQL_DELETE_ string has to run first when such a table is rebuilt.
 */
package ws.mirirex.tigerearth.bams.sqlite;

import android.provider.BaseColumns;

/**
 * Every member is static: SQL strings first, then column-name holder classes. Each holder
 * implements BaseColumns and so also inherits the _ID and _COUNT constants. None of the statements
 * here uses those inherited names. Each table is keyed by its own INTEGER PRIMARY KEY
 * AUTOINCREMENT column, which is mostly named Number.
 */
public final class ReaderContract {

    /**
     * Builds menu_config: an auto-numbered Number key followed by nine TINYTEXT columns. SQLite
     * gives any declared type containing TEXT the TEXT affinity and enforces no length, so
     * TINYTEXT acts as unbounded text. Numbers written here are kept as text and compared by
     * characters, so '10' sorts before '9' unless a query casts them. As a plain CREATE TABLE it
     * raises an error if menu_config already exists; the IF NOT EXISTS form below is the one that
     * accepts an existing table.
     */
    public static final String CREATE_TABLE_MENU_CONFIG = "CREATE TABLE " + MenuConfigColumn.TABLE_NAME + " (" +
            MenuConfigColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MenuConfigColumn.COLUMN_role_id + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_menu + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_name + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_MODIFY_DATE + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_MODIFY_BY + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_CREATE_DATE + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_CREATE_BY + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * Same ten columns as CREATE_TABLE_MENU_CONFIG, guarded by IF NOT EXISTS: when menu_config is
     * present the statement does nothing and the stored rows stay. SQLite does not compare an
     * existing table with this column list. A column added here therefore appears only in tables
     * created afterwards; an existing table would need ALTER TABLE, or a drop and recreate. The
     * two strings must be edited together, or a table made by one will differ from a table made by
     * the other.
     */
    public static final String CREATE_TABLE_MENU_CONFIG_UPDATE = "CREATE TABLE IF NOT EXISTS " + MenuConfigColumn.TABLE_NAME + " (" +
            MenuConfigColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MenuConfigColumn.COLUMN_role_id + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_menu + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_name + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_MODIFY_DATE + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_MODIFY_BY + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_CREATE_DATE + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_CREATE_BY + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            MenuConfigColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * Check_point rows carry two identifiers. Number is an INTEGER PRIMARY KEY AUTOINCREMENT that
     * aliases the rowid, and ID is text declared UNIQUE. AUTOINCREMENT never reuses a number it
     * has handed out: with rows 1, 2 and 3, deleting 3 and inserting again yields 4. A second row
     * with an ID already stored breaks the UNIQUE rule, and the insert fails unless the caller
     * chooses a conflict strategy such as replace. SQLite counts NULLs as distinct, so several
     * rows may have no ID.
     */
    public static final String CREATE_TABLE_CHECKPOINT = "CREATE TABLE " + CheckpointColumn.TABLE_NAME + " ("
            + CheckpointColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CheckpointColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            CheckpointColumn.COLUMN_NAMECHECKPOINT + " TINYTEXT, " +
            CheckpointColumn.COLUMN_IDGROUPCHECKPOINT + " TINYTEXT, " +
            CheckpointColumn.COLUMN_DATA_CHECKPOINT + " TINYTEXT, " +
            CheckpointColumn.COLUMN_TYPE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_CREATE_DATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_CREATE_BY + " TINYTEXT, " +
            CheckpointColumn.COLUMN_MODIFY_DATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_MODIFY_BY + " TINYTEXT, " +
            CheckpointColumn.COLUMN_EXPIRED_DATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_ACTIVE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * IF NOT EXISTS twin of CREATE_TABLE_CHECKPOINT, with the same fourteen columns in the same
     * order. The order matters to code that reads a cursor by index after SELECT *: index 1 must
     * be ID in a table made by either statement.
     */
    public static final String CREATE_TABLE_CHECKPOINT_ON_UPDATE = "CREATE TABLE IF NOT EXISTS " + CheckpointColumn.TABLE_NAME + " ("
            + CheckpointColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CheckpointColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            CheckpointColumn.COLUMN_NAMECHECKPOINT + " TINYTEXT, " +
            CheckpointColumn.COLUMN_IDGROUPCHECKPOINT + " TINYTEXT, " +
            CheckpointColumn.COLUMN_DATA_CHECKPOINT + " TINYTEXT, " +
            CheckpointColumn.COLUMN_TYPE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_CREATE_DATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_CREATE_BY + " TINYTEXT, " +
            CheckpointColumn.COLUMN_MODIFY_DATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_MODIFY_BY + " TINYTEXT, " +
            CheckpointColumn.COLUMN_EXPIRED_DATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_ACTIVE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            CheckpointColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * group_checkpoint has twelve columns, with ACTIVE and CUSTOMERCODE placed between LASTUPDATE
     * and UPLOAD_STATUS. No statement here declares a FOREIGN KEY, so columns such as
     * Check_point.IDGROUPCHECKPOINT are plain text. SQLite neither rejects a value with no
     * matching group_checkpoint row nor deletes anything when a group row goes. Consistency
     * between the tables rests entirely on the code that writes them.
     */
    public static final String CREATE_TABLE_GROUP_CHECKPOINT = "CREATE TABLE " + GroupCheckpointColumn.TABLE_NAME + " ("
            + GroupCheckpointColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            GroupCheckpointColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            GroupCheckpointColumn.COLUMN_NAMEGROUPCHECKPOINT + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_DESCRIPTION + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_CREATE_DATE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_CREATE_BY + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_MODIFY_DATE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_MODIFY_BY + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_ACTIVE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_CUSTOMERCODE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * IF NOT EXISTS form of CREATE_TABLE_GROUP_CHECKPOINT. It leaves an existing group_checkpoint
     * and its rows untouched, and its twelve-column list has to stay in step with the plain form.
     */
    public static final String CREATE_TABLE_GROUP_CHECKPOINT_ON_UPDATE = "CREATE TABLE IF NOT EXISTS " + GroupCheckpointColumn.TABLE_NAME + " ("
            + GroupCheckpointColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            GroupCheckpointColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            GroupCheckpointColumn.COLUMN_NAMEGROUPCHECKPOINT + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_DESCRIPTION + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_CREATE_DATE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_CREATE_BY + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_MODIFY_DATE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_MODIFY_BY + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_ACTIVE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_CUSTOMERCODE + " TINYTEXT, " +
            GroupCheckpointColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * stamp_checkpoint stores LAT, LON and ATTITUDE as TINYTEXT, so a coordinate such as 13.75 is
     * kept as the text '13.75'. Range filters compare text unless cast: '9.5' > '13.75' is true as
     * text, so numeric order needs CAST(LAT AS REAL). ID is UNIQUE while IDCHECKPOINT and
     * CUSTOMER_CODE are unconstrained, so any number of stamps may name one checkpoint.
     */
    public static final String CREATE_TABLE_STAMP_CHECKPOINT = "CREATE TABLE " + StampCheckpointColumn.TABLE_NAME + " ("
            + StampCheckpointColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            StampCheckpointColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            StampCheckpointColumn.COLUMN_IDCHECKPOINT + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_CUSTOMER_CODE + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_USERNAME + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_DATETIME_CHECKPOINT + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_LAT + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_LON + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_ATTITUDE + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * Guarded twin of CREATE_TABLE_STAMP_CHECKPOINT. With stamp_checkpoint present it is a no-op,
     * and both statements must list the same eleven columns.
     */
    public static final String CREATE_TABLE_STAMP_CHECKPOINT_ON_UPDATE = "CREATE TABLE IF NOT EXISTS " + StampCheckpointColumn.TABLE_NAME + " ("
            + StampCheckpointColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            StampCheckpointColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            StampCheckpointColumn.COLUMN_IDCHECKPOINT + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_CUSTOMER_CODE + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_USERNAME + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_DATETIME_CHECKPOINT + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_LASTUPDATE + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_LAT + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_LON + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_ATTITUDE + " TINYTEXT, " +
            StampCheckpointColumn.COLUMN_UPLOAD_STATUS + " TINYTEXT)";

    /**
     * Table_Member has sixteen columns, separated by a bare ',' with no space, which SQLite
     * accepts. MemberID is UNIQUE, while UserName, EMPCode and UserEmail carry no constraint, so
     * two members may share a user name. The column is spelled UserName here and Username in other
     * tables; SQLite matches column names regardless of case.
     */
    public static final String CREATE_TABLE_MEMBER = "CREATE TABLE " + MemberColumn.TABLE_NAME + "(" +
            MemberColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            MemberColumn.COLUMN_MemberID + " TINYTEXT UNIQUE," +
            MemberColumn.COLUMN_Username  + " TINYTEXT," +
            MemberColumn.COLUMN_EMPCode + " TINYTEXT," +
            MemberColumn.COLUMN_FirstName + " TINYTEXT," +
            MemberColumn.COLUMN_LastName + " TINYTEXT," +
            MemberColumn.COLUMN_EnFirstName + " TINYTEXT," +
            MemberColumn.COLUMN_EnLastName + " TINYTEXT," +
            MemberColumn.COLUMN_RoleID + " TINYTEXT," +
            MemberColumn.COLUMN_DepID + " TINYTEXT," +
            MemberColumn.COLUMN_UserImg + " TINYTEXT," +
            MemberColumn.COLUMN_UserEmail + " TINYTEXT," +
            MemberColumn.COLUMN_UserTel + " TINYTEXT," +
            MemberColumn.COLUMN_mDate + " TINYTEXT," +
            MemberColumn.COLUMN_Active + " TINYTEXT," +
            MemberColumn.COLUMN_LAST_UPDATE + " TINYTEXT)";

    /**
     * Table_Notification holds seven columns, with the start and end values stored as text; the
     * double space before UNIQUE on ID does not matter to SQLite. Unlike most tables here it has
     * no UploadStatus or LastUpdate column, so queries that filter on upload state do not apply to
     * it.
     */
    public static final String CREATE_TABLE_Notification = "CREATE TABLE " + NotificationColumn.TABLE_NAME + "(" +
            NotificationColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            NotificationColumn.COLUMN_ID + " TINYTEXT  UNIQUE, " +
            NotificationColumn.COLUMN_DAY_TH + " TINYTEXT, " +
            NotificationColumn.COLUMN_DAY_EN + " TINYTEXT, " +
            NotificationColumn.COLUMN_TIME_START_NOTI + " TINYTEXT, " +
            NotificationColumn.COLUMN_TIME_END_NOTI + " TINYTEXT, " +
            NotificationColumn.COLUMN_ACTIVE + " TINYTEXT)";

    /**
     * Table_Visit_Plan_Line has thirty-two columns, with VisitPlanLineID as the UNIQUE text key.
     * COLUMN_Visit maps to a column named VisitPlan, and the visit dates are spelled VistiDateIn
     * and VistiDateOut, so literal SQL must use these stored names. In and out coordinates are
     * text, as in stamp_checkpoint. LastUpdate, Update_date and CreateDate are three separate
     * columns.
     */
    public static final String CREATE_TABLE_VISIT_PLAN_LINE = "CREATE TABLE " + VisitPlanLineColumn.TABLE_NAME + "(" +
            VisitPlanLineColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VisitPlanLineColumn.COLUMN_VisitPlanLineID + " TINYTEXT UNIQUE, " +
            VisitPlanLineColumn.COLUMN_CustomerID + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_DateTime + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_DateTimeEnd + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_Note + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_Status + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_Username + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_AddBy + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_LatitudeIn + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_LongitudeIn+ " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_LatitudeOut + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_LongitudeOut + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_VistiDateIn + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_VistiDateOut + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_CheckStock + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_Visit + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_InOut + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_CustomerBase + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_DepID + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_AddressID + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_CreateForm + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_OldVisitPlanLineID + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_Update_date + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_remark1 + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_CreateDate + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_MobileCustomerRef + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_MobileAddressRef + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_AppID + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_SVMS_CODE + " TINYTEXT)";

    /**
     * Table_Noti_Visit_Plan_Line repeats the visit plan line columns and adds two written as
     * literals: NotiID, which is UNIQUE, and NotiTime, for thirty-four columns in all. Its last
     * column name comes from VisitPlanLineColumn.COLUMN_SVMS_CODE, since NotiVisitPlanLineColumn
     * declares none. Renaming SVMS_Code there changes both tables, while NotiID and NotiTime
     * change only by editing this string. VisitPlanLineID is not UNIQUE here, so one visit line
     * can have many rows.
     */
    public static final String CREATE_TABLE_NOTI_VISIT_PLAN_LINE = "CREATE TABLE " + NotiVisitPlanLineColumn.TABLE_NAME + "(" +
            NotiVisitPlanLineColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "NotiID TINYTEXT UNIQUE, " +
            NotiVisitPlanLineColumn.COLUMN_VisitPlanLineID + " TINYTEXT, " +
            "NotiTime TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_CustomerID + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_DateTime + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_DateTimeEnd + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_Note + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_Status + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_Username + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_AddBy + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_LatitudeIn + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_LongitudeIn+ " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_LatitudeOut + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_LongitudeOut + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_VistiDateIn + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_VistiDateOut + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_CheckStock + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_Visit + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_InOut + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_CustomerBase + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_DepID + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_AddressID + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_CreateForm + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_OldVisitPlanLineID + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_Update_date + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_remark1 + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_CreateDate + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_MobileCustomerRef + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_MobileAddressRef + " TINYTEXT, " +
            NotiVisitPlanLineColumn.COLUMN_AppID + " TINYTEXT, " +
            VisitPlanLineColumn.COLUMN_SVMS_CODE + " TINYTEXT)";

    /**
     * Table_Visit_Plan has fourteen columns, with VisitPlanID as the UNIQUE text key. DateStart
     * and DateEnd are text, so ordering or range tests follow character order. That matches time
     * order only when every value uses one fixed, zero-padded layout.
     */
    public static final String CREATE_TABLE_VISIT_PLAN = "CREATE TABLE " + VisitPlanColumn.TABLE_NAME + "(" +
            VisitPlanColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VisitPlanColumn.COLUMN_VisitPlanID + " TINYTEXT UNIQUE, " +
            VisitPlanColumn.COLUMN_Subject + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_DateStart+ " TINYTEXT, " +
            VisitPlanColumn.COLUMN_DateEnd + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_Status + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_CreateBy + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_CreateDate + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_DepID + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_UpdateBy + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_CreateForm + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            VisitPlanColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Customer has twenty-nine columns, with CustomerCode as its UNIQUE text key. Column
     * order in the table follows this statement, not the declaration order in CustomerColumn.
     * CreateForm comes after ActiveDateTo here, although it is declared before ModifyDate there,
     * so index-based cursor reads must follow this list. The last-update column is LastUpdateDate,
     * as in Table_Member.
     */
    public static final String CREATE_TABLE_CUSTOMER = "CREATE TABLE " + CustomerColumn.TABLE_NAME + "(" +
            CustomerColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerColumn.COLUMN_CustomerCode + " TINYTEXT UNIQUE, " +
            CustomerColumn.COLUMN_CustomerName + " TINYTEXT, " +
            CustomerColumn.COLUMN_Name + " TINYTEXT, " +
            CustomerColumn.COLUMN_Surname + " TINYTEXT, " +
            CustomerColumn.COLUMN_PhoneNumber + " TINYTEXT, " +
            CustomerColumn.COLUMN_FaxNumber + " TINYTEXT, " +
            CustomerColumn.COLUMN_Mobile + " TINYTEXT, " +
            CustomerColumn.COLUMN_Email + " TINYTEXT, " +
            CustomerColumn.COLUMN_CreateDate + " TINYTEXT, " +
            CustomerColumn.COLUMN_CreateBy + " TINYTEXT, " +
            CustomerColumn.COLUMN_CustomerType + " TINYTEXT, " +
            CustomerColumn.COLUMN_CustomerGroup + " TINYTEXT, " +
            CustomerColumn.COLUMN_Gender + " TINYTEXT, " +
            CustomerColumn.COLUMN_OnERPCode + " TINYTEXT, " +
            CustomerColumn.COLUMN_Sales + " TINYTEXT, " +
            CustomerColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            CustomerColumn.COLUMN_ActiveDateFrom + " TINYTEXT, " +
            CustomerColumn.COLUMN_ActiveDateTo + " TINYTEXT, " +
            CustomerColumn.COLUMN_CreateForm + " TINYTEXT, " +
            CustomerColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            CustomerColumn.COLUMN_Trashs + " TINYTEXT, " +
            CustomerColumn.COLUMN_LAST_UPDATE + " TINYTEXT, " +
            CustomerColumn.COLUMN_Owner_lastvisit + " TINYTEXT, " +
            CustomerColumn.COLUMN_SYSUNIQUEID + " TINYTEXT, " +
            CustomerColumn.COLUMN_Available + " TINYTEXT, " +
            CustomerColumn.COLUMN_AppID + " TINYTEXT, " +
            CustomerColumn.COLUMN_Picture_Icon_Path + " TINYTEXT, " +
            CustomerColumn.COLUMN_Picture_Big_Path + " TINYTEXT)";

    /**
     * Table_Customer_Address has thirty columns. CustomerAddressID is UNIQUE, while CustomerCode
     * is plain text that may repeat, so one code can appear on many address rows. Codes and names
     * are stored side by side, for example ProvinceCode beside Province. Lat and Lon are text like
     * every coordinate in this schema, so numeric comparisons need a cast.
     */
    public static final String CREATE_TABLE_CUSTOMER_ADDRESS = "CREATE TABLE " + CustomerAddressColumn.TABLE_NAME + "(" +
            CustomerAddressColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerAddressColumn.COLUMN_CustomerAddressID + " TINYTEXT UNIQUE, " +
            CustomerAddressColumn.COLUMN_CustomerCode + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_AddType + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_AddNumber + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Moo + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Road + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_District + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Soi + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_ProvinceCode + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Province + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_AmphurCode + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Amphur + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_TambolCode + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Tambol + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_CreateDate + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_CreateBy + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_PostCode + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_CreateForm + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_LAST_UPDATE + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Lat + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Lon + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_TRASH + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_Approve + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_AreaSize + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_MobileCustomerRef + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_AppID + " TINYTEXT, " +
            CustomerAddressColumn.COLUMN_SELECTED_ADDRESS + " TINYTEXT)";

    /**
     * Table_Customer_Contact has twenty-five columns, with CustomerContactID UNIQUE.
     * CustomerAddressID is unconstrained text, so several contacts may carry the same address ID
     * and nothing checks that the address row exists. COLUMN_Upload_Data_Change maps to a column
     * named UploadDataChange, which is the name literal SQL must use.
     */
    public static final String CREATE_TABLE_CUSTOMER_CONTACT = "CREATE TABLE " + CustomerContactColumn.TABLE_NAME + "(" +
            CustomerContactColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerContactColumn.COLUMN_CustomerContactID + " TINYTEXT UNIQUE, " +
            CustomerContactColumn.COLUMN_CustomerAddressID + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Title + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Position + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Name + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_FirstName + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_LastName + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Phone+ " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Mobile + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_FaxNumber + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Gender + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Email + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_CreateDate + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_CreateBy + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_OnERPCode + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_LineItem + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_CreateForm + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_LAST_UPDATE + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_TRASH + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_MobileAddressRef + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_AppID + " TINYTEXT, " +
            CustomerContactColumn.COLUMN_Upload_Data_Change +" TINYTEXT)";

    /**
     * Table_Department has eleven columns, keyed by the UNIQUE DepartmentID. The DepID columns of
     * Table_Member, Table_Visit_Plan and Table_Visit_Plan_Line are plain text with no declared
     * link to this table.
     */
    public static final String CREATE_TABLE_DEPARTMENT = "CREATE TABLE " + DepartmentColumn.TABLE_NAME + "(" +
            DepartmentColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DepartmentColumn.COLUMN_DepartmentID + " TINYTEXT UNIQUE, " +
            DepartmentColumn.COLUMN_DepartmentName + " TINYTEXT, " +
            DepartmentColumn.COLUMN_CreateDate + " TINYTEXT, " +
            DepartmentColumn.COLUMN_ModifyDate+ " TINYTEXT, " +
            DepartmentColumn.COLUMN_CreateBy + " TINYTEXT, " +
            DepartmentColumn.COLUMN_ModifyBy + " TINYTEXT, " +
            DepartmentColumn.COLUMN_Type + " TINYTEXT, " +
            DepartmentColumn.COLUMN_Active + " TINYTEXT, " +
            DepartmentColumn.COLUMN_Trash + " TINYTEXT, " +
            DepartmentColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Customer_History keeps seven columns. CustomerHistoryID is UNIQUE and CustomerID is
     * not, so one customer ID can have any number of history rows. UPDATE_DATE and LastUpdate are
     * separate text columns despite their similar names.
     */
    public static final String CREATE_TABLE_CUSTOMER_HISTORY = "CREATE TABLE " + CustomerHistoryColumn.TABLE_NAME + "(" +
            CustomerHistoryColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerHistoryColumn.COLUMN_CustomerHistoryID + " TINYTEXT UNIQUE, " +
            CustomerHistoryColumn.COLUMN_CustomerID + " TINYTEXT, " +
            CustomerHistoryColumn.COLUMN_Visitor + " TINYTEXT, " +
            CustomerHistoryColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            CustomerHistoryColumn.COLUMN_VisitDateIn + " TINYTEXT, " +
            CustomerHistoryColumn.COLUMN_UPDATE_DATE + " TINYTEXT)";

    /**
     * Table_Customer_Group has eleven columns, with GroupCode UNIQUE and ERPCustomerGroupCode
     * unconstrained, so two groups may hold the same ERPCustomerGroupCode value. Its active and
     * trash columns are lower case, which SQLite still matches when a query writes Active or
     * TRASH.
     */
    public static final String CREATE_TABLE_CUSTOMER_GROUP = "CREATE TABLE " + CustomerGroupColumn.TABLE_NAME + "(" +
            CustomerGroupColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerGroupColumn.COLUMN_GroupCode + " TINYTEXT UNIQUE, " +
            CustomerGroupColumn.COLUMN_ERPCustomerGroupCode + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_GroupName + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_CreateBy + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_CreateDate+ " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_ModifyBy + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_active + " TINYTEXT, " +
            CustomerGroupColumn.COLUMN_trash + " TINYTEXT)";

    /**
     * Table_Customer_Type has ten columns. ID is UNIQUE, while CustomerType and SystemUniqueID
     * carry no constraint, so the database does not stop two rows having the same SystemUniqueID.
     * Its audit columns use System-prefixed names instead of the CreateDate and ModifyDate names
     * used elsewhere.
     */
    public static final String CREATE_TABLE_CUSTOMER_TYPE = "CREATE TABLE " + CustomerTypeColumn.TABLE_NAME + "(" +
            CustomerTypeColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerTypeColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            CustomerTypeColumn.COLUMN_CustomerType + " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_TypeDescription + " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_SystemDateCreate + " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_SystemDateModify+ " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_SystemUniqueID + " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_SystemUserCreate + " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_SystemUserModify + " TINYTEXT, " +
            CustomerTypeColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Customer_Address_Type has six columns, with AddTypeID UNIQUE.
     * Table_Customer_Address.AddType is plain text and is not tied to this table by any
     * constraint.
     */
    public static final String CREATE_TABLE_CUSTOMER_ADDRESS_TYPE = "CREATE TABLE " + CustomerAddressTypeColumn.TABLE_NAME + "(" +
            CustomerAddressTypeColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerAddressTypeColumn.COLUMN_AddTypeID + " TINYTEXT UNIQUE, " +
            CustomerAddressTypeColumn.COLUMN_AddTypeName + " TINYTEXT, " +
            CustomerAddressTypeColumn.COLUMN_CreateDate + " TINYTEXT, " +
            CustomerAddressTypeColumn.COLUMN_ModifyDate+ " TINYTEXT, " +
            CustomerAddressTypeColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Thailand_Mobile holds thirteen columns. TamID is the UNIQUE key, while AmpID and
     * ProvinceID may repeat across any number of rows. PostCode is text, so a value stored as text
     * keeps any leading zero.
     */
    public static final String CREATE_TABLE_THAILAND_MOBILE = "CREATE TABLE " + ThailandMobileColumn.TABLE_NAME + "(" +
            ThailandMobileColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ThailandMobileColumn.COLUMN_TamID + " TINYTEXT UNIQUE, " +
            ThailandMobileColumn.COLUMN_TamName + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_AmpID + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_AmpName + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_ProvinceID + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_ProvinceName + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_PostCode + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_CreateDate + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_CreateForm + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            ThailandMobileColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Customer_Contact_Delete_Log allows one row per contact ID because CustomerContactID is
     * UNIQUE. Logging the same ID twice fails unless the insert replaces. COLUMN_DeleteDate maps
     * to the stored name DelectDate and COLUMN_UploadStatus to UpdateStatus, so literal SQL must
     * use those names.
     */
    public static final String CREATE_TABLE_CUSTOMER_CONTACT_DELETE_LOG = "CREATE TABLE " + CustomerContactDeleteLogColumn.TABLE_NAME + "(" +
            CustomerContactDeleteLogColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerContactDeleteLogColumn.COLUMN_CustomerContactID + " TINYTEXT UNIQUE, " +
            CustomerContactDeleteLogColumn.COLUMN_DeleteBy + " TINYTEXT, " +
            CustomerContactDeleteLogColumn.COLUMN_DeleteDate + " TINYTEXT, " +
            CustomerContactDeleteLogColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            CustomerContactDeleteLogColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Customer_Address_Delete_Log has the same shape as the contact delete log, with
     * CustomerAddressID as the UNIQUE key. Its COLUMN_DeleteDate maps to DeleteDate rather than
     * DelectDate, so one query text cannot read the delete date from both logs; each table's own
     * constant has to be used.
     */
    public static final String CREATE_TABLE_CUSTOMER_ADDRESS_DELETE_LOG = "CREATE TABLE " + CustomerAddressDeleteLogColumn.TABLE_NAME + "(" +
            CustomerAddressDeleteLogColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CustomerAddressDeleteLogColumn.COLUMN_CustomerAddressID + " TINYTEXT UNIQUE, " +
            CustomerAddressDeleteLogColumn.COLUMN_DeleteBy + " TINYTEXT, " +
            CustomerAddressDeleteLogColumn.COLUMN_DeleteDate + " TINYTEXT, " +
            CustomerAddressDeleteLogColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            CustomerAddressDeleteLogColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Work_Time has twenty-one columns, with ID UNIQUE. Start and end coordinates are text,
     * and the longitude columns are spelled LongtitudeStart and LongtitudeEnd, which SQL must
     * match. Username and WorkDate carry no constraint, so the schema allows several rows for one
     * user on one date.
     */
    public static final String CREATE_TABLE_WORK_TIME = "CREATE TABLE " + WorkTimeColumn.TABLE_NAME + "(" +
            WorkTimeColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            WorkTimeColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            WorkTimeColumn.COLUMN_Username + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_WorkDate + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_WorkStartTime + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_WorkEndTime+ " TINYTEXT, " +
            WorkTimeColumn.COLUMN_LatitudeStart + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_LongtitudeStart + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_LatitudeEnd + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_LongtitudeEnd + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_WorkTimeStatus + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_ModifyBy + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_CreateDate + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_CreateBy + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_InOut + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_AddressStart_TH + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_AddressStart_EN + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_AddressEnd_TH + " TINYTEXT, " +
            WorkTimeColumn.COLUMN_AddressEnd_EN + " TINYTEXT)";

    /**
     * Table_Work_Time_Picture has only an IF NOT EXISTS form. Its key layout is reversed from the
     * other tables: ID is the INTEGER PRIMARY KEY AUTOINCREMENT and Number is ordinary text.
     * Sorting by Number therefore orders by characters, and code that treats Number as the
     * auto-numbered key elsewhere will not find that behaviour here. The space in 'TINYTEXT ,' is
     * accepted by SQLite.
     */
    public static final String CREATE_TABLE_WorkTimePicture = "CREATE TABLE IF NOT EXISTS " + WorkTimePictureColumn.TABLE_NAME + "("
            + WorkTimePictureColumn.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + WorkTimePictureColumn.COLUMN_NUMBER + " TINYTEXT , "
            + WorkTimePictureColumn.COLUMN_WorktimeID + " TINYTEXT, "
            + WorkTimePictureColumn.COLUMN_Username + " TINYTEXT, "
            + WorkTimePictureColumn.COLUMN_PicName + " TINYTEXT, "
            + WorkTimePictureColumn.COLUMN_Path + " TINYTEXT, "
            + WorkTimePictureColumn.COLUMN_InOut + " TINYTEXT, "
            + WorkTimePictureColumn.COLUMN_LastUpdate + " TINYTEXT, "
            + WorkTimePictureColumn.COLUMN_UploadStatus + " TINYTEXT)";

    /**
     * Table_File_Type has five columns, and FileType itself is the UNIQUE text key. Each type
     * value can be stored once, and inserting it again fails unless the caller replaces.
     */
    public static final String CREATE_TABLE_FILE_TYPE = "CREATE TABLE " + FileTypeColumn.TABLE_NAME + "(" +
            FileTypeColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FileTypeColumn.COLUMN_FileType + " TINYTEXT UNIQUE, " +
            FileTypeColumn.COLUMN_TypeName + " TINYTEXT, " +
            FileTypeColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            FileTypeColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * The table created is Table_Visit_Summary_History, although the constant is named
     * CREATE_TABLE_VISIT_HISTORY; SQL_DELETE_VISIT_HISTORY drops that same table. VisitSummaryID
     * is UNIQUE, while VisitLineTodoID and ParentVisitLineTodoID are unconstrained text.
     */
    public static final String CREATE_TABLE_VISIT_HISTORY = "CREATE TABLE " + VisitSummaryHistoryColumn.TABLE_NAME + "(" +
            VisitSummaryHistoryColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VisitSummaryHistoryColumn.COLUMN_VisitSummaryID + " TINYTEXT UNIQUE, " +
            VisitSummaryHistoryColumn.COLUMN_VisitLineTodoID + " TINYTEXT, " +
            VisitSummaryHistoryColumn.COLUMN_SummaryDetail + " TINYTEXT, " +
            VisitSummaryHistoryColumn.COLUMN_ParentVisitLineTodoID + " TINYTEXT, " +
            VisitSummaryHistoryColumn.COLUMN_DateTime + " TINYTEXT, " +
            VisitSummaryHistoryColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Visit_Todo_Line has twenty-five columns, with VisitLineTodoID UNIQUE. Cancel sits near
     * the end, after LastUpdate, although VisitToDoLineColumn declares it right after Status, so
     * positional cursor reads must follow this list. ParentID, SubVisitLineTodoID and
     * ParentTodoRef are plain text, so no constraint keeps related rows in step.
     */
    public static final String CREATE_TABLE_VISIT_TODO_LINE = "CREATE TABLE " + VisitToDoLineColumn.TABLE_NAME + "(" +
            VisitToDoLineColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VisitToDoLineColumn.COLUMN_VisitLineTodoID + " TINYTEXT UNIQUE, " +
            VisitToDoLineColumn.COLUMN_VisitLineID + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_TodoListID + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_TodoListLineID + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_Status + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_Note + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_NoteTo + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_Username + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_DateTime+ " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_ParentID + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_VisitCase + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_SubVisitLineTodoID + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_SentToStatus+ " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_CreateBy+ " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_CreateDate+ " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_CreateForm + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_Cancel + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_activity_done + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_MobileVisitLineRef + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_AppID + " TINYTEXT, " +
            VisitToDoLineColumn.COLUMN_ParentTodoRef + " TINYTEXT)";

    /**
     * Each SQL_DELETE_ constant drops one whole table, with its rows and the index SQLite builds
     * for any UNIQUE column. IF EXISTS turns the drop of an absent table into a no-op instead of
     * an error, so these statements can run in any order and more than once. No foreign keys are
     * declared, so a drop never reaches another table.
     */
    public static final String SQL_DELETE_MEMBER = "DROP TABLE IF EXISTS " + MemberColumn.TABLE_NAME;
    public static final String SQL_DELETE_FILE_TYPE = "DROP TABLE IF EXISTS " + FileTypeColumn.TABLE_NAME;
    public static final String SQL_DELETE_TABLE_Notification = "DROP TABLE IF EXISTS " + NotificationColumn.TABLE_NAME;
    /**
     * Dropping Table_Work_Time leaves Table_Work_Time_Picture and its rows in place; they are
     * separate tables.
     */
    public static final String SQL_DELETE_WORK_TIME = "DROP TABLE IF EXISTS " + WorkTimeColumn.TABLE_NAME;
    public static final String SQL_DELETE_VISIT_PLAN_LINE = "DROP TABLE IF EXISTS " + VisitPlanLineColumn.TABLE_NAME;
    /**
     * Removes only Table_Visit_Plan. Table_Visit_Plan_Line has its own drop constant, so dropping
     * just this one leaves line rows whose VisitPlan values point at nothing.
     */
    public static final String SQL_DELETE_VISIT_PLAN = "DROP TABLE IF EXISTS " + VisitPlanColumn.TABLE_NAME;
    public static final String SQL_DELETE_TODO_LIST = "DROP TABLE IF EXISTS " + TodoListColumn.TABLE_NAME;
    public static final String SQL_DELETE_TODO_LIST_LINE = "DROP TABLE IF EXISTS " + TodoListLineColumn.TABLE_NAME;
    /**
     * After this drop, either CREATE_TABLE_TODO_LIST_CONFIG or its UPDATE form recreates the
     * table. The plain form would fail if run while the table still existed.
     */
    public static final String SQL_DELETE_TODO_LIST_CONFIG = "DROP TABLE IF EXISTS " + TodoListConfigColumn.TABLE_NAME;
    public static final String SQL_DELETE_QUESTION_FORM = "DROP TABLE IF EXISTS " + QuestionFormColumn.TABLE_NAME;
    public static final String SQL_DELETE_QUESTION_FORM_LINE = "DROP TABLE IF EXISTS " + QuestionFormLineColumn.TABLE_NAME;
    public static final String SQL_DELETE_CHECKPOINT = "DROP TABLE IF EXISTS " + CheckpointColumn.TABLE_NAME;
    public static final String SQL_DELETE_GROUP_CHECKPOINT = "DROP TABLE IF EXISTS " + GroupCheckpointColumn.TABLE_NAME;
    public static final String SQL_DELETE_STAMP_CHECKPOINT = "DROP TABLE IF EXISTS " + StampCheckpointColumn.TABLE_NAME;
    /**
     * Dropping menu_config also removes its entry from sqlite_sequence, so Number values start
     * again from 1 when the table is created anew.
     */
    public static final String SQL_DELETE_MENU_CONFIG = "DROP TABLE IF EXISTS " + MenuConfigColumn.TABLE_NAME;

    public static final String SQL_DELETE_QUESTION = "DROP TABLE IF EXISTS " + QuestionColumn.TABLE_NAME;
    public static final String SQL_DELETE_QUESTION_CHOICE = "DROP TABLE IF EXISTS " + QuestionChoiceColumn.TABLE_NAME;
    public static final String SQL_DELETE_ANSWER_CHOICE = "DROP TABLE IF EXISTS " + AnswerChoiceColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER = "DROP TABLE IF EXISTS " + CustomerColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_ADDRESS = "DROP TABLE IF EXISTS " + CustomerAddressColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_CONTACT = "DROP TABLE IF EXISTS " + CustomerContactColumn.TABLE_NAME;
    public static final String SQL_DELETE_DEPARTMENT = "DROP TABLE IF EXISTS " + DepartmentColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_HISTORY = "DROP TABLE IF EXISTS " + CustomerHistoryColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_GROUP = "DROP TABLE IF EXISTS " + CustomerGroupColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_TYPE = "DROP TABLE IF EXISTS " + CustomerTypeColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_ADDRESS_TYPE = "DROP TABLE IF EXISTS " + CustomerAddressTypeColumn.TABLE_NAME;
    /**
     * Table_Question_Log is created only with IF NOT EXISTS, so running this drop first is the one
     * way, using the strings here, to get a table built from the current column list.
     */
    public static final String SQL_DELETE_QUESTION_LOG = "DROP TABLE IF EXISTS " + QuestionLogColumn.TABLE_NAME;
    public static final String SQL_DELETE_VISIT_HISTORY = "DROP TABLE IF EXISTS " + VisitSummaryHistoryColumn.TABLE_NAME;
    public static final String SQL_DELETE_VISIT_TODO_LINE = "DROP TABLE IF EXISTS " + VisitToDoLineColumn.TABLE_NAME;
    public static final String SQL_DELETE_VISIT_SALE_TARGET = "DROP TABLE IF EXISTS " + VisitSaleTargetColumn.TABLE_NAME;
    public static final String SQL_DELETE_THAILAND_MOBILE = "DROP TABLE IF EXISTS " + ThailandMobileColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_CONTACT_DELETE_LOG = "DROP TABLE IF EXISTS " + CustomerContactDeleteLogColumn.TABLE_NAME;
    public static final String SQL_DELETE_CUSTOMER_ADDRESS_DELETE_LOG = "DROP TABLE IF EXISTS " + CustomerAddressDeleteLogColumn.TABLE_NAME;
    /**
     * The constant spells SETTTING with three Ts, matching CREATE_TABLE_SYSTEM_SETTTING; the table
     * it drops is Table_System_Setting.
     */
    public static final String SQL_DELETE_SYSTEM_SETTTING = "DROP TABLE IF EXISTS " + SystemSettingColumn.TABLE_NAME;
    public static final String SQL_DELETE_TABLE_SALE = "DROP TABLE IF EXISTS " + SaleColumn.TABLE_NAME;
    /**
     * Drops Table_Tracking_Log only. Table_Tracking, built from its own column class with nearly
     * the same names, is untouched.
     */
    public static final String SQL_DELETE_TABLE_TRACKING_LOG = "DROP TABLE IF EXISTS " + TRACKINGLogColumn.TABLE_NAME;
    public static final String SQL_DELETE_TODOLIST_FILE = "DROP TABLE IF EXISTS " + VisitTodoListFileColumn.TABLE_NAME;
    public static final String SQL_DELETE_TODOLIST_PICTURE = "DROP TABLE IF EXISTS " + VisitTodoListPictureColumn.TABLE_NAME;

    /**
     * Table_Visit_Sale_Target has eleven columns, with ID UNIQUE. The value column is stored under
     * the name Vale. QuestionLogID and MobileQuestionLogRef are plain text with no constraint.
     */
    public static final String CREATE_TABLE_VISIT_SALE_TARGET = "CREATE TABLE " + VisitSaleTargetColumn.TABLE_NAME + "(" +
            VisitSaleTargetColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VisitSaleTargetColumn.COLUMN_ID + " TINYTEXT UNIQUE, " +
            VisitSaleTargetColumn.COLUMN_QuestionLogID + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_Vale + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_CreateDate + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_CreateForm + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_MobileQuestionLogRef + " TINYTEXT, " +
            VisitSaleTargetColumn.COLUMN_AppID + " TINYTEXT)";

    /**
     * Creates Table_Question_Log with six columns: the auto-numbered Number, a Visit_Plan_Line_ID
     * column written as a literal, then Answer, Username, UploadStatus and LastUpdate.
     * Visit_Plan_Line_ID is also the value of PictureVisitColumn.COLUMN_VisitID, so both tables
     * carry a column of that name. IF NOT EXISTS keeps any table already present exactly as it is.
     */
    public static final String CREATE_TABLE_QUESTION_LOG = "CREATE TABLE IF NOT EXISTS " + QuestionLogColumn.TABLE_NAME + "(" +
            QuestionLogColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "Visit_Plan_Line_ID TINYTEXT, " +
            QuestionLogColumn.COLUMN_Answer + " TINYTEXT, " +
            QuestionLogColumn.COLUMN_Username + " TINYTEXT," +
            QuestionLogColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            QuestionLogColumn.COLUMN_LastUpdate + " TINYTEXT)";

    //Answer Choice //////////////////////////////////////////////////////////////////////////

    public static final String CREATE_TABLE_ANSWER_CHOICE = "CREATE TABLE " + AnswerChoiceColumn.TABLE_NAME + "(" +
            AnswerChoiceColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            AnswerChoiceColumn.COLUMN_AnswerID + " TINYTEXT UNIQUE, " +
            AnswerChoiceColumn.COLUMN_QuestionLogID + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_Answer + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_ModifyBy + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_CreateForm + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_MobileQuestionLogRef + " TINYTEXT, " +
            AnswerChoiceColumn.COLUMN_AppID + " TINYTEXT)";

    public static final String CREATE_TABLE_QUESTION_FORM = "CREATE TABLE " + QuestionFormColumn.TABLE_NAME + "(" +
            QuestionFormColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            QuestionFormColumn.COLUMN_QuestionFormID + " TINYTEXT UNIQUE, " +
            QuestionFormColumn.COLUMN_TodoListLineCode + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_Name + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_Tag + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_Status + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_CreateBy + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_CreateDate + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_UpdateBy + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_CreateForm + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            QuestionFormColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Question_Form_Line has fourteen columns. QuestionFormLineID is UNIQUE while
     * QuestionFormID and QuestionID repeat, so one form ID can have many lines and one question ID
     * can appear under many forms. Ordering is text, so ORDER BY Ordering puts '10' before '2'
     * unless it is cast.
     */
    public static final String CREATE_TABLE_QUESTION_FORM_LINE = "CREATE TABLE " + QuestionFormLineColumn.TABLE_NAME + "(" +
            QuestionFormLineColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            QuestionFormLineColumn.COLUMN_QuestionFormLineID + " TINYTEXT UNIQUE, " +
            QuestionFormLineColumn.COLUMN_QuestionFormID + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_QuestionID + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_Username + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_CreateDate + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_Ordering + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_CreateForm + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_trash + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_trash_by + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_trash_date + " TINYTEXT)";

    /**
     * Table_Question_Choice has eleven columns, with ChoiceID UNIQUE and QuestionID free to
     * repeat, so any number of choice rows may share one question ID.
     */
    public static final String CREATE_TABLE_QUESTION_CHOICE = "CREATE TABLE " + QuestionChoiceColumn.TABLE_NAME + "(" +
            QuestionChoiceColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            QuestionChoiceColumn.COLUMN_ChoiceID + " TINYTEXT UNIQUE, " +
            QuestionChoiceColumn.COLUMN_QuestionID + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_Value + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_Type + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_Active + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_ModifyDate + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_ModifyBy + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_CreateForm + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            QuestionChoiceColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * Table_Question has twenty-four columns, with QuestionID UNIQUE. Values such as TakePhoto,
     * MaxPhoto, QuantityExpected and Discount are text. MaxPhoto > 3 then compares as text, so a
     * stored '10' fails that test unless cast. The last two columns are stored as show_note and
     * required.
     */
    public static final String CREATE_TABLE_QUESTION = "CREATE TABLE " + QuestionColumn.TABLE_NAME + "(" +
            QuestionColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            QuestionColumn.COLUMN_QuestionID + " TINYTEXT UNIQUE, " +
            QuestionColumn.COLUMN_TodoListLineCode + " TINYTEXT, " +
            QuestionColumn.COLUMN_Question + " TINYTEXT, " +
            QuestionColumn.COLUMN_AnswerType + " TINYTEXT, " +
            QuestionColumn.COLUMN_CreateDate + " TINYTEXT, " +
            QuestionColumn.COLUMN_CreateBy + " TINYTEXT, " +
            QuestionColumn.COLUMN_UpdateBy + " TINYTEXT, " +
            QuestionColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            QuestionColumn.COLUMN_TakePhoto + " TINYTEXT, " +
            QuestionColumn.COLUMN_MaxPhoto+ " TINYTEXT, " +
            QuestionColumn.COLUMN_CheckStock + " TINYTEXT, " +
            QuestionColumn.COLUMN_PerOrder + " TINYTEXT, " +
            QuestionColumn.COLUMN_QuantityExpected + " TINYTEXT, " +
            QuestionColumn.COLUMN_QuantityUnitName + " TINYTEXT, " +
            QuestionColumn.COLUMN_SaleExpected + " TINYTEXT, " +
            QuestionColumn.COLUMN_SaleUnitName + " TINYTEXT, " +
            QuestionColumn.COLUMN_Rewrite+ " TINYTEXT, " +
            QuestionColumn.COLUMN_Discount + " TINYTEXT, " +
            QuestionColumn.COLUMN_CreateForm + " TINYTEXT, " +
            QuestionColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            QuestionColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            QuestionColumn.COLUMN_ShowNote + " TINYTEXT, " +
            QuestionColumn.COLUMN_Required + " TINYTEXT)";

    public static final String CREATE_TABLE_TODO_LIST = "CREATE TABLE " + TodoListColumn.TABLE_NAME + "(" +
            TodoListColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TodoListColumn.COLUMN_TodoListID + " TINYTEXT UNIQUE, " +
            TodoListColumn.COLUMN_Name + " TINYTEXT, " +
            TodoListColumn.COLUMN_CreateDate + " TINYTEXT, " +
            TodoListColumn.COLUMN_CreateBy + " TINYTEXT, " +
            TodoListColumn.COLUMN_Status + " TINYTEXT, " +
            TodoListColumn.COLUMN_UpdateBy + " TINYTEXT, " +
            TodoListColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            TodoListColumn.COLUMN_NextStep + " TINYTEXT, " +
            TodoListColumn.COLUMN_ItemType + " TINYTEXT, " +
            TodoListColumn.COLUMN_Trash + " TINYTEXT, " +
            TodoListColumn.COLUMN_CreateForm + " TINYTEXT, " +
            TodoListColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            TodoListColumn.COLUMN_LastUpdate + " TINYTEXT)";

    public static final String CREATE_TABLE_TODO_LIST_LINE = "CREATE TABLE " + TodoListLineColumn.TABLE_NAME + "(" +
            TodoListLineColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TodoListLineColumn.COLUMN_TodoListLineID + " TINYTEXT UNIQUE, " +
            TodoListLineColumn.COLUMN_TodoListID + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_QuestionFromID + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_Activity + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_CreateBy + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_CreateDate + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_UpdateBy + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_CreateForm + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_Trash + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            TodoListLineColumn.COLUMN_SeqActivity + " TINYTEXT)";

    public static final String CREATE_TABLE_TODO_LIST_CONFIG = "CREATE TABLE " + TodoListConfigColumn.TABLE_NAME + "(" +
            TodoListConfigColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TodoListConfigColumn.COLUMN_dep_id + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_todolist_id + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_modify_date + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_modify_by + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_create_date + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_create_by + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * IF NOT EXISTS twin of CREATE_TABLE_TODO_LIST_CONFIG, with the same nine columns; against an
     * existing table it changes nothing.
     */
    public static final String CREATE_TABLE_TODO_LIST_CONFIG_UPDATE = "CREATE TABLE IF NOT EXISTS " + TodoListConfigColumn.TABLE_NAME + "(" +
            TodoListConfigColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TodoListConfigColumn.COLUMN_dep_id + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_todolist_id + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_modify_date + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_modify_by + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_create_date + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_create_by + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            TodoListConfigColumn.COLUMN_LastUpdate + " TINYTEXT)";

    /**
     * IF NOT EXISTS form of CREATE_TABLE_QUESTION_FORM_LINE. Both list the same fourteen columns
     * ending in trash, trash_by and trash_date, and both must change together.
     */
    public static final String CREATE_TABLE_QUESTION_FORM_LINE_UPDATE = "CREATE TABLE IF NOT EXISTS " + QuestionFormLineColumn.TABLE_NAME + "(" +
            QuestionFormLineColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            QuestionFormLineColumn.COLUMN_QuestionFormLineID + " TINYTEXT UNIQUE, " +
            QuestionFormLineColumn.COLUMN_QuestionFormID + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_QuestionID + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_Username + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_CreateDate + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_Ordering + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_UpdateDate + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_CreateForm + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_UploadStatus + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_LastUpdate + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_trash + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_trash_by + " TINYTEXT, " +
            QuestionFormLineColumn.COLUMN_trash_date + " TINYTEXT)";

    /**
     * Sale_Record has fifteen columns, and ID is UNIQUE; the double space before UNIQUE does not
     * matter. SalePrice is text, so MAX(SalePrice) and ORDER BY SalePrice compare characters and
     * rank '900' above '1200' unless the column is cast.
     */
    public static final String CREATE_TABLE_SALE = "CREATE TABLE " + SaleColumn.TABLE_NAME + "(" +
            SaleColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            SaleColumn.COLUMN_ID + " TINYTEXT  UNIQUE, " +
            SaleColumn.COLUMN_CustomerCode + " TINYTEXT, " +
            SaleColumn.COLUMN_Username + " TINYTEXT, " +
            SaleColumn.COLUMN_SalePrice + " TINYTEXT, " +
            SaleColumn.COLUMN_SaleDatetime + " TINYTEXT, " +
            SaleColumn.COLUMN_Note + " TINYTEXT, " +
            SaleColumn.COLUMN_Th + " TINYTEXT, " +
            SaleColumn.COLUMN_En + " TINYTEXT, " +
            SaleColumn.COLUMN_modify_date + " TINYTEXT, " +
            SaleColumn.COLUMN_modify_by + " TINYTEXT, " +
            SaleColumn.COLUMN_create_date + " TINYTEXT, " +
            SaleColumn.COLUMN_create_by + " TINYTEXT, " +
            SaleColumn.COLUMN_Trash + " TINYTEXT, " +
            SaleColumn.COLUMN_UploadStatus + " TINYTEXT)";

    /**
     * The same column list as CREATE_TABLE_SALE behind IF NOT EXISTS, so an existing Sale_Record
     * and its rows are left untouched.
     */
    public static final String CREATE_TABLE_SALE_IS_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " + SaleColumn.TABLE_NAME + "(" +
            SaleColumn.COLUMN_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            SaleColumn.COLUMN_ID + " TINYTEXT  UNIQUE, " +
            SaleColumn.COLUMN_CustomerCode + " TINYTEXT, " +
            SaleColumn.COLUMN_Username + " TINYTEXT, " +
            SaleColumn.COLUMN_SalePrice + " TINYTEXT, " +
            SaleColumn.COLUMN_SaleDatetime + " TINYTEXT, " +
            SaleColumn.COLUMN_Note + " TINYTEXT, " +
            SaleColumn.COLUMN_Th + " TINYTEXT, " +
            SaleColumn.COLUMN_En + " TINYTEXT, " +
            SaleColumn.COLUMN_modify_date + " TINYTEXT, " +
            SaleColumn.COLUMN_modify_by + " TINYTEXT, " +
            SaleColumn.COLUMN_create_date + " TINYTEXT, " +
            SaleColumn.COLUMN_create_by + " TINYTEXT, " +
            SaleColumn.COLUMN_Trash + " TINYTEXT, " +
            SaleColumn.COLUMN_UploadStatus + " TINYTEXT)";

    /**
     * Table_Tracking is keyed by locationId rather than Number, with eleven text columns for
     * position, battery, speed, accuracy, status and time values. Because they are text, speed and
     * accuracy compare by characters unless cast; for example, '5.0' > '10.0' is true.
     */
    public static final String CREATE_TABLE_TRACKING = "CREATE TABLE "+ TRACKINGColumn.TABLE_NAME +"("+
            TRACKINGColumn.COLUMN_LOCATION_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            TRACKINGColumn.COLUMN_LATITUDE +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_LONGITUDE +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_BATTERY +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_STATUS +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_STATUS_TRACKING +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_SPEED +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_TIME +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_ACCURACY +" TINYTEXT,"+
            TRACKINGColumn.COLUMN_LAST_TIME+" TINYTEXT,"+
            TRACKINGColumn.COLUMN_Status_Upload+" TINYTEXT,"+
            TRACKINGColumn.COLUMN_DATE_TIME+" TINYTEXT )";

    /**
     * Table_Tracking_Log has the same layout as Table_Tracking, except that its upload column is
     * named status_tracking_log instead of status_upload. Both Java constants are called
     * COLUMN_Status_Upload, so code must take the name from the class of the table it queries.
     */
    public static final String CREATE_TABLE_TRACKING_LOG = "CREATE TABLE "+ TRACKINGLogColumn.TABLE_NAME +"("+
            TRACKINGLogColumn.COLUMN_LOCATION_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            TRACKINGLogColumn.COLUMN_LATITUDE +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_LONGITUDE +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_BATTERY +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_STATUS +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_STATUS_TRACKING +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_SPEED +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_TIME +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_ACCURACY +" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_LAST_TIME+" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_Status_Upload+" TINYTEXT,"+
            TRACKINGLogColumn.COLUMN_DATE_TIME+" TINYTEXT )";

    /**
     * Table_System_Setting has seven columns, with SettingID UNIQUE. SettingStatus is text, so a
     * status must be compared as the exact stored string.
     */
    public static final String CREATE_TABLE_SYSTEM_SETTTING ="CREATE TABLE "+ SystemSettingColumn.TABLE_NAME +"("+
            SystemSettingColumn.COLUMN_NUMBER +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            SystemSettingColumn.COLUMN_SettingID +" TINYTEXT UNIQUE, "+
            SystemSettingColumn.COLUMN_SettingName +" TINYTEXT, "+
            SystemSettingColumn.COLUMN_SettingStatus +" TINYTEXT, "+
            SystemSettingColumn.COLUMN_CreateDate +" TINYTEXT, "+
            SystemSettingColumn.COLUMN_ModifyDate +" TINYTEXT, "+
            SystemSettingColumn.COLUMN_LastUpdate+" TINYTEXT)";

    /**
     * Visit_Todolist_Picture has ten columns, and VisitTodolistPictureID is not UNIQUE, unlike the
     * ID columns of most tables here, so the same picture ID may be stored more than once.
     * QuestionLogID, Path, MobileTodoLineRef and MobileQuestionlogRef are plain text.
     */
    public static final String CREATE_TABLE_TODOLIST_PICTURE = "CREATE TABLE "+ VisitTodoListPictureColumn.TABLE_NAME +" ("+
            VisitTodoListPictureColumn.COLUMN_NUMBER+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            VisitTodoListPictureColumn.COLUMN_VisitTodolistPictureID+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_QuestionLogID+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_Path+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_ModifyDate+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_CreateFrom+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_UploadStatus+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_LastUpdate+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_MobileTodoLineRef+" TINYTEXT, "+
            VisitTodoListPictureColumn.COLUMN_MobileQuestionlogRef+" TINYTEXT)";

    public static final String CREATE_TABLE_TODOLIST_FILE = "CREATE TABLE "+ VisitTodoListFileColumn.TABLE_NAME +" ("+
            VisitTodoListFileColumn.COLUMN_NUMBER+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            VisitTodoListFileColumn.COLUMN_visitLineTodoId+" TINYTEXT, "+
            VisitTodoListFileColumn.COLUMN_Filename+" TINYTEXT, "+
            VisitTodoListFileColumn.COLUMN_Filepath+" TINYTEXT, "+
            VisitTodoListFileColumn.COLUMN_Filesize+" TINYTEXT, "+
            VisitTodoListFileColumn.COLUMN_cdate+" TINYTEXT, "+
            VisitTodoListFileColumn.COLUMN_UPLOAD_STATUS+" TINYTEXT, "+
            VisitTodoListFileColumn.COLUMN_MobileTodoLineRef+" TINYTEXT)";

    /**
     * Table_PictureVisit exists only in an IF NOT EXISTS form and has seven columns, none unique
     * but Number. COLUMN_VisitID maps to Visit_Plan_Line_ID, the same literal that names a column
     * of Table_Question_Log.
     */
    public static final String CREATE_TABLE_PICTURE_VISIT = "CREATE TABLE IF NOT EXISTS "+ PictureVisitColumn.TABLE_NAME +"("+
            PictureVisitColumn.COLUMN_NUMBER+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            PictureVisitColumn.COLUMN_VisitID+" TINYTEXT, "+
            PictureVisitColumn.COLUMN_PictureName+" TINYTEXT,"+
            PictureVisitColumn.COLUMN_PicturePath+" TINYTEXT , "+
            PictureVisitColumn.COLUMN_Username+" TINYTEXT,"+
            PictureVisitColumn.COLUMN_UploadStatus+" TINYTEXT, "+
            PictureVisitColumn.COLUMN_LastUpdate+" TINYTEXT)";

    /**
     * Table_Log_Fake_GPS has only an IF NOT EXISTS form and seven columns. No key besides Number
     * is unique, so repeated identical entries each get their own row.
     */
    public static final String CREATE_TABLE_LOG_FAKE_GPS = "CREATE TABLE IF NOT EXISTS "+ FakeGPSColumn.TABLE_NAME +"("+
            FakeGPSColumn.COLUMN_NUMBER+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            FakeGPSColumn.COLUMN_FUNCTION+" TINYTEXT,"+
            FakeGPSColumn.COLUMN_APP_ID+" TINYTEXT,"+
            FakeGPSColumn.COLUMN_DATETIME+" TINYTEXT,"+
            FakeGPSColumn.COLUMN_USERNAME+" TINYTEXT,"+
            FakeGPSColumn.COLUMN_UPLOAD_STATUS+" TINYTEXT,"+
            FakeGPSColumn.COLUMN_APP_VERSION+" TINYTEXT)";

    /**
     * Names for menu_config, read by both of its create statements and by SQL_DELETE_MENU_CONFIG.
     * The constants have package access, so although the class is public, only code in
     * ws.mirirex.tigerearth.bams.sqlite can use them.
     */
    public static class MenuConfigColumn implements BaseColumns {

        /**
         * The table name is lower case, but SQLite matches table names regardless of case, so
         * MENU_CONFIG in literal SQL names the same table.
         */
        static final String TABLE_NAME = "menu_config";
        /**
         * Names the AUTOINCREMENT key, so when an insert leaves it out or passes NULL, SQLite
         * assigns the next number itself.
         */
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_role_id = "role_id";
        static final String COLUMN_menu = "menu";
        static final String COLUMN_name = "name";
        static final String COLUMN_MODIFY_DATE = "MODIFY_DATE";
        static final String COLUMN_MODIFY_BY = "MODIFY_BY";
        static final String COLUMN_CREATE_DATE = "CREATE_DATE";
        static final String COLUMN_CREATE_BY = "CREATE_BY";
        static final String COLUMN_LASTUPDATE = "LASTUPDATE";
        static final String COLUMN_UPLOAD_STATUS = "UPLOAD_STATUS";

    }

    /**
     * Names for Check_point, used by CREATE_TABLE_CHECKPOINT, its ON_UPDATE twin and
     * SQL_DELETE_CHECKPOINT. Access is package-only, as in most sibling classes.
     */
    public static class CheckpointColumn implements BaseColumns {
        static final String TABLE_NAME = "Check_point";
        static final String COLUMN_NUMBER = "Number";
        /**
         * Names the UNIQUE text key, which is separate from Number, the key SQLite assigns.
         */
        static final String COLUMN_ID = "ID";
        static final String COLUMN_NAMECHECKPOINT = "NAMECHECKPOINT";
        static final String COLUMN_IDGROUPCHECKPOINT = "IDGROUPCHECKPOINT";
        static final String COLUMN_DATA_CHECKPOINT = "DATA_CHECKPOINT";
        static final String COLUMN_TYPE = "TYPE";
        static final String COLUMN_CREATE_DATE = "CREATE_DATE";
        static final String COLUMN_CREATE_BY = "CREATE_BY";
        static final String COLUMN_MODIFY_DATE = "MODIFY_DATE";
        static final String COLUMN_MODIFY_BY = "MODIFY_BY";
        static final String COLUMN_EXPIRED_DATE = "EXPIRED_DATE";
        static final String COLUMN_ACTIVE = "ACTIVE";
        static final String COLUMN_LASTUPDATE = "LASTUPDATE";
        static final String COLUMN_UPLOAD_STATUS = "UPLOAD_STATUS";
    }

    /**
     * Names for group_checkpoint. The twelve constants after TABLE_NAME match the twelve columns
     * of its two create statements one to one.
     */
    public static class GroupCheckpointColumn implements BaseColumns {
        static final String TABLE_NAME = "group_checkpoint";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_ID = "ID";
        static final String COLUMN_NAMEGROUPCHECKPOINT = "NAMEGROUPCHECKPOINT";
        static final String COLUMN_DESCRIPTION = "DESCRIPTION";
        static final String COLUMN_CREATE_DATE = "CREATE_DATE";
        static final String COLUMN_CREATE_BY = "CREATE_BY";
        static final String COLUMN_MODIFY_DATE = "MODIFY_DATE";
        static final String COLUMN_MODIFY_BY = "MODIFY_BY";
        static final String COLUMN_LASTUPDATE = "LASTUPDATE";
        static final String COLUMN_ACTIVE = "ACTIVE";
        static final String COLUMN_CUSTOMERCODE = "CUSTOMERCODE";
        static final String COLUMN_UPLOAD_STATUS = "UPLOAD_STATUS";
    }
    /**
     * Names for stamp_checkpoint; each constant after TABLE_NAME appears once in each of its two
     * create statements.
     */
    public static class StampCheckpointColumn implements BaseColumns {
        static final String TABLE_NAME = "stamp_checkpoint";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_ID = "ID";
        static final String COLUMN_IDCHECKPOINT = "IDCHECKPOINT";
        static final String COLUMN_CUSTOMER_CODE = "CUSTOMER_CODE";
        static final String COLUMN_USERNAME = "USERNAME";
        static final String COLUMN_DATETIME_CHECKPOINT = "DATETIME_CHECKPOINT";
        static final String COLUMN_LASTUPDATE = "LASTUPDATE";
        static final String COLUMN_LAT = "LAT";
        static final String COLUMN_LON = "LON";
        static final String COLUMN_ATTITUDE = "ATTITUDE";
        static final String COLUMN_UPLOAD_STATUS = "UPLOAD_STATUS";
    }

    /**
     * Names for Table_Notification. These constants are public, unlike the package-private ones in
     * most sibling classes, so code outside this package can build queries on this table directly.
     */
    public static class NotificationColumn implements BaseColumns {
        public static final String TABLE_NAME = "Table_Notification";
        public static final String COLUMN_NUMBER = "Number";
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_DAY_TH = "DayTH";
        public static final String COLUMN_DAY_EN = "DayEN";
        /**
         * The constant is called TIME_START_NOTI while the stored column is START_NOTI; SQLite
         * sees only the value.
         */
        public static final String COLUMN_TIME_START_NOTI = "START_NOTI";
        public static final String COLUMN_TIME_END_NOTI = "END_NOTI";
        public static final String COLUMN_ACTIVE = "Active";
    }

    /**
     * Public names for Table_Member, usable from other packages. Each of the sixteen constants
     * after TABLE_NAME is used once in CREATE_TABLE_MEMBER.
     */
    public static class MemberColumn implements BaseColumns {
        public static final String TABLE_NAME = "Table_Member";
        public static final String COLUMN_NUMBER = "Number";
        public static final String COLUMN_MemberID = "MemberID";
        /**
         * Stored as UserName, with a capital N. SQLite matches it against Username in any case,
         * but this constant belongs to Table_Member alone.
         */
        public static final String COLUMN_Username = "UserName";
        public static final String COLUMN_EMPCode = "EMPCode";
        public static final String COLUMN_FirstName = "FirstName";
        public static final String COLUMN_LastName = "LastName";
        public static final String COLUMN_EnFirstName = "EnFirstName";
        public static final String COLUMN_EnLastName = "EnLastName";
        public static final String COLUMN_RoleID = "RoleID";
        public static final String COLUMN_DepID = "DepID";
        public static final String COLUMN_UserImg = "UserImg";
        public static final String COLUMN_UserEmail = "UserEmail";
        public static final String COLUMN_UserTel = "UserTel";
        public static final String COLUMN_mDate = "mDate";
        public static final String COLUMN_Active = "Active";
        /**
         * COLUMN_LAST_UPDATE resolves to LastUpdateDate here, as in the customer, address and
         * contact tables, while most other tables store LastUpdate.
         */
        public static final String COLUMN_LAST_UPDATE = "LastUpdateDate";
    }

    /**
     * Names for Table_Visit_Plan_Line. All thirty-two column constants are used by its create
     * statement, and COLUMN_SVMS_CODE is also borrowed by the notification copy of the table.
     */
    public static class VisitPlanLineColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Visit_Plan_Line";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_VisitPlanLineID = "VisitPlanLineID";
        static final String COLUMN_CustomerID = "CustomerID";
        static final String COLUMN_DateTime = "DateTime";
        static final String COLUMN_DateTimeEnd = "DateTimeEnd";
        static final String COLUMN_Note = "Note";
        static final String COLUMN_Status = "Status";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_AddBy = "AddBy";
        static final String COLUMN_LatitudeIn = "LatitudeIn";
        static final String COLUMN_LongitudeIn = "LongitudeIn";
        static final String COLUMN_LatitudeOut = "LatitudeOut";
        static final String COLUMN_LongitudeOut = "LongitudeOut";
        static final String COLUMN_VistiDateIn = "VistiDateIn";
        static final String COLUMN_VistiDateOut = "VistiDateOut";
        static final String COLUMN_CheckStock = "CheckStock";
        /**
         * The constant is COLUMN_Visit but the column is VisitPlan. Code that passes the constant
         * gets the right name without needing to know this.
         */
        static final String COLUMN_Visit = "VisitPlan";
        static final String COLUMN_InOut = "InOut";
        static final String COLUMN_CustomerBase = "CustomerBase";
        static final String COLUMN_DepID = "DepID";
        static final String COLUMN_AddressID = "AddressID";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_OldVisitPlanLineID = "OldVisitPlanLineID";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_Update_date = "Update_date";
        static final String COLUMN_remark1 = "remark1";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_MobileCustomerRef = "MobileCustomerRef";
        static final String COLUMN_MobileAddressRef = "MobileAddressRef";
        static final String COLUMN_AppID = "AppID";
        /**
         * Also supplies the last column name of Table_Noti_Visit_Plan_Line, so changing this value
         * renames the column in both tables.
         */
        static final String COLUMN_SVMS_CODE = "SVMS_Code";
    }

    /**
     * Names for Table_Noti_Visit_Plan_Line. It repeats the visit plan line names but declares
     * nothing for NotiID, NotiTime or SVMS_Code; the create statement writes the first two as
     * literals and takes the third from VisitPlanLineColumn.
     */
    public static class NotiVisitPlanLineColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Noti_Visit_Plan_Line";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_VisitPlanLineID = "VisitPlanLineID";
        static final String COLUMN_CustomerID = "CustomerID";
        static final String COLUMN_DateTime = "DateTime";
        static final String COLUMN_DateTimeEnd = "DateTimeEnd";
        static final String COLUMN_Note = "Note";
        static final String COLUMN_Status = "Status";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_AddBy = "AddBy";
        static final String COLUMN_LatitudeIn = "LatitudeIn";
        static final String COLUMN_LongitudeIn = "LongitudeIn";
        static final String COLUMN_LatitudeOut = "LatitudeOut";
        static final String COLUMN_LongitudeOut = "LongitudeOut";
        static final String COLUMN_VistiDateIn = "VistiDateIn";
        static final String COLUMN_VistiDateOut = "VistiDateOut";
        static final String COLUMN_CheckStock = "CheckStock";
        static final String COLUMN_Visit = "VisitPlan";
        static final String COLUMN_InOut = "InOut";
        static final String COLUMN_CustomerBase = "CustomerBase";
        static final String COLUMN_DepID = "DepID";
        static final String COLUMN_AddressID = "AddressID";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_OldVisitPlanLineID = "OldVisitPlanLineID";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_Update_date = "Update_date";
        static final String COLUMN_remark1 = "remark1";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_MobileCustomerRef = "MobileCustomerRef";
        static final String COLUMN_MobileAddressRef = "MobileAddressRef";
        static final String COLUMN_AppID = "AppID";
    }

    /**
     * Names for Table_Visit_Plan, each used once in CREATE_TABLE_VISIT_PLAN, in a different order
     * from the constants here only where noted there.
     */
    public static class VisitPlanColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Visit_Plan";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_VisitPlanID = "VisitPlanID";
        static final String COLUMN_Subject = "Subject";
        static final String COLUMN_DateStart = "DateStart";
        static final String COLUMN_DateEnd = "DateEnd";
        static final String COLUMN_Status = "Status";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_DepID = "DepID";
        static final String COLUMN_UpdateBy = "UpdateBy";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Public names for Table_Customer. The declaration order here differs from the table's column
     * order, which follows CREATE_TABLE_CUSTOMER.
     */
    public static class CustomerColumn implements BaseColumns {
        public static final String TABLE_NAME = "Table_Customer";
        public static final String COLUMN_NUMBER = "Number";
        public static final String COLUMN_CustomerCode = "CustomerCode";
        public static final String COLUMN_CustomerName = "CustomerName";
        public static final String COLUMN_Name = "Name";
        public static final String COLUMN_Surname = "Surname";
        public static final String COLUMN_PhoneNumber = "PhoneNumber";
        public static final String COLUMN_FaxNumber = "FaxNumber";
        public static final String COLUMN_Mobile = "Mobile";
        public static final String COLUMN_Email = "Email";
        public static final String COLUMN_CreateDate = "CreateDate";
        public static final String COLUMN_CreateBy = "CreateBy";
        public static final String COLUMN_CustomerType = "CustomerType";
        public static final String COLUMN_CustomerGroup = "CustomerGroup";
        public static final String COLUMN_Gender = "Gender";
        public static final String COLUMN_OnERPCode = "OnERPCode";
        public static final String COLUMN_Sales = "Sales";
        public static final String COLUMN_CreateForm = "CreateForm";
        public static final String COLUMN_ModifyDate = "ModifyDate";
        public static final String COLUMN_ActiveDateFrom = "ActiveDateFrom";
        public static final String COLUMN_ActiveDateTo = "ActiveDateTo";
        public static final String COLUMN_UploadStatus = "UploadStatus";
        /**
         * Stored under the name Trashs, which literal SQL must match exactly.
         */
        public static final String COLUMN_Trashs = "Trashs";
        public static final String COLUMN_LAST_UPDATE = "LastUpdateDate";
        public static final String COLUMN_Owner_lastvisit = "Owner_lastvisit";
        public static final String COLUMN_SYSUNIQUEID = "SYSUNIQUEID";
        public static final String COLUMN_Available = "Available";
        public static final String COLUMN_AppID = "AppID";
        public static final String COLUMN_Picture_Icon_Path = "Picture_Icon_Path";
        public static final String COLUMN_Picture_Big_Path = "Picture_Big_Path";
    }

    /**
     * Names for Table_Department, with package access. The eleven constants after TABLE_NAME match
     * its create statement in order.
     */
    public static class DepartmentColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Department";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_DepartmentID = "DepartmentID";
        static final String COLUMN_DepartmentName = "DepartmentName";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_ModifyBy = "ModifyBy";
        static final String COLUMN_Type = "Type";
        static final String COLUMN_Active = "Active";
        static final String COLUMN_Trash = "Trash";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Customer_Address, one constant for each column of its thirty-column create
     * statement.
     */
    public static class CustomerAddressColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Address";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_CustomerAddressID = "CustomerAddressID";
        static final String COLUMN_CustomerCode = "CustomerCode";
        static final String COLUMN_AddType = "AddType";
        static final String COLUMN_AddNumber = "AddNumber";
        static final String COLUMN_Moo = "Moo";
        static final String COLUMN_Road = "Road";
        static final String COLUMN_District = "District";
        static final String COLUMN_Soi = "Soi";
        static final String COLUMN_ProvinceCode = "ProvinceCode";
        static final String COLUMN_Province = "Province";
        static final String COLUMN_AmphurCode = "AmphurCode";
        static final String COLUMN_Amphur = "Amphur";
        static final String COLUMN_TambolCode = "TambolCode";
        static final String COLUMN_Tambol = "Tambol";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_PostCode = "PostCode";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LAST_UPDATE = "LastUpdateDate";
        static final String COLUMN_Lat = "Lat";
        static final String COLUMN_Lon = "Lon";
        static final String COLUMN_TRASH = "TRASH";
        static final String COLUMN_Approve = "Approve";
        static final String COLUMN_AreaSize = "AreaSize";
        static final String COLUMN_MobileCustomerRef = "MobileCustomerRef";
        static final String COLUMN_AppID = "AppID";
        /**
         * Maps to SelectedAddress, the last column of Table_Customer_Address.
         */
        static final String COLUMN_SELECTED_ADDRESS = "SelectedAddress";
    }

    /**
     * Names for Table_Customer_History. COLUMN_UPDATE_DATE and COLUMN_LastUpdate name two separate
     * columns.
     */
    public static class CustomerHistoryColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_History";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_CustomerHistoryID = "CustomerHistoryID";
        static final String COLUMN_CustomerID = "CustomerID";
        static final String COLUMN_Visitor = "Visitor";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_VisitDateIn = "VisitDateIn";
        static final String COLUMN_UPDATE_DATE = "UPDATE_DATE";
    }

    /**
     * Names for Table_Customer_Group, including the lower-case active and trash columns.
     */
    public static class CustomerGroupColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Group";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_GroupCode = "GroupCode";
        static final String COLUMN_ERPCustomerGroupCode = "ERPCustomerGroupCode";
        static final String COLUMN_GroupName = "GroupName";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_ModifyBy = "ModifyBy";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_active = "active";
        static final String COLUMN_trash = "trash";
    }

    /**
     * Names for Table_File_Type, where the FileType column is itself the UNIQUE key.
     */
    public static class FileTypeColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_File_Type";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_FileType = "FileType";
        static final String COLUMN_TypeName = "TypeName";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Customer_Contact. COLUMN_Upload_Data_Change maps to UploadDataChange, the
     * last column of the table.
     */
    public static class CustomerContactColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Contact";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_CustomerContactID = "CustomerContactID";
        static final String COLUMN_CustomerAddressID = "CustomerAddressID";
        static final String COLUMN_Title = "Title";
        static final String COLUMN_Position = "Position";
        static final String COLUMN_Name = "Name";
        static final String COLUMN_FirstName = "FirstName";
        static final String COLUMN_LastName = "LastName";
        static final String COLUMN_Phone = "Phone";
        static final String COLUMN_Mobile = "Mobile";
        static final String COLUMN_FaxNumber = "FaxNumber";
        static final String COLUMN_Gender = "Gender";
        static final String COLUMN_Email = "Email";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_OnERPCode = "OnERPCode";
        static final String COLUMN_LineItem = "LineItem";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LAST_UPDATE = "LastUpdateDate";
        static final String COLUMN_TRASH = "TRASH";
        static final String COLUMN_MobileAddressRef = "MobileAddressRef";
        static final String COLUMN_AppID = "AppID";
        static final String COLUMN_Upload_Data_Change = "UploadDataChange";
    }

    /**
     * Names for Table_Customer_Address_Type; all six appear in its create statement in this order.
     */
    public static class CustomerAddressTypeColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Address_Type";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_AddTypeID = "AddTypeID";
        static final String COLUMN_AddTypeName = "AddTypeName";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Customer_Type: ten constants including Number, each used once by
     * CREATE_TABLE_CUSTOMER_TYPE.
     */
    public static class CustomerTypeColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Type";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_ID = "ID";
        static final String COLUMN_CustomerType = "CustomerType";
        static final String COLUMN_TypeDescription = "TypeDescription";
        static final String COLUMN_SystemDateCreate = "SystemDateCreate";
        static final String COLUMN_SystemDateModify = "SystemDateModify";
        static final String COLUMN_SystemUniqueID = "SystemUniqueID";
        static final String COLUMN_SystemUserCreate = "SystemUserCreate";
        static final String COLUMN_SystemUserModify = "SystemUserModify";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Question. The last two map to the lower-case column names show_note and
     * required.
     */
    public static class QuestionColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Question";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_QuestionID = "QuestionID";
        static final String COLUMN_TodoListLineCode = "TodoListLineCode";
        static final String COLUMN_Question = "Question";
        static final String COLUMN_AnswerType = "AnswerType";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_UpdateBy = "UpdateBy";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_TakePhoto = "TakePhoto";
        static final String COLUMN_MaxPhoto = "MaxPhoto";
        static final String COLUMN_CheckStock = "CheckStock";
        static final String COLUMN_PerOrder = "PerOrder";
        static final String COLUMN_QuantityExpected = "QuantityExpected";
        static final String COLUMN_QuantityUnitName = "QuantityUnitName";
        static final String COLUMN_SaleExpected = "SaleExpected";
        static final String COLUMN_SaleUnitName = "SaleUnitName";
        static final String COLUMN_Rewrite = "Rewrite";
        static final String COLUMN_Discount = "Discount";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_ShowNote = "show_note";
        static final String COLUMN_Required = "required";
    }

    /**
     * Names for Table_Question_Form; the thirteen constants match its create statement in order.
     */
    public static class QuestionFormColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Question_Form";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_QuestionFormID = "QuestionFormID";
        static final String COLUMN_TodoListLineCode = "TodoListLineCode";
        static final String COLUMN_Name = "Name";
        static final String COLUMN_Tag = "Tag";
        static final String COLUMN_Status = "Status";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_UpdateBy = "UpdateBy";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Question_Form_Line, shared by both of its create statements, so one edit
     * here changes both.
     */
    public static class QuestionFormLineColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Question_Form_Line";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_QuestionFormLineID = "QuestionFormLineID";
        static final String COLUMN_QuestionFormID = "QuestionFormID";
        static final String COLUMN_QuestionID = "QuestionID";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_Ordering = "Ordering";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_trash = "trash";
        static final String COLUMN_trash_by = "trash_by";
        static final String COLUMN_trash_date = "trash_date";
    }

    /**
     * Names for Table_Todo_List, each used once by CREATE_TABLE_TODO_LIST.
     */
    public static class TodoListColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Todo_List";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_TodoListID = "TodoListID";
        static final String COLUMN_Name = "Name";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_Status = "Status";
        static final String COLUMN_UpdateBy = "UpdateBy";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_NextStep = "NextStep";
        static final String COLUMN_ItemType = "ItemType";
        static final String COLUMN_Trash = "Trash";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Todo_List_Config, shared by its two create statements. Snake-case values
     * such as dep_id sit beside UploadStatus and LastUpdate in camel case.
     */
    public static class TodoListConfigColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Todo_List_Config";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_dep_id = "dep_id";
        static final String COLUMN_todolist_id = "todolist_id";
        static final String COLUMN_modify_date = "modify_date";
        static final String COLUMN_modify_by = "modify_by";
        static final String COLUMN_create_date = "create_date";
        static final String COLUMN_create_by = "create_by";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Todo_List_Line, each used once by CREATE_TABLE_TODO_LIST_LINE.
     */
    public static class TodoListLineColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Todo_List_Line";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_TodoListLineID = "TodoListLineID";
        static final String COLUMN_TodoListID = "TodoListID";
        /**
         * Stored as QuestionFromID, which literal SQL must match exactly.
         */
        static final String COLUMN_QuestionFromID = "QuestionFromID";
        /**
         * COLUMN_Activity maps to the column ActivityObject.
         */
        static final String COLUMN_Activity = "ActivityObject";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_UpdateBy = "UpdateBy";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_Trash = "Trash";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_SeqActivity = "SeqActivity";
    }

    /**
     * Names for Table_Question_Choice, each used once by its create statement.
     */
    public static class QuestionChoiceColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Question_Choice";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_ChoiceID = "ChoiceID";
        static final String COLUMN_QuestionID = "QuestionID";
        static final String COLUMN_Value = "Value";
        static final String COLUMN_Type = "Type";
        static final String COLUMN_Active = "Active";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_ModifyBy = "ModifyBy";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Answer_Choice; CREATE_TABLE_ANSWER_CHOICE builds the table from all eleven
     * of them.
     */
    public static class AnswerChoiceColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Answer_Choice";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_AnswerID = "AnswerID";
        static final String COLUMN_QuestionLogID = "QuestionLogID";
        static final String COLUMN_Answer = "Answer";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_ModifyBy = "ModifyBy";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_MobileQuestionLogRef = "MobileQuestionLogRef";
        static final String COLUMN_AppID = "AppID";
    }

    /**
     * Names for Table_Question_Log. Of these, CREATE_TABLE_QUESTION_LOG uses COLUMN_NUMBER,
     * COLUMN_Answer, COLUMN_Username, COLUMN_UploadStatus and COLUMN_LastUpdate.
     */
    public static class QuestionLogColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Question_Log";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_QuestionLogID = "QuestionLogID";
        static final String COLUMN_VisitLineTodoID = "VisitLineTodoID";
        static final String COLUMN_QuestionID = "QuestionID";
        static final String COLUMN_Answer = "Answer";
        static final String COLUMN_AnswerChoice = "AnswerChoice";
        static final String COLUMN_AnswerType = "AnswerType";
        static final String COLUMN_Price = "Price";
        static final String COLUMN_Quantity = "Quantity";
        static final String COLUMN_DiscountAmount = "DiscountAmount";
        static final String COLUMN_DiscountPercent = "DiscountPercent";
        static final String COLUMN_TodoListID = "TodoListID";
        static final String COLUMN_TodoListLineID = "TodoListLineID";
        static final String COLUMN_QuestionFormID = "QuestionFormID";
        static final String COLUMN_DataForm = "DataForm";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_UpdateBy = "UpdateBy";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_VisitDate = "VisitDate";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_MobileTodoLineRef = "MobileTodoLineRef";
        static final String COLUMN_AppID = "AppID";
    }

    /**
     * Names for Table_Visit_Summary_History, used by CREATE_TABLE_VISIT_HISTORY and
     * SQL_DELETE_VISIT_HISTORY.
     */
    public static class VisitSummaryHistoryColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Visit_Summary_History";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_VisitSummaryID = "VisitSummaryID";
        static final String COLUMN_VisitLineTodoID = "VisitLineTodoID";
        static final String COLUMN_SummaryDetail = "SummaryDetail";
        static final String COLUMN_ParentVisitLineTodoID = "ParentVisitLineTodoID";
        static final String COLUMN_DateTime = "DateTime";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Work_Time; each appears once in CREATE_TABLE_WORK_TIME.
     */
    public static class WorkTimeColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Work_Time";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_ID = "ID";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_WorkDate = "WorkDate";
        static final String COLUMN_WorkStartTime = "WorkStartTime";
        static final String COLUMN_WorkEndTime = "WorkEndTime";
        static final String COLUMN_LatitudeStart = "LatitudeStart";
        /**
         * The value is spelled LongtitudeStart, and LongtitudeEnd below follows the same spelling.
         */
        static final String COLUMN_LongtitudeStart = "LongtitudeStart";
        static final String COLUMN_LatitudeEnd = "LatitudeEnd";
        static final String COLUMN_LongtitudeEnd = "LongtitudeEnd";
        static final String COLUMN_WorkTimeStatus = "WorkTimeStatus";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_ModifyBy = "ModifyBy";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_InOut = "InOut";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_AddressStart_TH = "AddressStartTH";
        static final String COLUMN_AddressStart_EN = "AddressStartEN";
        static final String COLUMN_AddressEnd_TH = "AddressEndTH";
        static final String COLUMN_AddressEnd_EN = "AddressEndEN";
    }

    /**
     * Names for Table_Work_Time_Picture. Here COLUMN_ID, not COLUMN_NUMBER, names the
     * auto-numbered key.
     */
    public static class WorkTimePictureColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Work_Time_Picture";
        static final String COLUMN_ID = "ID";
        static final String COLUMN_NUMBER = "Number" ;
        static final String COLUMN_WorktimeID = "Worktime_ID";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_PicName = "pic_name";
        static final String COLUMN_Path = "path";
        static final String COLUMN_InOut = "InOut";
        static final String COLUMN_LastUpdate = "LastUpdate";
        /**
         * Lower-case upload_status, unlike the UploadStatus spelling of most tables; SQLite
         * matches either way.
         */
        static final String COLUMN_UploadStatus = "upload_status";
    }

    /**
     * Names for Table_System_Setting, used by CREATE_TABLE_SYSTEM_SETTTING and
     * SQL_DELETE_SYSTEM_SETTTING.
     */
    public static class SystemSettingColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_System_Setting";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_SettingID = "SettingID";
        static final String COLUMN_SettingName = "SettingName";
        static final String COLUMN_SettingStatus = "SettingStatus";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Visit_Todolist_Picture, whose table name has no Table_ prefix.
     */
    public static class VisitTodoListPictureColumn implements BaseColumns {
        static final String TABLE_NAME = "Visit_Todolist_Picture";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_VisitTodolistPictureID = "VisitTodolistPictureID";
        static final String COLUMN_QuestionLogID = "QuestionLogID";
        static final String COLUMN_Path = "Path";
        static final String COLUMN_ModifyDate = "ModifyDate";
        /**
         * Stored as CreateFrom, where other tables use CreateForm; to SQLite these are two
         * different names.
         */
        static final String COLUMN_CreateFrom = "CreateFrom";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_MobileTodoLineRef = "MobileTodoLineRef";
        static final String COLUMN_MobileQuestionlogRef = "MobileQuestionlogRef";
    }

    /**
     * Names for visit_todolist_file, whose table name is lower case with no Table_ prefix.
     */
    public static class VisitTodoListFileColumn implements BaseColumns {
        static final String TABLE_NAME = "visit_todolist_file";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_visitLineTodoId = "todolist_line_id";
        static final String COLUMN_Filename = "Filename";
        static final String COLUMN_Filepath = "Filepath";
        static final String COLUMN_Filesize = "Filesize";
        static final String COLUMN_cdate = "cdate";
        static final String COLUMN_UPLOAD_STATUS = "UPLOAD_STATUS";
        static final String COLUMN_MobileTodoLineRef = "MobileTodoLineRef";
    }

    /**
     * Names for Table_PictureVisit, used only by its IF NOT EXISTS create statement.
     */
    public static class PictureVisitColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_PictureVisit";
        static final String COLUMN_NUMBER = "Number" ;
        /**
         * Value Visit_Plan_Line_ID, the same literal that CREATE_TABLE_QUESTION_LOG uses for one
         * of its columns.
         */
        static final String COLUMN_VisitID = "Visit_Plan_Line_ID" ;
        static final String COLUMN_PictureName = "PictureName" ;
        static final String COLUMN_PicturePath = "PicturePath" ;
        static final String COLUMN_Username = "Username" ;
        static final String COLUMN_UploadStatus = "UploadStatus" ;
        static final String COLUMN_LastUpdate = "LastUpdate" ;
    }

    /**
     * Public names for Table_Log_Fake_GPS, usable from outside this package.
     */
    public static class FakeGPSColumn implements BaseColumns {
        public static final String TABLE_NAME = "Table_Log_Fake_GPS";
        public static final String COLUMN_NUMBER = "Number";
        public static final String COLUMN_FUNCTION = "Function";
        public static final String COLUMN_APP_ID = "AppID";
        public static final String COLUMN_DATETIME = "DateTime";
        public static final String COLUMN_USERNAME = "Username";
        public static final String COLUMN_UPLOAD_STATUS = "UploadStatus";
        public static final String COLUMN_APP_VERSION = "AppVersion";
    }

    /**
     * Public names for Table_Tracking, whose key column is locationId.
     */
    public static class TRACKINGColumn implements BaseColumns {
        public static final String TABLE_NAME = "Table_Tracking";
        public static final String COLUMN_LOCATION_ID = "locationId";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_BATTERY = "battery";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_STATUS_TRACKING = "status_tracking";
        public static final String COLUMN_SPEED = "speed";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_ACCURACY = "accuracy";
        /**
         * COLUMN_LAST_TIME maps to last_status_date.
         */
        public static final String COLUMN_LAST_TIME = "last_status_date";
        public static final String COLUMN_Status_Upload = "status_upload";
        public static final String COLUMN_DATE_TIME = "date_time";
    }

    /**
     * Public names for Table_Tracking_Log. Apart from TABLE_NAME, each value equals its
     * counterpart in TRACKINGColumn except COLUMN_Status_Upload.
     */
    public static class TRACKINGLogColumn implements BaseColumns {
        public static final String TABLE_NAME = "Table_Tracking_Log";
        public static final String COLUMN_LOCATION_ID = "locationId";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_BATTERY = "battery";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_STATUS_TRACKING = "status_tracking";
        public static final String COLUMN_SPEED = "speed";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_ACCURACY = "accuracy";
        public static final String COLUMN_LAST_TIME = "last_status_date";
        /**
         * The value is status_tracking_log here, against status_upload in TRACKINGColumn.
         */
        public static final String COLUMN_Status_Upload = "status_tracking_log";
        public static final String COLUMN_DATE_TIME = "date_time";
    }

    /**
     * Public names for Sale_Record. The modify and create constants have snake-case Java names but
     * camel-case values such as ModifyDate.
     */
    public static class SaleColumn implements BaseColumns {
        public static final String TABLE_NAME = "Sale_Record";
        public static final String COLUMN_NUMBER = "Number";
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_CustomerCode = "CustomerCode";
        public static final String COLUMN_Username = "Username";
        public static final String COLUMN_SalePrice = "SalePrice";
        public static final String COLUMN_SaleDatetime = "SaleDatetime";
        public static final String COLUMN_Note = "Note";
        public static final String COLUMN_Th = "Th";
        public static final String COLUMN_En = "En";
        public static final String COLUMN_modify_date = "ModifyDate";
        public static final String COLUMN_modify_by = "ModifyBy";
        public static final String COLUMN_create_date = "CreateDate";
        public static final String COLUMN_create_by = "CreateBy";
        public static final String COLUMN_Trash = "Trash";
        public static final String COLUMN_UploadStatus = "UploadStatus";
    }

    /**
     * Names for Table_Visit_Sale_Target, each used once by its create statement.
     */
    public static class VisitSaleTargetColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Visit_Sale_Target";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_ID = "ID";
        static final String COLUMN_QuestionLogID = "QuestionLogID";
        /**
         * Stored column name Vale, used as is.
         */
        static final String COLUMN_Vale = "Vale";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_MobileQuestionLogRef = "MobileQuestionLogRef";
        static final String COLUMN_AppID = "AppID";

    }

    /**
     * Names for Table_Thailand_Mobile, each used once by CREATE_TABLE_THAILAND_MOBILE.
     */
    public static class ThailandMobileColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Thailand_Mobile";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_TamID = "TamID";
        static final String COLUMN_TamName = "TamName";
        static final String COLUMN_AmpID = "AmpID";
        static final String COLUMN_AmpName = "AmpName";
        static final String COLUMN_ProvinceID = "ProvinceID";
        static final String COLUMN_ProvinceName = "ProvinceName";
        static final String COLUMN_PostCode = "PostCode";
        static final String COLUMN_ModifyDate = "ModifyDate";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Customer_Contact_Delete_Log, used by its create and drop statements.
     */
    public static class CustomerContactDeleteLogColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Contact_Delete_Log";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_CustomerContactID = "CustomerContactID";
        static final String COLUMN_DeleteBy = "DeleteBy";
        /**
         * Value DelectDate, which differs from DeleteDate in the address delete log.
         */
        static final String COLUMN_DeleteDate = "DelectDate";
        /**
         * COLUMN_UploadStatus holds UpdateStatus in both delete-log classes.
         */
        static final String COLUMN_UploadStatus = "UpdateStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Customer_Address_Delete_Log, used by its create and drop statements.
     */
    public static class CustomerAddressDeleteLogColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Customer_Address_Delete_Log";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_CustomerAddressID = "CustomerAddressID";
        static final String COLUMN_DeleteBy = "DeleteBy";
        static final String COLUMN_DeleteDate = "DeleteDate";
        static final String COLUMN_UploadStatus = "UpdateStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
    }

    /**
     * Names for Table_Visit_Todo_Line. COLUMN_Cancel is declared after COLUMN_Status, but its
     * column comes after LastUpdate in the table.
     */
    public static class VisitToDoLineColumn implements BaseColumns {
        static final String TABLE_NAME = "Table_Visit_Todo_Line";
        static final String COLUMN_NUMBER = "Number";
        static final String COLUMN_VisitLineTodoID = "VisitLineTodoID";
        static final String COLUMN_VisitLineID = "VisitLineID";
        static final String COLUMN_TodoListID = "TodoListID";
        static final String COLUMN_TodoListLineID = "TodoListLineID";
        static final String COLUMN_Status = "Status";
        static final String COLUMN_Cancel = "Cancel";
        static final String COLUMN_Note = "Note";
        static final String COLUMN_NoteTo = "NoteTo";
        static final String COLUMN_Username = "Username";
        static final String COLUMN_DateTime = "DateTime";
        static final String COLUMN_ParentID = "ParentID";
        static final String COLUMN_VisitCase = "VisitCase";
        static final String COLUMN_SubVisitLineTodoID = "SubVisitLineTodoID";
        static final String COLUMN_SentToStatus = "SentToStatus";
        static final String COLUMN_CreateBy = "CreateBy";
        static final String COLUMN_CreateDate = "CreateDate";
        static final String COLUMN_UpdateDate = "UpdateDate";
        static final String COLUMN_CreateForm = "CreateForm";
        static final String COLUMN_UploadStatus = "UploadStatus";
        static final String COLUMN_LastUpdate = "LastUpdate";
        static final String COLUMN_activity_done = "activity_done";
        static final String COLUMN_MobileVisitLineRef = "MobileVisitLineRef";
        static final String COLUMN_AppID = "AppID";
        static final String COLUMN_ParentTodoRef = "ParentTodoRef";
    }

}
