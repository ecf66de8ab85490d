/*
 * Parses a status, a row count and a list of locality rows. Each row pairs TAM, AMP and PRO ids
 * with their name fields (TAM_TNAME, AMP_TNAME, PROV_TNAME) and adds a postcode and create and
 * modify dates, all as strings.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThailandMobileResponse {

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

        /**
         * Field names are lowercase-first forms of the keys, e.g. tAMID for "TAM_ID"; only the
         * annotations decide which key is read.
         */
        @SerializedName("TAM_ID")
        @Expose
        public String tAMID = "";
        @SerializedName("TAM_TNAME")
        @Expose
        public String tAMTNAME = "";
        @SerializedName("AMP_ID")
        @Expose
        public String aMPID = "";
        @SerializedName("AMP_TNAME")
        @Expose
        public String aMPTNAME = "";
        @SerializedName("PRO_ID")
        @Expose
        public String pROID = "";
        @SerializedName("PROV_TNAME")
        @Expose
        public String pROVTNAME = "";
        @SerializedName("POSTCODE")
        @Expose
        public String pOSTCODE = "";
        @SerializedName("CREATE_DATE")
        @Expose
        public String cREATEDATE = "";
        /**
         * The wire key "MODIFTY_DATE" must match the reply exactly; Gson ignores a key spelled any
         * other way and leaves mODIFTYDATE unset.
         */
        @SerializedName("MODIFTY_DATE")
        @Expose
        public String mODIFTYDATE = "";

    }

}
