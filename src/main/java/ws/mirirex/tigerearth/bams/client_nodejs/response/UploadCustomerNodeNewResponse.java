/*
 * Maps a JSON reply with Gson: a status, a message from the key "massage", a response_date string,
 * and a "data" list tying each CUSTOMER_CODE to an APP_ID and MODIFIED_DATE.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadCustomerNodeNewResponse {


    public class Data {

        @SerializedName("CUSTOMER_CODE")
        @Expose
        public String CUSTOMER_CODE = "";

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

    @SerializedName("response_date")
    @Expose
    public String response_date = "";

    /**
     * Left null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public List<Data> data = null;

}
