/*
 * Gson reads a license check reply into a status, a message under the key "massage" and a list of
 * Data entries, each giving a username, database name and user email.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckLicenseNodeResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";

    /**
     * Stays null when the reply has no "data" key, so callers must null-check it before iterating.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<Data> data = null;

    public class Data {
        @SerializedName("username")
        @Expose
        public String username = "";
        @SerializedName("dbname")
        @Expose
        public String dbname = "";
        @SerializedName("useremail")
        @Expose
        public String useremail = "";
    }

}
