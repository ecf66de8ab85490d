/*
 * Maps a reply whose "source_detail" array holds blocks, each with a status, a row count and a
 * list of department id/name pairs; callers walk sourceDetail, then each block's data.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentResponse{


    @SerializedName("source_detail")
    @Expose
    public List<SourceDetail> sourceDetail;

    public class SourceDetail {

        @SerializedName("data")
        @Expose
        public List<Datum> data;
        /**
         * Read as Integer from "row", so a missing key leaves it null and a non-numeric value
         * makes Gson throw during parsing.
         */
        @SerializedName("row")
        @Expose
        public Integer countRow;
        @SerializedName("status")
        @Expose
        public String status;




        public class Datum {

            @SerializedName("Department_id")
            @Expose
            public String departmentId;
            @SerializedName("Department_name")
            @Expose
            public String departmentName;

        }
    }


}
