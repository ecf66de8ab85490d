/*
 * Receives one parsed login entry through Gson: each public field is filled from the JSON key
 * named in its @SerializedName, so the field names are free but the keys must match the reply
 * exactly, case included (T_config, security_Guard, keep_picture_Visit, Packet_type). Callers read
 * most values straight from the public fields; only a handful have getters. Fields of type int
 * fall back to 0 when their key is missing, while Integer and String fields stay null, so a caller
 * unboxing an Integer such as depId must handle its absence.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the pdaLogin reply as loginNodeNew reads it; the keys are those of LoginResponse,
 * which parses the same reply. status is 1 on success, otherwise msg tells why.
 */
public class LoginNewResponse {

    /**
     * A primitive int, so an entry with no status key reads as 0 and counts as a failure.
     */
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    /**
     * An Integer, unlike roleId which is a String; a JSON value here that isn't a number makes
     * Gson throw while parsing the whole reply.
     */
    @SerializedName("dep_id")
    @Expose
    public Integer depId;
    @SerializedName("dep_name")
    @Expose
    public String depName;
    @SerializedName("role_id")
    @Expose
    public String roleId;
    @SerializedName("role_name")
    @Expose
    public String roleName;
    @SerializedName("emp_code")
    @Expose
    public String empCode;
    @SerializedName("T_config")
    @Expose
    public Integer tConfig;
    @SerializedName("module_access")
    @Expose
    public Integer moduleAccess;
    @SerializedName("module_visit")
    @Expose
    public Integer moduleVisit;
    @SerializedName("app_main_page")
    @Expose
    public Integer appMainPage;
    @SerializedName("security_Guard")
    @Expose
    public Integer securityGuard;
    @SerializedName("dashboard")
    @Expose
    public Integer dashboard;
    @SerializedName("sale_record")
    @Expose
    public Integer saleRecord;
    @SerializedName("force_activity")
    @Expose
    public Integer forceActivity;
    @SerializedName("noti_worktime")
    @Expose
    public Integer notiWorktime;
    /**
     * Kept as the raw text of the reply; nothing here parses it into a time.
     */
    @SerializedName("noti_start")
    @Expose
    public String notiStart;
    @SerializedName("noti_end")
    @Expose
    public String notiEnd;
    @SerializedName("userimg")
    @Expose
    public String userimg;
    @SerializedName("useremail")
    @Expose
    public String useremail;
    @SerializedName("usertel")
    @Expose
    public String usertel;
    /**
     * The port_ fields are kept as strings exactly as sent; nothing here checks or converts them.
     */
    @SerializedName("port_other")
    @Expose
    public String portOther;
    @SerializedName("port_download")
    @Expose
    public String portDownload;
    @SerializedName("port_download_visit")
    @Expose
    public String portDownloadVisit;
    @SerializedName("port_upload")
    @Expose
    public String portUpload;
    @SerializedName("port_noti")
    @Expose
    public String portNoti;
    @SerializedName("port_sale")
    @Expose
    public String portSale;
    @SerializedName("port_dashboard")
    @Expose
    public String portDashboard;
    @SerializedName("port_worktime")
    @Expose
    public String portWorktime;
    @SerializedName("port_profile")
    @Expose
    public String portProfile;
    @SerializedName("port_tracking")
    @Expose
    public String portTracking;
    @SerializedName("port_get_tracking")
    @Expose
    public String portGetTracking;
    @SerializedName("port_workfromhome")
    @Expose
    public String portWorkfromhome;
    /**
     * A missing key leaves this null rather than 0.
     */
    @SerializedName("keep_location_time")
    @Expose
    public Integer keepLocationTime;
    @SerializedName("allow_gallery")
    @Expose
    public String allowGallery;
    @SerializedName("allow_visit_shift")
    @Expose
    public String allowVisitShift;
    @SerializedName("allow_visit_cancel")
    @Expose
    public String allowVisitCancel;
    @SerializedName("sync_time")
    @Expose
    public String syncTime;
    @SerializedName("keep_picture_Visit")
    @Expose
    public String keepPictureVisit;
    @SerializedName("ftp_path")
    @Expose
    public String ftp_path;
    @SerializedName("ftp_user")
    @Expose
    public String ftp_user;
    @SerializedName("ftp_password")
    @Expose
    public String ftp_password;
    @SerializedName("user_time_zone")
    @Expose
    public String user_time_zone;
    @SerializedName("activity_done_status")
    @Expose
    public Integer activityDoneStatus;
    @SerializedName("DB_IP")
    @Expose
    public String DB_IP;
    @SerializedName("DB_Name")
    @Expose
    public String DB_Name;
    @SerializedName("DB_USER")
    @Expose
    public String DB_USER;
    @SerializedName("DB_PASS")
    @Expose
    public String DB_PASS;
    @SerializedName("status_config")
    @Expose
    public String status_config;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("dep_profile")
    @Expose
    public String dep_profile;
    @SerializedName("token_key")
    @Expose
    public String token_key;
    @SerializedName("scan_qr_status")
    @Expose
    public String scan_qr_status;
    @SerializedName("tracking_report_stop")
    @Expose
    public String tracking_report_stop;
    @SerializedName("user_rank")
    @Expose
    public String user_rank;
    @SerializedName("host")
    @Expose
    public String host;
    @SerializedName("title_text")
    @Expose
    public String title_text;
    /**
     * Primitive like status: a missing key gives 0, not null.
     */
    @SerializedName("accept_cookie")
    @Expose
    public int accept_cookie;
    /**
     * The key begins with a capital P while the field does not; Gson matches the key text, not the
     * field name.
     */
    @SerializedName("Packet_type")
    @Expose
    public int packet_type;
    @SerializedName("Packet_worktime_pic")
    @Expose
    public int packet_worktime_pic;

    /**
     * Getters cover only these few fields and return the stored value as it is, null included.
     */
    public String getAllowGallery() {
        return allowGallery;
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

    public String getUser_time_zone() {
        return user_time_zone;
    }

    /**
     * Returns 0 when the reply had no Packet_type key, as the field is primitive.
     */
    public int getPacket_type() {
        return packet_type;
    }

    public int getPacket_worktime_pic() {
        return packet_worktime_pic;
    }
}
