package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Pictures of one work-time record: status "200" with the in and out picture paths in data.
 */
public class WorkTmeUploadPicResponse {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("data")
    @Expose
    public ArrayList<Datum> data;

    public class Datum {
        @SerializedName("pic_path_start")
        @Expose
        public String pic_path_start;
        @SerializedName("path_out")
        @Expose
        public String path_out;
    }
}
