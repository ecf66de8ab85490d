/*
 * Carries one member record parsed by Gson: account, department, role, contact, creation and
 * per-user configuration fields. No field has an initializer, so each String is null and type is 0
 * whenever its key is missing. The only behavior is setActive, which overwrites active after
 * parsing.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMemberResponse {

    /**
     * Gson matches keys case-sensitively, so "Username" here and "username" below fill two
     * separate fields, and "Lastname" and "lastname" do the same; read whichever one the reply
     * actually sends.
     */
    @SerializedName("Username")
    @Expose
    public String Username;
    @SerializedName("Department_id")
    @Expose
    public String Department_id;
    @SerializedName("Department_name")
    @Expose
    public String Department_name;
    @SerializedName("Lastname")
    @Expose
    public String Lastname;
    @SerializedName("role_id")
    @Expose
    public String role_id;
    @SerializedName("role_name")
    @Expose
    public String role_name;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("useremail")
    @Expose
    public String useremail;
    @SerializedName("usertel")
    @Expose
    public String usertel;
    @SerializedName("cby")
    @Expose
    public String cby;
    @SerializedName("cdate")
    @Expose
    public String cdate;
    @SerializedName("Create_by")
    @Expose
    public String Create_by;
    @SerializedName("Create_date")
    @Expose
    public String Create_date;
    @SerializedName("remark")
    @Expose
    public String remark;
    @SerializedName("active")
    @Expose
    public String active;
    @SerializedName("c_fullname")
    @Expose
    public String c_fullname;
    @SerializedName("dep_id")
    @Expose
    public String dep_id;
    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("host")
    @Expose
    public String host;
    @SerializedName("user_rank")
    @Expose
    public String user_rank;
    /**
     * Primitive int, so an absent key yields 0 rather than null; Gson also accepts a numeric
     * string such as "2".
     */
    @SerializedName("type")
    @Expose
    public int type;
    @SerializedName("status_config")
    @Expose
    public String status_config;
    @SerializedName("start_background_config")
    @Expose
    public String start_background_config;
    /**
     * Read from "gps_config" despite the different field name, and tracking_upload_config below
     * reads "tracking_config"; only the annotation decides the key.
     */
    @SerializedName("gps_config")
    @Expose
    public String keep_gps_config;
    @SerializedName("over_speed_config")
    @Expose
    public String over_speed_config;
    @SerializedName("tracking_config")
    @Expose
    public String tracking_upload_config;
    @SerializedName("accuracy_config")
    @Expose
    public String accuracy_config;

    public void setActive(String active) {
        this.active = active;
    }

}
