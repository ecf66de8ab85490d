/*
 * Holds one department row: id, name, code, creator, creation date, active flag and member count.
 * Setters let a caller change the active flag or the name after parsing.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectGroupResponse {

    @SerializedName("Department_id")
    @Expose
    public String departmentId;
    @SerializedName("Department_name")
    @Expose
    public String departmentName;
    @SerializedName("Department_code")
    @Expose
    public String Department_code;
    @SerializedName("cby")
    @Expose
    public String cby;
    @SerializedName("cdate")
    @Expose
    public String cdate;
    @SerializedName("active")
    @Expose
    public String active;
    /**
     * A count kept as String, so a numeric JSON value arrives as its text and must be parsed
     * before arithmetic.
     */
    @SerializedName("count_user_in_group")
    @Expose
    public String count_user_in_group;

    public void setActive(String active) {
        this.active = active;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
