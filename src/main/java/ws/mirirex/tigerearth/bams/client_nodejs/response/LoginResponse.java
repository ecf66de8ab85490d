/*
 * Holds the login reply: user identity, role and department, contact data, two latitude and two
 * longitude values, module and feature switches, notification times, and port numbers kept as
 * strings. Gson builds it through the implicit no-argument constructor, so each initialized field
 * keeps its default when the reply omits that key. An explicit JSON null replaces the default with
 * null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("msg")
    @Expose
    public String msg = "";
    /**
     * The field name is capitalized but the wire key is lowercase "username"; only the annotation
     * matters for parsing.
     */
    @SerializedName("username")
    @Expose
    public String Username = "";
    @SerializedName("role_id")
    @Expose
    public String role_id = "";
    @SerializedName("role_name")
    @Expose
    public String role_name = "";

    @SerializedName("app_main_page")
    @Expose
    public String app_main_page = "";

    @SerializedName("firstname")
    @Expose
    public String firstname = "";
    @SerializedName("lastname")
    @Expose
    public String lastname = "";
    @SerializedName("dep_id")
    @Expose
    public String dep_id = "";
    @SerializedName("dep_name")
    @Expose
    public String dep_name = "";
    @SerializedName("emp_code")
    @Expose
    public String emp_code = "";
    @SerializedName("T_config")
    @Expose
    public String t_config = "";
    @SerializedName("Return_Values")
    @Expose
    public String Return_Values = "";
    @SerializedName("useremail")
    @Expose
    public String useremail = "";
    @SerializedName("usertel")
    @Expose
    public String usertel = "";
    @SerializedName("userimg")
    @Expose
    public String userimg = "";

    @SerializedName("user_rank")
    @Expose
    public String user_rank = "";

    /**
     * Boxed Float with no initializer, so each of the four coordinates is null when absent;
     * unboxing one into a float without a check throws NullPointerException.
     */
    @SerializedName("lat_1")
    @Expose
    public Float lat_1;
    @SerializedName("lat_2")
    @Expose
    public Float lat_2;
    @SerializedName("lng_1")
    @Expose
    public Float lng_1;
    @SerializedName("lng_2")
    @Expose
    public Float lng_2;


    @SerializedName("module_access")
    @Expose
    public String module_access = "";

    @SerializedName("module_visit")
    @Expose
    public String module_visit = "";

    /**
     * Flag defaults are text, not numbers: dashboard starts as "1" and the flags below as "0", so
     * comparisons must use string equality, e.g. "1".equals(dashboard).
     */
    @SerializedName("dashboard")
    @Expose
    public String dashboard = "1";

    @SerializedName("sale_record")
    @Expose
    public String sale_record = "0";

    @SerializedName("noti_worktime")
    @Expose
    public String noti_worktime = "0";

    /**
     * Time defaults follow hours:minutes:seconds.milliseconds, e.g. "08:00:00.000"; a reply value
     * in another format is stored unchanged, because nothing here parses it.
     */
    @SerializedName("noti_start")
    @Expose
    public String noti_start = "08:00:00.000";

    @SerializedName("noti_end")
    @Expose
    public String noti_end = "17:00:00.000";

    /**
     * Each port is a String. A reply without "port_other" leaves "5000", and Integer.parseInt is
     * needed to get a number, which throws on non-numeric text.
     */
    @SerializedName("port_other")
    @Expose
    public String port_other = "5000";

    @SerializedName("port_download")
    @Expose
    public String port_download = "1000";

    @SerializedName("port_download_visit")
    @Expose
    public String port_download_visit = "1251";

    @SerializedName("port_upload")
    @Expose
    public String port_upload = "2001";

    @SerializedName("port_noti")
    @Expose
    public String port_noti = "3001";


    @SerializedName("port_sale")
    @Expose
    public String port_sale = "3500";

    @SerializedName("port_dashboard")
    @Expose
    public String port_dashboard = "4000";

    @SerializedName("port_worktime")
    @Expose
    public String port_worktime = "6000";

    @SerializedName("port_profile")
    @Expose
    public String port_profile = "7000";

    @SerializedName("port_tracking")
    @Expose
    public String port_tracking = "8001";

    @SerializedName("port_get_tracking")
    @Expose
    public String port_get_tracking = "8500";

    @SerializedName("port_workfromhome")
    @Expose
    public String port_workfromhome = "9001";

    @SerializedName("Packet_type")
    @Expose
    public String Packet_type = "";

    /**
     * The one Integer among the flags: it reads a JSON number, defaults to 0 and, unlike the
     * String flags, becomes null if the reply sends null.
     */
    @SerializedName("accept_cookie")
    @Expose
    public Integer accept_cookie = 0;

    @SerializedName("force_activity")
    @Expose
    public String force_activity = "0";

    @SerializedName("security_Guard")
    @Expose
    public String security_Guard = "";

    @SerializedName("activity_done_status")
    @Expose
    public String activity_done_status = "0";

}
