/*
 * Maps a JSON reply with Gson: each SourceDetail under "source_detail" carries a status, a battery
 * string, a "plan" list of Plan counters and a "data" list of Datum visit rows. A Datum may also
 * hold an "Activity" list of status/activity pairs. These are non-static inner classes, which Gson
 * creates without running their constructors, so the "" initializers may not apply and a missing
 * key can leave a field null.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingUserNodeResponse {

    @SerializedName("source_detail")
    @Expose
    public List<SourceDetail> sourceDetail = null;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("plan")
        @Expose
        public List<Plan> plan = null;
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;
        /**
         * Battery for the whole entry, separate from the battery string carried on each Datum row.
         */
        @SerializedName("battery")
        @Expose
        public String battery;

        public class Datum {

            @SerializedName("id")
            @Expose
            public Integer id;
            public int runnumber = 0 ;

            @SerializedName("visit_plan_line_id")
            @Expose
            public String visitPlanLineId = "";

            @SerializedName("username")
            @Expose
            public String username = "";

            @SerializedName("CustomerName")
            @Expose
            public String CustomerName = "";

            @SerializedName("latitude_now")
            @Expose
            public String latitudeNow = "";
            /**
             * The key here is spelled "longtitude_now", while the in/out keys use "longitude";
             * Gson needs each annotation string to match exactly.
             */
            @SerializedName("longtitude_now")
            @Expose
            public String longtitudeNow = "";
            @SerializedName("latitude_in")
            @Expose
            public String latitudeIn = "";
            @SerializedName("longitude_in")
            @Expose
            public String longitudeIn = "";
            @SerializedName("latitude_out")
            @Expose
            public String latitudeOut = "";
            @SerializedName("longitude_out")
            @Expose
            public String longitudeOut = "";
            @SerializedName("visit_date_in")
            @Expose
            public String visitDateIn = "";
            @SerializedName("visit_date_out")
            @Expose
            public String visitDateOut = "";
            @SerializedName("update_date")
            @Expose
            public String updateDate = "";
            @SerializedName("tracking_status")
            @Expose
            public String trackingStatus = "";
            @SerializedName("visit_status")
            @Expose
            public String visitStatus = "";
            @SerializedName("battery")
            @Expose
            public String battery = "";

            /**
             * Matched against the capitalised key "Tag", since Gson key matching is
             * case-sensitive.
             */
            @SerializedName("Tag")
            @Expose
            public String tag = "";

            @SerializedName("speedavr")
            @Expose
            public String speedavr = "";

            public class Activity {

                @SerializedName("status")
                @Expose
                public String status = "";
                @SerializedName("activity")
                @Expose
                public String activity = "";

            }



            /**
             * Read from the capitalised key "Activity"; stays null when the row has none.
             */
            @SerializedName("Activity")
            @Expose
            public List<Activity> activity = null;
        }

        /**
         * Visit counts (total, wait, visited, cancel, visiting) as boxed Integers; a missing count
         * is null and throws if unboxed.
         */
        public class Plan {

            @SerializedName("total")
            @Expose
            public Integer total;
            @SerializedName("wait")
            @Expose
            public Integer wait;
            @SerializedName("visited")
            @Expose
            public Integer visited;
            @SerializedName("cancel")
            @Expose
            public Integer cancel;
            @SerializedName("visiting")
            @Expose
            public Integer visiting;

        }

    }
}
