/*
 * Holds shared string keys and two location timing values; the class has no methods and no state.
 * Every field is a public static final constant with a literal initializer, so Java copies its
 * value into each class that reads it, and a changed value only takes effect once those classes
 * are recompiled too. Most keys carry a "bamsTest." prefix while others are bare words. Field
 * names are case-sensitive, so pairs such as HOST and Host are distinct fields with distinct
 * values. Several differently named fields hold the same string, and code that uses them as keys
 * reaches the same entry through either name.
 */
package ws.mirirex.tigerearth.bams.controller;

public class Constants {
    /**
     * HOST holds "bamsTest.host" and is a different key from Host further down, which holds
     * "user_host"; use the one whose value matches the data already stored.
     */
    public static final String HOST = "bamsTest.host";
    public static final String Password = "bamsTest.Password";
    public static final String Session = "bamsTest.Session";
    public static final String DEP_ID = "bamsTest.DEP_ID";
    public static final String DEP_NAME = "bamsTest.DEP_NAME";
    public static final String ROLE_ID = "bamsTest.ROLE_ID";
    public static final String ROLE_NAME = "bamsTest.ROLE_NAME";
    public static final String ParentID = "bamsTest.ParentID";
    public static final String License = "bamsTest.license";
    public static final String CONTACT_ID = "bamsTest.contactID";
    public static final String CUSTOMER_CONTACT_ID = "bamsTest.customerContactID";
    /**
     * CUSTOMER_ADDRESS_ID and addressID both hold "bamsTest.addressID", so a value written under
     * one is read back under the other; changing either value splits them into two keys.
     */
    public static final String CUSTOMER_ADDRESS_ID = "bamsTest.addressID";
    public static final String addressID = "bamsTest.addressID";
    public static final String firstname = "bamsTest.firstname";
    public static final String lastname = "bamsTest.lastname";
    public static final String CUSTOMER = "bamsTest.customer";
    /**
     * Lookups use the string value, so SETTING_ID matches "bamsTest.customer.getStatus" and
     * nothing built from its field name.
     */
    public static final String SETTING_ID = "bamsTest.customer.getStatus";
    public static final String CONTACT_NEW = "bamsTest.contact.new";
    public static final String CUSTOMER_SendTo_sale = "bamsTest.SendTo";
    public static final String CUSTOMER_SendTo_note = "bamsTest.SendTo_note";
    public static final String CUSTOMER_TXTSEARCH = "bamsTest.txtSearch";
    public static final String APP_MAIN_PAGE = "bamsTest.app_main_page";
    /**
     * ADD_PLAN and ADD_ACTIVITY hold bare words with no "bamsTest." prefix, so they never equal
     * ADD_PLAN_FRAGMENT or ADD_ACTIVITY_PAGE below, even though the names overlap.
     */
    public static final String ADD_PLAN = "ADD_PLAN";
    public static final String ADD_ACTIVITY = "ADD_ACTIVITY";
    public static final String CUSTOMER_NEW = "bamsTest.CUSTOMER.NEW";
    /**
     * The value ends with a space, so an exact string comparison matches only a key that includes
     * that trailing space; trimming either side stops the match.
     */
    public static final String ADDSALE_MANAGMENT = "ADDSALE_MANAGMENT ";
    public static final String Activity = "bamsTest.Activity";
    public static final String T_CONFIG = "bamsTest.T_config";
    public static final String T_module_visit = "bamsTest.T_module_visit";
    public static final String SubVisitLineTodoID = "bamsTest.SubVisitLineTodoID";
    public static final String TodoListID = "bamsTest.TodoListID";
    public static final String LANGUAGE_KEY = "bamsTest.LANGUAGE";
    public static final String ADD_PLAN_FRAGMENT = "ADD_AddPlanFragment";
    public static final String ADD_ACTIVITY_PAGE = "bamsTest.ADD_ACTIVITY_PAGE";
    public static final String DETAILED_DASHBOARD = "DetailedDashboard";
    public static final String T_module_access = "bamsTest.module_access";
    public static final String TRACKING_USER = "TRACKING_USER";
    public static final String TRACKING_USER_FILTER = "TRACKING_USER_FILTER";
    public static final String dashboard = "bamsTest.dashboard";
    public static final String CALENDAR = "CALENDAR";
    public static final String MODULE_DEP = "bamsTest.MODULE_DEP";
    public static final String USER_BY_MODULE_DEP = "bamsTest.USER_BY_MODULE_DEP";
    public static final String CALENDAR_MORE = "CALENDAR_MORE";
    public static final String CUSTOMER_FILTER = "bamsTest.filter";
    public static final String MORE = "MORE";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String VIEWPAGER = "VIEWPAGER";
    public static final String NOTIFICATION_MORE = "NOTIFICATION_MORE";
    public static final String PACKAGE_TYPE = "PACKAGE_TYPE";

    /**
     * TOKEN_KEY ("TOKEN_KEY") and TOKEN ("TOKEN") further down are separate strings and therefore
     * name separate entries.
     */
    public static final String TOKEN_KEY = "TOKEN_KEY";
    public static final String PREFERENCES_USER = "bamsTest.PREFERENCE_USER";
    public static final String PREFERENCES_SYNC = "bamsTest.PREFERENCE_SYNC";
    public static final String SQLITE_EVENT_ON_DATE = "bamsTest.SQLiteEventOnDate";
    /**
     * status_sync holds "bamsTest.status". It differs from STATUS ("bamsTest.STATUS") only by case
     * and differs completely from sync_status ("bamsTest.sync_status"). String keys are
     * case-sensitive, so all three are separate.
     */
    public static final String status_sync = "bamsTest.status";
    public static final String activity_done_status = "bamsTest.activity_done_status";
    public static final String force_activity = "bamsTest.force_activity";

    public static final String SYNCDATA = "SYNCDATA";
    public static final String SYNCDATA_MORE = "SYNCDATA_MORE";

    /**
     * DB_Name, DB_USER, DB_PASS and DB_IP each hold their own name as text, not a database name,
     * user, password or address.
     */
    public static final String DB_Name = "DB_Name";
    public static final String DB_USER = "DB_USER";
    public static final String DB_PASS = "DB_PASS";
    public static final String DB_IP = "DB_IP";
    /**
     * PORT_NEW_BAMS is a String, so a caller that needs a numeric port has to parse it; for
     * example, Integer.parseInt("7788") gives 7788.
     */
    public static final String PORT_NEW_BAMS = "7788";


    public static final String WEP_HOST = "http://";
    public static final String WEP_PATH = "BAMS_DTC";
    public static final String RC4KEY = "RC4_KEY_PLACEHOLDER";


    public static final String CUSTOMER_INFO = "CUSTOMER_INFO";
    public static final String VISIT_HISTORY = "VISIT_HISTORY";
    public static final String VISIT_HISTORY_MORE = "VISIT_HISTORY_MORE";
    public static final String PREFERENCE_FIRST = "bamsTest.PREFERENCE_FIRST";
    public static final String isFirstRun = "bamsTest.isFirstRun";
    public static final String STATUS_CONNECT = "bamsTest.STATUS_CONNECT";
    /**
     * WEB_IP and WEB_PATH hold different strings from WEP_IP and WEP_PATH, so the WEB and WEP
     * spellings are not interchangeable.
     */
    public static final String WEB_IP = "bamsTest.WEB_IP";
    public static final String WEB_PATH = "bamsTest.WEB_PATH";
    public static final String PREFERENCES_HOME = "bamsTest.PREFERENCE_ACTIVITY_HOME";
    public static final String HOME = "HOME";
    public static final String STATUS_CONFIG = "STATUS_CONFIG";
    public static final String HOME_PAGER_CHART = "HOME_PAGER_CHART";
    public static final String HOME_CHART = "HOME_CHART";
    public static final String HOME_DASHBOARD = "HOME_DASHBOARD";
    public static final String HOME_CHART_MORE = "HOME_CHART_MORE";
    public static final String HOME_SCAN = "HOME_SCAN";
    public static final String HOME_CHART_SALES = "HOME_CHART_SALES";
    public static final String TODAY_VISIT_LIST = "TODAY_VISIT_LIST";
    public static final String TODAY_VISIT_LIST_MORE = "TODAY_VISIT_LIST_MORE";
    public static final String CUSTOMER_EMPCODE = "bamsTest.empCode";
    public static final String CUSTOMER_EMPCODELIST = "bamsTest.empCode.list";
    public static final String SELECT_ADDRESS = "SELECT_ADDRESS";
    public static final String PREFERENCES_ADDRESS_ID = "bamsTest.PREFERENCE_ADDRESS_ID";

    public static final String NICKNAME = "NICKNAME";

    public static final String P_ID = "bamsTest.P_ID";
    public static final String NOTIF_COUNT = "bamsTest.COUNT";
    public static final String CUSTOMER_DETAIL = "CUSTOMER_DETAIL";
    public static final String CUSTOMER_DETAIL_NEW = "CUSTOMER_DETAIL_NEW";
    public static final String SUB_ADDRESS_ID = "bamsTest.SUB_ADDRESS_ID";
    public static final String HOME_QR = "HOME_QR";
    public static final String HOME_QR_SYNC = "HOME_QR_SYNC";
    public static final String CUSTOMER_DETAIL_CALENDAR = "CUSTOMER_DETAIL_CALENDAR";
    public static final String CUSTOMER_DETAIL_MORE = "CUSTOMER_DETAIL_MORE";
    public static final String WORK_TIME = "WORK_TIME";
    public static final String WORK_TIME_MORE = "WORK_TIME_MORE";
    public static final String START_WAKE_TRACKING = "START_WAKE_TRACKING";
    public static final String tracking_status = "bamsTest.tracking_status";
    public static final String MemberStatus = "MemberStatus";
    public static final String FORWAROD_JOB = "FORWAROD_JOB";
    public static final String Tracking_report_stop = "Tracking_report_stop";
    public static final String sync_status = "bamsTest.sync_status";
    public static final String tracking_running = "bamsTest.tracking_running";
    public static final String sync_running = "bamsTest.sync_running";
    public static final String MemberStatus_MORE = "MemberStatus_MORE";
    public static final String WEP_IP = "server.example";
    public static final String VisitLineTodoID = "bamsTest.VisitLineTodoID";
    public static final String VISIT = "VISIT";
    public static final String VISITING = "VISITING";
    public static final String TIME_TO_SYNC = "bamsTest.TIME_TO_SYNC";
    public static final String SCAN_QR_STATUS = "SCAN_QR_STATUS";
    public static final String VisitPlanLineID = "bamsTest.VisitPlanLineID";
    public static final String Username = "bamsTest.Username";
    public static final String USERIMAGEPATH = "bamsTest.userimg";
    public static final String USEREmail = "bamsTest.userEmail";
    public static final String USERtel = "bamsTest.usertel";
    public static final String CUSTOMER_NAME = "bamsTest.CUSTOMER_NAME";
    public static final String CUSTOMER_VISIT_HISTORY = "CUSTOMER_VISIT_HISTORY";
    /**
     * Each field ending in 1 holds the same string as an unsuffixed twin further down. For
     * example, allow_gallery1 and allow_gallery both hold "allow_gallery", so either name reaches
     * the same entry.
     */
    public static final String allow_gallery1 = "allow_gallery";
    public static final String allow_visit_cancel1 = "allow_visit_cancel";

    public static final String allow_visit_shift1 = "allow_visit_shift";
    public static final String keep_picture_Visit1 = "keep_picture_Visit";

    public static final String Keep_location_time1 = "Keep_location_time";
    public static final String Time_visit = "time_visit_selected";
    public static final String Sync_Time1 = "Sync_Time";
    public static final String User_Time_Zone = "User_time_zone";
    public static final String User_rank = "User_rank";
    public static final String DEP_PROFILE = "DEP_PROFILE";
    public static final String FTP_USER = "ftp_user";
    public static final String FTP_PASSWORD = "ftp_password";
    public static final String FTP_PATH = "ftp_path";
    /**
     * Host holds "user_host", not "bamsTest.host" as HOST does; the two differ only by case in
     * their names.
     */
    public static final String Host = "user_host";
    public static final String Keep_location_time = "Keep_location_time";
    public static final String WORK_TIME_HISTORY = "WORK_TIME_HISTORY";
    public static final String EMP_NAME = "bamsTest.EMP_NAME";

    public static final String NOTIFICATION_SETTING = "NOTIFICATION_SETTING";
    public static final String noti_start = "bamsTest.noti_start";
    public static final String noti_end = "bamsTest.noti_end";
    public static final String noti_worktime = "bamsTest.noti_worktime";
    public static final String SELECT_ADDRESS_ID = "bamsTest.SELECT_ADDRESS_ID";
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String EDIT_ADDRESS = "EDIT_ADDRESS";
    public static final String ADD_CUSTOMER = "ADD_CUSTOMER";
    public static final String CUSTOMER_LIST = "CUSTOMER_LIST";
    public static final String ADD_CONTACT = "ADD_CONTACT";
    public static final String FULLIMAGE = "FULLIMAGE";
    public static final String Accept_cookie = "Accept_cookie";
    /**
     * keep_picture_Visit, allow_gallery, allow_visit_cancel and allow_visit_shift repeat the
     * values of the fields ending in 1 above, as do Keep_location_time and Sync_Time. Changing one
     * side of such a pair without the other turns them into two different keys.
     */
    public static final String keep_picture_Visit = "keep_picture_Visit";
    public static final String allow_gallery = "allow_gallery";
    public static final String allow_visit_cancel = "allow_visit_cancel";
    public static final String allow_visit_shift = "allow_visit_shift";
    public static final String customerlimit = "customerlimit";
    public static final String userlimit = "userlimit";
    public static final String Sync_Time = "Sync_Time";
    public static final String CUSTOMER_Approve = "bamsTest.Approve";
    public static final String CUSTOMER_SALES = "bamsTest.CUSTOMER_SALES";
    public static final String CUSTOMER_PAYMENT_TYPE = "CUSTOMER_PAYMENT_TYPE";
    public static final String GENERAL_SETTING = "GENERAL_SETTING";
    public static final String STATUS = "bamsTest.STATUS";
    public static final String FIRST_CUSTOMER_DATA = "FIRST_CUSTOMER_DATA";
    public static final String FIRST_GROUP = "FIRST_GROUP";
    public static final String FIRST_MANAGE_GROUP = "FIRST_MANAGE_GROUP";
    public static final String FIRST_MANAGE_USER = "FIRST_MANAGE_USER";
    public static final String FIRST_PROFILE = "FIRST_PROFILE";
    public static final String FIRST_TRACKING = "FIRST_TRACKING";
    public static final String FIRST_WORKTIME = "FIRST_WORKTIME";
    public static final String NOTIFICATION_PLAN = "NOTIFICATION_PLAN";
    public static final String NOTIFICATION_WORKTIME = "NOTIFICATION_WORKTIME";
    public static final String TOKEN = "TOKEN";
    /**
     * Every key_port_ field holds its own name except key_port_download_visit, whose value
     * "port_download_visit" drops the "key_" part. Any key rebuilt from a field name would
     * therefore miss that one.
     */
    public static final String key_port_get_tracking = "key_port_get_tracking";
    public static final String key_port_tracking = "key_port_tracking";
    public static final String packet_type = "packet_type";
    /**
     * The value starts with a capital P while the field name does not; with case-sensitive keys,
     * "packet_worktime_pic" would not match it.
     */
    public static final String packet_worktime_pic = "Packet_worktime_pic";
    public static final String key_port_profile = "key_port_profile";
    public static final String Picture_customer = "picture_customer";
    public static final String key_port_worktime = "key_port_worktime";
    public static final String Security_Guard = "bamsTest.security_Guard";
    public static final String HOME_DASHBOARD_DETAIL = "HOME_DASHBOARD_DETAIL";
    public static final String HOME_DASHBOARD_CHECKPOINT_DETAIL = "HOME_DASHBOARD_CHECKPOINT_DETAIL";
    public static final String key_port_workfromhome = "key_port_workfromhome";
    public static final String key_port_other = "key_port_other";
    public static final String key_port_sale = "key_port_sale";
    public static final String key_port_noti = "key_port_noti";
    public static final String key_port_download_visit = "port_download_visit";
    public static final String key_port_dashboard = "key_port_dashboard";
    public static final String get_beacon_checkin = "bamsTest.get_beacon_checkin";
    public static final String message = "";
    public static final String title_text = "";
    public static final String key_port_download = "key_port_download";
    public static final String key_port_upload = "key_port_upload";
    public static final String DIST_UNIT = "DIST_UNIT";
    public static final String CUSTOMER_CODE = "bamsTest.customer_code";
    /**
     * PLAN_DATE and DATE both hold "bamsTest.date" and so address a single entry.
     */
    public static final String PLAN_DATE = "bamsTest.date";
    public static final String DATE = "bamsTest.date";
    public static final String PLAN_SALE = "bamsTest.SalePlan";
    public static final String P_EMP_CODE = "bamsTest.P_EMP_CODE";

    /**
     * The product is in milliseconds: 1000 ms per second times 600 seconds gives 600000, well
     * inside int range.
     */
    public static final int LOCATION_INTERVAL = (1000 * 600); // 10 minutes
    /**
     * Half of LOCATION_INTERVAL: 1000 * 300 = 300000 ms.
     */
    public static final int FASTEST_LOCATION_INTERVAL = (1000 * 300); // 5 minutes

    public static final String USER_GUILD = "USER_GUILD";
    public static final String PLAN_NOTIFICATION_KEY = "bamsTest.PLAN_NOTIFICATION_KEY";
    public static final String SALEMANAGEMENT = "SALEMANAGEMENT";
    public static final String CUSTOMER_NEAR = "CUSTOMER_NEAR";
    public static final String mapstype = "bamsTest.mapstype";

    public static final String PREFERENCE_LOCATION_SERVICE = "bamsTest.PREFERENCE_LOCATION_SERVICE";
    public static final String WORK_TIME_NOTIFICATION_KEY = "bamsTest.WORK_TIME_NOTIFICATION_KEY";

    public static final String PAYMENT_METHOD = "PAYMENT_METHOD";
    public static final String PAYMENT_ADDCARD = "PAYMENT_ADDCARD";
    public static final String PAYMENT_HISTORY = "PAYMENT_HISTORY";
    public static final String PAYMENT_ADD_USER = "PAYMENT_ADD_USER";
    public static final String PAYMENT_MORE = "PAYMENT_MORE";
    public static final String PAYMENT_TOTAL = "PAYMENT_TOTAL";

    public static final String sale_record = "bamsTest.sale_record";

    public static final String LANGUAGE_CHANGE_KEY = "bamsTest.LANGUAGE_CHANGUaGE_KEY";
    /**
     * PREFERENCES_NOTIFICATION and PREFERENCE_NOTIFICATION below differ by one letter in both name
     * and value, so they are two separate keys.
     */
    public static final String PREFERENCES_NOTIFICATION = "bamsTest.PREFERENCES_NOTIFICATION";
    public static final String PREFERENCES_DATE = "bamsTest.PREFERENCES_DATE";
    public static final String PREFERENCE_LICENSE = "bamsTest.PREFERENCE_LICENSE";
    public static final String WEBVIEW_HISTORY = "WEBVIEW_HISTORY";
    public static final String PREFERENCE_HOST_USER = "bamsTest.PREFERENCE_HOST_USER";

    public static final String ADD_ADDRESS = "ADD_ADDRESS";

    public static final String PREFERENCE_NOTIFICATION = "bamsTest.PREFERENCE_NOTIFICATION";
    public static final String PREFERENCE_DIST_UNIT = "PREFERENCE_DIST_UNIT";
    /**
     * Holds "bamsTest.Language_Locale", which differs from both LANGUAGE_KEY and
     * LANGUAGE_CHANGE_KEY, so the three keys store separate values.
     */
    public static final String PREFERENCE_LANGUAGE = "bamsTest.Language_Locale";
    public static final String PREFERENCE_AUTO_SYNC = "bamsTest.PREFERENCE_AUTO_SYNC";
}
