/*
 * Parses a status, a row count and a list of settings, each with an id, name, status, creation
 * date and modification date, all as strings.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SysSettingResponse {

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("count_row")
    @Expose
    public String countRow = "";
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("Setting_ID")
        @Expose
        public String settingID = "";
        @SerializedName("Setting_NAME")
        @Expose
        public String settingNAME = "";
        /**
         * The setting status is text, so a caller testing it compares strings, e.g.
         * "1".equals(settingSTATUS), rather than numbers.
         */
        @SerializedName("Setting_STATUS")
        @Expose
        public String settingSTATUS = "";
        @SerializedName("Created_Date")
        @Expose
        public String createdDate = "";
        @SerializedName("Modified_Date")
        @Expose
        public String modifiedDate = "";

    }

}
