/*
 * Maps a reply listing members with their latest position, battery, tracking and online state,
 * device, department and last customer visit. The members are grouped under "source_detail" blocks
 * that each carry a status. Callers walk sourceDetail, then each block's data list, one Datum per
 * member, and every member value is a string.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberStatusOnMapResponse{


    /**
     * No initializer, so this is null when the key is missing; the same holds for each block's
     * data and status.
     */
    @SerializedName("source_detail")
    @Expose
    public List<SourceDetail> sourceDetail;

    public class SourceDetail {

        @SerializedName("data")
        @Expose
        public List<Datum> data;
        @SerializedName("status")
        @Expose
        public String status;




        public class Datum {

            @SerializedName("username")
            @Expose
            public String username = "";
            @SerializedName("firstname")
            @Expose
            public String firstname = "";
            @SerializedName("lastname")
            @Expose
            public String lastname = "";
            @SerializedName("userimg")
            @Expose
            public String userimg = "";
            /**
             * Kept as text; a numeric JSON value is stored as its digits, e.g. battery 85 becomes
             * "85".
             */
            @SerializedName("update_date")
            @Expose
            public String updateDate = "";
            @SerializedName("latitude_now")
            @Expose
            public String latitudeNow = "";
            /**
             * Coordinates come as strings, so latitudeNow and longtitudeNow must be parsed, e.g.
             * "100.5" via Double.parseDouble, after checking for an empty or null value.
             */
            @SerializedName("longtitude_now")
            @Expose
            public String longtitudeNow = "";
            @SerializedName("c_track")
            @Expose
            public String cTrack = "";
            @SerializedName("c_track2")
            @Expose
            public String cTrack2 = "";
            @SerializedName("battery")
            @Expose
            public String battery = "";
            @SerializedName("Tracking_status")
            @Expose
            public String Tracking_status = "";
            @SerializedName("online")
            @Expose
            public String online = "";
            @SerializedName("Department_name")
            @Expose
            public String departmentName = "";
            @SerializedName("device")
            @Expose
            public String device = "";

            @SerializedName("Last_Cust_visit")
            @Expose
            public String Last_Cust_visit = "";
            @SerializedName("Last_visit_status")
            @Expose
            public String Last_visit_status = "";
            @SerializedName("Last_Visit_date")
            @Expose
            public String Last_Visit_date = "";
        }
    }


}
