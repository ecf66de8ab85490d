/*
 * Request of username, last update date, device and license. The reply lists settings, each with
 * id, name, status, and created and modified dates. SourceDetailEnd is the alternative shape that
 * reads data as one string.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SystemSetting
{
    public SystemSetting(String username, String last_update_date, String device, String licencse)
    {
        this.username=username;
        this.last_update_date=last_update_date;
        this.device=device;
        this.license=licencse;
    }

    private String username;
    private String last_update_date;
    private String device;
    private String license;


    /**
     * Typed SourceDetail, so data is parsed as an array of setting rows.
     */
    @SerializedName("source_detail")
    @Expose
    public SourceDetail sourceDetail;

    public class SourceDetail {

        @SerializedName("status")
        @Expose
        public String status="";
        @SerializedName("count_row")
        @Expose
        public String countRow="";
        @SerializedName("data")
        @Expose
        public List<Datum> data = null;

        public class Datum {

            /**
             * The keys mix upper-case parts such as "Setting_STATUS", and the Java names follow
             * them, as in settingSTATUS.
             */
            @SerializedName("Setting_ID")
            @Expose
            public String settingID="";
            @SerializedName("Setting_NAME")
            @Expose
            public String settingNAME="";
            /**
             * settingSTATUS is a string, so callers compare text values, not booleans.
             */
            @SerializedName("Setting_STATUS")
            @Expose
            public String settingSTATUS="";
            @SerializedName("Created_Date")
            @Expose
            public String createdDate="";
            @SerializedName("Modified_Date")
            @Expose
            public String modifiedDate="";

        }

    }

    public class SourceDetailEnd {

        @SerializedName("status")
        @Expose
        public String status="";
        @SerializedName("count_row")
        @Expose
        public String countRow="";
        @SerializedName("data")
        @Expose
        public String data="";

    }

}
