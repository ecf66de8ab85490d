/*
 * Maps an upload reply with a status string and a customer list whose entries are parsed as
 * UploadCustomerNodeResponse.Customer, so their fields come from that class.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ws.mirirex.tigerearth.bams.client_nodejs.response.UploadCustomerNodeResponse;

public class UploadCustomerResponseBody {


    @SerializedName("status")
    @Expose
    public String status = "";

    @SerializedName("customer")
    @Expose
    public List<UploadCustomerNodeResponse.Customer> customer = null;

    /**
     * Holds three strings under upper-case keys, each initialized to "".
     */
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
}
