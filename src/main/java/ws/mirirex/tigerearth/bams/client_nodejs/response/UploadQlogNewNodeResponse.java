/*
 * Maps a JSON reply with Gson: a status, a message from the key "massage", and a "data" list where
 * each entry ties a question_log_id to an APP_ID and MODIFIED_DATE.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadQlogNewNodeResponse {


    public class Data {

        @SerializedName("question_log_id")
        @Expose
        public String question_log_id = "";

        @SerializedName("APP_ID")
        @Expose
        public String APP_ID = "";

        @SerializedName("MODIFIED_DATE")
        @Expose
        public String MODIFIED_DATE = "";

    }


    @SerializedName("status")
    @Expose
    public String status = "";

    @SerializedName("massage")
    @Expose
    public String massage = "";

    /**
     * Gson fills this as an ArrayList; a missing key leaves null.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<Data> data = null;

}
