/*
 * Receives the login reply through Gson. It holds the status and message, the user's identity,
 * role and department, configuration strings, and the notification window.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login
{
    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("msg")
    @Expose
    public String msg = "";
    /**
     * The Java field Username maps to the lowercase "username" key.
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
    @SerializedName("module_access")
    @Expose
    public String module_access = "";
    @SerializedName("app_main_page")
    @Expose
    public String app_main_page = "";
    @SerializedName("security_Guard")
    @Expose
    public String security_Guard = "";
    /**
     * These flag fields hold digit strings defaulting to "1" or "0". The class has only its
     * implicit no-argument constructor, so Gson runs these initializers. A key missing from the
     * reply therefore keeps its default; for example, no "dashboard" key leaves "1".
     */
    @SerializedName("dashboard")
    @Expose
    public String dashboard = "1";
    @SerializedName("sale_record")
    @Expose
    public String sale_record = "0";
    @SerializedName("force_activity")
    @Expose
    public String force_activity = "0";
    @SerializedName("noti_worktime")
    @Expose
    public String noti_worktime = "0";
    /**
     * The notification window bounds are time-of-day text with milliseconds, defaulting to 08:00
     * through 17:00. They stay strings and are not parsed here.
     */
    @SerializedName("noti_start")
    @Expose
    public String noti_start = "08:00:00.000";
    @SerializedName("noti_end")
    @Expose
    public String noti_end = "17:00:00.000";
}
