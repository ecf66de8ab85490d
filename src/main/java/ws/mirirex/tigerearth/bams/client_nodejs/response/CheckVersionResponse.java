/*
 * Gson reads a version check reply into a status and a list of DataCheck entries. Each entry
 * carries license and version status, web address parts, an expiry date as text and a beacon
 * check-in number.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckVersionResponse {
    @SerializedName("status")
    @Expose
    public String status = "";

    @SerializedName("data")
    @Expose
    public List<DataCheck> data = null;

    public class DataCheck {

        @SerializedName("license_status")
        @Expose
        public String license_status = "";
        @SerializedName("version_status")
        @Expose
        public String version_status = "";
        @SerializedName("wep_ip")
        @Expose
        public String wep_ip = "";
        @SerializedName("wep_path")
        @Expose
        public String wep_path = "";
        @SerializedName("expire_date")
        @Expose
        public String expire_date = "";
        /**
         * A primitive int, so a missing key gives 0 rather than null, and that case cannot be told
         * apart from an explicit 0 in the reply.
         */
        @SerializedName("get_beacon_checkin")
        @Expose
        public int get_beacon_checkin = 0;
    }

}
