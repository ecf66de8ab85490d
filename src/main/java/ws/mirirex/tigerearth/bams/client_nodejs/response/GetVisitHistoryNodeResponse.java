/*
 * Parses a visit history reply: a reply-level status and message, then a list of visits. Each
 * visit carries its plan line id, visit status, start and end times, check-in and check-out times,
 * customer identity and address, coordinates, a beacon id and an Auto_checkin flag. Every value
 * except Auto_checkin is text, so callers convert dates and coordinates themselves.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVisitHistoryNodeResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";
    @SerializedName("data")
    @Expose
    public ArrayList<Data> data = null;

    public class Data {

        @SerializedName("visit_plan_line_id")
        @Expose
        public String visit_plan_line_id = "";
        /**
         * Distinct from the outer status: this one belongs to a single visit, while the outer one
         * sits at reply level.
         */
        @SerializedName("status")
        @Expose
        public String status = "";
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
        @SerializedName("CUSTOMER_CODE")
        @Expose
        public String CUSTOMER_CODE = "";
        @SerializedName("CUSTOMERNAME")
        @Expose
        public String CUSTOMERNAME = "";
        @SerializedName("CUSTOMER_ADDRESS_ID")
        @Expose
        public String CUSTOMER_ADDRESS_ID = "";
        /**
         * Coordinates are strings, so a caller parses them, e.g. "13.75" becomes 13.75 via
         * Double.parseDouble, and must handle an empty or missing value before doing so.
         */
        @SerializedName("latitude")
        @Expose
        public String latitude = "";
        @SerializedName("longitude")
        @Expose
        public String longitude = "";
        @SerializedName("ADD_NUMBER")
        @Expose
        public String ADD_NUMBER = "";
        @SerializedName("MOO")
        @Expose
        public String MOO = "";
        @SerializedName("ROAD")
        @Expose
        public String ROAD = "";
        @SerializedName("SOI")
        @Expose
        public String SOI = "";
        @SerializedName("DISTRICT")
        @Expose
        public String DISTRICT = "";
        @SerializedName("AMPHUR")
        @Expose
        public String AMPHUR = "";
        @SerializedName("PROVINCE")
        @Expose
        public String PROVINCE = "";
        @SerializedName("POSTCODE")
        @Expose
        public String POSTCODE = "";
        @SerializedName("TAMBOL")
        @Expose
        public String TAMBOL = "";
        @SerializedName("Beacon_id")
        @Expose
        public String Beacon_id = "";
        /**
         * The only int here; Gson reads a JSON number or a numeric string into it and throws on
         * any other text.
         */
        @SerializedName("Auto_checkin")
        @Expose
        public int Auto_checkin = 0;

    }
}
