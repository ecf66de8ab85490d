/*
 * Gson reads a customer-limit reply into a numeric status, a message from "msg" and a list of
 * inner Data entries, each with its own status and message.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckCustomerLimitResponse {
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("msg")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public ArrayList<Data> data;
    /**
     * The status inside each entry is a String, unlike the outer Integer status, so the two are
     * compared differently.
     */
    public class Data {
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("msg")
        @Expose
        public String message;

    }
}
