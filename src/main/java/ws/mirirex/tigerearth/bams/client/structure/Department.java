/*
 * Acts both as the body of a request carrying username, last update date, device and license, and
 * as the shape of the reply under "source_detail". The field typed SourceDetailEnd reads "data" as
 * one string. SourceDetail describes the other shape, where "data" is a list of department rows.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Department
{
    /**
     * Fills only the four request fields, so sourceDetail is left null.
     */
    public Department(String username, String last_update_date, String device, String license)
    {
        this.username=username;
        this.last_update_date=last_update_date;
        this.device=device;
        this.license=license;
    }

    private String username;
    private String last_update_date;
    private String device;
    private String license;


    /**
     * Because this field is typed SourceDetailEnd, "data" in this reply is read as a single
     * string, not a list.
     */
    @SerializedName("source_detail")
    @Expose
    public SourceDetailEnd sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status="";
        @SerializedName("count_row")
        @Expose
        public String countRow="";
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        /**
         * One department row. Its keys keep the server's mixed case, such as "Department_id", and
         * every value, the date fields included, stays as text.
         */
        public class Datum {

            @SerializedName("Department_id")
            @Expose
            public String departmentId="";
            @SerializedName("Department_name")
            @Expose
            public String departmentName="";
            @SerializedName("cdate")
            @Expose
            public String cdate="";
            @SerializedName("mddate")
            @Expose
            public String mddate="";
            @SerializedName("cby")
            @Expose
            public String cby="";
            @SerializedName("mby")
            @Expose
            public String mby="";
            @SerializedName("type")
            @Expose
            public String type="";
            @SerializedName("active")
            @Expose
            public String active="";

        }

    }

    /**
     * Uses the same status and count_row keys as SourceDetail, but data is a plain string that
     * defaults to null.
     */
    public class SourceDetailEnd {

        @SerializedName("status")
        @Expose
        public String status="";
        @SerializedName("count_row")
        @Expose
        public String countRow="";
        @SerializedName("data")
        @Expose
        public String data=null;

    }

}
