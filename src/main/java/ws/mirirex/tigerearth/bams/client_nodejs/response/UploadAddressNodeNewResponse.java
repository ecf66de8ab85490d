/*
 * Maps a JSON reply with Gson: a status, a message read from the key "massage", and a "data" list
 * pairing each customer address id with an app id and modification date.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadAddressNodeNewResponse {


    public class Data {

        @SerializedName("CUSTOMER_ADDRESS_ID")
        @Expose
        public String CUSTOMER_ADDRESS_ID = "";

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
     * Null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    public List<Data> data = null;

}
