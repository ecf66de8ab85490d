/*
 * Maps a JSON reply with Gson: a top-level status plus one Source_detail object, not a list. That
 * object holds its own status, a filter string and a "data" list of user rows with names,
 * department and sale_price.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserByDateResponse {


    public class Data {

        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("firstname")
        @Expose
        public String firstname;
        @SerializedName("lastname")
        @Expose
        public String lastname;
        @SerializedName("Department_name")
        @Expose
        public String Department_name;
        /**
         * Primitive int: a missing or null value leaves 0, and a decimal such as 12.5 makes Gson
         * fail to parse.
         */
        @SerializedName("sale_price")
        @Expose
        public int sale_price;

    }

    public class Source_detail {

        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("filter")
        @Expose
        public String filter;
        @SerializedName("data")
        @Expose
        public List<Data> data = null;

    }

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("source_detail")
    @Expose
    public Source_detail source_detail;


}
