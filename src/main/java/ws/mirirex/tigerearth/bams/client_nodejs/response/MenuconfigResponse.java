/*
 * Parses a status and a list of menu configuration rows, each tying a role id to a menu and name
 * with create and modify stamps; filtering by role means comparing roleId strings.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuconfigResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    /**
     * Null when the reply has no "data" key, so check before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data;


    public class Datum {

        @SerializedName("role_id")
        @Expose
        public String roleId = "";
        @SerializedName("menu")
        @Expose
        public String menu = "";
        @SerializedName("name")
        @Expose
        public String name = "";
        @SerializedName("modify_date")
        @Expose
        public String modifyDate = "";
        @SerializedName("modify_by")
        @Expose
        public String modifyBy = "";
        @SerializedName("create_date")
        @Expose
        public String createDate = "";
        @SerializedName("create_by")
        @Expose
        public String createBy = "";

    }

}
