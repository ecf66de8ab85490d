/*
 * Models a response for Gson: a status, a row count and a list of Datum rows. @SerializedName
 * makes Gson use the JSON key named there rather than the Java field name. @Expose only matters
 * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation. All fields are public
 * and mutable.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkTimeHistory {

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * count_row is mapped to a String, so a caller who needs a number must parse it, and nothing
     * checks it against the size of data.
     */
    @SerializedName("count_row")
    @Expose
    public String countRow;

    /**
     * Starts null and stays null when the JSON has no data key, so callers must null-check before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;



    /**
     * Datum is a non-static inner class, so code outside WorkTimeHistory must create it through an
     * enclosing instance, as in outer.new Datum(...).
     */
    public  class Datum {

        @SerializedName("username")
        @Expose
        public String username;

        @SerializedName("firstname")
        @Expose
        public String firstname;

        @SerializedName("lastname")
        @Expose
        public String lastname;

        @SerializedName("Department_name")
        @Expose
        public String departmentName;

        @SerializedName("workdate")
        @Expose
        public String workdate;

        @SerializedName("workstarttime")
        @Expose
        public String workstarttime;

        @SerializedName("workstartdate")
        @Expose
        public String workstartdate;

        @SerializedName("workenddate")
        @Expose
        public String workenddate;

        @SerializedName("latitude_start")
        @Expose
        public String latitudeStart;

        @SerializedName("longtitude_start")
        @Expose
        public String longtitudeStart;

        @SerializedName("latitude_end")
        @Expose
        public String latitudeEnd;

        @SerializedName("longtitude_end")
        @Expose
        public String longtitudeEnd;

        @SerializedName("remark")
        @Expose
        public String remark;

        @SerializedName("str_work_date")
        @Expose
        public String strWorkDate;

        /**
         * Takes all fourteen row values in the same order as the field declarations.
         */
        public Datum(String username, String firstname, String lastname, String departmentName, String workdate, String workstarttime, String workstartdate, String workenddate, String latitudeStart, String longtitudeStart, String latitudeEnd, String longtitudeEnd, String remark, String strWorkDate) {
            this.username = username;
            this.firstname = firstname;
            this.lastname = lastname;
            this.departmentName = departmentName;
            this.workdate = workdate;
            this.workstarttime = workstarttime;
            this.workstartdate = workstartdate;
            this.workenddate = workenddate;
            this.latitudeStart = latitudeStart;
            this.longtitudeStart = longtitudeStart;
            this.latitudeEnd = latitudeEnd;
            this.longtitudeEnd = longtitudeEnd;
            this.remark = remark;
            this.strWorkDate = strWorkDate;

        }

        /**
         * Only workdate has a getter; the other thirteen fields are read directly.
         */
        public String getWorkdate() {
            return workdate;
        }
    }
}
