/*
 * Maps a JSON reply with Gson: a status, a message from the key "massage", and a "data" list of
 * visit records. Each record holds the customer id, name and address number, the plan line id and
 * user, planned and actual in/out times, in/out coordinates, a status and create/update fields.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VisitHistoryResponse {

    /**
     * The lowercase class name data is also the list field's name below; Java keeps types and
     * fields apart, so ArrayList<data> names this class while .data names the field.
     */
    public class data {

        @SerializedName("cust_id")
        @Expose
        public String cust_id = "";

        @SerializedName("CUSTOMERNAME")
        @Expose
        public String CUSTOMERNAME = "";

        @SerializedName("ADD_NUMBER")
        @Expose
        public String ADD_NUMBER = "";

        @SerializedName("visit_plan_line_id")
        @Expose
        public String visit_plan_line_id = "";

        @SerializedName("username")
        @Expose
        public String username = "";

        @SerializedName("datetime")
        @Expose
        public String datetime = "";

        @SerializedName("datetime_end")
        @Expose
        public String datetime_end = "";

        @SerializedName("visit_date_in")
        @Expose
        public String visit_date_in = "";

        @SerializedName("visit_date_out")
        @Expose
        public String visit_date_out = "";

        /**
         * Coordinates are strings; parse them before any arithmetic.
         */
        @SerializedName("latitude_in")
        @Expose
        public String latitude_in = "";

        @SerializedName("latitude_out")
        @Expose
        public String latitude_out = "";

        @SerializedName("longitude_in")
        @Expose
        public String longitude_in = "";

        @SerializedName("longitude_out")
        @Expose
        public String longitude_out = "";

        @SerializedName("status")
        @Expose
        public String status = "";

        @SerializedName("create_by")
        @Expose
        public String create_by = "";

        @SerializedName("create_date")
        @Expose
        public String create_date = "";

        @SerializedName("update_date")
        @Expose
        public String update_date = "";
    }

    @SerializedName("status")
    @Expose
    public String status = "";

    @SerializedName("massage")
    @Expose
    public String massage = "";

    /**
     * Null when the key is missing.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<data> data = null;

}
