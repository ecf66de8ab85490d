/*
 * Maps a JSON reply with Gson: a status plus a "customer" list, each entry linking an APP_ID to
 * its CUSTOMER_CODE and MODIFIED_DATE.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadCustomerNodeResponse {


    public class Customer {

        @SerializedName("APP_ID")
        @Expose
        public String APP_ID = "";

        @SerializedName("CUSTOMER_CODE")
        @Expose
        public String CUSTOMER_CODE = "";

        @SerializedName("MODIFIED_DATE")
        @Expose
        public String MODIFIED_DATE = "";

    }

    @SerializedName("status")
    @Expose
    public String status = "";

    /**
     * Null when the key is absent; check it before iterating.
     */
    @SerializedName("customer")
    @Expose
    public List<Customer> customer = null;

}
