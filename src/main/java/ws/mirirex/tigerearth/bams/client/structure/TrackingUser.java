/*
 * Carries a tracking request's username, selected date and license, and holds the parsed reply
 * under source_detail. The reply has a status and battery string, a plan list of visit counts, and
 * a data list with one entry per visit, each with its own activity list. Only the reply fields
 * have @Expose and explicit JSON keys. The three private request fields use their Java names, and
 * whether Gson writes them depends on how the Gson instance is configured.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingUser
{
    /**
     * Null until a reply is parsed into it, because the constructor never sets it, so readers must
     * check for null before going deeper.
     */
    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    private String username;
    private String date_selected;
    private String license;

    public TrackingUser(String username,String date_selected,String license)
    {
        this.username = username;
        this.date_selected = date_selected;
        this.license = license;
    }
    public class SourceDetail
    {
        @SerializedName("status")
        @Expose
        public String status = "";

        @SerializedName("battery")
        @Expose
        public String battery = "";

        @SerializedName("plan")
        @Expose
        public List<Plan> plan = null;

        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        public class Datum {

            /**
             * Carries no annotations, so an expose-only Gson never fills it. It keeps 0 until code
             * sets it, unless a default Gson reads a runnumber key.
             */
            public int runnumber = 0;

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
             * The key here is spelled longtitude_now while the in and out keys use longitude. Each
             * name must match the reply exactly, or the field keeps its initializer.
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

            @SerializedName("work_date_in")
            @Expose
            public String work_date_in = "";

            @SerializedName("work_date_out")
            @Expose
            public String work_date_out = "";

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

            @SerializedName("Tag")
            @Expose
            public String tag = "";

            /**
             * Like plan and data, this list is null when the visit entry has no Activity key.
             */
            @SerializedName("Activity")
            @Expose
            public List<Activity> activity = null;

            public class Activity {

                @SerializedName("status")
                @Expose
                public String status = "";

                @SerializedName("activity")
                @Expose
                public String activity = "";

            }

        }


        public class Plan
        {
            @SerializedName("visited")
            @Expose
            public String visited = "0";

            @SerializedName("visiting")
            @Expose
            public String visiting = "0";

            @SerializedName("wait")
            @Expose
            public String wait = "0";

            @SerializedName("cancel")
            @Expose
            public String cancel = "0";


            /**
             * total is an int while the four counters are strings initialized to "0". Gson throws
             * if total arrives as a non-numeric value.
             */
            @SerializedName("total")
            @Expose
            public int total = 0;
        }

    }
}
