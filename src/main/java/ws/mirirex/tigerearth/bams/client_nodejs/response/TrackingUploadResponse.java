/*
 * Maps a JSON reply with Gson: the top-level "source_detail" array becomes SourceDetail objects.
 * Each has a status string and a "data" list of Datum rows holding a GPS date, a work status, a
 * location id and an Integer type code that defaults to 0.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingUploadResponse {


    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status = "";

        @SerializedName("data")
        @Expose
        public List<Datum> data = null;


        public class Datum {

            @SerializedName("date_gps")
            @Expose
            public String date_gps = "";

            @SerializedName("status_wt")
            @Expose
            public String status_wt ;

            @SerializedName("locationId")
            @Expose
            public String locationId ;

            @SerializedName("type_status")
            @Expose
            public Integer type_status = 0 ;




        }

    }

    /**
     * Stays null when the reply has no such key, so check it before iterating.
     */
    @SerializedName("source_detail")
    @Expose
    public List<SourceDetail> source_detail = null;

}
