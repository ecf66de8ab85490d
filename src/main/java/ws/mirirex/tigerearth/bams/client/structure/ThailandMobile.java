/*
 * Request of username, last update date, device and license. The reply lists rows of TAM, AMP and
 * PRO ids and names, with a postcode and dates. SourceDetailEnd is the alternative shape, where
 * data is a single string.
 */
package ws.mirirex.tigerearth.bams.client.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThailandMobile
{
    public ThailandMobile(String username, String last_update_date, String device, String licencse)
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
             * Java names copy the keys with a lowered first letter; for example, "TAM_ID" becomes
             * tAMID and "AMP_TNAME" becomes aMPTNAME.
             */
            @SerializedName("TAM_ID")
            @Expose
            public String tAMID="";
            @SerializedName("TAM_TNAME")
            @Expose
            public String tAMTNAME="";
            @SerializedName("AMP_ID")
            @Expose
            public String aMPID="";
            @SerializedName("AMP_TNAME")
            @Expose
            public String aMPTNAME="";
            /**
             * The id key uses the PRO_ prefix while the name key uses PROV_, and both must match
             * the server exactly.
             */
            @SerializedName("PRO_ID")
            @Expose
            public String pROID="";
            @SerializedName("PROV_TNAME")
            @Expose
            public String pROVTNAME="";
            /**
             * The postcode is kept as text, so leading zeros and formatting survive as sent.
             */
            @SerializedName("POSTCODE")
            @Expose
            public String pOSTCODE="";
            @SerializedName("CREATE_DATE")
            @Expose
            public String cREATEDATE="";
            /**
             * The key is spelled "MODIFTY_DATE", so changing that spelling would stop the value
             * from being read.
             */
            @SerializedName("MODIFTY_DATE")
            @Expose
            public String mODIFTYDATE="";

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
