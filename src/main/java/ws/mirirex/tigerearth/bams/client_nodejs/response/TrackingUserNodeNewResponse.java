/*
 * Maps a JSON reply with Gson: "source_detail" holds SourceDetail entries, each with a status and
 * a "data" list of Datum rows. Each row describes one visit plan line: customer, status texts in
 * two languages, planned and actual times, position, device readings and Thai/English place names.
 * Every mapped field except id is a String, so lat, battery, mileage and similar values must be
 * parsed by the caller. runnumber is the only field without annotations.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingUserNodeNewResponse {

    /**
     * Null when the key is missing. SourceDetail and Datum are non-static inner classes, so Gson
     * cannot call their constructors and field initializers may not be applied.
     */
    @SerializedName("source_detail")
    @Expose
    public List<SourceDetail> sourceDetail = null;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status;
        /**
         * Left null if the entry has no "data" key.
         */
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        public class Datum {

            @SerializedName("id")
            @Expose
            public Integer id;
            @SerializedName("Cust_id")
            @Expose
            public String Cust_id;
            @SerializedName("Cust_name")
            @Expose
            public String Cust_name;
            @SerializedName("visit_plan_line_id")
            @Expose
            public String visit_plan_line_id;
            @SerializedName("status_code")
            @Expose
            public String status_code;
            @SerializedName("status_name_en")
            @Expose
            public String status_name_en;
            @SerializedName("status_name_th")
            @Expose
            public String status_name_th;
            /**
             * Planned, sort and actual times are kept as raw strings, and no date parsing happens
             * here.
             */
            @SerializedName("Visit_plan_start")
            @Expose
            public String Visit_plan_start;
            @SerializedName("Visit_plan_end")
            @Expose
            public String Visit_plan_end;
            @SerializedName("Datesort")
            @Expose
            public String Datesort;
            @SerializedName("S_time")
            @Expose
            public String S_time;
            @SerializedName("End_time")
            @Expose
            public String End_time;
            @SerializedName("Status_Diff_time")
            @Expose
            public String Status_Diff_time;
            @SerializedName("emp_name")
            @Expose
            public String emp_name;
            /**
             * Coordinates arrive as strings; convert them before arithmetic, where a null or
             * non-numeric value makes the parse fail.
             */
            @SerializedName("lat")
            @Expose
            public String lat;
            @SerializedName("lon")
            @Expose
            public String lon;
            @SerializedName("accuracy")
            @Expose
            public String accuracy;
            @SerializedName("heading")
            @Expose
            public String heading;
            @SerializedName("userimg")
            @Expose
            public String userimg;
            @SerializedName("speedavr")
            @Expose
            public String speedavr;
            @SerializedName("traveldis")
            @Expose
            public String traveldis;
            @SerializedName("mileage")
            @Expose
            public String mileage;
            @SerializedName("battery")
            @Expose
            public String battery;
            @SerializedName("visit_real_in")
            @Expose
            public String visit_real_in;
            @SerializedName("visit_real_out")
            @Expose
            public String visit_real_out;
            @SerializedName("Bams_modifydate")
            @Expose
            public String Bams_modifydate;

            /**
             * Gson matches the annotation text case-sensitively, not the field name, so mixed key
             * casing such as "Bams_modifydate" next to "district_th" must be kept exactly.
             */
            @SerializedName("district_th")
            @Expose
            public String district_th;

            @SerializedName("district_en")
            @Expose
            public String district_en;

            @SerializedName("province_th")
            @Expose
            public String province_th;

            @SerializedName("province_en")
            @Expose
            public String province_en;
            @SerializedName("sub_district_th")
            @Expose
            public String sub_district_th;

            @SerializedName("sub_district_en")
            @Expose
            public String sub_district_en;



            public int runnumber = 0;

        }

    }

}
