/*
 * Parses a status, a message under "massage" and a list of records, each with a
 * visit_plan_line_id, an answer text and a path string; data remains null when the reply carries
 * no "data" array.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVisitActivityNodeResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";
    @SerializedName("data")
    @Expose
    public ArrayList<Data> data = null;

    public class Data {

        @SerializedName("visit_plan_line_id")
        @Expose
        public String visit_plan_line_id = "";
        @SerializedName("answer")
        @Expose
        public String answer = "";
        @SerializedName("path")
        @Expose
        public String path = "";

    }
}
