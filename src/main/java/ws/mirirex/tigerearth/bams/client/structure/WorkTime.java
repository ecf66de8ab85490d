/*
 * Carries a work-time request's username, last update date, device and license. It holds the
 * parsed reply under source_detail as a status, a count_row string and a list of work records with
 * start and end times and coordinates. Two other reply shapes reuse status and count_row but type
 * data as a string or a boolean.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkTime
{
    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    private String username;
    private String last_update_date;
    private String device;
    private String license;


    /**
     * The fourth parameter is spelled licence but is stored in the field license.
     */
    public WorkTime(String username, String last_update_date,String device,String licence)
    {
        this.username = username;
        this.last_update_date = last_update_date;
        this.device = device;
        this.license = licence;
    }

    public class SourceDetailEnd {

        @SerializedName("status")
        @Expose
        public String status = "";

        @SerializedName("count_row")
        @Expose
        public String countRow = "";

        /**
         * Gson matches the JSON type to the field type. A reply whose data is an array therefore
         * fails to parse into this class, and one whose data is a string fails in SourceDetail.
         */
        @SerializedName("data")
        @Expose
        public String data = "";

    }

    public class SourceDetailFull {

        @SerializedName("status")
        @Expose
        public String status = "";

        @SerializedName("count_row")
        @Expose
        public String countRow = "";

        /**
         * A Boolean with no initializer, so it is null rather than false when data is absent, and
         * unboxing it unchecked throws NullPointerException.
         */
        @SerializedName("data")
        @Expose
        public Boolean data;

    }

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";

        /**
         * count_row is held as a string, so it must be parsed before any arithmetic.
         */
        @SerializedName("count_row")
        @Expose
        public String countRow = "";

        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        public class Datum {

            @SerializedName("id")
            @Expose
            public String id = "";

            @SerializedName("work_date")
            @Expose
            public String workDate = "";

            @SerializedName("username")
            @Expose
            public String username = "";

            @SerializedName("member_id")
            @Expose
            public String memberId = "";

            @SerializedName("work_start_time")
            @Expose
            public String workStartTime = "";

            @SerializedName("work_end_time")
            @Expose
            public String workEndTime = "";

            @SerializedName("latitude_start")
            @Expose
            public String latitudeStart = "";

            /**
             * The start and end longitude keys use the longtitude spelling, so replies must send
             * exactly these names.
             */
            @SerializedName("longtitude_start")
            @Expose
            public String longtitudeStart = "";

            @SerializedName("latitude_end")
            @Expose
            public String latitudeEnd = "";

            @SerializedName("longtitude_end")
            @Expose
            public String longtitudeEnd = "";

            @SerializedName("remark")
            @Expose
            public String remark = "";

            @SerializedName("cdate")
            @Expose
            public String cdate = "";

            @SerializedName("work_id")
            @Expose
            public String workId = "";

        }

    }
}
