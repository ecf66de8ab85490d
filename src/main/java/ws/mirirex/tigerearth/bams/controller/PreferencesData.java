/*
 * Reads the signed-in user's data and settings from private SharedPreferences files and turns them
 * into display strings or a User snapshot. Each static method opens its file by name on every call
 * and reads keys with fixed defaults, so an absent key yields its default. The values are read
 * once: a User reflects the stored values at the moment user() ran and does not follow later
 * writes. Three files are used: one for the license, one for the module department and one user
 * file that holds most keys. Both role helpers share the same role-id mapping.
 */
package ws.mirirex.tigerearth.bams.controller;

import android.content.Context;
import android.content.SharedPreferences;

import ws.mirirex.tigerearth.bams.R;

public class PreferencesData {

    /**
     * Returns the stored license, or an empty string when none has been saved.
     */
    public static String license(Context context) {
        final String PREFERENCE_LICENSE = "bamsTest.PREFERENCE_LICENSE";
        SharedPreferences lic = context.getSharedPreferences(PREFERENCE_LICENSE, Context.MODE_PRIVATE);
        String license = lic.getString("bamsTest.license", "");
        return license;
    }

    /**
     * Returns the stored module-department value from its own file, empty when unset.
     */
    public static String getUserByModuleDep(Context context) {
        final String MODULE_DEP = "bamsTest.MODULE_DEP";
        SharedPreferences dep = context.getSharedPreferences(MODULE_DEP, Context.MODE_PRIVATE);
        String result = dep.getString("bamsTest.USER_BY_MODULE_DEP", "");
        return result;
    }

    /**
     * Builds a three-line header: first and last name joined by a space, then the username, then
     * the role title. For example, role id "2", first name "A", last name "B" and username "u"
     * give "A B\nu\n" followed by the right_titile_admin string.
     */
    public static String getTitileRight(Context context) {
        final String PREFERENCE_USER = "bamsTest.PREFERENCE_USER";
        SharedPreferences userId = context.getSharedPreferences(PREFERENCE_USER, Context.MODE_PRIVATE);
        String role_id = userId.getString("bamsTest.ROLE_ID", "");
        String username = userId.getString("bamsTest.Username", "");
        String name = userId.getString("bamsTest.firstname", "");
        String lastname = userId.getString("bamsTest.lastname", "");
        String fullnames = name + " " + lastname;
        // Role id "1" maps to the administrator title and "2" to the admin title. Any other value,
        // including the empty default, maps to the operator title.
        if (role_id.equals("1")) {
            fullnames = fullnames + "\n" + username + "\n" +context.getString(R.string.right_titile_administrator);
        } else if (role_id.equals("2")) {
            fullnames = fullnames + "\n" + username + "\n" +context.getString(R.string.right_titile_admin);
        } else {
            fullnames = fullnames + "\n" + username + "\n" +context.getString(R.string.right_titile_operator);
        }
        return fullnames;
    }

    /**
     * Returns only the role title, using the same mapping as getTitileRight; the two must be
     * changed together when roles change.
     */
    public static String getRoleTitle(Context context) {
        final String PREFERENCE_USER = "bamsTest.PREFERENCE_USER";
        SharedPreferences userId = context.getSharedPreferences(PREFERENCE_USER, Context.MODE_PRIVATE);
        String role_id = userId.getString("bamsTest.ROLE_ID", "");

        String roleName = "";
        if (role_id.equals("1")) {
            roleName = context.getString(R.string.right_titile_administrator);
        } else if (role_id.equals("2")) {
            roleName = context.getString(R.string.right_titile_admin);
        } else {
            roleName = context.getString(R.string.right_titile_operator);
        }
        return roleName;
    }

    /**
     * Builds a User from the user preferences file. Every read has a default, so a fresh install
     * yields a User with session and connection false, empty identity strings, and the default
     * port and setting strings below.
     */
    public static User user(Context context) {
        final String PREFERENCE_USER = "bamsTest.PREFERENCE_USER";
        SharedPreferences user = context.getSharedPreferences(PREFERENCE_USER, Context.MODE_PRIVATE);

        // Both flags default to false when they have never been written.
        boolean session = user.getBoolean("bamsTest.Session", false);
        boolean isConnect = user.getBoolean("bamsTest.STATUS_CONNECT", false);
        // packet_type and User_rank are read under keys without the bamsTest. prefix, so the code
        // that stores them must use the same unprefixed names.
        Integer packetType = user.getInt("packet_type", 0);
        Integer mUserlimit = user.getInt("userlimit", 0);
        String userRank = user.getString("User_rank", "");

        String username = user.getString("bamsTest.Username", "");
        String password = user.getString("bamsTest.Password", "");
        String name = user.getString("bamsTest.firstname", "");
        String lastName = user.getString("bamsTest.lastname", "");
        String role_id = user.getString("bamsTest.ROLE_ID", "");
        String role_name = user.getString("bamsTest.ROLE_NAME", "");
        String dep_id = user.getString("bamsTest.DEP_ID", "");
        String dep_name = user.getString("bamsTest.DEP_NAME", "");
        String emp_code = user.getString("bamsTest.EMP_NAME", "");
        String p_id = user.getString("bamsTest.P_ID", "");
        String p_emp_code = user.getString("bamsTest.P_EMP_CODE", "");
        String t_config = user.getString("bamsTest.T_config", "");
        String module_access = user.getString("bamsTest.module_access", "");
        // These settings fall back to fixed strings instead of empty ones, for instance "6" for
        // t_module_visit and "1" for dashboard, so they are never empty when the key is absent.
        String t_module_visit = user.getString("bamsTest.T_module_visit", "6");
        String app_main_page = user.getString("bamsTest.app_main_page", "0");
        String security_Guard = user.getString("bamsTest.security_Guard", "0");
        String dashboard = user.getString("bamsTest.dashboard", "1");
        String sale_record = user.getString("bamsTest.sale_record", "0");
        String force_activity = user.getString("bamsTest.force_activity", "0");
        String noti_worktime = user.getString("bamsTest.noti_worktime", "0");
        // The default times are strings in hour:minute:second.millis form and are returned
        // unparsed.
        String noti_start = user.getString("bamsTest.noti_start", "08:00:00.000");
        String noti_end = user.getString("bamsTest.noti_end", "17:00:00.000");
        String userimg = user.getString("bamsTest.userimg", "");
        String userEmail = user.getString("bamsTest.userEmail", "");
        String userTel = user.getString("bamsTest.usertel", "");
        String timeVisit = user.getString("time_visit_selected", "");

//        Port system
        String TOKEN = user.getString("TOKEN", "");
        // Each port is a string with its own default, so a service whose key was never saved still
        // gets a value; the getters return it as stored, without parsing.
        String key_port_other = user.getString("key_port_other", "5000");

        String key_port_download = user.getString("key_port_download", "1001");
        String key_port_upload = user.getString("key_port_upload", "2001");
        String key_port_noti = user.getString("key_port_noti", "3001");
        String key_port_sale = user.getString("key_port_sale", "3500");

        String key_port_dashboard = user.getString("key_port_dashboard", "4000");
        String key_port_worktime = user.getString("key_port_worktime", "6000");
        String key_port_profile = user.getString("key_port_profile", "7000");
        String key_port_tracking = user.getString("key_port_tracking", "8001");
        String key_port_get_tracking = user.getString("key_port_get_tracking", "8500");
        String key_port_workfromhome = user.getString("key_port_workfromhome", "9001");
        String port_download_visit = user.getString("port_download_visit", "1251");
        String activity_done_status = user.getString("bamsTest.activity_done_status", "0");
        // Interval and permission settings are strings too; defaults such as "10" for
        // Keep_location_time and "15" for Sync_Time apply only when the key is unset.
        String locationtime = user.getString("Keep_location_time", "10");
        String allow_gallaery = user.getString("allow_gallery", "1");
        String allow_visit_shiftt = user.getString("allow_visit_shift", "0");
        String allow_visit_cancell = user.getString("allow_visit_cancel", "0");
        String syncTime = user.getString("Sync_Time", "15");
        String key_picture_visit = user.getString("keep_picture_Visit", "1");
//        ftp
        String ftpPath = user.getString("ftp_path", "");
        String ftpuser = user.getString("ftp_user", "");
        String ftpPassword = user.getString("ftp_password", "");
        String userTimeZone = user.getString("User_time_zone", "");

        // Database connection values default to empty strings when not stored.
        String DB_IP = user.getString("DB_IP","");
        String DB_Name = user.getString("DB_Name","");
        String DB_User = user.getString("DB_USER","");
        String DB_Pass = user.getString("DB_PASS","");
        String curnt_config = user.getString("STATUS_CONFIG", "1");
        String nickname = user.getString("NICKNAME","");
        // The profile department name falls back to the dep_name read above, so dep_name must be
        // read before this line.
        String depProfile = user.getString("DEP_PROFILE", dep_name);

        String t_wake = user.getString("START_WAKE_TRACKING","0");
        // The start-wake flag and user_host both default to "0", not to an empty string.
        String mHost = user.getString("user_host","0");
        Integer packet_Worktime_pic = user.getInt("Packet_worktime_pic",0);

        // Arguments are positional and most neighbours are Strings, so a swapped pair still
        // compiles. The order must match the private constructor exactly, for example
        // activity_done_status, then timeVisit, then key_port_get_tracking, even though that port
        // was read earlier.
        return new User(session, isConnect, username, password, name, lastName, role_id, role_name,
                dep_id, dep_name, emp_code, p_id, p_emp_code, t_config, module_access,
                t_module_visit, app_main_page, security_Guard, dashboard, sale_record, force_activity,
                noti_worktime, noti_start, noti_end, userimg, userEmail, userTel, TOKEN,
                key_port_other, key_port_download, key_port_upload, key_port_noti, key_port_sale,
                key_port_dashboard, key_port_worktime, key_port_profile, key_port_tracking,
                key_port_workfromhome, port_download_visit, activity_done_status, timeVisit,
                key_port_get_tracking, locationtime, allow_gallaery, allow_visit_shiftt, allow_visit_cancell,
                syncTime, key_picture_visit, ftpPath, ftpuser, ftpPassword,userTimeZone,DB_IP,DB_Name,DB_User,DB_Pass,curnt_config,
                nickname,depProfile,t_wake,packetType,userRank,mHost,packet_Worktime_pic);
    }

    /**
     * Snapshot of the stored user, built only by user() through the private constructor. Apart
     * from time_visit_selected, which has a setter, no field changes after construction.
     */
    public static class User {
        private boolean session,isConnect;
        private String username, password;
        private String name, lastName;
        private String role_id, role_name;
        private String dep_id, dep_name;
        private String emp_code, p_id, p_emp_code;
        private String t_coonfig, module_access, module_visit;
        private String app_main_page, security_Guard, dashboard_config,saleRecord, mForce_activity;
        private String mNoti_worktime, mNoti_start, mNoti_end,userimg, useremail, usertel;
        /**
         * The port getters drop the get prefix, for example port_sale(); the exceptions are
         * getPort_get_tracking and getToken.
         */
        private final String token, port_other, port_download, port_upload, port_noti, port_sale, port_dashboard, port_worktime,
                port_profile, port_tracking,port_workfromhome,port_download_visit;
        private final String  activity_done_status;
        private final String port_get_tracking;
        private String time_visit_selected;
        private String keep_picture_Visit,Keep_location_time ,allow_gallery,allow_visit_shift,allow_visit_cancel,Sync_Time;
        private String ftp_path, ftp_user, ftp_password;
        private final String User_time_zone;
        private final String db_ip,db_name,db_user,db_pass,status_config,nickname,depname_profile;
        private String t_wake;
        private Integer packet_type;
        private String user_rank,host;
        private Integer packet_worktime_pic;


        /**
         * Private so only user() can create a User; several parameters are named differently from
         * the fields they fill, so check the assignments below when adding one.
         */
        private User(boolean session, boolean isConnect, String username, String password, String name, String lastName,
                     String role_id, String role_name, String dep_id, String dep_name,
                     String emp_code, String p_id, String p_emp_code, String t_coonfig, String module_access,
                     String module_visit, String app_main_page, String security_Guard, String dashboard_config,
                     String saleRecord, String mForce_activity, String mNoti_worktime, String mNoti_start,
                     String mNoti_end, String userimg, String useremail, String usertel, String token, String port_other,
                     String port_download, String port_upload, String port_noti, String port_sale, String port_dashboard,
                     String port_worktime, String port_profile, String port_tracking, String port_workfromhome, String port_download_visit,
                     String activity_done_status, String time_visit_selected, String port_get_tracking, String locationtime, String galaery,
                     String shift, String cancel,String sync_Time, String key_picture_visit, String ftp_path, String ftp_user, String ftp_password,
                     String user_time_zone,String db_ip,String db_name,String db_user,String db_pass,String status_config,String nickname,
                     String depname_profile,String t_wake,Integer packet_type,String user_rank,String host,Integer packet_worktime_pic) {

            this.time_visit_selected = time_visit_selected;
            this.session = session;
            this.isConnect = isConnect;
            this.username = username;
            this.password = password;
            this.name = name;
            this.lastName = lastName;
            this.role_id = role_id;
            this.host = host;
            this.role_name = role_name;
            this.dep_id = dep_id;
            this.dep_name = dep_name;
            this.emp_code = emp_code;
            this.p_id = p_id;
            this.p_emp_code = p_emp_code;
            this.t_coonfig = t_coonfig;
            this.module_access = module_access;
            this.module_visit = module_visit;
            this.app_main_page = app_main_page;
            this.security_Guard = security_Guard;
            this.dashboard_config = dashboard_config;
            this.saleRecord = saleRecord;
            this.mForce_activity = mForce_activity;
            this.mNoti_worktime = mNoti_worktime;
            this.mNoti_start = mNoti_start;
            this.mNoti_end = mNoti_end;
            this.userimg = userimg;
            this.useremail = useremail;
            this.usertel = usertel;
            this.token = token;
            this.port_other = port_other;
            this.port_download = port_download;
            this.port_upload = port_upload;
            this.port_noti = port_noti;
            this.port_sale = port_sale;
            this.port_dashboard = port_dashboard;
            this.port_worktime = port_worktime;
            this.port_profile = port_profile;
            this.port_tracking = port_tracking;
            this.port_workfromhome = port_workfromhome;
            this.port_download_visit = port_download_visit;
            this.activity_done_status = activity_done_status;
            this.port_get_tracking = port_get_tracking;
            // These six assignments map differently named parameters onto settings fields, for
            // example locationtime into Keep_location_time and galaery into allow_gallery.
            this.keep_picture_Visit = key_picture_visit;
            this.Keep_location_time = locationtime;
            this.allow_gallery = galaery;
            this.allow_visit_shift = shift;
            this.allow_visit_cancel = cancel;
            this.Sync_Time =sync_Time;
            this.ftp_path = ftp_path;
            this.ftp_user = ftp_user;
            this.ftp_password = ftp_password;
            this.User_time_zone = user_time_zone;
            this.db_ip = db_ip;
            this.db_name = db_name;
            this.db_user = db_user;
            this.db_pass = db_pass;
            this.status_config = status_config;
            this.nickname = nickname;
            this.depname_profile = depname_profile;
            this.t_wake = t_wake;
            this.packet_type = packet_type;
            this.user_rank = user_rank;
            this.host=host;
            this.packet_worktime_pic = packet_worktime_pic;
        }

        /**
         * Boxed from getInt with default 0, so never null for a User built by user().
         */
        public Integer getPacket_worktime_pic() {
            return packet_worktime_pic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDepname_profile() {
            return depname_profile;
        }

        public String getStatus_config() {
            return status_config;
        }

        /**
         * Returns the stored time zone string, empty when unset.
         */
        public String getUser_time_zone() {
            return User_time_zone;
        }

        public String getFtp_path() {
            return ftp_path;
        }

        public String getFtp_user() {
            return ftp_user;
        }

        public String getFtp_password() {
            return ftp_password;
        }

        public String getTime_visit_selected() {
            return time_visit_selected;
        }

        /**
         * Defaults to 0 and is never null for a User built by user().
         */
        public Integer getPacket_type() {
            return packet_type;
        }

        public String getUser_rank() {
            return user_rank;
        }

        /**
         * The only setter; it changes this snapshot alone, and a later user() call reads the
         * stored value again.
         */
        public void setTime_visit_selected(String time_visit_selected) {
            this.time_visit_selected = time_visit_selected;
        }

        /**
         * Returns the interval string as stored, "10" by default.
         */
        public String getKeep_location_time() {
            return Keep_location_time;
        }

        public String getAllow_gallery() {
            return allow_gallery;
        }

        public String getAllow_visit_shift() {
            return allow_visit_shift;
        }

        public String getAllow_visit_cancel() {
            return allow_visit_cancel;
        }

        public String getSync_Time() {
            return Sync_Time;
        }

        public String getKeep_picture_Visit() {
            return keep_picture_Visit;
        }

        public String getPort_get_tracking() {
            return port_get_tracking;
        }

        public boolean isSession() {
            return session;
        }

        public boolean isConnect() {
            return isConnect;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getName() {
            return name;
        }

        public String getLastName() {
            return lastName;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getDep_name() {
            return dep_name;
        }

        public String getEmp_code() {
            return emp_code;
        }

        public String getRole_id() {
            return role_id;
        }

        /**
         * Lowercase h in the name; returns the user_host value, "0" by default.
         */
        public String gethost() {
            return host;
        }

        public String getDep_id() {
            return dep_id;
        }

        public String getP_id() {
            return p_id;
        }

        public String getP_emp_code() {
            return p_emp_code;
        }

        /**
         * Returns the value read from bamsTest.T_config, empty when unset.
         */
        public String getT_coonfig() {
            return t_coonfig;
        }

        public String getModule_access() {
            return module_access;
        }

        public String getApp_main_page() {
            return app_main_page;
        }

        public String getSecurity_Guard() {
            return security_Guard;
        }

        /**
         * Returns dashboard_config, read from bamsTest.dashboard with default "1".
         */
        public String getDashboard() {
            return dashboard_config;
        }

        public String getSaleRecord() {
            return saleRecord;
        }

        public String getmForce_activity() {
            return mForce_activity;
        }

        public String getmNoti_worktime() {
            return mNoti_worktime;
        }

        public String getmNoti_start() {
            return mNoti_start;
        }

        public String getmNoti_end() {
            return mNoti_end;
        }

        public String getToken() {
            return token;
        }

        /**
         * Returns the raw string from key_port_other, "5000" when unset.
         */
        public String port_other() {
            return port_other;
        }

        public String port_download() {
            return port_download;
        }

        public String port_upload() {
            return port_upload;
        }

        public String port_noti() {
            return port_noti;
        }

        public String port_sale() {
            return port_sale;
        }

        public String port_dashboard() {
            return port_dashboard;
        }

        public String port_worktime() {
            return port_worktime;
        }

        public String port_profile() {
            return port_profile;
        }

        public String port_tracking() {
            return port_tracking;
        }

        public String port_workfromhome() {
            return port_workfromhome;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getUseremail() {
            return useremail;
        }

        public String getUsertel() {
            return usertel;
        }

        /**
         * Returns the value read from bamsTest.T_module_visit, "6" by default.
         */
        public String getModule_visit() {
            return module_visit;
        }

        public String getActivity_done_status() {
            return activity_done_status;
        }

        /**
         * Returns the raw string from port_download_visit, "1251" when unset.
         */
        public String port_download_visit() {
            return port_download_visit;
        }

        public String getDb_ip() {
            return db_ip;
        }

        public String getDb_name() {
            return db_name;
        }

        public String getDb_user() {
            return db_user;
        }

        public String getDb_pass() {
            return db_pass;
        }
    }

}
