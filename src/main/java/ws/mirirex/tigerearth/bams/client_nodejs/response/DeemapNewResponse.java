/*
 * Holds a Gson-parsed reply with a status, a message under the key "massage", and an address given
 * as two lists: one of DataTH entries, whose keys end in TNAME or _TH, and one of DataEN entries,
 * whose keys end in ENAME or _EN. Each field is filled from the JSON key in its @SerializedName,
 * so only the annotations decide which keys are read. The two lists are read independently.
 * Nothing here ties an entry of data_th to the entry at the same index of data_en.
 */
package ws.mirirex.tigerearth.bams.client_nodejs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeemapNewResponse{

    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("massage")
    @Expose
    public String massage = "";
    /**
     * Stays null when the reply has no "data_th" key, because it has no initializer, so callers
     * must null-check it before iterating; data_en below behaves the same way.
     */
    @SerializedName("data_th")
    @Expose
    public ArrayList<DataTH> data_th;
    @SerializedName("data_en")
    @Expose
    public ArrayList<DataEN> data_en;

    public class DataTH {

        @SerializedName("ADD_NUMBER_TNAME")
        @Expose
        public String ADD_NUMBER_TNAME = "";
        @SerializedName("ROAD_TNAME")
        @Expose
        public String ROAD_TNAME = "";
        @SerializedName("TAM_TNAME")
        @Expose
        public String TAM_TNAME = "";
        @SerializedName("AMP_TNAME")
        @Expose
        public String AMP_TNAME = "";
        @SerializedName("PROV_TNAME")
        @Expose
        public String PROV_TNAME = "";
        @SerializedName("POSTCOD")
        @Expose
        public String POSTCOD = "";
        @SerializedName("CNTRY_CODE")
        @Expose
        public String CNTRY_CODE = "";
        @SerializedName("CNTRY_TNAM")
        @Expose
        public String CNTRY_TNAM = "";
        @SerializedName("ADDRESS_FULL_TH")
        @Expose
        public String ADDRESS_FULL_TH = "";

    }

    /**
     * Mirrors DataTH with ENAME and _EN keys. POSTCOD and CNTRY_CODE use identical keys in both
     * classes, so both lists can carry the same postcode and country code.
     */
    public class DataEN {

        @SerializedName("ADD_NUMBER_ENAME")
        @Expose
        public String ADD_NUMBER_ENAME = "";
        @SerializedName("ROAD_ENAME")
        @Expose
        public String ROAD_ENAME = "";
        @SerializedName("TAM_ENAME")
        @Expose
        public String TAM_ENAME = "";
        @SerializedName("AMP_ENAME")
        @Expose
        public String AMP_ENAME = "";
        @SerializedName("PROV_ENAME")
        @Expose
        public String PROV_ENAME = "";
        @SerializedName("POSTCOD")
        @Expose
        public String POSTCOD = "";
        @SerializedName("CNTRY_CODE")
        @Expose
        public String CNTRY_CODE = "";
        @SerializedName("CNTRY_ENAM")
        @Expose
        public String CNTRY_ENAM = "";
        @SerializedName("ADDRESS_FULL_EN")
        @Expose
        public String ADDRESS_FULL_EN = "";

    }
}
