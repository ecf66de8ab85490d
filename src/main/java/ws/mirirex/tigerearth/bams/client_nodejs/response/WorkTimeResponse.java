/*
 * Maps a JSON reply with Gson: "source_detail" holds SourceDetail entries with a status, a string
 * row count and a "data" list of Datum records. Each record has the work date, user and member id,
 * start and end times, start and end coordinates, start and end addresses in two languages, a
 * remark and audit fields.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkTimeResponse {

    /**
     * Has no initializer, but as an object field it is null until Gson fills it from the key.
     */
    @SerializedName("source_detail")
    @Expose
    public List<SourceDetail> sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";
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
             * The keys are spelled "longtitude_start" and "longtitude_end"; Gson matches
             * annotation text exactly, so keep these spellings even if the fields are renamed.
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

            /**
             * The field ends in _th, but its key is plain "address_start", as "address_end" is
             * below; only the English addresses use "_en" keys.
             */
            @SerializedName("address_start")
            @Expose
            public String address_start_th = "";

            @SerializedName("address_end")
            @Expose
            public String address_end_th = "";

            @SerializedName("address_start_en")
            @Expose
            public String address_start_en = "";

            @SerializedName("address_end_en")
            @Expose
            public String address_end_en = "";

            @SerializedName("remark")
            @Expose
            public String remark = "";
            @SerializedName("cdate")
            @Expose
            public String cdate = "";
            @SerializedName("work_id")
            @Expose
            public String workId = "";
            @SerializedName("mdate")
            @Expose
            public String mdate = "";
            @SerializedName("mby")
            @Expose
            public String mby = "";

        }

    }

}
